/*
 * Reuses the dialog_common layout as a one-button info dialog: a fixed title and default
 * instructions, the cancel button hidden, and the OK button relabelled so it only dismisses.
 */
package com.valsalia.aifengxiang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;

/**
 * 任务大厅说明框，默认显示任务说明，setMessage可换成其他说明文字。
 */
public class HallInstuctionDialog extends Dialog {

    private TextView messageText;

    public HallInstuctionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.dialog_title)).setText("任务说明");
        messageText = (TextView) findViewById(R.id.dialog_message);
        messageText.setText("1. 选择任务，分享到微信好友或朋友圈；\n2. 好友阅读或领取后，佣金计入您的收益；\n3. 收益可在“我的收益”中提现。");
        // GONE takes the cancel button out of the layout, not just out of sight, so only OK takes
        // up space.
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        TextView okText = (TextView) findViewById(R.id.dialog_ok);
        okText.setText("知道了");
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the default instruction text, either before or after the dialog is shown.
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }
}
