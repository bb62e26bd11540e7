/*
 * Pager adapter that serves pages from a list of fragments and a parallel list of titles.
 */
package com.quademex.autobot.oad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
 */

public class ViewPagerActivity$SectionsPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    protected ViewPagerActivity$SectionsPagerAdapter() {
        super(null);
    }

    @Override
    public Fragment getItem(int position) {
            return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles while getItem indexes fragments, so both lists must hold the
        // same number of entries.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end give a null title instead of an exception.
        return position < getCount() ? titles.get(position) : null;
    }

}
