/*
 * Turns touch events on an ImageView into panning and pinch zoom, writing its own matrix back as
 * the view's image matrix after every event. Each move rebuilds the matrix from the copy saved
 * when the gesture began, so moves replace rather than add to each other. The finger count set on
 * the first or second pointer-down picks translation or scaling, and lifting any finger ends both.
 */
package com.talmelin.htdv2.lib;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the image with one finger and zooms it with two, through the ImageView's image matrix.
 */
public class ImageViewTouch implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spacing when the second pointer went down; the pinch scale is the current spacing
     * divided by it, so fingers going from 20 to 40 px apart give a scale of 2.
     */
    private float distance;
    private int fingers;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        ImageView view = (ImageView) v;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                matrix.set(view.getImageMatrix());
                saved.set(matrix);
                start.set(e.getX(), e.getY());
                fingers = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                distance = spacing(e);
                // A spacing of zero would make the move's division infinite, so a pinch only
                // starts when the two fingers are apart.
                if (distance > 0) {
                    saved.set(matrix);
                    mid.set((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2);
                    fingers = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (fingers == 1) {
                    matrix.set(saved);
                    matrix.postTranslate(e.getX() - start.x, e.getY() - start.y);
                } else if (fingers == 2) {
                    float scale = spacing(e) / distance;
                    matrix.set(saved);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                fingers = 0;
                break;
        }
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }
}
