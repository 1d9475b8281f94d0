package com.obbemex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The names of the action bar's list, in the same row layout open and closed.
 */
public class MyAdapter extends ArrayAdapter<String> {

	public MyAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
		setDropDownViewResource(resource);
	}
}
