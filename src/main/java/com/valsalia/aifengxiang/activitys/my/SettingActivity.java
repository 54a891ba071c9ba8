/*
 * Settings menu whose rows open other screens. Four rows share one onClick that only picks the
 * target activity class. The message row opens a full-screen popup whose radio buttons mirror and
 * update the "message_flag" boolean in preferences. Choosing on saves true at once; choosing off
 * closes the popup and saves false only when the confirmation dialog's positive button is pressed.
 * The logout row clears the stored user data and opens LoginActivity.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.view.AxfCommonDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout personInfoLayout,accountLayout,addressLayout,
    messageLayout,aboutLayout;
    private LinearLayout loginOutLayout;
    private PopupWindow popupWindow;
    /**
     * Null until showSingleChoicePopu first builds the popup, and replaced each time the popup is
     * rebuilt.
     */
    private RadioButton cancle,confirm;
    /**
     * A copy re-read from preferences before use; choices are written straight to preferences, not
     * back to this field.
     */
    private boolean  messageFlag;
    private static final String MESSAGE_FLAG = "message_flag";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView(){
        personInfoLayout = (RelativeLayout) findViewById(R.id.person_info_set_layout);
        accountLayout = (RelativeLayout) findViewById(R.id.account_safe);
        addressLayout = (RelativeLayout) findViewById(R.id.goods_address);
        messageLayout = (RelativeLayout) findViewById(R.id.message_prompt);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_our_layout);
        loginOutLayout = (LinearLayout) findViewById(R.id.login_out_layout);
        personInfoLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        // The message and logout rows get their own listeners, because onClick's switch only sets
        // targets for the four navigation rows.
        messageLayout.setOnClickListener(mOnclickLinster);
        aboutLayout.setOnClickListener(this);
        loginOutLayout.setOnClickListener(outOnclickLinster);
    }
    private View.OnClickListener mOnclickLinster = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSingleChoicePopu();
        }
    };
    private View.OnClickListener outOnclickLinster = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the stored login, then opens LoginActivity without finishing this screen.
            mPrefHelper.save("userId", 0);
            mPrefHelper.save("imageUrl", "");
            mPrefHelper.setObjectToShare(null, "userData");
            Intent intent = new Intent();
            intent.setClass(SettingActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    };
    private void initViewData(){
        // Uses the popup's radio buttons, so it only works after showSingleChoicePopu has assigned
        // cancle and confirm.
        messageFlag = mPrefHelper.readBoolean(MESSAGE_FLAG);
        if(messageFlag){
            confirm.setChecked(true);
            cancle.setChecked(false);
        }else{
            confirm.setChecked(false);
            cancle.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case only sets the target class; the single startActivity after the switch launches
        // it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.person_info_set_layout://个人信息设置
                intent.setClass(this,PersonInfoActivity.class);
                break;
            case R.id.account_safe://账户与安全
                intent.setClass(this,AccountSafeActivity.class);
                break;
            case R.id.goods_address://买家地址
                intent.setClass(this,GoodsAddressActivity.class);
                break;
            case R.id.about_our_layout://关于我们
                intent.setClass(this,AboutActivity.class);
                break;
        }
        startActivity(intent);
    }
    public void  showSingleChoicePopu(){
        // A new popup view and window are built on every tap, replacing the previous fields.
        View popView = LayoutInflater.from(this).inflate(R.layout.popuwindow_message_promat,null);
        RadioGroup radioGroup = (RadioGroup) popView.findViewById(R.id.radio_group);
        cancle = (RadioButton) popView.findViewById(R.id.cancle_radio);
        confirm = (RadioButton) popView.findViewById(R.id.comfirm_radio);
        TextView textView = (TextView) popView.findViewById(R.id.message_text);
        // The buttons are checked before the listener is attached below, so this initial
        // setChecked does not trigger a save or a dismiss.
        messageFlag = mPrefHelper.readBoolean(MESSAGE_FLAG);
        if(messageFlag){
            confirm.setChecked(true);
            cancle.setChecked(false);
        }else{
            confirm.setChecked(false);
            cancle.setChecked(true);
        }
        radioGroup.setOnCheckedChangeListener(mOnCheckedListener);
        // Fills the screen with a fully transparent background.
        popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focusable, so the popup takes key input and a back press closes it.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // textView serves only as the anchor view; with full-screen size and Gravity.FILL the
        // popup covers the window.
        popupWindow.showAtLocation(textView, Gravity.FILL, 0, 0);
    }
    private RadioGroup.OnCheckedChangeListener mOnCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup view, int checkId) {
            // The popup closes before the dialog appears. If the dialog is dismissed by an outside
            // touch, false is never saved and the stored flag keeps its old value.
            if(checkId == cancle.getId()){//关闭
                popupWindow.dismiss();
                AxfCommonDialog dialog = new AxfCommonDialog(SettingActivity.this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setPositiveButton("确定", new AxfCommonDialog.DialogClickListener() {
                    @Override
                    public void onClick() {
                        mPrefHelper.save(MESSAGE_FLAG,false);
                    }
                });
                dialog.show();
            }else{
                popupWindow.dismiss();
                // Turning messages on takes effect immediately, with no confirmation.
                mPrefHelper.save(MESSAGE_FLAG,true);
            }
        }
    };
}
