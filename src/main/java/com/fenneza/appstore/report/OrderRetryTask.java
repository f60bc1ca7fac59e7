/*
 * Resends cached order logs. Under OrderReportTask.LOCK it lists the files of the big_data cache,
 * decrypts and parses each one, and passes every entry to the owner's sendOrderLog. It then
 * deletes the file and appends back only the entries whose send failed, so a pass leaves behind
 * just the unsent logs.
 */
package com.fenneza.appstore.report;

import com.fenneza.appstore.install.FileCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderRetryTask implements Runnable {
	final OrderReportTask owner;
	
	OrderRetryTask(OrderReportTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		synchronized(OrderReportTask.LOCK) {
			File[] queuedLogs = FileCache.listFiles("big_data");
			// A null or empty listing means nothing is cached and the pass ends at once.
			if(null != queuedLogs && queuedLogs.length > 0) {
		        int len = queuedLogs.length;
				
		        for (int i=0; i < len; ++i) {
		    		try {
		        		File f = queuedLogs[i];
		        		
		        		// Directories under the cache key are skipped.
		        		if(!f.isDirectory()) {
		        			byte[] encrypted = FileCache.readDecryptedFile(f);
		        			
		        			String content = new String(encrypted);
		        			// Wrapping the content in brackets parses it as one JSON array, so the
		        			// file must hold objects separated by commas, such as {...},{...}.
		        			JSONArray itemArray = new JSONArray("[" + content + "]");
		        			
		        			List<JSONObject> itemsToResend = new ArrayList<JSONObject>();
							for (int j=0; j < itemArray.length(); ++j) {
								JSONObject json = itemArray.getJSONObject(j);
								// A missing or mistyped field throws and jumps to the catch, which
								// leaves this file undeleted and moves on to the next one.
								int appKey = json.getInt("appKey");
								String instCode = json.getString("instCode");
								String operDate = json.getString("operDate");
								int operResult = json.getInt("operResult");
								
								if (!owner.sendOrderLog(instCode, appKey, operDate, operResult)) {
									itemsToResend.add(json);
								}
							}
							
							// The file is removed before failed entries are written back, so those
							// entries end up in a fresh cacheFileName and successful ones are not
							// written again.
							if (f != null && f.exists()) {
								f.delete();
							}
							
							for (JSONObject json : itemsToResend) {
								FileCache.appendJsonToFile(json, "big_data", owner.cacheFileName);
							}
		        		}
		    		} catch (Exception e) {
		    			e.printStackTrace();
		        	}
		        }
			}
		}
	}
}
