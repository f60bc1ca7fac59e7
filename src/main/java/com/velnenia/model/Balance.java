package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of OpBalance.do: what is left of each allowance of the plan.
 */
public class Balance extends Base {
	private static final long serialVersionUID = 1L;
	private List<BalanceItem> list;

	public List<BalanceItem> getList() {
		return list;
	}

	/** One allowance: its total and what is left of it, in unit (KB, MB, 分钟, 条). */
	public static class BalanceItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String unit;
		private float total;
		private float amount;

		public String getName() {
			return name;
		}

		public String getUnit() {
			return unit;
		}

		public float getTotal() {
			return total;
		}

		public float getAmount() {
			return amount;
		}
	}
}
