/*
 * Holds the views of one app row on a detail list, including a TextRectProgress download button,
 * on top of the loading footer views inherited from FootViewHolder.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;

public class AppDetailHolder extends FootViewHolder {
	public ImageView iconView;
	public ImageView tagView;
	public TextView titleView;
	public TextView introView;
	public TextView sizeView;
	public TextView downloadCountView;
	public TextView rankFlagView;
	public TextRectProgress downloadButton;
}
