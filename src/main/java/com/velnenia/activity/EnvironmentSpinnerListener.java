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

	EnvironmentSpinnerListener(ChangeEnvironmentActivity changeEnvironmentActivity) {
		super();
		activity = changeEnvironmentActivity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position, long id) {
		// Lookup goes by the row's name (the adapter's item that tv_nename shows), which must equal
		// an environment name; the row's view may not be laid out yet when the selection is set.
		String temp = String.valueOf(parent.getItemAtPosition(position));
		NetEnvironment environment = ChangeEnvironmentActivity.getEnvironmentByName(temp);
		ChangeEnvironmentActivity.applyEnvironment(environment);
		ChangeEnvironmentActivity.saveEnvironment(environment);
		Toast.makeText(activity, temp, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
