// Part of the mobile ads stand-in: there is no ad network, so every load is answered, on the
// main thread, by onAdFailedToLoad to the listener set by then (callers may set it after loadAd).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFillLoad {
    AdListener listener;

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3); // 3: no ad to fill the request
                }
            }
        });
    }
}
