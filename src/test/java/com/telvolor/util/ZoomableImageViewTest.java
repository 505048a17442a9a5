/*
 * Checks ZoomableImageView's fit, pinch zoom and edge-limited panning by feeding it synthetic
 * touch events and reading its image matrix. A 100 by 50 bitmap is laid out in a 400 by 400 view.
 * touch builds a multi-pointer event, and drag sends down, a midpoint move, an end move and up.
 */
package com.telvolor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomableImageViewTest {

    private ZoomableImageView view;
    /**
     * Advanced by 20 ms per event, so each event's time is later than the one before.
     */
    private long time;

    @Before
    public void setUp() {
        view = new ZoomableImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        // Fitting 100 px into 400 gives scale 4, so the image becomes 400 by 200 and is centered
        // with a top offset of (400 - 200) / 2 = 100.
        view.layout(0, 0, 400, 400);
    }

    private void touch(int action, float... xy) {
        // Arguments are x,y pairs, one pair per pointer, with pointer ids 0, 1 and so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int index = 0; index < count; index++) {
            properties[index] = new MotionEvent.PointerProperties();
            properties[index].id = index;
            coords[index] = new MotionEvent.PointerCoords();
            coords[index].x = xy[2 * index];
            coords[index].y = xy[2 * index + 1];
        }
        time += 20;
        view.onTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float[] matrix() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    private void drag(float fromX, float toX) {
        touch(MotionEvent.ACTION_DOWN, fromX, 100);
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100);
        touch(MotionEvent.ACTION_MOVE, toX, 100);
        touch(MotionEvent.ACTION_UP, toX, 100);
    }

    @Test
    public void fitsTheImageThenPinchZoomsAndPansWithinItsEdges() {
        assertEquals(4f, matrix()[Matrix.MSCALE_X], 0.01f);
        assertEquals(100f, matrix()[Matrix.MTRANS_Y], 0.01f);
        // At fit scale the image is as wide as the view, so a 60 px drag leaves the horizontal
        // offset at 0.
        drag(100, 160);
        assertEquals(0f, matrix()[Matrix.MTRANS_X], 0.01f);

        // Places pointer index 1 in the action bits, marking the second finger.
        int pointer = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_POINTER_DOWN | pointer, 100, 200, 300, 200);
        for (int step = 1; step <= 6; step++) {
            // The fingers spread from 200 px apart to 380 px apart in six steps of 15 px on each
            // side.
            touch(MotionEvent.ACTION_MOVE, 100 - 15 * step, 200, 300 + 15 * step, 200);
        }
        touch(MotionEvent.ACTION_POINTER_UP | pointer, 10, 200, 390, 200);
        touch(MotionEvent.ACTION_UP, 10, 200);
        assertTrue(matrix()[Matrix.MSCALE_X] > 5f);

        float left = matrix()[Matrix.MTRANS_X];
        drag(100, 130);
        // Once zoomed, a 30 px drag stays inside the edges and moves the image by exactly 30.
        assertEquals(left + 30, matrix()[Matrix.MTRANS_X], 0.01f);
        drag(100, 400);
        // A 300 px drag would pull the left edge into view, so the offset is held at 0.
        assertEquals(0f, matrix()[Matrix.MTRANS_X], 0.01f);
    }
}
