package com.velnenia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.model.NetEnvironment;
import com.example.businesshall.R;

/**
 * Applies and saves the environment picked in the spinner. Spinners also report the initial
 * selection, so opening the screen re-applies the entry shown.
 */
final class EnvironmentSpinnerListener implements
		AdapterView.OnItemSelectedListener {
	final ChangeEnvironmentActivity activity;

	EnvironmentSpinnerListener(ChangeEnvironmentActivity paramChangeEnvironmentActivity) {
		super();
		activity = paramChangeEnvironmentActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		// Lookup goes by the row's name (the adapter's item that tv_nename shows), which must equal
		// an environment name; the row's view may not be laid out yet when the selection is set.
		String temp = String.valueOf(paramAdapterView.getItemAtPosition(position));
		NetEnvironment localNetEnvironment = ChangeEnvironmentActivity.getEnvironmentByName(temp);
		ChangeEnvironmentActivity.applyEnvironment(localNetEnvironment);
		ChangeEnvironmentActivity.saveEnvironment(localNetEnvironment);
		Toast.makeText(activity, temp, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
