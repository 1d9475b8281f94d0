/*
 * Splash screen activity that supplies PhotoWallSettings as the activity class to start.
 */
package com.obbemex.photowallfx;

import com.obbemex.houseads2.activities.ISplashScreenActivity;

public class SplashScreenActivity extends ISplashScreenActivity {

    @Override
    public Class getActivityToStart() {
        return PhotoWallSettings.class;
    }
}
