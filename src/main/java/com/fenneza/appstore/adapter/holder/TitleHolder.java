/*
 * Holds a title item's image and two title TextViews, titleText and titleView.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.holder.ValueHolder;

public class TitleHolder extends ValueHolder {
	public ImageView contentImage;
	public TextView titleText;
	public TextView titleView;
}
