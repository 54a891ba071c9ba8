/*
 * Final intro screen with one clickable text view; tapping it opens MainActivity and finishes this
 * activity, so back does not return here.
 */
package com.valsalia.aifengxiang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;

public class WelcomeTouchActivity extends BaseActivity implements View.OnClickListener {


    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welocme_touch);

        initView();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.welcome_text);

        // The activity is its own listener, and onClick matches the text view's id.
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_text:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
