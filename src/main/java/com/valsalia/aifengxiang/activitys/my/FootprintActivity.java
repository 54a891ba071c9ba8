/*
 * Shows a fixed three-tab pager of MyFreeFragment pages labelled unused, used and expired.
 * initFragmentTab creates one fragment per key in tabIndicator, tells each its own index, and
 * binds them with the matching display titles through CouponsViewpagerAdapter. When the user moves
 * to another page, the page listener calls sendMessage on that page's fragment.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.activitys.home.MyFreeFragment;
import com.valsalia.aifengxiang.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 足迹界面
 */
public class FootprintActivity extends BaseActivity {
    public PrefHelper prefHelper;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CouponsViewpagerAdapter adapter;
    /**
     * Display titles, index-aligned with the keys in tabIndicator that go to the fragments, so
     * both arrays must keep the same length and order.
     */
    private String[] tabIndicators = new String[]{"未使用", "已使用", "已过期"};
    private String[] tabIndicator = new String[]{"unused", "used", "overdue"};
    private List<Fragment> tabFragments;
    /**
     * Always 0 here: it picks the page shown first and is also passed to every fragment's
     * newInstance.
     */
    private int curTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_free);
        initView();
        initFragmentTab();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        prefHelper = mPrefHelper;
    }

    /**
     * 初始化tablayout
     */
    private void initFragmentTab() {
        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabIndicator.length; i++) {
            // newInstance receives curTab rather than i, so setTabPos is what gives each fragment
            // its real position (0, 1, 2).
            tabFragments.add(MyFreeFragment.newInstance(tabIndicator[i], curTab));
            MyFreeFragment fragment = (MyFreeFragment) tabFragments.get(i);
            fragment.setTabPos(i);
        }
        adapter = new CouponsViewpagerAdapter(getFragmentManager(), tabFragments, tabIndicators);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curTab);
        // Registered after setCurrentItem, so only later page changes trigger sendMessage; the
        // first page gets no call from here.
        viewPager.addOnPageChangeListener(mOnpageListener);
        // Repeated now that the adapter is set, since the call in initView ran while the pager had
        // no adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
    private ViewPager.OnPageChangeListener mOnpageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(final int position) {
            MyFreeFragment fragment = (MyFreeFragment) adapter.getItem(position);
            fragment.sendMessage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
