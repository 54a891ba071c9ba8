/*
 * Lets the user withdraw an amount from their balance to a bound Alipay account. The balance is
 * read from preferences once at creation. The bound account is reloaded from the cached user data
 * on every resume, so an account bound on the account screen shows up on return. The submit button
 * validates the typed amount and sends a request with id 46. handleMsg opens the withdrawal detail
 * screen when the reply's code is 1 and otherwise shows the server's message.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.myincome.WithdrawalDetailActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.WithdrawalData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

/**
 * 发起提现界面
 */

public class WithdrawalActivity extends BaseActivity implements View.OnClickListener,HttpListener {

    private TextView cashText;
    private TextView cancleText;
    private EditText withdrawalEdit;
    private RelativeLayout boundAlipay;
    private LinearLayout next;
    private TextView allWithdrawalText;
    private TextView aliPayText;
    /**
     * Balance text stored under the cash key; read once in initView and also used to fill the
     * amount field.
     */
    private String cash;
    /**
     * Bound Alipay account; it stays null until the cached user data holds a non-empty one, and
     * submit treats null or empty as unbound.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so an account bound meanwhile replaces the shown
        // one.
        initViewData();
    }

    private void initView(){
        cash = mPrefHelper.read("cash");
        cashText = (TextView) findViewById(R.id.cash_text);
        cancleText = (TextView) findViewById(R.id.cancle_withdrawal);
        withdrawalEdit = (EditText) findViewById(R.id.withdrawal_edit);
        boundAlipay = (RelativeLayout) findViewById(R.id.bound_alipay_layout);
        next = (LinearLayout) findViewById(R.id.withdrawal_next);
        allWithdrawalText = (TextView) findViewById(R.id.withdrawal_all);
        aliPayText = (TextView) findViewById(R.id.alipay_account);

        cancleText.setOnClickListener(this);
        boundAlipay.setOnClickListener(this);
        next.setOnClickListener(this);
        allWithdrawalText.setOnClickListener(this);
    }

    private void initViewData(){
        //账户余额
        cashText.setText(""+cash);
        //初始化支付宝账户
        UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
        if (!StringUtil.isEmpty(userData.getData().getUalipay())){
            account = userData.getData().getUalipay();
            aliPayText.setText(account);
        }
    }

    /**
     * Checks run in order: a bound account, a numeric amount, an amount no larger than the
     * balance (when the income tab has stored one), and an amount of at least 50. Only when all
     * of them pass is the request sent.
     * Example: with a balance of 80, an amount of 30 fails the minimum and 60 is sent.
     */
    private void submit(){
        if(StringUtil.isEmpty(account)){
            ToastUtil.makeText(this, "请绑定支付宝！", Toast.LENGTH_SHORT).show();
        }else if (!withdrawalEdit.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastUtil.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
        }else if(!StringUtil.isEmpty(cash) && Double.parseDouble(cash) < Double.parseDouble(withdrawalEdit.getText().toString())){
            ToastUtil.makeText(this, "佣金不足！", Toast.LENGTH_SHORT).show();
        }else if(Double.parseDouble(withdrawalEdit.getText().toString()) < 50){
            ToastUtil.makeText(this, "佣金不足！", Toast.LENGTH_SHORT).show();
        }else
            withdrawal();
    }

    private void withdrawal(){
        int userId = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid",userId);
        params.add("account",account);
        params.add("cash",withdrawalEdit.getText().toString());
        // The amount is sent as the raw typed text, such as 60., not as the parsed number.
        HttpClient.sendRequest(46,null,params,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancle_withdrawal:
                finish();
                break;

            case R.id.bound_alipay_layout:
                boundAlipay();
                break;

            case R.id.withdrawal_next:
                submit();
                break;

            case R.id.withdrawal_all:
                // Copies the whole stored balance into the amount field; submit then applies the
                // same checks as for a typed amount.
                withdrawalEdit.setText(""+cash);
                break;
        }
    }

    /**
     * 绑定支付宝
     */
    private void boundAlipay(){
        Intent intent = new Intent();
        intent.setClass(WithdrawalActivity.this,BoundAlipayActivity.class);
        startActivity(intent);
    }

    private void withdrawalDetail(){
        Intent intent = new Intent();
        intent.setClass(WithdrawalActivity.this,WithdrawalDetailActivity.class);
        startActivity(intent);

    }


    @Override
    public void handleMsg(int what, BaseData resp) {
        if (resp == null) {
            return;
        }
        if (what == 46) {
            WithdrawalData withdrawalData = (WithdrawalData) resp;
            // Code 1 opens the detail screen without closing this one; any other code shows the
            // server's message as a toast.
            if (withdrawalData.code == 1){
                withdrawalDetail();
            } else {
                ToastUtil.makeText(WithdrawalActivity.this, withdrawalData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
