package com.ellelia.audio_video_mixer_cutter.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to one private preferences file that hands the current job's paths and length
 * from the screen that starts it to the progress screen and the result receivers.
 */
public class SharedPref {

	private static final String PREFS_NAME = "SharedPref";

	/** Keys: input and output file of the current job, and its length in ms. */
	public static String inputfilepath_string = "inputfilepath";
	public static String outputfilepath_string = "outputfilepath";
	public static String TotalTime_string = "TotalTime";

	private static SharedPreferences getPrefs(Context context) {
		// Every call looks the same file up by name, so all callers share one set of values.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setPreferencesPath(Context context, String key, String value) {
		// commit() writes synchronously, so the value is stored before the next screen reads it.
		getPrefs(context).edit().putString(key, value).commit();
	}

	/** Returns "" when nothing is stored under key. */
	public static String getPreferencesPath(Context context, String key) {
		return getPrefs(context).getString(key, "");
	}

	public static void setPreferences(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	/** Returns 0 when nothing is stored under key. */
	public static long getPreferences(Context context, String key) {
		// A stored 0 and a missing key read alike, so a length of 0 cannot be told from no length.
		return getPrefs(context).getLong(key, 0);
	}
}
