package com.obnetec.calligraphyname.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns bitmaps into strings that fit in shared preferences and back, and counts text for the
 * bubble text limit.
 */
public class BitmapHelper {

    /**
     * PNG keeps a sticker's transparency; the bytes are Base64 text.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // DEFAULT breaks the text into lines, and decode with DEFAULT reads them back.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The reverse of bitmapToString; null when there is no string or it holds no image.
     */
    public static Bitmap stringToBitmap(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.DEFAULT);
        // Null when the bytes hold no image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Counts characters, so a pair of surrogates such as an emoji counts once.
     */
    public static long getTextLength(CharSequence text) {
        // Example: a letter followed by an emoji has length 3 but counts as 2.
        return Character.codePointCount(text, 0, text.length());
    }
}
