/*
 * Plain field holder for one list row's icon, text and radio button views.
 */
package com.jalnovia.zjchinamobile.noclose.sdk.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class ViewHolder {
	public ImageView zjchinamobilepay_imageView_01;
	public TextView zjchinamobilepay_textview_01;
	public RadioButton zjchinamobilepay_imageView_03;
}
