package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * Empty subclass; all behaviour comes from BaseActivity.
 */
public class WalletActivity extends BaseActivity{

}
