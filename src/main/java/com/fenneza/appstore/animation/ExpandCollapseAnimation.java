/*
 * Slides a view in or out of its RelativeLayout by moving its bottom margin between minus its
 * measured height and zero. The constructor sets the starting margin and makes the view visible.
 * applyTransformation then moves the margin each frame and requests layout. The final frame sets
 * the exact end margin and hides the view when collapsing.
 */
package com.fenneza.appstore.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class ExpandCollapseAnimation extends Animation {
    
    public static final int MODE_EXPAND = 0;
    public static final int MODE_COLLAPSE = 1;

    private View view;
    private int height;
    private int mode;
    private RelativeLayout.LayoutParams params;

    public ExpandCollapseAnimation(View view, int mode) {
        this.view = view;
        // The height is read once, so the view must already be measured. A height of 0 gives no
        // movement.
        this.height = this.view.getMeasuredHeight();
        // The cast requires the view's parent to be a RelativeLayout.
        params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        this.mode = mode;
        if (this.mode == MODE_EXPAND) {
            // An expand starts fully hidden below the edge, and a collapse starts fully shown.
            params.bottomMargin = -height;
        } else {
            params.bottomMargin = 0;
        }
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            if (mode == MODE_EXPAND) {
                // For a height of 200 at time 0.25, an expand gives -200 + 50 = -150 and a
                // collapse gives -50.
                params.bottomMargin = -height + (int) (height * interpolatedTime);
            } else {
                params.bottomMargin = -(int) (height * interpolatedTime);
            }
            Log.d("ExpandCollapseAnimation", "anim height " + params.bottomMargin);
            this.view.requestLayout();
        } else {
            // The last frame sets the end margin exactly, so truncation in the int cast cannot
            // leave the view a pixel short.
            if (mode == MODE_EXPAND) {
                params.bottomMargin = 0;
                this.view.requestLayout();
            } else {
                params.bottomMargin = -height;
                this.view.setVisibility(View.GONE);
                this.view.requestLayout();
            }
        }
    }

}
