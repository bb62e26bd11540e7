/*
 * Supplies a ViewPager with fragments taken by page index from a list held by reference, not
 * copied; the page count is always the current list size.
 */
package com.quademex.autobot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @ClassName: DriveViewPagerAdapter
 * @Description: Fragment列表的适配器
 */
public class DriveViewPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public DriveViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
