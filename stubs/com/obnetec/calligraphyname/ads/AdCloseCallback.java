// Stand-in (stubs/): the ads service is not rebuilt.
package com.obnetec.calligraphyname.ads;

/**
 * Stand-in for the ads SDK's ad listener; its callbacks do nothing unless overridden.
 */
public class AdCloseCallback {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
