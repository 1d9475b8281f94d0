/*
 * Base adapter for the picture grids: it holds a list of pictures, inflates or reuses a cell for
 * each position, loads the picture into it through Glide and sets the cell's checked state from
 * the subclass's isChecked.
 */
package com.obbemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbemex.photowallfx.ImageBase;
import com.obbemex.photowallfx.R;
import com.obbemex.ui.CheckableRelativeLayout;

import java.io.File;
import java.util.List;

/**
 * Grid of pictures whose cells show each picture's tick. Positions index the list as it is given.
 */
abstract class PictureGridAdapter<T extends ImageBase> extends BaseAdapter {
	private final Context context;
	private List<T> items;

	PictureGridAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	protected abstract boolean isChecked(T item);

	/**
	 * Holds the list it is given and asks the grid to redraw. Changes made to that list elsewhere
	 * show only after a later notifyDataSetChanged.
	 */
	public void changeData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		// A recycled cell still shows its old picture and tick; both are set again below on every
		// reuse.
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		// The cell's root must be a CheckableRelativeLayout holding an ImageView with id image, as
		// the casts below assume.
		T item = getItem(position);
		Glide.with(context).load(new File(item.getPath())).centerCrop().placeholder(R.drawable.ic_place_holder)
				.into((ImageView) cell.findViewById(R.id.image));
		((CheckableRelativeLayout) cell).setChecked(isChecked(item));
		return cell;
	}
}
