package com.obbemex.photowallfx;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

/**
 * Broadcasts a reload action when files in the watched path are created, deleted or moved.
 */
public class MyFileObserver extends FileObserver {
	public static final String EVENT_RELOAD = "com.obbemex.photowallfx.action.reload";
	private Context ctx;

	public MyFileObserver(String path, Context ctx) {
		super(path);
		this.ctx = ctx;
	}

	@Override
	public void onEvent(int event, String path) {
		switch (event) {
		case FileObserver.MOVED_FROM:
		case FileObserver.MOVED_TO:
		case FileObserver.CREATE:
		case FileObserver.DELETE:
			Intent i = new Intent();
			i.setAction(EVENT_RELOAD);
			ctx.sendBroadcast(i);
			break;
		default:
			break;
		}
	}

}
