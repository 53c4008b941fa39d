// Small working replacement for the rate-prompt library, written from its callers: onStart
// counts the app's starts, and showRateDialogIfNeeded asks for a rating once enough starts have
// been counted, unless the user said no.
package com.kskkbys.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class RateThisApp {
	static final String PREFS = "RateThisApp";
	static final String KEY_LAUNCHES = "launches";
	static final String KEY_OPT_OUT = "optOut";
	static final int LAUNCHES_NEEDED = 10;

	public static void onStart(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1).commit();
	}

	public static void showRateDialogIfNeeded(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// This stub decides by the launch count alone, against a fixed 10. The library also waits
		// a set number of days after install.
		if (prefs.getBoolean(KEY_OPT_OUT, false) || prefs.getInt(KEY_LAUNCHES, 0) < LAUNCHES_NEEDED) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, would you mind taking a moment to rate it?")
				.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_OPT_OUT, true).commit();
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())));
						} catch (ActivityNotFoundException e) {
						}
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putInt(KEY_LAUNCHES, 0).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(KEY_OPT_OUT, true).commit();
					}
				})
				.show();
	}
}
