/*
 * Shows one image for the user: its URL comes from the getUqr field of the UserData saved in
 * preferences, and head_image is shown if loading fails.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.UserData;

public class MyCodeActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_code);
        initView();
        initData();
    }

    private void initView() {
        imageView = (ImageView) findViewById(R.id.my_code_img);
    }

    private void initData() {
        // Assumes a UserData object has been saved under "userData"; the result is cast and used
        // without a check.
        UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
        String imgUrl = userData.getData().getUqr();
        Glide.with(this).load(imgUrl).error(R.mipmap.head_image).into(imageView);
    }
}
