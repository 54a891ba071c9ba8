/*
 * Shows the user's activities in four swipeable tabs, one MyActionsFragment per status.
 * tabIndicators holds the visible titles and tabIndicator the keys passed to each fragment,
 * matched by index, so both arrays must keep the same length and order. initView finds the views,
 * then initFragmentTab builds the fragments and links pager and tabs. Each page selection asks
 * that page's fragment to sendMessage.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动
 */

public class MyActionsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Same object as the inherited mPrefHelper, assigned in initView.
     */
    public PrefHelper prefHelper;
    private String[] tabIndicators = {"全部","待付款","待参加","已完成"};
    private String[] tabIndicator = {"all","unpaid","unused","used"};
    private List<Fragment> tabFragments;
    private CouponsViewpagerAdapter adapter;

    /**
     * Starting page: 0 selects the first tab, 全部, and the same value is passed to every fragment.
     */
    private int curTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_actions);
        initView();
        initFragmentTab();
    }
    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        prefHelper = mPrefHelper;
    }
    private void initFragmentTab(){

        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabIndicator.length; i++) {
            tabFragments.add(MyActionsFragment.newInstance(tabIndicator[i], curTab)) ;
            ((MyActionsFragment) tabFragments.get(i)).setTabPos(i);
        }
        adapter = new CouponsViewpagerAdapter(getFragmentManager(), tabFragments, tabIndicators);
        viewPager.setAdapter(adapter);//为ViewPager设置适配器
        viewPager.setCurrentItem(curTab);//为ViewPager设置当前页,即默认页
        viewPager.addOnPageChangeListener(mOnpageListener);//为ViewPager添加滑动监听
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager进行关联，让两者联动
    }

    private ViewPager.OnPageChangeListener mOnpageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The cast holds because initFragmentTab adds only MyActionsFragment instances to the
            // adapter's list.
            MyActionsFragment fragment = (MyActionsFragment) adapter.getItem(position);
            fragment.sendMessage();

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
