/*
 * Handles the "开通业务" button on the recharge-notice dialog. It launches
 * ZJ_CHINAMOBILE_NOCLOSE_MainActivity with agreementStr as tongyi, contractStr as qianyue and
 * requestData serialised by Gson as test. It then dismisses extraDialog and finishes the
 * message-check activity.
 */
package cn.zj.pay.chinamobile.com;

import android.content.Intent;
import android.view.View;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;

import cn.zj.pay.chinamobile.com.adapter.BoundCardListAdapter;

final class OpenServiceClickListener implements View.OnClickListener {
    final MessageResultHandler handler;

    OpenServiceClickListener(MessageResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        intent = new Intent();
        intent.setClass(handler.activity, ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
        intent.putExtra("tongyi", handler.activity.agreementStr);
        intent.putExtra("qianyue", handler.activity.contractStr);
        intent.putExtra("test",handler.activity.gson.toJson(handler.activity.requestData));
        // Card data is forwarded only when neither quickPayEnabled nor the adapter's static
        // isCardChecked is set. If either flag is true, bankdata is sent as an empty string
        // instead of the incoming extra.
        if (handler.activity.quickPayEnabled || BoundCardListAdapter.isCardChecked) {
            intent.putExtra("bankdata", "");
        } else {
            intent.putExtra("bankdata", handler.activity.getIntent().getStringExtra("bankdata"));
        }
        handler.activity.extraDialog.dialog.dismiss();
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
