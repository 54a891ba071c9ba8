/*
 * Builds the clearance shop screen as one tab per item category, each backed by a
 * FastedShopFragment. onCreate requests the category list at once, and the reply with code 1 makes
 * the fragments and tab titles in matching order and connects TabLayout to ViewPager. Until that
 * reply arrives the pager has no adapter, so no tabs show. The search icon opens
 * ShopSearchActivity.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.activitys.fastedShop.fragment.FastedShopFragment;
import com.valsalia.aifengxiang.activitys.shareShop.ShopSearchActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.ArrayList;
import java.util.List;

//甩卖店
public class FastedShopActivity extends BaseActivity implements HttpListener, View.OnClickListener{


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabIndicators;
    private List<Fragment> fragmentList;
    private CouponTypePagerAdapter adapter;
    private ImageView searchImage;//搜索按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fasted_shop);
        // The request is sent before views are bound; initFragmentTab relies on initView having
        // set viewPager and tabLayout by the time the reply is handled.
        getShopType();
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.coupon_tablayout);
        viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
        // Scrollable mode lets any number of category tabs fit by scrolling sideways instead of
        // shrinking.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        searchImage= (ImageView) findViewById(R.id.shop_search_image);
        searchImage.setOnClickListener(this);
    }

    private void getShopType() {
        HttpClient.sendRequest(79, new HttpParams(), this);
    }

    /**
     * Titles and fragments are filled in the same loop, so tab i always shows category i's name
     * over the fragment built from its name and id.
     */
    private void initFragmentTab(FastedTypeData typeData) {
        fragmentList = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        for (int i = 0; i < typeData.getData().size(); i++) {
            String fname=typeData.getData().get(i).getFtname();
            int fId=typeData.getData().get(i).getFtid();
            tabIndicators.add(fname);
            fragmentList.add(FastedShopFragment.newInstance(fname,fId));
        }
        adapter = new CouponTypePagerAdapter((getFragmentManager()), fragmentList, tabIndicators);
        viewPager.setAdapter(adapter);
        // Connecting the TabLayout to the pager makes it take its tab titles from the adapter,
        // built from tabIndicators.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMsg(int type,BaseData data){
        if (data==null){
            return;
        }
        if (type==79){
            FastedTypeData fastedTypeData=(FastedTypeData) data;
            // A reply with a code other than 1 is ignored, leaving the screen without tabs.
            if (fastedTypeData.code==1){
                initFragmentTab(fastedTypeData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_search_image:
                toSearch();
                break;
        }
    }

    private void toSearch() {
        Intent intent=new Intent();
        intent.setClass(this,ShopSearchActivity.class);
        startActivity(intent);
    }
}
