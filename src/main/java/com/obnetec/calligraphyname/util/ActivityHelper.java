package com.obnetec.calligraphyname.util;

import android.app.Activity;

/**
 * Keeps the activity it was last given and the number given with it.
 */
public enum ActivityHelper {
    /**
     * A single shared instance. Each init overwrites what the previous caller stored.
     */
    INSTANCE;

    public Activity activity;
    public int mode;

    public void init(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
