/*
 * Keeps a context and one fixed toast duration, so callers can show a message in one call, given
 * either as text or as a string resource id.
 */
package com.obbemex.photowallfx;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private Context mCtx;
    private int mLength;

    public ToastHelper(Context mCtx, int mLength) {
        this.mCtx = mCtx;
        this.mLength = mLength;
    }

    public void toast(String msg) {
        Toast.makeText(mCtx, msg, mLength).show();
    }

    public void toast(int resId) {
        Toast.makeText(mCtx, mCtx.getString(resId), mLength).show();
    }

}
