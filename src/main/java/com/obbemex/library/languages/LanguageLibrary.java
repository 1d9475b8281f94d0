package com.obbemex.library.languages;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.obbemex.library.R;

import java.util.Locale;

/**
 * Applies the language chosen on the language screen to a context's resources. The choice is the
 * position of the language in R.array.language_codes, stored as text under KEY_LANGUAGE.
 */
public class LanguageLibrary {
	public static final String KEY_LANGUAGE = "language";

	public static boolean isLanguageSet(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).contains(KEY_LANGUAGE);
	}

	/**
	 * With no choice stored, the device's own language is used.
	 */
	public static void setLanguageDefaultHelper(Context context) {
		applyLocale(context, Locale.getDefault());
	}

	/**
	 * Applies the stored choice, or defaultChoice when none is stored.
	 */
	public static void setLanguageHelper(Context context, String defaultChoice) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int choice = Integer.parseInt(sp.getString(KEY_LANGUAGE, defaultChoice));
		String[] codes = context.getResources().getStringArray(R.array.language_codes);
		applyLocale(context, new Locale(codes[choice]));
	}

	/**
	 * As setLanguageHelper, but a failure leaves the language as it was.
	 */
	public static void setLanguageHelperSilent(Context context, String defaultChoice) {
		try {
			setLanguageHelper(context, defaultChoice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void applyLocale(Context context, Locale locale) {
		Resources res = context.getResources();
		Configuration configuration = res.getConfiguration();
		configuration.locale = locale;
		res.updateConfiguration(configuration, res.getDisplayMetrics());
	}
}
