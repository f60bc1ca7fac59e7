/*
 * A text span that draws its text in the given color with no underline and passes clicks on to a
 * wrapped listener. Because it also implements View.OnClickListener, the same object can be set as
 * a view's click listener.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class Clickable extends ClickableSpan implements View.OnClickListener {


    private final View.OnClickListener mListener;
    private int color;

    public Clickable(int textColor, View.OnClickListener listener) {
        mListener = listener;
        color = textColor;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
