/*
 * Preference screen for image layout: setup sets its title and loads its preferences from an XML
 * resource.
 */
package com.obbemex.photowallfx;

import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

public class ImageLayoutPreferencesActivity extends MyBasePreferenceActivity {

	@Override
	public void setup() {
		setTitle(R.string.image_layout_management);
		addPreferencesFromResource(R.xml.image_layout_management);
		
	}

}
