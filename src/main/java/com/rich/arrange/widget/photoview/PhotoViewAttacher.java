/*
 * Attaches zoom and pan gestures to an ImageView by switching it to MATRIX scale type. It keeps
 * two matrices: baseMatrix fits the drawable into the padded area, and suppMatrix holds the user's
 * zoom and pan. Touches feed a scale detector and a gesture detector, which change suppMatrix, and
 * applyMatrix then corrects the translation and sets base × supp as the image matrix. A pre-draw
 * listener runs update again whenever the drawable or the view size changes. cleanup unhooks
 * everything and nulls imageView, which every entry point checks.
 */
package com.rich.arrange.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Adds pinch zoom and drag to an ImageView. The image is first fitted into the view (centred,
 * whole image visible); the user's zoom and pan go on top of that fit.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    /**
     * Set to null by cleanup, and every callback returns early once it is null.
     */
    private ImageView imageView;
    /**
     * The observer from construction, kept so the listener can be removed from it if it is still
     * alive.
     */
    private ViewTreeObserver observer;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix for base × supp, reused on every apply so that no new object is made per
     * touch.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();

    private OnViewTapListener onViewTapListener;
    private View.OnLongClickListener onLongClickListener;

    // What the fit was made for; a change in any of them fits again before the next draw.
    private Drawable fittedDrawable;
    private int fittedWidth;
    private int fittedHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // setImageMatrix only takes effect with the MATRIX scale type.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        observer = imageView.getViewTreeObserver();
        observer.addOnPreDrawListener(this);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // The factor is trimmed so the zoom stays within MIN_SCALE..MAX_SCALE.
                if (scale * factor < MIN_SCALE) {
                    // The zoom here is suppMatrix's own scale, relative to the fit. For example,
                    // at 2.5 a factor of 1.5 would give 3.75, so the factor is cut to 1.2, which
                    // gives exactly 3.
                    factor = MIN_SCALE / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector report the scroll and tap events that
                // follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    // Pans are ignored during a pinch, so the two gestures do not both move the
                    // image.
                    return false;
                }
                // The distances are the previous position minus the current one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null && PhotoViewAttacher.this.imageView != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongClickListener != null && PhotoViewAttacher.this.imageView != null) {
                    onLongClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.onLongClickListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops the user's zoom and pan.
     */
    public void update() {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The fit uses the area inside the padding. With MATRIX scale type, ImageView offsets the
        // drawing by the padding itself.
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        fittedDrawable = drawable;
        // The full size is stored, not the padded size, because onPreDraw compares against
        // getWidth and getHeight.
        fittedWidth = imageView.getWidth();
        fittedHeight = imageView.getHeight();

        baseMatrix.reset();
        suppMatrix.reset();
        // When any size is unknown or zero, baseMatrix stays as the identity, and onPreDraw fits
        // again once the sizes change.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Detaches from the view; the attacher does nothing afterwards.
     */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        // The listener is also removed from the view's current observer, which can differ from the
        // one obtained at construction.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        imageView.setOnTouchListener(null);
        observer = null;
        onViewTapListener = null;
        onLongClickListener = null;
        imageView = null;
    }

    @Override
    public boolean onPreDraw() {
        // Picks up a drawable loaded later (e.g. from the network) or a new view size.
        if (imageView != null && (imageView.getDrawable() != fittedDrawable
                || imageView.getWidth() != fittedWidth || imageView.getHeight() != fittedHeight)) {
            update();
        }
        // Returning true lets the current draw go ahead.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView == null) {
            return false;
        }
        // With no drawable (no portrait loaded, the view is blank) there is nothing to zoom or
        // drag, but a tap still reaches the tap listener.
        if (imageView.getDrawable() == null) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        // While zoomed in, a parent that scrolls must not take the drag away.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // The decision is made once per gesture, at the down event, based on the zoom at that
            // moment.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the ImageView's own click handling never sees these touches.
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the x scale. The pinch code scales both axes by the same factor, so this
        // stands for the zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image over the view (no empty gap on a side the image could cover, centred when it
     * is smaller), then shows base × user matrix.
     */
    private void applyMatrix() {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // rect becomes the image's bounds in view coordinates under the current matrices.
            drawMatrix.mapRect(rect);

            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            float dx = edgeShift(rect.left, rect.right, viewWidth);
            float dy = edgeShift(rect.top, rect.bottom, viewHeight);
            // The correction goes into suppMatrix, so later gestures start from the corrected
            // position.
            suppMatrix.postTranslate(dx, dy);
        }
        // Built again here because the correction changed suppMatrix after the first product.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * The shift along one axis for the image spanning start to end in a view of that size:
     * centres an image smaller than the view, else closes an empty gap at either side.
     */
    private static float edgeShift(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            // For example, an image 200 wide starting at 10 in a view 300 wide is shifted by 40,
            // which centres it at 50 to 250.
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            // An image wider than the view that starts at 20 gets -20, closing the gap on the
            // left.
            return -start;
        } else if (end < viewSize) {
            // An image that runs from -400 to 200 in a view 300 wide gets +100, closing the gap on
            // the right.
            return viewSize - end;
        }
        return 0;
    }
}
