/*
 * Bitmap load listener bound to one ImageView of the score screen. A loaded bitmap is set directly
 * on the view; a null view or null bitmap leaves it as is, and the url is not used.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

final class ScoreImageLoadCallback
  implements BitmapCache.BitmapLoadListener
{
  final ScoreQueryNewActivity activity;
  private final ImageView imageView;

  ScoreImageLoadCallback(ScoreQueryNewActivity activity, ImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  @Override
  public final void loadImage(String url, Bitmap bitmap)
  {
    if ((this.imageView != null) && (bitmap != null))
      this.imageView.setImageBitmap(bitmap);
  }
}
