package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * 待收货状态的订单界面
 */
public class DeliveryActivity extends BaseActivity {
}
