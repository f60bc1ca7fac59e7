/*
 * Exposes the unread count as a public int field, zero until assigned.
 */
package com.velnenia.model;

public class UnreadMails extends Base {
	/**
	 * 未读邮件数量
	 */
	public int mailnum;
}
