/*
 * Robolectric tests of the frame list and the photo editor. They cover opening the editor from the
 * list, the frame drawn over the photo, and loading the photo from the gallery or camera. They
 * also cover moving, scaling and turning the photo, the size toggle, the storage permission
 * request and the frame strip. The helpers open the editor with a frame number, answer the
 * editor's latest request for a result with a picked file, and combine both into an editor holding
 * a 100 by 80 photo, which the bubble tests reuse.
 */
package com.obnetec.calligraphyname;

import static com.obnetec.calligraphyname.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    /**
     * Builds the editor through its whole setup with the frame number in number_frame, then calls
     * idle() before handing it back.
     */
    public static PhotoEditor open(int frame) {
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class,
                new Intent(app(), PhotoEditor.class).putExtra("number_frame", frame)).setup().get();
        idle();
        return editor;
    }

    public static Bitmap bitmapOf(ImageView view) {
        // Precondition: the view's drawable is a BitmapDrawable, or the cast throws
        // ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Picks a file as the gallery or camera answers the request the editor made last. */
    public static void answer(PhotoEditor editor, int requestCode, Uri picked) {
        // Consumes the next pending request, so every answer needs its own click first. Checking
        // the request code ties the answer to the button that made it.
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // The picked Uri goes back as the result's data with RESULT_OK. The camera answer passes
        // null, giving a result with no data.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    public static PhotoEditor openWithPhoto() throws Exception {
        PhotoEditor editor = open(1);
        // The selection layout's gallery button asks with request code 4. The toolbar's gallery
        // asks with 1 and the camera with 2.
        editor.selectGalleryButton.performClick();
        answer(editor, 4, Uri.fromFile(image(editor.getCacheDir(), "photo.png", 100, 80)));
        idle();
        return editor;
    }

    @Test
    public void homeStartOpensTheFrameListWhoseFrameOpensTheEditor() {
        Dazzle_StartActivity home = Robolectric.buildActivity(Dazzle_StartActivity.class).setup().get();
        home.startButton.performClick();
        // The frame list is built from the intent the home screen's start button launched.
        ListFrame list = Robolectric.buildActivity(ListFrame.class, next(home)).setup().get();
        GridView grid = list.findViewById(R.id.gridView1);
        // The list holds 20 frames. The thumbnail at position 4 is t1_5.png, so positions count
        // from 0 and file numbers from 1.
        assertEquals(20, grid.getAdapter().getCount());
        ImageView thumb = grid.getAdapter().getView(4, null, grid).findViewById(R.id.imageFrame);
        assertTrue(bitmapOf(thumb).sameAs(PhotoEditor.loadAssetBitmap(list, "ThumbFrameSmall/t1_5.png")));

        grid.performItemClick(null, 4, 4);
        IntentForResult editor = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PhotoEditor.class.getName(), editor.intent.getComponent().getClassName());
        // Position 4 opens the editor with number_frame 5 and request code 2000.
        assertEquals(5, editor.intent.getIntExtra("number_frame", 0));
        assertEquals(2000, editor.requestCode);
        // These match OneFrameDone's two ways out: 2000 keeps the list open, and 4000 finishes it
        // so the home screen shows again.
        shadowOf(list).receiveResult(editor.intent, 2000, null);
        assertFalse(list.isFinishing());
        shadowOf(list).receiveResult(editor.intent, 4000, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void theChosenFrameIsDrawnOverThePhotoInTheEditingArea() throws Exception {
        PhotoEditor editor = open(5);
        Bitmap frame = PhotoEditor.loadAssetBitmap(editor, "Frame/f1_4.png");
        assertTrue(bitmapOf(editor.frameImage).sameAs(frame));
        // Frame number n loads Frame/f1_(n-1).png: 5 gives f1_4, 1 gives f1_0 and 2 gives f1_1.
        assertTrue(bitmapOf(open(1).frameImage).sameAs(PhotoEditor.loadAssetBitmap(editor, "Frame/f1_0.png")));
        assertTrue(bitmapOf(open(2).frameImage).sameAs(PhotoEditor.loadAssetBitmap(editor, "Frame/f1_1.png")));
        assertSame(editor.frameContainer, editor.frameImage.getParent());
        // The frame image is the child right after the photo view in the container, so it draws
        // over the photo.
        assertEquals(editor.frameContainer.indexOfChild(editor.bitmapView) + 1, editor.frameContainer.indexOfChild(editor.frameImage));
        Bitmap shot = PhotoEditor.captureViewBitmap(editor.frameContainer);
        assertEquals(PhotoEditor.screenWidth, shot.getWidth());
        // The capture is as wide as the screen, and a pixel of the frame asset must reappear in
        // the shot where the frame is drawn after scaling.
        assertEquals(frame.getPixel(5, 100), shot.getPixel(8, shot.getHeight() / 2));
    }

    @Test
    public void galleryAndCameraPutThePhotoInTheEditingView() throws Exception {
        PhotoEditor editor = open(1);
        // Before a photo is chosen, the selection layout shows and Save stays hidden.
        assertEquals(View.VISIBLE, editor.selectionLayout.getVisibility());
        assertEquals(View.GONE, editor.saveButton.getVisibility());
        editor = openWithPhoto();
        assertEquals(View.GONE, editor.selectionLayout.getVisibility());
        // After a photo is chosen, all eight toolbar buttons show.
        for (View button : new View[]{editor.galleryButton, editor.cameraButton, editor.saveButton, editor.shareButton,
                editor.stickerButton, editor.sizeToggleButton, editor.toggleButton, editor.bubbleButton}) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        // A 100-pixel photo keeps its width, being narrower than the screen.
        assertEquals(100, editor.bitmapView.bitmap.getWidth());

        // The toolbar's gallery replaces the photo, scaled down to the screen's width.
        editor.galleryButton.performClick();
        answer(editor, 1, Uri.fromFile(image(editor.getCacheDir(), "wide.png", 2 * PhotoEditor.screenWidth, 320)));
        // A 2 * screenWidth by 320 image is halved to fit, so its height becomes 320 / 2 = 160,
        // keeping the ratio.
        assertEquals(PhotoEditor.screenWidth, editor.bitmapView.bitmap.getWidth());
        assertEquals(160, editor.bitmapView.bitmap.getHeight());

        // A pick with no path changes nothing.
        Bitmap photo = editor.bitmapView.bitmap;
        editor.galleryButton.performClick();
        answer(editor, 1, Uri.parse("picked:photo"));
        assertSame(photo, editor.bitmapView.bitmap);

        PhotoEditor camera = open(1);
        camera.selectCameraButton.performClick();
        Intent capture = shadowOf(camera).peekNextStartedActivityForResult().intent;
        // The camera is started with ACTION_IMAGE_CAPTURE and an output Uri for the photo.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes through a content Uri, which leads to the file read back.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // Writes a 2000 by 1400 image through the content resolver, as a camera app would.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            Files.copy(image(camera.getCacheDir(), "shot.png", 2000, 1400).toPath(), out);
        }
        // A camera photo is decoded at a fraction of its size.
        answer(camera, 2, null);
        // 2000 pixels wide is read back as 1000, half its width.
        assertEquals(1000, camera.bitmapView.bitmap.getWidth());
        assertEquals(View.GONE, camera.selectionLayout.getVisibility());
        assertEquals(View.VISIBLE, camera.saveButton.getVisibility());
    }

    @Test
    public void thePhotoIsMovedScaledAndTurned() throws Exception {
        PhotoEditor editor = openWithPhoto();
        ViewCustom photo = editor.bitmapView;
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 70);
        touch(photo, MotionEvent.ACTION_UP, 80, 70);
        // Dragging from 50,50 to 80,70 moves the photo by exactly the finger's travel, 30 and 20.
        assertEquals(30f, photo.offsetX, 0.01f);
        assertEquals(20f, photo.offsetY, 0.01f);

        touch(photo, MotionEvent.ACTION_DOWN, 60, 100);
        // The second pointer goes down with pointer index 1 in the action, 200 pixels from the
        // first.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 100, 260, 100);
        // Each step spreads both fingers 10 further, from 200 apart to 300 at x = 50, a ratio of
        // 1.5; the assert only asks for more than 1.2.
        for (int x = 10; x <= 50; x += 10) {
            touch(photo, MotionEvent.ACTION_MOVE, 60 - x, 100, 260 + x, 100);
        }
        assertTrue(photo.scale > 1.2f);

        // The rotation controls stay hidden until the toggle shows all four of them.
        assertEquals(View.GONE, editor.rotateButton.getVisibility());
        editor.toggleButton.performClick();
        for (View button : new View[]{editor.bgResetButton, editor.leftArrowButton, editor.rightArrowButton, editor.rotateButton}) {
            assertEquals(View.VISIBLE, button.getVisibility());
        }
        // Rotate sets 90 and reset sets 0. Each arrow step is 2 degrees: left gives -2, and two
        // rights from there give 2.
        editor.rotateButton.performClick();
        assertEquals(90, photo.rotation);
        editor.bgResetButton.performClick();
        assertEquals(0, photo.rotation);
        editor.leftArrowButton.performClick();
        assertEquals(-2, photo.rotation);
        editor.rightArrowButton.performClick();
        editor.rightArrowButton.performClick();
        assertEquals(2, photo.rotation);
        // A second toggle hides the controls again.
        editor.toggleButton.performClick();
        assertEquals(View.GONE, editor.rotateButton.getVisibility());

        // The square size icon is kept so the button can be checked after toggling back.
        Bitmap square = ((BitmapDrawable) editor.sizeToggleButton.getBackground()).getBitmap();
        editor.sizeToggleButton.performClick();
        // The first toggle sets the area to 90% of the screen's width with a 16:12 height. A
        // 1080-pixel screen would give 972 by 1296, and the static frameHeight takes the same
        // height.
        int width = (int) (PhotoEditor.screenWidth * 0.9);
        assertEquals(width, editor.frameContainer.getLayoutParams().width);
        assertEquals(width * 16 / 12, editor.frameContainer.getLayoutParams().height);
        assertEquals(width * 16 / 12, PhotoEditor.frameHeight);
        assertTrue(((BitmapDrawable) editor.getDrawable(R.drawable.btn16)).getBitmap()
                .sameAs(((BitmapDrawable) editor.sizeToggleButton.getBackground()).getBitmap()));
        // The second toggle returns to a square as tall as the screen is wide, with the square
        // icon back.
        editor.sizeToggleButton.performClick();
        assertEquals(PhotoEditor.screenWidth, editor.frameContainer.getLayoutParams().height);
        assertTrue(square.sameAs(((BitmapDrawable) editor.sizeToggleButton.getBackground()).getBitmap()));
    }

    @Test
    public void theEditorAsksForStorageUntilItIsGranted() {
        PhotoEditor editor = open(1);
        // The request uses code 1, with WRITE_EXTERNAL_STORAGE as the second of the requested
        // permissions.
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[1]);
        // Once the permission is granted, a newly opened editor requests nothing.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertNull(shadowOf(open(1)).getLastRequestedPermission());
    }

    @Test
    public void theFrameStripLoadsTheTappedFrame() {
        PhotoEditor editor = open(1);
        HorizontalListView strip = editor.findViewById(R.id.listview);
        // The strip starts hidden and holds 33 frames.
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(33, strip.getAdapter().getCount());
        // Strip position 7 loads f1_7 directly, unlike number_frame, which is one ahead of the
        // file number.
        strip.performItemClick(null, 7, 0);
        assertTrue(bitmapOf(editor.frameImage).sameAs(PhotoEditor.loadAssetBitmap(editor, "Frame/f1_7.png")));
    }
}
