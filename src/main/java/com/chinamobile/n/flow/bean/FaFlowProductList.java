/*
 * Holds a list of FaFlowProduct on top of Base; the list field is public and also has accessors.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

public class FaFlowProductList extends Base {

	public List<FaFlowProduct> list;
	
	public List<FaFlowProduct> getList() {
		return list;
	}
	public void setList(List<FaFlowProduct> list) {
		this.list = list;
	}
	
}
