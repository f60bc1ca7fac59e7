/*
 * Handles a delete click on one bound-card row. Unless buttonUtils reports a fast double click, it
 * creates a TwoButtonDialog, stores it in the adapter's shared confirmDialog field and attaches
 * two listeners. DeleteConfirmClickListener and CancelDismissListener reach that dialog back
 * through this object's adapter field.
 */
package cn.zj.pay.chinamobile.com.adapter;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.TwoButtonDialog;

import com.jalnovia.zjchinamobile.uitl.buttonUtils;

final class CardDeleteClickListener2 implements View.OnClickListener {
	private final int position;
	final BoundCardListAdapter adapter;

	CardDeleteClickListener2(final BoundCardListAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		if (!buttonUtils.isFastDoubleClick()) {

			// The TwoButtonDialog constructor already shows the dialog, so the title and buttons
			// are filled in on a visible dialog.
			adapter.confirmDialog = new TwoButtonDialog(adapter.context);
			adapter.confirmDialog.setTitle("是否删除该银行卡信息？");

			// Cards whose AgreementTypeId is the string "7" get a longer warning title instead.
			// The null check runs first, so a card without that key keeps the default title. The
			// default 11-character title stays under TwoButtonDialog's 14-character limit, but the
			// warning title exceeds it and switches the title gravity.
			if (adapter.cards.get(position).get("AgreementTypeId") != null
					&& adapter.cards.get(position).get("AgreementTypeId")
							.equals("7")) {
				adapter.confirmDialog
						.setTitle("此银行卡已签约开通\"永不停机\"业务。若删除，\"永不停机\"业务自动取消。");
			}
			adapter.confirmDialog.setPositiveButton("确定删除",
					new DeleteConfirmClickListener(this, position));
			adapter.confirmDialog.setNegativeButton("关闭窗口",
					new CancelDismissListener(this));

		}
	}
}
