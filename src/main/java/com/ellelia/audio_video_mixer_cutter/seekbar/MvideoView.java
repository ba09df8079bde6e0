package com.ellelia.audio_video_mixer_cutter.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes all the room its parent gives it instead of keeping the video's aspect
 * ratio; the add-music screen makes that parent a screen-wide square.
 */
public class MvideoView extends VideoView {

	public MvideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a default of 0, AT_MOST and EXACTLY give the spec's size, while UNSPECIFIED gives
		// 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}
}
