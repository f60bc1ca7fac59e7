/*
 * Holds the views of one app list row on top of FootViewHolder's loading footer views. Several
 * similar views appear in pairs of fields, such as iconView and icon or sizeView and sizeText, and
 * downloadButton and progressView are both TextRectProgress; viewType tells the footer row apart
 * from others.
 */
package com.fenneza.appstore.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;

public class AppItemHolder extends FootViewHolder {
	public ImageView icon;
	public ImageView iconView;
	public TextView titleView;
	public TextView sizeView;
	public ImageView tagIcon;
	public ImageView tagView;
	public ImageView recommendView;
	public TextView titleText;
	public TextView contentText;
	public TextView contentView;
	public TextView downloadCountText;
	public TextView downloadCountView;
	public TextView sizeText;
	public TextRectProgress downloadButton;
	public TextRectProgress progressView;
	public View containerView;
	/** The row's view type; -2 is the loading footer. */
	public int viewType;
}
