/*
 * Static helpers that query Android's package and activity managers. They report whether a package
 * is installed, whether a given service class is among the running services, and whether any
 * running task's base activity belongs to a package.
 */
package com.obbemex.library.app;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppsUtils {
	/**
	 * A package counts as installed when getApplicationInfo finds it; NameNotFoundException is
	 * turned into false.
	 */
	public static boolean isAppInstalled(Context context, String pkg){
	    try{
	        context.getPackageManager().getApplicationInfo(pkg, 0);
	    }
	    catch(PackageManager.NameNotFoundException e){
	        return false;
	    }
	    return true;
	}
	
	public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass){
		return isServiceRunning(context, serviceClass, Integer.MAX_VALUE);
	}
	/**
	 * maxCount caps how many running services the system returns, so a low value can miss a
	 * matching service; a null context or class gives false.
	 */
	public static boolean isServiceRunning(Context context, Class<? extends Service> serviceClass, int maxCount) {
		if (context == null || serviceClass == null)
			return false;

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(maxCount);
		for (ActivityManager.RunningServiceInfo service : services) {
			// Compares the service class's binary name (Outer$Inner) with each running service's class name.
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isApplicationRunning(Context context, String packageName){
		return isApplicationRunning(context, packageName, Integer.MAX_VALUE);
	}
	public static boolean isApplicationRunning(Context context, String packageName, int maxCount) {
		// A null or empty package name returns false before the activity manager is queried.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		} else {			
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(maxCount);
			for (ActivityManager.RunningTaskInfo task : tasks) {
				// Only each task's base activity is checked, so a package whose activity sits
				// higher in another app's task is not counted.
				if (packageName.equals(task.baseActivity.getPackageName())) { 
					return true;
				}
			}
			return false;
		}
	}
}
