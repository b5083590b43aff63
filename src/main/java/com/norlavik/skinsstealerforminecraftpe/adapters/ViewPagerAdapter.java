/*
 * Supplies a ViewPager's pages: getItem builds a new Xwalk3D fragment for position 0 and a new
 * Xwalk2D fragment for every other position, getPageTitle reads the given title array by position,
 * and getCount reports the tab count passed to the constructor.
 */
package com.norlavik.skinsstealerforminecraftpe.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norlavik.skinsstealerforminecraftpe.fragments.Xwalk2D;
import com.norlavik.skinsstealerforminecraftpe.fragments.Xwalk3D;

/**
 * The 3D page at position 0 and the 2D page at 1, titled from the given array.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final CharSequence[] mTitles;
    private final int mNumberOfTabs;

    public ViewPagerAdapter(FragmentManager fm, CharSequence[] titles, int numberOfTabs) {
        super(fm);
        mTitles = titles;
        mNumberOfTabs = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new Xwalk3D() : new Xwalk2D();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must hold at least numberOfTabs entries, or asking for a later page's
        // title throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }

    @Override
    public int getCount() {
        return mNumberOfTabs;
    }
}
