/*
 * Shows toasts through one shared Toast. The first call creates it, and later calls only replace
 * its text and duration and show it again, so a new message replaces the one on screen instead of
 * queueing behind it. Two getters also return string resources.
 */
package com.velnenia.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.businesshall.R;

/**
 * toast
 * 
 */
public final class ToastUtil {
    /**
     * Created by the first showToastText call and kept for the life of the process, together with
     * the context passed to that call.
     */
    private static Toast toast;

    
    public static String getPublicKey(Context context){
    	String publicKey=context.getResources().getString(R.string.publickey001);
    	return publicKey;
    }
    
    public static String getPrivateKey(Context context){
    	String privateKey=context.getResources().getString(R.string.privatekey001);
    	return privateKey;
    }
    
	public static void showToastText(Context activity, int resId) {
		if(toast==null){
            //Toast.makeText方法扔进对象里
		toast=Toast.makeText(activity, activity.getString(resId),Toast.LENGTH_SHORT);
		}
        else{
        //已有Toast时直接替换内容，不再弹一个新的显示框
            //重新设置显示内容
        	toast.setText(activity.getString(resId));
            //设置显示的时长
        	toast.setDuration(Toast.LENGTH_SHORT);
        	}
		toast.show(); 
	}

	public static void showToastText(Context activity, String text, boolean longTime) {
		if(toast==null){            //Toast.makeText方法扔进对象里
		toast=Toast.makeText(activity, text,longTime?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		}
		else{
		//已有Toast时直接替换内容，不再弹一个新的显示框
            //重新设置显示内容
		toast.setText(text);
            //设置显示的时长
		toast.setDuration(longTime?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
		}
        toast.show();
	}
}
