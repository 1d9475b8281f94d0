package com.obbemex.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Colour effects for the wall's photos, and text written onto a bitmap.
 */
public class Effects {

	public enum TYPE {
		NONE, GRAYSCALE, SEPIA, INVERT
	}

	/**
	 * The picture with the effect applied, as a new bitmap; NONE returns it as it is.
	 */
	public static Bitmap applyEffects(Bitmap src, TYPE type) {
		ColorMatrix matrix = new ColorMatrix();
		switch (type) {
		case GRAYSCALE:
			matrix.setSaturation(0);
			break;
		case SEPIA:
			matrix.setSaturation(0);
			ColorMatrix tint = new ColorMatrix();
			tint.setScale(1f, 0.95f, 0.82f, 1f);
			matrix.postConcat(tint);
			break;
		case INVERT:
			matrix.set(new float[] {
					-1, 0, 0, 0, 255,
					0, -1, 0, 0, 255,
					0, 0, -1, 0, 255,
					0, 0, 0, 1, 0 });
			break;
		default:
			return src;
		}
		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(dest).drawBitmap(src, 0, 0, paint);
		return dest;
	}

	/**
	 * A copy of src with text written at location (the text's start on its baseline), in the given
	 * colour and alpha and size in pixels, underlined if asked.
	 */
	public static Bitmap watermark(Bitmap src, String text, Point location, int color, int alpha,
			int size, boolean underline) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setTextSize(size);
		paint.setUnderlineText(underline);
		canvas.drawText(text, location.x, location.y, paint);
		return result;
	}
}
