/*
 * Common holder for the session, reminder type, number, message and integer result, which the
 * model classes in this package extend so that those values sit on every subclass.
 */
package com.velnenia.model;

import java.io.Serializable;

/**
 * 基本信息类
 */
public class Base implements Serializable{
	private static final long serialVersionUID = 1L;
	private String session;
	private String remindType;
	private String num;
	/**
	 * 错误提示语
	 */
	private String msg;
	
	/**
	 * Defaults to 0 when never set.
	 */
	private int result;
	
	/**
	 * Returns Base's own value only; subclasses that declare their own serialVersionUID keep
	 * theirs, unaffected by this one.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getSession() {
		return session;
	}
	public String getRemindType() {
		return remindType;
	}
	public String getNum() {
		return num;
	}
	public String getMsg() {
		return msg;
	}
	public int getResult() {
		return result;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public void setRemindType(String remindType) {
		this.remindType = remindType;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(int result) {
		this.result = result;
	}
	
}
