/*
 * Preference screen that sets its title and loads the animation settings preferences from an XML
 * resource in setup.
 */
package com.obbemex.photowallfx;

import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

public class AnimationSettingsPreferencesActivity extends MyBasePreferenceActivity{

	@Override
	public void setup() {
		setTitle(R.string.animation_settings_management);
		addPreferencesFromResource(R.xml.animation_settings_management);
	}

}
