package com.obbemex.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;

import com.obbemex.photowallfx.R;

public class VersionPreference extends Preference
{
    public VersionPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setVersionTitle(context);
    }

    public VersionPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setVersionTitle(context);
    }

    public VersionPreference(Context context)
    {
        super(context);
        setVersionTitle(context);
    }

    public void setVersionTitle(Context context)
    {
    	try
        {
            // Flag 0 asks for basic package info, which already includes versionName and
            // versionCode.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String summary = context.getString(R.string.copyright);
            // The app name is read from the library module's resources, not from this app's R.
            String appName = getContext().getString(com.obbemex.library.R.string.app_name);
            // For example, name Foo, versionName 1.2 and versionCode 7 give the title Foo v1.2_7.
            setTitle(appName + " v" + pInfo.versionName + "_" + pInfo.versionCode);
            setSummary(summary);
        }
    	catch(PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        } 
    	catch (Exception e)
        {
            e.printStackTrace();
        } 
    }
}
