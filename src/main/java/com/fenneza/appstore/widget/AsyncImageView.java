/*
 * ImageView that shows the image for a Condition as its background. loadImage checks the shared
 * ImageCache first; on a miss it shows a placeholder and asks ImageLoader to fetch the image,
 * handing it an ImageLoadCallback. When the loader reports back, the callback reads the bitmap
 * from the same cache and sets it on the view. Detaching the view releases the callback so late
 * results touch nothing.
 */
package com.fenneza.appstore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellario.MP_Application;
import com.mellario.account.ImageCache;
import com.mellario.entry.Condition;
import com.mellario.net.ImageLoader;
import com.mellario.net.ImageTarget;
import com.mellario.net.MessageListener;

public class AsyncImageView extends ImageView {
    Condition condition;
    /**
     * Defaults to 0, and setBackgroundResource(0) removes the background, so set this before
     * loadImage to get a visible placeholder.
     */
    int placeholderResId;
    private ImageLoadCallback imageCallback;
    
    public AsyncImageView(Context context) {
    	this(context, null);
    }
    
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public Condition getCondition() {
    	return condition;
    }
    
    public void setPlaceholderResId(int resId) {
    	placeholderResId = resId;
    }
    
    public void loadImage(Condition condition) {
    	loadImage(condition, false);
    }
    
    /**
     * The condition must not be null; if its image key is null the condition is stored, but the
     * background and callback are left as they were.
     */
    public void loadImage(Condition condition, boolean queued) {
    	this.condition = condition;
    	
    	if (condition.getImageKey() != null) {
    		// Each load gets a new callback bound to this condition and view.
    		imageCallback = new ImageLoadCallback(condition, this);
    		
    		Bitmap bitmap = (Bitmap)ImageCache.getInstance(MP_Application.appContext).get(condition.getImageKey());
    		if (bitmap != null) {
    			// On a cache hit the loader is never called and no placeholder is shown.
    			setBackgroundDrawable(new BitmapDrawable(bitmap));
    		}
    		else {
    			setBackgroundResource(placeholderResId);
    			
    			// The queued flag is passed to the loader unchanged.
    			ImageLoader.getInstance().loadImageQueued(condition, queued, new ImageTarget(imageCallback));
    		}
    	}
    }
    
    @Override
    protected void onDetachedFromWindow() {
		// Release drops the view and condition, so a load that finishes after detach finds no view
		// and sets nothing.
		if (imageCallback != null) {
			imageCallback.release();
			imageCallback = null;
		}

    	super.onDetachedFromWindow();
    }
    
    /**
     * Static nested class, so it holds no hidden reference to the view; the only references are
     * the fields that release clears.
     */
    public static class ImageLoadCallback implements MessageListener {
    	Condition condition;
    	ImageView imageView;
    	
    	ImageLoadCallback(Condition condition, ImageView imageView) {
    		this.condition = condition;
    		this.imageView = imageView;
    	}
    	
    	public void release() {
    		this.imageView = null;
    		this.condition = null;
    	}
    	
        @Override
        public void onMessage(Message message) {
        	// Prefers the key of the bound condition; after release, condition is null and the key
        	// is taken from message.obj instead.
        	String imageKey = null;
        	
        	if (condition != null) {
        		imageKey = condition.getImageKey();
        	}
        	else {
        		imageKey = (String)message.obj;
        	}
        	
        	Bitmap bitmap = null;
        	
        	if (imageKey != null) {
        		bitmap = (Bitmap)ImageCache.getInstance(MP_Application.appContext).get(imageKey);
        	}
        	
        	// If the bitmap is not in the cache when the message arrives, the placeholder stays.
        	if (bitmap != null && imageView != null) {
        		imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        	}
        }
    }
}
