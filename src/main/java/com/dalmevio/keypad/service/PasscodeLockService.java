/*
 * Runs a lock screen as a full-screen overlay window added through WindowManager, and disables the
 * system keyguard for as long as the service lives. The overlay opens on a slider; dragging it
 * past a sixth of the screen width animates it off and slides the keypad in. With no saved
 * passcode, digit taps create one and then confirm it. Otherwise a four-digit entry is checked
 * against AppPreferences after a 350 ms pause, and a match removes the overlay. Views and the
 * WindowManager sit in static fields so the static addView and removeView work on the one screen
 * inflated in onCreate, which must run before either is called.
 */
package com.dalmevio.keypad.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmevio.keypad.AC;
import com.dalmevio.keypad.R;
import com.dalmevio.keypad.flakes.FlakeView;
import com.dalmevio.keypad.listener.ViewChangeListener;
import com.dalmevio.keypad.utils.AppPreferences;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PasscodeLockService extends Service implements
        View.OnClickListener {
    /**
     * Digits typed when a passcode already exists; cleared after every check.
     */
    private String inputPass = "";
    /**
     * newPass holds the first four digits while a passcode is being created. isConfirm turns true
     * on the digit that completes newPass, and later digits then go to cofirmPass.
     */
    private String newPass = "";
    private boolean isConfirm = false;
    private String cofirmPass = "";
    private TextView tvStatus;
    private TextView tvEmergency;
    private TextView tvClear;
    private ImageView ivPass1;
    private ImageView ivPass2;
    private ImageView ivPass3;
    private ImageView ivPass4;
    private RelativeLayout layoutParrent;
    private RelativeLayout layoutShake;
    /**
     * Array index equals the digit it enters: onClick appends the index of the layout whose id
     * matches the tapped view.
     */
    private RelativeLayout[] layoutNumber;
    private ImageView ivBackGround;
    /**
     * Static, like layoutSlider, tvTime, tvDay and mWindowManager, because the static addView uses
     * them. All are set in onCreate, so calling addView before the service is created would hit
     * nulls.
     */
    private static RelativeLayout layoutPassCode;

    private ShimmerTextView tvSlideToUnlock;
    private static RelativeLayout layoutSlider;
    private static TextView tvTime;
    private static TextView tvDay;

    /**
     * Screen width in pixels. It sets the slide threshold (maxX / 6) and scales animation
     * durations in translation().
     */
    private float maxX;
    private static WindowManager mWindowManager;
    private BroadcastReceiver mReceiver;
    private FlakeView flakeView;

    /**
     * oldX is the raw X where the current drag began. touch keeps a second ACTION_DOWN from
     * resetting oldX until ACTION_UP or ACTION_CANCEL clears it.
     */
    private float oldX = 0;
    private float oldY = 0;
    private boolean touch = false;

    private Button btnExit;

    private LayoutInflater mInflater;
    /**
     * The inflated overlay root. It is created once in onCreate and added to or removed from the
     * window many times.
     */
    public static View mLogScreen = null;
    public static boolean isLock = false;

    public static View view;

    public static boolean isRing = false;
    private MediaPlayer mPlayer;
    private PhoneStateListener mListener;
    private KeyguardManager.KeyguardLock mLock;

    /**
     * Static, so other code can show or hide the overlay without a service instance. Both
     * callbacks forward to the static methods and need onCreate to have run.
     */
    public static final ViewChangeListener myListener = new ViewChangeListener() {

        @Override
        public void onRemoveView() {
            // remove view
            removeView();
        }

        @Override
        public void onAddView() {
            // add view
            addView();
        }
    };

    // receiver for service change theme, change password
    BroadcastReceiver localReceiver = new BroadcastReceiver() {

        // One receiver handles all five local actions; each action was registered with its own
        // IntentFilter in onCreate.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    BroadcastActions.BROADCAST_CHANGE_THEME)) {

                // A stored drawable of -1 means the user picked an image by URI, so the background
                // comes from the saved image URI instead of a resource id.
                if (AppPreferences.getInstance(PasscodeLockService.this).getDrawable() == -1) {
                    Uri imageUri = Uri.parse(AppPreferences.getInstance(
                            PasscodeLockService.this).getImageUri());
                    ivBackGround.setImageURI(imageUri);
                } else {
                    ivBackGround.setImageResource(AppPreferences.getInstance(
                            PasscodeLockService.this).getDrawable());
                }
            } else if (intent.getAction().equals(
                    BroadcastActions.BROADCAST_CHANGE_PASSCODE)) {
                // Re-shows the overlay, starting again at the slider. addView adds the window only
                // when it is not already shown.
                addView();
            } else if (intent.getAction().equals(
                    BroadcastActions.BROADCAST_CHANGE_TIP)) {
                // change slidertounlock tip
                tvSlideToUnlock.setText(">> "
                        + AppPreferences.getInstance(PasscodeLockService.this)
                                .getUnlockTip());
            } else if (intent.getAction().equals(
                    BroadcastActions.BROADCAST_CHANGE_SNOW_OFF)) {
                // off flake
                try {
                    // Removing a view that is not a child does nothing; the catch covers anything
                    // else thrown here.
                    layoutParrent.removeView(flakeView);
                } catch (Exception e) {

                }

            } else if (intent.getAction().equals(
                    BroadcastActions.BROADCAST_CHANGE_SNOW_On)) {
                try {
                    // ViewGroup.addView throws IllegalStateException if flakeView already has a
                    // parent, so a repeated "snow on" broadcast is swallowed here.
                    layoutParrent.addView(flakeView);
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs as a started service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default result, which for current targets is START_STICKY, lets the system recreate
        // the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // The unlock sound is prepared once here and replayed by checkPassword on each correct
        // entry.
        mPlayer = MediaPlayer.create(this, R.raw.sound);
        // disable lock screen
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        mLock = mKeyguardManager.newKeyguardLock("keyguard");
        // Disables the system keyguard so it does not appear alongside this overlay. onDestroy
        // enables it again.
        mLock.disableKeyguard();

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so nothing appears yet; the overlay is shown only when addView
        // attaches it to the window.
        mLogScreen = mInflater.inflate(R.layout.passcode, null, false);

        // initUI must come before initControl, which sets listeners on the views initUI looks up.
        initUI(mLogScreen);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        maxX = metrics.widthPixels;

        initControl();

        // register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off and screen-on broadcasts go to this AC instance. Both filters use the same
        // receiver, so the single unregisterReceiver call in onDestroy drops both.
        mReceiver = new AC();
        registerReceiver(mReceiver, filter);

        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        // unregisterReceiver in onDestroy removes all five of these registrations at once, because
        // they share one receiver object.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                localReceiver,
                new IntentFilter(BroadcastActions.BROADCAST_CHANGE_THEME));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                localReceiver,
                new IntentFilter(BroadcastActions.BROADCAST_CHANGE_PASSCODE));
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                new IntentFilter(BroadcastActions.BROADCAST_CHANGE_TIP));
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                new IntentFilter(BroadcastActions.BROADCAST_CHANGE_SNOW_OFF));
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                new IntentFilter(BroadcastActions.BROADCAST_CHANGE_SNOW_On));

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Takes the overlay off the window first so it does not outlive the service, then restores
        // the keyguard that onCreate disabled.
        removeView();
        mLock.reenableKeyguard();
        unregisterReceiver(mReceiver);
        // unregister receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                localReceiver);
        super.onDestroy();
    }

    /**
     * Init UI
     */
    @SuppressWarnings("deprecation")
    private void initUI(View view) {
        // anh xa view
        layoutParrent = (RelativeLayout) view
                .findViewById(R.id.layout_main_passcode);
        // The snow view is always created, so the snow on/off broadcasts can add or remove it
        // later even when snow starts off.
        flakeView = new FlakeView(this);
        if (AppPreferences.getInstance(this).getTurnOnSnow()) {
            try {
                layoutParrent.addView(flakeView);
            } catch (Exception e) {

            }
        }
        // check is first time login
        tvStatus = (TextView) view.findViewById(R.id.txt_enter_password);
        // An empty saved password means none exists yet, so the keypad starts in create mode.
        if (AppPreferences.getInstance(this).getPassword().equals("")) {
            tvStatus.setText("Create new passcode");
        } else {
            tvStatus.setText("Enter Passcode");
        }
        tvEmergency = (TextView) view.findViewById(R.id.txt_emergency);
        tvClear = (TextView) view.findViewById(R.id.txt_delete);
        ivPass1 = (ImageView) view.findViewById(R.id.imgpass1);
        ivPass2 = (ImageView) view.findViewById(R.id.imgpass2);
        ivPass3 = (ImageView) view.findViewById(R.id.imgpass3);
        ivPass4 = (ImageView) view.findViewById(R.id.imgpass4);
        layoutShake = (RelativeLayout) view.findViewById(R.id.shakelayout);
        layoutNumber = new RelativeLayout[10];
        layoutNumber[0] = (RelativeLayout) view.findViewById(R.id.lnum0);
        layoutNumber[1] = (RelativeLayout) view.findViewById(R.id.lnum1);
        layoutNumber[2] = (RelativeLayout) view.findViewById(R.id.lnum2);
        layoutNumber[3] = (RelativeLayout) view.findViewById(R.id.lnum3);
        layoutNumber[4] = (RelativeLayout) view.findViewById(R.id.lnum4);
        layoutNumber[5] = (RelativeLayout) view.findViewById(R.id.lnum5);
        layoutNumber[6] = (RelativeLayout) view.findViewById(R.id.lnum6);
        layoutNumber[7] = (RelativeLayout) view.findViewById(R.id.lnum7);
        layoutNumber[8] = (RelativeLayout) view.findViewById(R.id.lnum8);
        layoutNumber[9] = (RelativeLayout) view.findViewById(R.id.lnum9);
        ivBackGround = (ImageView) view.findViewById(R.id.iv_background);
        layoutPassCode = (RelativeLayout) view
                .findViewById(R.id.layout_password);
        layoutSlider = (RelativeLayout) view.findViewById(R.id.layout_slider);
        tvSlideToUnlock = (ShimmerTextView) view
                .findViewById(R.id.txt_slidetounlock);
        // The same ">> " prefix is used when BROADCAST_CHANGE_TIP updates the text.
        tvSlideToUnlock.setText(">> "
                + AppPreferences.getInstance(this).getUnlockTip());
        tvTime = (TextView) view.findViewById(R.id.txt_time);
        tvDay = (TextView) view.findViewById(R.id.txt_day);

        Typeface mTypeface = Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");
        Typeface mType = Typeface.createFromAsset(getAssets(), "iosmain.otf");
        tvDay.setTypeface(mTypeface);
        tvTime.setTypeface(mType);
        // set shiner
        Shimmer mShimmer = new Shimmer();
        mShimmer.start(tvSlideToUnlock);
        // set background
        if (AppPreferences.getInstance(this).getDrawable() == -1) {
            // Same rule as the local receiver: -1 selects the saved image URI, any other value is
            // a drawable resource id.
            Uri imageUri = Uri.parse(AppPreferences.getInstance(this).getImageUri());
            ivBackGround.setImageURI(imageUri);
        } else {
            ivBackGround.setImageResource(AppPreferences.getInstance(this).getDrawable());
        }

    }

    /**
     * Init control
     */
    private void initControl() {
        tvClear.setOnClickListener(this);
        tvEmergency.setOnClickListener(this);

        // All ten digit layouts share this service's onClick, which tells them apart by view id.
        for (int i = 0; i < layoutNumber.length; i++) {
            layoutNumber[i].setOnClickListener(this);
        }

        // on touch layout passcode
        layoutSlider.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Uses raw screen coordinates, so moving the slider itself does not shift the
                    // reference point.
                    if (!touch) {
                        oldX = event.getRawX();
                        touch = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset from where the finger went down, clamped at 0 so the slider never
                    // moves left of its start.
                    float x = event.getRawX() - oldX;
                    if (x < 0) {
                        x = 0;
                    }
                    layoutSlider.setX(x);
                    break;
                case MotionEvent.ACTION_UP:
                    // With a 1080 px wide screen the threshold is 180. Releasing at 200 slides the
                    // slider to 1080 and reveals the keypad; releasing at 100 slides it back to 0.
                    // A distance of 0 or less leaves it where it is.
                    float distance = event.getRawX() - oldX;
                    if (distance > maxX / 6) {
                        layoutSlider.setX(distance);
                        translation(layoutSlider, distance, maxX, true);
                    } else if (distance > 0) {
                        layoutSlider.setX(distance);
                        translation(layoutSlider, distance, 0, false);
                    }
                    touch = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled drag is not a release: the slider goes back to 0.
                    translation(layoutSlider, layoutSlider.getX(), 0, false);
                    touch = false;
                    break;
                }

                return true;
            }
        });

    }

    /**
     * Update time and date text
     */
    private static void initTime() {
        Date today = new Date();
        String myTime = "";
        // "hh" is a 12-hour clock and no AM/PM marker is added. All formats use the default
        // locale.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        myTime = df.format(today);

        tvTime.setText(myTime);

        SimpleDateFormat df1 = new SimpleDateFormat("EEEE");
        String day = df1.format(new Date());

        SimpleDateFormat df2 = new SimpleDateFormat("MMMM");
        String month = df2.format(new Date());

        SimpleDateFormat df3 = new SimpleDateFormat("d");
        String dayInMonth = df3.format(new Date());

        // Produces the weekday name, a comma, the month name and the day number with no leading
        // zero.
        tvDay.setText(day + ", " + month + " " + dayInMonth);
    }

    /**
     * Handles delete, emergency and digit taps. Which passcode strings change depends on whether a
     * passcode is already saved.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_delete) {
            // In create mode, delete trims newPass only while it has 1 to 3 digits. Once newPass
            // reaches four, delete trims only cofirmPass and does nothing when that is empty, so
            // newPass can no longer be edited.
            if (AppPreferences.getInstance(this).getPassword().equals("")) {
                // first time
                if (newPass.length() > 0 && newPass.length() < 4) {
                    newPass = newPass.substring(0, newPass.length() - 1);
                    updatePassUI(newPass.length());
                } else if (newPass.length() == 4 && cofirmPass.length() > 0) {
                    cofirmPass = cofirmPass.substring(0, cofirmPass.length() - 1);
                    updatePassUI(cofirmPass.length());
                }
            } else {
                // not first time
                if (inputPass.length() > 0 && inputPass.length() < 4) {
                    // Existing-passcode mode: delete on an empty entry, or on a full one waiting
                    // for its check, only vibrates and redraws.
                    inputPass = inputPass
                            .substring(0, inputPass.length() - 1);

                }
                // vibrator
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // This vibration runs on every delete in the existing-passcode mode, whatever the
                // vibration preference says.
                mVibrator.vibrate(50);
                updatePassUI(inputPass.length());
            }
        } else if (id == R.id.txt_emergency) {

        } else {
            // The loop walks all ten digit layouts. It acts only on the one whose id matches the
            // tapped view, and its index i is the digit used.
            for (int i = 0; i < layoutNumber.length; i++) {

                // vibrator
                Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (AppPreferences.getInstance(this).getTurnOnVibration()) {
                    mVibrator.vibrate(15);
                }

                if (id == layoutNumber[i].getId()) {
                    if (AppPreferences.getInstance(this).getPassword().equals("")) {
                        // first time

                        if (newPass.length() < 4) {
                            // Worked example: tapping 1, 2, 3 and 4 builds "1234". The fourth tap
                            // also switches the prompt and sets isConfirm, so that tap is not
                            // counted toward cofirmPass.
                            newPass = newPass + Integer.toString(i);
                            updatePassUI(newPass.length());
                        }
                        if (newPass.length() == 4) {
                            tvStatus.setText("Confirm Passcode");
                            if (isConfirm) {
                                if (cofirmPass.length() < 4) {
                                    cofirmPass = cofirmPass
                                            + Integer.toString(i);
                                }
                                // Only a full four-digit confirmation is compared. A match saves
                                // the passcode and removes the overlay; a mismatch clears both
                                // strings and returns to create mode.
                                if (cofirmPass.length() == 4) {
                                    if (cofirmPass.equals(newPass)) {
                                        AppPreferences.getInstance(this).setPassword(
                                                newPass);
                                        Toast.makeText(this,
                                                "Passcode change successfully",
                                                Toast.LENGTH_SHORT).show();
                                        tvStatus.setText("Enter Passcode");
                                        removeView();
                                    } else {
                                        cofirmPass = "";
                                        newPass = "";
                                        isConfirm = false;
                                        tvStatus.setText("Create new passcode");
                                        // notice
                                        Animation ani = AnimationUtils
                                                .loadAnimation(this,
                                                        R.anim.shake);
                                        layoutShake.startAnimation(ani);
                                        mVibrator.vibrate(200);

                                        updatePassUI(cofirmPass.length());
                                        Toast.makeText(this,
                                                "Confirm passcode incorrect",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // Runs after both branches, redrawing the dots for the
                                // confirmation length; after a mismatch that length is 0, so all
                                // dots show empty.
                                updatePassUI(cofirmPass.length());
                            } else {
                                // Clears all four dots so the confirmation starts from an empty
                                // display.
                                isConfirm = true;
                                ivPass1.setBackgroundResource(R.drawable.openpass);
                                ivPass2.setBackgroundResource(R.drawable.openpass);
                                ivPass3.setBackgroundResource(R.drawable.openpass);
                                ivPass4.setBackgroundResource(R.drawable.openpass);

                            }
                        }

                    } else {
                        // not first time
                        if (inputPass.length() < 4) {
                            // Digits past the fourth are ignored here, and the digit keys are also
                            // disabled once four are entered.
                            inputPass = inputPass + Integer.toString(i);
                        }
                        updatePassUI(inputPass.length());
                        if (inputPass.length() == 4) {

                            // The keys stay unclickable for 350 ms so no further digit can be
                            // added before the check runs; the runnable re-enables them before
                            // checking.
                            for (int j = 0; j < layoutNumber.length; j++) {
                                layoutNumber[j].setClickable(false);
                            }

                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    for (int j = 0; j < layoutNumber.length; j++) {
                                        layoutNumber[j].setClickable(true);
                                    }
                                    // checkPassword always clears inputPass, whether the entry
                                    // matched or not.
                                    checkPassword();

                                }
                            }, 350);

                        }

                    }

                }

            }

        }

    }

    /**
     * Update passcode UI
     * 
     * @param length
     */
    @SuppressWarnings("deprecation")
    private void updatePassUI(int length) {
        // Every dot is reset to empty first, and then the first `length` dots are filled. For
        // example, length 2 fills dots 1 and 2; length 0 or more than 4 leaves all four empty.
        ivPass1.setBackgroundResource(R.drawable.openpass);
        ivPass2.setBackgroundResource(R.drawable.openpass);
        ivPass3.setBackgroundResource(R.drawable.openpass);
        ivPass4.setBackgroundResource(R.drawable.openpass);

        switch (length) {
        case 1:
            ivPass1.setBackgroundResource(R.drawable.feelpass);
            break;
        case 2:
            ivPass1.setBackgroundResource(R.drawable.feelpass);
            ivPass2.setBackgroundResource(R.drawable.feelpass);
            break;
        case 3:
            ivPass1.setBackgroundResource(R.drawable.feelpass);
            ivPass2.setBackgroundResource(R.drawable.feelpass);
            ivPass3.setBackgroundResource(R.drawable.feelpass);
            break;
        case 4:
            ivPass1.setBackgroundResource(R.drawable.feelpass);
            ivPass2.setBackgroundResource(R.drawable.feelpass);
            ivPass3.setBackgroundResource(R.drawable.feelpass);
            ivPass4.setBackgroundResource(R.drawable.feelpass);
            break;

        default:
            break;
        }
    }

    /**
     * Check password
     */
    private void checkPassword() {
        // A correct entry removes the overlay and plays the prepared sound if sound is on. A wrong
        // one shakes the dots, vibrates for 200 ms and shows a toast.
        if (inputPass.equals(AppPreferences.getInstance(this).getPassword())) {
            removeView();
            if (AppPreferences.getInstance(this).getTurnOnSound()) {
                mPlayer.start();
            }
        } else {
            // notice
            Animation ani = AnimationUtils.loadAnimation(this, R.anim.shake);
            layoutShake.startAnimation(ani);
            Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            mVibrator.vibrate(200);

            Toast.makeText(this, "Passcode Incorrect", Toast.LENGTH_SHORT)
                    .show();

        }
        // Runs in both cases, so each attempt starts from an empty entry.
        inputPass = "";
        updatePassUI(inputPass.length());
    }

    public static void addView() {
        // A full-screen translucent system-alert window, fixed to portrait.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // update layout
        initTime();
        // The layout is reset on every call, even when the overlay is already showing: the clock
        // is refreshed, the slider returns to x = 0 and the keypad is hidden.
        layoutSlider.setVisibility(View.VISIBLE);
        layoutSlider.setX(0);
        layoutPassCode.setVisibility(View.GONE);
        // The isShown check keeps addView from attaching the same view to the window twice.
        if (mLogScreen != null && !mLogScreen.isShown()) {
            mLogScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mWindowManager.addView(mLogScreen, params);

        }

    }

    /**
     * Remove view
     */
    private static void removeView() {
        // Removing only when shown lets this run more than once, for example after an unlock and
        // again in onDestroy, without asking WindowManager to remove a view it does not hold.
        if (mLogScreen != null && mLogScreen.isShown()) {
            mWindowManager.removeView(mLogScreen);

        }

    }

    /**
     * Translation layout
     * 
     * @param view
     * @param start
     * @param end
     * @param isGone
     */
    private void translation(final View view, float start, final float end,
            final boolean isGone) {
        // start and end are passed as X deltas of the TranslateAnimation.
        TranslateAnimation anim = new TranslateAnimation(start, end, 0, 0);
        float x = end - start;
        if (x < 0) {
            x = 0 - x;
        }

        // Duration scales with distance: sliding from 300 to 1080 on a 1080 px screen takes 350 ×
        // 780 / 1080, about 252 ms. A zero distance gives 0 ms.
        anim.setDuration((long) (350 * x / maxX));
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animation ends the view is moved to the end position. With isGone set,
                // the slider is hidden and the keypad slides in.
                view.setX(end);
                if (isGone) {
                    view.setVisibility(View.GONE);
                    showPassCode();
                }
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Show pass code view
     */
    private void showPassCode() {
        layoutPassCode.setVisibility(View.VISIBLE);
        // The keypad enters from one full screen width to the left and settles at 0 over 200 ms.
        TranslateAnimation anim = new TranslateAnimation(-maxX, 0, 0, 0);
        anim.setDuration(200);
        layoutPassCode.setAnimation(anim);
    }

    /**
     * Finish pass code
     */
    private static void finishPasscode() {
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(350);
        alpha.setStartOffset(500);
        alpha.setFillAfter(true);
        alpha.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        mLogScreen.startAnimation(alpha);
    }

}
