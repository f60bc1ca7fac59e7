/*
 * Holds a list of HallInfo records, each a named place with two coordinate pairs kept as text,
 * business hours, a phone number and a distance. toJsonString builds a JSON object text from one
 * record by hand, escaping each string through org.json, then passes the text to LogUtils.debug
 * before returning it.
 */
package com.velnenia.model;

import com.velnenia.utils.LogUtils;

import org.json.JSONObject;

import java.util.List;

public class HallInfos extends Base{
	private static final long serialVersionUID = 1L;
	private List<HallInfo> list;

	public List<HallInfo> getList() {
		return list;
	}

	public void setList(List<HallInfo> list) {
		this.list = list;
	}
	public static class HallInfo{
		/**
		 * Only address starts with non-empty text; every other string starts empty and xdistance
		 * starts at 0.
		 */
		private String address="暂无详细地址",bdLatitude="",bdLongitude="";
		private String businessTime="",gcjLatitude="";
		private String gcjLongitude="",id="",name="";
		private String telnumber="";
		private double xdistance=0;
		public String getAddress() {
			return address;
		}
		public String getBdLatitude() {
			return bdLatitude;
		}
		public String getBdLongitude() {
			return bdLongitude;
		}
		public String getBusinessTime() {
			return businessTime;
		}
		public String getGcjLatitude() {
			return gcjLatitude;
		}
		public String getGcjLongitude() {
			return gcjLongitude;
		}
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getTelnumber() {
			return telnumber;
		}
		public double getXdistance() {
			return xdistance;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public void setBdLatitude(String bdLatitude) {
			this.bdLatitude = bdLatitude;
		}
		public void setBdLongitude(String bdLongitude) {
			this.bdLongitude = bdLongitude;
		}
		public void setBusinessTime(String businessTime) {
			this.businessTime = businessTime;
		}
		public void setGcjLatitude(String gcjLatitude) {
			this.gcjLatitude = gcjLatitude;
		}
		public void setGcjLongitude(String gcjLongitude) {
			this.gcjLongitude = gcjLongitude;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setTelnumber(String telnumber) {
			this.telnumber = telnumber;
		}
		public void setXdistance(double xdistance) {
			this.xdistance = xdistance;
		}
		/**
		 * Writes fields in the fixed order id, name, bdLatitude, bdLongitude, address, xdistance,
		 * businessTime, telnumber; the gcj coordinates are not written. xdistance goes in as a
		 * quoted string from Double.toString, so 0 appears as "0.0" and 12345678 as "1.2345678E7".
		 */
		public String toJsonString(){
			String strJo = "";
			strJo+= "{";
			strJo += "\"id\":\""+ escapeJson(id) +"\",";
			strJo +="\"name\":\""+ escapeJson(name) +"\",";
			strJo +="\"bdLatitude\":\""+ escapeJson(bdLatitude) +"\",";
			strJo +="\"bdLongitude\":\""+ escapeJson(bdLongitude) + "\",";
			strJo +="\"address\":\""+ escapeJson(address) + "\",";
			strJo +="\"xdistance\":\""+ xdistance + "\",";
			strJo +="\"businessTime\":\""+ escapeJson(businessTime) + "\",";
			strJo +="\"telnumber\":\""+ escapeJson(telnumber) +"\"";
			strJo +="}";
			LogUtils.debug("strJo="+strJo);
			return strJo;
		}

		private static String escapeJson(String value) {
			// String.valueOf turns a null field into the text null; JSONObject.quote then escapes
			// the value and wraps it in quotes, which the substring strips, so He said "hi" comes
			// back as He said \"hi\".
			String quoted = JSONObject.quote(String.valueOf(value));
			return quoted.substring(1, quoted.length() - 1);
		}
		
	}
}
