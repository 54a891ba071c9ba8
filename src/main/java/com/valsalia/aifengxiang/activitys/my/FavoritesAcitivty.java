/*
 * Builds a favourites screen whose tabs come from the server. onCreate sends request 40 with empty
 * params. When handleMsg gets a reply with code 1, initFragmentTab makes one tab title and one
 * FavoritesFragment per returned category, in server order, and binds them to the ViewPager
 * through CouponTypePagerAdapter. On a null reply or any other code no tabs are created.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.activitys.my.fragment.FavoritesFragment;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FavoritesTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.PrefHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 */
public class FavoritesAcitivty extends BaseActivity implements HttpListener {
    /**
     * Public so code outside this class can reach the inherited helper; it is assigned only at the
     * end of onCreate, so it is null before then.
     */
    public PrefHelper prefHelper;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CouponTypePagerAdapter adapter;
    private List<Fragment> fragmentList;
    private List<String> tabIndicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        // The request goes out before initView, and initFragmentTab later relies on tabLayout and
        // viewPager having been found there.
        getFavoritesType();
        initView();
        prefHelper = mPrefHelper;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.coupon_tablayout);
        viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);
    }

    /**
     * 请求网络数据
     */
    private void getFavoritesType() {
        HttpParams params = new HttpParams();
        HttpClient.sendRequest(40, params, this);
    }

    /**
     * 初始化fragment页面
     *
     * @param favoritesData
     */
    private void initFragmentTab(FavoritesTypeData favoritesData) {
        fragmentList = new ArrayList<>();
        tabIndicators = new ArrayList<>();
        // Each category gives its coltname as the tab title and, with its colttype, a new
        // fragment, so titles and fragments stay index-aligned; e.g. two categories yield two
        // tabs.
        for (int i = 0; i < favoritesData.getData().size(); i++) {
            String name = favoritesData.getData().get(i).getColtname();
            int type = favoritesData.getData().get(i).getColttype();
            tabIndicators.add(name);
            fragmentList.add(FavoritesFragment.newInstance(name, type));
        }
        adapter = new CouponTypePagerAdapter(getFragmentManager(), fragmentList, tabIndicators);
        viewPager.setAdapter(adapter);
        // Comes after setAdapter so the TabLayout builds its tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {//请求超时和异常
            return;
        }
        switch (what) {
            case 40:
                FavoritesTypeData favoritesData = (FavoritesTypeData) data;
                if (favoritesData.code == 1) {
                    initFragmentTab(favoritesData);

                }
                break;
        }
    }
}
