package com.obbemex.photowallfx;

import android.graphics.Bitmap;

public class Photo<T> {
    private String TAG = "Photo";
    Bitmap mBitmap;
    private int width;
    private int height;

    private T mFile;
    private String src;
    private boolean isLoadCompleted = true;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        if (mBitmap != null) {
            this.mBitmap = mBitmap;
            isLoadCompleted = true;
        } else {
            this.mBitmap = null;
            isLoadCompleted = false;
        }
    }

    public boolean isLoadCompleted() {
        return isLoadCompleted;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap  = bitmap;
    }

    public Photo() {
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public Bitmap prepareForShowingInFrame(int widthFrame, int heightFrame, Object scaleTo) {
        return null;
    }

    public T getImage() {
        return mFile;
    }

    public void setImage(T imgSource) {
        this.mFile = imgSource;
    }

    public void recycle() {
        try {
            if (!isBitmapNullOrRecycled()) {
                mBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isBitmapNullOrRecycled(){
        return (mBitmap == null) || (mBitmap.isRecycled());
    }
}
