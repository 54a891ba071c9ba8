/*
 * Manages the user's delivery addresses and lets the caller pick one. Every onResume requests the
 * list (request 57), so the screen refreshes after returning from the add or edit screen. A row
 * tap sends the chosen address back as the result. The adapter's edit, delete and set-default
 * callbacks either open AddAddressAcitivity or send request 60 or 61. Each delete or set-default
 * reply triggers a new list request and a toast of the server's message.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.GoodsAdressAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.GoodsAddressData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;

import java.io.Serializable;

/**
 * 物流地址界面
 */
public class GoodsAddressActivity extends BaseActivity implements View.OnClickListener, HttpListener,GoodsAdressAdapter.ModifyAddressInterface {
    private LinearLayout addAddressLayout;//添加地址
    private ListView listView; //地址列表
    private GoodsAdressAdapter adapter;//适配器
    /**
     * Replaced on every list reply; the row-click listener reads positions from it, while modify,
     * delete and defaultAdr read from the adapter.
     */
    private GoodsAddressData addressData;//当前界面的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_address);
        inintView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate covers the first display and every return from
        // AddAddressAcitivity, so edits need no result handling.
        getListData();
    }

    private void inintView() {
        addAddressLayout = (LinearLayout) findViewById(R.id.add_address_layout);
        listView = (ListView) findViewById(R.id.goods_list);
        listView.setOnItemClickListener(mOnitemListener);
        addAddressLayout.setOnClickListener(this);
    }

    /**
     * 请求获取地址列表数据
     */
    private void getListData() {
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", uid);
        HttpClient.sendRequest(57, params, this);
    }

    /**
     * 删除收货地址
     *
     * @param uaid
     */
    private void deleteAddress(int uaid) {
        HttpParams params = new HttpParams();
        params.add("uaid", uaid);
        HttpClient.sendRequest(60, params, this);
    }

    /**
     * 设置默认收货地址
     *
     * @param uaid
     */
    private void defaultAddress(int uaid) {
        HttpParams params = new HttpParams();
        // Unlike delete, setting a default also sends the user id read from preferences.
        params.add("uid", mPrefHelper.readInt("userId"));
        params.add("uaid", uaid);
        HttpClient.sendRequest(61, params, this);
    }
    //点击地址,将其回传给上个界面
    private AdapterView.OnItemClickListener mOnitemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The bean is cast to Serializable to go into the intent; the caller reads it back
            // under "addressData".
            intent.putExtra("addressData", (Serializable) addressData.getData().get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the add screen without a "goodsAddressBean" extra, unlike modify, which passes
            // the address being edited.
            case R.id.add_address_layout:
                Intent intent = new Intent();
                intent.setClass(this, AddAddressAcitivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {//请求超时和异常
            return;
        }
        switch (what) {
            case 57:
                addressData = (GoodsAddressData) data;
                // When the code is not 1, the previous adapter stays on screen even though
                // addressData has been replaced.
                if (addressData.code == 1) {
                    adapter = new GoodsAdressAdapter(addressData.getData(), this);
                    listView.setAdapter(adapter);
                    adapter.setModifyAddressInterface(this);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 60:
                UserCodeData codeData = (UserCodeData) data;
                // The list is refetched whatever code comes back, and the toast shows the server's
                // message, so success and failure both get feedback.
                getListData();
                ToastUtil.makeText(this, codeData.message, Toast.LENGTH_SHORT).show();
                break;
            case 61:
                UserCodeData defaultCodeData = (UserCodeData) data;
                getListData();
                ToastUtil.makeText(this, defaultCodeData.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Called by the adapter with a row position; the bean goes in as "goodsAddressBean" so
     * AddAddressAcitivity receives the existing address.
     */
    @Override
    public void modify(int pos) {
        GoodsAddressData.GoodsAddressBean addressBean = (GoodsAddressData.GoodsAddressBean) adapter.getItem(pos);
        Intent intent = new Intent();
        intent.setClass(this, AddAddressAcitivity.class);
        intent.putExtra("goodsAddressBean", addressBean);
        startActivity(intent);
    }

    @Override
    public void delete(int pos) {
        // Only the uaid is sent; the list on screen changes only when the follow-up list request
        // returns.
        GoodsAddressData.GoodsAddressBean addressBean = (GoodsAddressData.GoodsAddressBean) adapter.getItem(pos);
        deleteAddress(addressBean.getUaid());
    }

    @Override
    public void defaultAdr(int pos) {
        GoodsAddressData.GoodsAddressBean addressBean = (GoodsAddressData.GoodsAddressBean) adapter.getItem(pos);
        defaultAddress(addressBean.getUaid());
    }
}
