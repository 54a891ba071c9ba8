package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * 商品界面
 */
public class GoodsActivity extends BaseActivity {
}
