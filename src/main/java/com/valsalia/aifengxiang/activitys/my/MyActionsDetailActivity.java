/*
 * Shows one offline event's detail screen and lets the user collect it, share it, and pick tickets
 * to sign up. onCreate binds the views and sends two HttpClient requests keyed by the "id" extra
 * of the launching intent. handleMsg routes replies by request code: 21 fills the screen and the
 * participant strip, and 22 caches the ticket prices. The sign-up popup's adapter reports count
 * changes through the ModifyCountInterface callbacks, and each callback recomputes the total.
 * confirm validates the form, then submit posts the chosen tickets as JSON on a worker thread and
 * opens PaymentActivity when the reply code is 1.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.offline.adapter.JoinAdapter;
import com.valsalia.aifengxiang.activitys.offline.adapter.TicketPriceAdapter;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopInfoAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.OfflineDetailData;
import com.valsalia.aifengxiang.data.OfflineTciketData;
import com.valsalia.aifengxiang.data.OfflineTicketListData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.TicketPriceData;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.data.UserReceiveData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.util.WxEntryUtil;
import com.valsalia.aifengxiang.view.HorizontalListView;
import com.valsalia.aifengxiang.view.MyListView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * One click listener serves both the activity's own views and the buttons inside the two popups,
 * telling them apart by view id. HTTP replies arrive in handleMsg, and ticket count changes arrive
 * through the adapter callbacks.
 */
public class MyActionsDetailActivity extends BaseActivity implements HttpListener, View.OnClickListener, TicketPriceAdapter.ModifyCountInterface {

