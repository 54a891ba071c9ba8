package com.valsalia.aifengxiang.view.kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * Returns the view of the item, or null when index is out of range.
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
