package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

/**
 * Display-only play marker laid over a RangeSeekBar with the same absolute range and geometry:
 * the selected min is where playback started, the selected max the current playback position.
 * It draws the played part as a wide band and a vertical marker at the position; it ignores touch.
 */
public class RangeSeekBarPlay<T extends Number> extends RangeSeekBar<T> {

	public RangeSeekBarPlay(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(absoluteMinValue, absoluteMaxValue, context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float start = normToX(normMin), position = normToX(normMax);
		paint.setColor(Color.rgb(0xff, 0x98, 0x00));
		// There is no band when the position is at or before the start, but the marker is always
		// drawn.
		if (position > start) {
			paint.setStrokeWidth(radius);
			canvas.drawLine(start, cy, position, cy, paint);
		}
		paint.setStrokeWidth(radius / 3);
		canvas.drawLine(position, 0, position, getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Not taking the touch lets it reach an overlapping view below, such as the RangeSeekBar.
		return false;
	}
}
