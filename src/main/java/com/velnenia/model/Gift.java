/*
 * Describes one entry with button texts, a description, an image, a title, a link, extra arguments
 * and a flag, and can nest further Gift objects in its own list, so entries form a tree.
 */
package com.velnenia.model;

import java.util.List;

public class Gift extends Base{
	private String buttontext,buttontext2,describe,flag,image;
	/**
	 * Null until set, so code walking the tree has to treat a null list as a leaf.
	 */
	private List<Gift>list;
	private String title,url,web_args;
	public String getButtontext() {
		return buttontext;
	}
	public String getButtontext2() {
		return buttontext2;
	}
	public String getDescribe() {
		return describe;
	}
	public String getFlag() {
		return flag;
	}
	public String getImage() {
		return image;
	}
	public List<Gift> getList() {
		return list;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public String getWeb_args() {
		return web_args;
	}
	public void setButtontext(String buttontext) {
		this.buttontext = buttontext;
	}
	public void setButtontext2(String buttontext2) {
		this.buttontext2 = buttontext2;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setList(List<Gift> list) {
		this.list = list;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWeb_args(String web_args) {
		this.web_args = web_args;
	}
	
}
