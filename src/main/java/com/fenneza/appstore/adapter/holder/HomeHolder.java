/*
 * Holds the views of one home page row: the app icon, title, download count, size and download
 * button, plus a guess-like panel with a grid and an up arrow.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.holder.ValueHolder;

public class HomeHolder extends ValueHolder {
	public ImageView icon;
	public TextView title;
	public TextView downloadCount;
	public TextView size;
	public TextRectProgress downloadBtn;
	public RelativeLayout itemInfo;
	public RelativeLayout guessLikePanel;
	public GridView guessLikeGrid;
	public ImageView upArrow;
}
