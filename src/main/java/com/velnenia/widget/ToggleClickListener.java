/*
 * Turns a click into a call to the toggle button's applyToggle, passing the button's current
 * toggleOn field.
 */
package com.velnenia.widget;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final ToggleButton toggle;

    ToggleClickListener(ToggleButton toggleButton) {
        this.toggle = toggleButton;
    }

    @Override
    public final void onClick(View view) {
        toggle.applyToggle(toggle.toggleOn);
    }
}