    private ImageView imageView;
    /**
     * Share popup, rebuilt on every showPopuwindow call; the share and cancel clicks dismiss
     * whichever instance was created last.
     */
    private PopupWindow popupWindow;
    private ImageView shareImageView;
    private RelativeLayout shareLayout;
    /**
     * Last detail reply for request 21; the share clicks return early while it is null.
     */
    private OfflineDetailData offlineDetailData;
    private ListView listView;
    private LinearLayout signLayout;
    private TicketPriceAdapter priceAdapter;
    private TextView totalPrice;
    /**
     * Cached ticket price reply for request 22. The popup adapter, calulate and submit all read
     * the same bean list, so count edits made in the popup are what submit sends.
     */
    private TicketPriceData priceData;
    /**
     * Sum of price times count over every ticket type, kept in step by calulate; confirm refuses
     * to submit while it is 0.
     */
    private double mtotalPrice;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Value sent as "iscolt" on the next collect request. It is always the opposite of the shown
     * state: 0 when the item is collected, 1 when it is not, so each tap toggles.
     */
    private int collectFlag = 0;
    private HorizontalListView horizontalListView;
    private JoinAdapter adapter;
    private MyListView infoList;
    private TextView nameText;
    private TextView timeText;
    private TextView personText;
    private TextView addressText;
    private TextView priceText;
    private RelativeLayout collectLayout;
    private ImageView collectImage;
    /**
     * Small thumbnail used for sharing; it stays null until the getBitmap thread finishes.
     */
    private Bitmap myBitmap;
    /**
     * Page link passed to the share calls, built from the event id in getOfflineDetail.
     */
    private String url;
    /**
     * Ticket popup; showTicketPopuWindow also rebinds nameEdit, phoneEdit, listView and totalPrice
     * to views inside it.
     */
    private PopupWindow ticketPou;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_detail);
        initView();
        // Both requests are sent at once and may answer in either order; only the detail reply
        // changes the screen, while the price reply is just cached.
        getOfflineDetail();
        getTicketPrice();
    }

    private void initView() {
        nameText = (TextView) findViewById(R.id.offline_name);
        timeText = (TextView) findViewById(R.id.offline_time);
        personText = (TextView) findViewById(R.id.offline_person);
        addressText = (TextView) findViewById(R.id.offline_address);
        priceText = (TextView) findViewById(R.id.offline_price);
        imageView = (ImageView) findViewById(R.id.offline_detail_image);
        shareImageView = (ImageView) findViewById(R.id.offline_share);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        signLayout = (LinearLayout) findViewById(R.id.offline_detail_signup);
        collectLayout = (RelativeLayout) findViewById(R.id.collection_layout);
        collectImage = (ImageView) findViewById(R.id.collet_image);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontallistview);
        infoList = (MyListView) findViewById(R.id.shop_info_listview);
        collectLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * Falls back to id 0 when there is no intent or no "id" extra. The user id comes from
     * preferences and is sent so the reply's collect flag reflects this user.
     */
    private void getOfflineDetail() {
        Intent intent = getIntent();
        int offlineId = 0;
        if (intent != null) {
            offlineId = intent.getIntExtra("id", 0);
        }
        url = "http://shop.example/afx/app_offline.do?id="+offlineId;
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("id", offlineId);
        params.add("uid", uid);
        HttpClient.sendRequest(21, params, this);
    }

    private void getTicketPrice() {
        Intent intent = getIntent();
        int offlineId = intent.getIntExtra("id",0);
        HttpParams params = new HttpParams();
        params.add("id", offlineId);
        HttpClient.sendRequest(22, params, this);
    }

    private AdapterView.OnItemClickListener mOnItemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ToastUtil.makeText(MyActionsDetailActivity.this, "你点击了item！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Fills the header text, the detail rows and the image from the detail reply, then sets the
     * collect icon and the toggle flag.
     */
    private void initData(OfflineDetailData data) {
        nameText.setText(data.getData().getOlname());
        String time = data.getData().getOlstarttime() + "-" + data.getData().getOlendtime();
        timeText.setText(time);
        personText.setText("已报名"+data.getData().getOlreceived()+"人");
        addressText.setText(data.getData().getOladdress());
        priceText.setText("¥" + data.getData().getOtprice());
        String container = data.getData().getOldetail();
        // The detail text is comma-separated, one row per piece, so "a,b" gives two rows. An empty
        // string still gives a single empty row, because split returns one element.
        String[] array = container.split(",");
        ShopInfoAdapter shopAdapter = new ShopInfoAdapter(array,this);
        infoList.setAdapter(shopAdapter);
        shopAdapter.notifyDataSetChanged();
        String imageUrl = data.getData().getOlimg2();
        // Glide loads the image asynchronously and shows the fallback drawable if the load fails;
        // the separate getBitmap call fetches a thumbnail of the same URL for sharing.
        Glide.with(this).load(imageUrl).error(R.mipmap.offline_detail_background).into(imageView);
        getBitmap(imageUrl);
        // Example: iscolt 1 shows the red icon and sets collectFlag to 0, so the next tap sends 0.
        if (data.getData().getIscolt() == 1){
            collectFlag = 0;
            collectImage.setImageResource(R.mipmap.collection_red_icon);
        }else {
            collectFlag = 1;
            collectImage.setImageResource(R.mipmap.collection_icon);
        }
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {
            return;
        }
        if (what == 21) {
            offlineDetailData = (OfflineDetailData) data;
            if (offlineDetailData.code == 1) {
                initData(offlineDetailData);
                // Participant strip built from the joinus list carried in the same detail reply.
                adapter = new JoinAdapter(offlineDetailData.getData().getJoinus(),this);
                horizontalListView.setAdapter(adapter);
            }
        } else if (what == 22) {
            // No success check here; the sign-up click only requires that some price reply has
            // arrived.
            priceData = (TicketPriceData) data;

        } else if (what == 13) {
            // Reply to a collect toggle; it applies the same icon and flag rule as initData, using
            // the server's new state.
            ThumbData thumbData = (ThumbData) data;
            if (thumbData.code == 1){
                if (thumbData.getData().getIscolt() == 1){
                    collectFlag = 0;
                    collectImage.setImageResource(R.mipmap.collection_red_icon);
                }else {
                    collectFlag = 1;
                    collectImage.setImageResource(R.mipmap.collection_icon);
                }

            }
        }else if (what == 23){
            UserCodeData codeData = new UserCodeData();
            if (codeData.code==1){
                Intent intent = new Intent();
                intent.putExtra("id",this.getIntent().getStringExtra("id"));
                intent.putExtra("type",5);
                intent.setClass(this,PaymentActivity.class);
                startActivity(intent);
            }else{
                ToastUtil.makeText(this,codeData.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // afxApp is fetched but not read in any branch below.
        AfxApp afxApp = (AfxApp) getApplication();
        switch (v.getId()) {
            case R.id.offline_share:
                showPopuwindow();
                break;
            case R.id.share_cancel:
                popupWindow.dismiss();
                break;
            case R.id.share_weixin:
                if (offlineDetailData == null) return;
                // The two share branches differ only in the boolean passed to WxEntryUtil.
                // myBitmap is passed as it stands, even if the thumbnail thread has not set it
                // yet.
                WxEntryUtil.sendReqBitMap(this, offlineDetailData.getData().getOlname(), url, api, true, myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                if (offlineDetailData == null) return;
                WxEntryUtil.sendReqBitMap(this, offlineDetailData.getData().getOlname(), url, api, false, myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_layout:
                showPopuwindow();
                break;
            case R.id.offline_detail_signup:
                // The ticket popup needs the cached price list, so taps before the price reply
                // arrives do nothing.
                if (priceData == null) return;
                showTicketPopuWindow();
                break;
            case R.id.collection_layout:
                collect();
                break;
            case R.id.price_cancel:
                ticketPou.dismiss();
                break;
            case R.id.price_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    /**
     * Glide's get() blocks until the image is ready, so it runs on a new thread and writes the
     * field from there. Any failure is only printed, which leaves myBitmap unchanged.
     */
    private void getBitmap(final String url) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    myBitmap = Glide.with(MyActionsDetailActivity.this)
                            .load(url)
                            .asBitmap() //必须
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
        new Thread(runnable).start();//启动线程
    }

    /**
     * Sends the current collectFlag with the event id as taskid and type 5. The icon only changes
     * once the reply is handled under code 13.
     */
    private void collect() {
        Intent intent = getIntent();
        int offlineId = 0;
        if (intent != null) {
            offlineId = intent.getIntExtra("id", 0);
        }
        int uid = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("iscolt", collectFlag);
        params.add("taskid", offlineId);
        params.add("uid", uid);
        params.add("type", 5);
        HttpClient.sendRequest(13, params, this);
    }

    private void showPopuwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite, null);
        ImageView cancelImage = (ImageView) view.findViewById(R.id.share_cancel);
        ImageView weixinImage = (ImageView) view.findViewById(R.id.share_weixin);
        ImageView friendsImage = (ImageView) view.findViewById(R.id.share_friends_image);
        cancelImage.setOnClickListener(this);
        weixinImage.setOnClickListener(this);
        friendsImage.setOnClickListener(this);
        // Full-screen popup over the activity; the transparent background drawable and focusable
        // flag let it take touches and key input.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(cancelImage, Gravity.FILL, 0, 0);
    }


    /**
     * Views are looked up before the window is shown, because confirm and calulate read the edit
     * and total fields bound here.
     */
    private void showTicketPopuWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_offline_ticket, null);
        nameEdit = (EditText) view.findViewById(R.id.name_edit);
        phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
        listView = (ListView) view.findViewById(R.id.ticket_price_listview);
        ImageView cancelImage = (ImageView) view.findViewById(R.id.price_cancel);
        LinearLayout priceConfirm = (LinearLayout) view.findViewById(R.id.price_confirm);
        totalPrice = (TextView) view.findViewById(R.id.total_price);
        priceConfirm.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        ticketPou = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ticketPou.setBackgroundDrawable(new ColorDrawable(0));
        ticketPou.setFocusable(true);
        ticketPou.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The list view anchors the popup, which works because showAtLocation only needs a view to
        // reach a window token.
        ticketPou.showAtLocation(listView, Gravity.FILL, 0, 0);
        initPriceData();
    }

    private void initPriceData() {
        // Wraps the cached bean list directly, so counts set in an earlier popup are still present
        // when it is opened again.
        priceAdapter = new TicketPriceAdapter(priceData.getData(),this);
        priceAdapter.setModifyCountInterface(this);
        listView.setAdapter(priceAdapter);
    }

    /**
     * Checks run in order and stop at the first failure: empty name, empty phone, phone format,
     * length other than 11, then a zero total. Example: a valid 11-digit phone with no tickets
     * picked stops at the total check.
     */
    private void confirm() {
        String phone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(phone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (mtotalPrice == 0) {
            ToastUtil.makeText(this, "请选择票种和票数！", Toast.LENGTH_SHORT).show();
        } else {
            submit();
        }
    }

    /**
     * Every ticket type is sent, including those with count 0, paired with its otid. Task id, user
     * id, name and phone complete the body.
     */
    private void submit() {
        List<OfflineTciketData> ticketDataList = new ArrayList<>();
        for (int i=0;i<priceData.getData().size();i++){
            int otid = priceData.getData().get(i).getOtid();
            int count = priceData.getData().get(i).getCount();
            OfflineTciketData offlineTciketData = new OfflineTciketData(otid,count);
            ticketDataList.add(offlineTciketData);
        }
        int taskId = this.getIntent().getIntExtra("id",0);
        int uid = mPrefHelper.readInt("userId");
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        final OfflineTicketListData listData = new OfflineTicketListData(taskId,uid,name,phone,ticketDataList);
        Runnable joinRun = new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs on a new thread because HttpURLConnection blocks. The
                    // response handling below also runs on that thread.
                    URL url = new URL("https://shop.example/afx/app_offlineList_detail_join.do");
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST"); // 设置请求方式
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Connection", "Keep-Alive"); // 设置Http请求头
                        conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        conn.setRequestProperty("accept", "application/json");
                        Gson gson = new Gson();
                    String json = gson.toJson(listData);
                    // Content-Length is taken from the same getBytes() call that produces the
                    // bytes written below, so the two stay equal.
                    conn.setRequestProperty("Content-Length", String.valueOf(json.getBytes().length));//根据content的长度而定的。
                        OutputStream outputStream = conn.getOutputStream();
                        outputStream.write(json.getBytes());
                        outputStream.flush();
                        outputStream.close();
                        Log.d("hlhupload", "doJsonPost: conn" + conn.getResponseCode());
                        // Only status 200 is read; for any other status the thread ends with no
                        // message or navigation.
                        if (conn.getResponseCode() == 200) {
                            String line = null;
                            StringBuffer sb = new StringBuffer("");
                            UserReceiveData userCode = null;
                            BufferedReader mBufferedReader = new BufferedReader(
                                    new InputStreamReader(conn.getInputStream()));
                            // Each line is URL-decoded and parsed on its own, so userCode holds
                            // the result of the last line read.
                            while ((line = mBufferedReader.readLine()) != null) {
                                line = URLDecoder.decode(line, "utf-8");
                                userCode = gson.fromJson(line, UserReceiveData.class);
                                sb.append(line);
                            }
                            System.out.println(sb);
                            if (userCode.code == 1) {
                                Intent intent = new Intent();
                                // The order id is sent as a string extra, alongside type 5, the
                                // locally computed total and the server's order value.
                                intent.putExtra("id", "" + userCode.getData().getOrid());
                                intent.putExtra("type",5);
                                intent.putExtra("price",mtotalPrice);
                                intent.putExtra("order",userCode.getData().getOrder());
                                intent.setClass(MyActionsDetailActivity.this,PaymentActivity.class);
                                startActivity(intent);
                            } else {
                                ToastUtil.makeText(MyActionsDetailActivity.this, userCode.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch(MalformedURLException e){
                        e.printStackTrace();
                    }catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            new Thread(joinRun).start();
        }

    @Override
    public void childDelete(int position) {

    }

    @Override
    public void doIncrease(int position, View v) {
        TicketPriceData.TicketpriceBean priceBean = (TicketPriceData.TicketpriceBean) priceAdapter.getItem(position);
        int count = priceBean.getCount();
        count++;
        priceBean.setCount(count);
        ((TextView) v).setText(String.valueOf(count));
        priceAdapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doDecrease(int position, View v) {
        TicketPriceData.TicketpriceBean priceBean = (TicketPriceData.TicketpriceBean) priceAdapter.getItem(position);
        int number = priceBean.getCount();
        // Counts never go below zero; a decrease at 0 returns before touching the view or the
        // total.
        if (number == 0) {
            return;
        }
        number--;
        priceBean.setCount(number);
        ((TextView) v).setText("" + number);
        priceAdapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doUpdate(int position, View v) {

    }

    /**
     * Recomputes from scratch over all ticket types. Example: prices 30 and 50 with counts 2 and 1
     * give 30*2 + 50*1 = 110.0, shown as "￥110.0" because the total is a double.
     */
    private void calulate() {
        mtotalPrice = 0;
        for (int i=0;i<priceData.getData().size();i++){
            TicketPriceData.TicketpriceBean ticketpriceBean = priceData.getData().get(i);
            mtotalPrice = mtotalPrice+ticketpriceBean.getOtprice()*ticketpriceBean.getCount();
        }
        totalPrice.setText("￥"+mtotalPrice);
    }
}
