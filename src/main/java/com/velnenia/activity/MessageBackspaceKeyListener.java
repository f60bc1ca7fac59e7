/*
 * Lets one backspace release a contact picked into the recipient field. The field text and contact
 * name are cleared, onContactCleared runs, and the key event is consumed.
 */
package com.velnenia.activity;

import android.view.KeyEvent;
import android.view.View;

final class MessageBackspaceKeyListener
  implements View.OnKeyListener
{
  final SafeNumMessageActivity activity;

  MessageBackspaceKeyListener(SafeNumMessageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // Acts only on key-up of delete while pickedContact is set, so one press clears once; every
    // other key returns false to the view.
    if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_UP) && (this.activity.pickedContact))
    {
      this.activity.contactInput.setText("");
      this.activity.contactPerson.setName(null);
      SafeNumMessageActivity.onContactCleared(this.activity);
      return true;
    }
    return false;
  }
}
