/*
 * Turns a JSON string into an AddressBookNewList through the inherited Gson instance. A null
 * string yields null, while malformed text throws from Gson.
 */
package com.velnenia.model.parser;

import com.velnenia.model.AddressBookNewList;
import com.google.gson.JsonParseException;

public class AddressBookNewListParse extends BaseParser<AddressBookNewList> {

	@Override
	public AddressBookNewList parseJSON(String json) throws JsonParseException {
		AddressBookNewList addressBookList = null;
		if (json == null) {
			return null;
		} else {
			addressBookList = gson.fromJson(json, AddressBookNewList.class);
		}
		return addressBookList;
	}

}
