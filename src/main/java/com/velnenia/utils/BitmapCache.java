package com.velnenia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.velnenia.base.ApplicationEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images by URL: getBitmap returns the image at once when it is in memory, else null, and then
 * loads it on a worker thread and hands it to the listener on the main thread (null when it
 * cannot be had). Mode 0 keeps images in memory only; another mode also keeps them as files in
 * ApplicationEx.cacheDir.
 */
public final class BitmapCache {
	private static BitmapCache instance;

	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final ExecutorService loader = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface BitmapLoadListener {
		void loadImage(String url, Bitmap bitmap);
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String url);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap(final String url, final BitmapLoadListener listener, int mode) {
		return load(url, mode, new Deliver() {
			@Override
			public void deliver(Bitmap bitmap) {
				if (listener != null) {
					listener.loadImage(url, bitmap);
				}
			}
		});
	}

	public Bitmap getBitmap(final String url, final ImageCallback callback, int mode) {
		return load(url, mode, new Deliver() {
			@Override
			public void deliver(Bitmap bitmap) {
				if (callback != null) {
					callback.imageLoaded(bitmap, url);
				}
			}
		});
	}

	private interface Deliver {
		void deliver(Bitmap bitmap);
	}

	private Bitmap load(final String url, final int mode, final Deliver deliver) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap cached = memory.get(url);
		if (cached != null) {
			return cached;
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, mode);
				if (bitmap != null) {
					memory.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						deliver.deliver(bitmap);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap fetch(String url, int mode) {
		File file = null;
		if (mode != 0 && ApplicationEx.cacheDir != null) {
			file = new File(ApplicationEx.cacheDir, HashUtils.hash(url));
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
			if (bitmap != null && file != null) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}
			return bitmap;
		} catch (Exception e) {
			LogUtils.error("BitmapCache " + url + ": " + e);
			return null;
		}
	}
}
