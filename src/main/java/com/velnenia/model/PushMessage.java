/*
 * Holds one push message as plain fields: ids, mobile, title, description, type codes, market and
 * product ids, url, args, a timestamp and a read flag. toString is the only method with logic,
 * joining all fields into one line.
 */
package com.velnenia.model;

public class PushMessage extends Base {

	/**
	 * Fixes the serialization version; if the class is Serializable through Base, changing it
	 * stops earlier serialized messages from loading.
	 */
	private static final long serialVersionUID = 1L;
	private String args;
	private String description;
	/**
	 * id and timeStamp are long while type, sub_type, nl and iw are int; all default to zero, and
	 * readed to false, until set.
	 */
	private long id;
	private String iv;
	private int iw;
	private String market_id;
	private String mobile;
	private String name;
	private int nl;
	private String product_id;
	/**
	 * readed is a boolean here, unlike the String readed in PullPushData.
	 */
	private boolean readed;
	private int sub_type;
	private long timeStamp;
	private String title;
	private int type;
	private String type_value;
	private String url;

	public String getArgs() {
		return args;
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public String getIv() {
		return iv;
	}

	public int getIw() {
		return iw;
	}

	public String getMarket_id() {
		return market_id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getNl() {
		return nl;
	}

	public String getProduct_id() {
		return product_id;
	}

	public int getSub_type() {
		return sub_type;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getType_value() {
		return type_value;
	}

	public String getUrl() {
		return url;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setArgs(String args) {
		this.args = args;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	public void setIw(int iw) {
		this.iw = iw;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNl(int nl) {
		this.nl = nl;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public void setSub_type(int sub_type) {
		this.sub_type = sub_type;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setType_value(String type_value) {
		this.type_value = type_value;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Strings are wrapped in single quotes, while numbers and the boolean are not, and a null
		// String prints as null inside the quotes. For example, id 5 with a null mobile starts as
		// PushMessage{id=5, mobile='null', and the title follows.
		return "PushMessage{" + "id=" + id + ", mobile='" + mobile + '\'' + ", title='" + title + '\''
				+ ", description='" + description + '\'' + ", type=" + type + ", type_value='" + type_value + '\''
				+ ", sub_type=" + sub_type + ", market_id='" + market_id + '\'' + ", product_id='" + product_id + '\''
				+ ", name='" + name + '\'' + ", url='" + url + '\'' + ", args='" + args + '\'' + ", nl=" + nl
				+ ", iw=" + iw + ", iv='" + iv + '\'' + ", timeStamp=" + timeStamp + ", readed=" + readed
				+ '}';
	}
}
