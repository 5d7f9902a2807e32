/*
 * Robolectric tests of saving the edited photo, from a failed write through the OneFrameDone
 * screen and sharing to the My Creation gallery. save() clears the editor's started intents,
 * clicks save or share, and runs the main looper until a new activity start appears, because the
 * write ends after the click returns. folder() names the app's folder on external storage, where
 * every saved picture is expected to land. NATIVE graphics mode makes the bitmaps real, so the
 * saved files can be decoded and their widths compared with PhotoEditor.screenWidth.
 */
package com.obnetec.calligraphyname;

import static com.obnetec.calligraphyname.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnetec.calligraphyname.adapter.ImageAdapter;
import com.obnetec.calligraphyname.dialog.ImageViewerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    /** Taps a save button and waits for the screen that the saved picture opens. */
    public static Intent save(final PhotoEditor editor, boolean share) throws Exception {
        // Intents left from earlier starts would satisfy the poll below at once, so they are
        // cleared first.
        shadowOf(editor).clearNextStartedActivities();
        (share ? editor.shareButton : editor.saveButton).performClick();
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return next(editor);
    }

    public static File folder() {
        return new File(Environment.getExternalStorageDirectory(), app().getString(R.string.app_name));
    }

    @Test
    public void saveOpensTheSavedPictureWhoseWaysOutCloseTheEditor() throws Exception {
        // A save that can't be written is told as such, and the editor stays.
        PhotoEditor editor = EditorTest.openWithPhoto();
        // A plain file at the folder's path keeps the folder from being made, which makes the save
        // fail.
        assertTrue(folder().createNewFile());
        shadowOf(editor).clearNextStartedActivities();
        editor.saveButton.performClick();
        final ProgressDialog saving = editor.progressDialog;
        // The progress dialog is kept before waiting, and its hiding marks the end of the failed
        // attempt.
        idleUntil(() -> !saving.isShowing());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        assertNull(next(editor));
        // The blocking file is removed so the next save can create the folder.
        assertTrue(folder().delete());

        Intent done = save(editor, false);
        assertEquals("Save complete to Calligraphy Name folder", ShadowToast.getTextOfLatestToast());
        assertEquals(OneFrameDone.class.getName(), done.getComponent().getClassName());
        // The saved file's path travels in the link_photo_es extra, and its parent must be the app
        // folder.
        File saved = new File(done.getStringExtra("link_photo_es"));
        assertEquals(folder(), saved.getParentFile());
        assertEquals(PhotoEditor.screenWidth, BitmapFactory.decodeFile(saved.getPath()).getWidth());

        OneFrameDone shown = Robolectric.buildActivity(OneFrameDone.class, done).setup().get();
        assertNotNull(EditorTest.bitmapOf(shown.findViewById(R.id.iv_image)));
        shown.findViewById(R.id.tv_close).performClick();
        // tv_close ends OneFrameDone with result 2000, and feeding that result back to the editor
        // makes the editor finish.
        assertEquals(2000, shadowOf(shown).getResultCode());
        shadowOf(editor).receiveResult(done, 2000, null);
        assertTrue(editor.isFinishing());

        editor = EditorTest.openWithPhoto();
        done = save(editor, false);
        shown = Robolectric.buildActivity(OneFrameDone.class, done).setup().get();
        shown.findViewById(R.id.tv_share).performClick();
        // tv_share ends with 4000, which the editor passes on as its own result code before it
        // finishes.
        assertEquals(4000, shadowOf(shown).getResultCode());
        shadowOf(editor).receiveResult(done, 4000, null);
        assertEquals(4000, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSavesThenOffersThePicture() throws Exception {
        Intent chooser = save(EditorTest.openWithPhoto(), true);
        // Sharing wraps an ACTION_SEND inside a chooser, and exactly one file sits in the folder,
        // so sharing also saves.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(1, folder().list().length);
        assertPictureToShare(send);
    }

    /** Another app can read the shared picture through its Uri. */
    public static void assertPictureToShare(Intent send) throws Exception {
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // Without the read grant flag, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stream is opened through the content resolver, so it goes through the FileProvider
        // that host() set up.
        try (InputStream in = app().getContentResolver().openInputStream(picture)) {
            assertEquals(PhotoEditor.screenWidth, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void myCreationListsTheSavedPicturesAndOpensThem() throws Exception {
        Dazzle_StartActivity home = Robolectric.buildActivity(Dazzle_StartActivity.class).setup().get();
        home.myCreationButton.performClick();
        // Tapping My Creation creates the folder before the list opens, so an empty list still has
        // a folder to read.
        assertTrue(folder().isDirectory());
        Intent open = next(home);
        MycreationActivity empty = Robolectric.buildActivity(MycreationActivity.class, open).setup().get();
        assertEquals(0, empty.gallery.getAdapter().getItemCount());

        save(EditorTest.openWithPhoto(), false);
        // More than a second passes between the two saves, and the list is then expected to hold
        // two pictures.
        Thread.sleep(1100);
        save(EditorTest.openWithPhoto(), false);
        AppConfig.loadInterstitialAd(home);
        ActivityController<MycreationActivity> controller = Robolectric.buildActivity(MycreationActivity.class, open).setup();
        MycreationActivity creations = controller.get();
        // An interstitial loaded before the list opens is no longer loaded once the list has been
        // set up.
        assertFalse(AppConfig.isInterstitialLoaded());
        RecyclerView grid = creations.gallery;
        assertEquals(2, grid.getAdapter().getItemCount());

        idle();
        // Tapping the first tile opens the viewer, and the file it shows is expected to be
        // files[0] of the adapter.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        File picked = ((ImageAdapter) grid.getAdapter()).files[0];
        // A turn of the phone makes the screen and the open picture again.
        controller.recreate();
        creations = controller.get();
        final ImageViewerFragment viewer = (ImageViewerFragment) creations.getSupportFragmentManager().findFragmentByTag("image_viewer");
        assertEquals(picked, viewer.imageFile);
        // The picture loads after the fragment is restored, so the looper is run until the
        // ImageView has a drawable.
        idleUntil(() -> ((ImageView) viewer.getView().findViewById(R.id.iv_image)).getDrawable() != null);

        viewer.shareButton.performClick();
        Intent send = next(creations).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The viewer shares with an explicit image/png type and a readable content Uri.
        assertEquals("image/png", send.getType());
        assertPictureToShare(send);

        viewer.closeButton.performClick();
        idle();
        // Closing removes only the viewer fragment; the list activity keeps running.
        assertNull(creations.getSupportFragmentManager().findFragmentByTag("image_viewer"));
        assertFalse(creations.isFinishing());
    }
}
