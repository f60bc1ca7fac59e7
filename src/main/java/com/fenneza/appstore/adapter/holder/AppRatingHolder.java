package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;

/**
 * Extends FootViewHolder, so it also has the footer fields.
 */
public class AppRatingHolder extends FootViewHolder {
	public TextRectProgress progressView;
	public ImageView starView;
	public TextView scoreView;
	public TextView countView;
	public TextView nameView;
}
