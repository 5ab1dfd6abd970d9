/*
 * Defines a source that can produce an Android bitmap given a context.
 */
package com.lecloud.skin.imageload;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage{
	Bitmap getBitmap(Context context);
}
