/*
 * Persists app flags and ad-related counters in one private SharedPreferences file, with a typed
 * getter and setter for each key. getSettings hands out one shared instance, created on the first
 * call, so callers read and write through the same preferences object and editor. Each setter puts
 * one value and calls commit(), which writes synchronously before returning. Each getter reads
 * straight from preferences and falls back to a hard-coded default when the key is absent. Most
 * keys come in parallel groups over the same seven ad-slot names, and a request counter is clamped
 * to at least 1.
 */
package com.dorsalia.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;

public class FFmpegSettings {

	/**
	 * Holds the instance returned by getSettings; it is null until the first call and is then
	 * reused for as long as the class stays loaded.
	 */
	private static FFmpegSettings settings;

	/**
	 * Source for every getter; reads see values already committed by the setters, because commit()
	 * updates the in-memory map before returning.
	 */
	private SharedPreferences appSharedPrefs;
	/**
	 * Created once in the constructor and reused by every setter; each put is followed at once by
	 * commit(), so no edit is left pending between calls.
	 */
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * Name of the preferences file itself; changing this string points the class at a new, empty
	 * file, and every getter would then return its default.
	 */
	private String VIDEO_TEXT_SETTINGS = "videosettings";
	/**
	 * The string value, not the field name, is the stored key; Successflag is read with default 0,
	 * while Faidin and viewType default to 1.
	 */
	private String Successflag = "Successflag";
	private String Faidin = "Faidin";
	private String viewType = "viewType";
	private String purchaseFlag = "purchaseFlag";
	private String fbRequestCounter = "fbRequestCounter";
	private String WaitFlag = "WaitFlag";
	private String isNoUse = "isNoUse";
	/**
	 * The stored key is "repeatAudio" with a lowercase r, and preference keys are case-sensitive,
	 * so any other reader must use this exact spelling.
	 */
	private String Repeataudio = "repeatAudio";

	
	// Ads Logic
		private String FB_Reload_native_ads = "FB_Reload_native_ads";
		/**
		 * Boolean enable flags, one per ad slot name; their getters return false until the
		 * matching setter has stored a value.
		 */
		private String Gallery_activity_native_ads = "Gallery_activity_native_ads";
		private String Gallery_Inside_activity_native_ads = "Gallery_Inside_activity_native_ads";
		private String AudioList_activity_native_ads = "AudioList_activity_native_ads";
		private String Progress_activity_native_ads = "Progress_activity_native_ads";
		private String Output_activity_native_ads = "Output_activity_native_ads";
		private String Exit_activity_native_ads = "Exit_activity_native_ads";


		/**
		 * Integer counters labelled _Init_Counter_App; their getters return -1 when the key was
		 * never written, so callers can tell "unset" apart from a stored 0.
		 */
		private String FB_Reload_native_ads_Init_Counter_App = "FB_Reload_native_ads_Init_Counter_App";
		private String Gallery_activity_native_ads_Init_Counter_App = "Gallery_activity_native_ads_Init_Counter_App";
		private String Gallery_Inside_activity_native_ads_Init_Counter_App = "Gallery_Inside_activity_native_ads_Init_Counter_App";
		private String AudioList_activity_native_ads_Init_Counter_App = "AudioList_activity_native_ads_Init_Counter_App";
		private String Progress_activity_native_ads_Init_Counter_App = "Progress_activity_native_ads_Init_Counter_App";
		private String Output_activity_native_ads_Init_Counter_App = "Output_activity_native_ads_Init_Counter_App";
		private String Exit_activity_native_ads_Init_Counter_App = "Exit_activity_native_ads_Init_Counter_App";


		/**
		 * Same seven slots as the _App group, stored under separate keys ending in _Firebase; the
		 * accessor methods for them use the suffix _parse instead.
		 */
		private String FB_Reload_native_ads_Init_Counter_Firebase = "FB_Reload_native_ads_Init_Counter_Firebase";
		private String Gallery_activity_native_ads_Init_Counter_Firebase = "Gallery_activity_native_ads_Init_Counter_Firebase";
		private String Gallery_Inside_activity_native_ads_Init_Counter_Firebase = "Gallery_Inside_activity_native_ads_Init_Counter_Firebase";
		private String AudioList_activity_native_ads_Init_Counter_Firebase = "AudioList_activity_native_ads_Init_Counter_Firebase";
		private String Progress_activity_native_ads_Init_Counter_Firebase = "Progress_activity_native_ads_Init_Counter_Firebase";
		private String Output_activity_native_ads_Init_Counter_Firebase = "Output_activity_native_ads_Init_Counter_Firebase";
		private String Exit_activity_native_ads_Init_Counter_Firebase = "Exit_activity_native_ads_Init_Counter_Firebase";

