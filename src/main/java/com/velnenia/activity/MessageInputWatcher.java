/*
 * Watches the recipient field of the message screen. beforeTextChanged records the text as it was,
 * and afterTextChanged uses its length to decide whether to remove one more character.
 */
package com.velnenia.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageInputWatcher
  implements TextWatcher
{
  final SafeNumMessageActivity activity;
  /**
   * Holds the text before the latest edit; only its length is compared with the picked contact
   * name.
   */
  String lastText;
  int selectionEnd;
  int selectionStart;

  MessageInputWatcher(SafeNumMessageActivity activity)
  {
    this.activity = activity;
    this.selectionStart = 0;
    this.selectionEnd = 0;
    this.lastText = "";
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    if (this.activity.contactPerson.getName() != null)
    {
      this.selectionStart = this.activity.contactInput.getSelectionStart();
      this.selectionEnd = this.activity.contactInput.getSelectionEnd();
      // Fires when the pre-edit text was exactly as long as the picked name and the cursor is not
      // at the start. For example, with a 4-character name, pressing backspace at position 4
      // leaves the cursor at 3, and one extra character before it is removed.
      if ((this.activity.contactPerson.getName().length() == this.lastText.length()) && (this.activity.pickedContact) && (this.selectionEnd != 0))
      {
        // This delete re-enters the watcher, but lastText is then shorter than the name, so the
        // condition fails and the recursion stops after one pass.
        s.delete(-1 + this.selectionStart, this.selectionEnd);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    this.lastText = s.toString();
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
