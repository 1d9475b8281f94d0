package com.obbemex.adapter;

import android.content.Context;

import com.obbemex.photowallfx.DBAdapter;

import java.util.List;

/**
 * The pictures of an album of the app.
 */
public class LinkAdapter extends PictureGridAdapter<DBAdapter.Link> {

	public LinkAdapter(Context context, List<DBAdapter.Link> links) {
		super(context, links);
	}

	@Override
	protected boolean isChecked(DBAdapter.Link link) {
		return link.isChecked();
	}
}
