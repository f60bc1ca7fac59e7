/*
 * Groups recommended offers into sections, each FaFlowRecommendAreaItem pairing a list of
 * FaFlowRecommend with a description string.
 */
package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

import java.util.List;

public class FaFlowRecommendList extends Base{
	
	private List<FaFlowRecommendAreaItem> maplist;
	public List<FaFlowRecommendAreaItem> getMaplist() {
		return maplist;
	}
	public void setMaplist(List<FaFlowRecommendAreaItem> maplist) {
		this.maplist = maplist;
	}
	/**
	 * 
	 * ListItem的描述
	 * 
	 */
	public static class FaFlowRecommendAreaItem{
		private List<FaFlowRecommend> item;
		private String desc;
		
		/**
		 * The accessors are named list and listDesc while the fields are item and desc, so
		 * accessor-based and field-based mapping see different names.
		 */
		public List<FaFlowRecommend> getList() {
			return item;
		}
		public String getListDesc() {
			return desc;
		}
		public void setList(List<FaFlowRecommend> item) {
			this.item = item;
		}
		public void setListDesc(String desc) {
			this.desc = desc;
		}
		
	}

}
