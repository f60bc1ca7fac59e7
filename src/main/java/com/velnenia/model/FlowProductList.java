package com.velnenia.model;

import java.util.List;

public class FlowProductList extends Base{
	public List<FlowProduct> list;

	public List<FlowProduct> getList() {
		return list;
	}

	public void setList(List<FlowProduct> list) {
		this.list = list;
	}
}
