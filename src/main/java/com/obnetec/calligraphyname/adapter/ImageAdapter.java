package com.obnetec.calligraphyname.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obnetec.calligraphyname.dialog.ImageViewerFragment;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Grid cells of the saved pictures; a tap opens the picture in ImageViewerFragment.
 */
public class ImageAdapter extends RecyclerView.Adapter<SquareHolder> {
    public Context context;
    public File[] files;

    /**
     * context must be an AppCompatActivity: a tap casts it to reach the support fragment manager.
     */
    public ImageAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public SquareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareHolder(parent);
    }

    @Override
    public void onBindViewHolder(SquareHolder holder, int position) {
        // Captured per bind, so the listener opens the file this cell shows even after the holder
        // is recycled.
        final File file = files[position];
        // fit() waits until the cell is measured, and centerCrop fills the square without
        // stretching.
        Picasso.get().load(file).fit().centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the back stack, so that the viewer's close, which goes through the
                // activity's back handling, closes the viewer and not the screen.
                new ImageViewerFragment(file).show(((AppCompatActivity) context).getSupportFragmentManager()
                        .beginTransaction().addToBackStack(null), "image_viewer");
            }
        });
    }

    @Override
    public int getItemCount() {
        // files must not be null; an empty array gives an empty grid.
        return files.length;
    }
}
