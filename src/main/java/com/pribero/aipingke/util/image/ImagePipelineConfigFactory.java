/*
 * Builds Fresco's pipeline configuration once and hands out that same object afterwards. The
 * context of the first call decides the cache location; later contexts are ignored.
 */
package com.pribero.aipingke.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's image pipeline set-up: RGB_565 bitmaps, downsampling, and a disk cache in the app's
 * cache folder.
 */
public class ImagePipelineConfigFactory {

	private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
	/**
	 * 40 MiB: 40 x 1024 x 1024 = 41,943,040 bytes of disk cache.
	 */
	private static final long MAX_DISK_CACHE_SIZE = 40L * 1024 * 1024;

	private static ImagePipelineConfig sImagePipelineConfig;

	public static ImagePipelineConfig getImagePipelineConfig(Context context) {
		if (sImagePipelineConfig == null) {
			// The folder sits under the app's cache directory, which the system may clear when
			// storage runs low.
			DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
					.setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
					.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
					.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
					.build();
			sImagePipelineConfig = ImagePipelineConfig.newBuilder(context)
					.setBitmapsConfig(Bitmap.Config.RGB_565)
					.setDownsampleEnabled(true)
					.setMainDiskCacheConfig(diskCacheConfig)
					.build();
		}
		return sImagePipelineConfig;
	}
}
