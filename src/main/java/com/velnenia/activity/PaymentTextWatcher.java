/*
 * Watches the payment number field and switches the contacts button by the trimmed text length.
 * Lengths 1 to 10 show the clear icon and disable contacts. Empty text, or 11 characters and more,
 * restores the contacts icon, enables it and refreshes the offer with the last entry in
 * previousInputs.
 */
package com.velnenia.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.example.businesshall.R;

final class PaymentTextWatcher implements TextWatcher {

    final PaymentActivity activity;

    PaymentTextWatcher(PaymentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
        int length = editable.toString().trim().length();
        if (length > 0 && length < 11) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.search_clear_normal);
            activity.linkersButton.setBackgroundDrawable(drawable);
            activity.contactEnabled = false;
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.btn_chargelinkers);
            activity.linkersButton.setBackgroundDrawable(drawable);
            activity.contactEnabled = true;
            // The last element of previousInputs is used here, not the field's current text.
            String lastInput = activity.previousInputs.get(-1 + activity.previousInputs.size());
            activity.refreshOffer(lastInput);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
