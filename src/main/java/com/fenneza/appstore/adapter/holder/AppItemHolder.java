package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;

/**
 * Extends FootViewHolder, so an app item holder also carries the footer fields and createView.
 */
public class AppItemHolder extends FootViewHolder {
	public ImageView iconView;
	public ImageView recommendView;
	public TextView titleView;
	public TextView introView;
	public TextView countView;
	public TextView sizeView;
	public TextRectProgress progressView;
}
