/*
 * Holds advert groups: the outer list is of AdvertListItem, each pairing an int position with its
 * own list of AdvertCommonItem entries, so reading one entry takes two list lookups. Nothing here
 * sorts groups by position or checks that positions are unique, and the accessors just store and
 * return references.
 */
package com.velnenia.model;

import java.util.List;

public class AdvertCommon extends Base {
	/**
	 * Keeps a stable serialization identity for AdvertCommon that is separate from the value Base
	 * declares for itself.
	 */
	private static final long serialVersionUID = 8014452652591975716L;
	private List<AdvertListItem> advert;

	public List<AdvertListItem> getAdvert() {
		return advert;
	}

	public void setAdvert(List<AdvertListItem> advert) {
		this.advert = advert;
	}

	public static class AdvertListItem {

		private List<AdvertCommonItem> list;
		/**
		 * Defaults to 0 when it is never set, the same as an explicit position of 0.
		 */
		private int position;

		public List<AdvertCommonItem> getList() {
			return list;
		}

		public int getPosition() {
			return position;
		}

		public void setList(List<AdvertCommonItem> list) {
			this.list = list;
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}

	public static class AdvertCommonItem {
		private String data;
		private String forNative;
		private String image;
		private String name;
		private String storyBoradName;
		/**
		 * Plain int, 0 until set, so an unset type can't be told apart from a type of 0.
		 */
		private int type;
		private String viewName;

		public String getData() {
			return data;
		}

		public String getForNative() {
			return forNative;
		}

		public String getImage() {
			return image;
		}

		public String getName() {
			return name;
		}

		public String getStoryBoradName() {
			return storyBoradName;
		}

		public int getType() {
			return type;
		}

		public String getViewName() {
			return viewName;
		}

		public void setData(String data) {
			this.data = data;
		}

		public void setForNative(String forNative) {
			this.forNative = forNative;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStoryBoradName(String storyBoradName) {
			this.storyBoradName = storyBoradName;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setViewName(String viewName) {
			this.viewName = viewName;
		}

	}

}
