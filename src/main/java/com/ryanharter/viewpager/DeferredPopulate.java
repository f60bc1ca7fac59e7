/*
 * Runnable that resets a ViewPager's scroll state and then repopulates its pages, in that order.
 */
package com.ryanharter.viewpager;

final class DeferredPopulate
    implements Runnable
{
    final ViewPager viewPager;

    DeferredPopulate(ViewPager viewPager)
    {
        this.viewPager = viewPager;
    }

    @Override
    public final void run()
    {
        viewPager.resetScrollState();
        viewPager.populate();
    }
}
