/*
 * Re-broadcasts the alarm's resetupdate action as a new implicit Intent through the given context,
 * so the running engine's registered receiver can rebuild the tiles and restart the flip loop.
 */
package com.obbemex.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbemex.photowallfx.LOG;

public class MyReceiver extends BroadcastReceiver{
	
	MyWallpaperService.PhotoWallEngine engine;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		LOG.log("Receiver called");
		String action = intent.getAction();
		LOG.log("Receiver called: "+action);
	
		if(action.equals("com.obbemex.photowallfx.action.resetupdate")) {
			LOG.log("com.obbemex.photowallfx.action.resetupdate get called");
			context.sendBroadcast(new Intent("com.obbemex.photowallfx.action.resetupdate"));
		}
	}
}
