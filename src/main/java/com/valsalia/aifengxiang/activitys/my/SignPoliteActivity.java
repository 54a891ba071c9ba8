package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * 签到有礼
 */
public class SignPoliteActivity extends BaseActivity {
}
