/*
 * Draws one bitmap that the user can drag with one finger and pinch to scale, and that outside
 * calls can rotate. Touch events update offsetX, offsetY and scale, while rotateBy90 and
 * nudgeRotation change rotation; each change calls invalidate, so onDraw redraws with the new
 * values. Touching the view also ends editing on the shared PhotoEditor sticker and bubble and
 * records this view's type in PhotoEditor.selectedType.
 */
package com.obnetec.calligraphyname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

public class ViewCustom extends View {
    /**
     * Copied into PhotoEditor.selectedType on each touch down; defaults to 1.
     */
    public int type = 1;

    public Bitmap bitmap ;

    public Activity activity;

    /**
     * Last touch position in unscaled units, that is screen pixels divided by scale.
     */
    public float lastX;
    public float lastY;
    public float scale = 1.0f;
    /**
     * Pan offset of the bitmap in unscaled units, summed from drag moves.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Rotation in degrees with no wrap-around; turns and nudges add up, so three right turns and
     * one left nudge give 268.
     */
    public int rotation = 0;

    public ArrayList<Point> points = new ArrayList<Point>();

    public ScaleGestureDetector scaleDetector;



    public ViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void rotateBy90(int direction) {
        if (direction > 0)
            rotation += 90;
        else rotation -= 90;
        invalidate();
    }

    public void nudgeRotation(int direction) {
        if (direction > 0)
            rotation += 2;
        else rotation -= 2;
        invalidate();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();


        if (bitmap != null) {
            // Scaling pivots on the bitmap's own centre at its unpanned position, not on the
            // view's centre.
            canvas.scale(this.scale, this.scale, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Matrix m = new Matrix();


            // preRotate then preTranslate makes the matrix translate first and rotate second, so
            // the bitmap is moved by the offset and then turned about its own centre at that new
            // place.
            m.preRotate(rotation, (offsetX + (bitmap.getWidth() / 2)), (offsetY + (bitmap.getHeight() / 2)));
            m.preTranslate(offsetX, offsetY);
            canvas.drawBitmap(bitmap, m, null);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touching this view ends editing of any sticker or text bubble
        if (PhotoEditor.activeSticker != null)
            PhotoEditor.activeSticker.setInEdit(false);
        if (PhotoEditor.activeBubble != null)
            PhotoEditor.activeBubble.setInEdit(false);




        float currX, currY;
        // The scale detector sees every event first, so it can report a pinch before the move case
        // checks isInProgress.
        scaleDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case  MotionEvent.ACTION_DOWN:
                PhotoEditor.selectedType = type ;
                setBackgroundColor(Color.rgb(255,182,7));

                // Dividing by scale keeps drags in bitmap units: at scale 2 a 40-pixel finger move
                // shifts the offset by 20, which the canvas scale draws as 40 again.
                this.lastX = event.getX() / this.scale;
                this.lastY = event.getY() / this.scale;


                Log.i("xxx", lastX +":"+lastY);

                break;

            case MotionEvent.ACTION_MOVE:
                currX = event.getX() / this.scale;
                currY = event.getY() / this.scale;

                if (!scaleDetector.isInProgress()) {
                    offsetX += currX - lastX;
                    offsetY += currY - lastY;
                    invalidate();
                }

                // The last position still updates during a pinch, so the bitmap does not jump when
                // the pinch ends.
                lastX = currX;
                lastY = currY;
                break;


            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.WHITE);
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType(Activity activity , int type) {
        this.type = type;
        this.activity = activity;
    }
    public void setBitmap(Bitmap b){
        // The old bitmap is recycled, so no other code may keep drawing it after a new one is set.
        if (bitmap != null ) {
            bitmap.recycle();
        }
        this.bitmap = b;
        points.add(new Point(PhotoEditor.frameWidth/2 , PhotoEditor.frameHeight /2 ));
    }

    // pinch gestures change the drawing scale
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors multiply: scale 1.0 with factors 1.1 and then 0.5 becomes 0.55.
            scale = scale * detector.getScaleFactor();
            Log.i("xxx",scale + "");
            invalidate();
            return true;
        }
    }
}
