/*
 * Runs when the user confirms unbinding a card in CardListAdapter. It writes the card's number and
 * fixed type fields into the adapter's request JSON and sets the business code. It then starts
 * UnbindCardTask with that JSON as a string, and shows a network error dialog if starting the task
 * throws.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UnbindConfirmListener implements DialogInterface.OnClickListener {
    final CardDeleteClickListener parent;
    private final int position;

    UnbindConfirmListener(CardDeleteClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 增加请求银联解绑的json字段
        parent.adapter.requestJson.getJSONObject("AdvPay").getJSONObject("BusiData").put("AccountType", "1");
        parent.adapter.requestJson.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardNo", parent.adapter.cards.get(position).get(
                "zjchinamobilepay_textview_01"));
        parent.adapter.requestJson.getJSONObject("AdvPay").getJSONObject("BusiData").put("BankCardType", "1");
        parent.adapter.requestJson.getJSONObject("AdvPay").getJSONObject("PubInfo").put("BusiCode", "3029");

        // 请求银联解绑
        try {
            // The catch only covers exceptions thrown while creating or starting the task on this
            // thread. A failure of the request itself shows up later, as a null rusultdata in
            // onPostExecute.
            parent.adapter.new UnbindCardTask(position).execute(new String[]{parent.adapter.requestJson.toJSONString()});
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.adapter.context);
            builder.setMessage("网络连接错误").setPositiveButton("确定", new ErrorDialogListener(this)).show();
        }
    }
}
