/*
 * Declares an empty FragmentActivity subclass with no layout, members or behaviour of its own.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.support.v4.app.FragmentActivity;

public class TestOrderActivity extends FragmentActivity {

}
