/*
 * Shows the user's coupons as pager tabs, one per coupon type the server returns. onCreate sends
 * request 14 and finds the views. The tabs are built only when handleMsg gets that reply with code
 * 1. Each type supplies its name as the tab title, and its name and id create a
 * UserCouponsFrament. Until then the pager has no adapter.
 */
package com.valsalia.aifengxiang.activitys.coupons;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户优惠券页面
 */
public class UserCouponsActivity extends BaseActivity implements HttpListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CouponTypePagerAdapter adapter;
    private List<String> tabIndicators;
    private List<Fragment> fragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        getCouponType();
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.coupon_tablayout);
        viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void getCouponType() {
        HttpParams params = new HttpParams();
        HttpClient.sendRequest(14, params, this);
    }

    /**
     * Titles and fragments are added in the same loop, so index i lines up across both lists and
     * with the pager positions; an empty type list gives an empty pager.
     */
    private void initFragmentTab(CouponsTypeData mData) {
        fragmentList = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        for (int i = 0; i < mData.getData().size(); i++) {
            String clTypeName = mData.getData().get(i).getCmname();
            int clTypeId = mData.getData().get(i).getCmid();
            tabIndicators.add(clTypeName);
            fragmentList.add(UserCouponsFrament.newInstance(clTypeName, clTypeId));
        }
        adapter = new CouponTypePagerAdapter(getFragmentManager(), fragmentList, tabIndicators);
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab titles from the adapter, so it has to come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMsg(int what, BaseData baseData) {
        // A null reply, or one whose code is not 1, leaves the pager without tabs.
        if (baseData == null) {
            return;
        }
        if (what == 14) {
            CouponsTypeData mData = (CouponsTypeData) baseData;
            if (mData.code == 1) {
                initFragmentTab(mData);
            }
        }

    }
}
