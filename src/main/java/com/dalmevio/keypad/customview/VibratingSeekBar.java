package com.dalmevio.keypad.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.dalmevio.keypad.utils.AppPreferences;

/**
 * Custom view seekbar have vibration.
 */
public class VibratingSeekBar extends SeekBar {
    private Context mContext;
    private Drawable mThumb;
    private Vibrator mVibrator;
    private boolean vibration;

    public VibratingSeekBar(Context context) {
        super(context);
        AppPreferences mPreferenceUtils = AppPreferences.getInstance(context);
        // The vibration setting is read once here, so a later change needs a new view.
        vibration = mPreferenceUtils.getTurnOnVibration();
        mContext = context;
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public VibratingSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppPreferences mPreferenceUtils = AppPreferences.getInstance(context);
        mContext = context;
        vibration = mPreferenceUtils.getTurnOnVibration();
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Kept so onTouchEvent can hit-test touches against the thumb bounds.
        mThumb = thumb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch that starts off the thumb returns false, so tapping the track never jumps
            // the thumb; only drags that begin on the thumb move it. The thumb bounds are relative
            // to where SeekBar draws it: the padding, less the thumb offset.
            float x = event.getX() - getPaddingLeft() + getThumbOffset();
            float y = event.getY() - getPaddingTop();
            if (x >= mThumb.getBounds().left && x <= mThumb.getBounds().right && y <= mThumb.getBounds().bottom && y >= mThumb.getBounds().top) {
                // touch started on the thumb
                if (vibration) {
                    mVibrator.vibrate(50);
                }
                super.onTouchEvent(event);
            } else {
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // ACTION_UP is passed to SeekBar so that it ends tracking.
            super.onTouchEvent(event);
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }
}
