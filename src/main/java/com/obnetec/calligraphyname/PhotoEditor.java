/*
 * Runs a single-photo editor: a background picture from the gallery or camera goes into the custom
 * view under a chosen frame image, stickers and text bubbles are stacked over it as overlay views
 * in frameContainer, and a snapshot of that container is saved or shared. onCreate builds every
 * control by hand from the screen size, and keeps the toolbar hidden behind a full-screen chooser
 * until a first camera or chooser picture arrives. Picked pictures come back through
 * onActivityResult, keyed by request code, while sticker and bubble choices from the list screens
 * come back through shared preferences, read in onResume. Static fields hold the screen size and
 * the sticker and bubble currently in edit, which the select methods and overlay listeners keep in
 * step, and overlayViews mirrors the stacking order of the overlays in frameContainer. Saving runs
 * in SaveTask off the main thread, then opens either OneFrameDone or a share chooser.
 */
package com.obnetec.calligraphyname;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.obnetec.calligraphyname.dialog.BubbleTextHelper;
import com.obnetec.calligraphyname.util.BitmapHelper;
import com.obnetec.calligraphyname.view.BubbleTextView;
import com.obnetec.calligraphyname.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every view reference below is assigned in onCreate, so the listeners and onActivityResult rely
 * on onCreate having run first.
 */
public class PhotoEditor extends AppCompatActivity {




    /**
     * Display size in pixels, set in onCreate from the default display; every hand-placed control
     * and the picture scaling in onActivityResult are computed from these, and being static they
     * keep the values written by the last instance created.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Both storage permissions are requested together by requestStoragePermission.
     */
    public static  String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
            .permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Checks only the write permission; when it is not granted, asks for both entries of
     * storagePermissions with request code 1. Permission replies go to onRequestPermissionsResult,
     * not onActivityResult, so this code 1 never meets SELECT_PICTURE there.
     */
    public static void requestStoragePermission(Activity activity){
        int permission_state = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission_state != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
    }
    /**
     * The sticker and the bubble tracked for editing; selectSticker, selectBubble and the overlay
     * listeners turn the previous one's edit mode off before storing and enabling the new one.
     * Either is null until the first overlay of its kind is added.
     */
    public static StickerView activeSticker;
    public static BubbleTextView activeBubble;
    // The type of the view last touched, and the size given to the editing area.
    public static int selectedType, frameWidth, frameHeight;

    /**
     * The custom view that holds the background picture; onActivityResult hands it each picked or
     * captured bitmap, and the rotation buttons call its rotation methods.
     */
    public ViewCustom bitmapView;
    public FrameLayout singleRootLayout;
    /**
     * The latest scanner connection, replaced on each scanMediaFile call.
     */
    public MediaScannerConnection msClient;
    /**
     * Shared by every SaveTask: each constructor creates and shows a new dialog here, and
     * onPostExecute dismisses whatever this field holds at that time.
     */
    public ProgressDialog progressDialog;

    /**
     * Written by SaveTask on its background thread and read in onPostExecute on the main thread;
     * it holds the path of the latest save.
     */
    public String savedImagePath = "";

    /**
     * True means the next toggleButton tap shows the four rotation buttons; it starts true while
     * those buttons start hidden.
     */
    public boolean buttonsVisible = true;

    public RelativeLayout contentRoot;


    /**
     * The four rotation controls, hidden until toggleButton shows them; they share one row above
     * the bottom toolbar.
     */
    public Button bgResetButton;
    public Button leftArrowButton;
    public Button rightArrowButton;
    public Button rotateButton;

    public LinearLayout topLayout;
    public LinearLayout overlayLayout;
    /**
     * The editing area: frameImage first, then each sticker and bubble in stacking order; its
     * snapshot is what gets saved or shared.
     */
    public FrameLayout frameContainer;
    /**
     * The frame picture drawn over the background picture inside frameContainer.
     */
    public ImageView frameImage;

    /**
     * Toolbar buttons, all hidden in onCreate until a camera shot or a picture from the chooser's
     * gallery button comes back.
     */
    public Button galleryButton;
    public Button cameraButton;
    public Button saveButton;
    public Button shareButton;
    public Button stickerButton;
    public Button sizeToggleButton;
    public Button toggleButton;
    public Button bubbleButton;

    /**
     * The two controls of the full-screen chooser shown when the editor opens; selectionLayout is
     * hidden once a picture is taken or chosen from it.
     */
    public Button selectCameraButton;
    public Button selectGalleryButton;
    public LinearLayout selectionLayout;

