/*
 * Runs after the intro is laid out. When it exceeds four lines, it shows the drop icon and makes
 * the intro tap-expandable.
 */
package com.fenneza.appstore.detail;

import android.view.View;

class AltIntroExpandChecker implements Runnable {

	final AppDetailFragment owner;

	AltIntroExpandChecker(AppDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.mIntroView.getLineCount() > 4) {
			owner.mDropIcon.setVisibility(View.VISIBLE);
			owner.mIntroView.setOnClickListener(owner);
		}
	}
}
