/*
 * Shows a tab for each type in a ViewPager, each tab holding a FreeFragment. onCreate sends
 * request 28, and the reply comes back to handleMsg. Only a reply with code 1 builds the fragments
 * and tabs from its entries, so a null reply or any other code leaves the pager empty.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FreeTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class FreeActivity extends BaseActivity implements HttpListener{

    private TabLayout tabLayout;
    private List<Fragment> fragmentList;
    private CouponTypePagerAdapter adapter;
    private ViewPager viewPager;
    private List<String> tabIndicators;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free);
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
        HttpClient.sendRequest(28,params,this);
    }

    /**
     * Entry i gives tab title i from getTmname and fragment i for getTmid, so titles and pages
     * line up. Two entries make two tabs.
     */
    private void initFragmentTab(FreeTypeData data) {
        fragmentList = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        for (int i = 0 ; i < data.getData().size() ; i++){
            String tag = data.getData().get(i).getTmname();
            int id =data.getData().get(i).getTmid();
            tabIndicators.add(tag);
            fragmentList.add(FreeFragment.newInstance(tag,id));
        }
        adapter = new CouponTypePagerAdapter(getFragmentManager(),fragmentList,tabIndicators);
        viewPager.setAdapter(adapter);
        // Makes the tab strip follow the pager and take its titles from the adapter's
        // tabIndicators.
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void handleMsg(int msgId, BaseData data) {
        if (data==null){
            return;
        }
        if (msgId == 28){
            FreeTypeData freeTypeData = (FreeTypeData) data;
            if (freeTypeData.code == 1){
                initFragmentTab(freeTypeData);
            }
        }
    }
}
