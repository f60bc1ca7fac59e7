/*
 * Handles FloatSmallWindow's long-press message: if the finger is still down after 400 ms and no
 * drag has already shown the circle icon, it vibrates, shrinks the window to the icon, shows the
 * circle menu and moves the window to the last touch point.
 */
package com.velnenia.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velnenia.base.FloatWindows;

final class FloatSmallWindowHandler extends Handler
{
	final FloatSmallWindow smallWindow;

	FloatSmallWindowHandler(FloatSmallWindow smallWindow)
	{
		super();
		this.smallWindow = smallWindow;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if ((1 == msg.what) && (smallWindow.touching) && (smallWindow.circleIcon.getVisibility() != View.VISIBLE))
		{
			FloatWindows.vibrate(smallWindow.getContext(), 1);
			smallWindow.layoutParams.width = smallWindow.circleWidth;
			smallWindow.layoutParams.height = smallWindow.circleHeight;
			smallWindow.windowManager.updateViewLayout(smallWindow, smallWindow.layoutParams);
			smallWindow.smallWindowLayout.setVisibility(View.GONE);
			smallWindow.circleIcon.setVisibility(View.VISIBLE);
			FloatWindows.showCircleWindow(smallWindow.getContext());

			smallWindow.updatePosition();
		}
	}
}
