/*
 * Holds a list's loading footer: createView inflates the footer layout and keeps its progress bar
 * and hint text so they can be updated later.
 */
package com.fenneza.appstore.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneza.appstore.res.R;
import com.mellario.holder.ValueHolder;

public class FootViewHolder extends ValueHolder {
	public View footView;
	public ProgressBar loadProgress;
	public TextView hintView;

	public View createView(LayoutInflater inflater) {
		footView = inflater.inflate(R.layout.fenneza_sdk_footview, null);
		// The footer's view id is set to its layout resource id, so a footer view can be told
		// apart by id.
		footView.setId(R.layout.fenneza_sdk_footview);
		loadProgress = (ProgressBar) footView.findViewById(R.id.load_progress);
		hintView = (TextView) footView.findViewById(R.id.hint);
		return footView;
	}
}
