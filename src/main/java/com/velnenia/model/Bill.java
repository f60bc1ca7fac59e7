/*
 * Models a bill: current balance details in Currunt, one period's breakdown in BillDetail, package
 * and trademark strings, and a balance threshold. BillDetail holds two lists of BillItem, a main
 * list and a family list, and each BillItem may hold its own child list, forming a tree of named
 * amounts of any depth. Bill is Serializable through Base, so the types stored in its fields are
 * Serializable too. Java serialization of a Bill would fail with NotSerializableException if one
 * of them were not.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

public class Bill extends Base{
	private static final long serialVersionUID = 1L;
	private String currentime;
	private Currunt current;
	private BillDetail qry;
	private String pkg;
	private String pkgdesc;
	private String trademark;
	/**
	 * Starts as the string "10" rather than null, so readers get a value even when it is never
	 * set. It stays text and must be parsed before it can be compared with a balance.
	 */
	private String balanceThreshold="10";
	
	
	public String getBalanceThreshold() {
		return balanceThreshold;
	}

	public void setBalanceThreshold(String balanceThreshold) {
		this.balanceThreshold = balanceThreshold;
	}

	public Currunt getCurrent() {
		return current;
	}

	public String getCurrentime() {
		return currentime;
	}

	public String getPkg() {
		return pkg;
	}

	public String getPkgdesc() {
		return pkgdesc;
	}

	public BillDetail getQry() {
		return qry;
	}

	public String getTrademark() {
		return trademark;
	}

	public void setCurrent(Currunt current) {
		this.current = current;
	}

	public void setCurrentime(String currentime) {
		this.currentime = currentime;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public void setPkgdesc(String pkgdesc) {
		this.pkgdesc = pkgdesc;
	}

	public void setQry(BillDetail qry) {
		this.qry = qry;
	}

	public void setTrademark(String trademark) {
		this.trademark = trademark;
	}

	/**
	 * Holds four money values, all Strings, each null until set.
	 */
	public static class Currunt implements Serializable{
		private String arrearage;
		private String credit;
		private String remain;
		private String telephone_fare;
		
		public String getArrearage() {
			return arrearage;
		}
		public String getCredit() {
			return credit;
		}
		public String getRemain() {
			return remain;
		}
		public String getTelephone_fare() {
			return telephone_fare;
		}
		public void setArrearage(String arrearage) {
			this.arrearage = arrearage;
		}
		public void setCredit(String credit) {
			this.credit = credit;
		}
		public void setRemain(String remain) {
			this.remain = remain;
		}
		public void setTelephone_fare(String telephone_fare) {
			this.telephone_fare = telephone_fare;
		}
		
	}
	
	/**
	 * list and family share the BillItem type, so the same walking code handles both. Totals such
	 * as total and family_total are stored as given and are not recomputed from the items.
	 */
	public static class BillDetail implements Serializable{
		private String period;
		private String total;
		private String ym;
		private String family_total;
		private String others_pay;
		private List<BillItem> list;
		private List<BillItem> family;
		private String actually_pay;
		public String getActually_pay() {
			return actually_pay;
		}
		public List<BillItem> getFamily() {
			return family;
		}
		public String getFamily_total() {
			return family_total;
		}
		public List<BillItem> getList() {
			return list;
		}
		public String getOthers_pay() {
			return others_pay;
		}
		public String getPeriod() {
			return period;
		}
		public String getTotal() {
			return total;
		}
		public String getYm() {
			return ym;
		}
		public void setActually_pay(String actually_pay) {
			this.actually_pay = actually_pay;
		}
		public void setFamily(List<BillItem> family) {
			this.family = family;
		}
		public void setFamily_total(String family_total) {
			this.family_total = family_total;
		}
		public void setList(List<BillItem> list) {
			this.list = list;
		}
		public void setOthers_pay(String others_pay) {
			this.others_pay = others_pay;
		}
		public void setPeriod(String period) {
			this.period = period;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		public void setYm(String ym) {
			this.ym = ym;
		}
		
	}
	
	public static class BillItem implements Serializable{
		private String name;
		
		private String amount;
		
		/**
		 * Points back to BillItem, so an item may have children. A null here leaves the item
		 * without children, so code walking the tree must check for null before descending.
		 */
		private List<BillItem> list;

		public String getAmount() {
			return amount;
		}

		public List<BillItem> getList() {
			return list;
		}

		public String getName() {
			return name;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setList(List<BillItem> list) {
			this.list = list;
		}

		public void setName(String name) {
			this.name = name;
		}
		
	}
	
	/**
	 * Has the same recursive shape as BillItem but is not Serializable, so it cannot be held in a
	 * field of a Bill that gets serialized.
	 */
	public static class FamilyItem{
		private String name;
		
		private String amount;
		
		private List<FamilyItem> list;

		public String getAmount() {
			return amount;
		}

		public List<FamilyItem> getList() {
			return list;
		}

		public String getName() {
			return name;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setList(List<FamilyItem> list) {
			this.list = list;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
	/**
	 * A flat name and amount pair with no child list.
	 */
	public static class FamilyItemList{
		private String name;
		
		private String amount;

		public String getAmount() {
			return amount;
		}

		public String getName() {
			return name;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
}
