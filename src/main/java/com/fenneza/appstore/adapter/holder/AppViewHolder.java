package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellario.holder.ValueHolder;

/**
 * Views of a row of the download queue.
 */
public class AppViewHolder extends ValueHolder {
	public ImageView iconView;
	public TextView titleView;
	public TextView downloadButton;
	public ProgressBar progressBar;
	public TextView progressNumView;
	public TextView progressSizeView;
	public TextView speedView;
	public TextView finishedView;
}