		/**
		 * Per-slot counters without the Init part, again defaulting to -1; they are separate keys
		 * from the Init counters, so writing one group leaves the other unchanged.
		 */
		private String FB_Reload_native_ads_Counter_App = "FB_Reload_native_ads_Counter_App";
		private String Gallery_activity_native_ads_Counter_App = "Gallery_activity_native_ads_Counter_App";
		private String Gallery_Inside_activity_native_ads_Counter_App = "Gallery_Inside_activity_native_ads_Counter_App";
		private String AudioList_activity_native_ads_Counter_App = "AudioList_activity_native_ads_Counter_App";
		private String Progress_activity_native_ads_Counter_App = "Progress_activity_native_ads_Counter_App";
		private String Output_activity_native_ads_Counter_App = "Output_activity_native_ads_Counter_App";
		private String Exit_activity_native_ads_Counter_App = "Exit_activity_native_ads_Counter_App";

		/**
		 * Firebase-suffixed twins of the counters above, reached through the _counter_parse
		 * accessors and also defaulting to -1.
		 */
		private String FB_Reload_native_ads_Counter_Firebase = "FB_Reload_native_ads_Counter_Firebase";
		private String Gallery_activity_native_ads_Counter_Firebase = "Gallery_activity_native_ads_Counter_Firebase";
		private String Gallery_Inside_activity_native_ads_Counter_Firebase = "Gallery_Inside_activity_native_ads_Counter_Firebase";
		private String AudioList_activity_native_ads_Counter_Firebase = "AudioList_activity_native_ads_Counter_Firebase";
		private String Progress_activity_native_ads_Counter_Firebase = "Progress_activity_native_ads_Counter_Firebase";
		private String Output_activity_native_ads_Counter_Firebase = "Output_activity_native_ads_Counter_Firebase";
		private String Exit_activity_native_ads_Counter_Firebase = "Exit_activity_native_ads_Counter_Firebase";

		/**
		 * Four multi-ad boolean flags covering gallery, gallery inside, audio list and output;
		 * each reads as false when absent.
		 */
		private String galleryMultyAds = "galleryMultyAds";
		private String galleryMultyAdsInside = "galleryMultyAdsInside";
		private String AudioListMultyAds = "AudioListMultyAds";
		private String outputMultyAds = "outputMultyAds";

		/**
		 * Counters paired with the multi-ad flags; unlike the per-slot counters, their getters
		 * default to 20 rather than -1.
		 */
		private String galleryMultyAdsCounter = "galleryMultyAdsCounter";
		private String galleryMultyAdsCounterInside = "galleryMultyAdsCounterInside";
		private String AudioListMultyAdsCounter = "AudioListMultyAdsCounter";
		private String outputMultyAdsCounter = "outputMultyAdsCounter";
		
