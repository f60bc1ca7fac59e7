/*
 * Uploads install-status records to installLogPath, but only when a login account and an area code
 * are available. uploadInstallLog() reads the account and a JSON base string from SessionConfig
 * and extracts its "areacode" value. It then builds a buffer with session id, account, device ids,
 * brand, model, counter, area code and app id. encodeInstallRecords() appends each StartBean as a
 * field-600 chunk under 10504. The method is static synchronized, so uploads on this class never
 * overlap.
 */
package com.fenneza.zjydcmcc.statistics.startup;

import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.StatConfig;
import com.fenneza.zjydcmcc.statistics.bean.StartBean;
import com.fenneza.zjydcmcc.statistics.session.SessionConfig;
import com.mellario.account.FileCache;
import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;
import com.mellario.buried.SessionManager;
import com.mellario.buried.StorageUtils;
import com.mellario.net.HttpHelper;
import com.mellario.net.TaskException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallLogSender {
	
	static FileCache connection;
	
	public static final String installLogPath = "/sdklog/installLog";
	
	public static synchronized boolean uploadInstallLog(List<StartBean> records) throws TaskException {
		boolean result = false;
        String accountId = SessionConfig.getLoginAccount();
        String areacode = SessionConfig.getBaseJson();
        // A missing account or base JSON returns false before any request is made.
        if (TextUtils.isEmpty(accountId)) {
            return result;
        }
        if (TextUtils.isEmpty(areacode)) {
        	return result;
        }
        try {
			// areacode first holds the whole JSON text and is then replaced by its "areacode"
			// value. A parse error, or an absent or null key, returns false.
			JSONObject areaJson = new JSONObject(areacode);
			if (areaJson.isNull("areacode")) {
				return result;
			}
			areacode = areaJson.getString("areacode");
		} catch (JSONException e) {
			return result;
		}
            
		PacketBuffer pb = new PacketBuffer();
		//SId
        pb.putBytesField(100, StorageUtils.toUtf8Bytes(SessionManager.getSessionId()));
        //用户账号id
        if (!TextUtils.isEmpty(SessionConfig.getLoginAccount())) {
        	pb.putBytesField(1000, SessionConfig.getLoginAccount().getBytes());
        }
        //sim
        if (DeviceInfo2.getImsi() != null) {
            pb.putBytesField(59, DeviceInfo2.getImsi().getBytes());
        }
        //手机标识
        if (DeviceInfo2.getImei() != null) {
            pb.putBytesField(60, DeviceInfo2.getImei().getBytes());
        }
        //品牌
        pb.putBytesField(50, 
        		StorageUtils.toUtf8Bytes(com.mellario.buried.DeviceInfo2.brand));
        //型号
        pb.putBytesField(51, 
        		StorageUtils.toUtf8Bytes(com.mellario.buried.DeviceInfo2.model));
        //计数器
        pb.putIntField(80, StatConfig.counter);
        //地区编码
        if (!TextUtils.isEmpty(areacode)) {
            // Guarded again because the parsed area code itself may be an empty string.
            pb.putBytesField(11244, 
            		StorageUtils.toUtf8Bytes(areacode));
        }
        //appId
        pb.putIntField(82, StatConfig.appId);
        //记录集
        pb.putBytesField(10504, encodeInstallRecords(records));
		byte[] respCode = null;
		
		try {
			respCode = HttpHelper.postBury(installLogPath, pb);
		} catch (Exception e) {
			return result;
		}
        
		// A null reply is failure; below, only a 12-byte reply with 2000 at offset 8 counts as
		// success.
		if(respCode == null) {
            return false;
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
	 * Each record carries app id, version code and app source as tagged ints, plus status as byte
	 * field 10503. assId is added only for status 2 when it is non-null. Chunks are appended by
	 * reallocation, so an empty list yields null.
	 */
	private static byte[] encodeInstallRecords(List<StartBean> records) {
		byte[] result = null;
		for (StartBean record : records) {
			PacketBuffer pb = new PacketBuffer();
			PacketBuffer record_pb = new PacketBuffer();
			record_pb.putIntField(2000, record.appId);
			record_pb.putIntField(2001, record.versionCode);
			record_pb.putIntField(2033, record.appSource);
			
			record_pb.putByteField(10503, (byte) record.status);
			if(record.status == 2) {
				if (record.assId != null) {
					record_pb.putBytesField(11243, record.assId.getBytes());
				}
			}
			
			pb.putBytesField(600, record_pb.toByteArray());
			byte[] tmp = pb.toByteArray();
			if(result == null) {
				result = tmp;
			} else {
				byte[] swap = new byte[result.length + tmp.length];
				System.arraycopy(result, 0, swap, 0, result.length);
				System.arraycopy(tmp, 0, swap, result.length, tmp.length);
				result = swap;
			}
		}
		return result;
	}

}
