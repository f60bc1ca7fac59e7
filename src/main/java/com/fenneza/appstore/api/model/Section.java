/*
 * Decoded section holding a title, a type code and its ListItem entries.
 */
package com.fenneza.appstore.api.model;

import com.mellario.codec.ProtoField;

import java.util.List;

public class Section {

	@ProtoField(tag=1504)
	public String title;

	@ProtoField(tag=1516)
	public int type;

	@ProtoField(tag=1505)
	public List<ListItem> items;

}
