/*
 * Fragment for the goods-comment section of ShopDetailActivity. It inflates fragment_goods_comment
 * and exposes the comment-count and good-comment TextViews as public fields. onAttach keeps the
 * host as a ShopDetailActivity, and initView fills the fields from onCreateView, so the fields
 * stay null until the view exists.
 */
package com.valsalia.aifengxiang.activitys.shareShop.fragmet;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;

/**
 *  类描述：GoodsCommentFragment 商品评论
 */
public class GoodsCommentFragment extends Fragment{

    public ShopDetailActivity activity;

    public TextView tv_comment_count,tv_good_comment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (ShopDetailActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Because it is inflated with a null parent, the root's XML layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_goods_comment, null);

        initView(view);

        return view;
    }



    private void initView(View view){
        tv_comment_count = view.findViewById(R.id.tv_comment_count);
        tv_good_comment = view.findViewById(R.id.tv_good_comment);
    }
}
