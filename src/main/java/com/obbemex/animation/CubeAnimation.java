/*
 * Turns a tile through 90 degrees about the Y axis while shifting it sideways, and at the end puts
 * the new photo on the tile. The constructor clones the tile with the new photo and sets the
 * target angles; init derives radii and depths from the tile width. start records the start time,
 * step moves the tile's angles and the offset dist, and draw, through transform, renders the
 * tile's bitmap with the camera rotation. When progress reaches 1 the pool swaps its active file,
 * the tile's angles reset and the new photo is set.
 */
package com.obbemex.animation;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.animation.LinearInterpolator;

import com.obbemex.photowallfx.Photo;
import com.obbemex.photowallfx.PhotoPool;
import com.obbemex.photowallfx.PhotoTile;

public class CubeAnimation extends IAnimation {
	Matrix mMatrix;
	float[] mPoints;

	private Camera mCamera;
	private float mAngleX, mAngleY;
	private float mIAngleX, mTAngleX;
	private float mAngleZ;
	private float mIAngleY, mTAngleY;
	private float mIAngleZ, mTAngleZ;
	private float mRadRatio;
	private float mAngleRatio;
	private float mInnerRadius;
	private int counter;
	float mCullPassAngle, mCullFailAngle;
	static final float SQRT2 = (float) Math.sqrt(2);

	// Note that PI/ 4 is the baseline, so positive values add to that, negative
	// subract.
	static final float PI4 = (float) Math.PI / 4;
	/**
	 * Static, so every CubeAnimation shares one value and each init overwrites it with its own
	 * tile's width times sqrt(2) over 2.
	 */
	private static float mOuterRadius = 0;
	private float mCenterZ;
	private float mCenterY;
	private float mCenterX;
	private PhotoTile mPhotoTile;
	private PhotoTile mNewPhotoTile;
	private PhotoPool mPhotoPool;
	private float dist;

	public CubeAnimation(double duration,PhotoTile photoTile,Photo newPhoto,PhotoPool photoPool) {
		
			mMatrix = new Matrix();
			mPoints = new float[4];
			counter = 0;

			mCamera = new Camera();
			mPhotoTile = photoTile;
			// The clone only carries the incoming photo until the end of step, where its photo is
			// moved onto the real tile.
			mNewPhotoTile =  mPhotoTile.clone(newPhoto);
			mPhotoPool = photoPool;
			this.mDuration = duration;
			mCenterX = photoTile.getWidth() / 2;
			mCenterY = photoTile.getHeight() / 2;
			dist = photoTile.getWidth();
				// Rotation runs from 0 to 90 degrees about Y only; X and Z stay at 0.
				setAngles(0, 0, 0, 0, 90, 0);
			init();
	}
	

	private void init() {

		final int tw = mPhotoTile.getWidth();
		// 1.570796 is pi/2, so tile width times this ratio is pi/2, and computeCurrentDepthZ(pi/2)
		// gives cos(0) times half the width; for a 200 px tile mCenterZ is 100.
		mRadRatio = 1.570796f / mPhotoTile.getWidth();
		mAngleRatio = 90.0f / tw;
		mInnerRadius = tw * 0.5f;
		mOuterRadius = mInnerRadius * SQRT2;
		mCenterZ = computeCurrentDepthZ(Math.abs(tw * mRadRatio));
		float depth = computeCurrentDepthZ2(PI4);
		mCullPassAngle = (float) Math.toDegrees(Math.acos(mInnerRadius
				/ (mInnerRadius + 576.0f)));

		mCullFailAngle = (float) Math.toDegrees(Math.acos(mInnerRadius
				/ (depth + 576.0f)));
	}

