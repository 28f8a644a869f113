// Stand-in for Google Mobile Ads' InterstitialAd: no ad server, so every load reports "no fill" to its callback.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails before load returns; the SDK answers asynchronously and may call onAdLoaded.
        callback.onAdFailedToLoad(new LoadAdError());
    }
}
