package com.ellelia.audio_video_mixer_cutter.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One process-wide wrapper over the app's private "app_prefs" preferences file, for plain string
 * values (e.g. cached server responses and the time they were fetched).
 */
public class PreferencesUtils {

	private static PreferencesUtils instance;
	private final SharedPreferences prefs;

	private PreferencesUtils(Context context) {
		// The application context is used, so the single instance does not hold on to an activity.
		prefs = context.getApplicationContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesUtils getInstance(Context context) {
		if (instance == null) {
			// Once the instance exists, later calls ignore their context.
			instance = new PreferencesUtils(context);
		}
		return instance;
	}

	/** Returns "" when nothing is stored under key. */
	public String getPrefString(String key) {
		return prefs.getString(key, "");
	}

	public void setPrefString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
