/*
 * Orders ViewPager.ItemInfo entries by ascending position; for example, positions 3 and 5 compare
 * as 3 - 5 = -2, so position 3 comes first.
 */
package com.ryanharter.viewpager;

import java.util.Comparator;

final class ItemComparator implements Comparator
{
    @Override
    public final int compare(Object firstItem, Object secondItem)
    {
        ViewPager.ItemInfo first = (ViewPager.ItemInfo)firstItem;
        ViewPager.ItemInfo second = (ViewPager.ItemInfo)secondItem;
        return first.position - second.position;
    }
}
