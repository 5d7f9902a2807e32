package com.obnetec.calligraphyname.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obnetec.calligraphyname.R;

/**
 * A bitmap over the editing area with its own position, scale and rotation; the view itself covers
 * the whole area. In edit mode it draws a border, a delete control at the top left corner and a
 * handle at the bottom right corner that scales and rotates it about its centre. A touch on the
 * bitmap selects it and drags it; a touch off it is not consumed, so the views under it get it.
 */
public abstract class OverlayView extends View {
    /**
     * State between down and up. NONE ignores moves, DRAG moves the centre, and TRANSFORM scales
     * and rotates.
     */
    public static final int NONE = 0, DRAG = 1, TRANSFORM = 2;

    public Bitmap bitmap;
    /**
     * Pose: centre in view pixels, uniform scale, and rotation in degrees, with positive values
     * turning clockwise on screen.
     */
    public float centerX, centerY, scale = 1f, rotation;
    /**
     * placed stays false until there is both a bitmap and a view size. Until then nothing is drawn
     * and a down is refused.
     */
    public boolean inEdit, placed;

    public int mode = NONE;
    public boolean wasInEdit, moved;
    public float downX, downY, lastX, lastY, startDistance, startScale, startAngle, startRotation;
    public float controlRadius;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        super(context);
        // A 14 dp touch radius for both controls, in pixels.
        controlRadius = 14 * getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        deletePaint.setColor(getResources().getColor(R.color.red_e73a3d));
        handlePaint.setColor(Color.rgb(21, 101, 192));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so the new bitmap is centred and scaled again. Rotation is kept.
        placed = false;
        place();
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap set before layout is placed here, once the size is known. Later resizes leave
        // the pose alone, because placed is already true.
        place();
    }

    /**
     * Placed once the area's size is known: centred, at most half as wide as the area.
     */
    public void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // Example: a 1080 px area and a 1000 px bitmap give 0.54. A 300 px bitmap keeps 1 and is
        // never enlarged.
        scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        placed = true;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Maps the bitmap's own pixels, centred on 0,0, to the view.
     */
    public Matrix getOverlayMatrix() {
        Matrix matrix = new Matrix();
        // The order matters: scale and rotate about the bitmap's centre at 0,0, then move that
        // centre to centerX, centerY.
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    /**
     * The corners top left, top right, bottom right and bottom left, as x, y pairs in the view.
     */
    public float[] getCorners() {
        float w = bitmap.getWidth() / 2f, h = bitmap.getHeight() / 2f;
        // Listed round the rectangle, so consecutive pairs are edges. Index 0 is the delete corner
        // and index 4 the handle.
        float[] corners = {-w, -h, w, -h, w, h, -w, h};
        getOverlayMatrix().mapPoints(corners);
        return corners;
    }

    public boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        getOverlayMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The test runs in bitmap space, so the hit area turns with the bitmap instead of being an
        // axis-aligned box.
        return Math.abs(point[0]) <= bitmap.getWidth() / 2f && Math.abs(point[1]) <= bitmap.getHeight() / 2f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!placed) {
            return;
        }
        canvas.save();
        canvas.concat(getOverlayMatrix());
        // Offset by half its size because the matrix puts 0,0 at the bitmap's centre.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, null);
        // Inside the same save, so subclasses draw in bitmap coordinates.
        drawContent(canvas);
        canvas.restore();
        // Drawn after restore, in view pixels, so the stroke width and control radius do not scale
        // or turn with the bitmap.
        if (inEdit) {
            float[] c = getCorners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 closes the last edge back at the first corner.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], controlRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Refusing the down gives up the whole gesture, so the views below receive it.
                if (bitmap == null || !placed) {
                    return false;
                }
                float[] c = getCorners();
                // The controls are checked before the bitmap because they sit on its corners,
                // partly outside it. Delete wins if the two overlap.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= controlRadius) {
                    // Consumed without setting a mode, so later moves of this gesture do nothing
                    // here.
                    onDeleteTouched();
                    return true;
                }
                if (inEdit && Math.hypot(x - c[4], y - c[5]) <= controlRadius) {
                    mode = TRANSFORM;
                    // Distance and angle of the finger from the centre at the start. Moves apply
                    // changes relative to these.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startScale = scale;
                    startRotation = rotation;
                    return true;
                }
                if (!isOnBitmap(x, y)) {
                    return false;
                }
                mode = DRAG;
                // Recorded before the select callbacks run. Whatever they do to inEdit, a tap
                // counts as a tap in edit only if the view was already in edit.
                wasInEdit = inEdit;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                onSelectTouched();
                onBringToFrontTouched();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Deltas from the previous event, so the bitmap follows the finger without a
                    // jump.
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                    // Once the finger leaves the slop around the down point, moved stays true,
                    // even if the finger comes back.
                    moved |= Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                } else if (mode == TRANSFORM) {
                    // Example: the handle grabbed 100 px from the centre at scale 1 and dragged to
                    // 150 px gives scale 1.5. The change in angle is added to the rotation.
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    rotation = startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                }
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture. A drag that never left the slop is taken as
                // a tap.
                if (mode == DRAG && wasInEdit && !moved) {
                    onTapInEdit();
                }
                mode = NONE;
                return true;
        }
        return mode != NONE;
    }

    /**
     * Draws over the bitmap, in the bitmap's own pixels centred on 0,0.
     */
    public void drawContent(Canvas canvas) {
    }

    /**
     * Runs on the up of a tap on a view already in edit. It does nothing unless overridden.
     */
    public void onTapInEdit() {
    }

    public abstract void onDeleteTouched();

    public abstract void onSelectTouched();

    public abstract void onBringToFrontTouched();
}
