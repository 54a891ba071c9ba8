/*
 * Shows one offline event's details and lets the user share it, collect it and sign up for
 * tickets, using the id passed in the launching Intent. Each resume sends request 21 for the
 * detail and request 22 for the ticket prices through HttpClient, and handleMsg routes the replies
 * by the same numbers. The detail reply fills the views, sets the collect state and starts loading
 * a small share bitmap, while the price reply is kept in priceData until the ticket popup opens.
 * In the popup, the adapter's plus and minus callbacks change per-row counts and recompute the
 * total; confirm validates the form and submit posts a JSON order on a background thread, then
 * opens PaymentActivity when the server accepts it. The share popup only opens once the detail has
 * arrived, and the ticket popup only once the prices have arrived.
 */
package com.valsalia.aifengxiang.activitys.offline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsalia.aifengxiang.activitys.my.PaymentActivity;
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
 * One object serves as network listener, click listener for its own views and for both popups'
 * views, and count callback target for TicketPriceAdapter, so every event comes back to methods of
 * this class.
 */
public class OfflineDetailActivity extends BaseActivity implements HttpListener,
        View.OnClickListener, TicketPriceAdapter.ModifyCountInterface {
    private TextView nameText, timeText, personText, addressText, priceText,numberText;
    private ImageView imageView, shareImageView, collectImage;
    /**
     * Both popups are built anew on each opening and these fields are overwritten, so the dismiss
     * calls in onClick always act on the most recently shown window.
     */
    private PopupWindow popupWindow, ticketPou;
    private RelativeLayout shareLayout, collectLayout;
    private LinearLayout signLayout, numberLayout;
    private OfflineDetailData offlineDetailData;
    /**
     * Share link built in getOfflineDetail from the event id; it is passed unchanged to
     * WxEntryUtil when sharing.
     */
    private String url;
    private MyListView infoList;
    private HorizontalListView horizontalListView;
    private JoinAdapter adapter;

    //ticket
    private EditText nameEdit, phoneEdit;
    private ListView listView;
    private TicketPriceAdapter priceAdapter;
    /**
     * Latest reply to request 22; its bean list is shared by the adapter, calulate and submit, so
     * a count set through one of them is seen by the others.
     */
    private TicketPriceData priceData;
    private TextView totalPrice;
    /**
     * Sum of price times count over all ticket rows, rebuilt by calulate; confirm refuses to
     * submit while it is 0, and it is passed to PaymentActivity as "price".
     */
    private double mtotalPrice;
    /**
     * Starts from the "ticketNum" extra (0 when absent) and is replaced by the detail reply only
     * when the launching Intent has no such extra; confirm checks only whether it is above zero,
     * not how many tickets were chosen.
     */
    private int ticketNum;//剩余票数

    /**
     * Holds the value to send as "iscolt" on the next collect tap: 0 while the event is collected
     * (the tap removes it), 1 while it is not (the tap adds it).
     */
    private int collectFlag = 0;

    private AdapterView.OnItemClickListener mOnItemclick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ToastUtil.makeText(OfflineDetailActivity.this, "你点击了item！", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_detail);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both requests are repeated on every resume, so coming back from another screen refetches
        // the detail and replaces priceData.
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
        numberLayout = (LinearLayout) findViewById(R.id.offline_number_layout);
        numberText=(TextView)findViewById(R.id.offline_number);


        collectLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // Read once here; handleMsg may overwrite it later for entries that lack the extra.
        ticketNum = getIntent().getIntExtra("ticketNum",0);
    }

    private void getOfflineDetail() {
        Intent intent = getIntent();

        // Falls back to id 0 if there is no Intent, and that 0 also goes into the share url.
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }

        url = "http://app.example/afx/app_offline.do?id="+id;

        //userID
        int userId = mPrefHelper.readInt("userId");

        HttpParams params = new HttpParams();
        params.add("id", id);
        params.add("uid", userId);
        // The reply arrives in handleMsg under what == 21.
        HttpClient.sendRequest(21,
                params, this);
    }

    /**
     * Same id as the detail request; the reply is stored in handleMsg under what == 22 and is
     * required before the ticket popup can open.
     */
    private void getTicketPrice(){
        int id = getIntent().getIntExtra("id",0);

        HttpParams params = new HttpParams();
        params.add("id", id);
        HttpClient.sendRequest(22,
                params, this);
    }

    private void initData(OfflineDetailData data) {
        nameText.setText(data.getData().getOlname());
        String time = data.getData().getOlstarttime() + "-"
                + data.getData().getOlendtime();
        timeText.setText(time);
        personText.setText("已报名" + data.getData().getOlreceived() + "人");
        addressText.setText(data.getData().getOladdress());
        priceText.setText("¥" + data.getData().getOtprice());

        // Each comma-separated piece becomes one row of the info list, e.g. "a,b,c" gives three
        // rows; String.split drops trailing empty pieces, so "a,b," gives two.
        String[] lines = data.getData().getOldetail().split(",");

        ShopInfoAdapter adapter = new ShopInfoAdapter(lines, this);

        infoList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The same image url is shown here and fetched again by getBitmap as a small bitmap for
        // the share message.
        String imgUrl = data.getData().getOlimg2();
        Glide.with(this).load(imgUrl).error (R.mipmap.offline_detail_background).into(imageView);

        //分享用bitmap
        getBitmap(imgUrl);

        // iscolt 1 means already collected: red icon, and the flag is set to 0 so the next tap
        // asks to remove it.
        if(data.getData().getIscolt()==1){
            collectFlag=0;
            collectImage.setImageResource(R.mipmap.collection_red_icon);
        }else{
            collectFlag=1;
            collectImage.setImageResource(R.mipmap.collection_icon);
        }

        // With at least one participant the count and the horizontal list of joiners are shown;
        // with none the whole block is hidden.
        if(data.getData().getJoinus().size()!=0){
            numberLayout.setVisibility (View.VISIBLE);
            numberText.setText ("已报名("+data.getData().getJoinus().size()+")");
            this.adapter = new JoinAdapter(data.getData().getJoinus(),this);
            horizontalListView.setAdapter(this.adapter);
        }else{
            numberLayout.setVisibility (View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        AfxApp app = (AfxApp) getApplication();

        // Ids from the activity layout and from both popup layouts all land in this switch,
        // because each popup registers this as its click listener.
        switch (v.getId()) {

            case R.id.price_confirm:
                confirm();
                break;
            case R.id.price_cancel:
                ticketPou.dismiss();
                break;
            case R.id.share_layout:
                showPopuwindow();
                break;
            case R.id.offline_share:
                showPopuwindow();
                break;
            case R.id.share_cancel:
                popupWindow.dismiss();
                break;
            // myBitmap is whatever getBitmap's background thread has stored so far, and stays null
            // until that load completes; the two share targets differ only in the boolean passed.
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(this, offlineDetailData.getData().getOlname(),
                        url, api, false,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_weixin:
                WxEntryUtil.sendReqBitMap(this, offlineDetailData.getData().getOlname(),
                        url, api, true,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.collection_layout:
                collect();
                break;
            case R.id.offline_detail_signup:
                showTicketPopuWindow();
                break;
        }
    }

    /**
     * The server decides the new state: the reply under what == 13 sets the icon and the next
     * flag, so nothing changes locally until it arrives.
     */
    private void collect() {
        Intent intent = getIntent();

        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }

        int userId = mPrefHelper.readInt("userId");

        HttpParams params = new HttpParams();
        params.add("iscolt", collectFlag );
        params.add("taskid", id);
        params.add("uid", userId);
        params.add("type", 5);
        HttpClient.sendRequest(13,
                params, this);
    }

    /**
     * Returns until the detail reply has been stored, since the share actions read the event name
     * from offlineDetailData.
     */
    private void showPopuwindow() {
        if (offlineDetailData == null) return;
        // 获取LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(this);
        // 这里指定要创建的xml文件View
        final View popupView = inflater.inflate(R.layout.popuwindow_share_polite,
                null);

        // 分享操作的三个点击事件
        ImageView share_cancel = (ImageView) popupView
                .findViewById(R.id.share_cancel);
        ImageView weixin = (ImageView) popupView
                .findViewById(R.id.share_weixin);
        ImageView share_friends = (ImageView) popupView
                .findViewById(R.id.share_friends_image);

        share_cancel.setOnClickListener(this);
        weixin.setOnClickListener(this);
        share_friends.setOnClickListener(this);

        // Full-screen popup on a transparent background (color 0), focusable so it takes touch and
        // key input away from the activity.
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示PopupWindow
        popupWindow.showAtLocation(share_cancel, Gravity.FILL, 0, 0);
    }

    /**
     * Returns until the price reply has arrived, so taps on sign-up before then do nothing.
     */
    private void showTicketPopuWindow() {
        if (priceData == null) return;
        // 获取LayoutInflater实例
        LayoutInflater inflater = LayoutInflater.from(this);
        // 这里指定要创建的xml文件View
        final View popupView = inflater.inflate(R.layout.popuwindow_offline_ticket,
                null);

        // These fields are rebound to the new popup's views on each opening; confirm, submit and
        // calulate read the current ones.
        nameEdit = (EditText) popupView
                .findViewById(R.id.name_edit);
        phoneEdit=(EditText)popupView
                .findViewById(R.id.phone_edit);
        listView =(ListView)popupView.findViewById(R.id.ticket_price_listview);
        ImageView cancel =(ImageView)popupView.findViewById(R.id.price_cancel);
        LinearLayout confirm=(LinearLayout)popupView.findViewById(R.id.price_confirm);
        totalPrice=(TextView)popupView.findViewById(R.id.total_price);

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        ticketPou = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的背景
        ticketPou.setBackgroundDrawable(new ColorDrawable(0));
        // 设置PopupWindow是否能响应外部点击事件
        ticketPou.setFocusable(true);

        ticketPou.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示PopupWindow
        ticketPou.showAtLocation(listView, Gravity.FILL, 0, 0);

        // Called last because calulate writes into totalPrice, which only exists once the popup
        // views are bound.
        initPriceData();
    }

    private void initPriceData(){
        // Each opening starts from no tickets and a zero total.
        for (TicketPriceData.TicketpriceBean bean : priceData.getData()) {
            bean.setCount(0);
        }
        calulate();
        // The adapter wraps the same bean list as priceData, so its getItem returns the objects
        // the count callbacks edit.
        priceAdapter =new TicketPriceAdapter( priceData.getData(),this);

        priceAdapter.setModifyCountInterface(this);
        listView.setAdapter(priceAdapter);
    }

    /**
     * The checks run in order and only the first failure is shown: empty name, empty phone,
     * isMobile failing, a length other than 11, a zero total, then no remaining tickets.
     */
    private void confirm(){
        String ticketPhone = phoneEdit.getText().toString();
        if (StringUtil.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(ticketPhone)) {
            ToastUtil.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobile(ticketPhone)) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (ticketPhone.length() != 11) {
            ToastUtil.makeText(this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        }else if (mtotalPrice==0) {
            ToastUtil.makeText(this, "请选择票种和票数！", Toast.LENGTH_SHORT).show();
        }else {
            if(ticketNum<=0){
                ToastUtil.makeText(this, "票已售完，暂时无票！", Toast.LENGTH_SHORT).show();
            }else{
                submit();
            }
        }
    }

    /**
     * Builds one entry per price row, zero counts included, and sends them with the event id, user
     * id, name and phone as one JSON body.
     */
    private void submit() {

        //ticketPrice
        List<OfflineTciketData> lists = new ArrayList<OfflineTciketData> ();
        for(int i=0;i<priceData.getData().size();i++){
            int id = priceData.getData().get(i).getOtid();
            int count = priceData.getData().get(i).getCount();
            OfflineTciketData data = new OfflineTciketData(id,count);
            lists.add(data);
        }

        int id = getIntent().getIntExtra("id",0);
        int userId = mPrefHelper.readInt("userId");
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();


       final OfflineTicketListData listData = new OfflineTicketListData(id,userId,name,phone,lists);

        //子线程
        Runnable runn = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL("https://app.example/afx/app_offlineList_detail_join.do")
                            .openConnection();
                    // POST with output enabled so the JSON can be written as the request body.
                    conn.setRequestMethod("POST");
                    // 设置是否向URLConnection输出，因为这个是post请求，参数要放在请求体里
                    conn.setDoOutput(true);
                    // 设置是否从URLConnection读入，默认为true
                    conn.setDoInput(true);
                    // 设置缓存
                    conn.setUseCaches(false);

                    conn.setRequestProperty("Connection", "Keep-Alive");//设置请求属性
                    conn.setRequestProperty("Charset", "UTF-8");//设置编码
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");//设置请求的数据格
                    conn.setRequestProperty("accept", "application/json");//设置接收的数据格式

                    Gson gson = new Gson();
                    String str = gson.toJson(listData);//数据转json

                    // Length and written body both come from str.getBytes(), which uses the
                    // platform default charset (UTF-8 on Android), so they match.
                    conn.setRequestProperty("Content-Length", String.valueOf(str.getBytes().length));//设置数据字节长度

                    //写入请求参数
                    OutputStream outputStream = conn.getOutputStream(); // 输出
                    outputStream.write(str.getBytes());
                    outputStream.flush();
                    outputStream.close();

                    Log.d("hlhupload", "doJsonPost: conn" + conn.getResponseCode());

                    // Only status 200 is read; any other status falls through without a message.
                    if (conn.getResponseCode() == 200) {
                        // 遍历输入流的每一行
                        BufferedReader bfreader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        UserReceiveData res = null;
                        // Each response line is URL-decoded and parsed on its own, so res holds
                        // the parse of the last line, while sb keeps all lines for the printout.
                        while ((line = bfreader.readLine()) != null) {
                            line = URLDecoder.decode(line, "utf-8");//返回字符串decode
                            res = gson.fromJson(line, UserReceiveData.class);
                            sb.append(line);
                        }
                        System.out.println (sb);

                        // On code 1 the payment screen gets the order id as a string, type 5, the
                        // current total and the order value from the reply.
                        if (res.code == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("id", "" + res.getData().getOrid());
                            intent.putExtra("type", 5);
                            intent.putExtra("price", mtotalPrice);
                            intent.putExtra("order", res.getData().getOrder());
                            intent.setClass(OfflineDetailActivity.this, PaymentActivity.class);
                            startActivity(intent);
                        } else {
                            ToastUtil.makeText(OfflineDetailActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        // submit returns at once; the network call and the payment launch happen on this new
        // thread.
        new Thread(runn).start();
    }

    /**
     * Replies are told apart by the request number they were sent with; a null reply is ignored.
     */
    @Override
    public void handleMsg(int what, BaseData data) {
        if (data == null) {
            return;
        }

        if (what == 21) {
            // Stored before the code check, so a reply with another code still lets the share
            // popup open even though the views were not filled.
            offlineDetailData = (OfflineDetailData) data;

            if (offlineDetailData.code == 1) {
                initData(offlineDetailData);
                // Entries that pass only the id leave the remaining count to this reply.
                if (!getIntent().hasExtra("ticketNum")) {
                    ticketNum = offlineDetailData.getData().getOlshengyu();
                }
            }
        } else if (what == 22) {
            // Replaces the previous list each time; old counts do not matter because initPriceData
            // zeroes them on every popup opening.
            priceData = (TicketPriceData) data;

        }else if (what == 13) {
            ThumbData thumbData = (ThumbData) data;

            // The icon and next flag follow the iscolt returned by the server, not the value that
            // was sent.
            if (thumbData.code == 1) {
                if(thumbData.getData().getIscolt()==1){
                    collectFlag=0;
                    collectImage.setImageResource(R.mipmap.collection_red_icon);
                    ToastUtil.makeText(this,"收藏成功！",Toast.LENGTH_SHORT).show();
                }else{
                    collectFlag=1;
                    collectImage.setImageResource(R.mipmap.collection_icon);
                    ToastUtil.makeText(this,"取消收藏！",Toast.LENGTH_SHORT).show();
                }
            }
        }else if(what == 23){

            UserCodeData userCodeData = new UserCodeData();
            if (userCodeData.code == 1) {
                Intent intent = new Intent();
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.putExtra("type",5);
                intent.setClass(this, PaymentActivity.class);
                startActivity(intent);
            } else {
                ToastUtil.makeText(this, userCodeData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void doIncrease(int itemIndex, View showCountView) {
        // The bean is the same object held in priceData, so calulate sees the new count; e.g. a
        // 50.0 row going from 1 to 2 adds 50.0 to the total.
        TicketPriceData.TicketpriceBean  data =  (TicketPriceData.TicketpriceBean)priceAdapter.getItem(itemIndex);
        int curCount = data.getCount();
        curCount++;//进行加法运算
        data.setCount(curCount);
        ((TextView) showCountView).setText(String.valueOf(curCount));
        priceAdapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void doDecrease(int itemIndex, View showCountView) {
        TicketPriceData.TicketpriceBean  data =  (TicketPriceData.TicketpriceBean)priceAdapter.getItem(itemIndex);
        int curCount = data.getCount();
        // Counts stop at zero, so a minus tap on an empty row changes neither the row nor the
        // total.
        if (curCount == 0) {
            return;
        }
        curCount--;
        data.setCount(curCount);//进行减法
        ((TextView) showCountView).setText(curCount + "");
        priceAdapter.notifyDataSetChanged();
        calulate();
    }

    @Override
    public void childDelete(int itemIndex) {

    }

    @Override
    public void doUpdate(int itemIndex, View showCountView) {

    }

    /**
     * Recomputes from scratch, e.g. rows 30.0×2 and 50.0×1 give 110.0, shown as "￥110.0" because a
     * double is concatenated; with no rows it shows "￥0.0".
     */
    private void calulate(){
        mtotalPrice =0;
        for(int i=0;i<priceData.getData().size();i++){
            TicketPriceData.TicketpriceBean bean = priceData.getData().get(i);
            mtotalPrice+=bean.getOtprice()*bean.getCount();
        }
        totalPrice.setText("￥"+mtotalPrice);
    }

    //Bitmap
    private Bitmap myBitmap;
    /**
     * Runs on a new thread because the Glide future's get() blocks until the 50×50 center-cropped
     * bitmap is ready; on interruption or a load error myBitmap keeps its previous value.
     */
    private void getBitmap(final String url){

        //子线程
        Runnable runn = new Runnable() {
            @Override
            public void run() {
                try {
                    myBitmap = Glide.with(OfflineDetailActivity.this)
                            .load(url)
                            .asBitmap()
                            .centerCrop()
                            .into(50,50)
                            .get();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(runn).start();
    }
}
