package com.mellario.account;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A two-level cache: values in memory (soft or strong, least recently used first out) and in
 * files under a directory of the app's cache. remove drops the memory copy only; the file stays
 * until it expires.
 *
 * @param <K> key type
 * @param <V> value type
 */
public abstract class BaseCache<K, V> {

	public enum Strength {
		SOFT, STRONG
	}

	private final int capacity;
	/** File expiry in minutes, -1 for none. */
	private final long fileExpiryMinutes;
	private final Strength strength;
	private final Map<String, Object> memory;

	/** The cache directory; null until init. */
	protected String directory;

	public BaseCache(int capacity, long fileExpiryMinutes, long memExpiryMinutes, int maxCountInMem,
			Strength strength) {
		this.capacity = Math.max(1, capacity * Math.max(1, maxCountInMem));
		this.fileExpiryMinutes = fileExpiryMinutes;
		this.strength = strength;
		this.memory = new LinkedHashMap<String, Object>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
				return size() > BaseCache.this.capacity * 10;
			}
		};
	}

	public BaseCache(int capacity, Strength strength) {
		this(capacity, -1, -1, 1, strength);
	}

	protected abstract Object read(File source) throws IOException;

	protected abstract void write(File target, V value) throws IOException;

	protected abstract String toKey(K key);

	/** The external storage root, or null when it is not mounted. */
	public static File getExternalStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory();
	}

	/** mode 1 keeps files in the external cache directory, 0 in the internal one. */
	public synchronized void init(Context context, int mode, String type) {
		init(context, mode, type, true);
	}

	public synchronized void init(Context context, int mode, String type, boolean clearMemory) {
		File base = null;
		if (mode == 1) {
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		File dir = new File(base, type);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		directory = dir.getPath();
		if (clearMemory) {
			memory.clear();
		}
	}

	@SuppressWarnings("unchecked")
	protected File toFile(String key) {
		if (directory == null || key == null) {
			return null;
		}
		return new File(directory, toKey((K) key));
	}

	@SuppressWarnings("unchecked")
	public synchronized V get(K key) {
		String name = String.valueOf(key);
		Object held = memory.get(name);
		if (held instanceof SoftReference) {
			held = ((SoftReference<?>) held).get();
		}
		if (held != null) {
			return (V) held;
		}
		File f = toFile(name);
		if (f == null || !f.exists() || (fileExpiryMinutes > 0 && isExpired(name, fileExpiryMinutes * 60000L))) {
			return null;
		}
		try {
			V value = (V) read(f);
			if (value != null) {
				keep(name, value);
			}
			return value;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized void put(K key, V value) {
		if (key == null || value == null) {
			return;
		}
		String name = String.valueOf(key);
		keep(name, value);
		File f = toFile(name);
		if (f != null) {
			try {
				write(f, value);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Keeps value in memory and writes fileData (or value when null) to the file. */
	@SuppressWarnings("unchecked")
	public synchronized void put(String key, byte[] value, byte[] fileData) {
		if (key == null || value == null) {
			return;
		}
		keep(key, value);
		File f = toFile(key);
		if (f != null) {
			byte[] data = fileData != null ? fileData : value;
			writeBytes(f, data, 0, data.length);
		}
	}

	/** Drops the memory copy. */
	public synchronized void remove(K key) {
		memory.remove(String.valueOf(key));
	}

	@SuppressWarnings("unchecked")
	public V readCached(Object key) {
		return get((K) key);
	}

	/** True when no file is stored for key or it is older than maxAgeMs. */
	public boolean isExpired(String key, long maxAgeMs) {
		File f = toFile(key);
		return f == null || !f.exists() || System.currentTimeMillis() - f.lastModified() > maxAgeMs;
	}

	public boolean isFresh(String key, long maxAgeMs) {
		return !isExpired(key, maxAgeMs);
	}

	private void keep(String name, Object value) {
		memory.put(name, strength == Strength.SOFT ? new SoftReference<Object>(value) : value);
	}

	protected void writeBytes(File target, byte[] data, int offset, int length) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			out.write(data, offset, length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(out);
		}
	}

	protected byte[] loadBytes(File source) throws IOException {
		FileInputStream in = new FileInputStream(source);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) source.length());
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			closeQuietly(in);
		}
	}

	protected static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
