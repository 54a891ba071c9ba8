package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * Adds nothing to BaseActivity and sets no content view.
 */
public class PersonInfoActivity extends BaseActivity {
}
