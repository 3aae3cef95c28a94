// Stand-in for the mobile ads interstitial: there is no ad network, so loadAd reports
// onAdFailedToLoad (posted, since callers may set the listener right after loadAd) and
// isLoaded() stays false; show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends NoFillLoad {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
