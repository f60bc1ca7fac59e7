/*
 * Handles the reply of a feedback submission. On success it shows a toast, clears the text input,
 * sets the type label to a fixed text and sets the star rating to 5. On failure it does nothing
 * and shows no message.
 */
package com.velnenia.activity;

import com.velnenia.base.BaseActivity3;
import com.velnenia.utils.ToastUtil;

final class FeedBackSubmitHandler extends BaseActivity3.DataCallback {
    final FeedBackActivity activity;

    FeedBackSubmitHandler(final FeedBackActivity activity, final BaseActivity3 baseActivity) {
        baseActivity.super();
        this.activity = activity;
    }

    @Override
    public final void processData(final Object result, final boolean success) throws Exception {
        if (success) {
            ToastUtil.showToastText(activity.context, "您的建议已经提交成功！感谢您的支持！", false);
            activity.editText.setText("");
            activity.typeView.setText("产品建议");
            activity.setStarRating(5);
        }
    }
}
