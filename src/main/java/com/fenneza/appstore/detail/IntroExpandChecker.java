/*
 * Runs after the intro is laid out. Past four lines, it shows the expand icon and makes the intro
 * tap-toggle its length.
 */
package com.fenneza.appstore.detail;

import android.view.View;

class IntroExpandChecker implements Runnable {

	private AppDetailFragment2 fragment;

	IntroExpandChecker(AppDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.introView.getLineCount() > 4) {
			fragment.expandIcon.setVisibility(View.VISIBLE);
			fragment.introView.setOnClickListener(fragment);
		}

	}

}
