/*
 * Edits the user's profile: on open it fills the form from the UserData cached in preferences
 * under "userData", and the save button sends request 33 with the user id and the current form
 * values. Any reply's message is shown as a toast; when the code is 1 the returned UserData
 * replaces the cached copy and the page closes. Sex travels as the strings "1" and "2".
 */
package com.valsalia.aifengxiang.activitys.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;

/**
 * 个人信息：姓名、性别（1男 2女）、年龄、职业
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, HttpListener {
    private EditText nameEdit;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private EditText ageEdit;
    private EditText professionEdit;
    private TextView saveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // initView must run first, since initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        nameEdit = (EditText) findViewById(R.id.person_name_edit);
        manRadio = (RadioButton) findViewById(R.id.person_sex_man);
        womanRadio = (RadioButton) findViewById(R.id.person_sex_woman);
        ageEdit = (EditText) findViewById(R.id.person_age_edit);
        professionEdit = (EditText) findViewById(R.id.person_profession_edit);
        saveText = (TextView) findViewById(R.id.person_save_text);
        saveText.setOnClickListener(this);
    }

    /**
     * 显示本地存储的用户信息
     */
    private void initData() {
        UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
        if (userData != null) {
            nameEdit.setText(userData.getData().getUname());
            // Each radio is set from its own comparison, so a value other than "1" or "2", or
            // null, leaves both unchecked; calling equals on the literal avoids a
            // NullPointerException for a null sex.
            manRadio.setChecked("1".equals(userData.getData().getUsex()));
            womanRadio.setChecked("2".equals(userData.getData().getUsex()));
            ageEdit.setText(userData.getData().getUage());
            professionEdit.setText(userData.getData().getUprofession());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_save_text://保存
                save();
                break;
        }
    }

    private void save() {
        HttpParams params = new HttpParams();
        params.add("uid", mPrefHelper.readInt("userId"));
        params.add("uname", nameEdit.getText().toString());
        // Man checked sends "1", woman checked sends "2", and neither checked sends an empty
        // string.
        params.add("usex", manRadio.isChecked() ? "1" : womanRadio.isChecked() ? "2" : "");
        params.add("uage", ageEdit.getText().toString());
        params.add("uprofession", professionEdit.getText().toString());
        HttpClient.sendRequest(33, params, this);
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {
            return;
        }
        if (what == 33) {
            UserData userData = (UserData) data;
            ToastUtil.makeText(this, userData.getMessage(), Toast.LENGTH_SHORT).show();
            // Only code 1 counts as success; otherwise the page stays open with the form as typed.
            if (userData.code == 1) {
                mPrefHelper.setObjectToShare(userData, "userData");
                finish();
            }
        }
    }
}
