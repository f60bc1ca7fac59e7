/*
 * Groups FlowRecommend entries into areas, each area pairing an int position with its own list.
 */
package com.velnenia.model;

import java.util.List;

public class FlowRecommendList extends Base{
	/**
	 * One area. The position is a stored int, separate from the area's index in maplist.
	 */
	public static class FlowRecommendAreaItem {
		public int position;
		public List<FlowRecommend> list;

		public List<FlowRecommend> getList() {
			return list;
		}

		public int getPosition() {
			return position;
		}

		public void setList(List<FlowRecommend> list) {
			this.list = list;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * The public field and its accessors reach the same list. Areas stay in list order, which need
	 * not match their position values.
	 */
	public List<FlowRecommendAreaItem> maplist;

	public List<FlowRecommendAreaItem> getMaplist() {
		return maplist;
	}

	public void setMaplist(List<FlowRecommendAreaItem> maplist) {
		this.maplist = maplist;
	}
}
