package com.obbemex.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Host part. Robolectric never attaches a wallpaper engine to a window, so the engine's preview
 * state and its surface come from here: isPreview() answers {@link #preview}, and the surface is a
 * bitmap of the size the engine is given, into which its frames are drawn.
 */
@Implements(WallpaperService.Engine.class)
public class ShadowWallpaperEngine {
	public static boolean preview;
	private static BitmapSurface surface;

	/** The surface every engine draws into from now on, width x height pixels. */
	public static Bitmap newSurface(int width, int height) {
		surface = new BitmapSurface(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		return surface.bitmap;
	}

	public static int framesPosted() {
		return surface == null ? 0 : surface.posted;
	}

	@Resetter
	public static void reset() {
		preview = false;
		surface = null;
	}

	@Implementation
	protected boolean isPreview() {
		return preview;
	}

	@Implementation
	protected SurfaceHolder getSurfaceHolder() {
		return surface;
	}

	static class BitmapSurface implements SurfaceHolder {
		final Bitmap bitmap;
		int posted;

		BitmapSurface(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			posted++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
