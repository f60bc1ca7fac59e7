/*
 * Runs a shake screen whose two panels, the upper and lower halves, are animated by
 * startShakeAnimation. onCreate inflates the shake layout and looks up the panels, a sliding
 * drawer and its handle button. It fetches the vibrator, attaches drawer open and close listeners,
 * and builds a ShakeDetector with a result callback; each of these receives this activity. The
 * animation slides the upper panel up and the lower panel down by half their own heights, then
 * applies the opposite moves. onDestroy stops the detector.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.velnenia.adapter.ShakeDetector;
import com.example.businesshall.R;

public class ShakeActivity extends Activity {

    RelativeLayout titleBar;
    private RelativeLayout upImage, downImage;
    private SlidingDrawer drawer;
    Button handleButton;
    Vibrator vibrator;
    /**
     * Null until onCreate builds it, so onDestroy tests for null before calling stopListening.
     */
    ShakeDetector shakeDetector = null;

    /**
     * 上下抖动动画效果
     */
    public final void startShakeAnimation() {
        //上面门
        AnimationSet upAnim = new AnimationSet(true);
        // Upper panel, first step: a move of half its own height upward (RELATIVE_TO_SELF, -0.5f)
        // over 500 ms.
        TranslateAnimation animationMoveUp = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.5f);
        animationMoveUp.setDuration(500);
        // The opposite half-height move gets a 500 ms start offset, so it begins when the first
        // step ends and the pair runs one after the other over 1000 ms.
        TranslateAnimation animationMoveDown = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationMoveDown.setDuration(500);
        animationMoveDown.setStartOffset(500);
        upAnim.addAnimation(animationMoveUp);
        upAnim.addAnimation(animationMoveDown);
        upImage.startAnimation(upAnim);
        //下面门
        AnimationSet downAnim = new AnimationSet(true);
        // Lower panel mirrors the upper one with the signs swapped: down half its height first,
        // then up after the same 500 ms offset, so the panels move apart in step.
        TranslateAnimation animationMoveDowns = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        animationMoveDowns.setDuration(500);
        TranslateAnimation animationMoveUps = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -0.5f);
        animationMoveUps.setDuration(500);
        animationMoveUps.setStartOffset(500);
        downAnim.addAnimation(animationMoveDowns);
        downAnim.addAnimation(animationMoveUps);
        downImage.startAnimation(downAnim);
    }


    /**
     * Being public with a single View parameter gives it the shape of a layout click handler; it
     * only plays the panel animation.
     */
    public void linshi(View v) {
        startShakeAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake);
        // The vibrator service is fetched through the application context rather than through the
        // activity itself.
        vibrator=(Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        upImage = (RelativeLayout) findViewById(R.id.shakeImgUp);
        downImage = (RelativeLayout) findViewById(R.id.shakeImgDown);
        titleBar = (RelativeLayout) findViewById(R.id.shake_title_bar);
        drawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        handleButton = (Button) findViewById(R.id.handle);
        drawer.setOnDrawerOpenListener(new ShakeDrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new ShakeDrawerCloseListener(this));
        shakeDetector = new ShakeDetector(this);
        // The callback is set directly on the detector's public listener field after construction.
        shakeDetector.listener = new ShakeResultCallback(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shakeDetector != null) {
            shakeDetector.stopListening();
        }
    }

    /**
     * Click-handler shape again; it just finishes the activity.
     */
    public void shake_activity_back(View v) {
        finish();
    }
}
