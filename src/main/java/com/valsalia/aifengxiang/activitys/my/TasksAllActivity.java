/*
 * Shows a tabbed task list: onCreate inflates the layout, links the TabLayout to the ViewPager,
 * then builds one TaskAllFragment per tabIndicator value and gives them, with the titles, to a
 * pager adapter. initView must run before initFragmentTab, which uses viewPager and tabLayout.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;
import com.valsalia.aifengxiang.activitys.my.fragment.TaskAllFragment;
import com.valsalia.aifengxiang.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;

public class TasksAllActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    //Tab的标题
    private String[] tabIndicators = {"全部","进行时","已结束"};
    /**
     * Argument for each tab's fragment, matched by index to tabIndicators, so both arrays must
     * keep the same length and order.
     */
    private int[] tabIndicator = {0,1,-1};
    private CouponsViewpagerAdapter adapter;//viewpager适配器
    private List<Fragment> tabFragments;
    public PrefHelper prefHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_all);
        initView();
        initFragmentTab();
    }

    private void initView(){
        tabLayout = (TabLayout) findViewById(R.id.order_tablayout);
        viewPager = (ViewPager)findViewById(R.id.order_viewpager);
        tabLayout.setupWithViewPager(viewPager);

        // Exposes the base activity's preference helper through a public field.
        prefHelper = mPrefHelper;
    }
    /**
     * 初始化任务列表的三个tab
     */
    private void initFragmentTab(){

        tabFragments = new ArrayList<>();
        // 每个tab对应一个TaskAllFragment
        for (int i:tabIndicator){
            tabFragments.add(TaskAllFragment.newInstance(i));
        }
        adapter = new CouponsViewpagerAdapter(getFragmentManager(),
                tabFragments, tabIndicators);
        viewPager.setAdapter(adapter);
        // Linked again now that the pager has an adapter, so the tab strip is rebuilt from its
        // pages.
        tabLayout.setupWithViewPager(viewPager);
    }
}
