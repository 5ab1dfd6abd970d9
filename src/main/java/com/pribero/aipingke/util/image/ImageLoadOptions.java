/*
 * Lazily built, app-wide Universal Image Loader display options. Each getter builds its options on
 * the first call and returns that same object afterwards, so every screen asking for one kind
 * shares one set.
 */
package com.pribero.aipingke.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options of the image loader for the kinds of pictures the screens show.
 */
public class ImageLoadOptions {

	private static DisplayImageOptions avatarOptions;
	private static DisplayImageOptions imgOptions;
	private static DisplayImageOptions searchShoppingOptions;

	/**
	 * Avatars: cached in memory and on disk; the view is cleared first, so a recycled row never
	 * shows the previous user's picture.
	 */
	public static DisplayImageOptions getAvatarOptions() {
		if (avatarOptions == null) {
			// EXACTLY decodes the picture down to the view's size. RGB_565 takes 2 bytes a pixel
			// instead of ARGB_8888's 4, so a 200 x 200 avatar needs 80,000 bytes instead of
			// 160,000. considerExifParams turns pictures by their EXIF rotation.
			avatarOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return avatarOptions;
	}

	/**
	 * Content pictures (news, clubs, goods): cached in memory and on disk, decoded at the view's
	 * size in RGB_565 to save memory.
	 */
	public static DisplayImageOptions getImgOptions() {
		if (imgOptions == null) {
			imgOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return imgOptions;
	}

	/**
	 * The shopping icon of the search bar: a small picture with transparency, so it keeps
	 * ARGB_8888.
	 */
	public static DisplayImageOptions getSearchShoppingOptions(Context context) {
		if (searchShoppingOptions == null) {
			// No scale type or EXIF handling is set here, so the library's defaults apply to this
			// icon.
			searchShoppingOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		return searchShoppingOptions;
	}
}
