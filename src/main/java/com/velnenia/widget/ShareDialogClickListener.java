/*
 * Click handler for the share dialog: only the back button is handled, closing the owner's current
 * shareDialog; other ids are ignored.
 */
package com.velnenia.widget;

import android.view.View;

import com.velnenia.utils.ShareDialog;
import com.example.businesshall.R;

final class ShareDialogClickListener implements ShareDialog.OnShareClickListener {
	final SafeNumView owner;
	
	ShareDialogClickListener(SafeNumView safeNumView) {
		owner = safeNumView;
	}
	
	@Override
    public final void onShareClick(View view) {
        switch (view.getId()) {
        case R.id.iv_back_other:
            owner.shareDialog.dismiss();
            return;
        }
    }
}
