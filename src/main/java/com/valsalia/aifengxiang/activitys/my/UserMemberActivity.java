/*
 * Shows the user's membership state and leads to the membership payment screen. Each time the
 * screen resumes, it asks the server for the member record of the stored user id. handleMsg
 * receives the reply and, on success, marks the cached user data as a member and fills in the
 * expiry and renew texts. Tapping the member row opens the payment screen for a result, and a
 * successful result closes this screen.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.UserMemberData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

public class UserMemberActivity extends BaseActivity implements View.OnClickListener, HttpListener {

    private LinearLayout memberLayout;
    private TextView timeText;
    private TextView memberText;
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_member);
        initView();

    }

    private void initView(){
        memberLayout = (LinearLayout) findViewById(R.id.member_layout);
        timeText = (TextView) findViewById(R.id.member_time);
        memberText = (TextView) findViewById(R.id.member_text);
        infoText = (TextView) findViewById(R.id.member_info_text);

        memberLayout.setOnClickListener(this);
    }

    /**
     * Called only after a successful reply. It makes the expiry line visible, writes "valid until"
     * followed by the response's data field, switches the row text to "renew now" and shows the
     * congratulation text.
     */
    private void initViewData(UserMemberData userMemberData){
        timeText.setVisibility(View.VISIBLE);
        timeText.setText("有效期至" + userMemberData.data);
        memberText.setText("立即续费");
        infoText.setText("恭喜您！"+"已成为闪送会员！");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the state every time the user comes
        // back, for instance from the payment screen.
        memberInfo();
    }

    private void memberInfo(){
        int userId = mPrefHelper.readInt("userId");
        HttpParams httpParams = new HttpParams();
        httpParams.add("uid",userId);
        // Request id 90 is the value handleMsg matches to recognise this reply.
        HttpClient.sendRequest(90,httpParams,this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.member_layout:
                //立即续费
                toMember();
                break;
        }
    }

    /**
     * 去购买会员界面
     */
    private void toMember(){
        Intent intent = new Intent();
        intent.setClass(UserMemberActivity.this,MemberPaymentActivity.class);
        startActivityForResult(intent, 113);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void handleMsg(int what, BaseData resp) {
        if (resp == null) {
            return;
        }
        if (what == 90){
            UserMemberData userMemberData = (UserMemberData) resp;
            // Only code 1 counts as success; other codes leave the screen and the cached user data
            // unchanged.
            if (userMemberData.code == 1) {
                // The user object is read from shared storage, its uflash flag set to 1 and
                // written back, so later reads of userData see the change.
                UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
                userData.getData().setUflash(1);
                mPrefHelper.setObjectToShare(userData, "userData");
                initViewData(userMemberData);
            }
        }
    }
}
