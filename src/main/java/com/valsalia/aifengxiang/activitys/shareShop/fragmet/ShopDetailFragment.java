/*
 * A fragment that only inflates fragment_shop_detail; it holds no state and loads no data.
 */
package com.valsalia.aifengxiang.activitys.shareShop.fragmet;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsalia.aifengxiang.R;

/**
 * 分享商品
 */

public class ShopDetailFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_detail, container, false);
    }
}
