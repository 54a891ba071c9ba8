/*
 * Hosts three coupon list tabs (unused, used, expired) in a ViewPager with a TabLayout. Once the
 * activity exists, it finds both views through the activity and creates one TicketsFragment for
 * each key. A page-change listener calls sendMessage on the fragment whose page is selected.
 */
package com.valsalia.aifengxiang.activitys.coupons;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponsViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab titles, matched by index to the keys in tabIndicator and passed to the adapter.
     */
    private String[] tabIndicators={"未使用","已使用","已过期"};
    /**
     * Keys passed to TicketsFragment.newInstance, one fragment for each entry.
     */
    private String[] tabIndicator={"unused","used","overdue"};
    private List<Fragment> tabFragments;
    private CouponsViewpagerAdapter adapter;
    /**
     * Always 0 here; it is passed to every TicketsFragment and used as the starting page.
     */
    private int curTab=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupons,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initFragmentTab();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // Looked up through the activity, whose view hierarchy includes this fragment's inflated
        // layout by the time onActivityCreated runs.
        tabLayout = (TabLayout) getActivity().findViewById(R.id.tablayout);
        viewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragmentTab() {
        tabFragments=new ArrayList<>();
        for (int i = 0; i < tabIndicator.length; i++) {
            // Each fragment also gets its own index through setTabPos, while the curTab passed to
            // newInstance is the same for all of them.
            tabFragments.add(TicketsFragment.newInstance(tabIndicator[i],curTab));
            ((TicketsFragment) tabFragments.get(i)).setTabPos(i);
        }
        adapter=new CouponsViewpagerAdapter(getChildFragmentManager(),tabFragments,tabIndicators);
        viewPager.setCurrentItem(curTab);
        viewPager.setAdapter(adapter);
        // Called again because the call in initView ran before the pager had an adapter, so the
        // tabs take their titles only now.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(mOnpageListener);
    }

    private ViewPager.OnPageChangeListener mOnpageListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The adapter supplies the fragment at the selected index, and sendMessage tells it
            // that its tab is now showing.
            TicketsFragment fragment= (TicketsFragment) adapter.getItem(position);
            fragment.sendMessage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
