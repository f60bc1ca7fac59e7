/*
 * Links the dial search field to the contact list. Before each edit the panels are shown; on each
 * change the text filters the adapter, the delete icon appears and the contact icon is hidden.
 */
package com.velnenia.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class DialSearchTextWatcher
  implements TextWatcher
{
  final SafeNumDialActivity activity;

  DialSearchTextWatcher(SafeNumDialActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    this.activity.showDialPanels();
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Android's Filter runs the filtering off the UI thread and publishes results later, so the
    // list may update after this returns.
    this.activity.adapter.getFilter().filter(s);
    // Icons are set on every change, including one that empties the field.
    this.activity.deleteIcon.setVisibility(View.VISIBLE);
    this.activity.contactIcon.setVisibility(View.GONE);
  }
}
