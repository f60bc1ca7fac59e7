/*
 * Click handler that makes radio50 the chosen amount on the recharge screen and stores its label
 * in the static autoAmount, which the add-card launchers copy into their intents.
 */
package cn.zj.pay.chinamobile.com;

import android.view.View;

import com.jalnovia.zjchinamobile.uitl.MResource;

final class AmountOption3Listener implements View.OnClickListener {
    final ZJ_CHINAMOBILE_PAY_noterecharge activity;

    AmountOption3Listener(ZJ_CHINAMOBILE_PAY_noterecharge at) {
        activity = at;
    }

    @Override
    public final void onClick(View v) {
        activity.resetRadioButtons();
        activity.radio50.setChecked(true);
        // The color id is looked up by resource name at run time through MResource.
        activity.radio50.setTextColor(activity.radio50.getResources().getColor(
                MResource.getIdByName(activity.getApplication(), "color", "zjchinamobilepay_back_blue")));
        // getText returns a CharSequence, so this cast fails unless the label is a plain String.
        ZJ_CHINAMOBILE_PAY_noterecharge.autoAmount = (String) activity.radio50.getText();
    }
}
