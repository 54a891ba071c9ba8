package com.valsalia.aifengxiang.activitys.my;

import com.valsalia.aifengxiang.BaseActivity;

/**
 * 消息提醒
 */

public class MessagePromptActivity extends BaseActivity {
}
