/*
 * Checks each finished gesture against the stored pattern and acts on the result for
 * UnlockGesturePasswordActivity. A match marks the view correct, runs the action chosen by the
 * activity's type (change, close or skip) and finishes the activity. A miss marks the view wrong
 * and counts patterns of four or more cells in a static counter that is also saved. After five
 * counted misses it records the lock time and shows the lock dialog; otherwise it posts the
 * activity's delayed task for two seconds later. Starting or clearing a pattern cancels that
 * pending task.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.graphics.Color;

import com.velnenia.base.ApplicationEx;
import com.velnenia.utils.PrefsHelper;
import com.velnenia.enterance.Fragment.ViewNavHelper;
import com.velnenia.widget.LockPatternView;

import java.util.List;

/**
 * 手势锁屏模式监听器
 * 
 */
final class GesturePatternListener implements LockPatternView.PatternListener {

    final UnlockGesturePasswordActivity activity;

    GesturePatternListener(UnlockGesturePasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPatternStart() {
        // Stops a task posted after an earlier miss from running while a new pattern is being
        // drawn.
        activity.lockView.removeCallbacks(activity.delayedTask);
    }

    @Override
    public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null pattern is ignored: nothing is shown or counted.
        if (pattern != null) {
            if (ApplicationEx.instance.helper.checkPattern(pattern)) {
                activity.lockView.setDisplayMode(LockPatternView.DisplayMode.Correct);

                if ("change".equals(activity.type)) {
                    activity.showToast("验证成功");
                    // The unlock activity still finishes below, so the user lands on the
                    // create-gesture screen.
                    activity.startActivity(new Intent(activity, CreateGesturePasswordActivity.class).putExtra("type", "change"));
                } else if ("close".equals(activity.type)) {
                    activity.showToast("解锁成功");
                    // For close, the stored pattern is removed, so no gesture is required
                    // afterwards.
                    ApplicationEx.instance.helper.deletePattern();
                } else if ("skip".equals(activity.type)) {
                    // The skip type defaults to 152 when the extra is absent: 152 opens a target
                    // with params, 153 opens a web page. Other values open nothing, but the
                    // activity still finishes.
                    switch (activity.getIntent().getIntExtra("skip_type", 152)) {
                    case 152:

                        String target = activity.getIntent().getStringExtra("target");
                        String params = activity.getIntent().getStringExtra("params");
                        ViewNavHelper.openTarget(activity, target, params);
                        break;
                    case 153:

                        String url = activity.getIntent().getStringExtra("url");
                        String webParams = activity.getIntent().getStringExtra("params");
                        String title = activity.getIntent().getStringExtra("title");
                        String pageId = activity.getIntent().getStringExtra("id");
                        String desc = activity.getIntent().getStringExtra("desc");
                        ViewNavHelper.openWebPage(activity, url, webParams, title, pageId, desc);
                        break;
                    }
                }

                // Runs after every match, whatever the type, including types that match no branch.
                activity.finish();
            } else {
                activity.lockView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Patterns shorter than four cells only get a toast and are not counted as
                // attempts.
                if (pattern.size() >= 4) {
                    PrefsHelper.setTryGesture(++UnlockGesturePasswordActivity.gestureState);
                    // Remaining tries, e.g. after the third counted miss gestureState is 3 and the
                    // hint offers 2 more. Once the counter passes 5 this goes negative and the
                    // hint is left as it was.
                    int times = 5 - UnlockGesturePasswordActivity.gestureState;
                    if (times >= 0) {
                        activity.hintText.setText(String.format("密码错误，还可以再输入%s次", times));
                        activity.hintText.setTextColor(Color.RED);
                        activity.hintText.startAnimation(activity.shakeAnimation);
                    }
                } else {
                    activity.showToast("输入长度不够，请重试");
                }
                // Also checked after a too-short pattern, so a counter already at five or more
                // shows the lock dialog again.
                if (UnlockGesturePasswordActivity.gestureState >= 5) {
                    PrefsHelper.setLockTime(activity, System.currentTimeMillis());
                    activity.showLockDialog(1);
                } else {
                    // Below the limit, the delayed task runs after 2000 ms unless a new pattern
                    // starts or is cleared first.
                    activity.lockView.postDelayed(activity.delayedTask, 2000);
                }
            }
        }
    }

    @Override
    public final void onPatternCleared() {
        // Same cancellation as at pattern start.
        activity.lockView.removeCallbacks(activity.delayedTask);
    }
}
