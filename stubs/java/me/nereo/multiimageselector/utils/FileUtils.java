// Stand-in for the multi-image-selector library's FileUtils: makes the temporary file a camera
// shot is saved to, and the image options the picker grid displays local files with.
package me.nereo.multiimageselector.utils;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	/**
	 * Creates an empty "multi_image_yyyyMMdd_HHmmss.jpg" file in the public pictures folder when
	 * external storage is mounted, otherwise in the app's cache folder.
	 */
	public static File createTmpFile(Context context) throws IOException {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			dir = context.getCacheDir();
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		File file = new File(dir, "multi_image_" + timeStamp + ".jpg");
		file.createNewFile();
		return file;
	}

	public static DisplayImageOptions getAvatarOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.build();
	}
}
