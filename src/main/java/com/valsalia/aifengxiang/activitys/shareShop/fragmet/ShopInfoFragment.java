/*
 * Displays one image whose URL is passed through newInstance and kept in the fragment's arguments.
 * onCreateView inflates the layout. onActivityCreated then finds the ImageView and has Glide load
 * the URL into it. That order matters, because initViewData needs the view that initView finds.
 */
package com.valsalia.aifengxiang.activitys.shareShop.fragmet;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;

public class ShopInfoFragment extends Fragment {

    private ImageView imageView;

    /**
     * The URL travels in the arguments Bundle, which initViewData reads under the same "imageUrl"
     * key.
     */
    public static ShopInfoFragment newInstance(String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        ShopInfoFragment shopInfoFragment = new ShopInfoFragment();
        shopInfoFragment.setArguments(bundle);
        return shopInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initViewData();
    }

    private void initView(){
        // Searches the hosting activity's view hierarchy, not this fragment's own view. That works
        // here because onActivityCreated runs after onCreateView has inflated the layout.
        imageView=(ImageView) getActivity().findViewById(R.id.shop_info_image);
    }

    private void initViewData(){
        String imageUrl = getArguments().getString("imageUrl");
        // Glide is bound to the activity, and imageView must already be set by initView.
        Glide.with(getActivity()).load(imageUrl).into(imageView);
    }
}
