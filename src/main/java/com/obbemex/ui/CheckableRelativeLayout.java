/*
 * A RelativeLayout that implements Checkable by keeping its own checked flag and showing it
 * visually. setChecked shows or hides the child with id check and sets or clears the background
 * drawable. toggle goes through setChecked, so the flag and the visuals stay in step.
 */
package com.obbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbemex.photowallfx.R;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{ 
	private boolean mChecked;
	
	public CheckableRelativeLayout(Context ctx, AttributeSet attrs, int defStyle)
	{
		super(ctx, attrs, defStyle);
	}
	
	public CheckableRelativeLayout(Context ctx, AttributeSet attrs) 
	{
		super(ctx, attrs);
	}
	
	@Override
	public void setChecked(boolean checked)
	{
		mChecked = checked;
		// Requires a descendant with id check that is an ImageView.
		ImageView iv = (ImageView) findViewById(R.id.check);
		if (checked)
			iv.setVisibility(View.VISIBLE);
		else
			iv.setVisibility(View.GONE);
		// Passing null removes the background when the view is unchecked.
		setBackgroundDrawable(checked ? getResources().getDrawable(R.drawable.ic_checked) : null);
	}
	
	@Override
	public boolean isChecked()
	{
		return mChecked;
	}
	
	@Override
	public void toggle()
	{
		setChecked(!mChecked);
	}
}
