/*
 * Loads images for Condition records off the caller's thread and groups waiting callers by image
 * key. A load call registers its ImageTarget under the key in pendingRequests and starts an
 * ImageLoadTask, unless that Condition is already marked as downloading. The task tries the
 * ImageCache, then the HTTP URL, then the local file, then the installed app icon, caches any
 * bitmap it finds and posts the key to ResultHandler. That handler notifies every waiting target
 * on the main thread, passing only the key.
 */
package com.mellario.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mellario.MP_Application;
import com.mellario.account.ImageCache;
import com.mellario.buried.StorageUtils;
import com.mellario.entry.Condition;
import com.mellario.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	public final static int MODE_PLAIN = 0x00;
	public final static int MODE_ROTATED = 0x01;
	private static ImageCache imageCache;
	private static ImageLoader instance;
	private static Context context;
	
	/**
	 * Maps an image key to the targets waiting for it; ResultHandler removes the entry when it
	 * delivers the result.
	 */
	static Map<String, ArrayList<ImageTarget>> pendingRequests = new HashMap<String, ArrayList<ImageTarget>>();
	
	/**
	 * Fills the static context and cache that ImageLoadTask reads; tasks are only created through
	 * this instance, so they run after this constructor.
	 */
	private ImageLoader() {
		context = MP_Application.appContext;
		imageCache = ImageCache.getInstance(context);
	}
	
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	private Handler handler = new ResultHandler(this, Looper.getMainLooper());

	public void load(Condition condition, ImageTarget imgTarget) {
		loadImage(condition, false, imgTarget);
	}
	
	public void loadImage(Condition condition, boolean rotateVertical, ImageTarget imgTarget) {
		String key = condition.getImageKey();
		// An empty key registers nothing and starts no task, so the target is never called.
		if (!TextUtils.isEmpty(key)) {
			if (pendingRequests.get(key) != null) {
				if (!pendingRequests.get(key).contains(imgTarget)) {
					pendingRequests.get(key).add(imgTarget);
				}
			} else {
				ArrayList<ImageTarget> requests = new ArrayList<ImageTarget>();
				requests.add(imgTarget);
				pendingRequests.put(key, requests);
			}
			// The downloading check is per Condition object, not per key: two objects with equal
			// keys each start a task, and the first result delivers to all waiting targets. A
			// finished or failed object starts a new task, which a cache hit keeps cheap.
			if (condition.mImageStatus != Condition.IMAGE_STATUS_DOWNLOADING) {
				condition.mImageStatus = Condition.IMAGE_STATUS_DOWNLOADING;
				TaskExecutor.execute(new ImageLoadTask(handler, condition, rotateVertical));
			}			
		} 
	}

	public void loadImageQueued(Condition condition, boolean rotateVertical, ImageTarget imgTarget) {
		String key = condition.getImageKey();
		if (!TextUtils.isEmpty(key)) {
			if (pendingRequests.get(key) != null) {
				if (!pendingRequests.get(key).contains(imgTarget)) {
					pendingRequests.get(key).add(imgTarget);
				}
			} else {
				ArrayList<ImageTarget> requests = new ArrayList<ImageTarget>();
				requests.add(imgTarget);
				pendingRequests.put(key, requests);
			}
			if (condition.mImageStatus != Condition.IMAGE_STATUS_DOWNLOADING) {
				condition.mImageStatus = Condition.IMAGE_STATUS_DOWNLOADING;
				TaskExecutor.executeQueued(new ImageLoadTask(handler, condition, rotateVertical));
			}
		} 
	}
	
	private static class ImageLoadTask implements Runnable {
		boolean rotateLandscape;
		Condition condition;
		Handler handler;
		public ImageLoadTask(Handler handler, Condition imgTarget, boolean rotateLandscape) {
			this.condition = imgTarget;
			this.handler = handler;
			this.rotateLandscape = rotateLandscape;
		}
		
		/**
		 * Status becomes FINISH even when no bitmap was found, because fetchBitmap catches
		 * TaskException itself; only other exceptions give ERROR.
		 */
		private void loadAndUpdateStatus() {
			if (condition != null) {
				try {
					fetchBitmap();
					condition.mImageStatus = Condition.IMAGE_STATUS_FINISH;
				} catch (Exception e) {
					e.printStackTrace();
					condition.mImageStatus = Condition.IMAGE_STATUS_ERROR;
				}
			}
		}
		
		private void fetchBitmap() {
			String key = condition.getImageKey();
			if (!TextUtils.isEmpty(key)) {
				Bitmap bitmap = (Bitmap) imageCache.get(key);
				if (bitmap == null) {
					try {
						if (condition.computeImageUrl()) {
							byte[] buffer = HttpHelper.fetchBytes(condition.getImageUrl());
							if (buffer != null && buffer.length > 0) {
								bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
								// Turns a landscape image upright by 90 degrees, e.g. 800x480
								// becomes 480x800. Only images from the network are rotated, and
								// the original is recycled once it has been copied.
								if (rotateLandscape && bitmap != null && bitmap.getWidth() > bitmap.getHeight()) {
							        Matrix m =new Matrix();
							        m.postRotate(90);
							        Bitmap vertical = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,true);
							        bitmap.recycle();
							        bitmap = vertical;
								}
							}
						}
					} catch (TaskException e) {
						e.printStackTrace();
					}
					if (bitmap == null) {
						if (condition.mFilePath != null) {
							BitmapDrawable bitmapDrawable = (BitmapDrawable) StorageUtils.loadFileDrawable(context, condition.mFilePath);
							if (bitmapDrawable != null) {
								bitmap = bitmapDrawable.getBitmap();
							}
						}
						if (bitmap == null) {
							bitmap = StorageUtils.loadAppIcon(context.getPackageManager(), condition.mPackageName);
						}
					}
					if (bitmap != null) {
						imageCache.put(key, bitmap);
					}
				}
			}			
		}

		@Override
		public void run() {
			loadAndUpdateStatus();
			// The status is set before this post, so the handler sees the final state; a null key
			// posts "", which ResultHandler ignores.
			handler.obtainMessage(1, condition.getImageKey() == null ? "" : condition.getImageKey()).sendToTarget();
		}		
	}	
}
