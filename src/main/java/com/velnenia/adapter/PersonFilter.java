/*
 * Filters the owning adapter's full person list by a text query and publishes the matches as the
 * shown list. performFiltering builds the match list, and publishResults swaps it into persons and
 * then refreshes or invalidates the list.
 */
package com.velnenia.adapter;

import android.widget.Filter;

import com.velnenia.model.Person;

import java.util.LinkedList;
import java.util.List;

final class PersonFilter extends Filter {
	final PersonAdapter owner;

	PersonFilter(PersonAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		// An empty query matches everyone. Otherwise a person matches when the query is a
		// case-sensitive substring of the short name, the number or the full name.
		String filterString = constraint.toString();
		FilterResults result = new FilterResults();
		List<Person> filteredPersons = new LinkedList<Person>();
		if (owner.allPersons != null && owner.allPersons.size() != 0) {
			for (Person person : owner.allPersons) {
				if ("".equals(filterString) 
						|| person.getFormattedShortName().contains(filterString)
						|| person.getPhoneNumber().contains(filterString)
						|| person.getFormattedFullName().contains(filterString)) {
					filteredPersons.add(person);
				}
			}
		}
		result.values = filteredPersons;
		result.count = filteredPersons.size();

		return result;
	}

	@Override
	protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
	    // The cast holds because performFiltering puts a LinkedList into values. With zero matches
	    // the adapter is invalidated instead of refreshed.
	    owner.persons = (LinkedList<Person>) filterResults.values;
	    if (filterResults.count > 0) { 
	    	owner.notifyDataSetChanged();
	    } else {
	    	owner.notifyDataSetInvalidated();
	    }
	}
}
