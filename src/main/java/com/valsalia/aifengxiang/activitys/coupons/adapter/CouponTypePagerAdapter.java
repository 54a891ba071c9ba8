/*
 * Pager adapter pairing a fragment list with tab titles for a coupon-type tab bar; pages come from
 * the shared FragmentPagerAdapter, which calls getItem only for positions it has not yet added.
 */
package com.valsalia.aifengxiang.activitys.coupons.adapter;

import android.app.Fragment;
import android.app.FragmentManager;

import com.valsalia.aifengxiang.adapter.FragmentPagerAdapter;

import java.util.List;

/**
 * Like CouponsViewpagerAdapter, with the tab titles in a list; the page count is the title count.
 */
public class CouponTypePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> tabIndicators;

    public CouponTypePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabs) {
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
        // Counted from titles, so fragmentList needs at least as many entries or getItem throws
        // IndexOutOfBoundsException.
        return tabIndicators.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabIndicators.get(position);
    }
}
