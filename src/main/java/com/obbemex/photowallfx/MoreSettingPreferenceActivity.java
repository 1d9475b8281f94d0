package com.obbemex.photowallfx;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import butterknife.ButterKnife;

import com.obbemex.library.languages.LanguageLibrary;
import com.obbemex.photowallfx.template.MyBasePreferenceActivity;

public class MoreSettingPreferenceActivity extends MyBasePreferenceActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.base_preference_toolbar_ads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageLibrary.setLanguageHelperSilent(this, "3");
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    public void setup() {
        setTitle(R.string.more_settings);
        addPreferencesFromResource(R.xml.more_settings_management);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference != null) {
            String key = preference.getKey();
            if (key != null) {
                if (key.equals("mImageSource")) {
                    startActivity(new Intent(this, ImageSourcePreferencesActivity.class));
                } else if (key.equals("mImageLayout")) {
                    startActivity(new Intent(this, ImageLayoutPreferencesActivity.class));
                } else if (key.equals("mWallpaper")) {
                    startActivity(new Intent(this, ImageSettingsPreferencesActivity.class));
                } else if (key.equals("mAnimation")) {
                    startActivity(new Intent(this, AnimationSettingsPreferencesActivity.class));
                } else if (key.equals("mLanguage")) {
                    startActivity(new Intent(this, LanguagePreferencesActivity.class));
                } else if (key.equals("mAbout")) {
                    startActivity(new Intent(this, AboutUsPreferencesActivity.class));
                }
                return true;
            }
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

}
