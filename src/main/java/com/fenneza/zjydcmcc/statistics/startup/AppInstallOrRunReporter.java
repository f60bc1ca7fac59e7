/*
 * Uploads a batch of install/run records as one non-chunked PacketBuffer. report() first writes
 * device fields as tagged fields: IMSI, IMEI, MAC, brand, model, version code and phone number.
 * encodeRecords() then wraps each record in its own field 600 and joins them all under field 4541.
 * The buffer is posted through HttpHelper.postBury to appInstallOrRunPath. Success needs a 12-byte
 * reply whose big-endian int at offset 8 is 2000.
 */
package com.fenneza.zjydcmcc.statistics.startup;

import android.os.Build;
import android.text.TextUtils;

import com.fenneza.zjydcmcc.statistics.DeviceInfo2;
import com.fenneza.zjydcmcc.statistics.LogUtil;
import com.fenneza.zjydcmcc.statistics.bean.InstallBean;
import com.mellario.buried.BytesReader;
import com.mellario.buried.PacketBuffer;
import com.mellario.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用安装/运行状态统计。
 */
public class AppInstallOrRunReporter {

	public static final String appInstallOrRunPath = "/androidhelp/appinstallorun";
	
	/**
	 * 上传应用安装/运行日志。
	 */
	public static boolean report(List<InstallBean> records) {
		// The upload log is written before the null check, so a null list is still logged, as
		// "[null]", before false is returned.
		LogUtil
				.saveUploadLog(records == null ? "[null]" : records.toString());
		if (records == null) {
			return false;
		}
		PacketBuffer pb = new PacketBuffer();
		pb.setChunked(false);
		// sim
		pb.putBytesField(59, stringToBytes(DeviceInfo2
				.getImsi()));
		// 手机标识
		pb.putBytesField(60, stringToBytes(DeviceInfo2
				.getImei()));
		// mac地址
		pb.putBytesField(3517,
				stringToBytes(DeviceInfo2.getMacAddress2()));
		// 品牌
		pb.putBytesField(50, stringToBytes(Build.BRAND));
		// 型号
		pb.putBytesField(51, stringToBytes(Build.MODEL));
		// 平台版本号
		pb.putIntField(82, DeviceInfo2.getVersionCode());
		// 手机号码
		pb.putBytesField(12000, stringToBytes(DeviceInfo2
				.getPhoneNumber()));
		// 安装/运行记录集
		pb.putBytesField(4541, encodeRecords(records));
		// A thrown post, a null reply, a reply that is not 12 bytes or a status other than 2000
		// all end as false, so the caller cannot tell a network failure from a rejection.
		byte[] respCode = null;
		// 上传统计信息
		try {
			respCode = HttpHelper.postBury(appInstallOrRunPath, pb);
		} catch (Exception e) {
			return false;
		}
		if (respCode == null) {
			return false;
		}
		if (respCode.length == 12) {
			byte[] tmp = new byte[4];
			System.arraycopy(respCode, 8, tmp, 0, 4);
			if (BytesReader.readIntBE(respCode, 8) == 2000) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Maps null to an empty array, so every device and record field is written even when its value
	 * is unknown; getBytes uses the platform default charset.
	 */
	private static byte[] stringToBytes(String s) {
		return s != null ? s.getBytes() : "".getBytes();
	}

	/**
	 * Encodes each record as a nested buffer wrapped in field 600 and sums the wrapped lengths in
	 * a first pass. A second pass copies them into one array of exactly that size. An empty list,
	 * or one where no record has a package name, yields a zero-length array.
	 */
	private static byte[] encodeRecords(List<InstallBean> records) {
		List<PacketBuffer> pbs = new ArrayList<PacketBuffer>();
		int len = 0;
		for (int i = 0; i < records.size(); i++) {
			PacketBuffer pb = new PacketBuffer();
			InstallBean bean = records.get(i);
			// Records without a package name are skipped, because field 2003 is written below with
			// no null guard.
			if (bean.getPackageName() == null || bean.getPackageName().equals("")) {
				continue;
			}
			PacketBuffer record_pb = new PacketBuffer();
			// 渠道
			record_pb.putBytesField(83, stringToBytes(bean
					.getChannelId()));
			// 商店
			record_pb.putBytesField(1000, stringToBytes(bean
					.getStoreId()));
			// 程序版本
			record_pb.putCharField(66,
					(char) bean.getCliLargeVer());
			// 应用来源
			record_pb.putIntField(4536, bean.getAppSource());
			// 应用id
			if (TextUtils.isEmpty(bean.getAppId())
					|| "null".equalsIgnoreCase(bean.getAppId())) {
				// An empty or literal "null" app id is sent as 0. Any other non-numeric text
				// throws NumberFormatException out of report(), since encoding runs outside its
				// try block.
				record_pb.putIntField(2000, 0);
			} else {
				int appId = Integer.parseInt(bean.getAppId());
				record_pb.putIntField(2000, appId);
			}
			// 应用包名
			record_pb.putBytesField(2003, bean.getPackageName()
					.getBytes());
			// 应用名称
			record_pb.putBytesField(2013,
					stringToBytes(bean.getAppName()));
			// 应用版本号
			if (TextUtils.isEmpty(bean.getVersionCode())
					|| "null".equalsIgnoreCase(bean.getVersionCode())) {
				// Same rule as the app id: empty or "null" becomes 0, and unparsable text throws.
				record_pb.putIntField(2001, 0);
			} else {
				record_pb.putIntField(2001, Integer
						.parseInt(bean.getVersionCode()));
			}
			// 应用版本
			record_pb.putBytesField(2002,
					stringToBytes(bean.getVersionName()));
			// 应用分包信息
			record_pb.putIntField(15221, bean.getApkSource());
			// 操作类型
			record_pb.putIntField(20007, bean.getActionType());
			// 日志类型
			record_pb.putByteField(20008, (byte) bean.getLogType());
			// 是否属于替换
			if(bean.getIsReplace() == 0) {
				// isReplace 0 maps to 0x02, and any other value, negatives included, maps to 0x01.
				record_pb.putByteField(20009, (byte) 0x02); // 否
			} else {
				record_pb.putByteField(20009, (byte) 0x01); // 是
			}
			// 日志时间
			record_pb.putLongField(4549, bean.getLogTime());
			pb.putBytesField(600, record_pb.toByteArray());
			// pb holds only this record's field 600, so its length is exactly the bytes this
			// record adds to the output array.
			len += pb.length();
			pbs.add(pb);
		}

		byte[] res = new byte[len];
		int dstPos = 0;
		for (PacketBuffer value : pbs) {
			System
					.arraycopy(value.toByteArray(), 0, res, dstPos, value
							.length());
			dstPos += value.length();

		}
		pbs.clear();
		return res;
	}

}
