package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * ProgressBar that runs ViewAdaptBase.adaptView on its first layout params and its padding before
 * storing them. Later params pass through unscaled.
 */
public class MyProgressBar extends ProgressBar {
    /**
     * Per instance, true once the first params have been handed to adaptView; it keeps the same
     * view from being scaled twice.
     */
    private boolean layoutAdapted = false;

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (!layoutAdapted) {
            layoutAdapted = true;
            ViewAdaptBase.adaptView(this, params);
        }
        super.setLayoutParams(params);
    }
}
