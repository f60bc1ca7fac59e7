package com.velnenia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

/**
 * Sets a loaded bitmap on the score image. A null view or null bitmap is ignored.
 */
final class ScoreImageLoadCallback
  implements BitmapCache.BitmapLoadListener
{
  final ScoreQueryNewActivity activity;
  private final ImageView imageView;

  ScoreImageLoadCallback(ScoreQueryNewActivity paramScoreQueryNewActivity, ImageView paramImageView)
  {
    this.activity = paramScoreQueryNewActivity;
    this.imageView = paramImageView;
  }

  @Override
  public final void loadImage(String paramString, Bitmap paramBitmap)
  {
    if ((this.imageView != null) && (paramBitmap != null))
      this.imageView.setImageBitmap(paramBitmap);
  }
}
