/*
 * Shows the shared contact list from SafeNumDialActivity.personList as alphabetical sections, with
 * a letter sidebar, a search box and a picker mode. loadContacts gives each person a sort letter,
 * buckets people by that letter, and builds one flat list plus the start offset of each section,
 * which it hands to the sectioned adapter. A search rewrites the displayed list in place from the
 * allPersons snapshot. A tap either returns the chosen name and number to the caller or opens a
 * single-contact screen, depending on the type extra. loadContacts relies on allPersons from
 * setupViewLayout and on the views from initView, so both must run before logicDispose.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.SectionedContactAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Person;
import com.velnenia.utils.ChannelNameUtil;
import com.velnenia.widget.BladeView;
import com.velnenia.widget.ClearEditText;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class SafeNumAddressBookActivity extends BaseActivity3 implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton = null;

	private TextView titleText = null;


	private View headView = null;

	private LinearLayout numHead = null;

	/**
	 * Replaced in logicDispose by the type extra, which is null when the caller sent none; the
	 * values 1 and 2 select result mode in onItemClick.
	 */
	private String type = "0";

	private List<Person> sectionA, sectionB, sectionD,
			sectionE, sectionF, sectionG, sectionH, sectionI, sectionJ,
			sectionK, sectionL, sectionM, sectionN, sectionO, sectionP,
			sectionQ, sectionR, sectionS, sectionT, sectionU, sectionV,
			sectionW, sectionX, sectionY, sectionZ, sectionOther,sectionC;

	private List<Person> contacts;



	private String selectedName;
	private String selectedNumber;

	private BladeView sideBar;

	private String[] queryColumns = { "display_name", "data1",
			"sort_key" };

	PinnedHeaderListView listView;

	private ClearEditText searchEdit;

	private ArrayList<Person> cachedPersons;
	private ArrayList<Person> allPersons;
	private SectionedContactAdapter adapter;
	private ArrayList items;
	private LinearLayout emptyLayout;

	private int defaultMode = 0, altMode = 1;

	/**
	 * Runs once from logicDispose and fills sectionLetters, sectionMap, sectionIndexes,
	 * letterPositions, displayed and allPersons, so those collections must already exist;
	 * logicDispose and setupViewLayout create them.
	 */
	private void loadContacts() {
		
		// 获取联系人信息
		contacts = SafeNumDialActivity.personList;
		// With no contacts the search box is hidden, since there is nothing to filter.
		if (contacts.size() <= 0 || contacts == null) {
			searchEdit.setVisibility(View.GONE);
		}

		// Assigns each person a sort key. A person whose name equals the number goes under #.
		// Otherwise the key is the first character of the spelling returned by
		// ChannelNameUtil.getSpelling, upper-cased, when the pattern from the phone_number_name
		// string resource finds a match in that upper-cased spelling; if it does not, the key is
		// #.
		for (int i = 0; i < contacts.size(); i++) {
			Person person = contacts.get(i);
			if (person.getName().equals(person.getPhoneNumber())) {
				person.setSort("#");
			} else {

				String allname = ChannelNameUtil.getSpelling(person.getName());
				final Pattern tempParent = Pattern.compile(getResources()
						.getString(R.string.phone_number_name));
				if (tempParent.matcher(allname.toUpperCase()).find()) {
					String sort = String.valueOf(allname.charAt(0)
							).toUpperCase();
					person.setSort(sort);
				} else {
					person.setSort("#");
				}
			}
			// allname is set to the display name itself, and search matches against it.
			person.setAllname(person.getName());
		}

		sectionA = new ArrayList<Person>();
		sectionB = new ArrayList<Person>();
		sectionC = new ArrayList<Person>();
		sectionD = new ArrayList<Person>();
		sectionE = new ArrayList<Person>();
		sectionF = new ArrayList<Person>();
		sectionG = new ArrayList<Person>();
		sectionH = new ArrayList<Person>();
		sectionI = new ArrayList<Person>();
		sectionJ = new ArrayList<Person>();
		sectionK = new ArrayList<Person>();
		sectionL = new ArrayList<Person>();
		sectionM = new ArrayList<Person>();
		sectionN = new ArrayList<Person>();
		sectionO = new ArrayList<Person>();
		sectionP = new ArrayList<Person>();
		sectionQ = new ArrayList<Person>();
		sectionR = new ArrayList<Person>();
		sectionS = new ArrayList<Person>();
		sectionT = new ArrayList<Person>();
		sectionU = new ArrayList<Person>();
		sectionV = new ArrayList<Person>();
		sectionW = new ArrayList<Person>();
		sectionX = new ArrayList<Person>();
		sectionY = new ArrayList<Person>();
		sectionZ = new ArrayList<Person>();
		sectionOther = new ArrayList<Person>();

		// 对联系人组装处理
		if (contacts != null && contacts.size() > 0) {
			// Each person goes into exactly one bucket, found by comparing the sort key with
			// single letters; any key that matches no letter, # included, falls through to
			// sectionOther.
			for (int i = 0; i < contacts.size(); i++) {
				if (contacts.get(i).getSort() != null
						&& "A".equals(contacts.get(i).getSort())) {
					sectionA.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "B".equals(contacts.get(i).getSort())) {
					sectionB.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "C".equals(contacts.get(i).getSort())) {
					sectionC.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "D".equals(contacts.get(i).getSort())) {
					sectionD.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "E".equals(contacts.get(i).getSort())) {
					sectionE.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "F".equals(contacts.get(i).getSort())) {
					sectionF.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "G".equals(contacts.get(i).getSort())) {
					sectionG.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "H".equals(contacts.get(i).getSort())) {
					sectionH.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "I".equals(contacts.get(i).getSort())) {
					sectionI.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "G".equals(contacts.get(i).getSort())) {
					sectionJ.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "K".equals(contacts.get(i).getSort())) {
					sectionK.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "L".equals(contacts.get(i).getSort())) {
					sectionL.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "M".equals(contacts.get(i).getSort())) {
					sectionM.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "N".equals(contacts.get(i).getSort())) {
					sectionN.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "O".equals(contacts.get(i).getSort())) {
					sectionO.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "P".equals(contacts.get(i).getSort())) {
					sectionP.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "Q".equals(contacts.get(i).getSort())) {
					sectionQ.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "R".equals(contacts.get(i).getSort())) {
					sectionR.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "S".equals(contacts.get(i).getSort())) {
					sectionS.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "T".equals(contacts.get(i).getSort())) {
					sectionT.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "U".equals(contacts.get(i).getSort())) {
					sectionU.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "V".equals(contacts.get(i).getSort())) {
					sectionV.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "W".equals(contacts.get(i).getSort())) {
					sectionW.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "X".equals(contacts.get(i).getSort())) {
					sectionX.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "Y".equals(contacts.get(i).getSort())) {
					sectionY.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "Z".equals(contacts.get(i).getSort())) {
					sectionZ.add(contacts.get(i));
				}

				else if (contacts.get(i).getSort() != null
						&& "J".equals(contacts.get(i).getSort())) {
					sectionJ.add(contacts.get(i));
				}

				else {
					sectionOther.add(contacts.get(i));
				}

			}
			// Only non-empty buckets get a letter, so no empty section is listed. # is added first
			// and still leads after sorting, because it orders before the capital letters.
			if (sectionOther != null && sectionOther.size() > 0) {
				sectionLetters.add("#");
				sectionMap.put("#", sectionOther);
			}

			if (sectionA != null && sectionA.size() > 0) {
				sectionLetters.add("A");
				sectionMap.put("A", sectionA);
			}

			if (sectionB != null && sectionB.size() > 0) {
				sectionLetters.add("B");
				sectionMap.put("B", sectionB);
			}
			if (sectionC != null && sectionC.size() > 0) {
				sectionLetters.add("C");
				sectionMap.put("C", sectionC);
			}
			if (sectionD != null && sectionD.size() > 0) {
				sectionLetters.add("D");
				sectionMap.put("D", sectionD);
			}
			if (sectionE != null && sectionE.size() > 0) {
				sectionLetters.add("E");
				sectionMap.put("E", sectionE);
			}
			if (sectionF != null && sectionF.size() > 0) {
				sectionLetters.add("F");
				sectionMap.put("F", sectionF);
			}
			if (sectionG != null && sectionG.size() > 0) {
				sectionLetters.add("G");
				sectionMap.put("G", sectionG);
			}
			if (sectionH != null && sectionH.size() > 0) {
				sectionLetters.add("H");
				sectionMap.put("H", sectionH);
			}
			if (sectionI != null && sectionI.size() > 0) {
				sectionLetters.add("I");
				sectionMap.put("I", sectionI);
			}
			if (sectionJ != null && sectionJ.size() > 0) {
				sectionLetters.add("J");
				sectionMap.put("J", sectionJ);
			}
			if (sectionK != null && sectionK.size() > 0) {
				sectionLetters.add("K");
				sectionMap.put("K", sectionK);
			}
			if (sectionL != null && sectionL.size() > 0) {
				sectionLetters.add("L");
				sectionMap.put("L", sectionL);
			}

			if (sectionM != null && sectionM.size() > 0) {
				sectionLetters.add("M");
				sectionMap.put("M", sectionM);
			}
			if (sectionN != null && sectionN.size() > 0) {
				sectionLetters.add("N");
				sectionMap.put("N", sectionN);
			}
			if (sectionO != null && sectionO.size() > 0) {
				sectionLetters.add("O");
				sectionMap.put("O", sectionO);
			}
			if (sectionP != null && sectionP.size() > 0) {
				sectionLetters.add("P");
				sectionMap.put("P", sectionP);
			}
			if (sectionQ != null && sectionQ.size() > 0) {
				sectionLetters.add("Q");
				sectionMap.put("Q", sectionQ);
			}
			if (sectionR != null && sectionR.size() > 0) {
				sectionLetters.add("R");
				sectionMap.put("R", sectionR);
			}
			if (sectionS != null && sectionS.size() > 0) {
				sectionLetters.add("S");
				sectionMap.put("S", sectionS);
			}
			if (sectionT != null && sectionT.size() > 0) {
				sectionLetters.add("T");
				sectionMap.put("T", sectionT);
			}
			if (sectionU != null && sectionU.size() > 0) {
				sectionLetters.add("U");
				sectionMap.put("U", sectionU);
			}
			if (sectionV != null && sectionV.size() > 0) {
				sectionLetters.add("V");
				sectionMap.put("V", sectionV);
			}
			if (sectionW != null && sectionW.size() > 0) {
				sectionLetters.add("W");
				sectionMap.put("W", sectionW);
			}
			if (sectionX != null && sectionX.size() > 0) {
				sectionLetters.add("X");
				sectionMap.put("X", sectionX);
			}
			if (sectionY != null && sectionY.size() > 0) {
				sectionLetters.add("Y");
				sectionMap.put("Y", sectionY);
			}
			if (sectionZ != null && sectionZ.size() > 0) {
				sectionLetters.add("Z");
				sectionMap.put("Z", sectionZ);
			}
		}
		// Sorting makes the section order independent of the order in which letters were added.
		Collections.sort(sectionLetters);

		// Builds the flat list and records where each section starts. For example, with 2 people
		// under #, 3 under A and 1 under C, the offsets are 0, 2 and 5; letterPositions maps #, A
		// and C to those offsets, and displayed holds 6 people.
		int sum = 0;
		displayed = new ArrayList<Person>();
		for (int i = 0; i < sectionLetters.size(); i++) {
			letterPositions.put(sectionLetters.get(i), sum);
			sectionIndexes.add(sum);
			displayed.addAll(sectionMap.get(sectionLetters.get(i)));
			sum += sectionMap.get(sectionLetters.get(i)).size();
		}
		// allPersons keeps the full ordered list, so a search can rebuild displayed from it after
		// clearing displayed.
		allPersons.addAll(displayed);
		// The adapter and the sidebar listener are set up only when there is something to show;
		// otherwise the empty-state layout appears and adapter stays null.
		if (displayed != null && displayed.size() > 0 && sectionLetters != null
				&& sectionLetters.size() > 0 && sectionIndexes != null
				&& sectionIndexes.size() > 0) {

			adapter = new SectionedContactAdapter(this, displayed,
					sectionLetters, sectionIndexes);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);
			sideBar.setOnItemClickListener(new LetterSelectListener(this));
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}


	private List<Person> displayed;

	// Counts searches so that only the latest one refreshes the list
	private static AtomicInteger searchSeq = new AtomicInteger(0);

	/**
	 * Section headers in sorted order; sectionIndexes holds the matching start offsets into
	 * displayed, one per letter.
	 */
	private List<String> sectionLetters;
	private List<Integer> sectionIndexes;
	private Map<String, List<Person>> sectionMap;
	/**
	 * Maps each section letter to its first position in the full list, as computed in
	 * loadContacts.
	 */
	Map<String, Integer> letterPositions;

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

	@Override
	public void initView() {
		// The back button, title and number header sit inside the included head layout, so they
		// are looked up from headView rather than from the activity.
		headView = (View) this.findViewById(R.id.in_safe_num_head);
		backButton = (ImageView) headView.findViewById(R.id.iv_back);
		titleText = (TextView) headView.findViewById(R.id.page_title);
		titleText.setText("通讯录");
		numHead = (LinearLayout) headView.findViewById(R.id.ll_num_head);
		numHead.setVisibility(View.GONE);
		emptyLayout = (LinearLayout) this.findViewById(R.id.ly_no_list);
		items = new ArrayList();
		listView = (PinnedHeaderListView) this
				.findViewById(R.id.list_address_book);
		sideBar = (BladeView) findViewById(R.id.sidebar);
		searchEdit = (ClearEditText) findViewById(R.id.search);
	}

	@Override
	public void listener() {

		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(this);
	}

	@Override
	public void logicDispose() {

		
		// These collections are created here, before loadContacts fills them; contacts is then
		// replaced by the shared list.
		contacts = new ArrayList<Person>();
		cachedPersons = new ArrayList<Person>();
		sectionMap = new HashMap<String, List<Person>>();
		sectionLetters = new ArrayList<String>();
		sectionIndexes = new ArrayList<Integer>();
		letterPositions = new HashMap<String, Integer>();

		
		loadContacts();
		// Read after loading, since only onItemClick uses it.
		type = getIntent().getStringExtra("type");

		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the tapped row in displayed, the list handed to the adapter and narrowed by
		// search.
		Person item = displayed.get(position);
		selectedName = item.getName();
		selectedNumber = item.getPhoneNumber();
		// Normalises the number: a leading +86 is dropped, then every space and hyphen is removed,
		// so +86 138-0000-0000 becomes 13800000000.
		if (selectedNumber.startsWith("+86")) {
			selectedNumber = selectedNumber.substring(3);
		}
		selectedNumber = selectedNumber.replaceAll(" ", "").replaceAll("-", "");
		// Types 1 and 2 both return the name, the number and an isResult flag to the caller, with
		// result code 1 or 2, and then close. Any other type, null included, opens
		// SafeNumSingleActivity for the contact instead.
		if(type !=null && "1".equals(type)){
			Intent intent = new Intent(SafeNumAddressBookActivity.this, SafeNumMessageActivity.class);
			intent.putExtra("name", selectedName);
			intent.putExtra("phoneNumber", selectedNumber);
			intent.putExtra("isResult", true);
			this.setResult(1, intent);
			finish();
		}
		else if(type !=null && "2".equals(type)){
			Intent intent = new Intent(SafeNumAddressBookActivity.this, SafeNumMessageActivity.class);
			intent.putExtra("name", selectedName);
			intent.putExtra("phoneNumber", selectedNumber);
			intent.putExtra("isResult", true);
			this.setResult(2, intent);
			finish();
		}
		else{
			Intent intent=new Intent(this, SafeNumSingleActivity.class);
			intent.putExtra("name", selectedName);
			intent.putExtra("phoneNumber", selectedNumber);
			startActivity(intent);
		}
		
	}

	@Override
	public void onTextChanged(CharSequence constraint, int start, int before,
			int count) {

		searchEdit.setClearIconVisible(constraint.length() > 0 ? true : false);

		// Each keystroke takes a new sequence number before filtering; the adapter is refreshed
		// only if no later call has taken one in between.
		int mySequence = searchSeq.incrementAndGet();

		if (!TextUtils.isEmpty(constraint)) {
			// The query is lower-cased but the person fields are not, so it matches as a plain
			// substring only where those fields hold lower-case text; for example, typing Li
			// searches for li. Matching scans allPersons, so the results keep the section order.
			final String text = constraint.toString().toLowerCase();
			displayed.clear();
			for (Person person : allPersons) {
				if (person.getShortName().contains(text)
						|| person.getAllname().contains(text)
						|| person.getName().contains(text)
						|| person.getPhoneNumber().contains(text)) {

					displayed.add(person);
				}

			}
			// The sidebar is hidden while filtering; sectionIndexes and letterPositions still
			// describe the full list, not the filtered one.
			sideBar.setVisibility(View.GONE);
		} else {
			// An empty query restores the full list from allPersons.
			displayed.clear();
			displayed.addAll(allPersons);
			sideBar.setVisibility(View.VISIBLE);
		}
		if (searchSeq.get() == mySequence) {
			if (searchSeq.get() == mySequence) {

				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_safenum_address_book);
		
		// Created here rather than in logicDispose, because loadContacts appends to it.
		allPersons = new ArrayList<Person>();
	}
}
