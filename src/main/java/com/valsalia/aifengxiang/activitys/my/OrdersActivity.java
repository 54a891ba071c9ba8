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

/****
 *  我的订单
 *
 */
public class OrdersActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CouponsViewpagerAdapter adapter;
    private List<Fragment> flist;
    /**
     * Parallel to orderTypes. Tab i shows lable[i] and queries order type orderTypes[i], for
     * example the first tab uses type 5. Both arrays must stay the same length.
     */
    private String[] lable = {"全部", "待付款", "待发货", "待收货", "待评价", "已完成", "退款/售后"};
    private int[] orderTypes = {5, 0, 1, 2, 3, 4, 6};
    /**
     * Public so OrderFragment can read "userId" from it.
     */
    public PrefHelper prefHelper;
    /**
     * The tab the screen opens on. Every fragment receives the "id" extra as "curTab", so the
     * opening tab loads by itself and the others load when selected.
     */
    private int tabPos = 0;         // 初始化默认显示第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        prefHelper = mPrefHelper;
        initView();
        initFragmentTab();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.order_tablayout);
        viewPager = (ViewPager) findViewById(R.id.order_viewpager);
    }

    private void initFragmentTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        flist = new ArrayList<>();
        for (int i = 0; i < lable.length; i++) {
            flist.add(OrderFragment.newInstance(orderTypes[i], getIntent().getIntExtra("id", 0)));
            ((OrderFragment) flist.get(i)).setTabPos(i);

        }
        adapter = new CouponsViewpagerAdapter(getFragmentManager(), flist, lable);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A nonzero "id" extra selects the starting tab. A missing extra or 0 keeps the first tab.
        if (getIntent().getIntExtra("id", 0) != 0) {
            tabPos = getIntent().getIntExtra("id", 0);
        }
        viewPager.setCurrentItem(tabPos);
        // The listener is added after setCurrentItem, so the initial selection does not trigger
        // onPageSelected.
        viewPager.addOnPageChangeListener(mOnpageListener);
    }

    private ViewPager.OnPageChangeListener mOnpageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Selecting a tab asks its fragment to load page 1.
        @Override
        public void onPageSelected(int position) {
            ((OrderFragment) adapter.getItem(position)).sendMessage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
