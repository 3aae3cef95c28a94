// Stand-in for the mobile ads listener: callbacks with empty defaults that callers override.
// Only onAdFailedToLoad is ever called here, because no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
