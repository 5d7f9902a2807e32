package com.obnetec.calligraphyname;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * What the tests share: the host's part of a start, and ways to act as a user and wait for the
 * app's background work.
 */
public class Support {

    /**
     * A phone creates the manifest's providers, and its VM names itself Dalvik, which is how
     * Retrofit knows to answer on the main thread.
     */
    public static void host() throws Exception {
        // Picasso's provider is made by hand, as a phone would make it from the manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test has its own external storage, where a phone keeps one: FileProvider's roots are
        // found again.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is a private static, read with get(null).
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // GET_META_DATA brings in the provider's path meta-data, from which its roots are read.
        Robolectric.buildContentProvider(FileProvider.class).create(app().getPackageManager()
                .resolveContentProvider("com.obnetec.calligraphyname.fileprovider", PackageManager.GET_META_DATA));
        String vm = System.getProperty("java.vm.name");
        // OkHttp's platform is settled first, under the JVM's real name, before the name is
        // changed.
        okhttp3.internal.platform.Platform.get();
        System.setProperty("java.vm.name", "Dalvik");
        // Only Retrofit sees the Dalvik name; it is put back at once so nothing later does.
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null for both mobile and Wi-Fi leaves no connected network at all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Runs the main looper until done answers true, while background threads do their part. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Gives up after 15 s; the 20 ms sleep lets background threads get on between rounds.
        for (long end = System.currentTimeMillis() + 15000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Moves the looper clock on by 100 ms, so delayed posts run too, not only due ones.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent next(Activity activity) {
        // Takes the intent off the queue; a second call returns the one after, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Makes only the web take ACTION_VIEW, as on a phone with no store app. */
    public static void browserOnly() {
        // With this on, starting an intent no activity takes fails, as on a phone.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** What a user's scroll tells a list's scroll listeners. */
    @SuppressWarnings("unchecked")
    public static void scrolled(RecyclerView list) throws Exception {
        // The list's private listeners are called directly with a 10 px scroll down; nothing
        // really scrolls.
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (RecyclerView.OnScrollListener listener : (java.util.List<RecyclerView.OnScrollListener>) listeners.get(list)) {
            listener.onScrolled(list, 0, 10);
        }
    }

    public static TextView findText(View view, String text) {
        // Depth first; the first exact match of the whole text is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static File image(File dir, String name, int width, int height) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filled blue so the picture isn't blank.
        bitmap.eraseColor(Color.BLUE);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** One touch event with a finger at each x, y pair, in the view's parent's coordinates. */
    public static boolean touch(View view, int action, float... xy) {
        // Each finger takes an x, y pair; an odd value left over is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // No meta state or buttons, precision 1 in x and y, from device 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // The event isn't kept once dispatched, so it goes back to the pool.
        event.recycle();
        return handled;
    }
}
