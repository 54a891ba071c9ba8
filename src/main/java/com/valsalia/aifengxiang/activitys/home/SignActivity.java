package com.valsalia.aifengxiang.activitys.home;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * 签到有礼
 */
public class SignActivity extends BaseActivity {
}
