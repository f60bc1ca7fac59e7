/*
 * Holds a single ImageView for one icon item.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;

import com.mellario.holder.ValueHolder;

public class IconHolder extends ValueHolder {
	public ImageView imageView;
}
