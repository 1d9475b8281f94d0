package com.obbemex.photowallfx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

	/**
	 * Degrees a camera picture must turn clockwise to stand upright, from its EXIF orientation; 0
	 * when it has none.
	 */
	public static int getExifOrientation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * A new bitmap of exactly width x height, filled by the picture scaled up or down and centred,
	 * with what overflows cut off. With rotation required the picture first turns by rotation
	 * degrees; with correction it turns a further quarter when it lies across the tile (landscape
	 * in a portrait tile or the other way round).
	 */
	public static Bitmap scaleCenterCrop(Bitmap source, int width, int height, int rotation,
			boolean isCorrection, boolean isRotation) {
		int degrees = isRotation ? rotation : 0;
		boolean turned = degrees % 180 != 0;
		int srcWidth = turned ? source.getHeight() : source.getWidth();
		int srcHeight = turned ? source.getWidth() : source.getHeight();
		if (isCorrection && (srcWidth > srcHeight) != (width > height) && srcWidth != srcHeight) {
			degrees += 90;
			int w = srcWidth;
			srcWidth = srcHeight;
			srcHeight = w;
		}

		float scale = Math.max((float) width / srcWidth, (float) height / srcHeight);
		Matrix matrix = new Matrix();
		// Turn about the picture's centre, scale, then put that centre in the middle of the tile.
		matrix.postTranslate(-source.getWidth() / 2f, -source.getHeight() / 2f);
		matrix.postRotate(degrees);
		matrix.postScale(scale, scale);
		matrix.postTranslate(width / 2f, height / 2f);

		Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(dest).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return dest;
	}
}
