/*
 * Item click callback with the clicked View, its position and an untyped payload.
 */
package com.pribero.aipingke.myinterface;

import android.view.View;

public interface RecycleViewItemClickListener {
    public void onItemClick(View view, int position, Object object);
}
