/*
 * Carries three upper-case string fields and a list of IntegrallchangeRecordItem entries of six
 * strings each, filled and read only through setters and getters.
 */
package com.velnenia.model;

import java.util.List;

public class IntegrallService extends com.velnenia.model.Base{
	/**
	 * Set to 2 rather than 1; if instances are serialized, changing it makes streams written with
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	private List<IntegrallchangeRecordItem> list;
	private String POINT_NAME,POINT_REC,TRADE_MARK_NAME;
	public List<IntegrallchangeRecordItem> getList() {
		return list;
	}
	public String getPOINT_NAME() {
		return POINT_NAME;
	}
	public String getPOINT_REC() {
		return POINT_REC;
	}
	public String getTRADE_MARK_NAME() {
		return TRADE_MARK_NAME;
	}
	public void setList(List<IntegrallchangeRecordItem> list) {
		this.list = list;
	}
	/**
	 * The parameter differs from the field only in letter case, so the bare assignment targets the
	 * field without needing this.
	 */
	public void setPOINT_NAME(String pOINT_NAME) {
		POINT_NAME = pOINT_NAME;
	}
	public void setPOINT_REC(String pOINT_REC) {
		POINT_REC = pOINT_REC;
	}
	public void setTRADE_MARK_NAME(String tRADE_MARK_NAME) {
		TRADE_MARK_NAME = tRADE_MARK_NAME;
	}
	public static class IntegrallchangeRecordItem{
		/**
		 * POINT_NUM and MAX_SECTION are text, so numeric comparison needs parsing; all six fields
		 * are null until set.
		 */
		private String BUSI_TYPE,CURRENT_STATUS,MAX_SECTION,POINT_NUM,RES_ID,RES_NAME;
		public String getBUSI_TYPE() {
			return BUSI_TYPE;
		}
		public String getCURRENT_STATUS() {
			return CURRENT_STATUS;
		}
		public String getMAX_SECTION() {
			return MAX_SECTION;
		}
		public String getPOINT_NUM() {
			return POINT_NUM;
		}
		public String getRES_ID() {
			return RES_ID;
		}
		public String getRES_NAME() {
			return RES_NAME;
		}
		public void setBUSI_TYPE(String bUSI_TYPE) {
			BUSI_TYPE = bUSI_TYPE;
		}
		public void setCURRENT_STATUS(String cURRENT_STATUS) {
			CURRENT_STATUS = cURRENT_STATUS;
		}
		public void setMAX_SECTION(String mAX_SECTION) {
			MAX_SECTION = mAX_SECTION;
		}
		public void setPOINT_NUM(String pOINT_NUM) {
			POINT_NUM = pOINT_NUM;
		}
		public void setRES_ID(String rES_ID) {
			RES_ID = rES_ID;
		}
		public void setRES_NAME(String rES_NAME) {
			RES_NAME = rES_NAME;
		}
		
	}
}
