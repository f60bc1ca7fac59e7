/*
 * Holds a rated app row's icon, title, download count, size and download button, plus the
 * inherited footer views.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;

public class AppRatingHolder extends FootViewHolder {
	public TextRectProgress downloadButton;
	public ImageView iconView;
	public TextView titleView;
	public TextView downloadCountView;
	public TextView sizeView;
}