    /**
     * Maps a tapped list position straight to Frame/f1_<pos>.png, so position 0 shows f1_0.png,
     * whereas onCreate maps frame number N to f1_(N-1).png.
     */
    public class FrameItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick (AdapterView<?> parent, View view,
                                 int pos, long id) {
            frameImage.setImageBitmap(loadAssetBitmap(PhotoEditor.this, "Frame/f1_"+pos+".png"));
        }
    }

    /**
     * True while frameContainer has its full-width square size; toggleSizeListener flips it on
     * every tap.
     */
    public boolean sizeExpanded = true;

    /**
     * Creates a bubble overlay that shows bmp in the given typeface and wires its delete, reorder,
     * select and edit callbacks. It then stacks the bubble on top of frameContainer, records it at
     * the end of overlayViews and makes it the bubble in edit.
     */
    public final void addBubbleView(final Bitmap bmp, Typeface typeface){
        final BubbleTextView bubble = new BubbleTextView(this, Color.WHITE, 0);
        bubble.setFont(typeface);
        // The bubble's text is white; listeners are attached before it joins the
        // container, so the first selection already reaches this activity.
        bubble.setImageBitmap(bmp);

        bubble.setOperationListener(new BubbleTextView.BubbleOperationListener() {
            @Override
            public void onDelete() {
                // Removing the view from both the list and the container keeps overlayViews and
                // the container's overlay children in the same order, which onBringToFront depends
                // on.
                overlayViews.remove(bubble);
                frameContainer.removeView(bubble);
            }

            @Override
            public void onBringToFront(BubbleTextView touched) {
                // Bring-to-front moves the view to the end of overlayViews and of the container's
                // children, so that it is drawn and touched over the other overlays.
                int currentIndex = overlayViews.indexOf(touched);
                if (currentIndex != overlayViews.size() - 1) {
                    overlayViews.add(overlayViews.remove(currentIndex));
                    touched.bringToFront();
                }
            }

            @Override
            public void onSelected(BubbleTextView selected) {
                // Only the tracked sticker and the previous bubble are switched off before the
                // touched bubble takes edit mode.
                if(activeSticker != null) activeSticker.setInEdit(false);
                activeBubble.setInEdit(false);
                PhotoEditor.activeBubble = selected;
                PhotoEditor.activeBubble.setInEdit(true);
            }

            @Override
            public void onEdit(BubbleTextView edited) {
                // The helper is loaded with the touched bubble before it is shown, so the confirm
                // listener set in onCreate writes the new text back into that same bubble.
                bubbleController.loadBubble(edited);
                bubbleController.show();
            }
        });
        // MATCH_PARENT for both sides, so each overlay covers the whole container and
        // handles its own touch area.
        frameContainer.addView(bubble, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Appended after the view joins the container, so its index in overlayViews matches its
        // place among the overlays.
        overlayViews.add(bubble);
        selectBubble(bubble);
    }
    /**
     * Overlays in stacking order, oldest first; onBringToFront moves entries to the end to match
     * bringToFront on the container, and onDelete removes them.
     */
    public ArrayList<View> overlayViews;
    /**
     * Text-entry helper created in onCreate and shown from a bubble's onEdit.
     */
    public BubbleTextHelper bubbleController;

    /**
     * Clears edit mode on both tracked views before storing and enabling the new sticker, so of
     * the two tracked views only the chosen one is left in edit.
     */
    public final void selectSticker(StickerView sticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (activeBubble != null) {
            activeBubble.setInEdit(false);
        }
        PhotoEditor.activeSticker = sticker;
        PhotoEditor.activeSticker.setInEdit(true);
    }

    /**
     * Supplies 33 thumbnails to the frame list, position p showing ThumbFrameSmall/t1_p.png for p
     * from 0 to 32. getItem and getItemId return placeholder values, and FrameItemClickListener
     * works from the position alone.
     */
    public BaseAdapter frameAdapter = new BaseAdapter(){

        @Override
        public int getCount () {
            return 33;
        }

        @Override
        public Object getItem (int position) {
            return null;
        }

        @Override
        public long getItemId (int position) {
            return 0;
        }




        public class ThumbClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
            }
        }

        @Override
        public View getView (final int pos, View convertView, ViewGroup parent) {

            // A new row is inflated for every position and convertView is never reused, so each scroll
            // decodes the thumbnail again.
            View row = View.inflate(parent.getContext(), R.layout.viewitem_square, null);
            ImageView thumbImage = row.findViewById(R.id.imageFrame);
            // The thumbnail's view id is set to its list position.
            thumbImage.setImageBitmap(loadAssetBitmap(PhotoEditor.this, "ThumbFrameSmall/t1_"+pos+".png"));
            thumbImage.setId(pos);

            return row;
        }
    };

    /**
     * Decodes an image from the app's assets, returning null when the asset cannot be opened;
     * BitmapFactory also returns null for data it cannot decode. Callers pass the result straight
     * to setImageBitmap or setBitmap.
     */
    public static Bitmap loadAssetBitmap (Context context, String filename){
        Bitmap bitmap = null;
        AssetManager assets = context.getAssets();
        InputStream is = null;
        try {
            is = assets.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {

        }
        return bitmap;
    }
    /**
     * A content Uri for a file under external storage, served by the app's FileProvider (the
     * authority that the manifest declares), for another app to read or write.
     */
    public static Uri contentUri(Context context, File file) {
        // If the file lies outside the paths the provider is set up for, getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
    /**
     * Renders a view into a new ARGB bitmap of its current size: the view's background, or plain
     * white when it has none, with the view's own drawing of itself and its children on top. The
     * view must already be laid out, because Bitmap.createBitmap rejects a zero width or height.
     */
    public static Bitmap captureViewBitmap (View v) {

        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable background = v.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return b;
    }

    /**
     * Runs on first start and after returning from ListSticker or ListBubble, which are started
     * without a request code. Each pending-choice flag is read and then reset to -1, so a choice
     * is added once and a later resume adds nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        //sticker after finished choose and come back to current activity
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PhotoEditor.this);
        // ListSticker hands its choice back through preferences: the sticker's bitmap as a string
        // and a flag that is 1 only when a fresh choice is waiting.
        int STICKER_ID = prefs.getInt("com.vt.na.sticker_id", -1);
        int STICK_TRUE = prefs.getInt("com.vt.na.sticker_id.true", -1);
        // Only the value 1 adds a sticker; the default -1 and any other value skip it.
        if(STICK_TRUE == 1){
            // The sticker bitmap is stored as a string and decoded by BitmapHelper.
            Bitmap img = BitmapHelper.stringToBitmap(prefs.getString("com.vt.na.sticker_bitmap", null));
            addStickerView(img);
        }
        // The flag is reset whether or not a sticker was added.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("com.vt.na.sticker_id.true", -1);
        editor.apply();

        //bubble after finished choose and come back to current activity
        prefs = PreferenceManager.getDefaultSharedPreferences(PhotoEditor.this);
        // STICKER_ID and STICK_TRUE are reused here for the bubble choice: its asset number and
        // its pending flag.
        STICKER_ID = prefs.getInt("com.vt.na.bubble_id", -1);
        STICK_TRUE = prefs.getInt("com.vt.na.bubble_id.true", -1);
        int FONT_ID = prefs.getInt("com.vt.na.font_id", -1);
        if(STICK_TRUE == 1) {
            // Example: bubble_id 3 loads Bubble/bubble_3.png.
            Bitmap img = loadAssetBitmap(PhotoEditor.this, "Bubble/bubble_" + STICKER_ID + ".png");
            // The listed font numbers are loaded from .ttf files and every other number from .otf,
            // so font 2 loads fonts/font_ori_2.otf while font 3 loads fonts/font_ori_3.ttf.
            // Typeface.createFromAsset throws when the named asset is missing.
            if(FONT_ID == 0 ||
                    FONT_ID == 1 ||
                    FONT_ID == 3 ||
                    FONT_ID == 4 ||
                    FONT_ID == 5 ||
                    FONT_ID == 7 ||
                    FONT_ID == 8 ||
                    FONT_ID == 9 ||
                    FONT_ID == 11 ||
                    FONT_ID == 12 ||
                    FONT_ID == 15 ||
                    FONT_ID == 18 ) {
                addBubbleView(img, Typeface.createFromAsset(getAssets(), "fonts/font_ori_" + FONT_ID + ".ttf"));
            }
            else{
                addBubbleView(img, Typeface.createFromAsset(getAssets(), "fonts/font_ori_" + FONT_ID + ".otf"));
            }

        }
        editor = prefs.edit();
        editor.putInt("com.vt.na.bubble_id.true", -1);
        editor.apply();

    }

    /**
     * Builds a sticker overlay for the bitmap and wires its delete, select and reorder callbacks.
     * It then stacks the sticker on top of frameContainer and overlayViews and makes it the
     * sticker in edit.
     */
    public final void addStickerView(Bitmap stickerBitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageBitmap(stickerBitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                overlayViews.remove(sticker);
                frameContainer.removeView(sticker);
            }

            @Override
            public void onSelected(StickerView selected) {
                if (activeBubble != null) {
                    activeBubble.setInEdit(false);
                }
                activeSticker.setInEdit(false);
                PhotoEditor.activeSticker = selected;
                PhotoEditor.activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView touched) {
                // Example: with overlayViews [A, B, C], touching A (index 0) gives [B, C, A], and
                // bringToFront makes A the container's last child as well; touching C, already
                // last, changes nothing. frameImage, added before any overlay, stays beneath them
                // all.
                int currentIndex = overlayViews.indexOf(touched);
                if (currentIndex != overlayViews.size() - 1) {
                    overlayViews.add(overlayViews.remove(currentIndex));
                    touched.bringToFront();
                }
            }
        });
        frameContainer.addView(sticker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayViews.add(sticker);
        selectSticker(sticker);
    }
    /**
     * Same order of steps as selectSticker: both tracked views leave edit mode, then the new
     * bubble is stored and enabled.
     */
    public final void selectBubble(BubbleTextView bubble) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        if (activeBubble != null) {
            activeBubble.setInEdit(false);
        }
        PhotoEditor.activeBubble = bubble;
        PhotoEditor.activeBubble.setInEdit(true);
    }

    /**
     * Used by the toolbar gallery button; its result comes back under SELECT_PICTURE, which only
     * replaces the background.
     */
    Button.OnClickListener pickImageListener = new Button.OnClickListener() {
        public void onClick(View v) {
            openGallery();
        }
    };
    /**
     * Opens a chooser over the media picker; the chosen picture's Uri comes back in
     * onActivityResult under SELECT_PICTURE.
     */
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
    }

    /**
     * Toolbar camera button; its result goes through the same CAMERA_REQUEST branch as the
     * chooser's camera button.
     */
    Button.OnClickListener captureImageListener = new Button.OnClickListener() {
        public void onClick(View v) {
            Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to one fixed file, image.jpg at the root of external storage, through
            // a content Uri, and the CAMERA_REQUEST branch reads that same path back.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(PhotoEditor.this, new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "image.jpg")));
            startActivityForResult(takePictureIntent, CAMERA_REQUEST);
        }
    };
    /**
     * Request codes that route onActivityResult; 2000, used for OneFrameDone, is written inline
     * instead.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * Filesystem path of the last picked picture, or null when the provider gave no DATA path.
     */
    public String selectedImagePath;
    private static final int CAMERA_REQUEST = 2;
    private static final int SELECT_PICTURE_STICKER = 3;
    private static final int SELECT_PICTURE_BUBBLE = 4;



    /**
     * Edit mode is turned off on both tracked overlays first, so the capture shows them out of
     * edit mode.
     */
    Button.OnClickListener saveOnlyListener = new Button.OnClickListener(){
        public void onClick(View v){
            if(activeSticker != null) activeSticker.setInEdit(false);
            if(activeBubble != null) activeBubble.setInEdit(false);
            // The snapshot is taken here on the main thread and only the file write moves to the
            // background; false means save and then open OneFrameDone.
            new SaveTask(captureViewBitmap(frameContainer), false).execute();
        }
    };

    Button.OnClickListener shareSaveListener = new Button.OnClickListener(){
        public void onClick(View v){
            if(activeSticker != null) activeSticker.setInEdit(false);
            if(activeBubble != null) activeBubble.setInEdit(false);
            // true sends the saved file to a share chooser instead of opening OneFrameDone.
            new SaveTask(captureViewBitmap(frameContainer), true).execute();
        }
    };

    /**
     * Saves a captured bitmap off the main thread. The constructor, run by the caller on the main
     * thread, shows a progress dialog, doInBackground writes the file through saveBitmap, and
     * onPostExecute dismisses the dialog and opens either OneFrameDone or a share chooser
     * according to shareResult. As with any AsyncTask, each instance can be executed once.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {

        public Bitmap bitmap;
        public boolean shareResult;

        public SaveTask(Bitmap bm, boolean share) {
            bitmap = bm;
            shareResult = share;

            progressDialog = new ProgressDialog(PhotoEditor.this);
            progressDialog.setMessage("Saving..");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // On success, saveBitmap also starts a media scan of the new file before returning its
            // path.
            savedImagePath = saveBitmap(bitmap);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A failed save ("") is told as such; it neither shares nor opens OneFrameDone.
            if (savedImagePath.equals("")) {
                Toast.makeText(PhotoEditor.this, "Save failed", Toast.LENGTH_LONG).show();
                return;
            }
            if (!shareResult) {
                Toast.makeText(PhotoEditor.this, "Save complete to " + getString(R.string.app_name) + " folder", Toast.LENGTH_LONG).show();
                Intent it = new Intent(PhotoEditor.this, OneFrameDone.class);
                it.putExtra("link_photo_es", savedImagePath);
                // OneFrameDone's result comes back under request 2000; onActivityResult finishes
                // this editor when that result is 2000 or 4000.
                startActivityForResult(it, 2000);
            } else {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                // The saved file is passed as a FileProvider content Uri, and the read-grant flag
                // lets the receiving app open it.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri(PhotoEditor.this, new File(savedImagePath)));
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the folder named after the app on external
     * storage, which My creation lists, and returns its path, or "" on any failure.
     */
    public String saveBitmap(Bitmap bitmap) {
        // mkdir creates just this one folder and its result is not checked: an existing folder is
        // fine, and a folder that could not be made shows up as the FileOutputStream failing,
        // which ends in the final return.
        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        dir.mkdir();
        // generate the file name based on the current time
        Calendar c = Calendar.getInstance();
        // Fields are appended as plain decimal numbers in the order month, day, year, hour,
        // minute, second, with no separators or padding; two saves within the same second get the
        // same name, and the second replaces the first.
        StringBuilder filename= new StringBuilder();
        filename.append(formatNumber(c.get(Calendar.MONTH)));
        filename.append(formatNumber(c.get(Calendar.DAY_OF_MONTH)));
        filename.append(formatNumber(c.get(Calendar.YEAR)));
        filename.append(formatNumber(c.get(Calendar.HOUR_OF_DAY)));
        filename.append(formatNumber(c.get(Calendar.MINUTE)));
        filename.append(formatNumber(c.get(Calendar.SECOND)));

        File file = new File(dir, filename.toString() + ".jpg");
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG setting; the scan starts only after the stream
                // has been closed, so the scanner sees the finished file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                this.scanMediaFile(file.toString());

                return file.toString();
            } catch (Exception ext) {
                // A failure after the file was opened closes the stream and falls through to the
                // final return; the partly written file stays on disk.
                ext.printStackTrace();
                fOut.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the plain decimal text of a number, with no padding.
     */
    public String formatNumber(int number){
        return String.valueOf(number);
    }
    /**
     * Each call replaces msClient; the callbacks use their own connection, so a newer one does not
     * take its place.
     */
    public void scanMediaFile (final String path){
        // Connects to the media scanner and scans path once connected. The callbacks reach the
        // connection through a one-element array because an anonymous class cannot refer to the
        // variable being initialised in the same expression.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        msClient = connection[0] = new MediaScannerConnection(this,
                new MediaScannerConnection.MediaScannerConnectionClient() {

                    public void onMediaScannerConnected() {
                        connection[0].scanFile(path, null);
                        Log.i("msClient obj", "connection established");
                    }

                    public void onScanCompleted(String path, Uri uri) {
                        // Disconnecting after the scan releases this connection's service binding.
                        connection[0].disconnect();
                        Log.i("msClient obj", "scan completed");
                    }
                });
        msClient.connect();
    }


    /**
     * Handles every returning activity: OneFrameDone under 2000, then, for RESULT_OK only, the
     * gallery, camera and chooser pickers. finish() does not return, so the later checks still
     * run, but RESULT_OK is -1 and never equals 2000 or 4000.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 2000 && requestCode == 2000) {
            finish();
        }
        if (resultCode == 4000 && requestCode == 2000) {
            // 4000 is passed on to the activity that started this editor before it closes.
            setResult(4000);
            finish();
        }

        if(resultCode == RESULT_OK) {
            // Toolbar gallery pick: only the background changes, since the toolbar is already
            // visible by then.
            if(requestCode == SELECT_PICTURE) {
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());

                selectedImagePath = getPathFromUri(selectedImageUri);
                if (selectedImagePath != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    // Pictures wider than the screen are scaled to screenWidth, keeping the aspect
                    // ratio; a 2160x1440 picture on a 1080-wide screen gives ratio 1.5 and a
                    // 1080x720 bitmap. Narrower pictures keep their own size.
                    float ratio = (float)bitmap.getWidth()/bitmap.getHeight();
                    Bitmap resizeBitmap = bitmap;
                    if(bitmap.getWidth() > screenWidth) {
                        resizeBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (int)(screenWidth/ratio), false);
                    }
                    Log.d("Wid", ""+PhotoEditor.screenWidth);

                    bitmapView.setBitmap(resizeBitmap);
                    System.out.println("local image");
                } else {
                    System.out.println("picasa image!");
                }


            }
            else if(requestCode == CAMERA_REQUEST){
                // Camera result: hide the chooser, show the eight toolbar buttons, then load the
                // fixed file that the camera wrote.
                selectionLayout.setVisibility(View.GONE);

                galleryButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                stickerButton.setVisibility(View.VISIBLE);
                sizeToggleButton.setVisibility(View.VISIBLE);
                toggleButton.setVisibility(View.VISIBLE);
                bubbleButton.setVisibility(View.VISIBLE);

                String img_path = Environment.getExternalStorageDirectory() + java.io.File.separator + "image.jpg";
                // Decoded through decodeSampledBitmap toward about 1000x700, rather than scaled to
                // the screen width as in the gallery branches.
                Bitmap st = decodeSampledBitmap(img_path, 1000, 700);

                bitmapView.setBitmap(st);



            }else if(requestCode == SELECT_PICTURE_STICKER) {
                // Same resizing as SELECT_PICTURE, but the result becomes a new sticker overlay
                // instead of the background.
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());

                selectedImagePath = getPathFromUri(selectedImageUri);
                if (selectedImagePath != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    float ratio = (float)bitmap.getWidth()/bitmap.getHeight();
                    Bitmap resizeBitmap = bitmap;
                    if(bitmap.getWidth() > screenWidth) {
                        resizeBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (int)(screenWidth/ratio), false);
                    }
                    addStickerView(resizeBitmap);
                    System.out.println("local image");
                } else {
                    System.out.println("picasa image!");
                }


            }else if(requestCode == SELECT_PICTURE_BUBBLE) {
                // Result of the chooser's gallery button: resizes like SELECT_PICTURE, then, like
                // the camera branch, hides the chooser and shows the toolbar before setting the
                // background, but only when a path was found.
                Uri selectedImageUri = data.getData();
                Log.d("URI VAL", "selectedImageUri = " + selectedImageUri.toString());

                selectedImagePath = getPathFromUri(selectedImageUri);
                if (selectedImagePath != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    float ratio = (float)bitmap.getWidth()/bitmap.getHeight();
                    Bitmap resizeBitmap = bitmap;
                    if(bitmap.getWidth() > screenWidth) {
                        resizeBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (int)(screenWidth/ratio), false);
                    }

                    selectionLayout.setVisibility(View.GONE);

                    galleryButton.setVisibility(View.VISIBLE);
                    cameraButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                    stickerButton.setVisibility(View.VISIBLE);
                    sizeToggleButton.setVisibility(View.VISIBLE);
                    toggleButton.setVisibility(View.VISIBLE);
                    bubbleButton.setVisibility(View.VISIBLE);

                    bitmapView.setBitmap(resizeBitmap);
                    System.out.println("local image");
                } else {
                    System.out.println("picasa image!");
                }


            }

        }

    }

    /**
     * Looks up the file path for a content Uri through the MediaStore DATA column. With no cursor,
     * the Uri's own path part is returned; an empty result returns null, which onActivityResult
     * takes as a non-local picture and ignores.
     */
    public String getPathFromUri(Uri uri){
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if(cursor == null) return uri.getPath();
        // An empty cursor gives no path.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        // getColumnIndexOrThrow throws if the provider did not return the DATA column.
        int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // System.gc only suggests a collection; it neither waits for one nor guarantees it.
        System.gc();
    }
    /**
     * ListSticker and ListBubble are started without a request code; their choices are read back
     * in onResume.
     */
    Button.OnClickListener openStickerListListener = new Button.OnClickListener(){
        public void onClick(View v){
            Intent it = new Intent(PhotoEditor.this, ListSticker.class);
            startActivity(it);
        }
    };
    Button.OnClickListener openBubbleListListener = new Button.OnClickListener(){
        public void onClick(View v){
            Intent it = new Intent(PhotoEditor.this, ListBubble.class);
            startActivity(it);
        }
    };
    /**
     * Passes -1 to rotateBy90, where rotateButton passes 1.
     */
    Button.OnClickListener backgroundResetListener = new Button.OnClickListener(){
        public void onClick(View v){
            bitmapView.rotateBy90(-1);
        }
    };
    /**
     * Switches frameContainer between a full-width square and a 3:4 portrait box, 90% of the
     * screen width and centred, swaps the button image to match, and records the new size in
     * frameWidth and frameHeight.
     */
    Button.OnClickListener toggleSizeListener = new Button.OnClickListener(){
        public void onClick(View v){
            if (sizeExpanded) {
                sizeToggleButton.setBackgroundResource(R.drawable.btn16);
                // Example on a 1080x1920 screen: the box is 972 wide and 972*16/12 = 1296 tall, at
                // x = (1080-972)/2 = 54 and y = 1920/12 = 160.
                frameContainer.setY(screenHeight/12);
                frameContainer.setX((screenWidth - (int)(screenWidth*0.9))/2);
                frameContainer.getLayoutParams().width = (int)(screenWidth*0.9);
                frameContainer.getLayoutParams().height = (int)(screenWidth*0.9)*16/12;
                // hiding and showing the button again refreshes the layout
                sizeToggleButton.setVisibility(View.GONE);
                sizeToggleButton.setVisibility(View.VISIBLE);
            } else {
                sizeToggleButton.setBackgroundResource(R.drawable.btn17);
                // Back to the starting square: 1080x1080 at y = 1920/6 = 320 on the same screen.
                frameContainer.setX(0);
                frameContainer.setY(screenHeight/6);
                frameContainer.getLayoutParams().width = screenWidth;
                frameContainer.getLayoutParams().height = screenWidth;
                sizeToggleButton.setVisibility(View.GONE);
                sizeToggleButton.setVisibility(View.VISIBLE);
            }
            sizeExpanded = !sizeExpanded;
            // Read back from the layout params just set rather than from the measured view, so
            // they hold the new size at once.
            frameWidth = frameContainer.getLayoutParams().width;
            frameHeight = frameContainer.getLayoutParams().height;
        }
    };

    /**
     * Decodes an image file at reduced resolution. A first pass reads only the dimensions,
     * inSampleSize is then chosen so the image comes out near reqWidth x reqHeight, and the second
     * pass decodes in RGB_565 at two bytes per pixel. Returns null when the file cannot be
     * decoded.
     */
    public static Bitmap decodeSampledBitmap(String res,
                                             int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(res, options);



        // Calculate inSampleSize
        final int height = options.outHeight;
        final int width = options.outWidth;
        options.inPreferredConfig= Bitmap.Config.RGB_565;
        int inSampleSize = 1;

        // The height picks a first factor, then the width replaces it if the image is still too
        // wide. Example: 4000x3000 with 1000x700 gives round(3000/700) = 4, and 4000/4 = 1000 is
        // not over 1000, so the factor stays 4, about 1000x750; 3000x1000 gives 1 from the height,
        // then 3000 > 1000 makes it round(3) = 3.
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
        }

        if (width / inSampleSize > reqWidth) {
            inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        options.inSampleSize = inSampleSize;



        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(res, options);
    }


    /**
     * Builds the whole screen: window flags, the frame image, every button placed by hand from the
     * screen size, the frame list, the rotation row, the overlay list and bubble helper, and
     * finally the full-screen chooser, added last so it lies above the rest of singleRootLayout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single);

        contentRoot = findViewById(R.id.rl_content_root);
        // The permission request is only started here; the rest of onCreate does not wait for the
        // answer.
        requestStoragePermission(PhotoEditor.this);

        singleRootLayout = findViewById(R.id.root_layout_single);
        singleRootLayout.setBackgroundColor(Color.parseColor("#e4e4e4"));

        Intent it = getIntent();
        // 0 is the default when the starter passes no frame number; 0 and numbers above 51 match
        // no case and keep f1_1.png.
        int NumberFrameGet = it.getIntExtra("number_frame", 0);

        frameImage = new ImageView(this);
        // The frame image is added to the editing area below, over the photo and under the stickers.
        frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_1.png"));

        // Every position and size below is derived from these two pixel values.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        topLayout = new LinearLayout(this);
        ActionBar.LayoutParams topLayoutParams = new ActionBar.LayoutParams(
                screenWidth, screenWidth);
        topLayout.setX(0);
        topLayout.setY(screenHeight/5);
        topLayout.setLayoutParams(topLayoutParams);
        topLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // Frame N loads f1_(N-1).png.
        switch (NumberFrameGet) {
            case 1:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_0.png"));
                break;
            case 2:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_1.png"));
                break;
            case 3:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_2.png"));
                break;
            case 4:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_3.png"));
                break;
            case 5:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_4.png"));
                break;
            case 6:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_5.png"));
                break;
            case 7:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_6.png"));
                break;
            case 8:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_7.png"));
                break;
            case 9:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_8.png"));
                break;
            case 10:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_9.png"));
                break;
            case 11:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_10.png"));
                break;
            case 12:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_11.png"));
                break;
            case 13:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_12.png"));
                break;
            case 14:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_13.png"));
                break;
            case 15:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_14.png"));
                break;
            case 16:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_15.png"));
                break;
            case 17:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_16.png"));
                break;
            case 18:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_17.png"));
                break;
            case 19:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_18.png"));
                break;
            case 20:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_19.png"));
                break;
            case 21:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_20.png"));
                break;
            case 22:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_21.png"));
                break;
            case 23:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_22.png"));
                break;
            case 24:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_23.png"));
                break;
            case 25:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_24.png"));
                break;
            case 26:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_25.png"));
                break;
            case 27:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_26.png"));
                break;
            case 28:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_27.png"));
                break;
            case 29:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_28.png"));
                break;
            case 30:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_29.png"));
                break;
            case 31:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_30.png"));
                break;
            case 32:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_31.png"));
                break;
            case 33:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_32.png"));
                break;
            case 34:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_33.png"));
                break;
            case 35:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_34.png"));
                break;
            case 36:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_35.png"));
                break;
            case 37:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_36.png"));
                break;
            case 38:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_37.png"));
                break;
            case 39:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_38.png"));
                break;
            case 40:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_39.png"));
                break;
            case 41:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_40.png"));
                break;
            case 42:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_41.png"));
                break;
            case 43:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_42.png"));
                break;
            case 44:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_43.png"));
                break;
            case 45:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_44.png"));
                break;
            case 46:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_45.png"));
                break;
            case 47:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_46.png"));
                break;
            case 48:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_47.png"));
                break;
            case 49:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_48.png"));
                break;
            case 50:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_49.png"));
                break;
            case 51:
                frameImage.setImageBitmap(loadAssetBitmap(this, "Frame/f1_50.png"));
                break;
        }

        bitmapView = findViewById(R.id.bk1);

        overlayLayout = new LinearLayout(this);
        ActionBar.LayoutParams layoutParamsOverlay = new ActionBar.LayoutParams(
                screenWidth, screenWidth);
        overlayLayout.setX(0);
        overlayLayout.setY(0);
        overlayLayout.setLayoutParams(layoutParamsOverlay);
        overlayLayout.setBackgroundColor(Color.parseColor("#98cfaf"));

        // The editing area starts as a screenWidth square placed a sixth of the screen down;
        // toggleSizeListener changes this later.
        frameContainer = findViewById(R.id.layout_view);
        frameContainer.setY(screenHeight/6);
        frameContainer.setX(0);
        frameContainer.getLayoutParams().width = screenWidth;
        frameContainer.getLayoutParams().height = screenWidth;
        frameWidth = frameHeight = screenWidth;
        // frameImage is the container's first child, so every overlay added later draws above it.
        frameContainer.addView(frameImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //add button Gallery Image
        selectGalleryButton = new Button(this);
        // Integer arithmetic runs left to right: on a 1920-high screen, 1920/12 = 160, 160*400 =
        // 64000, and 64000/237 = 270, so each top button is 270 px wide and 160 high.
        int iconSize = screenHeight/12*400/237;
        ActionBar.LayoutParams bottomParams = new ActionBar.LayoutParams(
                iconSize, screenHeight/12);
        galleryButton = new Button(this);
        // The four top buttons take one quarter-width column each, centred: column k starts at
        // k*screenWidth/4 plus half of the space the icon leaves free.
        galleryButton.setX((screenWidth/4 - iconSize)/2);
        galleryButton.setY(0);
        galleryButton.setLayoutParams(bottomParams);
        galleryButton.setBackgroundResource(R.drawable.btn1);
        galleryButton.setOnClickListener(pickImageListener);
        //add button Camera Capture
        cameraButton = new Button(this);
        cameraButton.setX(screenWidth/4 + (screenWidth/4 - iconSize)/2);
        cameraButton.setY(0);
        cameraButton.setLayoutParams(bottomParams);
        cameraButton.setBackgroundResource(R.drawable.btn2);
        cameraButton.setOnClickListener(captureImageListener);
        //add button Save
        saveButton = new Button(this);
        saveButton.setX(screenWidth/2 + (screenWidth/4 - iconSize)/2);
        saveButton.setY(0);
        saveButton.setLayoutParams(bottomParams);
        saveButton.setBackgroundResource(R.drawable.btn3);
        saveButton.setOnClickListener(saveOnlyListener);
        //add button Send/Share
        shareButton = new Button(this);
        shareButton.setX(screenWidth*3/4 + (screenWidth/4 - iconSize)/2);
        shareButton.setY(0);
        shareButton.setLayoutParams(bottomParams);
        shareButton.setBackgroundResource(R.drawable.btn4);
        shareButton.setOnClickListener(shareSaveListener);
        //add sticker
        stickerButton = new Button(this);
        // Second size for the lower rows: 1920/13 = 147 high and 147*400/218 = 269 wide on a
        // 1920-high screen.
        int iconWidth = screenHeight/13*400/218;
        bottomParams  = new ActionBar.LayoutParams(
                iconWidth, screenHeight/13);
        stickerButton.setX(screenWidth*1/4 + (screenWidth*1/4 - iconWidth)/2);
        // The bottom row sits screenHeight/12 above the bottom edge, one quarter-width column per
        // button, with toggleButton taking column 0.
        stickerButton.setY(screenHeight - screenHeight/12);
        stickerButton.setLayoutParams(bottomParams);
        stickerButton.setBackgroundResource(R.drawable.btn9);

        stickerButton.setOnClickListener(openStickerListListener);
        sizeToggleButton = new Button(this);

        sizeToggleButton.setX(screenWidth*2/4 + (screenWidth*1/4 - iconWidth)/2);
        sizeToggleButton.setY(screenHeight - screenHeight/12);
        sizeToggleButton.setLayoutParams(bottomParams);
        sizeToggleButton.setBackgroundResource(R.drawable.btn17);
        sizeToggleButton.setOnClickListener(toggleSizeListener);
        //add bubble
        bubbleButton = new Button(this);
        bubbleButton.setX(screenWidth*3/4 + (screenWidth*1/4 - iconWidth)/2);
        bubbleButton.setY(screenHeight - screenHeight/12);
        bubbleButton.setLayoutParams(bottomParams);
        bubbleButton.setBackgroundResource(R.drawable.btn11);
        bubbleButton.setOnClickListener(openBubbleListListener);


        HorizontalListView listviewItem = findViewById(R.id.listview);
        listviewItem.setOnItemClickListener(new FrameItemClickListener());
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // dpHeight is the screen height in dp, so screenHeight/dpHeight is about the density
        // factor and times 75 gives about 75 dp in pixels; 1920 px at density 3 gives 640 dp and
        // 225 px.
        float dpHeight = displayMetrics.heightPixels / displayMetrics.density;

        listviewItem.setAdapter(frameAdapter);
        listviewItem.setBackgroundColor(Color.parseColor("#ffffff"));
        // The frame list and the rotation row share this y, 75 dp above the bottom-row offset:
        // 1920 - 147 - 225 = 1548 on the screen above.
        listviewItem.setY(screenHeight - screenHeight / 13 - (screenHeight/dpHeight)*75);
        listviewItem.setVisibility(View.GONE);

        bgResetButton = new Button(this);
        bgResetButton.setX(screenWidth*0/4 + (screenWidth*1/4 - iconWidth)/2);
        bgResetButton.setY(screenHeight - screenHeight/13 - (screenHeight/dpHeight)*75);
        bgResetButton.setLayoutParams(bottomParams);
        bgResetButton.setBackgroundResource(R.drawable.btn8);
        bgResetButton.setOnClickListener(backgroundResetListener);
        leftArrowButton = new Button(this);
        leftArrowButton.setX(screenWidth*1/4 + (screenWidth*1/4 - iconWidth)/2);
        leftArrowButton.setY(screenHeight - screenHeight/13 - (screenHeight/dpHeight)*75);
        leftArrowButton.setLayoutParams(bottomParams);
        leftArrowButton.setBackgroundResource(R.drawable.btn5);
        // The arrow buttons pass -1 and +1 to nudgeRotation on the background view.
        leftArrowButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                bitmapView.nudgeRotation(-1);
            }
        });

        rightArrowButton = new Button(this);
        rightArrowButton.setX(screenWidth*2/4 + (screenWidth*1/4 - iconWidth)/2);
        rightArrowButton.setY(screenHeight - screenHeight/13 - (screenHeight/dpHeight)*75);
        rightArrowButton.setLayoutParams(bottomParams);
        rightArrowButton.setBackgroundResource(R.drawable.btn6);
        rightArrowButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                bitmapView.nudgeRotation(1);
            }
        });
        rotateButton = new Button(this);
        rotateButton.setX(screenWidth*3/4 + (screenWidth*1/4 - iconWidth)/2);
        rotateButton.setY(screenHeight - screenHeight/13 - (screenHeight/dpHeight)*75);
        rotateButton.setLayoutParams(bottomParams);
        rotateButton.setBackgroundResource(R.drawable.btn7);
        rotateButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                bitmapView.rotateBy90(1);
            }
        });



        toggleButton = new Button(this);
        toggleButton.setX(screenWidth*0/4 + (screenWidth*1/4 - iconWidth)/2);
        toggleButton.setY(screenHeight - screenHeight/12);
        toggleButton.setLayoutParams(bottomParams);
        toggleButton.setBackgroundColor(Color.parseColor("#ffffff"));
        toggleButton.setBackgroundResource(R.drawable.btn12);
        toggleButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if (buttonsVisible) {
                    bgResetButton.setVisibility(View.VISIBLE);
                    leftArrowButton.setVisibility(View.VISIBLE);
                    rightArrowButton.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                } else {
                    bgResetButton.setVisibility(View.GONE);
                    leftArrowButton.setVisibility(View.GONE);
                    rightArrowButton.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);

                }
                buttonsVisible = !buttonsVisible;
            }
        });

        // The rotation row starts hidden, matching buttonsVisible = true.
        bgResetButton.setVisibility(View.GONE);
        leftArrowButton.setVisibility(View.GONE);
        rightArrowButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);


        // Added after the layout's own children; selectionLayout, added at the end of onCreate,
        // covers them all.
        singleRootLayout.addView(cameraButton);
        singleRootLayout.addView(galleryButton);
        singleRootLayout.addView(saveButton);
        singleRootLayout.addView(shareButton);

        singleRootLayout.addView(stickerButton);
        singleRootLayout.addView(sizeToggleButton);

        singleRootLayout.addView(toggleButton);
        singleRootLayout.addView(bubbleButton);
        singleRootLayout.addView(bgResetButton);
        singleRootLayout.addView(leftArrowButton);
        singleRootLayout.addView(rightArrowButton);
        singleRootLayout.addView(rotateButton);

        // The toolbar stays hidden until a camera result or a picture from the chooser's gallery
        // button reveals it.
        galleryButton.setVisibility(View.GONE);
        cameraButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        stickerButton.setVisibility(View.GONE);
        sizeToggleButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        bubbleButton.setVisibility(View.GONE);


        // Created before any overlay can be added: addStickerView and addBubbleView, reached from
        // onResume, need both.
        overlayViews = new ArrayList<>();
        bubbleController = new BubbleTextHelper(this);
        // The view passed back is cast to BubbleTextView; in this class the helper is only ever
        // loaded with bubbles, from onEdit.
        bubbleController.setConfirmListener(new BubbleTextHelper.OnTextSetListener() {
            @Override
            public void onTextSet(View view, String text) {
                ((BubbleTextView) view).setText(text);
            }
        });

        //choose gallery
        ActionBar.LayoutParams layoutParams1 = new ActionBar.LayoutParams(screenWidth/3, screenHeight/10);
        // Both chooser buttons are a third of the screen wide and are placed before layout, when
        // getLeft and getTop are still 0, so setX and setY act as offsets from where the
        // LinearLayout puts each child. The gallery button ends up centred, with its bottom edge
        // 10 dp above mid-screen.
        selectGalleryButton.setX(screenWidth/2 - screenWidth/6);
        selectGalleryButton.setY(screenHeight/2 - (screenHeight/dpHeight)*10 - screenHeight/10);
        selectGalleryButton.setLayoutParams(layoutParams1);
        selectGalleryButton.setBackgroundResource(R.drawable.btn_select_gallery);
        selectGalleryButton.setOnClickListener(new Button.OnClickListener(){
            public void onClick (View v){
                Intent it = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Uses SELECT_PICTURE_BUBBLE, whose branch in onActivityResult sets the background
                // and reveals the toolbar.
                startActivityForResult(Intent.createChooser(it, "Select Picture"), SELECT_PICTURE_BUBBLE);
            }
        });
        //choose camera
        selectCameraButton = new Button(this);
        selectCameraButton.setX(0);
        selectCameraButton.setY(screenHeight/2 + (screenHeight/dpHeight)*10);
        selectCameraButton.setLayoutParams(layoutParams1);
        selectCameraButton.setBackgroundResource(R.drawable.btn_select_camera);
        selectCameraButton.setOnClickListener(new Button.OnClickListener(){
            public void onClick (View v){
                Intent it = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Same fixed output file and request code as the toolbar camera button. setX(0)
                // leaves this button where the row places it, right after the gallery button, so
                // it lands under the gallery button with its top edge 10 dp below mid-screen.
                it.putExtra(MediaStore.EXTRA_OUTPUT, contentUri(PhotoEditor.this, new File(Environment.getExternalStorageDirectory() + java.io.File.separator + "image.jpg")));
                startActivityForResult(it, CAMERA_REQUEST);


            }
        });

        //layout parent of two button choose camera and image
        ActionBar.LayoutParams layoutParamsChoose = new ActionBar.LayoutParams(screenWidth, screenHeight);
        // Full-screen chooser layer in the same grey as the root background; it is hidden once a
        // picture is taken or chosen from it.
        selectionLayout = new LinearLayout(this);
        selectionLayout.setBackgroundColor(Color.parseColor("#e4e4e4"));
        selectionLayout.setLayoutParams(layoutParamsChoose);
        selectionLayout.addView(selectGalleryButton);
        selectionLayout.addView(selectCameraButton);

        singleRootLayout.addView(selectionLayout);

}
}
