/*
 * Draws a two-thumb range selector on an ImageView: left and right thumb bitmaps with a filled
 * rectangle between them, moved by touch or set by percentage. All pixel math uses viewWidth, so
 * setViewWidth must be called before temp(), which runs init, and before the setters. After each
 * touch or setter call, the thumbs are clamped to the track and to a minimum gap. The listener
 * then receives both thumbs as 0–100 values and as pixels. A drag that starts between the thumbs
 * moves the whole window.
 */
package com.ellelia.audio_video_mixer_cutter.addaudiotovideo.videorangeseekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ellelia.audio_video_mixer_cutter.R;

/**
 * 
 * Itsshow the custom control which is draw using image.
 * 
 *
 */
public class WindowedSeekBar extends ImageView 
{
	private int offset;
	private int selectedThumb;
	/**
	 * Right edge of the left thumb. The bitmap is drawn from thumblX minus its width, so the
	 * lowest value, one thumb width, means 0%.
	 */
	private int thumblX;
	/**
	 * Left edge of the right thumb; its bitmap is drawn rightward from here.
	 */
	private int thumbrX;
	/**
	 * Recomputed only when a listener is set. The window drag reads the previous values to stop at
	 * either end.
	 */
	private int thumb1Value;
	private int thumb2Value;
	private String TAG = this.getClass().getSimpleName();

	private Paint paint = new Paint();
	private Bitmap thumbl = BitmapFactory.decodeResource(getResources(),R.drawable.videorange_leftthumb);
	private Bitmap thumbr = BitmapFactory.decodeResource(getResources(),R.drawable.videorange_rightthumb);
	int seekState = 3; // 0 for SeekBar_onStartTrackingTouch, 1 for
	// SeekBar_onProgressChanged 2 for
	// SeekBar_onStopTrackingTouch and 3 for initial state

	private int minwindow = 0;
	private  SeekBarChangeListener scl;

	public interface SeekBarChangeListener 
	{
		public void SeekBarValueChanged(int leftThumb, int leftThumbX, int rightThumb, int rightThumbX, int totalWidth, int seekState);
		public void SeekBarStop(int seekstate);

		
	}

	int trackWidth;
	public int viewWidth=0;

	public WindowedSeekBar(Context ctx) {
		super(ctx);
	}

