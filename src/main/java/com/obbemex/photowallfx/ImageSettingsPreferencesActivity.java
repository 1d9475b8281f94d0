/*
 * Preference screen for image settings: setup loads the preferences from an XML resource and sets
 * a matching title.
 */
package com.obbemex.photowallfx;

import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

public class ImageSettingsPreferencesActivity extends MyBasePreferenceActivity {
	
	
	
	public ImageSettingsPreferencesActivity() {
	
	}
	
	@Override
	public void setup() {
	    addPreferencesFromResource(R.xml.image_settings_management);
		setTitle(R.string.image_settings_management);
		
		
	
	}
	
	
}
