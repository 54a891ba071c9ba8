/*
 * Pager adapter over prebuilt views: instantiateItem adds the view at a position to the pager and
 * returns that same view as the page key, which is why isViewFromObject compares them by identity,
 * and destroyItem removes it again.
 */
package com.valsalia.aifengxiang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页就是列表中的一个 View。
 */
public class WelcomePagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public WelcomePagerAdapter(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
