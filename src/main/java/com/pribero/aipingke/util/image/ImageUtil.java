/*
 * Shrinks a bitmap in two passes. First it lowers JPEG quality by how many times the encoded size
 * exceeds limtSize KB. Then it decodes the re-encoded bytes with an inSampleSize taken from the
 * width and height limits.
 */
package com.pribero.aipingke.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/**
	 * 质量压缩方法
	 * 
	 * @param image
	 * @param limtWidth
	 * @param limtHeight
	 * @param limtSize 单位KB
	 * @return
	 */
	public static Bitmap compress(Bitmap image, int limtWidth, int limtHeight, int limtSize) {
		Bitmap bitmap;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Integer ratio of encoded bytes to the limit. For example, 500 KB against a 100 KB limit
		// gives 5, so quality drops to 100/5 = 20; a ratio of 0 or 1 keeps quality at 100.
		int perSize = baos.toByteArray().length / (limtSize * 1024);
		if (perSize > 1) {
			options = options / perSize;
			baos.reset();// 重置baos即清空baos

			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options(); // 先只读取图片尺寸
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = limtHeight;
		float ww = limtWidth;
		int be = 1;// be=1表示不缩放
		// Example: 2000x1000 with 500x500 limits gives ratios 4 and 2; since 4 > 2, be = 2, the
		// smaller factor.
		if (w / ww > h / hh) {// 取宽高两个比例中较小的一个
			be = (int) (h / hh);
		} else {
			be = (int) (w / ww);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// A fresh stream is needed because the bounds-only decode already read the first one.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		return bitmap;
	}
}
