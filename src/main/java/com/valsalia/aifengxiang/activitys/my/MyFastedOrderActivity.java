/*
 * Hosts two MyFastedOrderFragment tabs in a ViewPager tied to a TabLayout. Tab labels and fragment
 * types are paired by index: "未完成" with "1" and "已完成" with "2". Each fragment is built with its
 * type and curTab and is then given its position. Selecting a page calls sendMessage on that
 * page's fragment.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.activitys.my.fragment.MyFastedOrderFragment;
import com.valsalia.aifengxiang.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;

public class MyFastedOrderActivity extends BaseActivity {

    private String[] tabIndicators = new String[]{"未完成","已完成"};
    /**
     * The type passed to each fragment; index i belongs to the label at index i in tabIndicators.
     */
    private String[] tabIndicator = new String[]{"1","2"};
    private CouponsViewpagerAdapter adapter;
    private List<Fragment> tabFragments;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Public, so the fragments can reach the activity's preferences helper.
     */
    public PrefHelper prefHelper;
    private int curTab = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_actions);
        initView();
        initFragmentTab();
    }
    private void initView(){
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
        prefHelper = mPrefHelper;
    }
    private void initFragmentTab() {
        tabFragments = new ArrayList<>();
        for (int i = 0; i < tabIndicator.length; i++) {
            tabFragments.add(MyFastedOrderFragment.newInstance(tabIndicator[i],curTab));
            ((MyFastedOrderFragment) tabFragments.get(i)).setTabPos(i);
        }
        adapter = new CouponsViewpagerAdapter(getFragmentManager(), tabFragments, tabIndicators);
        viewPager.setAdapter(adapter);
        // The current item is set before the page listener is added, so this initial selection
        // does not call sendMessage.
        viewPager.setCurrentItem(curTab);
        viewPager.addOnPageChangeListener(mOnpageListener);
        // Called again now that the adapter is set; the earlier call in initView ran before any
        // adapter existed.
        tabLayout.setupWithViewPager(viewPager);
    }

    private ViewPager.OnPageChangeListener mOnpageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((MyFastedOrderFragment) adapter.getItem(position)).sendMessage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
