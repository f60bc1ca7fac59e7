/*
 * Caches the views of one card row: getView fills it after inflating, stores it as the row tag,
 * and reads it back when the row is recycled.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder_lanjie {
	public ImageView zjchinamobilepay_imageView_01;
	public ImageView zjchinamobilepay_imageView_02;
	public TextView zjchinamobilepay_textview_01;
	public TextView zjchinamobilepay_textview_02;
	public RadioButton zjchinamobilepay_imageView_03;
	public ImageButton ib_delete;
}
