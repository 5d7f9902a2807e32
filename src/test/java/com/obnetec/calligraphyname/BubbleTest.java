/*
 * Robolectric tests of the bubble flow. ListBubble must save the picked bubble and font to default
 * shared preferences. The editor must then show that bubble over a photo and change its text
 * through BubbleTextHelper, with checks on the text limit and the keyboard's Done action.
 */
package com.obnetec.calligraphyname;

import static com.obnetec.calligraphyname.Support.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.obnetec.calligraphyname.dialog.BubbleTextHelper;
import com.obnetec.calligraphyname.view.BubbleTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleTest {

    @Before
    public void setUp() throws Exception {
        host();
    }

    /**
     * Draws the view as it stands into a bitmap of its own size, so two renders can be compared.
     */
    public static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A tap in the middle of the editing area, where a new bubble sits. */
    public static void tap(View area) {
        // A down and an up at one spot with no move between them. OverlayView treats that as a tap
        // in edit only if the bubble was already in edit at the down.
        touch(area, MotionEvent.ACTION_DOWN, area.getWidth() / 2f, area.getHeight() / 2f);
        touch(area, MotionEvent.ACTION_UP, area.getWidth() / 2f, area.getHeight() / 2f);
    }

    @Test
    public void bothPicksAreSavedAndDoneNamesAMissingOne() {
        ListBubble list = Robolectric.buildActivity(ListBubble.class).setup().get();
        GridView bubbles = list.findViewById(R.id.gridView1), fonts = list.findViewById(R.id.gridView);
        assertEquals(30, bubbles.getAdapter().getCount());
        assertEquals(29, fonts.getAdapter().getCount());
        View done = list.findViewById(R.id.txt_tit);
        // Done with nothing picked asks for both. After only a bubble is picked, it asks for the
        // font and the screen stays open.
        done.performClick();
        assertEquals("Please choose bubble and font!", ShadowToast.getTextOfLatestToast());
        bubbles.performItemClick(null, 2, 2);
        done.performClick();
        assertEquals("Please choose font!", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        // Picking the font once a bubble is chosen finishes the screen by itself, without a second
        // Done.
        fonts.performItemClick(null, 3, 3);
        assertTrue(list.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
        // The positions are saved as they were clicked, bubble 2 and font 3, along with the second
        // bubble key set to 1.
        assertEquals(2, prefs.getInt("com.vt.na.bubble_id", -1));
        assertEquals(3, prefs.getInt("com.vt.na.font_id", -1));
        assertEquals(1, prefs.getInt("com.vt.na.bubble_id.true", -1));
    }

    @Test
    public void thePickedBubbleShowsInTheEditorAndItsTextIsWrittenThroughTheDialog() throws Exception {
        // Seeds the same values the first test saves, so the editor opens with bubble 2 and font 3
        // already chosen.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("com.vt.na.bubble_id", 2)
                .putInt("com.vt.na.font_id", 3).putInt("com.vt.na.bubble_id.true", 1).commit();
        PhotoEditor editor = EditorTest.openWithPhoto();
        // The bubble is the first overlay, the active one and already in edit. It is drawn from
        // Bubble/bubble_2.png, with the font set and the default text.
        BubbleTextView bubble = (BubbleTextView) editor.overlayViews.get(0);
        assertSame(bubble, PhotoEditor.activeBubble);
        assertTrue(bubble.inEdit);
        assertTrue(bubble.bitmap.sameAs(PhotoEditor.loadAssetBitmap(editor, "Bubble/bubble_2.png")));
        assertNotNull(bubble.textPaint.getTypeface());
        assertEquals("Alex Example", bubble.getmStr());

        // A tap on the bubble in edit opens the dialog, empty for the default text.
        tap(editor.frameContainer);
        BubbleTextHelper dialog = editor.bubbleController;
        assertTrue(dialog.isShowing());
        assertEquals("", dialog.inputField.getText().toString());
        // Captured before the change, to check that Done redraws the bubble.
        Bitmap before = render(bubble);
        dialog.inputField.setText("Hello");
        // The count is what is left of the limit: 33 minus the 5 characters of Hello gives 28.
        assertEquals("28", dialog.countView.getText().toString());
        dialog.doneButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Hello", bubble.getmStr());
        assertFalse(before.sameAs(render(bubble)));

        // Over the limit the count turns red and the dialog stays.
        tap(editor.frameContainer);
        assertEquals("Hello", dialog.inputField.getText().toString());
        dialog.inputField.setText("123456789 123456789 123456789 1234");
        // 34 characters is one over the 33 limit, so the count shows -1.
        assertEquals("-1", dialog.countView.getText().toString());
        assertEquals(editor.getResources().getColor(R.color.red_e73a3d), dialog.countView.getCurrentTextColor());
        dialog.doneButton.performClick();
        assertEquals(editor.getString(R.string.over_text_limit), ShadowToast.getTextOfLatestToast());
        // Done over the limit only shows a toast; the dialog stays open and the bubble keeps
        // Hello.
        assertTrue(dialog.isShowing());
        assertEquals("Hello", bubble.getmStr());

        // The keyboard's Done delivers an empty text as "".
        dialog.inputField.setText("");
        dialog.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("", bubble.getmStr());
        assertFalse(dialog.isShowing());
    }
}