	/**
	 * Opens the preferences file in MODE_PRIVATE, which limits access to this app. Within one
	 * process Android returns the same SharedPreferences object for the same name, so even
	 * separately built instances share stored values.
	 */
	public FFmpegSettings(Context context) {
		appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS,
				Context.MODE_PRIVATE);
		prefsEditor = appSharedPrefs.edit();
	}

	/**
	 * Only the context passed on the first call is used to open the preferences; contexts passed
	 * on later calls are ignored because the cached instance is returned.
	 */
	public static FFmpegSettings getSettings(Context context) {
		if (settings == null) {
			settings = new FFmpegSettings(context);
		}
		return settings;
	}

	public void SetSuccessFlagVideo(int SFlag) {
		// commit() blocks until the value is written to disk and returns a success flag, which is
		// discarded here. All the setters below follow the same pattern.
		prefsEditor.putInt(Successflag, SFlag).commit();
	}

	public int getSuccessFlagVideo() {
		// Returns 0 when no success flag has ever been stored.
		return appSharedPrefs.getInt(Successflag, 0);
	}
	
	public void SetFaidInFlag(int SFlag) {
		// Stores the value as-is with no range check; getFaidInFlag reads it back, defaulting to 1
		// when absent.
		prefsEditor.putInt(Faidin, SFlag).commit();
	}

	public void setViewType(int viewTypeFlag) {
		// Writes the same key that getViewType reads; the value passes through unchecked.
		prefsEditor.putInt(viewType, viewTypeFlag).commit();
	}

	public int getFaidInFlag() {
		// Defaults to 1, not 0, so a fresh install behaves as if the flag were set.
		return appSharedPrefs.getInt(Faidin, 1);
	}

	public int getViewType() {
		// A fresh install reads 1 here until setViewType stores another value.
		return appSharedPrefs.getInt(viewType, 1);
	}
	
	
	// Ads
		public boolean get_FB_Reload_native() {
			// Each get_*_native getter reads the boolean written by the set_*_native setter with
			// the same slot name; for example, set_Gallery_activity_native(true) makes
			// get_Gallery_activity_native() return true.
			return appSharedPrefs.getBoolean(FB_Reload_native_ads, false);
		}

		public boolean get_Gallery_activity_native() {
			return appSharedPrefs.getBoolean(Gallery_activity_native_ads, false);
		}

		public boolean get_Gallery_Inside_activity_native() {
			return appSharedPrefs.getBoolean(Gallery_Inside_activity_native_ads, false);
		}

		public boolean get_AudioList_activity_native() {
			return appSharedPrefs.getBoolean(AudioList_activity_native_ads, false);
		}

		public boolean get_Progress_activity_native() {
			return appSharedPrefs.getBoolean(Progress_activity_native_ads, false);
		}

		public boolean get_Output_activity_native() {
			return appSharedPrefs.getBoolean(Output_activity_native_ads, false);
		}
		
		public boolean get_Exit_activity_native() {
			return appSharedPrefs.getBoolean(Exit_activity_native_ads, false);
		}

		public void set_FB_Reload_native(boolean activity) {
			// The boolean is committed at once, so a get_ call made right after this returns the
			// new value.
			prefsEditor.putBoolean(FB_Reload_native_ads, activity).commit();
		}

		public void set_Gallery_activity_native(boolean activity) {
			prefsEditor.putBoolean(Gallery_activity_native_ads, activity).commit();
		}

		public void set_Gallery_Inside_activity_native(boolean activity) {
			prefsEditor.putBoolean(Gallery_Inside_activity_native_ads, activity).commit();
		}

		public void set_AudioList_activity_native(boolean activity) {
			prefsEditor.putBoolean(AudioList_activity_native_ads, activity).commit();
		}

		public void set_Progress_activity_native(boolean activity) {
			prefsEditor.putBoolean(Progress_activity_native_ads, activity).commit();
		}

		public void set_Output_activity_native(boolean activity) {
			prefsEditor.putBoolean(Output_activity_native_ads, activity).commit();
		}
		
		public void set_Exit_activity_native(boolean activity) {
			prefsEditor.putBoolean(Exit_activity_native_ads, activity).commit();
		}

		public int get_FB_Reload_native_init_app() {
			// Returns -1 until set_FB_Reload_native_init_app stores a value; every _init_app
			// getter shares this default.
			return appSharedPrefs.getInt(FB_Reload_native_ads_Init_Counter_App, -1);
		}

		public int get_Gallery_activity_native_init_app() {
			return appSharedPrefs.getInt(Gallery_activity_native_ads_Init_Counter_App, -1);
		}

		public int get_Gallery_Inside_activity_native_init_app() {
			return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Init_Counter_App, -1);
		}

		public int get_AudioList_activity_native_init_app() {
			return appSharedPrefs.getInt(AudioList_activity_native_ads_Init_Counter_App, -1);
		}

		public int get_Progress_activity_native_init_app() {
			return appSharedPrefs.getInt(Progress_activity_native_ads_Init_Counter_App, -1);
		}

		public int get_Output_activity_native_init_app() {
			return appSharedPrefs.getInt(Output_activity_native_ads_Init_Counter_App, -1);
		}
		
		public int get_Exit_activity_native_init_app() {
			return appSharedPrefs.getInt(Exit_activity_native_ads_Init_Counter_App, -1);
		}

		public int get_FB_Reload_native_init_parse() {
			// Despite the _parse suffix, this reads the key ending in _Init_Counter_Firebase; the
			// _init_parse getters and setters are all paired this way.
			return appSharedPrefs.getInt(FB_Reload_native_ads_Init_Counter_Firebase, -1);
		}

		public int get_Gallery_activity_native_init_parse() {
			return appSharedPrefs.getInt(Gallery_activity_native_ads_Init_Counter_Firebase, -1);
		}

		public int get_Gallery_Inside_activity_native_init_parse() {
			return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Init_Counter_Firebase, -1);
		}

		public int get_AudioList_activity_native_init_parse() {
			return appSharedPrefs.getInt(AudioList_activity_native_ads_Init_Counter_Firebase, -1);
		}

		public int get_Progress_activity_native_init_parse() {
			return appSharedPrefs.getInt(Progress_activity_native_ads_Init_Counter_Firebase, -1);
		}

		public int get_Output_activity_native_init_parse() {
			return appSharedPrefs.getInt(Output_activity_native_ads_Init_Counter_Firebase, -1);
		}
		
		public int get_Exit_activity_native_init_parse() {
			return appSharedPrefs.getInt(Exit_activity_native_ads_Init_Counter_Firebase, -1);
		}

		public void set_FB_Reload_native_init_app(int conter) {
			// Stores the counter exactly as given, with no lower bound; a negative value is kept
			// and later read back unchanged, unlike set_Fb_request_Counter.
			prefsEditor.putInt(FB_Reload_native_ads_Init_Counter_App, conter).commit();
		}

		public void set_Gallery_activity_native_init_app(int conter) {
			prefsEditor.putInt(Gallery_activity_native_ads_Init_Counter_App, conter).commit();
		}

		public void set_Gallery_Inside_activity_native_init_app(int conter) {
			prefsEditor.putInt(Gallery_Inside_activity_native_ads_Init_Counter_App, conter).commit();
		}

		public void set_AudioList_activity_native_init_app(int conter) {
			prefsEditor.putInt(AudioList_activity_native_ads_Init_Counter_App, conter).commit();
		}

		public void set_Progress_activity_native_init_app(int conter) {
			prefsEditor.putInt(Progress_activity_native_ads_Init_Counter_App, conter).commit();
		}

		public void set_Output_activity_native_init_app(int conter) {
			prefsEditor.putInt(Output_activity_native_ads_Init_Counter_App, conter).commit();
		}
		
		public void set_Exit_activity_native_init_app(int conter) {
			prefsEditor.putInt(Exit_activity_native_ads_Init_Counter_App, conter).commit();
		}

		public void set_FB_Reload_native_init_parse(int conter) {
			// Writes the Firebase-suffixed Init key that get_FB_Reload_native_init_parse reads.
			prefsEditor.putInt(FB_Reload_native_ads_Init_Counter_Firebase, conter).commit();
		}

		public void set_Gallery_activity_native_init_parse(int conter) {
			prefsEditor.putInt(Gallery_activity_native_ads_Init_Counter_Firebase, conter).commit();
		}

		public void set_Gallery_Inside_activity_native_init_parse(int conter) {
			prefsEditor.putInt(Gallery_Inside_activity_native_ads_Init_Counter_Firebase, conter).commit();
		}

		public void set_AudioList_activity_native_init_parse(int conter) {
			prefsEditor.putInt(AudioList_activity_native_ads_Init_Counter_Firebase, conter).commit();
		}

		public void set_Progress_activity_native_init_parse(int conter) {
			prefsEditor.putInt(Progress_activity_native_ads_Init_Counter_Firebase, conter).commit();
		}

		public void set_Output_activity_native_init_parse(int conter) {
			prefsEditor.putInt(Output_activity_native_ads_Init_Counter_Firebase, conter).commit();
		}
		
		public void set_Exit_activity_native_init_parse(int conter) {
			prefsEditor.putInt(Exit_activity_native_ads_Init_Counter_Firebase, conter).commit();
		}

		public int get_FB_Reload_native_counter_app() {
			// Reads the plain _Counter_App key, which is separate from the _Init_Counter_App key
			// read by get_FB_Reload_native_init_app; it also defaults to -1.
			return appSharedPrefs.getInt(FB_Reload_native_ads_Counter_App, -1);
		}

		public int get_Gallery_activity_native_counter_app() {
			return appSharedPrefs.getInt(Gallery_activity_native_ads_Counter_App, -1);
		}

		public int get_Gallery_Inside_activity_native_counter_app() {
			return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Counter_App, -1);
		}

		public int get_AudioList_activity_native_counter_app() {
			return appSharedPrefs.getInt(AudioList_activity_native_ads_Counter_App, -1);
		}

		public int get_Progress_activity_native_counter_app() {
			return appSharedPrefs.getInt(Progress_activity_native_ads_Counter_App, -1);
		}

		public int get_Output_activity_native_counter_app() {
			return appSharedPrefs.getInt(Output_activity_native_ads_Counter_App, -1);
		}
		
		public int get_Exit_activity_native_counter_app() {
			return appSharedPrefs.getInt(Exit_activity_native_ads_Counter_App, -1);
		}

		public void set_FB_Reload_native_counter_app(int conter) {
			// Overwrites only the _Counter_App key; the matching Init counter and the Firebase
			// counter keep their own values.
			prefsEditor.putInt(FB_Reload_native_ads_Counter_App, conter).commit();
		}

		public void set_Gallery_activity_native_counter_app(int conter) {
			prefsEditor.putInt(Gallery_activity_native_ads_Counter_App, conter).commit();
		}

		public void set_Gallery_Inside_activity_native_counter_app(int conter) {
			prefsEditor.putInt(Gallery_Inside_activity_native_ads_Counter_App, conter).commit();
		}

		public void set_AudioList_activity_native_counter_app(int conter) {
			prefsEditor.putInt(AudioList_activity_native_ads_Counter_App, conter).commit();
		}

		public void set_Progress_activity_native_counter_app(int conter) {
			prefsEditor.putInt(Progress_activity_native_ads_Counter_App, conter).commit();
		}

		public void set_Output_activity_native_counter_app(int conter) {
			prefsEditor.putInt(Output_activity_native_ads_Counter_App, conter).commit();
		}
		
		public void set_Exit_activity_native_counter_app(int conter) {
			prefsEditor.putInt(Exit_activity_native_ads_Counter_App, conter).commit();
		}

		public int get_FB_Reload_native_counter_parse() {
			// Reads the _Counter_Firebase key and returns -1 when it was never written.
			return appSharedPrefs.getInt(FB_Reload_native_ads_Counter_Firebase, -1);
		}

		public int get_Gallery_activity_native_counter_parse() {
			return appSharedPrefs.getInt(Gallery_activity_native_ads_Counter_Firebase, -1);
		}

		public int get_Gallery_Inside_activity_native_counter_parse() {
			return appSharedPrefs.getInt(Gallery_Inside_activity_native_ads_Counter_Firebase, -1);
		}

		public int get_AudioList_activity_native_counter_parse() {
			return appSharedPrefs.getInt(AudioList_activity_native_ads_Counter_Firebase, -1);
		}

		public int get_Progress_activity_native_counter_parse() {
			return appSharedPrefs.getInt(Progress_activity_native_ads_Counter_Firebase, -1);
		}

		public int get_Output_activity_native_counter_parse() {
			return appSharedPrefs.getInt(Output_activity_native_ads_Counter_Firebase, -1);
		}
		
		public int get_Exit_activity_native_counter_parse() {
			return appSharedPrefs.getInt(Exit_activity_native_ads_Counter_Firebase, -1);
		}

		public void set_FB_Reload_native_counter_parse(int conter) {
			// Writes the key read by get_FB_Reload_native_counter_parse; the value is stored
			// without any check.
			prefsEditor.putInt(FB_Reload_native_ads_Counter_Firebase, conter).commit();
		}

		public void set_Gallery_activity_native_counter_parse(int conter) {
			prefsEditor.putInt(Gallery_activity_native_ads_Counter_Firebase, conter).commit();
		}

		public void set_Gallery_Inside_activity_native_counter_parse(int conter) {
			prefsEditor.putInt(Gallery_Inside_activity_native_ads_Counter_Firebase, conter).commit();
		}

		public void set_AudioList_activity_native_counter_parse(int conter) {
			prefsEditor.putInt(AudioList_activity_native_ads_Counter_Firebase, conter).commit();
		}

		public void set_Progress_activity_native_counter_parse(int conter) {
			prefsEditor.putInt(Progress_activity_native_ads_Counter_Firebase, conter).commit();
		}

		public void set_Output_activity_native_counter_parse(int conter) {
			prefsEditor.putInt(Output_activity_native_ads_Counter_Firebase, conter).commit();
		}
		
		public void set_Exit_activity_native_counter_parse(int conter) {
			prefsEditor.putInt(Exit_activity_native_ads_Counter_Firebase, conter).commit();
		}

		public boolean get_Multy_ads() {
			// get_Multy_ads with no suffix reads the gallery key; the other three variants add
			// Inside, AudioList or Output.
			return appSharedPrefs.getBoolean(galleryMultyAds, false);
		}

		public boolean get_Multy_ads_Inside() {
			return appSharedPrefs.getBoolean(galleryMultyAdsInside, false);
		}

		public boolean get_Multy_ads_AudioList() {
			return appSharedPrefs.getBoolean(AudioListMultyAds, false);
		}

		public boolean get_Multy_ads_Output() {
			return appSharedPrefs.getBoolean(outputMultyAds, false);
		}

		public void set_Multy_ads(boolean activity) {
			// Pairs with get_Multy_ads through the galleryMultyAds key.
			prefsEditor.putBoolean(galleryMultyAds, activity).commit();
		}

		public void set_Multy_ads_Inside(boolean activity) {
			prefsEditor.putBoolean(galleryMultyAdsInside, activity).commit();
		}

		public void set_Multy_ads_AudioList(boolean activity) {
			prefsEditor.putBoolean(AudioListMultyAds, activity).commit();
		}

		public void set_Multy_ads_Output(boolean activity) {
			prefsEditor.putBoolean(outputMultyAds, activity).commit();
		}

		public int get_Multy_ads_counter_parse() {
			// Returns 20 until set_Multy_ads_counter_parse stores a value; the Inside, AudioList
			// and Output counters below use the same default.
			return appSharedPrefs.getInt(galleryMultyAdsCounter, 20);
		}

		public int get_Multy_ads_counter_parse_Inside() {
			return appSharedPrefs.getInt(galleryMultyAdsCounterInside, 20);
		}

		public int get_Multy_ads_counter_parse_AudioList() {
			return appSharedPrefs.getInt(AudioListMultyAdsCounter, 20);
		}

		public int get_Multy_ads_counter_parse_Output() {
			return appSharedPrefs.getInt(outputMultyAdsCounter, 20);
		}

		public void set_Multy_ads_counter_parse(int conter) {
			// Stores the gallery multi-ad counter unchanged; a stored 0 replaces the default of 20
			// on later reads.
			prefsEditor.putInt(galleryMultyAdsCounter, conter).commit();
		}

		public void set_Multy_ads_counter_parse_Inside(int conter) {
			prefsEditor.putInt(galleryMultyAdsCounterInside, conter).commit();
		}

		public void set_Multy_ads_counter_parse_AudioList(int conter) {
			prefsEditor.putInt(AudioListMultyAdsCounter, conter).commit();
		}

		public void set_Multy_ads_counter_parse_Output(int conter) {
			// Stores the output multi-ad counter read by get_Multy_ads_counter_parse_Output.
			prefsEditor.putInt(outputMultyAdsCounter, conter).commit();
		}

		public int get_Fb_request_Counter() {
			
			// The default of 1 matches the lower bound enforced by the setter, so through this
			// class the value read is always at least 1.
			return appSharedPrefs.getInt(fbRequestCounter, 1);
		}

		public void set_Fb_request_Counter(int req_counter) {

			// the stored counter is never below 1
			int conter = req_counter;
			// Clamps any value below 1 up to 1 before storing. For example, 0 or -5 stores 1,
			// while 3 stores 3.
			if (req_counter < 1)
				conter = 1;

			prefsEditor.putInt(fbRequestCounter, conter).commit();
		}
}
