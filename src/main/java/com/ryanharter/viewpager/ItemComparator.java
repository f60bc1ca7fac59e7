package com.ryanharter.viewpager;

import java.util.Comparator;

final class ItemComparator implements Comparator
{
    @Override
    public final int compare(Object obj1, Object obj2)
    {
        ViewPager.ItemInfo first = (ViewPager.ItemInfo)obj1;
        ViewPager.ItemInfo second = (ViewPager.ItemInfo)obj2;
        // Sorts ItemInfo by ascending position; any other type makes the cast throw.
        return first.position - second.position;
    }
}
