package com.velnenia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.database.DataStore;
import com.velnenia.database.DataStoreFactory;
import com.velnenia.service.FloatWindowService;
import com.velnenia.service.LocalFlowService;
import com.velnenia.utils.LogUtils;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * On boot, clears the local data store, starts the flow and float window services, then appends a
 * line to a text file on external storage.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			
			LogUtils.debugWithTag("boot msg", "BOOT_COMPLETED");
			// 开机后重置本地数据
			DataStore mDataStore = DataStoreFactory.create(context);
			// Messages are cleared and the store reset before either service starts, so both begin
			// from empty local data.
			mDataStore.clearMessages();
			mDataStore.reset();
	
			//启动流量服务
			context.startService(new Intent(context,LocalFlowService.class));
			LogUtils.debugWithTag("boot msg", "start flow service complete...");

			//启动悬浮窗口服务
			context.startService(new Intent(context,FloatWindowService.class));
				

		///////////write file//////////////////////////////////////////////////////////////////////
			
			File file = new File("/mnt/sdcard/" , "service.txt");
			// Any failure in the file write is only printed; by this point both services have
			// already been started.
			try {
				if (!file.exists())
					file.createNewFile();// 创建新文件
				
				RandomAccessFile mm = null;
				mm = new RandomAccessFile(file, "rw"); // 实现和文件的读写操作
				// Seeking to the current length makes each boot add a line instead of overwriting
				// earlier ones.
				mm.seek(mm.length()); // 设置写操作时将数据追加到文件尾部
				mm.writeBytes("service start" + "\r\n");
				mm.close();// 关闭文件流

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
