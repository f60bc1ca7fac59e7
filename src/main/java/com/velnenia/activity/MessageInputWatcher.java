package com.velnenia.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the contact field consistent after a contact name has been inserted.
 */
final class MessageInputWatcher
  implements TextWatcher
{
  final SafeNumMessageActivity activity;
  String lastText;
  int selectionEnd;
  int selectionStart;

  MessageInputWatcher(SafeNumMessageActivity paramSafeNumMessageActivity)
  {
    this.activity = paramSafeNumMessageActivity;
    this.selectionStart = 0;
    this.selectionEnd = 0;
    this.lastText = "";
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    if (this.activity.contactPerson.getName() != null)
    {
      this.selectionStart = this.activity.contactInput.getSelectionStart();
      this.selectionEnd = this.activity.contactInput.getSelectionEnd();
      // Trims only when the text before the edit was exactly as long as the stored contact name.
      // It cuts from one character before the selection start to the selection end.
      if ((this.activity.contactPerson.getName().length() == this.lastText.length()) && (this.activity.pickedContact) && (this.selectionEnd != 0))
      {
        paramEditable.delete(-1 + this.selectionStart, this.selectionEnd);
      }
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Records the text before each edit for the length check.
    this.lastText = paramCharSequence.toString();
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
