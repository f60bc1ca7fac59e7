/*
 * Carries a response that extends Base, holding three text fields and a list of fee records. Each
 * record is a nested serializable holder of three strings. All members are plain getters and
 * setters with no checks.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class VirtualService extends Base{

	/**
	 * Changing this value makes objects serialized under the old value fail to deserialize as this
	 * class.
	 */
	private static final long serialVersionUID = 2L;
	
	private String info;
	/**
	 * Stays null until set, and the setter keeps the caller's list reference as it is.
	 */
	private List<VirtualNetRecordItem> list;
	private String short_no;
	private String vpmn_id;
	private String vpmn_name;
	public String getInfo() {
		return info;
	}
	public List<VirtualNetRecordItem> getList() {
		return list;
	}
	public String getShort_no() {
		return short_no;
	}
	public String getVpmn_id() {
		return vpmn_id;
	}
	public String getVpmn_name() {
		return vpmn_name;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setList(List<VirtualNetRecordItem> list) {
		this.list = list;
	}
	public void setShort_no(String short_no) {
		this.short_no = short_no;
	}
	public void setVpmn_id(String vpmn_id) {
		this.vpmn_id = vpmn_id;
	}
	public void setVpmn_name(String vpmn_name) {
		this.vpmn_name = vpmn_name;
	}
	/**
	 * Being static, it can be created on its own, without an enclosing VirtualService instance.
	 */
	public static class VirtualNetRecordItem implements Serializable
	{
		  private String fee_disc,fee_id,region_code;

		public String getFee_disc() {
			return fee_disc;
		}

		public String getFee_id() {
			return fee_id;
		}

		public String getRegion_code() {
			return region_code;
		}

		public void setFee_disc(String fee_disc) {
			this.fee_disc = fee_disc;
		}

		public void setFee_id(String fee_id) {
			this.fee_id = fee_id;
		}

		public void setRegion_code(String region_code) {
			this.region_code = region_code;
		}
		  
	}
	  
}
