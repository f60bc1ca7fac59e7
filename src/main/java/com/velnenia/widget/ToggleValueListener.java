/*
 * On every rebound spring update, passes the spring's current value to the toggle button's
 * applySpringPosition, so each animation frame reaches the toggle.
 */
package com.velnenia.widget;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

final class ToggleValueListener extends SimpleSpringListener {
    final ToggleButton toggle;

    ToggleValueListener(ToggleButton toggleButton) {
        this.toggle = toggleButton;
    }

    @Override
    public final void onSpringUpdate(Spring spring) {
        double currentValue = spring.getCurrentValue(); // 得到移动的距离
        toggle.applySpringPosition(currentValue);
    }
}
