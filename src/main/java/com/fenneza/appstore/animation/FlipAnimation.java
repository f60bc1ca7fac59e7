/*
 * Rotates a view about a horizontal axis through its center with a Camera, over 250 ms with
 * accelerate-decelerate timing. MODE_FIRST holds the view edge-on at -90 degrees until the pivot
 * fraction, then turns it to 0. MODE_SECOND turns it from 0 to 90 before the pivot and holds 90
 * after it. initialize creates the Camera and computes the center, so it must run before
 * applyTransformation.
 */
package com.fenneza.appstore.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.mellario.holder.ValueHolder;

public class FlipAnimation extends Animation {

    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    private int mode = MODE_FIRST;

    private Camera camera;
    private float centerX;
    private float centerY;
    public ValueHolder holder;
    /**
     * Fraction of the duration, from 0 to 1, at which the rotation starts (MODE_FIRST) or finishes
     * (MODE_SECOND).
     */
    private float pivot;

    /**
     * 翻转动画类构造函数
     * 
     * @param type
     *            翻转模式，MODE_FIRST或MODE_SECOND
     * @param holder
     *            需要进行翻转的view对应的holder
     * @param pivot
     *            翻转的分界点，取值0~1，为动画时长中的比例
     */
    public FlipAnimation(int type, ValueHolder holder, float pivot) {
        this.mode = type;
        this.holder = holder;
        this.pivot = pivot;
        this.setDuration(250);
        // With fill-after off, the rotation is not kept once the animation ends.
        this.setFillAfter(false);
        this.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final double piRadian = Math.PI;
        float degrees = 90.0f;
        switch (mode) {
            case MODE_FIRST:
                // Pi cancels out of the formula below, leaving 90 * (t - 1) / (1 - pivot). With
                // pivot 0.5 and t 0.75 this gives -45, and at t 1 it gives 0.
                if (interpolatedTime <= pivot) {
                    degrees = -90.0f;
                } else {
                    // 角度由-90度至0度转变
                    degrees = (float) (interpolatedTime * piRadian * (90.0f / (1 - pivot)) / piRadian)
                            - 90.0f / (1 - pivot);
                }
                break;
            case MODE_SECOND:
                // This works out to 90 * t / pivot. With pivot 0.5 and t 0.25 this gives 45, and
                // from the pivot onward the initial 90 stays.
                if (interpolatedTime < pivot) {
                    // 角度由0度至90度转变
                    degrees = (float) (90.0f / pivot * (interpolatedTime * piRadian) / piRadian);
                }
                break;
            default:
                // Any other mode value applies no rotation.
                degrees = 0.0f;
                break;
        }

        final Matrix matrix = t.getMatrix();

        // save and restore keep the Camera's state from building up across frames.
        camera.save();
        // rotateX turns the view about its horizontal axis, so it flips top over bottom.
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Translating before and after moves the rotation origin to the view's center instead of
        // its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division truncates, so a width of 101 gives a centerX of 50.
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }

}
