/*
 * Dialog with no title bar, built from the shared dialog_common layout; its title, message and OK
 * text are set through setters. One click handler serves both buttons and decides by which view
 * was clicked.
 */
package com.valsalia.aifengxiang.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;

/**
 * 通用提示框：标题、内容、取消和确定按钮。两个按钮都会关闭对话框，确定按钮先回调监听。
 */
public class AxfCommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;
    private TextView messageText;
    private TextView okText;
    private DialogClickListener mListener;

    public AxfCommonDialog(Context context) {
        super(context);
        // This must run before setContentView, because the platform throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        titleText = (TextView) findViewById(R.id.dialog_title);
        messageText = (TextView) findViewById(R.id.dialog_message);
        okText = (TextView) findViewById(R.id.dialog_ok);
        okText.setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setPositiveButton(String text, DialogClickListener listener) {
        okText.setText(text);
        // Only one listener is kept, and a later call replaces it. With none set, OK just
        // dismisses.
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or OK with no listener, skips the callback. The listener runs before dismiss, so
        // while it runs the dialog is still showing.
        if (v == okText && mListener != null) {
            mListener.onClick();
        }
        dismiss();
    }

    public interface DialogClickListener {
        void onClick();
    }
}
