/*
 * Click handler for the search button. It starts a search of page 1 for the typed text, or shows a
 * toast when nothing was typed.
 */
package com.fenneza.appstore.activity;

import android.text.TextUtils;
import android.view.View;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.ToastUtil;

class SearchSubmitListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSubmitListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.searchEdit.getText().toString();
        // Trimming means text of only spaces, such as "   ", counts as empty and shows the toast
        // instead of searching.
        if (!TextUtils.isEmpty(text.trim())) {
            activity.onProgress(text, 1);
        } else {
            ToastUtil.showToast(R.string.fenneza_do_search_empty_toast);
        }
    }
}
