package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * 点评界面
 */
public class EvaluationActivity extends BaseActivity {
}
