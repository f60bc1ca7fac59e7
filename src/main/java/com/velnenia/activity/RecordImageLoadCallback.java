package com.velnenia.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velnenia.utils.BitmapCache;

/**
 * Puts a loaded bitmap into a record image. A null view or null bitmap is ignored.
 */
final class RecordImageLoadCallback
  implements BitmapCache.BitmapLoadListener
{
  final SafeNumRecordActivity activity;
  private final ImageView imageView;

  RecordImageLoadCallback(SafeNumRecordActivity paramSafeNumRecordActivity, ImageView paramImageView)
  {
    this.activity = paramSafeNumRecordActivity;
    this.imageView = paramImageView;
  }

  @Override
  public final void loadImage(String paramString, Bitmap paramBitmap)
  {
    if ((this.imageView != null) && (paramBitmap != null))
      SafeNumRecordActivity.fitImage(this.imageView, paramBitmap);
  }
}
