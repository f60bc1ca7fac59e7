/*
 * Shows person rows whose text color and call-type icon depend on the dial type, each with a
 * safe-call marker and a call button. persons is the list on screen and allPersons is the full
 * set. getFilter returns a PersonFilter that searches allPersons, replaces persons and refreshes
 * the list. The constructor sets neither list, so a caller must assign persons before the list
 * asks for rows.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.velnenia.model.Person;
import com.custom.view.MyImageView;
import com.custom.view.MyTextView;
import com.example.businesshall.R;

import java.util.List;

public final class PersonAdapter extends BaseAdapter implements
		Filterable {
	Context context;
	/**
	 * Rows currently shown; PersonFilter.publishResults replaces the whole list.
	 */
	public List<Person> persons;
	/**
	 * Unfiltered source that PersonFilter searches without changing it.
	 */
	public List<Person> allPersons;

	public PersonAdapter(Context context) {
		this.context = context;
	}

	@Override
	public Filter getFilter() {
		// A new filter is built on each call; every one writes its results into this adapter's
		// persons.
		return new PersonFilter(this);
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		PersonViewHolder holder;
		Person person = persons.get(position);

		if (convertView == null) {
			holder = new PersonViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.safenum_item, parent, false);

			holder.callTypeIcon = (MyImageView) convertView.findViewById(R.id.call_type);
			holder.nameView = (MyTextView) convertView.findViewById(R.id.name);
			holder.numberView = (MyTextView) convertView.findViewById(R.id.number);
			holder.timeView = (MyTextView) convertView.findViewById(R.id.time);
			holder.safeIcon = (MyImageView) convertView.findViewById(R.id.safenum);
			holder.callIcon = (MyImageView) convertView.findViewById(R.id.call_image);
			convertView.setTag(holder);
		}
		else {
			holder = (PersonViewHolder) convertView.getTag();
		}

		// Dial type 1 shows the icon with black text, 2 hides it with black text, and 3 hides it
		// with red text. Other values leave the icon and colors as they were.
		switch (person.getDial_type()) {
		case 1:
			holder.callTypeIcon.setVisibility(View.VISIBLE);
			int black = context.getResources().getColor(R.color.black);
			holder.nameView.setTextColor(black);
			holder.numberView.setTextColor(black);
			break;
			
		case 2:
			holder.callTypeIcon.setVisibility(View.INVISIBLE);
			black = context.getResources().getColor(R.color.black);
			holder.nameView.setTextColor(black);
			holder.numberView.setTextColor(black);
			break;
			
		case 3:
			holder.callTypeIcon.setVisibility(View.INVISIBLE);
			int red = context.getResources().getColor(R.color.red);
			holder.nameView.setTextColor(red);
			holder.numberView.setTextColor(red);
			break;
		}

		// Name and phone
		holder.nameView.setText(person.getName().length() == 0 ?
				person.getPhoneNumber() : person.getName());
		// When the name is empty, the name view above also shows the number, so both lines read
		// the same. getName must not return null because its length is read.
		holder.numberView.setText(person.getPhoneNumber());
		holder.timeView.setText(person.getDial_date());

		// Both branches set visibility so that a recycled row drops the previous person's marker;
		// GONE also removes the marker's space.
		if (person.isCalledSafely()) {
			holder.safeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.safeIcon.setVisibility(View.GONE);
		}

		// A fresh listener on every bind ties the button to this row's current person, replacing
		// the listener from the row's earlier use.
		holder.callIcon.setOnClickListener(new PersonCallClickListener(this, person));
		return convertView;
	}

	private static final class PersonViewHolder {
		MyImageView callTypeIcon ;
		MyTextView nameView ;
		MyTextView numberView ;
		MyTextView timeView ;
		MyImageView safeIcon ;
		MyImageView callIcon ;
	}
}
