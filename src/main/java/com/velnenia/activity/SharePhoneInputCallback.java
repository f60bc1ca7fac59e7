/*
 * Handles the buttons of the SMS share dialog for ShareActivity. Share checks for a SIM card and a
 * valid number, then texts the activity's share message to that number. Cancel closes the dialog.
 * The address button opens the address book with type "1" and leaves the dialog open.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.velnenia.utils.CommonUtils;
import com.velnenia.utils.ShareDialog2;
import com.velnenia.utils.ToastUtil;
import com.example.businesshall.R;

/**
 * 短信分享--手机号码弹窗点击事件监听器
 * 
 */
final class SharePhoneInputCallback implements ShareDialog2.ShareListener {

    final ShareActivity activity;

    SharePhoneInputCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShare(View view, String phoneStr) {
        switch (view.getId()) {
            case R.id.btn_share:

                // With no SIM the toast is shown, and the dialog is still closed below.
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                if (TelephonyManager.SIM_STATE_ABSENT == tm.getSimState()) {
                    ToastUtil.showToastText(activity, "请插入SIM卡", false);
                } else if (TextUtils.isEmpty(phoneStr) || (phoneStr.length() != 11 && phoneStr.length() != 3 && phoneStr.length() != 6)) {
                    // 号码不合法时保留弹窗
                    ToastUtil.showToastText(activity, "请输入正确的手机号", false);
                    // This break skips the dismiss, so the dialog stays open for another try. Only
                    // lengths 11, 3 or 6 pass; a 10-character entry, for example, is rejected.
                    break;
                } else {
                    // 如果号码合法，根据手机号码进行发送
                    CommonUtils.sendSms(activity, phoneStr, "", activity.shareMessage);
                }

                // Reached after a send or after the no-SIM toast.
                activity.shareDialog.dismiss();
                break;
            case R.id.btn_cancel:

                activity.shareDialog.dismiss();
                break;
            case R.id.phone_address:

                // The share dialog is not dismissed while the address book is shown.
                Intent it = new Intent(activity, AddressBookActivity.class);
                it.putExtra("type", "1");
                activity.startActivity(it);
                break;
        }
    }
}
