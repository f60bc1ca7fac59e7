/*
 * Bitmap load listener for one ImageView on the record screen. An arriving bitmap is passed with
 * the view to fitImage; a null view or null bitmap leaves the view unchanged, and the url is not
 * used.
 */
package com.velnenia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

final class RecordImageLoadCallback
  implements BitmapCache.BitmapLoadListener
{
  final SafeNumRecordActivity activity;
  private final ImageView imageView;

  RecordImageLoadCallback(SafeNumRecordActivity activity, ImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  @Override
  public final void loadImage(String url, Bitmap bitmap)
  {
    if ((this.imageView != null) && (bitmap != null))
      SafeNumRecordActivity.fitImage(this.imageView, bitmap);
  }
}
