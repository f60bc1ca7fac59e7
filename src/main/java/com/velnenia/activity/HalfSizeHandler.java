/*
 * Runs the popup's open and close animations. Message 1, sent by HalfSizeDelayTask, shows
 * rlCenter, stores the image height and width in viewIndex and viewOffset, and plays an 800 ms
 * grow-and-slide from activity.position to the popup's laid-out place, after which
 * ClickEnableListener turns on clicks. Message 2 plays a 500 ms shrink-and-slide back toward that
 * position, and FinishAnimationListener then finishes the activity. Any other message code is
 * ignored.
 */
package com.velnenia.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.velnenia.utils.LogUtils;

final class HalfSizeHandler extends Handler {

    final HalfSizeActivity activity;

    HalfSizeHandler(HalfSizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                activity.rlCenter.setVisibility(View.VISIBLE);
                // Read after rlCenter is made visible; in this code these two values only feed the
                // log lines below.
                activity.viewIndex = activity.ivCenter.getHeight();
                activity.viewOffset = activity.ivCenter.getWidth();
                AnimationSet as = new AnimationSet(true);
                as.setDuration(800);
                as.setRepeatCount(1);
                // setFillAfter keeps the final transform once the set ends, so the popup stays at
                // full size in its resting place.
                as.setFillAfter(true);
                // 缩放
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.01f, 1, 0.011f,
                        1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                // 平移
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        activity.position[0] - activity.screenWidth / 2, 0,
                        activity.position[1] - activity.screenHeight / 2, 0);
                LogUtils.verboseWithTag("xyz", "xy[0] : " + activity.position[0] + "xy[1] : " + activity.position[1]);
                LogUtils.verboseWithTag("xyz", "(width - ivW)/2 : "
                        + (activity.screenWidth - activity.viewOffset) / 2
                        + "(height - ivH)/2 : "
                        + (activity.screenHeight - activity.viewIndex)
                        / 2);
                as.addAnimation(scaleAnimation);
                as.addAnimation(translateAnimation);
                // setAnimation only attaches the set; as.start() below starts it, after the
                // listener has been attached.
                activity.rlCenter.setAnimation(as);
                as.setAnimationListener(new ClickEnableListener(this));
                as.start();
                break;
            }
            case 2: {
                // 缩放
                AnimationSet as = new AnimationSet(true);
                as.setDuration(500);
                as.setRepeatCount(1);
                as.setFillAfter(true);

                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.01f, 1, 0.01f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                // Reverse of the opening move: from the resting place back toward position, while
                // the scale above shrinks to 1% around the centre.
                TranslateAnimation translateAnimation = new TranslateAnimation( 0,
                        activity.position[0] - activity.screenWidth / 2, 0,
                        activity.position[1] - activity.screenHeight / 2);

                LogUtils.verboseWithTag("xyz", "xy[0] : " + activity.position[0] + "xy[1] : " + activity.position[1]);
                LogUtils.verboseWithTag("xyz", "(width - ivW)/2 : "
                        + (activity.screenWidth - activity.viewOffset) / 2
                        + "(height - ivH)/2 : "
                        + (activity.screenHeight - activity.viewIndex)
                        / 2);
                as.addAnimation(scaleAnimation);
                as.addAnimation(translateAnimation);

                // The listener is set before startAnimation so that the end callback, which
                // finishes the activity, is in place when the set runs.
                as.setAnimationListener(new FinishAnimationListener(this));
                // Unlike case 1, startAnimation attaches and starts the set in one call.
                activity.rlCenter.startAnimation(as);
                LogUtils.verboseWithTag("xyz", "as.start()");
                break;
            }
        }
    }
}