	private void setAngles(float angleX, float angleY, float angleZ,
			float tAngleX, float tAngleY, float tAngleZ) {
		mIAngleX = angleX;
		mIAngleY = angleY;
		mIAngleZ = angleZ;

		// set animation angles with initial angles
		mAngleX = mIAngleX;
		mAngleY = mIAngleY;
		mAngleZ = mIAngleZ;
		

		mTAngleX = tAngleX;
		mTAngleY = tAngleY;
		mTAngleZ = tAngleZ;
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

	@Override
	public void step() {
		if (mPaused || mPhotoTile == null) {
			return;
		}
		// Progress uses half of mDuration, so the turn finishes in half the set time; with
		// mDuration 1000 ms, 250 ms gives oDeltaTime 0.5.
		oDeltaTime = (float) ((System.currentTimeMillis() - mStart) / (0.5 * mDuration));
		oDelta = Math.min(1, mInterporlator.getInterpolation(oDeltaTime));

		float d = oDelta;

		mAngleX = mIAngleX + (mTAngleX - mIAngleX) * d;
		mAngleY = mIAngleY + (mTAngleY - mIAngleY) * d;
		mAngleZ = mIAngleZ + (mTAngleZ - mIAngleZ) * d;

		// The sideways offset grows in step with progress, from 0 to one full tile width at the
		// end.
		dist = 0 + mPhotoTile.getWidth() * d;

			mPhotoTile.setRotationAngles(mAngleX, mAngleY, mAngleZ);

			switch (mState) {
			case STATE_HIDE:
				// Moves to STATE_REVEAL once progress reaches half; no photo changes here, the
				// swap waits until the finishing block below.
				if (oDelta < 0.5f && oDeltaTime < 1)
					break;
				mState = STATE.STATE_REVEAL;
				break;

			case STATE_REVEAL:
				break;

			default:
				break;
			}

			if (oDelta >= 1 || oDeltaTime >= 1) {
				mState = STATE.STATE_DONE;
				
				Object active = mPhotoTile.mPhoto.getImage();
				Object inActive = mNewPhotoTile.mPhoto.getImage();
				
				// The old image goes first and the incoming one second, then the tile's angles are
				// reset before it takes the new photo, so the new photo appears unrotated.
				mPhotoPool.replaceActiveFile(active, inActive);
				mPhotoTile.resetAngles();
				mPhotoTile.setPhoto(mNewPhotoTile.mPhoto);
			}
			
	}


	@Override
	public boolean isMatch(PhotoTile mPhotoTile) {
		return mPhotoTile == this.mPhotoTile;
	}


	/**
	 * Pushes the camera back by mCenterZ, shifts the canvas by dist plus half the width, then
	 * rotates; the order matters because Camera and Canvas transforms compose in call order.
	 */
	void transform(Canvas canvas, float degrees) {
		float centerX = mCenterX;
		float centerY = mCenterY;
		final Camera camera = mCamera;

		camera.translate(0.0f, 0.0f, mCenterZ);
		canvas.translate(dist+centerX, centerY);
		camera.rotateY(degrees);

		// mInnerRadius is half the tile width, so the else branch runs only for a tile of width 0.
		if (mInnerRadius != 0) {
			camera.translate(0.0f, 0.0f, -mInnerRadius);
			camera.applyToCanvas(canvas);
			canvas.translate(-centerX, -centerY);
		} else {

			camera.applyToCanvas(canvas);
			canvas.translate(-centerX, -centerY);

			 canvas.translate(centerX, centerY + dist);

			camera.rotateX(-degrees);

		}

	}

	public void draw(Canvas canvas) {

		final Bitmap bitmap = mPhotoTile.getBitmap();
		// Reads the angle stored on the tile by step rather than this object's own mAngleY, so the
		// drawing follows whatever the tile currently holds.
		float degrees = mPhotoTile.getmAngleY();

		mCamera.save();
		canvas.save();
		canvas.translate(mPhotoTile.getX(), mPhotoTile.getY() + OFFSET);
		transform(canvas, degrees);
		canvas.drawBitmap(bitmap, 0, 0, null);
		mCamera.getMatrix(mMatrix);

		mCamera.restore();
		canvas.restore();

	}

	/**
	 * At theta equal to PI4 the cosine is 1, so init gets back mOuterRadius itself.
	 */
	float computeCurrentDepthZ2(float theta /* radians */) {
		return mOuterRadius * (float) Math.cos(theta - PI4);
	}

	/**
	 * Computes the depth of the front/back faces at the current angle. Alls
	 * values are in pixels.
	 * 
	 * @param theta
	 *            angle to check in radians
	 * @return absolute depth in pixels.
	 */
	float computeCurrentDepthZ(float theta /* radians */) {

		float oradius = 0.5f * mPhotoTile.getWidth();
		return (float) Math.cos(theta - 1.570796f) * oradius;
	}


	@Override
	public void drawAnimation(Canvas canvas) {
		draw(canvas);
		
	}
}
