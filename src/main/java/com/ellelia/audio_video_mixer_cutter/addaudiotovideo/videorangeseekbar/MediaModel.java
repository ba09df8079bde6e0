/*
 * Plain holder for a media URL with two pairs of public doubles: seek thumb positions, read
 * through seekgetLv/seekgetRv, and left/right values, read through getLv/getRv. Because the fields
 * are public, the accessors and direct field writes are interchangeable. Nothing checks that the
 * left value stays below the right.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.videorangeseekbar;

public class MediaModel {

  public String url = null;
  public double seekleftThumb = 0;
  public double seekrightThumb = 0;
  public double myleftVal = 0;
  public double myrightVal = 0;

  public MediaModel (String url,double seekleftThumb, double seekrightThumb,double lv,double rv){
    this.url = url;
    this.seekleftThumb = seekleftThumb;
    this.seekrightThumb = seekrightThumb;
    this.myleftVal = lv;
    this.myrightVal = rv;
  }

  public double getLv(){
    return this.myleftVal;
  }

  public double getRv(){
    return this.myrightVal;
  }

  public void setRv(double val){
    this.myrightVal = val;
  }

  public void setLv(double val){
    this.myleftVal = val;
  }

  public double seekgetLv(){
    return this.seekleftThumb;
  }

  public double seekgetRv(){
    return this.seekrightThumb;
  }

  public void seeksetRv(double val){
    this.seekrightThumb = val;
  }

  public void seeksetLv(double val){
    this.seekleftThumb = val;
  }
}
