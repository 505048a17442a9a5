package com.telvolor.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the drawer's lists in from above and out upwards. Visibility is left to the caller.
 */
public class ViewAnimatorSlideUpDown {

    private static final long DURATION = 300;

    /**
     * Moves the view up by its own height, out of its place.
     */
    public static void slideUp(View view) {
        view.startAnimation(slide(0, -view.getHeight(), 0));
    }

    /**
     * Brings the view down into its place from one height above.
     */
    public static void slideDown(View view) {
        view.startAnimation(slide(-view.getHeight(), 0, 0));
    }

    /**
     * Slides the first count children down into place, one after the other.
     */
    public static void slideChildrenOf(ViewGroup container, int count) {
        for (int index = 0; index < count && index < container.getChildCount(); index++) {
            View child = container.getChildAt(index);
            child.startAnimation(slide(-child.getHeight(), 0, index * DURATION / 2));
        }
    }

    private static Animation slide(float fromY, float toY, long offset) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(DURATION);
        animation.setStartOffset(offset);
        return animation;
    }
}
