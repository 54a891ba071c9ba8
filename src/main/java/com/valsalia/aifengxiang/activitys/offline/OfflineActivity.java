/*
 * Builds one tab per offline category returned by request 19. onCreate sends the request and binds
 * the TabLayout and ViewPager. When handleMsg gets a reply with code 1, it creates an
 * OfflineFragment and a tab title from each entry and joins them through a CouponTypePagerAdapter.
 * initFragmentTab relies on the viewPager and tabLayout fields that initView sets.
 */
package com.valsalia.aifengxiang.activitys.offline;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.adapter.CouponTypePagerAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.OfflineTypeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class OfflineActivity extends BaseActivity implements HttpListener {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private CouponTypePagerAdapter adapter;
	private List<Fragment> fragmentList;
	private List<String> tabIndicators;

	public OfflineActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		getCouponType();
		initView();
	}

	private void initView() {
		tabLayout = (TabLayout) findViewById(R.id.coupon_tablayout);
		viewPager = (ViewPager) findViewById(R.id.coupon_viewpager);

		// Scrollable mode lets a long list of categories scroll sideways rather than squeeze into
		// the width.
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
	}

	private void getCouponType() {
		HttpClient.sendRequest(19, new HttpParams(), this);
	}

	/**
	 * Both lists are filled in the reply's order, so index i of each list belongs to entry i. For
	 * example, two entries give two tabs, and tab 0 shows the first entry's omname with a fragment
	 * for its omid. An empty reply list gives an empty pager.
	 */
	private void initFragmentTab(OfflineTypeData data) {
		fragmentList = new ArrayList<>();
		tabIndicators = new ArrayList<>();
		for (int i = 0; i < data.getData().size(); i++) {
			String tabIndicator = data.getData().get(i).getOmname();
			int omId = data.getData().get(i).getOmid();
			tabIndicators.add(tabIndicator);
			OfflineFragment offlineFragment = OfflineFragment.newInstance(tabIndicator, omId);
			fragmentList.add(offlineFragment);
		}
		// The platform getFragmentManager matches the android.app.Fragment instances in
		// fragmentList.
		adapter = new CouponTypePagerAdapter(getFragmentManager(), fragmentList, tabIndicators);
		viewPager.setAdapter(adapter);
		// setupWithViewPager creates the tabs from the pager's pages and keeps the selection of
		// tabs and pages in step.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void handleMsg(int requestCode, BaseData baseData) {
		if (baseData == null) {
			return;
		}

		switch (requestCode) {
				case 19:
					OfflineTypeData data = (OfflineTypeData) baseData;
					// Only code 1 builds the tabs; any other code leaves the pager without an
					// adapter.
					if (data.code == 1) {
						initFragmentTab(data);
					}
					break;
		}
	}
}
