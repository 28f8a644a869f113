/*
 * Gives MobileAds somewhere to report that start-up has finished. Nothing runs afterward, so no
 * later step depends on that report.
 */
package actions;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** MobileAds' start-up callback; the app waits for nothing from it. */
public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
