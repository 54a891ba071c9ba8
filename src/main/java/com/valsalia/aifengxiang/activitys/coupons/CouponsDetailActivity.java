/*
 * Shows one coupon's details, loaded by the id in the launching Intent, and lets the user call the
 * shop, favourite the coupon, share it to WeChat and claim it. onCreate binds the views and sends
 * request 8. Every reply arrives in handleMsg, which dispatches on the request id: 8 for the
 * details, 9 for the claim and 13 for the favourite toggle. The CouponsDetailData stored from
 * request 8 is shared state: the phone, share and claim actions return early until it holds code
 * 1, and its clid and price feed the claim and the payment screen. Login (request code 106) and
 * payment (107) are started for a result, and a successful payment closes this screen.
 */
package com.valsalia.aifengxiang.activitys.coupons;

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
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.CouponsDetailData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.UserReceiveData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.PhoneUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.util.WxEntryUtil;

import java.util.concurrent.ExecutionException;

public class CouponsDetailActivity extends BaseActivity implements View.OnClickListener,HttpListener {

    private TextView priceText;
    private ImageView imageView;
    private RelativeLayout shareLayout;
    private LinearLayout receiveLayout;
    /**
     * Share link built from the coupon id in getCouponDetail; it is only assigned when the
     * activity has an Intent.
     */
    private String url;
    private PopupWindow popupWindow;
    private TextView nameText;
    private TextView addressText;
    private ImageView ticketImage;
    private TextView phone;
    private TextView timeText;
    /**
     * Null until the request 8 reply arrives; the click and claim guards treat anything other than
     * code 1 as not loaded.
     */
    private CouponsDetailData couponsData;
    /**
     * A 50x50 thumbnail attached to WeChat shares; it stays null until the background load in
     * getBitmap completes.
     */
    private Bitmap myBitmap;
    private RelativeLayout collectionLayout;
    /**
     * Value sent as iscolt by the next collect request, always the opposite of the current state:
     * 0 while favourited and 1 while not. It starts at 0 until the details arrive.
     */
    private int collectFlag;
    private ImageView collectImage;
    private TextView remainTimeText;
    private TextView receiveText;
    private TextView couponPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_detail);
        initView();
        getCouponDetail();
    }

    private void initView() {
        priceText= (TextView) findViewById(R.id.price_text);
        // Strike-through marks this field as the pre-discount price; initData fills it with the
        // "原价" (original price) text.
        priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        imageView= (ImageView) findViewById(R.id.coupon_detail_image);
        couponPrice= (TextView) findViewById(R.id.coupon_price);
        nameText= (TextView) findViewById(R.id.coupon_detail_name);
        addressText= (TextView) findViewById(R.id.coupon_detail_address);
        ticketImage= (ImageView) findViewById(R.id.coupon_detail_tickets);
        phone= (TextView) findViewById(R.id.coupon_detail_phone);
        timeText= (TextView) findViewById(R.id.coupon_detail_time);
        collectionLayout= (RelativeLayout) findViewById(R.id.collection_layout);
        shareLayout= (RelativeLayout) findViewById(R.id.share_layout);
        receiveLayout= (LinearLayout) findViewById(R.id.coupon_detail_receive);
        collectImage= (ImageView) findViewById(R.id.collet_image);
        remainTimeText= (TextView) findViewById(R.id.remain_time);
        receiveText= (TextView) findViewById(R.id.coupon_detail_receive_text);
        phone.setOnClickListener(this);
        ticketImage.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        receiveLayout.setOnClickListener(this);
    }

    /**
     * A missing "id" extra falls back to 0, and the stored userId goes along as uid; the reply is
     * handled under id 8 in handleMsg.
     */
    private void getCouponDetail() {
        int userId = mPrefHelper.readInt("userId");
        int id = 0;
        Intent intent = getIntent();
        if (intent!=null){
            id= intent.getIntExtra("id",0);
            url="http://shop.example/app/app_coupon.do?id="+id;
        }
        HttpParams params = new HttpParams();
        params.add("id",id);
        params.add("uid",userId);
        HttpClient.sendRequest(8,params,this);
    }

    /**
     * Reads the coupon id from the Intent again instead of from couponsData, so this works even
     * before the details have loaded.
     */
    private void collect() {
        int id = 0;
        Intent intent = getIntent();
        if (intent!=null){
            id= intent.getIntExtra("id",0);
        }
        int userId = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("iscolt",collectFlag);
        params.add("taskid",id);
        params.add("uid",userId);
        // type is sent as 4, the same value passed as "type" to PaymentActivity.
        params.add("type",4);
        HttpClient.sendRequest(13,params,this);
    }


    /**
     * A stored userId of 0 counts as logged out, so the login screen opens instead of claiming.
     */
    private void getUserCoupons() {
        int userId = mPrefHelper.readInt("userId");
        if (userId!=0){
            receiveCoupons();
        }else {
            Intent intent=new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent,106);
        }
    }

    private void receiveCoupons() {
        // The claim needs the loaded details for clid, so nothing is sent before request 8
        // succeeds.
        if (couponsData == null || couponsData.code != 1) return;
        int userId = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        // The claim is keyed by the detail's clid, not by the id from the Intent.
        params.add("id",couponsData.getData().getClid());
        params.add("uid",userId);
        HttpClient.sendRequest(9,params,this);
    }

    @Override
    public void onClick(View v) {
        AfxApp app= (AfxApp) getApplication();
        switch (v.getId()) {
            case R.id.coupon_detail_receive:
                //领取优惠券
                getUserCoupons();
                break;
            case R.id.coupon_detail_phone:
                if (couponsData == null || couponsData.code != 1) return;
                PhoneUtil.dial(this,couponsData.getData().getClphone());
                break;
            case R.id.coupon_detail_tickets:
                toMainActivity();
                break;
            case R.id.share_layout:
                if (couponsData == null || couponsData.code != 1) return;
                showPopuwindow();
                break;
            case R.id.collection_layout:
                collect();
                break;
            // These three ids belong to the popup built in showPopuwindow, which registers this
            // activity as their listener, so the same switch handles them; the popup is dismissed
            // after each one.
            case R.id.share_friends_image:
                //分享到朋友圈
                WxEntryUtil.sendReqBitMap(this,couponsData.getData().getClname(),url,api,false,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_weixin:
                //分享到微信
                WxEntryUtil.sendReqBitMap(this,couponsData.getData().getClname(),url,api,true,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_cancel:
                //分享取消
                popupWindow.dismiss();
                break;
        }
    }

    private void showPopuwindow() {
        View view= LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite,null);
        ImageView cancelImage= (ImageView) view.findViewById(R.id.share_cancel);
        ImageView weixinImage= (ImageView) view.findViewById(R.id.share_weixin);
        ImageView friendsImage= (ImageView) view.findViewById(R.id.share_friends_image);
        cancelImage.setOnClickListener(this);
        weixinImage.setOnClickListener(this);
        friendsImage.setOnClickListener(this);
        // A new popup is built on every share tap, and the field keeps the latest one so the share
        // cases above can dismiss it.
        popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable together with a non-null background lets the popup take touches and close on
        // Back or an outside tap.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(cancelImage, Gravity.FILL,0,0);
    }

    /**
     * Opens MainActivity with the "couponFragmet" tab flag and finishes, so this detail screen is
     * not left on the back stack.
     */
    private void toMainActivity() {
        Intent intent=new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("TabFlag","couponFragmet");
        startActivity(intent);
        finish();
    }

    @Override
    public void handleMsg(int id, BaseData data) {
        // A null reply is dropped without any message to the user.
        if (data==null){
            return;
        }
        if (id==8){
            couponsData = (CouponsDetailData) data;
            if (couponsData.code==1){
                initData();
            }
        }else if (id==9){
            //领取优惠券
            UserReceiveData receiveData= (UserReceiveData) data;
            if (receiveData.code==1){
                //跳转支付页面
                Intent intent=new Intent();
                // The coupon id goes to the payment screen as a String (through +""), while type
                // is an int.
                intent.putExtra("id",getIntent().getIntExtra("id",0)+"");
                intent.putExtra("type",4);
                // The price shown in PaymentActivity comes from the loaded details, which must
                // exist because receiveCoupons only runs after request 8 succeeds.
                intent.putExtra("price",couponsData.getData().getClnowprice());
                intent.putExtra("order",receiveData.getData().getOrder());
                intent.setClass(this,PaymentActivity.class);
                startActivityForResult(intent,107);
            }else {
                ToastUtil.makeText(this,receiveData.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }else if (id==13){
            //收藏
            ThumbData thumbData= (ThumbData) data;
            if (thumbData.code==1){
                // Here the server reports the new state. For example, if iscolt is 1, the red icon
                // is shown and collectFlag becomes 0, so the next tap asks to remove the
                // favourite.
                if (thumbData.getData().getIscolt()==1){
                    collectFlag=0;
                    collectImage.setImageResource(R.mipmap.collection_red_icon);
                }else {
                    collectFlag=1;
                    collectImage.setImageResource(R.mipmap.collection_icon);
                }
            }
        }
    }

    /**
     * Fills the views from the successful request 8 reply. For example, a clnowprice of 20 shows
     * "¥  20元", and the start and end times are joined with "至".
     */
    private void initData() {
        nameText.setText(couponsData.getData().getClname());
        remainTimeText.setText(couponsData.getData().getClremainingday());
        couponPrice.setText("¥  "+couponsData.getData().getClnowprice()+"元");
        priceText.setText("原价：  ¥"+couponsData.getData().getClpreprice()+"元");
        addressText.setText(couponsData.getData().getCladdress());
        timeText.setText(couponsData.getData().getClstarttime()+"至"+couponsData.getData().getClendtime());
        // If the image fails to load, the banner mipmap is shown instead.
        Glide.with(this).load(couponsData.getData().getClimg2()).error(R.mipmap.banner).into(imageView);
        getBitmap();
        if (couponsData.getData().getClnowprice()==0){
            receiveText.setText("马上领取");
        }else {
            receiveText.setText("马上领取");
        }
        // Sets collectFlag to the opposite of the loaded state, as handleMsg does for request 13.
        if (couponsData.getData().getIscolt()==1){
            collectFlag=0;
            collectImage.setImageResource(R.mipmap.collection_red_icon);
        }else {
            collectFlag=1;
            collectImage.setImageResource(R.mipmap.collection_icon);
        }
    }

    /**
     * Glide's get() blocks until the image is ready, so it runs on a new thread rather than the UI
     * thread. The result is written to myBitmap from that thread.
     */
    private void getBitmap() {
        Runnable run=new Runnable() {

            @Override
            public void run() {
                String imgUrl = couponsData.getData().getClimg2();
                try {
                    myBitmap = Glide.with(CouponsDetailActivity.this).load(imgUrl).asBitmap().centerCrop().into(50, 50).get();
                } catch (InterruptedException e) {
                    // On failure the trace is printed and myBitmap keeps its previous value.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(run).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on. A payment result (107) closes this screen, and a login
        // result (106) leaves it open without starting the claim.
        if (resultCode==RESULT_OK){
            if (requestCode==107){
                finish();
            }
            UserData userData= (UserData) data.getSerializableExtra("userData");
        }
    }
}
