/*
 * Shows the detail screen for one free-claim item and lets the user claim it, collect it, call its
 * phone number or share it. onCreate binds the views, then sends request 30 with the launch
 * intent's "id" and the stored user id. handleMsg routes the replies to requests 30, 37 and 13. A
 * successful detail reply fills the views, loads the banner and starts a background fetch of the
 * share thumbnail. The phone, share and claim actions read freeDetailData and do nothing until a
 * reply with code 1 has arrived; one onClick serves both the screen's views and the share popup's
 * buttons.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.FootprintActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FreeDetailData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.PhoneUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.util.WxEntryUtil;

import java.util.concurrent.ExecutionException;

/**
 *
 * 免费领详情
 */

public class FreeDetailActivity extends BaseActivity implements View.OnClickListener,HttpListener {

    /**
     * Holds the last reply to request 30 and is null before it arrives. It is stored even on
     * failure, so the action guards check code 1 before reading getData().
     */
    private FreeDetailData freeDetailData;
    private TextView priceText;
    private TextView couponPrice;
    private TextView nameText;
    private TextView addressText;
    private TextView timeText;
    private TextView phone;
    private ImageView ticketImage;
    private LinearLayout receiveLayout;
    private TextView receiveText;
    private RelativeLayout collectionLayout;
    private RelativeLayout shareLayout;
    private ImageView imageView;
    /**
     * A new window is created on each showPopuwindow call; the popup's button cases dismiss the
     * latest one.
     */
    private PopupWindow popupWindow;
    /**
     * Share thumbnail written by the thread started in getBitmap. It stays null until that load
     * finishes, and also if the load fails.
     */
    private Bitmap myBitmap;
    private TextView remainTimeText;
    /**
     * Holds the iscolt value to send on the next collect tap. It is set from the detail reply's
     * iscolt, then by each successful reply to request 13.
     */
    private int collectFlag;
    private ImageView collectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_free_detail);

        initView();
        getCouponDetail();
    }

    private void initView() {
        priceText = (TextView) findViewById(R.id.price_text);
        // The strike-through flag makes the original price show crossed out beside couponPrice.
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        imageView = (ImageView) findViewById(R.id.coupon_detail_image);
        couponPrice = (TextView) findViewById(R.id.coupon_price);
        nameText = (TextView) findViewById(R.id.coupon_detail_name);
        addressText = (TextView) findViewById(R.id.coupon_detail_address);
        ticketImage = (ImageView) findViewById(R.id.coupon_detail_tickets);
        phone = (TextView) findViewById(R.id.coupon_detail_phone);
        timeText = (TextView) findViewById(R.id.coupon_detail_time);
        collectionLayout = (RelativeLayout) findViewById(R.id.collection_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        receiveLayout = (LinearLayout) findViewById(R.id.coupon_detail_receive);
        receiveText = (TextView) findViewById(R.id.coupon_detail_receive_text);
        remainTimeText = (TextView) findViewById(R.id.remain_time);
        collectImage = (ImageView) findViewById(R.id.collet_image);

        // The popup's three buttons are wired in showPopuwindow, so eight views in all end up in
        // onClick.
        phone.setOnClickListener(this);
        ticketImage.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        receiveLayout.setOnClickListener(this);
    }

    /**
     * 获取免费领详情
     */
    private void getCouponDetail() {
        // This is the same stored id that getUserCoupons treats as logged out when it is 0.
        int uid = mPrefHelper.readInt("userId");
        Intent intent = getIntent();
        // Falls back to id 0 when there is no launching intent or it has no "id" extra.
        int id = 0;
        if (intent != null){
            id = intent.getIntExtra("id",0);
        }
        HttpParams params = new HttpParams();
        params.add("id",id);
        params.add("uid",uid);
        // The reply comes back through handleMsg under request code 30.
        HttpClient.sendRequest(30, params, this);

    }

    /**
     * 领取优惠券
     */
    private void getUserCoupons() {
        int uid = mPrefHelper.readInt("userId");
        // A uid of 0 counts as not logged in, so login is started for result with code 106 instead
        // of claiming.
        if (uid != 0) {
            receiveCoupons();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 106);
        }
    }

    /**
     * http 请求领取优惠券
     */
    private void receiveCoupons() {
        // The request sends the item's tlid taken from the detail reply, so without a successful
        // detail the tap does nothing.
        if (freeDetailData == null || freeDetailData.code != 1) return;
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("id",freeDetailData.getData().getTlid());
        params.add("uid",uid);
        // The reply is handled in handleMsg under request code 37.
        HttpClient.sendRequest(37, params, this);
    }


    /**
     * 点击事件的监听
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Built on every click, whichever view was tapped, from the launch intent's id, the same
        // id that was sent with request 30.
        String shareUrl = "http://share.example/app/app_todayFree.do?id="+getIntent().getIntExtra("id",0);
        AfxApp app = (AfxApp) getApplication();
        switch (v.getId()) {
            case R.id.coupon_detail_phone:
                if (freeDetailData == null || freeDetailData.code != 1) return;
                PhoneUtil.dial(this, freeDetailData.getData().getTlphone());
                break;

            case R.id.coupon_detail_tickets:
                toMainActivity();
                break;

            case R.id.coupon_detail_receive:
                getUserCoupons();
                break;

            case  R.id.collection_layout:
                collect(); //收藏
                break;

            case R.id.share_layout:
                // The popup only opens after a successful detail reply, and the popup's share
                // cases rely on that when they read the item name.
                if (freeDetailData == null || freeDetailData.code != 1) return;
                showPopuwindow();
                break;
            // This id and the two after it belong to the popup's views, which showPopuwindow
            // points at this same listener.
            case R.id.share_weixin:

                // Same as the next case except for the boolean argument true. Both pass the item
                // name, the share link and myBitmap, then close the popup.
                WxEntryUtil.sendReqBitMap(FreeDetailActivity.this,freeDetailData.getData().getTlname(),shareUrl,api,true,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(FreeDetailActivity.this,freeDetailData.getData().getTlname(),shareUrl,api,false,myBitmap);
                popupWindow.dismiss();
                break;

            case R.id.share_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 收藏
     *
     *
     */
    private void collect(){
        // Sends the current collectFlag with the intent's item id and type 1. The reply to request
        // 13 then decides the flag for the next tap.
        Intent intent = getIntent();
        int tid = 0;
        if (intent != null){
            tid = intent.getIntExtra("id",0);
        }

        int uid = mPrefHelper.readInt("userId");

        HttpParams params = new HttpParams();
        params.add("iscolt",collectFlag);
        params.add("taskid",tid);
        params.add("uid",uid);
        params.add("type",1);

        HttpClient.sendRequest(13, params, this);
    }


    /**
     * Glide's get() blocks until the image is ready, so the load runs on a new thread. The 50x50
     * center-cropped result lands in myBitmap; on interruption or load failure the trace is
     * printed and myBitmap keeps its old value.
     */
    private void getBitmap(final String tipicon) {
        //从网络获取图片

        Runnable runnable = new Runnable() {
            @Override
            public void run(){
                try {
                    myBitmap = Glide.with(FreeDetailActivity.this)
                            .load(tipicon)
                            .asBitmap()
                            .centerCrop()
                            .into(50, 50)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

        };
        new Thread(runnable).start();


    }


    /**
     * 展示分享的界面
     */
    private void showPopuwindow(){

        // Inflated with no parent, so the popup's size comes only from the WRAP_CONTENT values
        // passed to the window below.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite, null);


        ImageView cancel = (ImageView) view.findViewById(R.id.share_cancel);
        ImageView weixin = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView friendsImage = (ImageView) view.findViewById(R.id.share_friends_image);

        cancel.setOnClickListener(this);
        weixin.setOnClickListener(this);
        friendsImage.setOnClickListener(this);


        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置popupwindew显示的位置
        popupWindow.showAtLocation(cancel, Gravity.FILL, 0, 0);
    }


    /**
     * 跳转到主界面
     */
    private void toMainActivity() {
        // Opens the main screen with TabFlag set to "couponFragmet", then finishes this one so
        // Back does not return here.
        Intent intent = new Intent();
        intent.setClass(this, com.valsalia.aifengxiang.MainActivity.class);
        intent.putExtra("TabFlag", "couponFragmet");
        startActivity(intent);
        finish();
    }


    /**
     * 网络请求返回的数据
     * @param reqCode
     *  请求码
     * @param data
     *  请求成功的数据
     */
    @Override
    public void handleMsg(int reqCode, BaseData data) {
        // Each branch casts to the reply type of its request code, so codes and types must stay
        // paired: 30 with FreeDetailData, 37 with UserCodeData, 13 with ThumbData.
        if (data == null) {
            return;
        }
        if (reqCode == 30) {
            freeDetailData = (FreeDetailData) data;

            if (freeDetailData.code == 1) {
                initData();

            }
        }else if (reqCode == 37){
            UserCodeData codeData = (UserCodeData) data;
            // On success it shows a toast, opens the footprint screen and finishes this one. On
            // failure it shows the server's message and the screen stays open.
            if (codeData.code == 1){
                //领取成功提醒
                ToastUtil.makeText(this,"领取成功",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(this,FootprintActivity.class);
                startActivity(intent);
                finish();

            } else {
                ToastUtil.makeText(this,codeData.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }else if (reqCode == 13){
            ThumbData thumbData = (ThumbData) data;

            if (thumbData.code == 1) {
                // The flag is set to the opposite of the reply's iscolt. A reply of 1 shows the
                // red icon and makes the next tap send 0; any other value shows the plain icon and
                // makes the next tap send 1.
                if (thumbData.getData().getIscolt() == 1) {
                    collectFlag = 0;
                    collectImage.setImageResource(R.mipmap.collection_red_icon); //收藏之后更换图标
                } else {
                    collectFlag = 1;
                    collectImage.setImageResource(R.mipmap.collection_icon);
                }
            }

        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // Runs only after a detail reply with code 1, and every field is read from that reply's
        // getData().
        nameText.setText(freeDetailData.getData().getTlname());
        remainTimeText.setText(freeDetailData.getData().getTlremainingday());

        // The prices are joined as plain text: a now-price of 0 and an original price of 25 show
        // as "¥  0元" and "原价：  ¥25元".
        couponPrice.setText("¥  "+freeDetailData.getData().getTlnowprice()+"元");
        priceText.setText("原价：  ¥"+freeDetailData.getData().getTlpreprice()+"元");

        addressText.setText(freeDetailData.getData().getTladdress());
        // The start and end times are shown with 至 between them.
        timeText.setText(freeDetailData.getData().getTlstarttime() + "至" +freeDetailData.getData().getTlendtime());

        // Shows the banner placeholder if the image fails to load.
        Glide.with(this)
                .load(freeDetailData.getData().getTlimg2())
                .error(R.mipmap.banner)
                .into(imageView);

        //获取分享界面的图片地址 ,显示分享图标
        getBitmap(freeDetailData.getData().getTlimg2());
        // Uses the same mapping as the request 13 reply, except that a value other than 1 leaves
        // the icon as the layout set it.
        if (freeDetailData.getData().getIscolt() == 1) {
            collectFlag = 0;
            collectImage.setImageResource(R.mipmap.collection_red_icon);
        } else {
            collectFlag = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, and request code 107 finishes this screen.
        if (resultCode == RESULT_OK){
            if (requestCode == 107){
                finish();
            }
            UserData userCoupons = (UserData) data.getSerializableExtra("userData");

        }
    }
}
