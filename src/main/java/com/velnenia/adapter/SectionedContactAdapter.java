/*
 * Shows contacts in sections, with an inline header above each section's first row and a pinned
 * header that follows scrolling. sectionNames and sectionPositions run in parallel: entry i names
 * a section and gives its first row's position, and positions must be ascending for the binary
 * search. Each scroll asks the PinnedHeaderListView to update its header, which calls
 * getPinnedHeaderState and configurePinnedHeader. Inline headers are hidden whenever this list is
 * shorter than the activity's full person list.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velnenia.activity.SafeNumDialActivity;
import com.velnenia.model.Person;
import com.velnenia.widget.PinnedHeaderListView;
import com.velnenia.widget.PinnedHeaderListView.PinnedHeaderAdapter;
import com.example.businesshall.R;

import java.util.Arrays;
import java.util.List;

public final class SectionedContactAdapter extends BaseAdapter implements
        OnScrollListener, SectionIndexer, PinnedHeaderAdapter {

    private Context context;
    private List<Person> persons ;

    private List<String> sectionNames;
    private List<Integer> sectionPositions;
	private int lastPinnedPosition = -1;

    public SectionedContactAdapter(Context context, List<Person> personList,
           List<String> sectionNames, List<Integer> sectionPositions) {
		super();
		this.context = context;
		this.persons = personList;
		this.sectionNames = sectionNames;
		this.sectionPositions = sectionPositions;

	}
    
	/**
	 * Returns 0 for a negative position, 2 for the last row of a section, and 1 otherwise. For
	 * example, with sections starting at 0, 5 and 9, position 4 gives 2 and position 3 gives 1.
	 * Rows in the final section always give 1, because getPositionForSection returns -1 for the
	 * next section.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || (lastPinnedPosition != -1 && lastPinnedPosition == position)) {
			return 0;
		}
		lastPinnedPosition = -1;
		int section = getSectionForPosition(position);
		int nextSecPosition = getPositionForSection(section + 1);
		// last item of a section
		if (nextSecPosition != -1 && position == nextSecPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// Sets the pinned header's text to the title of the section that contains the position.
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		((TextView) (header.findViewById(R.id.header_text))).setText(title);
	}

	@Override
    public int getCount() {
        return persons != null && persons.size() > 0 ? persons.size() : 0;
    }
 
    
    @Override
    public Object getItem(int position) {
        return persons != null && persons.size() > 0 ? persons.get(position) : 0;
    }

   @Override
   public long getItemId(int position) {
       return position;
   }
    
    @Override
    public int getPositionForSection(int section) {
        // Sections out of range give -1, which getPinnedHeaderState reads as having no next
        // section.
        if (section >= 0 && section < sectionNames.size()) {
            return sectionPositions.get(section);
        } else {
            return -1;
        }
    }
 
    @Override
    public int getSectionForPosition(int position) {
        if (position >= 0 && position < getCount()) {
            // binarySearch returns the index when the position is itself a section start, and
            // otherwise -(insertion point)-1; -index-2 maps that to the preceding section. For
            // example, with starts 0, 5, 9 and position 7, the insertion point is 2, the index is
            // -3, and the result is 3-2=1.
            int index = Arrays.binarySearch(sectionPositions.toArray(),
                    Integer.valueOf(position));
            return index >= 0 ? index : -index - 2;
        } else {
            return -1;
        }
    }
 
    @Override
    public Object[] getSections() {
        return sectionNames.toArray();
    }
  
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView has a pinned header to move; scrolling in other list types
        // is ignored.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }
 
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

 
    @Override
   public View getView(int position, View convertView, ViewGroup parent) {
 		SectionedContactViewHolder holder = null;

		if (convertView == null) {
			holder = new SectionedContactViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_safe_num_address, null);

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name_phone_sim);
			convertView.setTag(holder);
		} else {
			holder = (SectionedContactViewHolder) convertView.getTag();
		}
        int section = getSectionForPosition(position);
        // The header views are looked up on every bind instead of being cached in the holder.
        LinearLayout linearLayout = (LinearLayout)convertView.findViewById(R.id.header_parent);
        TextView headerTitleView = (TextView)linearLayout.findViewById(R.id.header_text);
        
        // Only a section's first row shows the inline header; every other row hides it, which
        // recycled rows need.
        if (getPositionForSection(section) == position) {
        	linearLayout.setVisibility(View.VISIBLE);
        	headerTitleView.setText(sectionNames.get(section));

        	// When this adapter holds fewer people than SafeNumDialActivity.personList, the inline
        	// header is hidden even at a section start.
        	if (persons.size() <  SafeNumDialActivity.personList.size()) {
        		linearLayout.setVisibility(View.GONE);
        	}
        } else {
        	linearLayout.setVisibility(View.GONE);
        }

		Person person = persons.get(position);
		if (person.getName() != null) {
			holder.nameView.setText(person.getName());
		}

        return convertView;
    }

    final class SectionedContactViewHolder {
		TextView nameView ;
	}
}
