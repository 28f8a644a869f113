/*
 * Builds a new banner AdView and adds it to the host's ad_view_container. It starts loading the
 * banner and then stores it in the host field that kind selects, so that screen can reach it
 * later. For MainActivity it also keeps the container and starts an interstitial load, whose
 * result comes back through InterstitialCallback. host must be the activity type that matches
 * kind, or the cast fails.
 */
package actions;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.renrevan.love.MainActivity;
import com.renrevan.love.R;
import com.renrevan.love.fb.StoreActivity;
import com.renrevan.lovestickerswautils.PackActivity;
import com.renrevan.lovestickerswautils.PackEditActivity;

import ads.InterstitialCallback;

/** Puts the banner into the host's ad_view_container (0: MainActivity, which also loads its interstitial; 13, 14, 15: StoreActivity, PackActivity, PackEditActivity). */
public final class DelayedTask implements Runnable {
    static final String AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    public final Activity host;
    public final int kind;

    public DelayedTask(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The host's layout must already be set. Otherwise findViewById returns null and the
        // addView call below throws.
        FrameLayout container = host.findViewById(R.id.ad_view_container);
        AdView adView = new AdView(host);
        adView.setAdUnitId(AD_UNIT);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        switch (kind) {
            case 0:
                MainActivity main = (MainActivity) host;
                main.adContainer = container;
                main.adView = adView;
                // Kind 0 tells the callback to store the loaded ad in MainActivity.interstitialAd.
                InterstitialAd.load(main, AD_UNIT, new AdRequest.Builder().build(), new InterstitialCallback(main, 0));
                break;
            case 13:
                ((StoreActivity) host).adView = adView;
                break;
            case 14:
                ((PackActivity) host).adView = adView;
                break;
            case 15:
                ((PackEditActivity) host).adView = adView;
        }
    }
}
