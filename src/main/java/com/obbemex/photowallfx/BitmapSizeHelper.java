package com.obbemex.photowallfx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file no larger than needed for a destination size.
 */
public class BitmapSizeHelper {

	/**
	 * CROP fills the destination and cuts off what overflows; FIT shows the whole picture inside it.
	 */
	public enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps the picture at least as large as
	 * the destination needs under the scaling logic. Returns null when the file cannot be decoded.
	 */
	public static Bitmap getBitmapFromPath(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, scalingLogic);
		return BitmapFactory.decodeFile(path, options);
	}

	static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		float srcAspect = (float) srcWidth / srcHeight;
		float dstAspect = (float) dstWidth / dstHeight;
		// CROP keeps the side that will be cut at full need, FIT the side that touches the edge.
		boolean byWidth = (scalingLogic == ScalingLogic.CROP) ? srcAspect <= dstAspect : srcAspect > dstAspect;
		int src = byWidth ? srcWidth : srcHeight;
		int dst = Math.max(1, byWidth ? dstWidth : dstHeight);
		int sampleSize = 1;
		while (src / (sampleSize * 2) >= dst) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
