// Stand-in (stubs/): the analytics service is not rebuilt.
package com.obnetec.calligraphyname.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK: analytics are not rebuilt, so creating it does nothing.
 */
public class AnalyticsInitializer {
    public AnalyticsInitializer(Context context) {
    }
}
