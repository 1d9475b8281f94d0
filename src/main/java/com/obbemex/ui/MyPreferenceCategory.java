/*
 * A PreferenceCategory that uses its own header layout. Each of the four constructors calls the
 * matching super constructor and then setColor, which sets the layout resource to
 * preference_category_layout.
 */
package com.obbemex.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.obbemex.photowallfx.R;

public class MyPreferenceCategory extends 
PreferenceCategory
{
	/**
	 * The four-argument super constructor with defStyleRes is only available from Lollipop on, as
	 * the TargetApi annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        setColor(context);
    }
	
	public MyPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setColor(context);
    }
	
	public MyPreferenceCategory(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setColor(context);
    }
	
	public MyPreferenceCategory(Context context)
    {
        super(context);
        setColor(context);
    }
	
    /**
     * Called after super, so this layout replaces the one the superclass set up from its
     * attributes.
     */
    public void setColor(Context context)
    {
    	setLayoutResource(R.layout.preference_category_layout);
    }
}
