package com.fenneza.appstore.adapter.holder;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.holder.ValueHolder;

/**
 * Views of one home section: banner, header texts, progress, the two layouts, grid and cursor. All
 * are assigned outside this class.
 */
public class HomeHolder extends ValueHolder {
	public ImageView bannerView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView moreView;
	public TextRectProgress progressView;
	public RelativeLayout topLayout;
	public RelativeLayout bottomLayout;
	public GridView gridView;
	public ImageView cursorView;
}
