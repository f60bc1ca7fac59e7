/*
 * Places a call to a person's number when the row's call button is tapped, starting the call
 * through the owning adapter's context.
 */
package com.velnenia.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velnenia.model.Person;

final class PersonCallClickListener implements View.OnClickListener {
	final PersonAdapter owner;
	private final Person person;

	PersonCallClickListener(PersonAdapter owner, Person person) {
		this.owner = owner;
		this.person = person;
	}

	@Override
	public final void onClick(View v) {
		String dialNumber = person.getPhoneNumber();
		// The fixed prefix is added once: a number that already starts with it is dialed
		// unchanged.
		if (!dialNumber.startsWith("12590209")) {
			dialNumber = "12590209" + dialNumber;
		}
		Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + dialNumber));
		owner.context.startActivity(intent);
	}

}
