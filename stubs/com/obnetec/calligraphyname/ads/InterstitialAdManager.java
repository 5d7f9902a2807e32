// Stand-in (stubs/): the ads service is not rebuilt.
package com.obnetec.calligraphyname.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad: no ad is fetched. It counts as loaded once loadAd is
 * called, and show() closes it at once through the listener's onAdClosed.
 */
public class InterstitialAdManager {
    public String adUnitId;
    public AdCloseCallback listener;
    public boolean loaded;

    public InterstitialAdManager(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * Never fails, so onAdFailedToLoad is never called.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void setAdListener(AdCloseCallback callback) {
        listener = callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
