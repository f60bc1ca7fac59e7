/*
 * Abstract PagerAdapter whose page width defers to the base class, so subclasses still supply the
 * adapter's required methods.
 */
package com.ryanharter.viewpager;

import android.support.v4.view.PagerAdapter;

public abstract class PageWidthAdapter extends PagerAdapter
{
    @Override
    public float getPageWidth(int position)
    {
        return super.getPageWidth(position);
    }
}
