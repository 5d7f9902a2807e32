package com.obnetec.calligraphyname.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A speech bubble over the photo with a text in it, wrapped to the bubble in the chosen font. It
 * moves, scales, rotates and deletes like a sticker; a tap on it while in edit asks to edit the
 * text.
 */
public class BubbleTextView extends OverlayView {
    /**
     * Shown until the user writes a text.
     */
    public String mStr = "Alex Example";
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public int bubbleId;
    public BubbleOperationListener operationListener;

    public BubbleTextView(Context context, int textColor, int bubbleId) {
        super(context);
        textPaint.setColor(textColor);
        this.bubbleId = bubbleId;
    }

    public void setFont(Typeface typeface) {
        textPaint.setTypeface(typeface);
        // Invalidate so the next draw rewraps the text with the new font's metrics.
        invalidate();
    }

    public void setText(String text) {
        mStr = text;
        invalidate();
    }

    public String getmStr() {
        return mStr;
    }

    /**
     * Must be set before the first touch: every callback below dereferences it without a check.
     */
    public void setOperationListener(BubbleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The text fills the middle 70% of the bubble: wrapped to that width, and made smaller until
     * its lines fit that height.
     */
    @Override
    public void drawContent(Canvas canvas) {
        // Example: a 200 by 100 bubble wraps at 140 px, starts at size 25 and shrinks by 1 until
        // the text is at most 70 px high.
        int width = (int) (bitmap.getWidth() * 0.7f);
        float size = bitmap.getHeight() / 4f;
        StaticLayout layout;
        do {
            // Post-decrement: the first pass uses height / 4 itself.
            textPaint.setTextSize(size--);
            layout = new StaticLayout(mStr, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        } while (layout.getHeight() > bitmap.getHeight() * 0.7f && size > 4);
        // The canvas origin is the bubble's centre, so this centres the text block on it.
        canvas.translate(-width / 2f, -layout.getHeight() / 2f);
        layout.draw(canvas);
    }

    @Override
    public void onDeleteTouched() {
        operationListener.onDelete();
    }

    @Override
    public void onSelectTouched() {
        operationListener.onSelected(this);
    }

    @Override
    public void onBringToFrontTouched() {
        operationListener.onBringToFront(this);
    }

    @Override
    public void onTapInEdit() {
        operationListener.onEdit(this);
    }

    public interface BubbleOperationListener {
        void onDelete();

        void onBringToFront(BubbleTextView bubble);

        void onSelected(BubbleTextView bubble);

        void onEdit(BubbleTextView bubble);
    }
}
