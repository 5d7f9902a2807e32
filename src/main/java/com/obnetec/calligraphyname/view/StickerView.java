/*
 * Adds nothing to OverlayView's drawing and forwards its delete, select and bring-to-front hooks
 * to one listener. A tap in edit does nothing more, because onTapInEdit is not overridden.
 */
package com.obnetec.calligraphyname.view;

import android.content.Context;

/**
 * A sticker over the photo, moved, scaled, rotated and deleted as OverlayView describes.
 */
public class StickerView extends OverlayView {
    public StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    /**
     * Must be set before the first touch on the sticker, since each hook calls the listener
     * without a null check.
     */
    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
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

    public interface StickerOperationListener {
        void onDelete();

        void onSelected(StickerView sticker);

        void onBringToFront(StickerView sticker);
    }
}