	public WindowedSeekBar(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public WindowedSeekBar(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}

	/**
	 * Converts pixels to 0–100 over the track (the width minus both thumbs) using integer
	 * division. With viewWidth 500 and 50-px thumbs the track is 400 px, so thumblX 150 gives
	 * (100*100)/400 = 25 and thumbrX 250 gives 50.
	 */
	private void calculateThumbValue() 
	{
		int width = getWidth1() - (thumbl.getWidth() + thumbr.getWidth());
		thumb1Value = ((thumblX - thumbl.getWidth()) * 100) / width;
		thumb2Value = ((thumbrX - thumbl.getWidth()) * 100) / width;
	}

	/**
	 * Raises the layout height to the thumb height if needed, sets the layout width to viewWidth,
	 * puts the left thumb at 0% and puts the right thumb at the view's middle.
	 */
	private void init() 
	{
		if (thumbl.getHeight() > getHeight())
			getLayoutParams().height = thumbl.getHeight();

		getLayoutParams().width = getWidth1();
		thumblX = thumbl.getWidth();
		thumbrX = getWidth1() / 2;
		invalidate();
	}

	public int getWidth1() {
		return viewWidth;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint1 = new Paint();
		int color = Color.parseColor("#A736A8");

		paint1.setAntiAlias(true);
		paint1.setColor(color);

		Rect rect =new Rect(thumblX - thumbl.getWidth(), 0, thumbrX + thumbr.getWidth(), thumbl.getHeight()); 

		canvas.drawRect(rect, paint1);
		canvas.drawBitmap(thumbl, thumblX - thumbl.getWidth(), 0, paint);// left
		canvas.drawBitmap(thumbr, thumbrX, 0, paint);// right
		invalidate();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int X = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch inside the left bitmap selects thumb 1; a touch within a thumb width from
			// thumbrX selects thumb 2. The offset keeps the grabbed point under the finger. A
			// touch outside both leaves selectedThumb unchanged.
			if (X >= (thumblX - thumbl.getWidth()) && X <= (thumblX)) {
				selectedThumb = 1;
				offset = X - thumblX;
			} else if (X >= thumbrX && X <= (thumbrX + thumbl.getWidth())) {
				selectedThumb = 2;
				offset = thumbrX - X;
			}

			lastX = event.getX();
			lastY = event.getY();

			seekState = 0;
			break;
		case MotionEvent.ACTION_UP:
			selectedThumb = 0;
			seekState = 2;
			// SeekBarStop fires before the SeekBarValueChanged call after the switch, which still
			// reports seekState 2.
			if (scl != null)
			{
				scl.SeekBarStop(seekState);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == 1) 
			{
				thumblX = X - offset;
				if (thumblX < thumbl.getWidth()) 
				{
					thumblX = thumbl.getWidth();
				}
			} 
			else if (selectedThumb == 2) 
			{
				thumbrX = X + offset;
			} 
			else if (X > thumblX && X < thumbrX)
			{
				// With no thumb held, a move strictly between the thumbs drags the window. Deltas
				// are measured from the last accepted point, and lastX/lastY advance only when the
				// window actually moves.
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				deltaX = eventX - lastX;
				deltaY = eventY - lastY;

				/**
				 * A mostly horizontal drag inside the window moves
				 * both thumbs together.
				 */
				if (Math.abs(deltaX) > Math.abs(deltaY)) 
				{
					if (deltaX > 0) 
					{

						// The window moves right only while the right thumb is under 100%. The
						// right thumb is then clamped to the view end, and the left thumb is
						// pulled back to keep minwindow + 1 px between them.
						if (thumb2Value < 100) 
						{
							thumblX = (int) (thumblX + deltaX);
							thumbrX = (int) (thumbrX + deltaX);
							lastX = eventX;
							lastY = eventY;
							if ((thumbrX) > getWidth1() - (thumbr.getWidth()))
								thumbrX = getWidth1() - (thumbr.getWidth());
							if (thumbrX <= thumbl.getWidth() + 1 + minwindow)
								thumbrX = thumbl.getWidth() + 1 + minwindow;

							if (thumbrX <= thumblX + minwindow) 
							{
								thumblX = thumbrX - 1 - minwindow;
							}
						}
					} 
					else 
					{
						// move left only while the left thumb is not at the start
						if (thumb1Value > 0) 
						{
							thumblX = (int) (thumblX + deltaX);
							thumbrX = (int) (thumbrX + deltaX);
							lastX = eventX;
							lastY = eventY;
							if (thumblX < thumbl.getWidth())
								thumblX = thumbl.getWidth();
							if (thumblX >= getWidth1()- (thumbr.getWidth() + minwindow))
								thumblX = getWidth1()- (thumbr.getWidth() + minwindow);
							if (thumblX > thumbrX - minwindow){
								thumbrX = thumblX + 1 +minwindow;
							}
						}
					}
				}
			}
			seekState = 1;
			break;
		case MotionEvent.ACTION_CANCEL:

			seekState = 2;
			if (scl != null) {
				scl.SeekBarStop(seekState);
			}
			break;
		}
		// Clamps only the held thumb. The right thumb stays inside the view and at least minwindow
		// + 1 px past the start, and pulls the left thumb back if it is closer than that. The left
		// thumb is clamped the same way and pushes the right one. ACTION_UP has already cleared
		// selectedThumb, so no clamp runs then.
		if (selectedThumb == 2) {
			if (thumbrX > getWidth1() - (thumbr.getWidth()))
				thumbrX = getWidth1() - (thumbr.getWidth());
			if (thumbrX <= (thumbl.getWidth() + 1 + minwindow))
				thumbrX = thumbl.getWidth() + 1 + minwindow;
			if (thumbrX <= thumblX + minwindow) {
				thumblX = thumbrX - 1 - minwindow;
			}
		} else if (selectedThumb == 1) {
			if (thumblX < thumbl.getWidth())
				thumblX = thumbl.getWidth();
			if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow)))
				thumblX = getWidth1() - (thumbr.getWidth() + minwindow);
			if(thumblX > (thumbrX - minwindow))
				thumbrX = thumblX + 1 + minwindow;
		}
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value,
					thumbrX, getWidth1(), seekState);
		}
		return true;
	}



	public void setLeftThumb(double val) {
		trackWidth = getWidth1()
				- (thumbl.getWidth() + thumbr.getWidth());
		// Like setRightThumb, the left thumb width is added to line up with calculateThumbValue's
		// origin; the pixel is rounded up, so calculateThumbValue reads val back.
		thumblX = (int) (thumbl.getWidth() + Math.ceil(trackWidth * (val) / 100));
		if (thumblX < thumbl.getWidth()) {
			thumblX = thumbl.getWidth();
		}
		if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow))) {
			thumblX = getWidth1() - (thumbr.getWidth() + minwindow);
		}
		if (thumblX > (thumbrX - minwindow)) {
			thumbrX = thumblX + 1 + minwindow;
		}
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value,
					thumbrX, getWidth1(), seekState);
		}
	}

	/**
	 * Sets minwindow, the minimum gap in pixels, as a percentage of the track; for example, 10 on
	 * a 400-px track gives 40 px. It then re-clamps the right thumb and then the left thumb so the
	 * current range meets the new gap.
	 */
	public void setMinRange(double val) {
		trackWidth = getWidth1()
				- (thumbl.getWidth() + thumbr.getWidth());

		minwindow = (int) ((trackWidth * (val)) / 100);

		if (thumbrX > getWidth1() - (thumbr.getWidth()))
			thumbrX = getWidth1() - (thumbr.getWidth());
		if (thumbrX <= (thumbl.getWidth() + 1 + minwindow))
			thumbrX = thumbl.getWidth() + 1 + minwindow;
		if (thumbrX <= thumblX + minwindow) {
			thumblX = thumbrX - 1 - minwindow;
		}
		if (thumblX < thumbl.getWidth())
			thumblX = thumbl.getWidth();
		if (thumblX >= (getWidth1() - (thumbr.getWidth() + minwindow)))
			thumblX = getWidth1() - (thumbr.getWidth() + minwindow);
		if(thumblX > (thumbrX - minwindow))
			thumbrX = thumblX + 1 + minwindow;
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value,
					thumbrX, getWidth1(), seekState);
		}
	}


	/**
	 * Adds one to any value under 100 before converting. For example, 50 on a 400-px track with
	 * 50-px thumbs becomes 51, and 400*51/100 = 204 gives thumbrX 254, which calculateThumbValue
	 * reports as 51.
	 */
	public void setRightThumb(double val) {
		if (val < 100) {
			val = val + 1;
		}
		trackWidth = getWidth1()
				- (thumbl.getWidth() + thumbr.getWidth());
		thumbrX = (int) (trackWidth * (val) / 100);
		thumbrX = thumbl.getWidth() + thumbrX;
		if (thumbrX > getWidth1() - (thumbr.getWidth()))
			thumbrX = getWidth1() - (thumbr.getWidth());
		if (thumbrX <= (thumbl.getWidth() + 1 + minwindow))
			thumbrX = thumbl.getWidth() + 1 + minwindow;
		if (thumbrX <= thumblX + minwindow) {
			thumblX = thumbrX - 1 - minwindow;
		}
		invalidate();
		if (scl != null) {
			calculateThumbValue();
			scl.SeekBarValueChanged(thumb1Value, thumblX, thumb2Value,
					thumbrX, getWidth1(), seekState);
		}
	}

	public void setSeekBarChangeListener(SeekBarChangeListener scl) {
		this.scl = scl;
	}

	/**
	 * All width math reads this value instead of the measured view width, so set it before temp()
	 * or any setter.
	 */
	public void setViewWidth(int w){
		viewWidth = w;
	}

	public void temp() {
		init();
	}

	float deltaX, deltaY, lastX, lastY;

	

}
