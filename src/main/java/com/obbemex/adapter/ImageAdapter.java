/*
 * Fills the shared picture grid with ImageItem cells, taking each cell's tick from the item's own
 * checked flag.
 */
package com.obbemex.adapter;

import albums.ImageItem;

import android.content.Context;

import java.util.List;

/**
 * The pictures of a device folder.
 */
public class ImageAdapter extends PictureGridAdapter<ImageItem> {

	public ImageAdapter(Context context, List<ImageItem> items) {
		super(context, items);
	}

	@Override
	protected boolean isChecked(ImageItem item) {
		return item.isChecked();
	}
}
