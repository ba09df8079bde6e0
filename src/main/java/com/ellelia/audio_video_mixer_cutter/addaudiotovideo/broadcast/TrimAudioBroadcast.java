/*
 * Handles the status broadcast from an audio trim. For any status it dismisses and clears the
 * shared progress dialog. On "trim_sucess" it also finishes the audio gallery screen held in
 * AddAudioStaticMember and clears that reference. The static only_once counter lets just the first
 * broadcast through until other code sets it back to 0.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.AddAudioStaticMember;

public class TrimAudioBroadcast extends BroadcastReceiver 
{
	/**
	 * Nothing in this class resets it, so any value other than 0 makes onReceive ignore the
	 * broadcast.
	 */
	public static int only_once = 0;
	@Override
	public void onReceive(Context cxt, Intent intent) 
	{
		 if (only_once == 0) 
			{
				only_once++;
				String status_string = intent.getStringExtra("status");
				if (status_string.equals("trim_sucess")) 
				{
					Log.e("TrimAudio","Success");
					if(AddAudioStaticMember.progress_dialog!=null)
					{
						AddAudioStaticMember.progress_dialog.dismiss();
						AddAudioStaticMember.progress_dialog=null;
					}
					if(AddAudioStaticMember.activity_audio_gallery_context!=null)
					{
						AddAudioStaticMember.activity_audio_gallery_context.finish();
						AddAudioStaticMember.activity_audio_gallery_context=null;
					}
				}
				else
				{
					Log.e("TrimAudio","Fail");
					if(AddAudioStaticMember.progress_dialog!=null)
					{
						AddAudioStaticMember.progress_dialog.dismiss();
						AddAudioStaticMember.progress_dialog=null;
					}
					
				}
			}
	}
}
