/*
 * Checks a drawn gesture against the pattern saved under "mode_pattern" in the "user" prefs, and
 * enforces lockouts after repeated failures. logicDispose reads the persisted failure count and
 * lock time, and shows a non-cancelable dialog while a lock is in force. listener() registers a
 * GesturePatternListener built on this activity. The patternListener field compares each detected
 * pattern and counts wrong ones in gestureState, which is persisted through PrefsHelper. The third
 * wrong pattern records a lock time, and the fifth also sets the reset flag. delayedTask wipes a
 * wrong pattern one second later unless a new stroke begins first.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.BaseActivity3;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.widget.ConfirmDialog;
import com.velnenia.widget.LockPatternUtils;
import com.velnenia.widget.LockPatternView;
import com.example.businesshall.R;

import java.util.List;

public class UnlockGesturePasswordActivity extends BaseActivity3 implements
		View.OnClickListener {

	/**
	 * The count of consecutive wrong patterns is loaded from PrefsHelper in logicDispose and kept
	 * static. It is written back after each failure and set to 0 in prefs after a match.
	 */
	public static int gestureState;

	private View backButton;
	private View titleView;
	private View forgetView;

	Animation shakeAnimation;

	LockPatternView lockView;

	Toast toast;

	TextView hintText;

	ConfirmDialog dialog = null;

	/* Gesture password type */
	String type;

	/**
	 * Case 0 shows the locked message with GestureDismissListener, and case 1 shows the
	 * retry-in-one-hour message with GestureResetListener. Both dialogs hide the cancel option and
	 * ignore back presses and outside touches.
	 */
	final void showLockDialog(int resourceId) {
		switch (resourceId) {
		case 0: {
			// The gesture password is locked
			dialog = new ConfirmDialog(this, "手势密码已被锁定");
			dialog.listener = new GestureDismissListener(this);
			break;
		}
		case 1: {
			// Too many wrong attempts, retry after one hour
			dialog = new ConfirmDialog(this, "多次输入错误，请1小时后再试。");
			dialog.listener = new GestureResetListener(this);
			break;
		}
		default:
			break;
		}
		dialog.hideCancel = true;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * One Toast is reused, so rapid errors replace its text instead of queuing new toasts.
	 */
	void showToast(CharSequence text) {
		if (toast == null) {
			toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	private void showRetryLaterDialog() {
		showLockDialog(1);
	}
 
	private CountDownTimer timer = null;

	private Handler handler = new Handler();

	@Override
	public void initView() {

		backButton = findViewById(R.id.tv_commonback);
		titleView = findViewById(R.id.tv_commontitle);
		forgetView = findViewById(R.id.gesturepwd_unlock_forget);

		lockView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);

		hintText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
	}

	@Override
	public void listener() {

		backButton.setOnClickListener(this);
		forgetView.setOnClickListener(this);
		/* Listen to gesture password events */
		lockView.setOnPatternListener(new GesturePatternListener(this));

		/* Vibration of gestures */
		lockView.setTactileFeedbackEnabled(true);
	}

	@Override
	public void logicDispose() {

		gestureState = PrefsHelper.getTryGesture();
		long curTime = System.currentTimeMillis();

		// A lock time of 0 means no lock is recorded.
		long lTime = PrefsHelper.getLockTime(this);

		if (PrefsHelper.getLockTime(this) > 0 && curTime - lTime > 0) {

			// With a recorded lock less than 1 hour old, the locked dialog shows. Later than that,
			// a lock without the reset flag (set only by the fifth failure) is cleared. With the
			// flag, the lock holds for 24 hours (86400000 ms) and then both lock time and flag are
			// cleared. For example, 90 minutes after a third-failure lock, the lock clears. Five
			// hours after a fifth-failure lock, the dialog still shows.
			if (curTime - lTime < 1000 * 3600) {
				showLockDialog(0);
			} else {
				// Locked more than 1 hour ago
				if (PrefsHelper.hasReset(this)) {
					if (curTime - lTime < 86400000) {
						showLockDialog(0);
					} else if (curTime - lTime > 86400000) {
						PrefsHelper.setLockTime(this, 0);
						PrefsHelper.setHasReset(this, false);
					}

				} else {
					PrefsHelper.setLockTime(this, 0);
				}
			}
		} else if (curTime - lTime < 0) {
			showLockDialog(0);
		}

		type = getIntent().getStringExtra("type");
		// A null type becomes empty, so the "changeGesture" comparison below falls through to
		// normal unlock.
		type = null == type ? "" : type;
		((TextView) titleView).setText("验证手势密码");

		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_unlock_gesture);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:// 返回
			this.finish();
			break;
		case R.id.gesturepwd_unlock_forget:
			Intent it = new Intent(this, CheckGestureSecurityActivity.class);
			it.putExtra("type", "changeGesture");
			startActivity(it);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Posted one second after a wrong pattern so the user briefly sees what they drew before it is
	 * cleared.
	 */
	Runnable delayedTask = new Runnable() {

		@Override
		public void run() {
			lockView.clearPattern();
		}
	};

	protected LockPatternView.PatternListener patternListener = new LockPatternView.PatternListener() {

		public void onPatternStart() {
			// A pending clear is dropped when a new stroke starts, so the new drawing is not wiped
			// partway through.
			handler.removeCallbacks(delayedTask);
		}

		public void onPatternCleared() {
			handler.removeCallbacks(delayedTask);
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {

			// In change mode, a match opens LoginHomeActivity. A mismatch only shows the error
			// hint and never touches gestureState or the lock time.
			if ("changeGesture".equals(type)) {
				String gesture = PrefsHelper.getString2(
						UnlockGesturePasswordActivity.this, "user",
						"mode_pattern", "");
				if (LockPatternUtils.patternToString(pattern).equals(gesture)) {
					startActivity(new Intent(UnlockGesturePasswordActivity.this,
							LoginHomeActivity.class));
					finish();
				} else {
					// Patterns shorter than MIN_LOCK_PATTERN_SIZE are ignored, with no hint, no
					// shake and no count.
					if (pattern.size() >= LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
						hintText.setText(getResources().getString(
								R.string.gesturepwd_prepare_error_hint));
						hintText.startAnimation(shakeAnimation);
						handler.postDelayed(delayedTask, 1000);

						showToast(getResources().getString(
								R.string.gesturepwd_prepare_error_hint));
					}
				}
			} else {
				String gesture = PrefsHelper.getString2(
						UnlockGesturePasswordActivity.this, "user",
						"mode_pattern", "");
				// With no saved gesture there is nothing to compare against, so the count resets
				// and the screen closes.
				if (gesture != null && gesture.length() > 0) {

					/*
					 * Limit the number of wrong gesture attempts
					 */
					if (LockPatternUtils.patternToString(pattern).equals(gesture)) {
						Intent intent = new Intent(
								UnlockGesturePasswordActivity.this,
								NewMainActivity.class);
						intent.putExtra("login","logined");
						intent.putExtra("login_root","denglu");
						startActivity(intent);
						finish();
						// finish() does not stop this method, so the count is still reset after
						// the activity is asked to close.
						PrefsHelper.setTryGesture(0);
					} else if (pattern.size() >= LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
						hintText.setText(getResources().getString(
								R.string.gesturepwd_login_error_hint));
						hintText.startAnimation(shakeAnimation);

						handler.postDelayed(delayedTask, 1000);

						showToast(getResources().getString(
								R.string.gesturepwd_login_error_hint));

						// Counting from 0: the third failure stores now as the lock time and shows
						// the locked dialog after 1 s. The fifth failure also sets the reset flag
						// and shows the retry-later dialog. The fourth and sixth onward only
						// update the count.
						gestureState++;
						PrefsHelper.setTryGesture(gestureState);

						long now = System.currentTimeMillis();
						if (gestureState == 3) {
							PrefsHelper.setLockTime(
									UnlockGesturePasswordActivity.this, now);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									showLockDialog(0);
								}
							}, 1000);
						} else if (gestureState == 5) {
							PrefsHelper.setHasReset(
									UnlockGesturePasswordActivity.this, true);
							PrefsHelper.setLockTime(
									UnlockGesturePasswordActivity.this, now);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									showRetryLaterDialog();
								}
							}, 1000);
						}
					}
				} else {
					PrefsHelper.setTryGesture(0);
					finish();
				}
			}
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}
	};
}
