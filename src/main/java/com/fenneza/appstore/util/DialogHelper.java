package com.fenneza.appstore.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.fenneza.appstore.res.R;

/**
 * The store's dialogs: a confirm dialog with a title, a message and up to two buttons
 * (dialog_left_btn, dialog_right_btn), and a two-item list (dialog_list_item_1_tv, _2_tv). The tag
 * given is set on the buttons and items, where the click listeners read it back.
 */
public final class DialogHelper {

	/** Texts and click listeners of a confirm dialog; a null button text hides the button. */
	public static class DialogConfig {
		final Context context;
		final String title;
		final String message;
		final String leftText;
		final String rightText;
		OnClickListener leftListener;
		OnClickListener rightListener;

		public DialogConfig(Context context, String title, String message, String leftText, String rightText) {
			this.context = context;
			this.title = title;
			this.message = message;
			this.leftText = leftText;
			this.rightText = rightText;
		}

		public void setClickListeners(OnClickListener left, OnClickListener right) {
			this.leftListener = left;
			this.rightListener = right;
		}
	}

	private DialogHelper() {
	}

	private static Dialog newDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		return dialog;
	}

	public static Dialog createConfirmDialog(DialogConfig config) {
		return createConfirmDialogWithTag(config, null);
	}

	public static Dialog createConfirmDialogWithTag(DialogConfig config, Object tag) {
		Dialog dialog = newDialog(config.context, R.layout.fenneza_dialog_confirm);
		populateConfirmDialog(dialog, config, tag);
		return dialog;
	}

	/** A waiting dialog: title and message, no buttons, not cancelable by touch outside. */
	public static Dialog createNoButtonDialog(DialogConfig config, Object tag) {
		Dialog dialog = newDialog(config.context, R.layout.fenneza_dialog_confirm);
		dialog.setCanceledOnTouchOutside(false);
		populateConfirmDialog(dialog, config, tag);
		return dialog;
	}

	/** Fills a confirm dialog anew; a null tag keeps the tag set before. */
	public static void populateConfirmDialog(Dialog dialog, DialogConfig config, Object tag) {
		if (dialog == null || config == null) {
			return;
		}
		setText(dialog, R.id.dialog_title_tv, config.title);
		setText(dialog, R.id.dialog_content_tv, config.message);
		setButton(dialog, R.id.dialog_left_btn, config.leftText, config.leftListener, tag);
		setButton(dialog, R.id.dialog_right_btn, config.rightText, config.rightListener, tag);
	}

	public static Dialog createTaggedListDialog(Context context, String first, String second,
			OnClickListener firstListener, OnClickListener secondListener, Object tag) {
		Dialog dialog = newDialog(context, R.layout.fenneza_dialog_list_2);
		setButton(dialog, R.id.dialog_list_item_1_tv, first, firstListener, tag);
		setButton(dialog, R.id.dialog_list_item_2_tv, second, secondListener, tag);
		return dialog;
	}

	private static void setText(Dialog dialog, int id, String text) {
		TextView view = (TextView) dialog.findViewById(id);
		if (view != null) {
			view.setText(text == null ? "" : text);
			view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
	}

	private static void setButton(Dialog dialog, int id, String text, OnClickListener listener, Object tag) {
		TextView view = (TextView) dialog.findViewById(id);
		if (view == null) {
			return;
		}
		if (text == null) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setText(text);
		view.setOnClickListener(listener);
		if (tag != null) {
			view.setTag(tag);
		}
	}
}
