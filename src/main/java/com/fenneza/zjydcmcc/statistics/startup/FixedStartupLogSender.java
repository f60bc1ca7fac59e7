/*
 * Posts startup statistics, grouped per app, to fixedStartupPath. sendFixedStartupLog() writes
 * device ids and app id with field 4540 set to 2. encodeFixedStartupRecords() walks the LaunchMap
 * key by key and nests each group's app fields and LaunchStat items into field-600 chunks. Each
 * group also carries a province code and a numeric product id. Chunks are joined by growing an
 * array at each step. Success is a 12-byte reply with 2000 at offset 8.
 */
package com.fenneza.zjydcmcc.statistics.startup;

import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.StatConfig;
import com.fenneza.zjydcmcc.statistics.bean.LaunchGroup;
import com.fenneza.zjydcmcc.statistics.bean.LaunchMap;
import com.fenneza.zjydcmcc.statistics.bean.LaunchStat;
import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;
import com.mellario.buried.StorageUtils;
import com.mellario.net.HttpHelper;

import java.util.Iterator;
import java.util.List;

public class FixedStartupLogSender {
	
	public static final String fixedStartupPath = "/ty/startupLogWithFixed";

	public static boolean sendFixedStartupLog(LaunchMap records) {
		boolean result = false;
		PacketBuffer pb = new PacketBuffer();
		pb.setChunked(false);
		// Field 4540 is always 2 for this upload.
		pb.putIntField(4540, 2);
        //sim
        if (DeviceInfo2.getImsi() != null) {
            pb.putBytesField(59, DeviceInfo2.getImsi().getBytes());
        }
        //手机标识
        if (DeviceInfo2.getImei() != null) {
           pb.putBytesField(60, DeviceInfo2.getImei().getBytes());
        }
        //appId
        pb.putIntField(82, StatConfig.appId);
        //记录集
        pb.putBytesField(4541, encodeFixedStartupRecords(records));
		
		byte[] respCode = null;
		
		try {
			respCode = HttpHelper.postBury(fixedStartupPath, pb);
		} catch (Exception e) {
			return result;
		}
        
		if(respCode == null) {
        	return result;
        }
        
        if(respCode.length == 12){
			byte[] tmp = new byte[4];
			System.arraycopy(respCode, 8, tmp, 0, 4);
			if(BytesReader.readIntBE(respCode, 8)  == 2000){
				result = true;
			}
        }
		
		return result;
	}

	/**
	 * Each stat is written untagged as a long start time, an int app type and one byte of net
	 * type, keeping only its low 8 bits. Each stat is wrapped in field 600. Every append allocates
	 * a combined array and copies all earlier bytes again. An empty list returns null, not an
	 * empty array.
	 */
	private static byte[] encodeStartupItems(List<LaunchStat> items) {
		byte[] res = null;
		for(LaunchStat stat : items) {
			PacketBuffer pb = new PacketBuffer();
			PacketBuffer item_pb = new PacketBuffer();
			item_pb.putLong(stat.startTime);
			item_pb.putInt(stat.appType);
			item_pb.putByte((byte) stat.netType);
			pb.putBytesField(600, item_pb.toByteArray());
			byte[] tmp = pb.toByteArray();
			if(res == null) {
				res = tmp;
			} else {
				byte[] swap = new byte[res.length + tmp.length];
				System.arraycopy(res, 0, swap, 0, res.length);
				System.arraycopy(tmp, 0, swap, res.length, tmp.length);
				res = swap;
			}
		}
		
		return res;
	}
	
	private static byte[] encodeFixedStartupRecords(LaunchMap records) {
		// The key iterator advances exactly once per index up to size(), including for skipped
		// groups, so the loop count and the keys stay in step.
		Iterator<String> keys = records.keySet().iterator(); 
		byte[] resData = null;
		for(int i = 0; i < records.size(); i++) {
			PacketBuffer pb = new PacketBuffer();
			String key = keys.next();
			LaunchGroup group = records.get(key);
			// Groups with no package name are skipped, because field 2003 is written unguarded
			// below.
			if(group.bean.packageName == null || group.bean.packageName.equals("")) {
				continue;
			}
			PacketBuffer group_pb = new PacketBuffer();
			
			//发包渠道id
			if(!TextUtils.isEmpty(group.bean.channelId)) {
				group_pb.putBytesField(83, group.bean.channelId.getBytes());
			}
			//九九渠道
			if(!TextUtils.isEmpty(group.bean.storeId)) {
				group_pb.putBytesField(1000, group.bean.storeId.getBytes());
			}
			//应用包名
			group_pb.putBytesField(2003, group.bean.packageName.getBytes());
			//应用分包信息
			group_pb.putIntField(15221, group.bean.appSource);
			if(!TextUtils.isEmpty(group.bean.provinceCode)) {
				// The province code is sent as UTF-8 through StorageUtils, and only when
				// non-empty.
				group_pb.putBytesField(17000, StorageUtils.toUtf8Bytes(group.bean.provinceCode));
			}
			if(!TextUtils.isEmpty(group.bean.productId)) {
				// The product id is sent only when it parses as an int. For example, "12" is sent
				// as 12, while "A12" is silently left out.
				try {
					group_pb.putIntField(17002, Integer.parseInt(group.bean.productId));
				} catch (NumberFormatException e) {
					// 非数字的产品id不上传
				}
			}
			//应用id
			group_pb.putIntField(4537, group.bean.resId);
			//程序等级
			group_pb.putIntField(4536, StatConfig.level);
			//统计项集合
			group_pb.putBytesField(4548, encodeStartupItems(group.stats));
			
			pb.putBytesField(600, group_pb.toByteArray());
			// The group's serialized chunk is appended by copying the previous result and this
			// chunk into a new array sized to their sum.
			byte[] tmp = pb.toByteArray();
			if(resData == null) {
				resData = tmp;
			} else {
				byte[] pburtData = new byte[resData.length + tmp.length];
				System.arraycopy(resData, 0, pburtData, 0, resData.length);
				System.arraycopy(tmp, 0, pburtData, resData.length, tmp.length);
				resData = pburtData;
			}
		}
		
		// Returns null when no group has a package name.
		return resData;
	}

}
