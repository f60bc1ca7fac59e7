/*
 * Sends app log records to receivePath. sendAppLog() builds the outer non-chunked buffer with
 * device ids, app id, current time and optional first/last id markers. encodeAppLogRecords() nests
 * each record, together with the entries built by encodeAppLogEntries(), into a field-600 chunk.
 * These chunks are joined under field 4541. Success means a 12-byte reply carrying 2000 as a
 * big-endian int at offset 8.
 */
package com.fenneza.zjydcmcc.statistics.startup;

import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.AppMonitor;
import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.StatConfig;
import com.fenneza.zjydcmcc.statistics.bean.AppLogEntry;
import com.fenneza.zjydcmcc.statistics.bean.AppLogRecord;
import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;
import com.mellario.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class AppLogReceiver {
	
	public static final String receivePath = "/appLog/receive";

	public static boolean sendAppLog(List<AppLogRecord> records, long lastId, long firstId) {
		boolean result = false;
		PacketBuffer pb = new PacketBuffer();
		pb.setChunked(false);
		// Field 4540 is set to 1 only when records exist, which matches the conditional field 4541
		// below. With null records the request still carries the ids and time.
		if(records != null) {
			pb.putIntField(4540, 1);
		}
        //appId
        pb.putIntField(82, StatConfig.appId);
        //sim
        if (DeviceInfo2.getImsi() != null) {
            pb.putBytesField(59, DeviceInfo2.getImsi().getBytes());
        }
        //手机标识
        if (DeviceInfo2.getImei() != null) {
           pb.putBytesField(60, DeviceInfo2.getImei().getBytes());
        }
        //系统时间
        pb.putLongField(4549, System.currentTimeMillis());
        //记录集
        if(records != null) {
        	pb.putBytesField(4541, encodeAppLogRecords(records));
        }
        //首条记录Id
        if(firstId >= 0) {
        	pb.putLongField(4557, firstId);
        }
        //当前值Id
        if(lastId >= 0) {
        	pb.putLongField(4558, lastId); 
        }
		
		byte[] respCode = null;
		
		try {
			respCode = HttpHelper.postBury(receivePath, pb);
		} catch (Exception e) {
			// Any exception from the post is logged and ends the call as false.
			AppMonitor.logDebug("respCode:\u02a7\ufffd\ufffd");
			return result;
		}
        if(respCode == null) {
        	return result;
        }
        
        // Replies of any other length, or with a status other than 2000, leave result false.
        if(respCode.length == 12){
			if(BytesReader.readIntBE(respCode, 8)  == 2000){
				result = true;
			}
        }
		
		return result;
	}

	/**
	 * Each entry is written as untagged values in a fixed order: a long time, a char type, then
	 * ints for app id, version code and status. The reader must consume them in that same order,
	 * so reordering changes the wire layout. The list must not be null.
	 */
	private static byte[] encodeAppLogEntries(List<AppLogEntry> items) {
		List<PacketBuffer> pbs = new ArrayList<PacketBuffer>();
		int len = 0;
		for(AppLogEntry entry : items) {
			PacketBuffer pb = new PacketBuffer();
			PacketBuffer entry_pb = new PacketBuffer();
			//日志时间
			entry_pb.putLong(entry.logTime);
			//日志类型
			entry_pb.putChar((char) entry.logType);
			//应用id
			entry_pb.putInt(entry.appId);
			//版本号
			entry_pb.putInt(entry.versionCode);
			entry_pb.putInt(entry.status);
			
			pb.putBytesField(600, entry_pb.toByteArray());
			len += pb.length();
			pbs.add(pb);
		}
		
		byte[] res = new byte[len];
		int dstPos = 0;
		for (PacketBuffer value : pbs) {
			System.arraycopy(value.toByteArray(), 0, res, dstPos, value.length());
			dstPos += value.length();
		}
		pbs.clear();
		return res;
	}
	
	private static byte[] encodeAppLogRecords(List<AppLogRecord> records) {
		List<PacketBuffer> pbs = new ArrayList<PacketBuffer>();
		int len = 0;
		for(AppLogRecord record : records) {
			// Records with an empty package name are dropped. Channel, store and IMSI below are
			// omitted when empty rather than sent blank.
			if(TextUtils.isEmpty(record.packageName)) {
				continue;
			}
			PacketBuffer pb = new PacketBuffer();
			
			PacketBuffer record_pb = new PacketBuffer();
			//发包渠道id
			if(!TextUtils.isEmpty(record.channelId)) {
				record_pb.putBytesField(83, record.channelId.getBytes());
			}
			//九九渠道
			if(!TextUtils.isEmpty(record.storeId)) {
				record_pb.putBytesField(1000, record.storeId.getBytes());
			}
			//应用包名
			record_pb.putBytesField(2003, record.packageName.getBytes());
			//应用分包信息
			record_pb.putIntField(15221, record.apkSource);
			//应用id
			record_pb.putIntField(4537, record.resId);
			//程序等级
			record_pb.putIntField(4536, StatConfig.level);
			//imsi
			if(!TextUtils.isEmpty(record.imsi)) {
				record_pb.putBytesField(59, record.imsi.getBytes());
			}
			
			//动作条目集合
			record_pb.putBytesField(4542, encodeAppLogEntries(record.entries));
			
			// The record buffer, now holding its entries under 4542, becomes one field-600 chunk.
			// Its wrapped length feeds the single allocation after the loop.
			pb.putBytesField(600, record_pb.toByteArray());
			len += pb.length();
			pbs.add(pb);
		}
		
		byte[] res = new byte[len];
		int dstPos = 0;
		for (PacketBuffer value : pbs) {
			System.arraycopy(value.toByteArray(), 0, res, dstPos, value.length());
			dstPos += value.length();
			
		}
		pbs.clear();
		return res;
	}

}
