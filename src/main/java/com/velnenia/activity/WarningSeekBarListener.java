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
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        PrefsHelper.putInt(activity, "SmallView", "warningValue", i);
        LogUtils.debugWithTag(activity.getClass().toString(), (new StringBuilder("progress : ")).append(i).toString());
        if (i == 0)
            activity.valueText.setText("不提醒");
        else
            activity.valueText.setText((new StringBuilder()).append(i).append("M").toString());
        if (flag)
        {
            PrefsHelper.putBoolean(activity, "SmallView", "haveWarning", false);
        }
        return;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
