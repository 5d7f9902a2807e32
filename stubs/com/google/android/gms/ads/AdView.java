// Stand-in (stubs/): the ads service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnetec.calligraphyname.ads.AdRequest;

/**
 * Stand-in for the ads SDK's banner: no ad is fetched. A loaded banner shows a grey bar.
 */
public class AdView extends TextView {
    public AdRequest request;
    public boolean paused;

    /**
     * A TextView here, while the SDK's AdView is a ViewGroup.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        setBackgroundColor(Color.LTGRAY);
        setText("Ad");
    }

    public void destroy() {
        request = null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
