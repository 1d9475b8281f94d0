/*
 * Chooses and builds the tile transition effect that replaces a tile's photo with a new one from
 * the pool. ANIM_TYPE names each effect and can pick one at random; getAnimation maps a type to a
 * FlipAnimation, SlideAnimation or MorphingAnimation, passing along the duration, tile, new photo
 * and pool. ANIM_SET offers random picks restricted to the flip group or the slide group, or the
 * single fade effect.
 */
package com.obbemex.animation;

import com.obbemex.photowallfx.Photo;
import com.obbemex.photowallfx.PhotoPool;
import com.obbemex.photowallfx.PhotoTile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AnimationController {
	
	public enum ANIM_TYPE {
		MORPHING, LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM, 
		BOTTOM_TO_TOP,SLIDE_LEFT_TO_RIGHT, SLIDE_RIGHT_TO_LEFT, SLIDE_TOP_TO_BOTTOM, SLIDE_BOTTOM_TO_TOP;
		
		private static Random random = new Random();
        private static int SIZE = values().length;
        /**
         * Fixed, unmodifiable snapshot of all nine constants, so randomAnimation picks each with
         * equal odds of 1 in 9.
         */
        private static final List<ANIM_TYPE> VALUES = Collections.unmodifiableList(Arrays.asList(values()));
		
        public static ANIM_TYPE randomAnimation() {
            return VALUES.get(random.nextInt(SIZE));
        }

	}
	
	
	/**
	 * Plain int codes for the effect groups; they are separate from the ANIM_SET enum and its
	 * ordinal values do not line up with them (FADE is ordinal 0, while ANIM_SET_FADE is 2).
	 */
	public static final int ANIM_SET_FLIP = 0;
	public static final int ANIM_SET_SLIDE = 1;
	public static final int ANIM_SET_FADE = 2;
	public static final int ANIM_SET_RANDOM = 3;
	
	
	public enum ANIM_SET
	{
		
		FADE, SLIDE, FLIP;
		
		/**
		 * Each array holds the four directional variants of one group, so getRandomFlip and
		 * getRandomSlide draw uniformly from just that group and never return MORPHING.
		 */
		private static ANIM_TYPE FLIP_ANIMATION[] = { ANIM_TYPE.LEFT_TO_RIGHT, ANIM_TYPE.RIGHT_TO_LEFT, ANIM_TYPE.TOP_TO_BOTTOM, ANIM_TYPE.BOTTOM_TO_TOP };
		private static ANIM_TYPE SLIDE_ANIMATION[] = { ANIM_TYPE.SLIDE_LEFT_TO_RIGHT, ANIM_TYPE.SLIDE_RIGHT_TO_LEFT, ANIM_TYPE.SLIDE_TOP_TO_BOTTOM, ANIM_TYPE.SLIDE_BOTTOM_TO_TOP };
		private static int FLIP_LENGTH = FLIP_ANIMATION.length;
		private static int SLIDE_LENGTH = SLIDE_ANIMATION.length;
		private static Random random = new Random();
		
		public static ANIM_TYPE getRandomSlide()
		{
			int next = random.nextInt(SLIDE_LENGTH);
			return SLIDE_ANIMATION[next];
		}
		
		public static ANIM_TYPE getRandomFlip()
		{
			int next = random.nextInt(FLIP_LENGTH);
			return FLIP_ANIMATION[next];
		}
		
		public static ANIM_TYPE getFade()
		{
			return ANIM_TYPE.MORPHING;
		}
	}

	/**
	 * select a random animation effect
	 */
	public static IAnimation getRandomAnimation( Double duration,PhotoTile mPhotoTile,Photo<?> newPhoto,PhotoPool<?> mPhotoPool) {

		// Because MORPHING is one of nine equally likely types, about one call in nine yields a
		// morphing effect, four in nine a flip and four in nine a slide.
		ANIM_TYPE mAnimType = ANIM_TYPE.randomAnimation();
		return getAnimation(duration, mPhotoTile, newPhoto, mPhotoPool, mAnimType);
	}

	/**
	 * pick up an animation effect depending on anim type
	 */
	public static IAnimation getAnimation(Double duration,PhotoTile mPhotoTile,
			Photo<?> newPhoto, PhotoPool<?> mPhotoPool, ANIM_TYPE mAnimType)
	{
		IAnimation mAnimation = null;
		
		// Every current ANIM_TYPE constant has a case, so null comes back only if a constant is
		// added without one; a null mAnimType makes the switch throw NullPointerException.
		switch (mAnimType) {

		case BOTTOM_TO_TOP:
			mAnimation = new FlipAnimation(duration, mPhotoTile, newPhoto,
					FlipAnimation.DIRECTION.BOTTOM_TO_TOP, mPhotoPool);
			break;
		// SlideAnimation takes the pool before the direction, whereas FlipAnimation takes the
		// direction before the pool.
		case SLIDE_BOTTOM_TO_TOP:
			mAnimation = new SlideAnimation(duration, mPhotoTile, newPhoto,
					mPhotoPool, SlideAnimation.DIRECTION.BOTTOM_TO_TOP);
			break;

		case LEFT_TO_RIGHT:

			mAnimation = new FlipAnimation(duration, mPhotoTile, newPhoto,
					FlipAnimation.DIRECTION.LEFT_TO_RIGHT, mPhotoPool);

			break;
		case SLIDE_LEFT_TO_RIGHT:
			mAnimation = new SlideAnimation(duration, mPhotoTile, newPhoto,
					mPhotoPool, SlideAnimation.DIRECTION.LEFT_TO_RIGHT);
			
			break;

		case RIGHT_TO_LEFT:

			mAnimation = new FlipAnimation(duration, mPhotoTile, newPhoto,
					FlipAnimation.DIRECTION.RIGHT_TO_LEFT, mPhotoPool);

			break;

		case SLIDE_RIGHT_TO_LEFT:
			mAnimation = new SlideAnimation(duration, mPhotoTile, newPhoto,
					mPhotoPool, SlideAnimation.DIRECTION.RIGHT_TO_LEFT);
			break;

		case TOP_TO_BOTTOM:
			mAnimation = new FlipAnimation(duration, mPhotoTile, newPhoto,
					FlipAnimation.DIRECTION.TOP_TO_BOTTOM, mPhotoPool);
			break;

		case SLIDE_TOP_TO_BOTTOM:
			mAnimation = new SlideAnimation(duration, mPhotoTile, newPhoto,
					mPhotoPool, SlideAnimation.DIRECTION.TOP_TO_BOTTOM);
			break;

		case MORPHING:
			mAnimation = new MorphingAnimation(duration, mPhotoTile, newPhoto,
					mPhotoPool);
			break;

		default:
			break;
		}
		
		return mAnimation;
	}

}
