/*
 * Reports app launch statistics as one binary packet posted to PATH through HttpHelper.postBury.
 * sendStartupLog writes the device identifiers that are present and the app id, then embeds
 * encodeRecords' output. encodeRecords makes one field-600 record per launch group, and each
 * record nests encodeEntries' field-600 records for that group's launches. The result is true only
 * for a 12-byte reply whose status is 2000.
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
import com.mellario.net.HttpHelper;

import java.util.Iterator;
import java.util.List;

public class StartupLogSender2 {

	public static final String PATH = "/woshop/startupLogWithFixed";

	public static boolean sendStartupLog(LaunchMap map) {
		PacketBuffer packet = new PacketBuffer();
		packet.setChunked(false);
		packet.putIntField(4540, 2);
		if (DeviceInfo2.getImsi() != null) {
			packet.putBytesField(59, DeviceInfo2.getImsi().getBytes());
		}
		if (DeviceInfo2.getImei() != null) {
			packet.putBytesField(60, DeviceInfo2.getImei().getBytes());
		}
		packet.putIntField(82, StatConfig.appId);
		packet.putBytesField(4541, encodeRecords(map));
		boolean success = false;
		byte[] body;
		try {
			body = HttpHelper.postBury(PATH, packet);
		} catch (Exception e) {
			// A failed post counts as failure instead of propagating the exception.
			return success;
		}
		// A 12-byte reply carries the status code at offset 8
		if (body != null && body.length == 12) {
			byte[] length = new byte[4];
			System.arraycopy(body, 8, length, 0, 4);
			// Reads the big-endian int at offset 8 and compares it with the success code 2000.
			success = BytesReader.readIntBE(body, 8) == 2000;
		}
		return success;
	}

	/**
	 * Each stat becomes a field-600 wrapper around its start time, app type and network type
	 * narrowed to one byte. The wrappers are concatenated, each append copying everything so far
	 * into a new array. An empty list yields null.
	 */
	private static byte[] encodeEntries(List<LaunchStat> stats) {
		byte[] data = null;
		for (LaunchStat stat : stats) {
			PacketBuffer packet = new PacketBuffer();
			PacketBuffer subpacket = new PacketBuffer();
			subpacket.putLong(stat.startTime);
			subpacket.putInt(stat.appType);
			subpacket.putByte((byte) stat.netType);
			packet.putBytesField(600, subpacket.toByteArray());
			byte[] body = packet.toByteArray();
			if (data == null) {
				data = body;
			} else {
				byte[] newbody = new byte[data.length + body.length];
				System.arraycopy(data, 0, newbody, 0, data.length);
				System.arraycopy(body, 0, newbody, data.length, body.length);
				data = newbody;
			}
		}
		return data;
	}

	private static byte[] encodeRecords(LaunchMap map) {
		byte[] data = null;
		Iterator it = map.keySet().iterator();
		int size = 0;
		// Counts up to map.size() instead of asking the iterator, so the map must not change while
		// this runs.
		while (size < map.size()) {
			PacketBuffer packet = new PacketBuffer();
			LaunchGroup group = map.get(it.next());
			// Records without a package name are skipped
			if (group.app.packageName != null && !group.app.packageName.equals("")) {
				PacketBuffer subpacket = new PacketBuffer();
				if (!TextUtils.isEmpty(group.app.channel)) {
					subpacket.putBytesField(83, group.app.channel.getBytes());
				}
				if (!TextUtils.isEmpty(group.app.account)) {
					subpacket.putBytesField(1000, group.app.account.getBytes());
				}
				subpacket.putBytesField(2003, group.app.packageName.getBytes());
				subpacket.putIntField(15221, group.app.versionCode);
				if (!TextUtils.isEmpty(group.app.model)) {
					subpacket.putBytesField(11243, group.app.model.getBytes());
				}
				if (!TextUtils.isEmpty(group.app.osVersion)) {
					subpacket.putBytesField(11244, group.app.osVersion.getBytes());
				}
				if (!TextUtils.isEmpty(group.app.areaCode)) {
					try {
						// A non-numeric area code is dropped silently, and the rest of the record
						// is still sent.
						subpacket.putIntField(11237, Integer.parseInt(group.app.areaCode));
					} catch (NumberFormatException e) {

					}
				}
				if (!TextUtils.isEmpty(group.app.extra)) {
					subpacket.putBytesField(11270, group.app.extra.getBytes());
				}
				subpacket.putIntField(4537, group.app.type);
				subpacket.putIntField(4536, StatConfig.level);
				subpacket.putBytesField(4548, encodeEntries(group.stats));
				packet.putBytesField(600, subpacket.toByteArray());
				byte[] body = packet.toByteArray();
				if (data != null) {
					byte[] newbody = new byte[data.length + body.length];
					System.arraycopy(data, 0, newbody, 0, data.length);
					System.arraycopy(body, 0, newbody, data.length,
							body.length);
					data = newbody;
				} else {
					data = body;
				}
			}
			size += 1;
		}
		return data;
	}
}
