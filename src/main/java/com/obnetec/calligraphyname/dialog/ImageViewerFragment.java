/*
 * Displays an image file inside a dialog fragment that has no title bar. The image loads through
 * Picasso while a progress bar is visible, and it comes with close and share buttons. The file is
 * kept in the fragment arguments under "image_file", and onCreateView reads it from there. So it
 * is available when the fragment is built with a file and also when the framework rebuilds it
 * after a rotation. Close goes through the activity's back handling. Share sends the file as a
 * content Uri through a chooser.
 */
package com.obnetec.calligraphyname.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.obnetec.calligraphyname.PhotoEditor;
import com.obnetec.calligraphyname.R;
import com.obnetec.calligraphyname.base.BaseDialogFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

public class ImageViewerFragment extends BaseDialogFragment {
    public File imageFile;
    public AppCompatTextView closeButton, shareButton;
    public Dialog dialog;
    public Target imageTarget;

    /**
     * The framework makes the dialog again with this after a rotation; the file is kept in the
     * arguments.
     */
    public ImageViewerFragment() {
    }

    /**
     * The file goes into the field and into the arguments; onCreateView reloads the field from the
     * arguments.
     */
    public ImageViewerFragment(File file) {
        imageFile = file;
        Bundle args = new Bundle();
        args.putSerializable("image_file", file);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // The dialog is created before any content is set, so the title feature can still be
        // removed here.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_show_image, container, false);
        // requireArguments throws IllegalStateException if the fragment has no arguments, as
        // happens when the no-argument constructor is used directly.
        imageFile = (File) requireArguments().getSerializable("image_file");
        AppCompatImageView imageView = view.findViewById(R.id.iv_image);
        closeButton = view.findViewById(R.id.tv_close);
        shareButton = view.findViewById(R.id.tv_share);
        // Declared final so that the anonymous Target can use it.
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);

        try {
            // Load errors reported through the callback hide the progress bar. Exceptions thrown
            // while starting the load are only printed, and the view is still returned. Picasso
            // holds a target weakly, so the field keeps it until the image has loaded.
            Picasso.get()
                    .load(imageFile)
                    .into(imageTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            imageView.setImageBitmap(bitmap);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeholderDrawable) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBitmapFailed(Exception exception, Drawable errorDrawable) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is null once the fragment is detached, and the click is then
                // ignored.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // PhotoEditor.contentUri turns the file into the Uri that the share intent
                // carries.
                Uri screenshotUri = PhotoEditor.contentUri(v.getContext(), imageFile);
                // The share intent always declares image/png and carries the file as a content Uri
                // that the receiving app may read.
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser title is "Share " followed by the app name.
                startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name)));
            }
        });
        return view;
    }
}
