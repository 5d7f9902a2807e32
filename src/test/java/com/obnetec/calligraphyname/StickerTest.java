/*
 * Robolectric tests of the paged sticker list and of moving stickers in the editor. setUp writes
 * PAGE_SIZE + 4 blue PNGs, serves them from a StickerServer on a free port, and stores its base
 * address under sticker_api_url in the default preferences, where ListSticker reads it. The paging
 * tests drive the grid's scroll listeners through scrolled() and wait on page, loading and
 * endReached. The editor test picks a sticker, whose index reaches the editor through the
 * preference com.vt.na.sticker_id.true. It then checks dragging, the scale and turn handle,
 * leaving edit mode, stacking order and deletion through touch events.
 */
package com.obnetec.calligraphyname;

import static com.obnetec.calligraphyname.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obnetec.calligraphyname.view.StickerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import stickerhost.StickerServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * Kept so that tearDown can stop the server after each test.
     */
    public HttpServer server;

    @Before
    public void setUp() throws Exception {
        host();
        // Two pages of stickers: a full one and one of four.
        File folder = new File(app().getCacheDir(), "stickers");
        // With a page size of N, page 1 returns N stickers, page 2 returns 4 and page 3 returns
        // none.
        for (int i = 0; i < StickerServer.PAGE_SIZE + 4; i++) {
            image(folder, "sticker_" + i + ".png", 40, 40);
        }
        // Port 0 lets the system choose a free port, which is read back through getAddress().
        server = StickerServer.start(folder, 0);
        // commit() writes at once, so the address is in place before any activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("sticker_api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theListLoadsPageAfterPageUntilAnEmptyOne() throws Exception {
        ActivityController<ListSticker> controller = Robolectric.buildActivity(ListSticker.class).create();
        final ListSticker list = controller.get();
        // After create() alone, page is already 1 and loading is true, so the first request starts
        // during creation.
        assertEquals(1, list.page);
        assertTrue(list.loading);
        controller.start().resume().visible();
        assertEquals("Add Sticker", ((TextView) list.findViewById(R.id.txt_tit)).getText().toString());
        // More scrolls in the half second before the next page is asked for don't ask for it again.
        idleUntil(() -> list.stickers.size() == StickerServer.PAGE_SIZE && list.stickerProgress.getVisibility() == View.VISIBLE);
        scrolled(list.stickerGrid);
        scrolled(list.stickerGrid);
        idleUntil(() -> list.endReached);
        // Page ends at 3 because the third request is the empty one that sets endReached: N, then
        // 4, then 0.
        assertEquals(3, list.page);
        assertFalse(list.loading);
        assertEquals(StickerServer.PAGE_SIZE + 4, list.stickerGrid.getAdapter().getItemCount());
        // Image addresses are built from the server's answer and keep the files' order.
        assertTrue(list.stickers.get(0).getImage().endsWith("/images/sticker_0.png"));
        // A scroll to the end asks for no more pages.
        list.stickerGrid.scrollBy(0, 10);
        // A second of looper time is longer than the wait before a next page, so any extra request
        // would have shown in page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, list.page);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainAtTheNextScroll() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        String live = prefs.getString("sticker_api_url", null);
        // Starting and then stopping a server yields a port where nothing listens, so the request
        // fails to connect.
        HttpServer closed = StickerServer.start(app().getCacheDir(), 0);
        closed.stop(0);
        prefs.edit().putString("sticker_api_url", "http://127.0.0.1:" + closed.getAddress().getPort() + "/api/").commit();
        final ListSticker list = Robolectric.buildActivity(ListSticker.class).setup().get();
        idleUntil(() -> !list.loading);
        // A failed first page leaves page at 0 and hides the progress, so the next scroll asks for
        // page 1 again.
        assertEquals(0, list.page);
        assertEquals(View.GONE, list.stickerProgress.getVisibility());

        // An error answer, as from a wrong address.
        prefs.edit().putString("sticker_api_url", live.replace("/api/", "/none/")).commit();
        scrolled(list.stickerGrid);
        idleUntil(() -> !list.loading);
        // An error answer is treated like a failed connection: page stays 0.
        assertEquals(0, list.page);
        assertEquals(View.GONE, list.stickerProgress.getVisibility());

        prefs.edit().putString("sticker_api_url", live).commit();
        scrolled(list.stickerGrid);
        // With the live address back, one scroll starts paging again and the list runs to the end.
        idleUntil(() -> list.endReached);
        assertEquals(StickerServer.PAGE_SIZE + 4, list.stickers.size());
        assertTrue(list.stickers.get(0).getImage().endsWith("/images/sticker_0.png"));
    }

    @Test
    public void offlineTheListFetchesNothing() {
        offline();
        ListSticker list = Robolectric.buildActivity(ListSticker.class).setup().get();
        idle();
        assertEquals(0, list.page);
        assertEquals(View.GONE, list.stickerProgress.getVisibility());
        assertNotNull(findText(list.getWindow().getDecorView(), "No internet connection."));
        // Offline, the list asks for no page and the banner makes no request.
        assertNull(list.adView.request);
    }

    @Test
    public void aPickedStickerShowsInTheEditorAndCanBeMovedScaledAndDeleted() throws Exception {
        final ListSticker list = Robolectric.buildActivity(ListSticker.class).setup().get();
        // The holder at position 1 exists only after the grid has laid out the loaded page.
        idleUntil(() -> list.stickers.size() > 0 && list.stickerGrid.findViewHolderForAdapterPosition(1) != null);
        list.stickerGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(list::isFinishing);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // Picking the second tile finishes the list and stores its index, 1, in the preference.
        assertEquals(1, prefs.getInt("com.vt.na.sticker_id.true", 0));

        PhotoEditor editor = EditorTest.openWithPhoto();
        assertEquals(1, editor.overlayViews.size());
        StickerView sticker = (StickerView) editor.overlayViews.get(0);
        assertSame(editor.frameContainer, sticker.getParent());
        assertSame(sticker, PhotoEditor.activeSticker);
        assertTrue(sticker.inEdit);
        assertEquals(40, sticker.bitmap.getWidth());
        // Opening the editor adds the stored sticker, at the 40-pixel width of the served file,
        // and then sets the preference to -1.
        assertEquals(-1, prefs.getInt("com.vt.na.sticker_id.true", 0));

        // Drag: the sticker sits in the middle of the editing area.
        View area = editor.frameContainer;
        float x = area.getWidth() / 2f, y = area.getHeight() / 2f;
        // x + 5 lies within half the 40-pixel width of the centre, so the down lands on the
        // sticker.
        assertTrue(touch(area, MotionEvent.ACTION_DOWN, x + 5, y));
        touch(area, MotionEvent.ACTION_MOVE, x + 25, y + 10);
        touch(area, MotionEvent.ACTION_UP, x + 25, y + 10);
        // A move of 20 by 10 from the down point shifts the centre by the same 20 and 10.
        x += 20;
        y += 10;
        assertEquals(x, sticker.centerX, 0.01f);
        assertEquals(y, sticker.centerY, 0.01f);

        // The corner handle: twice as far, a quarter turn on.
        touch(area, MotionEvent.ACTION_DOWN, x + 20, y + 20);
        // The handle moves from (20, 20) to (-40, 40) off the centre: the distance grows from
        // about 28.3 to about 56.6, a scale of 2, and the angle turns from 45 to 135 degrees, 90
        // degrees.
        touch(area, MotionEvent.ACTION_MOVE, x - 40, y + 40);
        touch(area, MotionEvent.ACTION_UP, x - 40, y + 40);
        assertEquals(2f, sticker.scale, 0.01f);
        assertEquals(90f, sticker.rotation, 0.01f);

        // A touch off the sticker reaches the photo, which ends edit mode.
        touch(area, MotionEvent.ACTION_DOWN, 5, 5);
        touch(area, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(sticker.inEdit);
        // The photo's offsetX stays 0, so the tap ended edit mode without panning the photo.
        assertEquals(0, editor.bitmapView.offsetX, 0.01f);

        // Only one overlay is in edit at a time.
        editor.addStickerView(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        StickerView second = (StickerView) editor.overlayViews.get(1);
        // Runs the layout of the newly added second sticker before touching.
        idle();
        touch(area, MotionEvent.ACTION_DOWN, x, y);
        touch(area, MotionEvent.ACTION_UP, x, y);
        // Tapping the first sticker's centre puts it in edit and takes the second out.
        assertTrue(sticker.inEdit);
        assertFalse(second.inEdit);
        assertSame(sticker, editor.overlayViews.get(1));
        // The tapped sticker moves to the end of overlayViews and to the top of frameContainer's
        // children.
        assertSame(sticker, editor.frameContainer.getChildAt(editor.frameContainer.getChildCount() - 1));

        // The delete control at the top left corner, which the turn has moved to the top right.
        touch(area, MotionEvent.ACTION_DOWN, x + 40, y - 40);
        assertNull(sticker.getParent());
        // Deleting detaches the view and drops it from overlayViews, leaving only the second
        // sticker.
        assertEquals(1, editor.overlayViews.size());
    }
}
