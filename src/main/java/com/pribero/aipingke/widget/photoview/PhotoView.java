/*
 * Builds the image matrix from two parts. baseMatrix fits and centres the drawable in the padded
 * view and is rebuilt whenever the drawable or the size changes; suppMatrix holds the user's zoom
 * and pan on top of it. Gestures change suppMatrix, checkAndApply pulls the result back inside the
 * view's edges, and applyMatrix combines the two into drawMatrix and sets that as the image
 * matrix. Both a pinch and a double tap scale around the touch point.
 */
package com.pribero.aipingke.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView for a full-screen picture: the picture is fitted into the view and centred; a pinch
 * zooms it between 1x and 3x of that fit, a double tap switches between 1x and 2x, a drag moves a
 * zoomed picture within its edges. A single tap calls the PhotoOnclickListener and a long press
 * the view's OnLongClickListener. While zoomed it keeps drags from the pager it sits in.
 */
public class PhotoView extends ImageView {

	/**
	 * All three scales are relative to the fitted size, because they are compared with suppMatrix
	 * alone.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	/**
	 * Scratch array for Matrix.getValues, reused by getScale.
	 */
	private final float[] values = new float[9];

	private PhotoOnclickListener photoOnclickListener;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// super is called directly because this class's own setScaleType ignores every value.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Stops a pinch going further out at 3x or further in at 1x, while a pinch back
				// the other way is still allowed.
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					// Example: at 2.5x a factor of 1.5 would give 3.75. It is clamped to 3, so the
					// step applied is 3 / 2.5 = 1.2.
					float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
					float f = target / scale;
					suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
					checkAndApply();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (photoOnclickListener != null) {
					photoOnclickListener.onclick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Below 2x a double tap zooms to 2x; at 2x or more it goes back to 1x. From 1.4x
				// the step is 2 / 1.4.
				float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float f = target / scale;
				suppMatrix.postScale(f, f, e.getX(), e.getY());
				checkAndApply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A pan is ignored while a pinch runs, so two fingers only zoom.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// Scroll distances are the old position minus the new one, so they are negated to
				// move the picture with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndApply();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	public void setPhotoOnclickListener(PhotoOnclickListener photoOnclickListener) {
		this.photoOnclickListener = photoOnclickListener;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Always MATRIX: the zoom is done through the image matrix.
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture starts fitted and unzoomed.
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		if (parent != null) {
			// The pager may take drags only at fit size with one finger; zoomed in or pinching,
			// this view keeps them.
			parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * The zoom of the picture over its fitted size (1 when fitted).
	 */
	public float getScale() {
		// The X scale alone is enough because every scale applied here uses the same factor on
		// both axes, and the translations do not affect it.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void resetMatrix() {
		baseMatrix.reset();
		suppMatrix.reset();
		Drawable d = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Without a drawable, a laid-out size, or a positive intrinsic size (a colour drawable
		// reports -1), the base stays the identity.
		if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio: a 1000x500 picture in a 500x800 view is scaled by 0.5
			// and placed at y = 275.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * Keeps a zoomed picture covering the view where it can: no gap at an edge when the picture is
	 * larger than the view that way, centred when it is smaller.
	 */
	private void checkAndApply() {
		Drawable d = getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			// The same product that applyMatrix sets, used here to find where the picture lands in
			// view coordinates.
			drawMatrix.postConcat(suppMatrix);
			displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(displayRect);
			float width = getWidth();
			float height = getHeight();
			float dx = 0;
			float dy = 0;
			if (displayRect.width() <= width) {
				// Example: a 300 px wide picture at left 50 in a 500 px view moves by (500 - 300)
				// / 2 - 50 = 50, to left 100.
				dx = (width - displayRect.width()) / 2 - displayRect.left;
			} else if (displayRect.left > 0) {
				dx = -displayRect.left;
			} else if (displayRect.right < width) {
				dx = width - displayRect.right;
			}
			if (displayRect.height() <= height) {
				dy = (height - displayRect.height()) / 2 - displayRect.top;
			} else if (displayRect.top > 0) {
				dy = -displayRect.top;
			} else if (displayRect.bottom < height) {
				dy = height - displayRect.bottom;
			}
			// The correction goes into suppMatrix, so the next gesture starts from the corrected
			// position.
			suppMatrix.postTranslate(dx, dy);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}
}
