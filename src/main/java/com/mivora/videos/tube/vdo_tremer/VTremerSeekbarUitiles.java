/*
 * The view's state is the max, the two thumb values and the playing mark. toX maps a value to
 * pixels with half a thumb of padding at each end, and onTouchEvent inverts that mapping. Every
 * thumb change goes through notifyChanged, which reports both values to the listener and redraws.
 * The setters store values as given, so callers keep them within 0..max.
 */
package com.mivora.videos.tube.vdo_tremer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim screen's range bar: two thumbs select a range of 0..max ms, and a mark shows the
 * playing position. Dragging moves the nearer thumb, never closer than the minimum difference to
 * the other one; while the slice is blocked the thumbs stay where they are.
 */
public class VTremerSeekbarUitiles extends View {

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private static final int THUMB_WIDTH = 24;
	/**
	 * playingProgress -1 means no mark is drawn; maxValue divides in toX and in onTouchEvent.
	 */
	private int maxValue = 100, leftProgress, rightProgress, progressMinDiff, playingProgress = -1;
	private boolean sliceBlocked, draggingLeft;
	private SeekBarChangeListener listener;
	private Paint paint = new Paint();

	public VTremerSeekbarUitiles(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setProgressMinDiff(int progressMinDiff) {
		// Neither this setter nor setSliceBlocked redraws or notifies; they only affect later
		// touches.
		this.progressMinDiff = progressMinDiff;
	}

	public void setSliceBlocked(boolean sliceBlocked) {
		this.sliceBlocked = sliceBlocked;
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setLeftProgress(int progress) {
		leftProgress = progress;
		notifyChanged();
	}

	public void setRightProgress(int progress) {
		rightProgress = progress;
		notifyChanged();
	}

	public void videoPlayingProgress(int progress) {
		playingProgress = progress;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		playingProgress = -1;
		invalidate();
	}

	private void notifyChanged() {
		if (listener != null)
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		invalidate();
	}

	private float toX(int value) {
		// For width 224 and max 100, toX(0) is 12, toX(50) is 12 + 50*200/100 = 112, and toX(100)
		// is 212.
		return THUMB_WIDTH / 2f + (float) value * (getWidth() - THUMB_WIDTH) / maxValue;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sliceBlocked)
			return true;
		// This inverts toX and clamps the result: x 112 on the same view gives (112-12)*100/200 =
		// 50.
		int value = (int) ((event.getX() - THUMB_WIDTH / 2f) * maxValue / (getWidth() - THUMB_WIDTH));
		value = Math.max(0, Math.min(maxValue, value));
		// The thumb is picked only on ACTION_DOWN and kept for the whole drag. At equal distance
		// the right thumb wins, since the test is a strict less-than.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			draggingLeft = Math.abs(event.getX() - toX(leftProgress)) < Math.abs(event.getX() - toX(rightProgress));
		if (draggingLeft)
			setLeftProgress(Math.min(value, rightProgress - progressMinDiff));
		else
			setRightProgress(Math.max(value, leftProgress + progressMinDiff));
		// Every event is consumed, blocked ones included, so touches never reach the parent.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layers are drawn in order: gray track, blue selected range, orange thumbs, then the
		// green 4-pixel playing mark on top.
		float top = getHeight() / 3f, bottom = getHeight() * 2 / 3f;
		paint.setColor(Color.GRAY);
		canvas.drawRect(toX(0), top, toX(maxValue), bottom, paint);
		paint.setColor(Color.rgb(33, 150, 243));
		canvas.drawRect(toX(leftProgress), top, toX(rightProgress), bottom, paint);
		paint.setColor(Color.rgb(255, 152, 0));
		canvas.drawRect(toX(leftProgress) - THUMB_WIDTH / 2f, 0, toX(leftProgress) + THUMB_WIDTH / 2f, getHeight(), paint);
		canvas.drawRect(toX(rightProgress) - THUMB_WIDTH / 2f, 0, toX(rightProgress) + THUMB_WIDTH / 2f, getHeight(), paint);
		if (playingProgress >= 0) {
			paint.setColor(Color.rgb(76, 175, 80));
			canvas.drawRect(toX(playingProgress) - 2, 0, toX(playingProgress) + 2, getHeight(), paint);
		}
	}
}
