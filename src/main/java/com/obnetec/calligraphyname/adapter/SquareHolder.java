/*
 * Holds one inflated square cell and its image view; ImageAdapter and StickerAdapter both use it.
 */
package com.obnetec.calligraphyname.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetec.calligraphyname.R;

/**
 * One square image cell of a RecyclerView grid.
 */
public class SquareHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public SquareHolder(ViewGroup parent) {
        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // because RecyclerView attaches cells itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem_square, parent, false));
        image = itemView.findViewById(R.id.imageFrame);
    }
}
