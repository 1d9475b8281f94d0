/*
 * Cross-fades a photo tile into a new photo over mDuration milliseconds. The constructor builds a
 * second tile from the current one with the new photo at alpha 0. start() records the start time
 * and sets a linear interpolator if none was set. Each step() moves the alpha toward 1 and applies
 * it inversely to the two tiles, which drawAnimation() paints with those alphas. On completion the
 * pool swaps the active image and the original tile takes the new photo.
 */
package com.obbemex.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import com.obbemex.photowallfx.Photo;
import com.obbemex.photowallfx.PhotoPool;
import com.obbemex.photowallfx.PhotoTile;

public class MorphingAnimation extends IAnimation {
	
	private static final String TAG = "MorphingAnimation";
	private static final int MAX_COLOR_RANGE = 255; 
	public PhotoTile mPhotoTile, mNewPhotoTile;
	
	private float mIAlpha;
	private float mTAlpha;
	private float mAlpha;
	
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private PhotoPool mPhotoPool;
	
	int mMorphingPoolPosition;
	
	public MorphingAnimation(double duration, PhotoTile currTile, Photo newPhoto, PhotoPool pool){
		mDuration = duration;
		mPhotoTile = currTile;		
		mNewPhotoTile = mPhotoTile.clone(newPhoto);
		mPhotoPool = pool;
		mNewPhotoTile.setAlpha(0.0f);
		prepareAnimation(0.f, 1.f);
		
	}
	
	private void prepareAnimation(float iAlpha, float tAlpha){
		mIAlpha = iAlpha;
		mAlpha = mIAlpha;
		mTAlpha = tAlpha;
	}
	
	@Override
	public void start() {
		mStart = System.currentTimeMillis();
		mState = STATE.STATE_HIDE;
		mPaused = false;
		

		if(mInterporlator == null)
			mInterporlator = new LinearInterpolator();
	}

	@Override
	public void step() {
		if(!mPaused){
			if(mPhotoTile != null){
				// Elapsed fraction of the duration: with mDuration 1000 and 250 ms elapsed,
				// oDeltaTime is 0.25, so a linear interpolator gives mAlpha 0.25 and the old tile
				// 0.75.
				oDeltaTime = (float)((System.currentTimeMillis() - mStart) / mDuration);
				oDelta = Math.min(1f, mInterporlator.getInterpolation(oDeltaTime));			
				mAlpha = mIAlpha + (mTAlpha-mIAlpha) * oDelta;
				try{
					// cross-fade: old tile fades out while the new one fades in
					mPhotoTile.setAlpha(1.0f-mAlpha);
					mNewPhotoTile.setAlpha(mAlpha);
					
					switch(mState){
					case STATE_HIDE:
						// Through the first half the step returns here, which also skips the
						// completion check below; oDeltaTime reaching 1 moves to STATE_REVEAL even
						// if the interpolated value lags.
						if(oDelta < 0.5f && oDeltaTime < 1.0f)
							return;
						mState = STATE.STATE_REVEAL;				
						break;				
					}
				}
				catch(NullPointerException e){
					e.printStackTrace();				
				}
				
				// Either the interpolated or the raw fraction reaching 1 ends the fade: the new
				// tile is pinned to exactly mTAlpha, the pool swaps the old image for the new one,
				// and the original tile adopts the new photo before the listener is told.
				if(oDelta >= 1.f || oDeltaTime >= 1.f){					
					mNewPhotoTile.setAlpha(mTAlpha);
					mState = STATE.STATE_DONE;
					
					Object inActive = mPhotoTile.mPhoto.getImage();
					Object active = mNewPhotoTile.mPhoto.getImage();					
					mPhotoPool.replaceActiveFile(inActive, active);
					
					mPhotoTile.setPhoto(mNewPhotoTile.mPhoto);
					if(mListener != null)
						mListener.animationEnd();
				}
			}
		}
	}

	@Override
	public void drawAnimation(Canvas canvas) {
		Bitmap bmp = mPhotoTile.getBitmap();
		canvas.save();
		canvas.translate(mPhotoTile.getX(), mPhotoTile.getY() + OFFSET);		
		// Tile alpha in 0..1 is scaled to Paint's 0..255 range and truncated, so 0.5 gives 127.
		paint.setAlpha((int) (mPhotoTile.getAlpha()*MAX_COLOR_RANGE));
		canvas.drawBitmap(bmp, 0, 0, paint);
		canvas.restore();
		
		
		bmp = mNewPhotoTile.getBitmap();
		canvas.save();
		canvas.translate(mNewPhotoTile.getX(), mNewPhotoTile.getY() + OFFSET);		
		paint.setAlpha((int) (mNewPhotoTile.getAlpha()*MAX_COLOR_RANGE));
		canvas.drawBitmap(bmp, 0, 0, paint);
		canvas.restore();
	}
	
	@Override
	public boolean isMatch(PhotoTile tile){			
		return mPhotoTile == tile;
	}
}
