/*
 * Opens a lesson through the grid as a user would and checks the step viewer. The progress bar
 * counts steps from 1 to the lesson's length, and the left and right arrows change the shown
 * bitmap and leave the activity past either end. Drag and pinch gestures move and scale the image
 * matrix. A helper builds multi-pointer motion events so the gestures reach the view.
 */
package com.talmelin.htdv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {
    /** Opens the second lesson from the grid and starts ImageActivity with the intent built there. */
    static ImageActivity open() {
        HtdActivityTest.tap(HtdActivityTest.launch().get(), 1, false).findViewById(R.id.id_go).performClick();
        // The intent started by the dialog's go button is handed to ImageActivity, so the test
        // sees the lesson the grid actually sent.
        return Robolectric.buildActivity(ImageActivity.class, HtdActivityTest.started()).setup().get();
    }

    static int pixel(ImageActivity a) {
        // Samples one pixel of the shown bitmap as a cheap fingerprint of which step is on screen.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_image)).getDrawable()).getBitmap().getPixel(20, 15);
    }

    @Test
    public void stepsThroughLessonAndLeavesAtBothEnds() {
        ImageActivity a = open();
        ProgressBar pb = a.findViewById(R.id.img_pb);
        assertEquals(HtdActivityTest.NAMES[1], ((TextView) a.findViewById(R.id.bar_title)).getText());
        // The second lesson has 3 steps, and the first one is shown with progress 1.
        assertEquals(3, pb.getMax());
        assertEquals(1, pb.getProgress());
        int first = pixel(a);
        assertEquals(0xff, first >>> 24);
        a.findViewById(R.id.img_right).performClick();
        assertEquals(2, pb.getProgress());
        assertNotEquals(first, pixel(a));
        a.findViewById(R.id.img_left).performClick();
        assertEquals(first, pixel(a));
        a.findViewById(R.id.img_right).performClick();
        a.findViewById(R.id.img_right).performClick();
        assertEquals(3, pb.getProgress());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.img_right).performClick();
        // Pressing right on the last step finishes the activity; pressing left on step 1 does too,
        // as checked below.
        assertTrue(a.isFinishing());

        a = open();
        a.findViewById(R.id.img_left).performClick();
        assertTrue(a.isFinishing());

        a = open();
        a.findViewById(R.id.bar_back).performClick();
        assertTrue(a.isFinishing());
    }

    static void touch(ImageView v, int action, float... xy) {
        // Coordinates come in x, y pairs, one pair per pointer, and each pointer's id is its pair
        // index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Pressure and size are 1 and meta state and flags are 0, so only the action and the
        // coordinates differ between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragMovesAndPinchZoomsStep() {
        ImageView img = open().findViewById(R.id.img_image);
        float[] before = new float[9];
        img.getImageMatrix().getValues(before);
        touch(img, MotionEvent.ACTION_DOWN, 10, 10);
        touch(img, MotionEvent.ACTION_MOVE, 40, 30);
        touch(img, MotionEvent.ACTION_UP, 40, 30);
        float[] dragged = new float[9];
        img.getImageMatrix().getValues(dragged);
        // Dragging from (10, 10) to (40, 30) adds 30 and 20 to the matrix's translation.
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 0.01);

        touch(img, MotionEvent.ACTION_DOWN, 50, 50);
        // The action carries pointer index 1 in its upper bits, marking the second finger as the
        // one that went down.
        touch(img, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 70, 50);
        touch(img, MotionEvent.ACTION_MOVE, 40, 50, 80, 50);
        float[] zoomed = new float[9];
        img.getImageMatrix().getValues(zoomed);
        // Fingers 20 px apart move to 40 px apart, so both scale factors double.
        assertEquals(dragged[Matrix.MSCALE_X] * 2, zoomed[Matrix.MSCALE_X], 0.01);
        assertEquals(dragged[Matrix.MSCALE_Y] * 2, zoomed[Matrix.MSCALE_Y], 0.01);
    }
}
