/*
 * Gives RoundImageView a rounded rectangle as its clip outline through the makeClipPath hook.
 * Everything else, constructors included, comes from the parent.
 */
package com.pribero.aipingke.view.roundedimageview;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pribero.aipingke.widget.RoundImageView;

/**
 * ImageView with rounded corners (comment pictures, the "me" avatar). Its callers ask of it just
 * what they ask of RoundImageView, so it is that view with another outline: a rectangle whose
 * corners are rounded by 6dp instead of a circle.
 */
public class RoundedImageView extends RoundImageView {

    private static final float CORNER_RADIUS_DP = 6f;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void makeClipPath(Path path, int width, int height) {
        // The radius is in pixels, e.g. 6 dp at density 3 is 18 px, and is the same on both axes.
        // The rectangle covers the whole view, so only the corners are cut.
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }
}
