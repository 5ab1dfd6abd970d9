/*
 * Returns the library's single ImageLoader, initializing it once with default settings. Later
 * calls skip init, so whatever configuration ran first stays in force.
 */
package com.pribero.aipingke.util.image;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Gives the image loader, set up with the default configuration if the application has not set
 * it up yet.
 */
public class ImageLoaderConfig {

	public static ImageLoader ImageLoad(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// The application context is used so the loader holds no activity.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return imageLoader;
	}
}
