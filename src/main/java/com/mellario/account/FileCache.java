package com.mellario.account;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * FileCache Class.
 */
public class FileCache extends BaseCache<String, byte[]> {

  /*
   * Instance
   */
  private static FileCache instance;
  private static final String TYPE_BYTE = "byte";
  public boolean marked = false;
  
  private FileCache(int cacheSize) {
	
    // The cacheSize argument is ignored and every value is fixed; 60l * 24 * 7 = 10080.
    super(10, 60l * 24 * 7, 30, 1, Strength.SOFT);

  }
  
  private FileCache(int cacheSize, long cacheExpiryInDays) {
	    // Only cacheExpiryInDays comes from the caller, and cacheSize is ignored.
	    super(10, 60 * 24 * 7, cacheExpiryInDays, 1, Strength.SOFT);
	  }
  
  private FileCache(int capacity, Strength valueStrength) {
	    super(capacity, valueStrength);
	  }

  public synchronized static FileCache getInstance(Context context) {

	  if (instance == null) {
		  
			  instance = new FileCache(2);
			  // Storage mode is 1 when external storage is available, otherwise 0.
			  if (getExternalStorage() != null) {
			      instance.init(context, 1, TYPE_BYTE);
			    } else {
			      instance.init(context, 0, TYPE_BYTE);
			    }
			  
	  }
	  
    return instance;

  }
  
  /**
   * Get the instance of FileCache with a specific cache expiry.
   */
  public synchronized static FileCache getInstanceWithExpiry(Context context,
      long myCacheExpiryInHours) {

    // Whichever factory runs first fixes the shared instance. If getInstance ran earlier, the
    // expiry given here has no effect.
    if (instance == null) {
      instance = new FileCache(2, myCacheExpiryInHours);
      if (getExternalStorage() != null) {
        instance.init(context, 1, TYPE_BYTE);
      } else {
        instance.init(context, 0, TYPE_BYTE);
      }
    }
    return instance;
  }
  
  /**
   * Re-initialises the shared instance with storage mode 1 or 0.
   * 
   * @param context
   * @param enable
   */
  public static void setDiskCacheEnabled(Context context, boolean enable) {
    // No effect until an instance exists. The extra false argument is passed to init.
    if (instance != null) {
      if (enable) {
        instance.init(context, 1, TYPE_BYTE, false);
      } else {
        instance.init(context, 0, TYPE_BYTE, false);
      }
    }
  }
  
  @Override
  protected Object read(File source) throws IOException {
    return readBytes(source);
  }

  @Override
  public String toKey(String key) {
    return toFileName(key);
  }

  @Override
  protected void write(File target, byte[] value) {
    if (value == null || value.length == 0) {
      return; // Do nothing if empty.
    }
    writeBytes(target, value, 0, value.length);
  }
  
  /**
   * Update last modify date of cache item to resist Cache Expiry.
   * 
   * @param key
   *          Unique key which associated with cache item
   */
  public synchronized void touch(String key) {
	    File f = toFile(key);// 文件
	    // If toFile returns null, nothing is touched.
	    if (f != null) {
	      f.setLastModified(System.currentTimeMillis());
	    }
	  }
  
  protected byte[] readBytes(File source) throws IOException {
    return source == null ? null : loadBytes(source);  
  }

  /**
   * Remove the cache items whose key starts with the given prefix.
   * 
   */
  public synchronized void removeByKeyPrefix(String prefix) {
    File folder = new File(directory);
    File[] files = folder.listFiles();
    for (File f : files) {
      // File names and the prefix both pass through toKey, so they are compared in the same mapped
      // form.
      String fName = toKey(f.getName());
      if (fName.startsWith(toKey(prefix))) {
        f.delete();
      }
    }
  }

/**
 * Transform a sensitive string to safe filename
 * 
 * @param str
 * @return
 */
protected static String toFileName(String str) {
	  // Each of . : / , % ? & = and space becomes '+', then runs of '+' collapse to one. For
	  // example, "a.b/?c" becomes "a+b++c" and then "a+b+c". Null or empty input is returned as
	  // is.
	  return TextUtils.isEmpty(str) ? str : str.replaceAll("[.:/,%?&= ]", "+").replaceAll("[+]+", "+");
	 }
  
  
}
