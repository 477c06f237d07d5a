/*
 * Tests that VibratingSeekBar takes a touch only on its thumb. A press elsewhere is refused and
 * leaves progress at 0, a press on the thumb vibrates for 50 ms when vibration is on, and a drag
 * from there moves the progress. Each bar is laid out at 400 by 60, so the thumb has real bounds.
 */
package com.dalmevio.keypad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.dalmevio.keypad.customview.VibratingSeekBar;

import org.junit.Test;

public class VibratingSeekBarTest extends AppTest {

	private VibratingSeekBar bar() {
		// Measuring and laying out by hand gives the thumb real bounds without attaching the bar
		// to a window.
		VibratingSeekBar bar = new VibratingSeekBar(app);
		bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 400, 60);
		return bar;
	}

	private static boolean touch(VibratingSeekBar bar, int action, float x, float y) {
		// Calls onTouchEvent directly, so its return value shows whether the bar took the touch.
		return bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void onlyADragFromTheThumbMovesItAndVibratesWhenVibrationIsOn() {
		VibratingSeekBar bar = bar();
		Rect thumb = bar.getThumb().getBounds();
		// A point 100 pixels right of the thumb is off it, so the press is refused and nothing
		// vibrates.
		assertFalse(touch(bar, MotionEvent.ACTION_DOWN, thumb.right + 100, thumb.centerY()));
		assertEquals(0, bar.getProgress());
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());

		assertTrue(touch(bar, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY()));
		assertEquals(50, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		// Dragging to x 300 on a 400-pixel bar takes progress past 50.
		touch(bar, MotionEvent.ACTION_MOVE, 300, thumb.centerY());
		assertTrue(bar.getProgress() > 50);
		touch(bar, MotionEvent.ACTION_UP, 300, thumb.centerY());
		assertFalse(bar.isPressed());
	}

	@Test
	public void onAPaddedBarTheThumbIsTakenWhereItIsDrawn() {
		VibratingSeekBar bar = bar();
		// Thumb bounds are relative to the padded track, so the point the bar draws on adds the
		// left padding less the thumb offset, and the top padding.
		bar.setPadding(150, 10, 150, 10);
		bar.layout(0, 0, 400, 60);
		Rect thumb = bar.getThumb().getBounds();
		// Taken without the padding, the point lies left of the drawn thumb, so the press is
		// refused.
		assertFalse(touch(bar, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY()));
		assertTrue(touch(bar, MotionEvent.ACTION_DOWN, 150 - bar.getThumbOffset() + thumb.centerX(), 10 + thumb.centerY()));
	}

	@Test
	public void aDragFromTheThumbDoesNotVibrateWhenVibrationIsOff() {
		// Turned off before the bar is built and touched.
		prefs().setTurnOnVibration(false);
		VibratingSeekBar bar = bar();
		Rect thumb = bar.getThumb().getBounds();
		assertTrue(touch(bar, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY()));
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
	}
}
