/*
 * Keeps FLAKE_COUNT flakes in a fixed array and drives them with a single Runnable that moves
 * every flake, asks for a repaint and posts itself again after FRAME_MILLIS. onSizeChanged
 * scatters the flakes over the new height, attaching starts the loop, detaching removes it, and
 * onDraw paints each flake as a white circle with the shared paint.
 */
package com.dalmevio.keypad.flakes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * Falling snow over the lock overlay: each flake falls at its own speed and starts again from the
 * top once it has left the bottom. The flakes move only while the view is attached to a window.
 */
public class FlakeView extends View {
	private static final int FLAKE_COUNT = 40;
	/**
	 * A 40 ms delay between frames gives about 25 frames a second.
	 */
	private static final long FRAME_MILLIS = 40;

	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Flake[] flakes = new Flake[FLAKE_COUNT];

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			for (Flake flake : flakes) {
				flake.y += flake.speed;
				// A flake is recycled only after its top edge has passed the bottom: with height
				// 800 and radius 3, y must exceed 803. It restarts at -radius, just above the top,
				// so it slides back into view.
				if (flake.y - flake.radius > getHeight()) {
					flake.reset(-flake.radius);
				}
			}
			invalidate();
			postDelayed(this, FRAME_MILLIS);
		}
	};

	private class Flake {
		float x, y, speed, radius;

		void reset(float top) {
			float density = getResources().getDisplayMetrics().density;
			// getWidth is 0 before the first layout, so flakes spread across the width only once
			// onSizeChanged has called reset with real sizes.
			x = random.nextFloat() * getWidth();
			y = top;
			// Speed and radius each fall between 1 and 4 times the density, so at density 2 a
			// flake moves 2 to 8 pixels per frame.
			speed = (1 + random.nextFloat() * 3) * density;
			radius = (1 + random.nextFloat() * 3) * density;
		}
	}

	public FlakeView(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < FLAKE_COUNT; i++) {
			flakes[i] = new Flake();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (Flake flake : flakes) {
			// Random starting heights across the whole view keep the flakes from all entering
			// together.
			flake.reset(random.nextFloat() * h);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(animator);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback ends the loop that reposts itself; without this it would keep
		// invalidating a view that is off the window.
		removeCallbacks(animator);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Flake flake : flakes) {
			canvas.drawCircle(flake.x, flake.y, flake.radius, paint);
		}
	}
}
