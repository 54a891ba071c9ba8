/*
 * Pages fragments with tab titles. The page count comes from the titles array, and getItem returns
 * the fragment at the same index, so the fragment list must have at least as many entries as there
 * are tabs.
 */
package com.valsalia.aifengxiang.activitys.coupons.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.valsalia.aifengxiang.adapter.FragmentPagerAdapter;

import java.util.List;

public class CouponsViewpagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] tabIndicators;

    public CouponsViewpagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabs) {
        super(fm);
        fragmentList = fragments;
        tabIndicators = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // If fragmentList is shorter than tabIndicators, getItem throws IndexOutOfBoundsException
        // for the extra pages.
        return tabIndicators.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabIndicators[position];
    }
}
