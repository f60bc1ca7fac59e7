/*
 * Rewinds the media player to the start whenever playback completes, without starting it again.
 */
package com.zbar.lib;

import android.media.MediaPlayer;

final class ReplayOnCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final CaptureActivity activity;
  
  ReplayOnCompletionListener(CaptureActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCompletion(MediaPlayer player)
  {
    player.seekTo(0);
  }
}
