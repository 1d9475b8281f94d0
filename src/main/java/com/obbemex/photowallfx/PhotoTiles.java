/*
 * Builds and paints a wall of photo tiles onto a Canvas, for either a preview or the full
 * wallpaper surface. rebuildTiles or rebuildTilesNew first sizes the wall and picks a layout,
 * which gives the TileSpec list. The pool then supplies one image per spec, and each image is
 * decoded, cropped, optionally rotated and filtered into a PhotoTile kept in PhotoTilesStorage.
 * draw clears the canvas and paints every tile shifted down by the static OFFSET. A running flip
 * animation draws its own tile, and a black bitmap is then laid over everything at the configured
 * alpha. startFlip swaps one tile at a time in display order, and touchEvents maps a touch back to
 * a tile to open it in PhotoView.
 */
package com.obbemex.photowallfx;

import albums.ImageItem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obbemex.animation.AnimationController;
import com.obbemex.animation.IAnimation;
import com.obbemex.filters.Effects;
import com.obbemex.structure.PageLayout;
import com.obbemex.structure.PageLayoutData;
import com.obbemex.structure.TileSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class PhotoTiles {
    private static final String TAG = PhotoTiles.class.getSimpleName();
    /**
     * Duration passed to AnimationController.getAnimation for every flip that startFlip starts.
     */
    private static final double ANIM_TIME = 2000;
    /**
     * Added to tile y when drawing and subtracted from touch y. It is static, so every instance
     * shares and overwrites the same value.
     */
    public static int OFFSET = 0;

    private Context context;

    private List<TileSpec> photoSpecList = null;
    private IAnimation mAnimation;
    /**
     * 1-based display order of the tile the next flip will use. getNextTile advances it and wraps
     * it back to 1 once it passes the tile count.
     */
    private int currAnimOrder = 1;
    private PhotoPool<Object> mPhotoPool;

    private int mWidth, mHeight;
    /**
     * Full surface height given to a rebuild, before OFFSET is removed. The layer bitmap and
     * setStatusBarOffset(boolean) work from it.
     */
    private int mPreOffsetHeight;
    private Configs mConfig;
    /**
     * Polled through isRedrawNeeded. draw keeps it true only while an animation still has steps
     * left.
     */
    private boolean needsRedraw = false;

    private PhotoTilesStorage mTileStorage;
    /**
     * Black bitmap drawn over the tiles at layerPaint's alpha to darken the wall. It stays null if
     * allocation fails.
     */
    private Bitmap layer;
    private Paint paint;
    private Paint layerPaint;
    private StatusBarInfo statusBarInfo;
    private boolean isLandscape;
    /**
     * When true, new tiles skip Effects filtering.
     */
    private boolean isPreview;

    public PhotoTiles(Context context, boolean preview) {
        this.context = context;
        isPreview = preview;
        paint = new Paint();
        layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        mConfig = Configs.get(context);
        mTileStorage = new PhotoTilesStorage();

        // No tiles are built here. They come only from a later rebuildTiles or rebuildTilesNew
        // call.
        initPool();
        statusBarInfo = new StatusBarInfo();
        setStatusBarOffset();
        needsRedraw = true;
    }

    private void setStatusBarOffset() {
        // OFFSET is set here only when the option is on. Otherwise the static field keeps whatever
        // value it already holds.
        if (mConfig.isStatusBarOffset()) {
            OFFSET = statusBarInfo.getStatusBarHeight(context);
        }
    }

    private void initPool() {
        // Existing tiles are recycled and dropped before a new pool replaces the old one.
        mTileStorage.clear();
        ImageSource imageSource = ImageSource.getSelectedImageSource(context);
        mPhotoPool = new PhotoPool<Object>(imageSource);

    }

    public void createlayer() {
        try {
            // Sized to the full pre-offset height, so the overlay also covers the strip above the
            // tiles. Before any rebuild it falls back to mHeight.
            layer = Bitmap.createBitmap(mWidth, (mPreOffsetHeight > 0 ? mPreOffsetHeight : mHeight), Bitmap.Config.ARGB_8888);
            layerPaint.setAlpha(getAlphaFromPreference());
            new Canvas(layer).drawColor(Color.BLACK);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a file at reduced size. A bounds-only pass reads the dimensions, then the sample
     * size doubles while both halved sides stay at least 70. For 640x480 the scale goes 1, 2, 4
     * and stops, because 480/8 = 60 is below 70, so the image decodes at about 160x120. A missing
     * file returns null.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);

            int scale = 1;
            while (o.outWidth / scale / 2 >= 70 && o.outHeight / scale / 2 >= 70) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
        } catch (FileNotFoundException e) {
        }
        return b;
    }

    private int getAlphaFromPreference() {
        int tranparencyLevel = mConfig.getTransparency();
        int amount = getAlphaAmount(tranparencyLevel);
        LOG.log("Transparency Level: " + tranparencyLevel + " , amount: " + amount);
        return amount;
    }

    /**
     * Maps a 0-100 percent to a 0-255 alpha, truncating the fraction. 40 gives 0.4 * 255 = 102.0,
     * so 102. 100 gives 255, and 0 gives 0, which makes draw skip the overlay.
     */
    private int getAlphaAmount(int percent) {
        float alphaInFloat = (percent / 100F);
        float alphaVal = alphaInFloat * 255;
        LOG.log("Alpha In Float: " + alphaInFloat + " , alphaVal: " + alphaVal);
        int amountOfTransparency = (int) alphaVal;
        return amountOfTransparency;
    }

    // resize the tile by setting the whole width and height
    public void rebuildTiles(int width, int height) {
        // reinit must run first: it sets the sizes and photoSpecList that the pool size and the
        // new tiles depend on.
        reinit(width, height);
        mPhotoPool.reinitPool(photoSpecList.size());
        addPhotoToTiles();
        createlayer();
        needsRedraw = true;
    }

    /**
     * Unlike rebuildTiles, the layer is created before the pool here, and the pool is rebuilt from
     * whichever image source is selected now.
     */
    public void rebuildTilesNew(int width, int height) {
        reinit(width, height);
        createlayer();
        initPool();
        mPhotoPool.reinitPool(photoSpecList.size());
        addPhotoToTiles();
        needsRedraw = true;
    }

    /**
     * The order matters: mHeight must be set before setOrientation compares it with the width, and
     * isLandscape before setLayoutSpecification picks a layout. For example, h = 1920 with OFFSET
     * 72 gives mHeight 1848. Dropping mAnimation stops draw from stepping a flip whose tile has
     * just been cleared.
     */
    private void reinit(int w, int h) {
        mWidth = w;
        mPreOffsetHeight = h;
        mHeight = h - OFFSET;
        setOrientation();
        mTileStorage.clear();
        mAnimation = null;
        setLayoutSpecification();
    }

    /**
     * mHeight is recomputed from the stored pre-offset height, so toggling twice never subtracts
     * the offset twice. Tile specs are not rebuilt here, so tiles move only through OFFSET until
     * the next rebuild.
     */
    public void setStatusBarOffset(boolean isOffset) {
        needsRedraw = true;
        mHeight = mPreOffsetHeight;
        if (isOffset) {
            OFFSET = statusBarInfo.getStatusBarHeight(context);
            mHeight -= OFFSET;
        } else {
            OFFSET = 0;
        }
    }

    public boolean isRedrawNeeded() {
        return needsRedraw;
    }

    /**
     * Returns the value just assigned, which is always true.
     */
    public boolean setNeedRedraw() {
        return needsRedraw = true;
    }

    /**
     * Pairs each spec with an active photo, cycling through the photos: 5 specs and 3 photos use
     * photos 0, 1, 2, 0, 1. At least one active photo is required. The tiles lock is held
     * throughout, so the draw loops, which lock the same list, wait until every tile is added.
     */
    private void addPhotoToTiles() {
        int posImg = 0;
        List<Object> activePhotos = mPhotoPool.getActiveImageList();
        List<PhotoTile> tiles = mTileStorage.getTiles();
        synchronized (tiles) {
            for (TileSpec tileSpec : photoSpecList) {
                PhotoTile newPhotoTile = new PhotoTile(getNextPhoto(tileSpec, activePhotos.get(posImg)));
                newPhotoTile.setWallSpecs(tileSpec);
                tiles.add(newPhotoTile);
                posImg++;
                posImg %= activePhotos.size();
            }
        }
    }

    /**
     * Chooses the portrait or landscape layout from Configs, resolves LAYOUT_RANDOM to a concrete
     * layout, and asks PageLayout for tile specs at mWidth x mHeight. T only lets both enum types
     * share one variable. Any exception is printed and leaves photoSpecList as it was.
     */
    @SuppressWarnings("unchecked")
    private <T extends Enum<?>> void setLayoutSpecification() {
        PageLayout page = new PageLayout();
        try {
            T randomLayout = null;
            if (isLandscape) {// landscape
                T ln = (T) mConfig.getLandscapeLayout();
                if (ln == PageLayoutData.LAYOUT_TYPE_LANDSCAPE.LAYOUT_RANDOM)
                    ln = (T) PageLayoutData.LAYOUT_TYPE_LANDSCAPE.getRandomLayout();
                randomLayout = ln;
            } else {
                T ln = (T) mConfig.getPotraitLayout();
                if (ln == PageLayoutData.LAYOUT_TYPE.LAYOUT_RANDOM)
                    ln = (T) PageLayoutData.LAYOUT_TYPE.getRandomLayout();
                randomLayout = ln;
            }
            LOG.log(randomLayout.toString());
            photoSpecList = page.buildTilesSpec(randomLayout, mWidth, mHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTransparency() {
        layerPaint.setAlpha(getAlphaFromPreference());
        needsRedraw = true;
    }

    public void setOrientation() {
        // The comparison is strict, so a square surface counts as portrait.
        isLandscape = (mWidth > mHeight);
    }

    public void drawBlankBackground(Canvas canvas) {
        clearBackGround(canvas);
    }

    /**
     * needsRedraw stays true only while the animation still has steps. A finished or absent
     * animation clears it after this frame.
     */
    public void draw(Canvas canvas) {
        boolean isAnimation = false;
        if (mAnimation != null) {
            if (!mAnimation.isDone()) {
                mAnimation.step();
                isAnimation = true;
                needsRedraw = true;
            } else {
                needsRedraw = false;
            }
        } else {
            needsRedraw = false;
        }
        // The canvas is wiped to transparent first, so nothing from the previous frame shows
        // beneath the tiles.
        clearBackGround(canvas);
        if (isAnimation) {
            LOG.log("draw Animated Frames");
            drawAnimatedFrames(canvas);
        } else {
            LOG.log("draw Frames");
            drawFrames(canvas);
        }
        // An alpha of 0 comes from a transparency setting of 0, and then the black overlay is
        // skipped entirely.
        if (layerPaint.getAlpha() != 0) {
            if (layer != null) {
                canvas.drawBitmap(layer, 0, 0, layerPaint);

            }
        }
    }

    public void drawFrames(Canvas c) {
        List<PhotoTile> tiles = mTileStorage.getTiles();
        synchronized (tiles) {
            for (PhotoTile tile : tiles) {
                drawImage(c, tile);
            }
        }
    }

    public void drawAnimatedFrames(Canvas c) {
        List<PhotoTile> tiles = mTileStorage.getTiles();
        synchronized (tiles) {
            for (PhotoTile tile : tiles) {
                // The animated tile is left out here and drawn by the animation afterwards, so it
                // lies on top of the rest.
                if (!mAnimation.isMatch(tile)) {
                    drawImage(c, tile);
                }
            }
        }
        mAnimation.drawAnimation(c);
    }

    public void touchEvents(int x, int y) {
        if (mConfig.isDoubleTap()) {
            // Subtracting OFFSET undoes the downward shift that drawImage applies, so the touch y
            // matches tile spec coordinates.
            PhotoTile tile = mTileStorage.getTileAt(x, y - OFFSET);
            if (tile != null) {
                startPhotoView(tile);
            }
        }
    }

    /**
     * A Link sends ALBUM_TYPE CUSTOM_ALBUM with its ids, and an ImageItem sends BUILT_IN_ALBUM with
     * its path. Other images send no type, so PhotoView defaults to CUSTOM_ALBUM with no album id
     * and finishes at once. NEW_TASK is needed when context is not an Activity.
     */
    public void startPhotoView(PhotoTile tile) {
        Object obj = tile.mPhoto.getImage();
        Intent iv = new Intent(context, PhotoView.class);
        if (obj instanceof DBAdapter.Link) {
            iv.putExtra(PhotoView.ALBUM_TYPE, ImageSource.CUSTOM_ALBUM);
            iv.putExtra(PhotoView.CUSTOM_ALBUM_ID, ((DBAdapter.Link) obj).albumId);
            iv.putExtra(PhotoView.CUSTOM_LINK_ID, ((DBAdapter.Link) obj).id);
        } else if (obj instanceof ImageItem) {
            iv.putExtra(PhotoView.ALBUM_TYPE, ImageSource.BUILT_IN_ALBUM);
            iv.putExtra(PhotoView.GALLERY_FILE_PATH, ((ImageItem) obj).getPath());
        }
        // CLEAR_TASK clears any existing task for PhotoView before it starts. Android honours it
        // only together with NEW_TASK.
        iv.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        iv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(iv);
    }

    private void drawImage(Canvas c, PhotoTile tile) {
        Bitmap bitmap = tile.getBitmap();
        if (bitmap != null) {
            c.save();
            // Tile specs are relative to the area below the offset, so OFFSET is added to y here.
            c.translate(tile.mSpecs.getX(), tile.mSpecs.getY() + OFFSET);
            c.drawBitmap(bitmap, 0, 0, null);
            c.restore();
        }
    }

    private void clearBackGround(Canvas canvas) {
        // CLEAR makes drawPaint zero every pixel. The mode is set back to SRC afterwards so the
        // shared paint does not keep clearing.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(this.paint);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void clearAnimation() {
        mAnimation = null;
    }

    /**
     * Flags a redraw, then starts a flip on the next tile in display order with a random new
     * photo. If that photo has no usable bitmap, no new animation is set. Any exception, such as a
     * missing file or a broken display order, is caught and drops the current animation.
     */
    public void startFlip() {
        setNeedRedraw();
        try {
            PhotoTile t = getNextTile();
            Photo<?> photo = getNextBitmap(t.mSpecs);
            if (!photo.isBitmapNullOrRecycled()) {
                mAnimation = AnimationController.getAnimation(ANIM_TIME, t, photo, mPhotoPool, mConfig.getAnimationTypes());
                mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                mAnimation.start();
            }
        } catch (Exception e) {
            clearAnimation();
            e.printStackTrace();
        }
    }

    /**
     * Cycles through display orders 1..n. With 4 tiles it returns orders 1, 2, 3, 4, and once
     * currAnimOrder reaches 5 it resets to 1. It throws when no tile has the wanted order, and
     * also when there are no tiles at all.
     */
    private PhotoTile getNextTile() throws Exception {
        List<PhotoTile> tiles = mTileStorage.getTiles();
        if (currAnimOrder > tiles.size())
            currAnimOrder = 1;
        for (PhotoTile t : tiles) {
            if (t.mSpecs.getDisplayOrder() == currAnimOrder) {
                currAnimOrder++;
                return t;
            }
        }
        throw new Exception("Order not implemented correctly");
    }

    // get a new randomly chosen photo from the pool
    private Photo<?> getNextBitmap(TileSpec tileSpec) throws FileNotFoundException {
        Object obj = mPhotoPool.getNextRandomImageFile();
        // File and ImageItem sources are checked on disk, so a deleted image throws here and
        // startFlip skips that flip.
        if (obj instanceof File) {
            File f = (File) obj;
            if (!f.exists()) {
                throw new FileNotFoundException("Image: '" + f.getPath() + "' is missing");
            }
            return getNextPhoto(tileSpec, obj);
        } else if (obj instanceof ImageItem) {
            ImageItem ite = (ImageItem) obj;
            File f = new File(ite.getPath());
            if (!f.exists()) {
                throw new FileNotFoundException("Image: '" + f.getPath() + "' is missing");
            }
            return getNextPhoto(tileSpec, obj);
        } else
            return getNextPhoto(tileSpec, obj);
    }

    /**
     * Never throws. Decode and memory failures are printed and yield a Photo whose bitmap is null
     * but whose source is still set.
     */
    private Photo<Object> getNextPhoto(TileSpec spec, Object img) {
        Bitmap myBitmap = null;
        int rotation = 0;
        String uri = null;
        try {
            // File, ImageItem and Link sources are decoded from a path or link string and cropped
            // to the tile size. Anything else is taken as an Integer resource id, and a value of
            // the wrong type ends in the catch below.
            if (img instanceof File) {
                uri = ((File) img).getPath();
                myBitmap = BitmapSizeHelper.getBitmapFromPath(uri, spec.getWidth(), spec.getHeight(), BitmapSizeHelper.ScalingLogic.CROP);
            } else if (img instanceof ImageItem) {
                uri = ((ImageItem) img).getPath();
                myBitmap = BitmapSizeHelper.getBitmapFromPath(uri, spec.getWidth(), spec.getHeight(), BitmapSizeHelper.ScalingLogic.CROP);
            } else if (img instanceof DBAdapter.Link) {
                uri = ((DBAdapter.Link) img).link;
                myBitmap = BitmapSizeHelper.getBitmapFromPath(uri, spec.getWidth(), spec.getHeight(), BitmapSizeHelper.ScalingLogic.CROP);
            } else {
                myBitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) img);
            }

            // Only path-based sources have EXIF data to read, so resource images are never
            // rotated.
            if (uri != null && mConfig.isPhotoRotationRequired()) {
                rotation = BitmapUtils.getExifOrientation(uri);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Photo<Object> newPhoto = new Photo<Object>();
        newPhoto.setImage(img);
        if (myBitmap == null) {
            newPhoto.setBitmap(null);

        } else {
            // Scales to exactly the tile size, applying the EXIF rotation and the correction
            // options from Configs.
            Bitmap scaled = BitmapUtils.scaleCenterCrop(myBitmap, spec.getWidth(), spec.getHeight(), rotation, mConfig.isPhotoCorrectionRequired(),
                    mConfig.isPhotoRotationRequired());
            Effects.TYPE type = mConfig.getEffectType();

            // the preview gets the unfiltered image
            if (!isPreview) {
                scaled = Effects.applyEffects(scaled, type);
            }
            newPhoto.setBitmap(scaled);
        }
        return newPhoto;
    }
}
