/*
 * Keeps an interstitial, once loaded, where MainActivity or StickerPackDetailsActivity can show
 * it. Only onAdLoaded is handled, so after a failed load the field keeps its earlier value.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.renrevan.love.MainActivity;
import com.renrevan.love.fb.StickerPackDetailsActivity;

/** Keeps a loaded interstitial in its activity's interstitialAd: kind 2 StickerPackDetailsActivity, else MainActivity. */
public final class InterstitialCallback extends InterstitialAdLoadCallback {
    public final Activity activity;
    public final int kind;

    public InterstitialCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        // Any kind other than 2 is cast to MainActivity.
        if (kind == 2) ((StickerPackDetailsActivity) activity).interstitialAd = ad;
        else ((MainActivity) activity).interstitialAd = ad;
    }
}
