/*
 * Shows the shop as a row of scrollable tabs. Each tab is built from the categories that request
 * 62 returns. onCreate sends that request, and handleMsg passes a response whose code is 1 to
 * initFragmentTab. That method builds one ShopFragment and one tab title per category, binds them
 * through CouponTypePagerAdapter and selects the tab named by the launching intent. The search
 * icon opens ShopSearchActivity.
 */
package com.valsalia.aifengxiang.activitys.shareShop;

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
import com.valsalia.aifengxiang.activitys.my.ShopCarActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 *分享购物页面
 */
public class ShareShopActivity extends BaseActivity implements HttpListener,View.OnClickListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CouponTypePagerAdapter adapter;
    private List<Fragment> fragmentList;
    private List<String> tabIndicators;
    /**
     * Index of the page shown first; it stays 0 unless the intent carries a non-zero "id" extra.
     */
    private int curTab;
    private ImageView searchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_share);
        // The request goes out before initView, yet initFragmentTab uses viewPager and tabLayout,
        // so the response has to be handled after initView has bound them.
        getShopType();
        initView();
    }

    private void initView() {
        tabLayout= (TabLayout) findViewById(R.id.coupon_tablayout);
        viewPager= (ViewPager) findViewById(R.id.coupon_viewpager);
        // Scrollable mode keeps every tab at its natural width when there are more categories than
        // fit on screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        searchImage= (ImageView) findViewById(R.id.shop_search_image);
        searchImage.setOnClickListener(this);
    }

    private void getShopType() {
        HttpClient.sendRequest(62, new HttpParams(), this);
    }

    /**
     * Titles and fragments are added at the same index, so tab i shows the name of fragment i. For
     * example, with entries (gtid 3, "A") and (gtid 8, "B"), tab 0 is "A" and holds
     * ShopFragment.newInstance("A", 3). An empty list gives no tabs.
     */
    private void initFragmentTab(ShopTypeData data) {
        fragmentList = new ArrayList<>();
        tabIndicators=new ArrayList<>();
        for(int i=0;i<data.getData().size();i++){
            String title=data.getData().get(i).getGtname();
            int id=data.getData().get(i).getGtid();
            tabIndicators.add(title);
            fragmentList.add(ShopFragment.newInstance(title,id));
        }
        // 创建ViewPager适配器
        adapter = new CouponTypePagerAdapter(getFragmentManager(),fragmentList,tabIndicators);
        viewPager.setAdapter(adapter);

        // The "id" extra is used as a page index, not as a category gtid. An id of 2 opens the
        // third tab.
        if(getIntent().getIntExtra("id",0)!=0){
            curTab=getIntent().getIntExtra("id",0);
        }
        // 设置默认显示的页面
        viewPager.setCurrentItem(curTab);
        // TabLayout指示器
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMsg(int which, BaseData data) {
        // A null response is ignored, so the tabs stay empty.
        if (data == null) {
            return;
        }
        switch (which){
            case 62:
                ShopTypeData typeData= (ShopTypeData) data;
                // Only code 1 builds the tabs; any other code leaves the screen without pages.
                if(typeData.code==1){
                    initFragmentTab(typeData);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shop_search_image:
                //搜索
                toSearch();
                break;
        }
    }

    /**
     * 去搜索页面
     */
    private void toSearch() {
        Intent intent=new Intent();
        intent.setClass(this, ShopSearchActivity.class);
        startActivity(intent);
    }

    private void toShopCar() {
        Intent intent=new Intent();
        intent.setClass(this, ShopCarActivity.class);
        startActivity(intent);
    }
}
