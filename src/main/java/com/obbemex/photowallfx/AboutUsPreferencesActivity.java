/*
 * Gives the base preference screen its title and loads the about entries from XML.
 */
package com.obbemex.photowallfx;

import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

public class AboutUsPreferencesActivity extends MyBasePreferenceActivity {

	@Override
	public void setup() {
		setTitle(R.string.about_management);
		addPreferencesFromResource(R.xml.about_management);
	}
}
