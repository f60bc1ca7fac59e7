/*
 * Holds a sharing record made of three string fields and a list of MemberItem entries, one per
 * member, with no logic beyond getters and setters. The string fields start as empty strings, so
 * their getters return "" rather than null until a setter stores null, while the list starts null.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class FlowShare extends Base{
	private static final long serialVersionUID = 1L;
	private String handleable="",memberable="",host_bill_id="";
	private List<MemberItem> list;
	
	public String getHandleable() {
		return handleable;
	}
	public String getHost_bill_id() {
		return host_bill_id;
	}
	public List<MemberItem> getList() {
		return list;
	}
	public String getMemberable() {
		return memberable;
	}
	public void setHandleable(String handleable) {
		this.handleable = handleable;
	}
	public void setHost_bill_id(String host_bill_id) {
		this.host_bill_id = host_bill_id;
	}
	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to that list
	 * show through getList.
	 */
	public void setList(List<MemberItem> list) {
		this.list = list;
	}
	public void setMemberable(String memberable) {
		this.memberable = memberable;
	}
	/**
	 * Declares Serializable itself, and all of its fields are strings or an int, so a MemberItem
	 * can be serialized on its own as well as inside the outer list.
	 */
	public static class MemberItem implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * The limit and usage values are kept as text, so arithmetic needs parsing first, and an
		 * unset value ("") makes Integer.parseInt throw NumberFormatException.
		 */
		private String membername="",member_bill_id="",member_flow_limit="",real_use="";
		private String eff_date="",exp_date="",optiontype="";
		/**
		 * Primitive int, so it reads 0 when never set and cannot be null.
		 */
		private int fromtype=0;
		public String getEff_date() {
			return eff_date;
		}
		public String getExp_date() {
			return exp_date;
		}
		public int getFromtype() {
			return fromtype;
		}
		public String getMember_bill_id() {
			return member_bill_id;
		}
		public String getMember_flow_limit() {
			return member_flow_limit;
		}
		public String getMembername() {
			return membername;
		}
		public String getOptiontype() {
			return optiontype;
		}
		public String getReal_use() {
			return real_use;
		}
		public void setEff_date(String eff_date) {
			this.eff_date = eff_date;
		}
		public void setExp_date(String exp_date) {
			this.exp_date = exp_date;
		}
		public void setFromtype(int fromtype) {
			this.fromtype = fromtype;
		}
		public void setMember_bill_id(String member_bill_id) {
			this.member_bill_id = member_bill_id;
		}
		public void setMember_flow_limit(String member_flow_limit) {
			this.member_flow_limit = member_flow_limit;
		}
		public void setMembername(String membername) {
			this.membername = membername;
		}
		public void setOptiontype(String optiontype) {
			this.optiontype = optiontype;
		}
		public void setReal_use(String real_use) {
			this.real_use = real_use;
		}
		
	}
}
