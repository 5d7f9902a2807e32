package com.obnetec.calligraphyname;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's horizontal strip of frames: the platform's own horizontal AdapterView.
 */
public class HorizontalListView extends Gallery {

    /**
     * Layout inflation calls this two-argument constructor for a view declared in XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
