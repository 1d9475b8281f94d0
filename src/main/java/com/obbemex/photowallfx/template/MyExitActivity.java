package com.obbemex.photowallfx.template;

/**
 * Base of the screens whose Back leaves the app (the main screen and the viewer opened from the
 * wallpaper); they show the full-screen ad on the way out in the lite version.
 */
public abstract class MyExitActivity extends MyActivity {
}
