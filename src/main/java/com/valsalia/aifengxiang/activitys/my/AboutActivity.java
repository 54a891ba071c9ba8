/*
 * Shows the about screen: onCreate only inflates the activity_about layout after the BaseActivity
 * setup, with no further logic.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.os.Bundle;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
