/*
 * Holds one tile of a photo wall: the Photo it shows, the TileSpec giving its rectangle, and
 * alpha, rotation angles, centre, rotation centre and position offsets that callers set and read.
 * clone copies that state onto a new tile for another photo. getBitmap falls back to a blank
 * bitmap with a loading caption when the photo has none, and contains hit-tests a point against
 * the spec rectangle. setPhoto and both recycle methods call Photo.recycle on the tile's current
 * photo.
 */
package com.obbemex.photowallfx;

import albums.ImageItem;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.obbemex.filters.Effects;
import com.obbemex.structure.TileSpec;

import java.io.File;

public class PhotoTile {

	private static final String TAG = "PhotoTile";
	public TileSpec mSpecs;
	float mAlpha = 1.0f;
	float mAngleX = 0.0f;
	float mAngleY = 0.0f;
	float mAngleZ = 0.0f;
	float mCenterX = 0.0f;
	float mCenterY = 0.0f;
	float mPosX = 0.0f;
	float mPosY = 0.0f;
	float mRotCenterX = 0.0f, mRotCenterY = 0.0f,
			mRotCenterZ = 0.0f;
	public Photo<?> mPhoto;

	
	public PhotoTile() {
	}

	public PhotoTile(Photo<?> newPhoto) {
		mPhoto = newPhoto;
	}

	/**
	 * mPosX and mPosY are not copied, so the copy starts at position 0,0; mSpecs is shared, not
	 * duplicated.
	 */
	public PhotoTile clone(Photo<?> newPhoto) {

		PhotoTile tile = new PhotoTile(newPhoto);
		tile.mAlpha = this.mAlpha;
		tile.mAngleX = this.mAngleX;
		tile.mAngleY = this.mAngleY;
		tile.mAngleZ = this.mAngleZ;
		tile.mCenterX = this.mCenterX;
		tile.mCenterY = this.mCenterY;
		tile.mRotCenterX = this.mRotCenterX;
		tile.mRotCenterY = this.mRotCenterY;
		tile.mRotCenterZ = this.mRotCenterZ;
		tile.mSpecs = this.mSpecs;

		return tile;
	}

	public float getmAngleX() {

		return mAngleX;
	}

	public float getmAngleY() {

		return mAngleY;
	}

	public float getmAngleZ() {

		return mAngleZ;
	}

	public void setWallSpecs(TileSpec tileSpecs) {

		mSpecs = tileSpecs;
		
	}

	public Bitmap getBitmap() {
		Bitmap bmp = mPhoto.getBitmap();
		if(bmp == null) {
			//create blank bitmap
			bmp = Bitmap.createBitmap(mSpecs.getWidth(), mSpecs.getHeight(), Bitmap.Config.ARGB_8888);
			Point p  = new Point(mSpecs.getWidth() / 2, mSpecs.getHeight() / 2);
			bmp = Effects.watermark(bmp, "Loading ...", p,  Color.WHITE, 20, 15, false);
			
		}
		return bmp;
	}

	public boolean isBitmapNullOrRecycled() {

		// False when there is no photo; true only when a photo exists and its bitmap is null or
		// recycled.
		return mPhoto == null ? false : mPhoto != null &&
				(mPhoto.mBitmap == null ||
				mPhoto.mBitmap.isRecycled()) ;
		
	}

	public void recycle() {
		
		if(mPhoto != null)
			mPhoto.recycle();
	}

	public void resetAngles() {
		
		mAngleX = 0.0f;
		mAngleY = 0.0f;
		mAngleZ = 0.0f;
	}

	public void resetPosition() {
		
		mPosX = 0.0f;
		mPosY = 0.0f;
	}

	public float getPosX() {
		
		return mPosX;
	}

	public float getPosY() {
		
		return mPosY;
	}

	public float getmCenterX() {
		
		return mCenterX;
	}

	public float getmCenterY() {
		
		return mCenterY;
	}

	public void setAlpha(float alpha) {
		
		mAlpha = alpha;
		
	}

	public void recyle() {
		
		// Acts only in that case, then drops the photo so later checks return false.
		if(isBitmapNullOrRecycled()) {
			mPhoto.recycle();
			mPhoto.mBitmap = null;
			mPhoto = null;
		}
	}

	public void setPhoto(Photo<?> photo) {
		
		// The old photo is recycled before it is replaced; passing null leaves the tile with no
		// photo.
		if(mPhoto != null) {
			mPhoto.recycle();
			mPhoto = null;
		}
		if(photo != null)
			mPhoto = photo;
	}

	public void setRotationAngles(float angleX, float angleY, float angleZ) {
		
		mAngleX = angleX;
		mAngleY = angleY;
		mAngleZ = angleZ;
	}

	public void setPosition(float posX, float posY) {
		
		mPosX = posX;
		mPosY = posY;
	}

	public int getHeight() {
		
		return mSpecs.getHeight();
	}

	public int getWidth() {
		
		return mSpecs.getWidth();
	}

	public float getAlpha() {
		
		return mAlpha;
	}
	
	public int getX() {
		return mSpecs.getX();
	}
	public int getY() {
		return mSpecs.getY();
	}

	public static String getTag() {
		return TAG;
	}
	
	public String getPath() {
		 Object image = mPhoto.getImage();
		// The path is picked by the image's runtime type: File path, ImageItem path, a Link's link
		// field, otherwise String.valueOf, which gives "null" for null.
		return image instanceof File ? ((File) image).getPath() : 
	 		image instanceof ImageItem ? ((ImageItem) image).getPath() :
	 		image instanceof DBAdapter.Link ? ((DBAdapter.Link) image).link : String.valueOf(image);
	}

	public boolean contains(int x, int y) {
		
		// Rect excludes right and bottom, so with x=10 and width 100 only x from 10 to 109 hits.
		Rect rect = new Rect(getX(), getY(), getX() + getWidth(), getY() + getHeight());
		return rect.contains(x, y);
	}


}
