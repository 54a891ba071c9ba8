/*
 * Shows a single text field with a confirm button. Confirming with empty input shows a warning
 * toast and keeps the screen open, while any other input shows a success toast and finishes the
 * activity.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

public class OfflineCustomerActivity extends BaseActivity
    implements View.OnClickListener{
    private TextView textView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_customer);
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.offline_edit);
        textView = (TextView) findViewById(R.id.confirm_offline);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so the switch handles a single
        // id.
        switch (v.getId()) {
            case R.id.confirm_offline :
                confirm();
                break;
        }
    }

    private void confirm() {
        // StringUtil.isEmpty decides emptiness, and the text is read at the moment of the click.
        if (StringUtil.isEmpty(editText.getText().toString())) {
            ToastUtil.makeText(this,"不能输入为空！",Toast.LENGTH_SHORT).show();
        } else {
            ToastUtil.makeText(this,"您的意见已经提交成功！",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
