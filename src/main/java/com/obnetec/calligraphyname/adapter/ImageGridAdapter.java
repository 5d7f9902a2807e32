/*
 * Backs a GridView with thumbnails decoded from assets. Each cell shows the asset at folder plus
 * the file name at that position, so a subclass only has to set folder. Items are the file names
 * themselves, and ids are the positions.
 */
package com.obnetec.calligraphyname.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnetec.calligraphyname.PhotoEditor;
import com.obnetec.calligraphyname.R;

/**
 * Grid of thumbnails read from assets, one cell per file name.
 */
public class ImageGridAdapter extends BaseAdapter {
    public Context context;
    public String[] fileNames;
    // Asset folder of the thumbnails; the root unless a subclass names one.
    public String folder = "";

    public ImageGridAdapter(Context context, String[] fileNames) {
        this.context = context;
        this.fileNames = fileNames;
    }

    @Override
    public int getCount() {
        return fileNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fileNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one, so only its bitmap changes. For
        // example, in FrameGridAdapter the name t1_5.png loads ThumbFrameSmall/t1_5.png.
        View cell = convertView != null ? convertView : View.inflate(context, R.layout.viewitem_square, null);
        ImageView image = cell.findViewById(R.id.imageFrame);
        image.setImageBitmap(PhotoEditor.loadAssetBitmap(context, folder + fileNames[position]));
        return cell;
    }
}
