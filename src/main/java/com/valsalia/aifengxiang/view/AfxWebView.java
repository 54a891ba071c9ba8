/*
 * WebView that sorts each scroll change into reaching the bottom, coming back to the top, or
 * ordinary scrolling, and reports exactly one of these to its listener.
 */
package com.valsalia.aifengxiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells its listener when the page is scrolled to the end or back to the top.
 */
public class AfxWebView extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public AfxWebView(Context context) {
        super(context);
    }

    public AfxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener, WebView still handles the scroll; only the sorting is skipped.
        if (mOnScrollChangeListener == null) {
            return;
        }
        // 内容高度与可见底部的差小于1像素即到底
        float contentHeight = getContentHeight() * getScale();
        // The bottom is checked before the top, so when the content height equals the view height
        // at scrollY 0, onPageEnd fires and onPageTop does not.
        if (Math.abs(contentHeight - (getHeight() + getScrollY())) < 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
