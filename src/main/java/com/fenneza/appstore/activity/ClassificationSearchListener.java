/*
 * Click handler that opens the search screen from the classification activity it was built with.
 * It starts a new activity and does not finish the current one.
 */
package com.fenneza.appstore.activity;

import android.content.Intent;
import android.view.View;

class ClassificationSearchListener implements View.OnClickListener {
    final ClassificationActivity activity;

    ClassificationSearchListener(ClassificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }
}
