/*
 * Holds a list of MenuItems, each five strings covering an id, a name, two descriptions and a
 * photo, set and read only through accessors.
 */
package com.velnenia.model;

import java.util.List;

public class MenuService extends Base{
	private static final long serialVersionUID = 1L;
	private List<MenuItems> list;

	public List<MenuItems> getList() {
		return list;
	}

	public void setList(List<MenuItems> list) {
		this.list = list;
	}
	
	/**
	 * No supertype and no defaults, so each field, like the outer list, stays null until its
	 * setter runs.
	 */
	public static class MenuItems {
		private String categoryid;
		private String desc1;
		private String desc2;
		private String name;
		private String photo;
		public String getCategoryid() {
			return categoryid;
		}
		public String getDesc1() {
			return desc1;
		}
		public String getDesc2() {
			return desc2;
		}
		public String getName() {
			return name;
		}
		public String getPhoto() {
			return photo;
		}
		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}
		public void setDesc1(String desc1) {
			this.desc1 = desc1;
		}
		public void setDesc2(String desc2) {
			this.desc2 = desc2;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		
	}
}
