/*
 * Dialog with no title bar whose whole content is one indeterminate ProgressBar.
 */
package com.valsalia.aifengxiang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：只有一个转圈的进度条，点外面不关闭。
 */
public class ProgressLoadDialog extends Dialog {

    public ProgressLoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        // A tap outside does not dismiss it. The back key still cancels, because cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }
}
