package com.obbemex.livewallpaper;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper service whose engines draw in a frame loop: while the wallpaper is visible, each frame
 * schedules the next one on the engine's handler.
 */
public abstract class AnimationWallpaper extends WallpaperService {

	/**
	 * Time between two frames, about 25 frames a second.
	 */
	protected static final long FRAME_DELAY = 40;

	protected abstract class AnimationEngine extends Engine {
		private final Handler mHandler = new Handler();
		private boolean mVisible;
		private boolean mPaused;

		private final Runnable mIteration = new Runnable() {
			public void run() {
				iteration();
				drawFrame();
			}
		};

		@Override
		public void onDestroy() {
			super.onDestroy();
			removeAllCallBacks();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				iteration();
				drawFrame();
			} else {
				removeAllCallBacks();
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			iteration();
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			removeAllCallBacks();
		}

		/**
		 * Draws one frame of the wallpaper.
		 */
		protected abstract void drawFrame();

		/**
		 * Schedules the next frame, only while the wallpaper is visible.
		 */
		protected void iteration() {
			mHandler.removeCallbacks(mIteration);
			if (mVisible) {
				mHandler.postDelayed(mIteration, FRAME_DELAY);
			}
		}

		/**
		 * The visibility last passed to onVisibilityChanged.
		 */
		@Override
		public boolean isVisible() {
			return mVisible;
		}

		public void pause() {
			mPaused = true;
		}

		public void resume() {
			mPaused = false;
		}

		public boolean isPaused() {
			return mPaused;
		}

		/**
		 * Stops the frame loop until iteration() is called again.
		 */
		public void removeAllCallBacks() {
			mHandler.removeCallbacks(mIteration);
		}
	}
}
