package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorsalia.ffmpeg.FFmpegBroadCastReciever;
import com.dorsalia.ffmpeg.FFmpegSettings;
import com.ellelia.audio_video_mixer_cutter.R;
import com.ellelia.audio_video_mixer_cutter.activity.SharedPref;
import com.ellelia.audio_video_mixer_cutter.activity.progressShowActivity;
import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util.AddAudioStaticMember;

import java.io.File;

public class AddAudioWithVideoBroadcast extends BroadcastReceiver 
{
	FFmpegSettings settings;
	public static int only_once = 0;
	@Override
	public void onReceive(Context cxt, Intent intent) 
	{
		settings=FFmpegSettings.getSettings(cxt);
		
		 Log.e("AddAudioWithVideo","recieved");
			// only_once is static and never reset here: AddMusicActivity sets it back to 0 before each
			// export, so only the first broadcast of an export is handled.
			if (only_once == 0) 
			{
				only_once++;
				String status_string = intent.getStringExtra("status");
				// A missing "status" extra gives null and this call throws; any value other than
				// "add_audio_sucess" takes the failure path.
				if (status_string.equals("add_audio_sucess"))
				{
					Log.e("AddAudioWithVideo","Success");
					FFmpegBroadCastReciever.FFmpegResultFlag = true;
					// On success the flag is set to 2 and the progress screen and dialog are left
					// as they are; only the failure path closes them.
					settings.SetSuccessFlagVideo(2);
				}
				else
				{
					Log.e("AddAudioWithVideo","fail");
					 settings.SetSuccessFlagVideo(3);	 
					Toast.makeText(cxt,cxt.getResources().getString(R.string.video_failed_toast), Toast.LENGTH_SHORT).show();
					if(progressShowActivity.context!=null)
					progressShowActivity.context.finish();
					FFmpegBroadCastReciever.FFmpegResultFlag = true;
					// The partial output is removed after freeFile so the output path is deleted
					// after the ffmpeg side has let go of it.
					FFmpegBroadCastReciever.freeFile();
					try
					{
				        File file = new File(SharedPref.getPreferencesPath(cxt, SharedPref.outputfilepath_string));
				        if (file.exists()) 
				        {
				            // Failure to delete is ignored, as is any exception from reading the
				            // stored path.
				            file.delete();
				        }
					}
					catch(Exception e)
					{
						
					}
					if(AddAudioStaticMember.progress_dialog!=null)
					{
						AddAudioStaticMember.progress_dialog.dismiss();
						AddAudioStaticMember.progress_dialog=null;
					}
				}
			}
	}
}
