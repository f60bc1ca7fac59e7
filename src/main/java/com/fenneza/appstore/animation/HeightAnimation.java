/*
 * Animates a view's layout height linearly from a start value to an end value. Each frame it
 * writes the height into the layout params and requests layout.
 */
package com.fenneza.appstore.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {

    private int startHeight;
    private int endHeight;
    private View view;

    public HeightAnimation(int startHeight, int endHeight, View view) {
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.view = view;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With start 100 and end 300 at time 0.5, the height is 100 + 100 = 200. The int cast
        // drops fractions of a pixel.
        int bottom = startHeight + (int) ((endHeight - startHeight) * interpolatedTime);
        view.getLayoutParams().height = bottom;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
