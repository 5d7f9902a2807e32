// Stand-in (stubs/): the ads service is not rebuilt.
package com.obnetec.calligraphyname.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's initializer: the ads service is not rebuilt, so this only keeps what
 * it is given.
 */
public class AdsInitializer {
    public static String appId;
    public static RequestConfig requestConfiguration;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static void setRequestConfiguration(RequestConfig config) {
        requestConfiguration = config;
    }
}
