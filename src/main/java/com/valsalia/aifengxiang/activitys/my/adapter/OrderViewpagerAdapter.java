/*
 * Supplies a ViewPager with fragments from a list and page titles from a parallel string array.
 * The page count comes from the array's length, so fragmentList must hold at least that many
 * fragments or getItem throws IndexOutOfBoundsException.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OrderViewpagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] tabIndicators;

    public OrderViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabIndicators) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabIndicators = tabIndicators;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return tabIndicators.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabIndicators[position];
    }
}
