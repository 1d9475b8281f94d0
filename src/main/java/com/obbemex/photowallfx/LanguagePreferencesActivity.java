package com.obbemex.photowallfx;

import android.content.SharedPreferences;

import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

public class LanguagePreferencesActivity extends MyBasePreferenceActivity {

	@Override
	public void setup() {
		setTitle(R.string.language_management);
		addPreferencesFromResource(R.xml.language_management);
	}

	/**
	 * A new choice is applied to the whole app at once, and this screen is shown again in it.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		super.onSharedPreferenceChanged(prefs, key);
		if (LanguageLibrary.KEY_LANGUAGE.equals(key)) {
			LanguageLibrary.setLanguageHelperSilent(getApplicationContext(), "3");
			LanguageLibrary.setLanguageHelperSilent(this, "3");
			recreate();
		}
	}
}
