/*
 * Stores a toast's context, text and duration when created, and builds the real Toast only when
 * show() runs, always on the main thread.
 */
package com.valsalia.aifengxiang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具。show() 可在任意线程调用，Toast 总在主线程创建并显示。
 */
public class ToastUtil {

    private final Context mContext;
    private final CharSequence mText;
    private final int mDuration;

    private ToastUtil(Context context, CharSequence text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        return new ToastUtil(context, text, duration);
    }

    public static ToastUtil makeText(Context context, int resId, int duration) {
        // The resource text is resolved at once, on the calling thread, so show() later needs only
        // the stored CharSequence.
        return new ToastUtil(context, context.getText(resId), duration);
    }

    public void show() {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, mText, mDuration).show();
            }
        };
        // On the main looper the toast shows synchronously; otherwise it is posted to a
        // main-looper Handler, so it appears later and show() returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
