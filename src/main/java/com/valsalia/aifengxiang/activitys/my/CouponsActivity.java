/*
 * Lists the user's coupons in one of two modes chosen by the "type" extra. With type 1 the list
 * arrives in the launching intent, and tapping a row returns that coupon's price and id to the
 * caller. With any other value the list is requested from the server (request 85) and only
 * displayed, with no row listener set. The reply comes back through handleMsg, which either fills
 * the list or swaps it for the empty-state layout.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.UserCouponsAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserCoupnsData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

/**
 * 领取的优惠券
 */
public class CouponsActivity extends BaseActivity implements HttpListener {
    private LinearLayout emptyLayout;//为空显示
    private UserCoupnsData coupnsData;//优惠券数据
    private ListView listView;
    private UserCouponsAdapter adapter;
    /**
     * Read once in onCreate from the "type" extra, defaulting to 0; only 1 enables selection, so 0
     * or any other value means browse-only.
     */
    private int type;//区分在支付界面,还是单纯查看优惠券
    /**
     * 列表中存在dlid为4的优惠券时为true,随结果回传
     */
    private boolean couponFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initData, which branches on it.
        type = getIntent().getIntExtra("type", 0);
        setContentView(R.layout.activity_user_coupons);
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.coupons_list);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
    }

    private void initData() {
        if (type == 1) {
            // In selection mode the caller must supply a serialized UserCoupnsData under
            // "coupnsData"; no request is sent, so the empty layout is never shown in this mode.
            coupnsData = (UserCoupnsData) getIntent().getSerializableExtra("coupnsData");
            listView.setOnItemClickListener(mOnitemListener);
            adapter = new UserCouponsAdapter(coupnsData.getData(), this);
            listView.setAdapter(adapter);
        } else {
            getCoupons();
        }
    }

    /**
     * 获取优惠券
     */
    private void getCoupons() {
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        HttpClient.sendRequest(85, params, this);
    }

    /**
     * 设置回传信息
     *
     * @param pos
     */
    private void setBackInfo(int pos) {
        // Scans the whole list, not just the tapped row, so couponFlag ends true if any entry has
        // dlid 4; e.g. dlids 2, 4, 7 give true whichever row is tapped. Nothing here sets it back
        // to false.
        for (int i = 0; i < coupnsData.getData().size(); i++) {
            if (coupnsData.getData().get(i).getDlid() == 4) {
                couponFlag = true;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("price", coupnsData.getData().get(pos).getDlprice());
        intent.putExtra("id", coupnsData.getData().get(pos).getDlid());
        intent.putExtra("couponFlag", couponFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    private AdapterView.OnItemClickListener mOnitemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setBackInfo(position);
        }
    };

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null reply leaves the list exactly as it was.
        if (data == null) {//请求超时和异常
            return;
        }
        switch (what) {
            case 85:
                coupnsData = (UserCoupnsData) data;
                // Any code other than 1 hides the list and shows the empty layout, so a failed
                // query and an empty result look the same on screen.
                if (coupnsData.code == 1) {
                    adapter = new UserCouponsAdapter(coupnsData.getData(), this);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
