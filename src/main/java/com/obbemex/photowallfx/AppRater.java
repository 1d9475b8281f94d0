/*
 * Keeps its state in its own apprater preferences file: a launch counter, the time of the first
 * counted launch and a flag that stops everything. app_launched is meant to run once per launch,
 * with a context that can show a dialog; it counts, saves, then shows the dialog when both
 * thresholds are met.
 */
package com.obbemex.photowallfx;

import android.content.Context;
import android.content.SharedPreferences;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obbemex.houseads2.library.store.StoreManager;

/**
 * Counts the app's launches and, once it has been used often enough for long enough, asks the user
 * to rate it in the store. "Rate now" and "No, thanks" end the asking; "Later" asks again at the
 * next launch.
 */
public class AppRater {
	private static final String PREFS_NAME = "apprater";
	private static final String DONT_SHOW_AGAIN = "dontshowagain";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String FIRST_LAUNCH = "date_firstlaunch";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
			return;
		}

		// Example: on the seventh launch the count becomes 7, so the dialog shows if three days
		// (259,200,000 ms) have passed since the first launch.
		long launchCount = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
		// A stored 0 means no first launch is recorded yet, so this launch's time becomes it and
		// is kept from then on.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		// The count is saved before the dialog shows, so Later, which sets no flag, brings the
		// dialog back at every following launch.
		prefs.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).commit();

		// The 24L keeps the days-to-milliseconds product in long arithmetic.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			new MaterialDialog.Builder(context)
					.title(R.string.rate_title)
					.content(R.string.rate_message)
					.positiveText(R.string.rate_now)
					.neutralText(R.string.rate_later)
					.negativeText(R.string.rate_never)
					.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
							// A failure to open the store page is only logged; the flag is already
							// saved, so the asking stops either way.
							try {
								StoreManager.startProductPage(context, context.getPackageName());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onNegative(MaterialDialog dialog) {
							prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
						}
					})
					.show();
		}
	}
}
