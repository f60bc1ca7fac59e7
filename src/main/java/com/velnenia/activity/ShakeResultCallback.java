/*
 * On each detected shake it starts the animation, stops the detector and vibrates once. After 2
 * seconds it runs ShakeTimeoutRunnable, which resumes listening.
 */
package com.velnenia.activity;

import android.os.Handler;

import com.velnenia.adapter.ShakeDetector;

final class ShakeResultCallback
  implements ShakeDetector.OnShakeListener
{
  final ShakeActivity activity;

  ShakeResultCallback(ShakeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onShake()
  {
    this.activity.startShakeAnimation();
    this.activity.shakeDetector.stopListening();
    // The pattern is 500 ms wait, 200 ms on, 500 ms off, 200 ms on; a repeat index of -1 plays it
    // once.
    this.activity.vibrator.vibrate(new long[] { 500L, 200L, 500L, 200L }, -1);
    new Handler().postDelayed(new ShakeTimeoutRunnable(this), 2000L);
  }
}
