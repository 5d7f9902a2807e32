/*
 * Feeds a RecyclerView with sticker images that Picasso loads from their URLs. A tapped cell's URL
 * goes to the listener given at construction.
 */
package com.obnetec.calligraphyname.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetec.calligraphyname.model.Sticker;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Grid cells of the sticker list; a tap hands the sticker's image URL to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<SquareHolder> {
    public Context context;
    public List<Sticker> stickers;
    public StickerSelectListener listener;

    public StickerAdapter(Context context, List<Sticker> stickers, StickerSelectListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public SquareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareHolder(parent);
    }

    @Override
    public void onBindViewHolder(SquareHolder holder, int position) {
        // The URL is read once per bind, so the click listener captures this position's URL. A
        // recycled holder gets a new listener on each bind, so a tap never reports the cell's
        // previous sticker.
        final String image = stickers.get(position).getImage();
        Picasso.get().load(image).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerSelected(image);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Implemented by whoever shows the grid; it receives the URL string, not the Sticker object.
     */
    public interface StickerSelectListener {
        void onStickerSelected(String image);
    }
}
