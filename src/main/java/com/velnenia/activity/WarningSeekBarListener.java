/*
 * Saves each seek bar position as the warning threshold under "SmallView"/"warningValue" and shows
 * it as a label. Moves made by the user also clear the "haveWarning" flag. Touch start and stop
 * are ignored.
 */
package com.velnenia.activity;

import android.widget.SeekBar;

import com.velnenia.utils.LogUtils;
import com.velnenia.utils.PrefsHelper;

final class WarningSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final MsgSettingActivity activity;

    WarningSeekBarListener(MsgSettingActivity msgSettingActivity) {
        super();
        activity = msgSettingActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The value is saved on every change, including programmatic ones, so setting the bar in
        // code also rewrites the stored threshold.
        PrefsHelper.putInt(activity, "SmallView", "warningValue", progress);
        LogUtils.debugWithTag(activity.getClass().toString(), (new StringBuilder("progress : ")).append(progress).toString());
        // 0 shows a fixed text label, and any other value shows as a number plus "M", so 50 gives
        // "50M".
        if (progress == 0)
            activity.valueText.setText("不提醒");
        else
            activity.valueText.setText((new StringBuilder()).append(progress).append("M").toString());
        // Only user drags reset haveWarning, so a setProgress call from code keeps the flag as it
        // was.
        if (fromUser)
        {
            PrefsHelper.putBoolean(activity, "SmallView", "haveWarning", false);
        }
        return;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
