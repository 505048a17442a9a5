/*
 * Lets a pinch zoom the shown image and a one-finger drag move it once it is zoomed. The gesture
 * code changes only zoomMatrix and scale. apply() then builds the matrix that is actually drawn: a
 * fit-to-view centering followed by zoomMatrix, shifted so the edges stay covered. That shift is
 * written back into zoomMatrix. apply also runs after a new drawable or a size change, so the fit
 * follows the current image and view.
 */
package com.telvolor.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x) and, once zoomed, pans with one finger. The
 * image never leaves the view's edges.
 */
public class ZoomableImageView extends ImageView {

    /**
     * Upper bound of the total zoom; the lower bound, 1, is built into the clamp in onScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * The user's zoom and pan, applied on top of the fit-to-view matrix; apply writes its edge
     * correction back here, so the next gesture starts from the position on screen.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total zoom factor applied through zoomMatrix; onScale keeps it between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * Pointer position of the previous event, so each move pans by the distance since that event.
     */
    private float lastX, lastY;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the ImageView draw with the matrix set in apply instead of fitting the
        // image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps this step's factor so scale stays within 1 to MAX_SCALE: at scale 3 a
                // factor of 2 becomes 4/3, giving 4; at scale 1.2 a factor of 0.5 becomes 1/1.2,
                // giving 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scaling about the pinch focus keeps the point under the fingers fixed on screen.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first so it can track pinches; the switch below still
        // sees the same events.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed in and not mid-pinch, so moving two fingers does not also
                // drag the image.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                }
                // Updated even when no pan happened, so the first pan after a pinch does not jump
                // by the distance the fingers moved during it.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits for the new image's size; zoomMatrix is not reset, so the current zoom carries
        // over.
        apply();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The fit depends on the view size, and apply skips its work while the width is 0; this
        // runs it again once the size is known.
        apply();
    }

    /**
     * Fits the image in the view, then zooms it, pulled back so that no gap opens at an edge.
     */
    private void apply() {
        // ImageView's own constructor sets the drawable before this class's fields exist
        Drawable drawable = getDrawable();
        // With no intrinsic width or no laid-out width there is nothing to fit yet, and the image
        // matrix stays as it was.
        if (zoomMatrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        // CENTER scales the image uniformly to fit inside the view and centers it, which is the 1x
        // state.
        matrix.setRectToRect(bounds, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        // The zoom is applied after the fit, in view coordinates, which matches the focus points
        // used in onScale.
        matrix.postConcat(zoomMatrix);
        // bounds now holds where the image would land on screen.
        matrix.mapRect(bounds);
        float dx = pull(bounds.left, bounds.right, getWidth());
        float dy = pull(bounds.top, bounds.bottom, getHeight());
        // Writing the correction into zoomMatrix too means a drag past an edge is absorbed instead
        // of building up out of sight.
        zoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift along one axis for an image spanning start to end in a view of the given
     * size. An image no larger than the view is centered: start 0, end 80, size 100 gives 10. A
     * larger image is pulled back only where a gap opens: start 20, end 420, size 300 gives -20;
     * start -200, end 250 gives 50; start -50, end 350 gives 0.
     */
    private static float pull(float start, float end, int size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
