/*
 * Replaces a tile's photo by sliding the old image out and the new one in from the opposite side,
 * in one of four directions. The constructor builds a second tile for the new photo and sets the
 * offset range for the chosen direction. start() records the start time and installs a linear
 * interpolator if none was set. Each step() interpolates the offset and repositions both tiles
 * through setTilesPosition(). On completion it swaps the active image in the pool, gives the
 * original tile the new photo and resets its position. drawAnimation() paints both bitmaps clipped
 * to the original tile's rectangle.
 */
package com.obbemex.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.LinearInterpolator;

import com.obbemex.photowallfx.Photo;
import com.obbemex.photowallfx.PhotoPool;
import com.obbemex.photowallfx.PhotoTile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SlideAnimation extends IAnimation {
	
	private PhotoTile mPhotoTile;
	private PhotoTile mNewPhotoTile;
	
	private float mIPosX;
	private float mTPosX;
	private float mIPosY;
	private float mTPosY;
		
	private float mPosX;
	private float mPosY;
	private PhotoPool mPhotoPool;
	private DIRECTION mSlideDir;
	
	public enum DIRECTION{
		LEFT_TO_RIGHT,
		RIGHT_TO_LEFT,
		TOP_TO_BOTTOM,
		BOTTOM_TO_TOP;
	    
		private static Random random = new Random();
	    private static int SIZE = values().length;
	    private static final List<DIRECTION> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
	    
		/**
		 * Picks one of the four directions with equal probability.
		 */
		public static DIRECTION randomDirection(){
			return VALUES.get(random.nextInt(SIZE));
		}
	}
	
	public SlideAnimation(double duration, PhotoTile currTile, Photo newPhoto, PhotoPool pool, DIRECTION dir){
		mDuration = duration;
		mPhotoTile = currTile;		
		mNewPhotoTile = currTile.clone(newPhoto);
		
		mPhotoPool = pool;
		mSlideDir = dir;		
		setPosition();
		
	}
	
	@Override
	public void start() {
		mStart = System.currentTimeMillis();
		mState = STATE.STATE_HIDE;
		mPaused = false;
		
		if(mInterporlator == null)
			mInterporlator = new LinearInterpolator();
	}
	
	/**
	 * Only one axis moves: horizontal slides run the X offset from 0 to plus or minus the tile
	 * width, vertical ones the Y offset from 0 to plus or minus the height, and the sign sets the
	 * direction of travel.
	 */
	public void setPosition(){
		switch(mSlideDir){
		case LEFT_TO_RIGHT:
			setPosition(0, mPhotoTile.getWidth(), 0, 0);
			break;			
		case RIGHT_TO_LEFT:
			setPosition(0, -mPhotoTile.getWidth(), 0, 0);
			break;
		case TOP_TO_BOTTOM:
			setPosition(0, 0, 0, mPhotoTile.getHeight());
			break;
		case BOTTOM_TO_TOP:
			setPosition(0, 0, 0, -mPhotoTile.getHeight());
			break;				
		}		
	}
	
	/**
	 * Stores start and target offsets and resets the current offset to the start, so the next step
	 * interpolates from the beginning.
	 */
	public void setPosition(float iPosX, float tPosX, float iPosY, float tPosY){
		mIPosX = iPosX;
		mPosX = mIPosX;
		mTPosX = tPosX;
		
		mIPosY = iPosY;
		mPosY = mIPosY;
		mTPosY = tPosY;
	}

	@Override
	public void step() {
		if (!mPaused) {
			if (mPhotoTile != null) {

				// the slide runs over half of the configured duration
				oDeltaTime = (float) ((System.currentTimeMillis() - mStart) / (0.5 * mDuration));
				oDelta = Math.min(1f, mInterporlator.getInterpolation(oDeltaTime));

				// With mDuration 1000, 250 ms in gives oDeltaTime 0.5; for LEFT_TO_RIGHT on a
				// 200-pixel-wide tile, a linear interpolator puts mPosX at 100.
				mPosX = mIPosX + (mTPosX - mIPosX) * oDelta;
				mPosY = mIPosY + (mTPosY - mIPosY) * oDelta;
				
				setTilesPosition();
				
				switch (mState) {
				case STATE_HIDE:
					// Returns early through the first half of the slide, which skips the
					// completion check; STATE_REVEAL is set once oDelta reaches 0.5 or the raw
					// fraction reaches 1.
					if (oDelta < 0.5f && oDeltaTime < 1.0f)
						return;
					mState = STATE.STATE_REVEAL;					
					break;
				}					
				
				// Completion swaps the pool's active image, hands the new photo to the original
				// tile and resets its position, all before notifying the listener.
				if (oDelta >= 1.f || oDeltaTime >= 1.f) {
					mState = STATE.STATE_DONE;
					
					Object inActive = mPhotoTile.mPhoto.getImage();
					Object active = mNewPhotoTile.mPhoto.getImage();					
					mPhotoPool.replaceActiveFile(inActive, active);
					
					mPhotoTile.setPhoto(mNewPhotoTile.mPhoto);
					mPhotoTile.resetPosition();
					
					if (mListener != null)
						mListener.animationEnd();
				}
			}
		}
	}	
	
	/**
	 * The new tile starts one full tile length behind the direction of travel, so it ends where
	 * the old tile began. For LEFT_TO_RIGHT with width 200, it goes from newX - 200 to newX while
	 * the old tile moves from x to x + 200. In the vertical cases the new tile moves only along Y.
	 */
	public void setTilesPosition(){
		int x = mPhotoTile.getX();
		int y = mPhotoTile.getY();
		
		int newX = mNewPhotoTile.getX();
		int newY = mNewPhotoTile.getY();
		int newH = mNewPhotoTile.getHeight();
		int newW = mNewPhotoTile.getWidth();
		switch(mSlideDir){
		case LEFT_TO_RIGHT:
			mPhotoTile.setPosition(x + mPosX, y + mPosY);
			mNewPhotoTile.setPosition(newX - newW + mPosX, newY + mPosY);
			break;			
		case RIGHT_TO_LEFT:
			mPhotoTile.setPosition(x + mPosX, y + mPosY);
			mNewPhotoTile.setPosition(newX + newW + mPosX, newY + mPosY);
			break;
		case TOP_TO_BOTTOM:
			mPhotoTile.setPosition(x + mPosX, y + mPosY);
			mNewPhotoTile.setPosition(newX, newY - newH + mPosY);
			break;
		case BOTTOM_TO_TOP:
			mPhotoTile.setPosition(x + mPosX, y + mPosY);
			mNewPhotoTile.setPosition(newX, newY + newH + mPosY);
			break;				
		}
	}
	
	@Override
	public void drawAnimation(Canvas canvas) {
		Bitmap bmp = mPhotoTile.getBitmap();
		canvas.save();
		canvas.clipRect(mPhotoTile.getX(), mPhotoTile.getY() + OFFSET, mPhotoTile.getX() + mPhotoTile.getWidth(), mPhotoTile.getY()+ OFFSET + mPhotoTile.getHeight());
		// The clip uses getX/getY while the translation uses getPosX/getPosY, so each bitmap is
		// cut off at the tile's edges as it moves.
		canvas.translate(mPhotoTile.getPosX(), mPhotoTile.getPosY() + OFFSET);
		canvas.drawBitmap(bmp, 0, 0, null);
		canvas.restore();
		bmp = mNewPhotoTile.getBitmap();
		canvas.save();
		// both bitmaps are clipped to the original tile's bounds
		canvas.clipRect(mPhotoTile.getX(), mPhotoTile.getY() + OFFSET, mPhotoTile.getX() + mPhotoTile.getWidth(), mPhotoTile.getY()+ OFFSET + mPhotoTile.getHeight());
		canvas.translate(mNewPhotoTile.getPosX(), mNewPhotoTile.getPosY() + OFFSET);
		canvas.drawBitmap(bmp, 0, 0, null);
		canvas.restore();
	}
	
	@Override
	public boolean isMatch(PhotoTile tile){			
		return tile == mPhotoTile;
	}
}
