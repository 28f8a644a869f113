/*
 * Wraps the ads AdListener so that load, load-failure and close events each branch on the type
 * chosen at construction; every branch, including the default, only forwards to the AdListener
 * base method, so all types currently behave the same.
 */
package stickers;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdListenerDelegate extends AdListener {
    /**
     * Set once by the constructor; types 0, 1 and any other value all reach the same base call in
     * each callback.
     */
    public final int type;

    @Override
    public void onAdClosed() {
        switch (this.type) {
            case 0:
                super.onAdClosed();
                return;
            case 1:
                super.onAdClosed();
                return;
            default:
                super.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {

        switch (this.type) {
            case 0:
                super.onAdFailedToLoad(error);
                return;
            case 1:
                super.onAdFailedToLoad(error);
                return;
            default:
                super.onAdFailedToLoad(error);
        }
    }

    @Override
    public void onAdLoaded() {
        switch (this.type) {
            case 0:
                super.onAdLoaded();
                return;
            case 1:
                super.onAdLoaded();
                return;
            default:
                super.onAdLoaded();
        }
    }


    public AdListenerDelegate(int type) {

        super();
        this.type = type;
    }
}
