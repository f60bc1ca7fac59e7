/*
 * Message model pairing a group name with its list of app items.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;

import java.util.List;

public class AppGroup{

	@ProtoField(tag=2003)
	public String name;

	@ProtoField(tag=5108)
	public List<AppItem> appItems;
}
