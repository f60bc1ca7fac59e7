/*
 * Handles button clicks from a VirtualNetworkDialog opened by AddressBookNewActivity2. It reads
 * the activity's helper and pending fields when a button is clicked. The confirm and left buttons
 * only close the dialog.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.VirtualNetworkDialog;
import com.example.businesshall.R;

final class AddressDialogClickListener implements VirtualNetworkDialog.ClickCallback {

    final AddressBookNewActivity2 activity;

    AddressDialogClickListener(AddressBookNewActivity2 addressnewactivity) {
        super();
        activity = addressnewactivity;
    }

    @Override
    public final void onButtonClick(View view) {
        switch (view.getId()) {
        case R.id.btn_queren:
        case R.id.btn_left:
            // Closing goes through the activity's helper, which is dereferenced here, so it must
            // be set before the dialog can be clicked.
            activity.helper.dismiss();
            break;

        // btn_right passes pendingText, vpmnId and vpmnName to addToVirtualNetwork, then closes the
        // dialog. Unknown ids are ignored.
        case R.id.btn_right:
            // The three values are read from the activity when the button is pressed, not when
            // this listener is built.
            com.velnenia.activity.AddressBookNewActivity2.addToVirtualNetwork(activity, activity.pendingText, activity.vpmnId, activity.vpmnName);
            activity.helper.dismiss();
            break;

        default:
            break;
        }
    }
}
