/*
 * Holds a download row's icon, name and the TextRectProgress named progressButton.
 */
package com.fenneza.appstore.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenneza.appstore.widget.TextRectProgress;
import com.mellario.holder.ValueHolder;

public class DownloadItemHolder extends ValueHolder {
	public ImageView iconView;
	public TextView nameView;
	public TextRectProgress progressButton;
}
