package com.valsalia.aifengxiang.view.kankan.wheel.widget;

/**
 * Told when the user starts scrolling a wheel and when the wheel has come to rest.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
