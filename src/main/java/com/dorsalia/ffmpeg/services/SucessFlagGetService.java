package com.dorsalia.ffmpeg.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorsalia.ffmpeg.FFmpegSettings;

/**
 * Stores a job's result flag (2 success, 3 failure) in the process this service runs in. The
 * workers start it just before killing their own process, so the app's process, whose
 * FFmpegSettings keeps its own cached copy, sees the result too.
 */
public class SucessFlagGetService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("video".equals(intent.getStringExtra("intent"))) {
			// A start without "flag" records 3, so a missing extra is treated as failure and never
			// as success.
			FFmpegSettings.getSettings(this).SetSuccessFlagVideo(intent.getIntExtra("flag", 3));
		}
		// The service stores the flag and stops itself at once.
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
