package com.telvolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** The contact forms, as a finger uses them. */
final class Forms {

    private Forms() {
    }

    /** Drags the form's scroll view upwards and tells whether it scrolled. */
    static boolean scrollsOnDrag(Dialog form) {
        shadowOf(Looper.getMainLooper()).idle();
        ScrollView scroll = form.findViewById(R.id.scrollView);
        long time = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        return scroll.getScrollY() > 0;
    }
}
