/*
 * Ends a shake attempt after the delay. It shows a no-match toast, cancels the vibration and
 * restarts the detector that ShakeResultCallback stopped.
 */
package com.velnenia.activity;

import android.widget.Toast;

final class ShakeTimeoutRunnable
  implements Runnable
{
  final ShakeResultCallback parent;

  ShakeTimeoutRunnable(ShakeResultCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.parent.activity.getApplicationContext(), "抱歉，暂时没有找到\n在同一时刻摇一摇的人。\n再试一次吧！", 10).show();
    this.parent.activity.vibrator.cancel();
    this.parent.activity.shakeDetector.startListening();
  }
}
