package com.obbemex.animation;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import com.obbemex.photowallfx.PhotoTile;
import com.obbemex.photowallfx.PhotoTiles;

public abstract class IAnimation {

	public enum STATE {
		STATE_IDLE, STATE_HIDE, STATE_REVEAL, STATE_DONE
	}

	protected STATE mState = STATE.STATE_IDLE;
	protected boolean mPaused = false; // is this animation paused
	/**
	 * Static and reset in every constructor, so each new animation picks up the current
	 * PhotoTiles.OFFSET.
	 */
	protected static int OFFSET = PhotoTiles.OFFSET;
	/**
	 * Wall-clock start in milliseconds, set by start().
	 */
	protected double mStart;

	protected  float oDelta;
	protected  float oDeltaTime;
	protected Interpolator mInterporlator;
	/**
	 * In milliseconds, compared against System.currentTimeMillis() differences.
	 */
	protected double mDuration;
	/**
	 * May be null; subclasses check before calling it.
	 */
	protected AnimationListener mListener;

	public interface AnimationListener {
		/** 
		 * animation end inform listener
		 */
		public void animationEnd();
	}
	
	public IAnimation() {
		OFFSET = PhotoTiles.OFFSET;
	}

	public abstract void start();

	public abstract void step();

	public abstract void drawAnimation(Canvas canvas);

	/**
	 * is passed in photoTile match with the photo tile in animation
	 */
	public abstract boolean isMatch(PhotoTile mPhotoTile);

	/**
	 * pause the animation
	 */
	public void pause()
	{
		mPaused = true;
	}
	
	/**
	 * resume the animation
	 */
	public void resume() {
		mPaused = false;
	}
	
	/**
	 * @return true when the animation is done
	 */
	public boolean isDone() {
		// True only once a subclass has set STATE_DONE at the end of step().
		return mState == STATE.STATE_DONE;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void setDuration(double duration) {
		mDuration = duration;
	}

	/**
	 * register listener
	 */
	public void setListener(AnimationListener listener) {
		this.mListener = listener;
	}

	/**
	 * Set interpolator to this animation  
	 */
	public void setInterpolator(Interpolator inpolator) {
		
		// Set this before start(); start() installs a LinearInterpolator only when none is set.
		this.mInterporlator = inpolator;
		
	}
	

}
