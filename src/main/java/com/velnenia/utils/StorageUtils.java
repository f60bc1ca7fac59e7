package com.velnenia.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
	
	//SD卡可用空间(KB)，未挂载时返回-1
	public static long getSdcardAvailableSize() {
		String sdcardState = Environment.getExternalStorageState();
		
		long blockSize = 0;  
		long availableBlocks = 0;  
		long availableSize = 0;
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
		    StatFs sf;   
			try {
				File sdcardDir = Environment.getExternalStorageDirectory();   
				sf = new StatFs(sdcardDir.getPath());
			    //获取单个数据块的大小(Byte)   
			    blockSize = sf.getBlockSize();   
			    //空闲的数据块的数量   
			    availableBlocks = sf.getAvailableBlocks();   
			    //返回KB大小值
			    availableSize = (availableBlocks * blockSize/1024);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			availableSize = -1;
		}
	    
	    return availableSize;
	}

}
