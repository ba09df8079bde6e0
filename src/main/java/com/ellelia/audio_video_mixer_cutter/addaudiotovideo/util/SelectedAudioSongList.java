/*
 * Describes one audio clip chosen for the video: the source item, the clip's start and end within
 * the audio, where it sits on the video timeline, the audio and video volumes, and whether a
 * trimmed copy exists and at what path. It is the entry type of
 * AddAudioStaticMember.listof_add_Audio. The three constructors fill in progressively more of
 * these fields.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.util;

import com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audio.MediaItem;

public class SelectedAudioSongList
{
	private int audioStartTime;
	private int audioEndTime;
	private long videoStartTimeofAudio;
	private long videoEndTimeofAudio;
	private MediaItem audio_information;
	/**
	 * Both volumes start at 50. No constructor sets videoVolume, so it stays 50 until
	 * setVideoVolume is called.
	 */
	private int audioVolume=50;
	private int videoVolume=50;
	private boolean trim_flag;
	/**
	 * Stays empty, with trim_flag false, when either of the first two constructors is used.
	 */
	private String trimed_audio_path="";
	
	public SelectedAudioSongList(MediaItem audio,int audioVolume,int audioStartTime,int audioEndTime)
	{
		this.audio_information=audio;
		this.audioVolume=audioVolume;
		this.audioStartTime=audioStartTime;
		this.audioEndTime=audioEndTime;
	}
	/**
	 * Also places the clip on the video timeline; the shortest constructor leaves both video times
	 * at 0.
	 */
	public SelectedAudioSongList(MediaItem audio,int audioVolume,int audioStartTime,int audioEndTime,long videoStartTimeofAudio,long videoEndTimeofAudio)
	{
		this.audio_information=audio;
		this.audioVolume=audioVolume;
		this.audioStartTime=audioStartTime;
		this.audioEndTime=audioEndTime;
		this.videoStartTimeofAudio=videoStartTimeofAudio;
		this.videoEndTimeofAudio=videoEndTimeofAudio;
	}
	public SelectedAudioSongList(MediaItem audio,int audioVolume,int audioStartTime,int audioEndTime,long videoStartTimeofAudio,long videoEndTimeofAudio,boolean trim_Flag,String trimed_audio_path)
	{
		this.audio_information=audio;
		this.audioVolume=audioVolume;
		this.audioStartTime=audioStartTime;
		this.audioEndTime=audioEndTime;
		this.videoStartTimeofAudio=videoStartTimeofAudio;
		this.videoEndTimeofAudio=videoEndTimeofAudio;
		this.trim_flag=trim_Flag;
		this.trimed_audio_path = trimed_audio_path;
	}
	
	/**
	 * Audio times are stored as int and widened to long on return, while their setters still take
	 * int.
	 */
	public long getAudioEndTime()
	{
		return audioEndTime;
	}
	public long getAudioStartTime()
	{
		return audioStartTime;
	}
	public int getAudioVolume() 
	{
		return audioVolume;
	}
	public MediaItem getAudio_information() 
	{
		return audio_information;
	}
	public String getTrimed_audio_path() {
		return trimed_audio_path;
	}
	public long getVideoEndTimeofAudio() {
		return videoEndTimeofAudio;
	}
	public long getVideoStartTimeofAudio() {
		return videoStartTimeofAudio;
	}
	public int getVideoVolume() {
		return videoVolume;
	}
	public boolean isTrim_flag() {
		return trim_flag;
	}
	public void setAudioEndTime(int audioEndTime)
	{
		this.audioEndTime = audioEndTime;
	}
	public void setAudioStartTime(int audioStartTime) {
		this.audioStartTime = audioStartTime;
	}
	public void setAudioVolume(int audioVolume) {
		this.audioVolume = audioVolume;
	}
	public void setAudio_information(MediaItem audio_information) {
		this.audio_information = audio_information;
	}
	public void setTrim_flag(boolean trim_flag) {
		this.trim_flag = trim_flag;
	}
	public void setTrimed_audio_path(String trimed_audio_path) {
		this.trimed_audio_path = trimed_audio_path;
	}
	public void setVideoEndTimeofAudio(long videoEndTimeofAudio) {
		this.videoEndTimeofAudio = videoEndTimeofAudio;
	}
	public void setVideoStartTimeofAudio(long videoStartTimeofAudio) {
		this.videoStartTimeofAudio = videoStartTimeofAudio;
	}
	public void setVideoVolume(int videoVolume) {
		this.videoVolume = videoVolume;
	}

	
}
