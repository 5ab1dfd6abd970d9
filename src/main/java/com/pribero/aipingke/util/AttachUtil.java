/*
 * Decides from the first visible child whether an AbsListView is scrolled to its very top; a null
 * list or one with no children counts as being at the top.
 */
package com.pribero.aipingke.util;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list sits at its top edge, so a drag layout above it may take the touch.
 */
public class AttachUtil {

    /**
     * True when the list is empty or its first item is shown with its top at the list's top.
     */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView != null && listView.getChildCount() > 0) {
            if (listView.getFirstVisiblePosition() > 0) {
                return false;
            }
            View first = listView.getChildAt(0);
            // At the top, the first child starts at the top padding, so any scroll moves it above
            // that line.
            return first.getTop() >= listView.getPaddingTop();
        }
        return true;
    }
}
