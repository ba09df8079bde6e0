package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.audioseekcutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs that select a range inside [absoluteMin, absoluteMax] (in the
 * callers, ms of a song). Dragging moves the thumb nearer to the touch and reports the new range to
 * the listener on every move. Values may be Integer, Long, Float or Double.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final int NO_THUMB = 0, MIN_THUMB = 1, MAX_THUMB = 2;

	private final T absoluteMin;
	/**
	 * The bounds are kept as doubles, so all the math is the same for every Number type.
	 */
	private final double absMin, absMax;
	/** Selected values as fractions 0..1 of the absolute range. */
	double normMin = 0, normMax = 1;
	private int pressedThumb = NO_THUMB;
	private OnRangeSeekBarChangeListener<T> listener;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Thumb radius; also the side padding, so a thumb at either end is drawn whole. */
	final float radius;
	final int rangeColor = Color.rgb(0x4f, 0xa2, 0xf2);

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		absoluteMin = absoluteMinValue;
		absMin = absoluteMinValue.doubleValue();
		absMax = absoluteMaxValue.doubleValue();
		// 12 dp converted to pixels.
		radius = 12 * context.getResources().getDisplayMetrics().density;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return toValue(normMin);
	}

	public T getSelectedMaxValue() {
		return toValue(normMax);
	}

	public void setSelectedMinValue(T value) {
		normMin = toNorm(value.doubleValue());
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		normMax = toNorm(value.doubleValue());
		invalidate();
	}

	/** Fraction of the absolute range, limited to 0..1; 0 when the range is empty. */
	private double toNorm(double value) {
		if (absMax == absMin)
			return 0;
		// For example, with a range of 0 to 10,000 ms, 2,500 gives 0.25. Values outside the range
		// clamp to 0 or 1.
		return Math.max(0, Math.min(1, (value - absMin) / (absMax - absMin)));
	}

	/** Value at a fraction of the absolute range, boxed as the type of absoluteMin. */
	@SuppressWarnings("unchecked")
	private T toValue(double norm) {
		double v = absMin + norm * (absMax - absMin);
		Number n;
		if (absoluteMin instanceof Double)
			n = v;
		else if (absoluteMin instanceof Float)
			n = (float) v;
		else if (absoluteMin instanceof Long)
			n = Math.round(v);
		else
			n = (int) Math.round(v);
		return (T) n;
	}

	float normToX(double norm) {
		// For example, width 424 px, radius 12: a fraction of 0.5 gives 12 + 0.5 × 400 = 212.
		return (float) (radius + norm * (getWidth() - 2 * radius));
	}

	private double xToNorm(float x) {
		float w = getWidth() - 2 * radius;
		// When the view is no wider than two radii, every touch maps to 0.
		return w <= 0 ? 0 : Math.max(0, Math.min(1, (x - radius) / w));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? 200 : MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize((int) (3 * radius), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setStrokeWidth(radius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
		paint.setColor(rangeColor);
		canvas.drawLine(normToX(normMin), cy, normToX(normMax), cy, paint);
		canvas.drawCircle(normToX(normMin), cy, radius, paint);
		canvas.drawCircle(normToX(normMax), cy, radius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			float dMin = Math.abs(x - normToX(normMin)), dMax = Math.abs(x - normToX(normMax));
			// With both thumbs on one point, the side of the touch decides, so the range can widen.
			pressedThumb = dMin < dMax || (dMin == dMax && x < normToX(normMin)) ? MIN_THUMB : MAX_THUMB;
			// fall through: the touched thumb jumps to the finger
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb == NO_THUMB)
				return false;
			double norm = xToNorm(x);
			if (pressedThumb == MIN_THUMB)
				normMin = Math.min(norm, normMax);
			else
				normMax = Math.max(norm, normMin);
			invalidate();
			if (listener != null)
				listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Later moves are ignored until the next down picks a thumb.
			pressedThumb = NO_THUMB;
			return true;
		}
		return false;
	}
}
