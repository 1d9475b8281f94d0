/*
 * Pages through a list of pictures in a ViewPager, building a new ImageView for each page and
 * removing it when the pager drops that page. Each page's view is also the key object the pager
 * holds for it, so isViewFromObject compares identity.
 */
package com.obbemex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obbemex.photowallfx.ImageBase;
import com.obbemex.photowallfx.PhotoView;
import com.obbemex.photowallfx.R;

import java.io.File;
import java.util.ArrayList;

/**
 * One page a picture, fitted into the screen; a tap on a page shows or hides the viewer's bar.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private final PhotoView activity;
	private final ArrayList<ImageBase> images;

	public ImagePagerAdapter(PhotoView activity, ArrayList<ImageBase> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view for each page, with no reuse, so destroyItem must remove every view it gets.
		ImageView page = new ImageView(activity);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.toggle();
			}
		});
		// Glide loads the file asynchronously and shows the placeholder until the picture arrives;
		// fitCenter keeps the whole picture visible.
		Glide.with(activity).load(new File(images.get(position).getPath())).fitCenter()
				.placeholder(R.drawable.ic_place_holder).into(page);
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
