// Stand-in for Google Mobile Ads' banner AdView: an empty FrameLayout; no ad server, so a load shows nothing ("no fill").
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Sends no request and shows nothing; the SDK's loadAd fetches a banner and displays it.
     */
    public void loadAd(AdRequest request) {
    }
}
