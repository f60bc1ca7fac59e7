/*
 * Loads icons and thumbnails for Condition objects on background tasks and reports completion on
 * the main thread. requestIcon and preloadIcon mark a condition as loading (mImageStatus 1) and
 * pass an IconLoadTask to TaskExecutor through two different entry points. The task fills the
 * shared ImageCache under the condition's image key, sets mImageStatus to 2 or 3, then posts a
 * message through the IconHandler bound to the main looper, which passes it to the listener. A
 * constructor call must come first, because it sets the static cache and context that every task
 * uses.
 */
package com.mellario.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mellario.account.ImageCache;
import com.mellario.buried.StorageUtils;
import com.mellario.entry.Condition;
import com.mellario.entry.DownloadInfo;
import com.mellario.task.TaskExecutor;

/**
 * 图标加载器。
 */
public class IconLoader {

    /**
     * Static, so every loader and task share it; each constructor call reassigns it and appContext
     * from its own application context.
     */
    private static ImageCache bitmapCache;

    public static final int TYPE_ICON = 0;
    public static final int TYPE_THUMB = 1;

    /**
     * Becomes msg.what for tasks created after it is set; tasks already scheduled keep the value
     * they captured.
     */
    private int messageWhat = 0;
    /**
     * Package-private so IconHandler can read it each time a message arrives.
     */
    MessageListener listener;

    private static Context appContext;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread.
     */
    private Handler handler = new IconHandler(this, Looper.getMainLooper());

    public IconLoader(Context context) {
        appContext = context.getApplicationContext();
        bitmapCache = ImageCache.getInstance(appContext);
    }

    public void setMessageWhat(int what) {
        messageWhat = what;
    }

    public void loadIcon(int type, Condition game) {
        requestIcon(type, game, false);
    }
    
    public void requestIcon(int type, final Condition condition, boolean revert) {
        // 1: 图片加载中
        if (condition.mImageStatus == 1) {
            if (condition instanceof DownloadInfo) {
                DownloadInfo app = (DownloadInfo) condition;
                Log.d("asyncLoadIcon", "[" + app.mAppName + "]image is downloading");
            }
            return;
        }
        // Setting status 1 before scheduling makes later calls for this condition return early
        // until the task sets 2 or 3; once it has, a new request loads again.
        condition.mImageStatus = 1;
        // revert becomes the task's rotate flag.
        TaskExecutor.execute(new IconLoadTask(handler, condition, type, messageWhat, revert));
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void preloadIcon(final int type, final Condition condition, boolean revert) {
        if (condition.mImageStatus == 1) {
            return;
        }
        condition.mImageStatus = 1;
        // Same guard as requestIcon, but the task is scheduled through TaskExecutor.executeQueued.
        TaskExecutor.executeQueued(new IconLoadTask(handler, condition, type, messageWhat, revert));
    }

    private static class IconLoadTask implements Runnable {

        Condition condition;
        Handler handler;
        final int type;
        final int what;
        boolean rotate = false;
        
        public IconLoadTask(Handler handler, Condition condition, int type, int what, boolean rotate) {
            this.condition = condition;
            this.type = type;
            this.what = what;
            this.handler = handler;
            this.rotate = rotate;
        }

        private void execute() {
            if (condition != null) {
                // Status becomes 2 whenever loadBitmap returns, including an empty key, a cache
                // hit or no bitmap found at all; it becomes 3 only when loadBitmap throws.
                try {
                    loadBitmap();
                    // 2: 加载成功，3: 加载失败
                    condition.mImageStatus = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                    condition.mImageStatus = 3;
                }
            }
        }

        private void loadBitmap() {
            String accessKey = condition.getImageKey();
            if (TextUtils.isEmpty(accessKey)) {
                return;
            }
            // A bitmap already cached under the key is reused and no network request is made.
            Bitmap bitmap = (Bitmap) bitmapCache.get(accessKey);
            if (bitmap != null) {
                return;
            }
            Bitmap initial = null;
            try {
                // Fetches only when computeImageUrl returns true; a TaskException is caught so
                // that the local fallbacks below still run.
                if (condition.computeImageUrl()) {
                    byte[] data = HttpHelper.fetchBytes(condition.getImageUrl());
                    if (data != null && data.length > 0) {
                        initial = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if(rotate && initial != null) {
                            // With rotate set, a landscape bitmap is turned 90 degrees, so 200x100
                            // becomes 100x200, and the unrotated source is recycled.
                            if(initial.getWidth() > initial.getHeight()) {
                                Matrix m = new Matrix();
                                m.postRotate(90);
                                Bitmap tmp = initial;
                                initial = Bitmap.createBitmap(tmp, 0, 0, tmp.getWidth(), tmp.getHeight(), m, true);
                                tmp.recycle();
                            }
                        }
                    }
                }
            } catch (TaskException e) {
                e.printStackTrace();
            }
            Bitmap result = initial;
            // Fallbacks in order: the drawable stored at mFilePath, then the icon of the installed
            // package mPackageName.
            if (result == null) {
                if (condition.mFilePath != null) {
                    BitmapDrawable drawable = (BitmapDrawable) StorageUtils.
                            loadFileDrawable(appContext, condition.mFilePath);
                    if (drawable != null) {
                        result = drawable.getBitmap();
                    }
                }
                
                if( result == null) {
                    result = StorageUtils.loadAppIcon(appContext.getPackageManager(),
                            condition.mPackageName);
                }
            }
            // Nothing is cached when every source fails.
            if (result != null) {
                bitmapCache.put(accessKey, result);
            }
        }

        @Override
        public void run() {
            execute();
            // Sent whether or not loading succeeded, with type as both arg1 and arg2; the message
            // carries no bitmap, since the image is in the cache under the condition's key.
            final Message msg = handler.obtainMessage(what, type, type);
            msg.sendToTarget();
        }

    }
}
