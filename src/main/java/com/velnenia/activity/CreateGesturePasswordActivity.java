package com.velnenia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.LockPatternStorage;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.utils.ToastUtil;
import com.velnenia.widget.LockPatternView;
import com.example.businesshall.R;

import java.util.List;

/**
 * 设置手势密码: the pattern is drawn twice (CreatePatternListener); a pattern under four cells and
 * a second drawing that differs from the first are refused. The confirmed pattern is saved by
 * savePattern. The extra type is "create" (switched on in PwdActivity, which then also asks for the
 * security question), "change" (after the old gesture) or "changeGesture" (after the security
 * answer).
 */
public class CreateGesturePasswordActivity extends BaseActivity3 implements View.OnClickListener {

	enum Stage {
		Introduction("绘制解锁图案，至少连接4个点"),
		ChoiceTooShort("至少连接4个点，请重新绘制"),
		FirstChoiceValid("图案已记录"),
		NeedToConfirm("请再次绘制解锁图案"),
		ConfirmWrong("与上次绘制的不一致，请重新绘制"),
		ChoiceConfirmed("手势密码设置成功");

		final String header;

		Stage(String header) {
			this.header = header;
		}
	}

	LockPatternView patternView;
	TextView headerText;
	/** Clears the drawn pattern; posted after a refused drawing. */
	final Runnable resetRunnable = new ResetPatternRunnable(this);
	Stage stage = Stage.Introduction;
	/** The first drawing, kept while it waits to be confirmed. */
	List<LockPatternView.Cell> chosenPattern;
	private String type;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.create_gesture_password_activity);
	}

	@Override
	public void initView() {
		patternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		headerText = (TextView) findViewById(R.id.gesturepwd_create_text);
	}

	@Override
	public void listener() {
		findViewById(R.id.tv_commonback).setOnClickListener(this);
		patternView.setOnPatternListener(new CreatePatternListener(this));
		patternView.setTactileFeedbackEnabled(true);
	}

	@Override
	public void logicDispose() {
		((TextView) findViewById(R.id.tv_commontitle)).setText("设置手势密码");
		type = getIntent().getStringExtra("type");
		type = type == null ? "" : type;
		updateStage(Stage.Introduction);
	}

	/** Shows the stage's hint; a refused drawing is shown wrong and cleared after two seconds. */
	final void updateStage(Stage newStage) {
		stage = newStage;
		headerText.setText(newStage.header);
		switch (newStage) {
		case ChoiceTooShort:
		case ConfirmWrong:
			patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			patternView.removeCallbacks(resetRunnable);
			patternView.postDelayed(resetRunnable, 2000);
			break;
		case NeedToConfirm:
		case Introduction:
			patternView.clearPattern();
			break;
		default:
			patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
			break;
		}
	}

	/**
	 * Stores the confirmed pattern (the gesture lock is then on) with a fresh count of tries; a
	 * first gesture goes on to the security question.
	 */
	static void savePattern(CreateGesturePasswordActivity activity) {
		LockPatternStorage.savePattern(activity.chosenPattern);
		PrefsHelper.setTryGesture(0);
		PrefsHelper.setLockTime(activity, 0);
		UnlockGesturePasswordActivity.gestureState = 0;
		ToastUtil.showToastText(activity, Stage.ChoiceConfirmed.header, false);
		if ("create".equals(activity.type)) {
			activity.startActivity(new Intent(activity, GestureSecurityCreateActivity.class));
		}
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_commonback) {
			finish();
		}
	}
}
