// Stand-in for Google Mobile Ads' MobileAds: initialization completes at once (there is no ad server).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener at once, on the caller's thread; the SDK calls it later, once it has
        // initialized.
        listener.onInitializationComplete(new InitializationStatus() {});
    }
}
