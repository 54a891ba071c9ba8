package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for the ConvenientBanner library: a tap on the page showing data item position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
