// Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load (here always "no fill").
package com.google.android.gms.ads;

public final class LoadAdError {
}
