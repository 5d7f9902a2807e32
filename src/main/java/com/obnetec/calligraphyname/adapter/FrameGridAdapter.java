package com.obnetec.calligraphyname.adapter;

import android.content.Context;

/**
 * Grid of frame thumbnails, read from the assets' ThumbFrameSmall folder as the editor reads them.
 */
public class FrameGridAdapter extends ImageGridAdapter {

    public FrameGridAdapter(Context context, String[] fileNames) {
        super(context, fileNames);
        // Set after super(), which leaves folder as the root. The trailing slash joins it to each
        // file name.
        folder = "ThumbFrameSmall/";
    }
}
