// Stand-in for Google Mobile Ads' AdRequest (no ad server: nothing to carry).
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
