/*
 * First-run guide window with one acknowledge button; the button and the back key both remove the
 * mask overlay and bring back the small floating window, but only while the mask is showing.
 */
package com.velnenia.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velnenia.base.FloatWindows;
import com.velnenia.utils.LogUtils;
import com.example.businesshall.R;

/**
 * 首次引导窗口
 */
public final class FloatGuideView extends LinearLayout
		implements View.OnClickListener
{
	private Button knowButton = null;

	public FloatGuideView(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_guide, this);
		knowButton = ((Button) findViewById(R.id.btn_know));
		knowButton.setOnClickListener(this);
	}

	private void onKnowClick()
	{
		LogUtils.debugWithTag("jqd", "click_know");
		// Back calls this on both key press and release, so this guard decides whether a second
		// call changes any windows.
		if (FloatWindows.isMaskShowing())
		{
			FloatWindows.hideMaskWindow(getContext());
			FloatWindows.hideToastWindow(getContext());
			FloatWindows.hideCircleWindow(getContext());
			FloatWindows.hideSmallWindow(getContext());
			FloatWindows.showSmallWindow(getContext());
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event)
	{
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				onKnowClick();
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_know:
				onKnowClick();
				return;
		}
	}
}
