/*
 * Holds a thumbnail item's icon and its title and content texts.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.holder.ValueHolder;

public class ThumbnailHolder extends ValueHolder {
	public ImageView iconView;
	public TextView contentView;
	public TextView titleView;
}
