/*
 * Shows one task, whose id comes from the "id" extra, as a web page with a bottom bar for sharing,
 * saving and claiming coins. onCreate sends two requests for the same task: 11 fetches the
 * details, loads their address into the WebView and starts a background fetch of the cover image,
 * and 42 returns the address used when sharing. When the first page finishes loading, the bar is
 * synced with the details, and the WebView client is swapped for one that turns later link taps
 * into app screens or outside links. The save and claim taps send their own requests, and
 * handleMsg updates the bar from their replies. onDestroy clears cookies, the cache and the
 * WebView's clients.
 */
package com.valsalia.aifengxiang.activitys.shareGetMoeny;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.AfxApp;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.TaskCashData;
import com.valsalia.aifengxiang.data.TaskDetailData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.util.WxEntryUtil;
import com.valsalia.aifengxiang.view.AfxWebView;
import com.valsalia.aifengxiang.view.HallInstuctionDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class TaskHallDetailActivity extends BaseActivity implements HttpListener, View.OnClickListener {
    private TextView hallTextView;
    private AfxWebView webView;
    private PopupWindow popupWindow;

    private LinearLayout taskLayout;
    private LinearLayout shareLayout;
    private LinearLayout collectionLayout;
    private LinearLayout earnLayout;
    private ImageView collectImage;
    private TextView earnText;
    /**
     * Set by the reply to request 11. The WebView only loads after that reply, so the
     * page-finished callback and the share and claim actions read it once it is filled.
     */
    private TaskDetailData taskDetailData;
    /**
     * Share address from request 42. It stays null until that reply arrives.
     */
    private String url;

    /**
     * Value sent as iscolt on the next save tap: 0 while the task is saved (to unsave), 1 while it
     * is not (to save).
     */
    private int collectFlag;
    /**
     * A 50x50 cover image filled in by a worker thread. It is null until that load finishes, and
     * stays null if the load fails.
     */
    private Bitmap myBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_detail);
        initView();
        setWebView();
        // Both requests are sent at once and may return in either order. One fills the page and
        // the details, the other only the share address.
        getData();
        getUrlData();

    }

    private void initView() {
        webView = (AfxWebView) findViewById(R.id.webview);
        hallTextView = (TextView) findViewById(R.id.task_detail_instructions);
        taskLayout = (LinearLayout) findViewById(R.id.task_detail_layout);
        shareLayout = (LinearLayout) findViewById(R.id.task_detail_share);
        collectionLayout = (LinearLayout) findViewById(R.id.task_detail_collection);
        earnLayout = (LinearLayout) findViewById(R.id.task_detail_earn);
        earnText = (TextView) findViewById(R.id.earn_text);
        collectImage = (ImageView) findViewById(R.id.collet_image);
        hallTextView.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        earnLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);          //support zoom

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);       //prefer cached data, fall back to network
        settings.setAllowFileAccess(true);      //allow read local files
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The bar is revealed once the user scrolls to the end of the page.
        webView.setOnScrollChangeListener(new AfxWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                taskLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The first page load swaps this client for the link-routing one. From then on,
                // later page loads no longer reach initData or this bottom check.
                toActivity();
                initData();
                // A zero result means the page already ends at the bottom of the view, so no
                // scroll will fire onPageEnd. Example: content height 800 at scale 1.0 in an
                // 800-pixel view scrolled to 0 gives 800 - 800 = 0, so the bar shows at once.
                if (webView.getContentHeight() * webView.getScale()
                        - (webView.getHeight() + webView.getScrollY()) == 0) {
                    taskLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Request 11 sends the task id from the "id" extra (0 if absent), the stored user id and type
     * 0. The reply fills taskDetailData.
     */
    private void getData() {
        int userId = mPrefHelper.readInt("userId");
        //任务ID 任务具体相关信息
        Intent intent = getIntent();
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        HttpParams httpParams = new HttpParams();
        httpParams.add("aid", id);
        httpParams.add("uid", userId);
        httpParams.add("type", 0);
        HttpClient.sendRequest(11, httpParams, this);
    }

    /**
     * Same parameters as getData, but with type 1 and request 42. Only the reply's address is
     * kept, as the share link.
     */
    private void getUrlData() {
        int userId = mPrefHelper.readInt("userId");
        Intent intent = getIntent();
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        HttpParams httpParams = new HttpParams();
        httpParams.add("aid", id);
        httpParams.add("uid", userId);
        httpParams.add("type", 1);
        HttpClient.sendRequest(42, httpParams, this);
    }

    @Override
    public void onClick(View v) {
        AfxApp application = (AfxApp) getApplication();
        switch (v.getId()) {
            case R.id.task_detail_instructions:
                showTaskDialog();
                break;
            case R.id.task_detail_share:
                showPopuwindow();
                break;
            // The three share ids belong to the popup's views, which showPopuwindow points at this
            // listener.
            case R.id.share_cancel:
                popupWindow.dismiss();
                break;
            case R.id.share_weixin:
                // Sends the task title, the share address and the cover bitmap. The boolean is the
                // only difference between the two share buttons.
                WxEntryUtil.sendReqBitMap(this, taskDetailData.getData().getAetitle(), url, api, true,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.share_friends_image:
                WxEntryUtil.sendReqBitMap(this, taskDetailData.getData().getAetitle(), url, api, false,myBitmap);
                popupWindow.dismiss();
                break;
            case R.id.task_detail_collection:
                collect();
                break;
            case R.id.task_detail_earn:
                earnMoeny();
                break;
        }
    }

    /**
     * Request 13 sends collectFlag, so each tap asks for the opposite of the current saved state.
     */
    private void collect() {
        Intent intent = getIntent();
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        int userId = mPrefHelper.readInt("userId");
        HttpParams httpParams = new HttpParams();
        httpParams.add("iscolt", collectFlag);
        httpParams.add("taskid", id);
        httpParams.add("uid", userId);
        httpParams.add("type", 1);
        HttpClient.sendRequest(13, httpParams, this);
    }

    private void earnMoeny() {
        // A stored user id of 0 means no one is signed in, so the login screen is opened with
        // request code 106 instead of claiming.
        if (mPrefHelper.readInt("userId") != 0) {
            Intent intent = getIntent();
            int id = intent.getIntExtra("id", 0);
            HttpParams httpParams = new HttpParams();
            httpParams.add("aid", id);
            httpParams.add("uid", mPrefHelper.readInt("userId"));
            httpParams.add("cash", taskDetailData.getData().getCash() + "");
            // Request 38 claims the task's coins, sending the amount as a string. The reply is
            // handled in handleMsg, case 38.
            HttpClient.sendRequest(38, null, httpParams, this);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 106);
        }
    }

    private void thumb() {
        //任务ID 任务具体相关信息
        Intent intent = getIntent();
        int id = 0;
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
        HttpParams httpParams = new HttpParams();
        httpParams.add("aid", id);
        HttpClient.sendRequest(12, httpParams, this);
    }


    private void showTaskDialog() {
        HallInstuctionDialog dialog = new HallInstuctionDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showPopuwindow() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popuwindow_share_polite, null);
        ImageView cancel = (ImageView) popupView.findViewById(R.id.share_cancel);
        ImageView weixin = (ImageView) popupView.findViewById(R.id.share_weixin);
        ImageView firends = (ImageView) popupView.findViewById(R.id.share_friends_image);
        cancel.setOnClickListener(this);
        weixin.setOnClickListener(this);
        firends.setOnClickListener(this);
        // A new popup is built on each tap and replaces the field, so the cancel and share
        // handlers dismiss the latest one.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable plus focus lets a tap outside the popup, or the back key, close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(cancel, Gravity.FILL, 0, 0);
    }

    /**
     * Syncs the bar with the loaded details: the save icon and collectFlag follow iscolt, and
     * status 1 means the coins were already claimed.
     */
    private void initData() {
        if (taskDetailData.getData().getIscolt() == 1) {
            collectFlag = 0;
            collectImage.setImageResource(R.mipmap.collection_red_icon);
        } else {
            collectFlag = 1;
            collectImage.setImageResource(R.mipmap.collection_icon);
        }
        // Claimed tasks get a grey, disabled claim button. Otherwise it is red and tappable, and
        // shows the coin amount.
        if (taskDetailData.getData().getStatus() == 1) {
            earnText.setText("已领取" + taskDetailData.getData().getCash() + "金币");
            earnLayout.setBackgroundResource(R.color.layout_taskhall);
            earnLayout.setEnabled(false);
        } else {
            earnLayout.setBackgroundResource(R.color.text_color_red);
            earnText.setText("点击赚取" + taskDetailData.getData().getCash() + "金币");
            earnLayout.setEnabled(true);
        }

    }

    /**
     * Routes replies by request id, ignoring null replies. Request 12 has no handling.
     */
    @Override
    public void handleMsg(int msg, BaseData res) {
        if (res == null) {
            return;
        }
        switch (msg) {
            case 11:
                taskDetailData = (TaskDetailData) res;
                if (taskDetailData.code == 1) {
                    // Loading the page here, after taskDetailData is assigned, is what guarantees
                    // the details exist when onPageFinished calls initData.
                    webView.loadUrl(taskDetailData.getData().getAddr());
                    getBitmap(taskDetailData.getData().getAecoverimg());
                }

                break;
            case 12:

                break;
            case 13:
                ThumbData data = (ThumbData) res;
                // The icon, flag and toast follow the server's reported state, not the state that
                // was asked for.
                if (data.code == 1) {
                    if (data.getData().getIscolt() == 1) {
                        collectFlag = 0;
                        collectImage.setImageResource(R.mipmap.collection_red_icon);
                        ToastUtil.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        collectFlag = 1;
                        collectImage.setImageResource(R.mipmap.collection_icon);
                        ToastUtil.makeText(this, "取消收藏！", Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case 38:
                TaskCashData taskCashData = (TaskCashData) res;
                // The server's message is shown whether or not the claim succeeded. The button is
                // disabled only on code 1.
                ToastUtil.makeText(this, taskCashData.message, Toast.LENGTH_SHORT).show();
                if (taskCashData.code == 1) {
                    earnText.setText("已领取" + taskDetailData.getData().getCash() + "金币");
                    earnLayout.setBackgroundResource(R.color.layout_taskhall);
                    earnLayout.setEnabled(false);
                }
                break;
            case 42:
                TaskDetailData taskShareDetailData = (TaskDetailData) res;
                // The reply is not checked for a code before its address is read.
                url = taskShareDetailData.getData().getAddr();
                break;
        }
    }

    /**
     * Glide's get() blocks, so the load runs on a new thread. The result is center-cropped to
     * 50x50 and written to myBitmap.
     */
    private void getBitmap(final String url) {

        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                try {
                    myBitmap =  Glide .with(TaskHallDetailActivity.this)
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
        new Thread(runnable).start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes all cookies and syncs the removal before detaching the clients, turning off
        // JavaScript and clearing the cache, including files on disk.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
    }

    private void toActivity() {
        // Replaces the client set in setWebView. From here on every link tap inside the page is
        // intercepted, and none is loaded in this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link containing "screenAdv" just closes this screen.
                if (url.contains("screenAdv")) {
                    TaskHallDetailActivity.this.finish();
                    return true;
                }
                // Only the text after the last slash is examined. Example: ".../type=3&value=12"
                // gives "type=3&value=12", which is parsed into type 3 and value 12 and opens the
                // shop screen for 12.
                String content = url.substring(url.lastIndexOf("/") + 1);
                String linkUrl = null;
                int value = 0;
                int type = 0;
                if (content.contains("&")) {
                    Map<String, String> map = urlSplit(content);
                    try {
                        // A missing key becomes the text "null", and a key that is present but not
                        // a number also fails to parse. Either one lands in the catch below.
                        type = Integer.valueOf(String.valueOf(map.get("type")).trim());
                        value = Integer.valueOf(String.valueOf(map.get("value")).trim());
                    } catch (NumberFormatException e) {
                        // Not an app link: it opens like a plain one.
                        type = 0;
                        linkUrl = "http://" + content;
                    }
                } else {
                    linkUrl = "http://" + content;
                }
                // Types 1 and 2 both open another task detail screen. Types outside 0 to 5 do
                // nothing.
                switch (type) {
                    case 0:
                        toUrl(linkUrl);
                        break;
                    case 1:
                        toTaskDetai(value);
                        break;
                    case 2:
                        toTaskDetai(value);
                        break;
                    case 3:
                        toShopDetai(value);
                        break;
                    case 4:
                        toCouponsDetai(value);
                        break;
                    case 5:
                        toOfflineDetai(value);
                        break;
                }
                // Returning true stops the WebView from loading the link itself in every case.
                return true;
            }
        });
    }

    private void toTaskDetai(int value) {
        Intent intent = new Intent();
        intent.setClass(this, TaskHallDetailActivity.class);
        intent.putExtra("id", value);
        startActivity(intent);
    }

    private void toShopDetai(int value) {
        Intent intent = new Intent();
        intent.setClass(this, ShopDetailActivity.class);
        intent.putExtra("id", value);
        startActivity(intent);
    }

    private void toCouponsDetai(int value) {
        Intent intent = new Intent();
        intent.setClass(this, CouponsDetailActivity.class);
        intent.putExtra("id", value);
        startActivity(intent);
    }

    private void toOfflineDetai(int value) {
        Intent intent = new Intent();
        intent.setClass(this, OfflineDetailActivity.class);
        intent.putExtra("id", value);
        startActivity(intent);
    }

    private void toUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Splits "a=1&b=2" into a map of keys and values. A null input gives an empty map, and a later
     * duplicate key overwrites an earlier one.
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        if (url == null)
            return mapRequest;
        String[] arrSplit;
        arrSplit = url.split("[&]");
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = null;
            // Only the first two parts are kept. Example: "a=b=c" maps a to b.
            arrSplitEqual = strSplit.split("[=]");
            //解析出键值
            if (arrSplitEqual.length > 1) {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                // A key with no "=" maps to an empty string. Empty segments, such as the middle of
                // "a=1&&b=2", are skipped.
                if (!"".equals(arrSplitEqual[0])) {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }
}
