package com.velnenia.model.parser;

import com.velnenia.model.Base;

/**
 * The top-up page advert: its name, image URL and the page (data) it opens.
 */
public class Advert extends Base {
	private static final long serialVersionUID = 1L;
	private String name;
	private String image;
	private String data;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getData() {
		return data;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setData(String data) {
		this.data = data;
	}
}
