/*
 * Abstract base for this package's fragments. Its onCreate caches the activity's Resources, their
 * DisplayMetrics and a LayoutInflater in public fields so that subclasses can use them in later
 * callbacks. Concrete subclasses must still supply getName and the onClick handler that
 * View.OnClickListener requires.
 */
package com.fenneza.appstore.detail;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected RelativeLayout rootLayout;
	
	protected View contentView;

	public Resources resources;
	
	public DisplayMetrics displayMetrics;
	
	public LayoutInflater inflater;

	protected static final String TAG = BaseFragment.class.getSimpleName();
	
	public Dialog dialog;
	
	protected abstract String getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity() must already return the attached activity here. These fields are filled
		// before super.onCreate runs.
		resources = getActivity().getResources();
		displayMetrics = resources.getDisplayMetrics();
		inflater = getLayoutInflater(savedInstanceState);
		super.onCreate(savedInstanceState);	
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
