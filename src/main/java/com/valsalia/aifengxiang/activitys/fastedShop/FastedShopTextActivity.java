/*
 * Lists shops of one goods type and builds one fragment per goods type from a type list fetched
 * from the server. onCreate sends two requests through HttpClient: code 62 asks for the type list
 * and code 63 asks for shops of gtid 1. Both replies come back through handleMsg, which tells them
 * apart by that same request code. A successful 63 reply appends its shops to shopList and binds a
 * fresh ShopAdapter to the list view. A successful 62 reply fills fragmentList and tabIndicators
 * in matching order.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.activitys.fastedShop.fragment.FastedShopFragment;
import com.valsalia.aifengxiang.activitys.my.ShopCarActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopSearchActivity;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.ShopData;
import com.valsalia.aifengxiang.data.ShopTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class FastedShopTextActivity extends BaseActivity implements HttpListener, View.OnClickListener {


    private ListView listView;
    private ShopAdapter adapter;
    private int curTab = 0;
    private ShopData shopData;
    /**
     * Set to false when a shop request returns a code other than 1, marking that no further shops
     * are expected.
     */
    private boolean isMore = true;
    /**
     * Static, so every instance shares it; handleMsg decrements it each time a shop reply has a
     * code other than 1.
     */
    public static int MSG_MORE = 1;
    /**
     * Holds every successful page of shops. Entries are only appended and never cleared, so a
     * repeated reply adds the same shops again.
     */
    private List<ShopData.ShopBean> shopList = new ArrayList<>();



    private ViewPager viewPager;
    private CouponTypePagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    private ImageView searchImage;
    private List<Fragment> fragmentList;
    private List<String> tabIndicators;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fasted_shop);
        // The type reply does not touch listView, but the shop reply does, so initView has to run
        // before getTypeListData sends request 63.
        getShopType();
        initView();
        setupListView();
        getTypeListData(1);
        initOnRefresh();

    }

    private void initView() {

        listView = (ListView) findViewById(R.id.fasted_listView);

    }



    private void getShopType() {
        HttpClient.sendRequest(62, new HttpParams(), this);
    }
   /**
    * Asks for shops of goods type 1. The offset is sent as the index parameter, and onCreate
    * passes 1.
    */
   private void getTypeListData(int offset) {
       HttpParams params = new HttpParams();
       params.add("gtid", 1);
       params.add("index", offset);
       HttpClient.sendRequest(63,  params, this);
   }

    private void initOnRefresh() {
    }

   private void setupListView() {
    }

    /**
     * Dispatches on the request code given to HttpClient.sendRequest: 63 is cast to ShopData and
     * 62 to ShopTypeData. A null body is dropped before either cast.
     */
    @Override
    public void handleMsg(int what, BaseData baseData) {
        if(baseData == null){
            return;
        }
        if(what == 63) {
            shopData = (ShopData) baseData;
            if (shopData.code == 1) {
                shopList.addAll(shopData.getData());
                // Each successful page builds a new adapter over the whole accumulated shopList,
                // and that adapter replaces the previous one on the list view.
                adapter = new ShopAdapter(shopList, FastedShopTextActivity.this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                isMore = false;
                MSG_MORE--;
            }
        }
        if(what == 62){
            ShopTypeData typeData = (ShopTypeData)baseData;
            if(typeData.code == 1) {
                initFragmentTab(typeData);
            }
        }

    }

    /**
     * Walks the type list once, adding each type name to tabIndicators and a FastedShopFragment
     * built from the same name and gtid to fragmentList. Index i of both lists therefore describes
     * the same type. Both lists are recreated on every call.
     */
    private void initFragmentTab(ShopTypeData shopTypeData) {
        fragmentList = new ArrayList<Fragment>();
        tabIndicators = new ArrayList<String>();
        for(int i =0; i<shopTypeData.getData().size(); i++) {
            String typeName = shopTypeData.getData().get(i).getGtname();
            int curGtid = shopTypeData.getData().get(i).getGtid();
            tabIndicators.add(typeName);
            fragmentList.add(FastedShopFragment.newInstance(typeName,curGtid));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search image id is handled; clicks from any other view do nothing.
        switch (view.getId()){
            case R.id.shop_search_image:
                toSearch();
                break;



        }
    }
    private void toSearch() {
        Intent intent = new Intent();
        intent.setClass(FastedShopTextActivity.this, ShopSearchActivity.class);
        startActivity(intent);
    }

    private void toShopCar() {
        Intent intent = new Intent();
        intent.setClass(FastedShopTextActivity.this, ShopCarActivity.class);
        startActivity(intent);
    }

}
