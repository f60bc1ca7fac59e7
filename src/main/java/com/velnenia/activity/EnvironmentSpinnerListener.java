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
		// Lookup goes by the row's tv_nename text, not by position, so that text must equal an
		// environment name.
		String temp = ((TextView) paramView.findViewById(R.id.tv_nename)).getText().toString();
		NetEnvironment localNetEnvironment = ChangeEnvironmentActivity.getEnvironmentByName(temp);
		ChangeEnvironmentActivity.applyEnvironment(localNetEnvironment);
		ChangeEnvironmentActivity.saveEnvironment(localNetEnvironment);
		Toast.makeText(activity, temp, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
