/*
 * Draws the image clipped to an outline. Each draw rebuilds the path for the current size through
 * makeClipPath, clips the canvas to it, lets ImageView draw, then restores the canvas so the clip
 * does not reach later drawing.
 */
package com.pribero.aipingke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to a circle (for avatars). Subclasses can clip to
 * another shape through makeClipPath.
 */
public class RoundImageView extends ImageView {

	/**
	 * Reused on every draw. onDraw resets it before makeClipPath adds to it, because addCircle
	 * appends to whatever the path already holds.
	 */
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Fills path with the outline to draw inside, for a view of the given size: here the largest
	 * circle centred in the view.
	 */
	protected void makeClipPath(Path path, int width, int height) {
		float radius = Math.min(width, height) / 2f;
		path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// A zero size would give an empty path, which would clip away the whole image, so the
		// image is drawn unclipped instead.
		if (width == 0 || height == 0) {
			super.onDraw(canvas);
			return;
		}
		clipPath.reset();
		makeClipPath(clipPath, width, height);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
