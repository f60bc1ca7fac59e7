/*
 * Click handler that only shows a wait-a-moment message in the owning SafeNumView's state text
 * while its countdown runs.
 */
package com.velnenia.widget;

import android.view.View;

final class ImpatientClickListener implements View.OnClickListener {
	final SafeNumView.TickerTimer timer;
	
	ImpatientClickListener(SafeNumView.TickerTimer tickerTimer) {
		timer = tickerTimer;
	}
	@Override
    public final void onClick(View view) {
        timer.getOwner().stateText.setText("不要任性，等会儿再点吧");
    }
}
