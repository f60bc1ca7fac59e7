/*
 * Holds an item's icon, its title, time and size texts, and a TextView used as the uninstall
 * button.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.holder.ValueHolder;

public class InfoHolder extends ValueHolder {
	public ImageView iconImage;
	public TextView titleText;
	public TextView timeText;
	public TextView sizeText;
	public TextView uninstallButton;
}
