/*
 * Holds the wall's PhotoTile list. PhotoTiles reads the list directly and locks on it while
 * building or drawing tiles.
 */
package com.obbemex.photowallfx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoTilesStorage {

    private List<PhotoTile> tiles;

    public PhotoTilesStorage() {
        tiles = new ArrayList<PhotoTile>();
    }

    public List<PhotoTile> getTiles() {
        return tiles;
    }

    /**
     * Bitmaps are released before the references are dropped.
     */
    public void clear() {
        freeMemory();
        tiles.clear();
    }

    public void add(PhotoTile tile) {
        tiles.add(tile);
    }

    public void delete(PhotoTile tile) {
        tiles.remove(tile);
    }

    /**
     * Returns the first tile that contains the point, or null if none does. The y passed in has
     * OFFSET already removed.
     */
    public PhotoTile getTileAt(int x, int y) {
        for (Iterator<PhotoTile> i = tiles.iterator(); i.hasNext();) {
            PhotoTile tile = i.next();
            if (tile.contains(x, y)) {
                return tile;
            }
        }
        return null;
    }

    /**
     * Tiles whose bitmap is already null or recycled are skipped. The others are recycled, and the
     * photo's bitmap reference is cleared.
     */
    public void freeMemory() {
        for (Iterator<PhotoTile> i = tiles.iterator(); i.hasNext();) {
            PhotoTile tile = i.next();
            if (!tile.isBitmapNullOrRecycled()) {
                tile.recycle();
                tile.mPhoto.mBitmap = null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        freeMemory();
    }
}
