package com.zennovio.utils;

import android.view.Gravity;

import com.zennovio.R;

/**
 * Maps a popup gravity to its default slide animation; only Gravity.BOTTOM has one, any other
 * gravity yields INVALID.
 */
public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Get default animation resource when not defined by the user
     *
     * @param gravity      which is used to determine the direction of the animation
     * @param isInAnimation determine is in or out animation, value is true or false.
     * @return the resource id of animation resource
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Stays INVALID (-1) unless a case below matches, so callers must check before using it as
        // a resource id.
        int resId = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
        }
        return resId;
    }
}
