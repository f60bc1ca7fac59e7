package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.holder.ValueHolder;

/**
 * Views of one app info row; callers assign every field.
 */
public class InfoHolder extends ValueHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextView sizeView;
	public TextView countView;
	public TextView dateView;
}
