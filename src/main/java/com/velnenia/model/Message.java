/*
 * Holds one message: numeric id and type, title, content, icon, read flag and two long timestamps,
 * all set and read through plain accessors.
 */
package com.velnenia.model;

/**
 * 消息类
 */
public class Message extends Base {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive fields default to 0 or false, so an unset id reads 0 and an unset message reads as
	 * not read.
	 */
	private int id, msgType;//消息类型：int
	private String msg_title, msg_content, msg_icon;
	private boolean read_flag;//已读标记：boolean
	/**
	 * Two separate long values; nothing here relates or converts them, and each reads 0 until its
	 * setter runs.
	 */
	private long timestamp, receiveTimeStamp;
	public int getId() {
		return id;
	}
	public int getMsgType() {
		return msgType;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public String getMsg_icon() {
		return msg_icon;
	}
	public String getMsg_title() {
		return msg_title;
	}
	public long getReceiveTimeStamp() {
		return receiveTimeStamp;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public boolean isRead_flag() {
		return read_flag;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public void setMsg_icon(String msg_icon) {
		this.msg_icon = msg_icon;
	}
	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}
	public void setRead_flag(boolean read_flag) {
		this.read_flag = read_flag;
	}
	public void setReceiveTimeStamp(long receiveTimeStamp) {
		this.receiveTimeStamp = receiveTimeStamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	

}
