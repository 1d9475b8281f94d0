/*
 * Flips a tile's photo over in 3D and swaps in a new photo halfway through. The constructor sets
 * the first half to turn 0 to 180 degrees about Y (left/right) or X (top/bottom); step
 * interpolates the angles from the elapsed time and writes them to the tile. At half progress the
 * old photo is recycled, the new one is set and registered with the pool, and the second half
 * turns on to 360. drawAnimation applies the tile's angles with a Camera about the tile's centre;
 * at the end the angles reset and the listener is told.
 */
package com.obbemex.animation;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.view.animation.LinearInterpolator;

import com.obbemex.photowallfx.Photo;
import com.obbemex.photowallfx.PhotoPool;
import com.obbemex.photowallfx.PhotoTile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FlipAnimation extends IAnimation{

	private PhotoTile mPhotoTile;
	private DIRECTION mDirection;
	private float mAngleX;
	private float mAngleY;
	private float mAngleZ;
	private Camera mCamera = new Camera();
	private PhotoPool mPhotoPool;
	private float mIAngleX;
	private float mIAngleY;
	private float mIAngleZ;
	private float mTAngleX;
	private float mTAngleY;
	private float mTAngleZ;
	private Photo<?> mNewPhoto;

	public enum DIRECTION {
		LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, BOTTOM_TO_TOP;

		private static Random random = new Random();
		private static int SIZE = values().length;
		private static final List<DIRECTION> VALUES = Collections
				.unmodifiableList(Arrays.asList(values()));

		/**
		 * Picks uniformly from the four directions using a fixed unmodifiable list of the
		 * constants.
		 */
		public static DIRECTION randomDirection() {
			return VALUES.get(random.nextInt(SIZE));
		}
	}

	public FlipAnimation(double duration, PhotoTile photoTile,Photo<?> newPhoto, DIRECTION direction,
			PhotoPool<?> photoPool) {
		mDuration = duration;
		mNewPhoto = newPhoto;
		mPhotoTile = photoTile;
		mDirection = direction;
		mPhotoPool = photoPool;
		// Only the first half's angles are set here; the second half's come from
		// setSecondHalfRotationAngles once progress reaches 0.5.
		setFirstHalfRotationAngles();
	}

	private void setFirstHalfRotationAngles() {
		switch (mDirection) {
		case LEFT_TO_RIGHT:
			setAngles(0, 0, 0, 0, 180, 0);
			break;

		case RIGHT_TO_LEFT:

			setAngles(0, 0, 0, 0, -180, 0);

			break;
		case BOTTOM_TO_TOP:
			setAngles(0, 0, 0, 180, 0, 0);
			break;

		case TOP_TO_BOTTOM:

			setAngles(0, 0, 0, -180, 0, 0);

			break;
		default:
			break;
		}

	}

	private void setAngles(float iAngleX, float iAngleY, float iAngleZ,
			float tAngleX, float tAngleY, float tAngleZ) {
		mIAngleX = iAngleX;
		mIAngleY = iAngleY;
		mIAngleZ = iAngleZ;

		// set animation angles with initial angles
		mAngleX = mIAngleX;
		mAngleY = mIAngleY;
		mAngleZ = mIAngleZ;

		mTAngleX = tAngleX;
		mTAngleY = tAngleY;
		mTAngleZ = tAngleZ;

	}

	private void resetAngles() {
		mIAngleX = 0;
		mIAngleY = 0;
		mIAngleZ = 0;

		mAngleX = 0;
		mAngleY = 0;
		mAngleZ = 0;

		mTAngleX = 0;
		mTAngleY = 0;
		mTAngleZ = 0;

	}

	// Animation controller related methods
	@Override
	public void start() {
		mStart = System.currentTimeMillis();
		mState = STATE.STATE_HIDE;
		mPaused = false;
		if (mInterporlator == null) {
			mInterporlator = new LinearInterpolator();
		}

	}

	// Animation controller related methods
	@Override
	public void step() {
		if (mPaused || mPhotoTile == null) {
			return;
		}

		// Uses half of mDuration as the full span, so with mDuration 2000 ms the flip completes
		// after 1000 ms; Math.min keeps oDelta at or below 1 even if the interpolator overshoots.
		oDeltaTime = (float) ((System.currentTimeMillis() - mStart) / (0.5 * mDuration));
		oDelta = Math.min(1, mInterporlator.getInterpolation(oDeltaTime));

		float d = oDelta;

		mAngleX = mIAngleX + (mTAngleX - mIAngleX) * d;
		mAngleY = mIAngleY + (mTAngleY - mIAngleY) * d;
		mAngleZ = mIAngleZ + (mTAngleZ - mIAngleZ) * d;

		mPhotoTile.setRotationAngles(mAngleX, mAngleY, mAngleZ);

		switch (mState) {
		case STATE_HIDE:
			// Swaps once progress reaches half: in LEFT_TO_RIGHT the angle is then 0 + 180 * 0.5 =
			// 90, the tile seen edge-on, so the change of photo is hidden.
			if (oDelta < 0.5f && oDeltaTime < 1)
				break;
			Object inActive = mPhotoTile.mPhoto.getImage();
			Object active = mNewPhoto.getImage();

			// The old photo is recycled before the tile takes mNewPhoto; its image reference was
			// read first so the pool can still be told which file it replaces.
			mPhotoTile.mPhoto.recycle();
			mPhotoTile.setPhoto(mNewPhoto);
			 mPhotoPool.replaceActiveFile(inActive, active);
			mState = STATE.STATE_REVEAL;

			// Retargets the same progress value d onto 180..360, so at d 0.5 the angle jumps from
			// 90 to 270, also edge-on, and at d 1 it reaches 360, showing the new photo face-on.
			setSecondHalfRotationAngles();
			break;

		case STATE_REVEAL:
			break;

		default:
			break;
		}

		// Either full interpolated progress or full elapsed time ends the flip; the tile's angles
		// return to 0 before the listener is called.
		if (oDelta >= 1 || oDeltaTime >= 1) {
			mState = STATE.STATE_DONE;
			mPhotoTile.resetAngles();

			if (mListener != null) {

				mListener.animationEnd();

			}
		}

	}

	private void setSecondHalfRotationAngles() {
		switch (mDirection) {

		case LEFT_TO_RIGHT:

			// Keeps the current X and Z angles and only moves Y; the vertical directions below do
			// the same for X.
			setAngles(mAngleX, 180, mAngleZ, 0, 360, 0);

			break;

		case RIGHT_TO_LEFT:

			setAngles(mAngleX, -180, mAngleZ, 0, -360, 0);

			break;

		case BOTTOM_TO_TOP:

			setAngles(180, mAngleY, mAngleZ, 360, 0, 0);
			break;

		case TOP_TO_BOTTOM:

			setAngles(-180, mAngleY, mAngleZ, -360, 0, 0);
			break;

		default:
			break;
		}

	}

	@Override
	public void drawAnimation(Canvas canvas) {
		final Bitmap bitmap = mPhotoTile.getBitmap();

		canvas.save();
		// Moving the origin to the tile's centre, and drawing the bitmap offset by half its size,
		// makes the rotation pivot about the tile's middle.
		canvas.translate(mPhotoTile.getX() + mPhotoTile.getWidth() / 2,
				mPhotoTile.getY() + OFFSET + mPhotoTile.getHeight() / 2);

		if (bitmap != null) {
			// Saving and restoring the camera around each frame stops rotations from adding up
			// across frames; with a null bitmap nothing is drawn.
			mCamera.save();
			mCamera.rotateX(mPhotoTile.getmAngleX());
			mCamera.rotateY(mPhotoTile.getmAngleY());
			mCamera.rotateZ(mPhotoTile.getmAngleZ());
			mCamera.applyToCanvas(canvas);
			canvas.drawBitmap(bitmap, -(bitmap.getWidth() * 0.5f),
					-(bitmap.getHeight() * 0.5f), null);
			mCamera.restore();

		}
		canvas.restore();

	}

	@Override
	public boolean isMatch(PhotoTile mPhotoTile) {

		return this.mPhotoTile == mPhotoTile;
	}
}
