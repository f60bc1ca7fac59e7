package com.velnenia.widget;

import com.animation.spring.SpringListenerAdapter;
import com.animation.spring.SpringMotion;

final class ToggleValueListener extends SpringListenerAdapter {
    final ToggleButton toggle;

    ToggleValueListener(ToggleButton toggleButton) {
        this.toggle = toggleButton;
    }

    @Override
    public final void onSpringUpdate(SpringMotion spring) {
        // Each spring update passes the current position on to the toggle.
        double currentValue = spring.currentState.position; // 得到移动的距离
        toggle.applySpringPosition(currentValue);
    }
}
