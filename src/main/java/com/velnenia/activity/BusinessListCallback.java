/*
 * Fills MoreActivities' alphabetically indexed business list from a server reply. Each non-null
 * letter group A to Z is recorded under its letter and the letters are sorted. The groups are then
 * joined into one flat item list, while each letter's starting row is recorded for the section
 * headers and for side-bar jumps. Finally the adapter and the side-bar listener are attached.
 */
package com.velnenia.activity;

import com.velnenia.adapter.BusinessListAdapter;
import com.velnenia.base.BaseActivity3;
import com.velnenia.model.Business;
import com.velnenia.model.BusinessList;

import java.util.Collections;

final class BusinessListCallback extends BaseActivity3.DataCallback
{
	final MoreActivities activity;

	BusinessListCallback(MoreActivities activity, BaseActivity3 baseActivity)
	{
		baseActivity.super();
		this.activity = activity;
	}

	@Override
	public final void processData(Object data, boolean success) throws Exception
	{
		// If success is false, nothing is done, so the list keeps whatever it already held.
		final BusinessList businessList = (BusinessList) data;

		if(success)
		{
			final Business business = businessList.getList();

			// Only letters whose group is non-null get a section; a non-null but empty group still
			// gets one, and its start row equals the start row of the next letter.
			if(business.getA() != null)
			{
				activity.categoryNames.add("A");
				activity.itemsByCategory.put("A", business.getA());
			}

			if(business.getB() != null)
			{
				activity.categoryNames.add("B");
				activity.itemsByCategory.put("B", business.getB());
			}

			if(business.getC() != null)
			{
				activity.categoryNames.add("C");
				activity.itemsByCategory.put("C", business.getC());
			}

			if(business.getD() != null)
			{
				activity.categoryNames.add("D");
				activity.itemsByCategory.put("D", business.getD());
			}

			if(business.getE() != null)
			{
				activity.categoryNames.add("E");
				activity.itemsByCategory.put("E", business.getE());
			}

			if(business.getF() != null)
			{
				activity.categoryNames.add("F");
				activity.itemsByCategory.put("F", business.getF());
			}

			if(business.getG() != null)
			{
				activity.categoryNames.add("G");
				activity.itemsByCategory.put("G", business.getG());
			}

			if(business.getH() != null)
			{
				activity.categoryNames.add("H");
				activity.itemsByCategory.put("H", business.getH());
			}

			if(business.getI() != null)
			{
				activity.categoryNames.add("I");
				activity.itemsByCategory.put("I", business.getI());
			}

			if(business.getJ() != null)
			{
				activity.categoryNames.add("J");
				activity.itemsByCategory.put("J", business.getJ());
			}

			if(business.getK() != null)
			{
				activity.categoryNames.add("K");
				activity.itemsByCategory.put("K", business.getK());
			}

			if(business.getL() != null)
			{
				activity.categoryNames.add("L");
				activity.itemsByCategory.put("L", business.getL());
			}

			if(business.getM() != null)
			{
				activity.categoryNames.add("M");
				activity.itemsByCategory.put("M", business.getM());
			}

			if(business.getN() != null)
			{
				activity.categoryNames.add("N");
				activity.itemsByCategory.put("N", business.getN());
			}

			if(business.getO() != null)
			{
				activity.categoryNames.add("O");
				activity.itemsByCategory.put("O", business.getO());
			}

			if(business.getP() != null)
			{
				activity.categoryNames.add("P");
				activity.itemsByCategory.put("P", business.getP());
			}

			if(business.getQ() != null)
			{
				activity.categoryNames.add("Q");
				activity.itemsByCategory.put("Q", business.getQ());
			}

			if(business.getR() != null)
			{
				activity.categoryNames.add("R");
				activity.itemsByCategory.put("R", business.getR());
			}

			if(business.getS() != null)
			{
				activity.categoryNames.add("S");
				activity.itemsByCategory.put("S", business.getS());
			}

			if(business.getT() != null)
			{
				activity.categoryNames.add("T");
				activity.itemsByCategory.put("T", business.getT());
			}

			if(business.getU() != null)
			{
				activity.categoryNames.add("U");
				activity.itemsByCategory.put("U", business.getU());
			}

			if(business.getV() != null)
			{
				activity.categoryNames.add("V");
				activity.itemsByCategory.put("V", business.getV());
			}

			if(business.getW() != null)
			{
				activity.categoryNames.add("W");
				activity.itemsByCategory.put("W", business.getW());
			}

			if(business.getX() != null)
			{
				activity.categoryNames.add("X");
				activity.itemsByCategory.put("X", business.getX());
			}

			if(business.getY() != null)
			{
				activity.categoryNames.add("Y");
				activity.itemsByCategory.put("Y", business.getY());
			}

			if(business.getZ() != null)
			{
				activity.categoryNames.add("Z");
				activity.itemsByCategory.put("Z", business.getZ());
			}

			// The letters are sorted so that row positions and sections come out in A to Z order.
			Collections.sort(activity.categoryNames);

			// position is the running row count of the flat list; each letter's start row is the
			// total size of all groups before it.
			int position = 0;

			for(int index = 0; index < activity.categoryNames.size(); index++)
			{
				// Example: A has 3 items and C has 2, so A maps to 0 and C to 3, sectionPositions
				// becomes [0, 3] and businessItems holds 5 items.
				activity.sectionIndexMap.put(activity.categoryNames.get(index), position);

				activity.sectionPositions.add(position);

				activity.businessItems.addAll(activity.itemsByCategory.get(activity.categoryNames.get(index)));

				position = position + activity.itemsByCategory.get(activity.categoryNames.get(index)).size();
			}

			// The adapter and side-bar listener are attached only when there is at least one item,
			// so an all-empty reply leaves the list without an adapter.
			if(activity.businessItems.size() > 0 && activity.categoryNames.size() > 0 && activity.sectionPositions.size() > 0)
			{
				activity.adapter = new BusinessListAdapter(activity, activity.businessItems, activity.categoryNames, activity.sectionPositions);

				activity.listView.setAdapter(activity.adapter);

				// The adapter is also the scroll listener, which lets it follow the visible
				// section while scrolling.
				activity.listView.setOnScrollListener(activity.adapter);

				activity.sideBar.setOnItemClickListener(new BladeSelectListener(this));
			}
		}
	}
}
