/*
 * Order confirmation screen for the items passed in through the fastedSubmitData intent extra.
 * onCreate reads that extra, totals the quantity and price locally, lists the items through
 * FastedSubmitAdapter and asks the server for the user's address with request 69. Either that
 * reply or an address picked in GoodsAddressActivity fills addressId and the address views, and
 * the visibility of addLayout shows whether an address is still missing. Confirming sends request
 * 82 with item ids, counts, total and message. A successful reply opens PaymentActivity with the
 * returned order number and the local total.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.fastedShop.adapter.FastedSubmitAdapter;
import com.valsalia.aifengxiang.activitys.my.GoodsAddressActivity;
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.valsalia.aifengxiang.data.FastedSubmitData;
import com.valsalia.aifengxiang.data.GoodsAddressData;
import com.valsalia.aifengxiang.data.ShopAddressData;
import com.valsalia.aifengxiang.data.UserReceiveData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.MyListView;

import java.math.BigDecimal;

public class FastedSubmitActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private RelativeLayout userLayout;
    //收货人
    private TextView nameText;
    //收货地址
    private TextView addressText;
    private TextView phoneText;
    private MyListView listView;
    private TextView numberText;
    //商品小计
    private TextView priceText;
    private TextView totalText;
    //提交订单
    private TextView confirmText;
    private RelativeLayout addLayout;
    /**
     * The items of this order, read once in onCreate. initViewData, initGoodsData and submit all
     * read its data list without a null check.
     */
    private FastedSubmitData fastedSubmitData;

    private FastedSubmitAdapter adapter;
    /**
     * Address id sent as uaid. It comes from the request 69 reply or from an address picked in
     * GoodsAddressActivity, whichever arrives last.
     */
    private int addressId;
    /**
     * count and totalPrice are computed once in initViewData from the intent data. totalPrice is
     * also sent as foprice and handed to PaymentActivity.
     */
    private int count;
    private double totalPrice;
    /**
     * fid and fcount are comma-joined item ids and counts, rebuilt from empty on every submit.
     */
    private String fid = "";
    private String fcount = "";
    private EditText messageEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra has to be read before initViewData and initGoodsData, because both read
        // fastedSubmitData.
        fastedSubmitData = (FastedSubmitData) getIntent().getSerializableExtra("fastedSubmitData");
        setContentView(R.layout.activity_shop_submit);
        initView();
        initViewData();
        initGoodsData();
        getAddress();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView(){
        nameText = (TextView) findViewById(R.id.submit_name);
        addressText = (TextView)findViewById(R.id.submit_address);
        phoneText = (TextView)findViewById(R.id.submit_phone);
        userLayout = (RelativeLayout) findViewById(R.id.submit_info_lyaout);
        listView = (MyListView) findViewById(R.id.submit_listview);
        messageEdit = (EditText) findViewById(R.id.message_edit);
        numberText = (TextView)findViewById(R.id.submit_num);
        priceText = (TextView)findViewById(R.id.submit_price);
        totalText = (TextView)findViewById(R.id.submit_totoal_price);
        addLayout = (RelativeLayout) findViewById(R.id.submit_add_layout);
        confirmText = (TextView) findViewById(R.id.confirm_text);

        userLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    private void initGoodsData() {
        adapter = new FastedSubmitAdapter(fastedSubmitData.getData(), FastedSubmitActivity.this);
        listView.setAdapter(adapter);
    }



    /**
     * Sums each item's count, and count times fpreprice. For example, 2 items at 12.5 and 1 at 3
     * give count 3 and total 28.0.
     */
    private void initViewData() {
        totalPrice = 0;
        count = 0;
        for(int i=0; i<fastedSubmitData.getData().size(); i++){
            FastedData.FastedBean fastedBean = fastedSubmitData.getData().get(i);
            count += fastedBean.getCount();
            totalPrice += fastedBean.getCount() * fastedBean.getFpreprice();
        }
        // Rounds the double sum half-up to two decimals, so floating error such as
        // 0.30000000000000004 is shown as 0.3.
        totalPrice = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        numberText.setText("共" + count +"件商品");
        priceText.setText("小计：  ¥" + totalPrice);
        totalText.setText("¥" + totalPrice);
    }

    /**
     * Sends request 69 using the userId stored in preferences; handleMsg handles the reply.
     */
    private void getAddress() {
        HttpParams httpParams = new HttpParams();
        httpParams.add("uid", mPrefHelper.readInt("userId"));
        HttpClient.sendRequest(69, httpParams, this);
    }
    /**
     * Shows the address from the request 69 reply and keeps its uaid. The displayed address joins
     * province, city and detail with no separator.
     */
    private void initViewData(ShopAddressData shopAddressData) {
        addressId = shopAddressData.getData().getUaid();
        nameText.setText("收货人：" + shopAddressData.getData().getUaname());
        String address = shopAddressData.getData().getUaprovince() + shopAddressData.getData().getUacity() + shopAddressData.getData().getUadetail();
        phoneText.setText(shopAddressData.getData().getUaphone());
        addressText.setText("收货地址：" + address);
    }
    /**
     * Does the same display as the ShopAddressData overload, but for the address bean that
     * GoodsAddressActivity returns.
     */
    private void initData(GoodsAddressData.GoodsAddressBean goodsAddressData) {
        addressId = goodsAddressData.getUaid();
        nameText.setText("收货人：" + goodsAddressData.getUaname());
        String address = goodsAddressData.getUaprovince() + goodsAddressData.getUacity() + goodsAddressData.getUadetail();
        phoneText.setText(goodsAddressData.getUaphone());
        addressText.setText("收货地址：" + address);
    }

    @Override
    public void onClick(View v) {
        // Both the filled address block and the add-address block open the address picker.
        switch (v.getId()) {
            case R.id.submit_info_lyaout:
                addAddress();
                break;
            case R.id.submit_add_layout:
                addAddress();
                break;
            case R.id.confirm_text:
                submitInfo();
                break;
        }
    }

    private void submitInfo() {
        // handleMsg shows addLayout when request 69 finds no address, and both address paths hide
        // it. Its visibility is therefore the check that addressId holds a loaded address.
        if(addLayout.getVisibility() == View.VISIBLE) {
            ToastUtil.makeText(FastedSubmitActivity.this, "请添加地址！", Toast.LENGTH_SHORT).show();
        }else {
            submit();
        }
    }
    /**
     * Starts GoodsAddressActivity with request code 110; the chosen address comes back through
     * onActivityResult.
     */
    private void addAddress() {
        Intent intent = new Intent();
        intent.setClass(FastedSubmitActivity.this, GoodsAddressActivity.class);
        startActivityForResult(intent, 110);
    }


    /**
     * Request 69 switches between the address block and the add-address prompt, depending on the
     * reply code. Request 82 is the order submission. On success it passes payment type 6, the
     * local totalPrice and the returned foorder; on failure it shows the server message.
     */
    @Override
    public void handleMsg(int what, BaseData baseData) {
        if(baseData == null) {
            return;
        }
        if(what == 69) {
            ShopAddressData result = (ShopAddressData)baseData;
            if(result.code == 1) {
                userLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                initViewData(result);
            }else {
                userLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
            }
        }else if(what == 82) {
            UserReceiveData userReceiveData = (UserReceiveData)baseData;
            if(userReceiveData.code == 1) {
                Intent intent = new Intent();
                intent.putExtra("type", 6);
                intent.putExtra("price", totalPrice);
                intent.putExtra("order", userReceiveData.getData().getFoorder());
                intent.setClass(FastedSubmitActivity.this, PaymentActivity.class);
                startActivity(intent);
            }else {
                ToastUtil.makeText(FastedSubmitActivity.this, userReceiveData.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. Any OK result must therefore carry an
        // addressData extra holding a GoodsAddressBean.
        if(resultCode == Activity.RESULT_OK) {
            GoodsAddressData.GoodsAddressBean addressBean = (GoodsAddressData.GoodsAddressBean)data.getSerializableExtra("addressData");
            userLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            initData(addressBean);

        }
    }

    /**
     * Appends a comma after every id and count, then cuts at the last comma. For ids 5 and 9 with
     * counts 2 and 1, this gives fid "5,9" and fonum "2,1". An empty item list leaves no comma, so
     * lastIndexOf returns -1 and substring throws.
     */
    private void submit() {
        fid = "";
        fcount = "";
        for(int i=0; i<fastedSubmitData.getData().size(); i++){
            fid = fid + fastedSubmitData.getData().get(i).getFid() +",";
            fcount = fcount + fastedSubmitData.getData().get(i).getCount() +",";
        }
        int uid = mPrefHelper.readInt("userId");
        String fmessage  = messageEdit.getText().toString();
        int index = fid.lastIndexOf(",");
        fid = fid.substring(0, index);
        int num = fcount.lastIndexOf(",");
        fcount = fcount.substring(0, num);
        HttpParams httpParams = new HttpParams();
        httpParams.add("uid", uid);
        httpParams.add("uaid", addressId);
        httpParams.add("fid", fid);
        httpParams.add("fonum", fcount);
        httpParams.add("foprice", totalPrice);
        httpParams.add("fowords", fmessage);
        HttpClient.sendRequest(82, null, httpParams, this);
    }
}
