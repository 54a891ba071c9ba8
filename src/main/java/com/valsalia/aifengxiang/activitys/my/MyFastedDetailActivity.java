/*
 * Shows the flash items of one order, passed in the intent as the serializable "myFastedBean", and
 * lets the user confirm receipt. Only an order of type 1 gets the red, clickable submit button;
 * every other type shows gray "已收货" text with no listener. Submitting sends request 84 with the
 * order's foid. On success the button turns gray, RESULT_OK is set and the activity finishes, so
 * the caller can tell that the order changed.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.MyFastedOrderAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MyFastedData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;

public class MyFastedDetailActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private MyFastedData.MyFastedBean myFastedBean;
    private MyFastedOrderAdapter adapter;
    private ListView listView;
    private TextView submitText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fasted_detail);
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.fasted_list);
        submitText = (TextView) findViewById(R.id.submit_order);
    }

    private void initData() {
        // The extra must be present, because its flash list and type are read right away.
        myFastedBean = (MyFastedData.MyFastedBean) getIntent().getSerializableExtra("myFastedBean");
        adapter = new MyFastedOrderAdapter(myFastedBean.getFlash(),this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (myFastedBean.getType() == 1){
            submitText.setBackgroundResource(R.drawable.round_red_shape);
            submitText.setOnClickListener(this);
        }else {
            submitText.setBackgroundResource(R.drawable.round_text_gray);
            submitText.setText("已收货");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_order:
                submit();
                break;
        }
    }

    private void submit() {
        HttpParams params = new HttpParams();
        params.add("foid",myFastedBean.getFoid());
        HttpClient.sendRequest(84,params,this);

    }

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) return;
        if (what == 84){
            UserCodeData userCodeData = (UserCodeData) data;
            if (userCodeData.code == 1){
                submitText.setBackgroundResource(R.drawable.round_text_gray);
                submitText.setText("已收货");
                // The result intent carries no extras; the caller learns only that the result was
                // OK.
                setResult(RESULT_OK,new Intent());
                finish();
            }
            // The server's message is shown as a toast whether or not the code is 1.
            ToastUtil.makeText(this,userCodeData.message,Toast.LENGTH_SHORT).show();
        }
    }
}
