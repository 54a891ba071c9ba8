/*
 * Splash screen with an advertisement and a skip countdown. onCreate builds the views, which
 * starts a one-second Timer whose ticks reach countDownHandler, then requests banner data under
 * request code 55. handleMsg loads the returned ad image when the reply arrives. The end of the
 * countdown or a tap on skip calls start, which chooses the intro pages or MainActivity from the
 * is_read preference and finishes. The timer is cancelled on skip and in onDestroy.
 */
package com.valsalia.aifengxiang.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.WelcomeData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeAdvActivity extends BaseActivity implements View.OnClickListener, HttpListener {


    private View mCountDownLayout;
    private TextView mCountDownTextView;
    private ImageView imageView;
    private RelativeLayout welcomeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_adv);
        initView();

        getBannerData();
    }

    Handler tmpHandler = new Handler();

    Timer timer = new Timer();
    /**
     * The Timer runs on a background thread. The task only posts message 200, so countDownHandler
     * does the text update and navigation on the main thread.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 200;
            countDownHandler.sendMessage(message);
        }
    };

    private void initView() {
        mCountDownTextView =  (TextView) findViewById(R.id.start_skip_count_down);
        mCountDownLayout = findViewById(R.id.start_skip);
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome_layout);
        imageView = (ImageView) findViewById(R.id.welcome_image);

        mCountDownLayout.setOnClickListener(this);

        mCountDownTextView.setText("3s 跳过");
        // A delay of 0 sends the first tick at once. With count at 4 that tick rewrites this same
        // 3s label, the next one a second later shows 2s, and navigation happens on the third
        // tick, about two seconds in.
        timer.schedule(task, 0, 1000);
    }

    private void getBannerData() {
        HttpParams params = new HttpParams();
        // Request 55 with type 0; the reply comes back to handleMsg because this activity is
        // passed as the listener.
        params.add("type", 0);
        HttpClient.sendRequest(55, params, this);
    }

    private void start()
    {
        Intent it;
        // Same routing as WelcomeActivity: the intro pages until is_read is saved, then
        // MainActivity.
        if (!mPrefHelper.readBoolean("is_read"))
        {
            it = new Intent(this, WelcomePageActivity.class);
        }
        else
        {
            it = new Intent(this, MainActivity.class);
        }
        startActivity(it);
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_skip:
                // Cancelling first stops further ticks, so the countdown cannot call start a
                // second time after a skip.
                if(timer != null) {
                    timer.cancel();
                }
                start();
                break;
        }
    }


    /**
     * Starts one above the first value shown, because the handler decrements before it displays.
     */
    private int count = 4;
    @SuppressLint("HandlerLeak")
    Handler countDownHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==200){
                count--;
                mCountDownTextView.setText(count + "s 跳过");
                // Navigation fires when the label reaches 1s. A later tick that arrives before
                // onDestroy cancels the timer drops count to 0 and does not call start again.
                if(count == 1) {
                    start();
                }
            }
        }
    };

    /**
     * Countdown based on CountDownTimer instead of Timer. onTick rounds the remaining time up to
     * whole seconds (2500 ms gives 2 + 1 = 3s), and onFinish shows 1s.
     */
    class MyCountDownTimer extends CountDownTimer {
        /*
         * 参数 millisInFuture 表示以毫秒为单位 倒计时的总数
         *
         * 例如 millisInFuture=1000 表示1秒
         *
         * 参数 countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *
         * 例如: countDownInterval =1000 ; 表示每 1000 毫秒调用一次 onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCountDownTextView.setText("1s 跳过");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCountDownTextView.setText((millisUntilFinished / 1000 + 1) + "s 跳过");
        }
    }

    @Override
    public void handleMsg(final int requestCode, BaseData baseData) {
        // A null result leaves the image view untouched.
        if(baseData == null) {
            return;
        }
        if (requestCode == 55) {
            // The cast relies on request 55 always producing WelcomeData.
            final WelcomeData welcomeData = (WelcomeData) baseData;

            // Only code 1 loads the ad, and only while the screen is still there: the countdown
            // may already have left. If the image fails to load, Glide shows splash_screen instead.
            if (welcomeData.code == 1 && !isDestroyed()) {
                String url = welcomeData.getData().getAdimg();
                Glide.with(this).load(url).error(R.mipmap.splash_screen).into(imageView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks so no message reaches countDownHandler after the activity is gone.
        if(timer != null) {
            timer.cancel();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
