/*
 * Caches bitmaps through BaseCache, storing each under its key unchanged and writing it to disk as
 * PNG, or as JPEG when PNG compression returns false. getInstance builds one shared cache of size
 * 1 with soft references and passes init storage mode 1 when external storage exists, 0 otherwise.
 * setDiskCacheEnabled re-initialises that shared instance, and applyDiskCacheMode does the same
 * for a cache passed in. createStrong builds a separate cache with strong references on each call.
 * The generic read, write and toKey overrides cast to Bitmap or String and delegate to the typed
 * helpers.
 */
package com.mellario.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageCache Class.
 * 
 */
public final class ImageCache extends BaseCache {

  /*
   * Instance
   */
  private static ImageCache instance;
  private static final String TYPE_IMAGE = "image";
  
  private ImageCache(int cacheSize) {
    super(cacheSize, Strength.SOFT);
  }
  
  private ImageCache(int cacheSize, long myCacheExpiryInDays, long memCacheExpiryInMinutes,
      int maxCountInMem, Strength holderStrength) {
    super(cacheSize, myCacheExpiryInDays, memCacheExpiryInMinutes,
        maxCountInMem, holderStrength);

  }

  /**
   * Image keys are used unchanged.
   * 
   * @param key
   * @return
   */
  protected final String toKey(String key) {
    return key;
  }

  /**
   * Store a bitmap to file.
   * 
   * @param target
   * @param value
   */
  protected final void writeBitmap(File target, Bitmap value) {
    if (value == null || target == null) {
      return;
    }
    FileOutputStream out = null;
    BufferedOutputStream bos = null;
    try {
      out = new FileOutputStream(target);
      bos  = new BufferedOutputStream(out);
      // When PNG compression returns false, JPEG is written into the same stream; the flush below
      // runs in both cases.
      if (!value.compress(Bitmap.CompressFormat.PNG, 100, bos)) {
        value.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      }
      bos.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // bos wraps out, so closing the buffered stream also closes the file stream.
      closeQuietly(bos);
    }
  }

  /**
   * Read a bitmap from file.
   * 
   * @param source
   */
  protected final Bitmap readBitmap(File source) throws IOException {
    FileInputStream in = null;
    Bitmap bitmap = null;
    try {
      in = new FileInputStream(source);
      // Any failure, including a missing or null file, is printed and yields a null bitmap rather
      // than an exception.
      bitmap = BitmapFactory.decodeStream(in, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(in);
    }
    return bitmap;
  }

  //<--override
  @Override
  protected final String toKey(Object value) {
    // A key object that is not a String throws ClassCastException here.
    return toKey((String) value);
  }

  @Override
  protected final Object read(File source) throws IOException {
    return readBitmap(source);
  }
  
  @Override
  protected final void write(File target, Object value) throws IOException {
    // A null value passes the cast, and writeBitmap then writes nothing.
    writeBitmap(target, (Bitmap) value);
  }
  //-->
  
  /*
   * Static methods
   */
  public synchronized static ImageCache getInstance(Context context) {
    if (instance == null) {
      instance = new ImageCache(1);
      if (getExternalStorage() != null) {
        instance.init(context, 1, TYPE_IMAGE);
      } else {
        instance.init(context, 0, TYPE_IMAGE);
      }
    }
    return instance;
  }
  
  /**
   * Apply the disk cache mode to the given cache only.
   * 
   * @param cache
   * @param context
   * @param enable
   */
  public final void applyDiskCacheMode(ImageCache cache, Context context, boolean enable) {
    // A null cache is ignored, and the receiving instance itself is never used.
    if (cache != null) {
      if (enable) {
        cache.init(context, 1, TYPE_IMAGE, false);
      } else {
        cache.init(context, 0, TYPE_IMAGE, false);
      }
    }
  }

  /**
   * Re-initialises the shared instance with storage mode 1 or 0.
   * 
   * @param context
   * @param enable
   */
  public static void setDiskCacheEnabled(Context context, boolean enable) {
    // Before the first getInstance call the shared instance is null and this does nothing.
    if (instance != null) {
      if (enable) {
        instance.init(context, 1, TYPE_IMAGE, false);
      } else {
        instance.init(context, 0, TYPE_IMAGE, false);
      }
    }

  }

  /*
   * Factory Method
   */
  public static ImageCache createStrong(Context context) {
    // Each call returns a new cache that is not the shared instance: capacity 10, expiry 60*24*7 =
    // 10080, memory expiry -1, max count in memory 1, strong references.
    ImageCache ic = new ImageCache(
        10,
        60l * 24 * 7,
        -1,
        1,
        Strength.STRONG); {
          
          if (getExternalStorage() != null) {
            ic.init(context, 1, TYPE_IMAGE);
          } else {
            ic.init(context, 0, TYPE_IMAGE);
          }
        }
    return ic;
  }

}
