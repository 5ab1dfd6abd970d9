/*
 * Two thin helpers over Fresco's SimpleDraweeView: a plain load, and a load that first sets
 * per-corner rounding on the view's hierarchy.
 */
package com.pribero.aipingke.util.image;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads pictures into Fresco views.
 */
public class FrescoImgUtil {

	/**
	 * Loads the url into the view; a null url clears it.
	 */
	public static void loadImage(String url, SimpleDraweeView draweeView) {
		draweeView.setImageURI(url);
	}

	/**
	 * Loads the url with the corners rounded by the radii (pixels), clockwise from top left.
	 */
	public static void loadImage(String url, SimpleDraweeView draweeView, float topLeft, float topRight,
								 float bottomRight, float bottomLeft) {
		GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
		// The rounding is set on the view's hierarchy, so it stays for later loads into the same
		// view, including ones made through the plain loadImage.
		hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
		draweeView.setImageURI(url);
	}
}
