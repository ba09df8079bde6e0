/*
 * Holds static state for adding audio to a video: the chosen video's path and duration, the shared
 * progress dialog, the gallery screen and the list of selected audio clips. It also has helpers
 * that build output paths under a VideoEditors folder, format track times as HH:MM:SS, and empty a
 * folder while removing its files' audio MediaStore rows.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.ActivityAudioGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddAudioStaticMember 
{
	/**
	 * TrimAudioBroadcast finishes this screen and sets the field to null after a successful trim.
	 */
	public static ActivityAudioGallery activity_audio_gallery_context;
	
	//Used To Store Path Of Video To Which Audio Listm Has To Add.
	public static String video_url;
	
	//long value Of current Video Added For Addaudio
	public static long add_audio_video_duration=0;
	
	/**
	 * Both broadcast receivers dismiss this dialog and set it back to null, so callers must check
	 * it for null before use.
	 */
	public static ProgressDialog progress_dialog;
	
	//Holds List of Audio That Are Added To The Video Are Present In This Array List
	public static  List<SelectedAudioSongList> listof_add_Audio = new ArrayList<SelectedAudioSongList>();
	
	/**
	 * Returns <folder>/<filename>.<extension> inside a VideoEditors/AddAudio folder, creating the
	 * folder if it is missing. From API 19 on it always uses primary external storage. Below API
	 * 19 it uses the SECONDARY_STORAGE volume only when that variable is set, the volume reports
	 * at least 150000000 free bytes, and the folder exists or can be made. Otherwise it falls back
	 * to primary storage. The path is returned even when mkdirs fails.
	 */
	public static String getAudioPath(String filename, String extension)
	{
		File f=null;
		if(Build.VERSION.SDK_INT >= 19)
		{
			f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/AddAudio");
			if (!f.exists()) {f.mkdirs();}
		}
		else 
		{
			if (System.getenv("SECONDARY_STORAGE") != null) 
			  {
				  f = new File(System.getenv("SECONDARY_STORAGE")+"/VideoEditors/AddAudio");
				  if(new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000)
				  {
					  f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/AddAudio");
					  if (!f.exists())
					  {
						  f.mkdirs();
					  }
					  
				  }
				  else
				  {
					  if (!f.exists()) 
					  {
				            if (!f.mkdirs())
				            {
				                f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/AddAudio");
				                if (!f.exists())
				      			  {
				      				 f.mkdirs();
				      			  }
				            }
					  }
				  }
			  }
		 else
		  {
			f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/AddAudio");
			if (!f.exists())
			  {
				 f.mkdirs();
			  }
		  }
		}
		// Save the path as a string value
		String extStorageDirectory = f.getAbsolutePath(); 
		
		return extStorageDirectory +"/"+filename + "."+ extension;
	}
	
	/**
	 * Formats milliseconds as zero-padded HH:MM:SS from whole hours plus the minutes and seconds
	 * left over. For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
	 * seconds, so "01:02:05". Hours are not capped, so 100 hours prints as "100".
	 */
	public static String getTimeForTrackFormat(int timeInMills)
	{
		String finalTimerString="";
		 
		String hours = String.format("%02d",TimeUnit.MILLISECONDS.toHours(timeInMills));
		
		String minutes = String.format("%02d",TimeUnit.MILLISECONDS.toMinutes(timeInMills)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMills)));
	 
		String seconds = String.format("%02d",TimeUnit.MILLISECONDS.toSeconds(timeInMills) -TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMills)));
		finalTimerString = hours + ":"+minutes + ":" + seconds;
		return finalTimerString;
	}
	
	public static void scanMediaCard(final String path)
	{
		
	}
	/**
	 * Deletes each entry of the parent folder of dir_path, not dir_path itself, and removes any
	 * external audio MediaStore row whose DATA column matches the deleted path. A failure on one
	 * entry is swallowed, so the remaining entries are still tried. File.delete does not empty
	 * subfolders.
	 */
	public static void deleteAllDirFile(final Context cxt,String dir_path)
	{
		
		File f = new File(dir_path);
		File tempFile = f.getParentFile();
		File file2del;
		if (tempFile.isDirectory())
		{
			 String[] children = tempFile.list();
			for (String child : children)
			{
				try
				{
					
					file2del = new File(tempFile, child);
					file2del.delete();
					//this only work for media file.
					cxt.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[] { file2del.toString() });
					AddAudioStaticMember.scanMediaCard(file2del.toString());
					
				}
				catch (Exception ex)
				{
					//do nothing
				}
			}
		}
	}
	
	/**
	 * Chooses the folder by the same rules as getAudioPath, but builds the path under
	 * VideoEditors/.Temp.
	 */
	public static String getTempPath(String filename, String extension)
	{
		File f=null;
		if(Build.VERSION.SDK_INT >= 19)
		{
			f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/.Temp");
			if (!f.exists()) {f.mkdirs();}
		}
		else 
		{
			if (System.getenv("SECONDARY_STORAGE") != null) 
			  {
				  f = new File(System.getenv("SECONDARY_STORAGE")+"/VideoEditors/.Temp");
				  if(new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000)
				  {
					  f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/.Temp");
					  if (!f.exists())
					  {
						  f.mkdirs();
					  }
					  
				  }
				  else
				  {
					  if (!f.exists()) 
					  {
				            if (!f.mkdirs())
				            {
				                f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/.Temp");
				                if (!f.exists())
				      			  {
				      				 f.mkdirs();
				      			  }
				            }
					  }
				  }
			  }
		 else
		  {
			f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/VideoEditors/.Temp");
			if (!f.exists())
			  {
				 f.mkdirs();
			  }
		  }
		}
		// Save the path as a string value
		String extStorageDirectory = f.getAbsolutePath(); 
		
		return extStorageDirectory +"/"+filename + "."+ extension;
	}
	
	  static class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener
	  {
	      @Override
	      public void onScanCompleted(String path, Uri uri)
	      {
	      	
	      }
	  } 
}
