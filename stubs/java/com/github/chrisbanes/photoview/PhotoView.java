package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library: an ImageView that zooms by pinching and by double taps,
 * between 1 and its maximum scale.
 */
public class PhotoView extends ImageView {
    private float mediumScale = 1.75f;
    private float maximumScale = 3f;
    private float scale = 1f;
    private boolean allowParentInterceptOnEdge = true;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(scale < mediumScale ? mediumScale : scale < maximumScale ? maximumScale : 1f);
                return true;
            }
        });
    }

    /**
     * The stub takes this value without checking that the zoom levels still rise, while the
     * library throws when they do not.
     */
    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setAllowParentInterceptOnEdge(boolean allow) {
        this.allowParentInterceptOnEdge = allow;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        // The stub clamps the scale to the range 1 to maximumScale and fixes the minimum at 1,
        // while the library throws IllegalArgumentException for a scale out of range.
        this.scale = Math.max(1f, Math.min(maximumScale, scale));
        setScaleX(this.scale);
        setScaleY(this.scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        if (getParent() != null && (scale > 1f || !allowParentInterceptOnEdge)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
