/*
 * Shows the signed-in user's message reminders in a list and opens the matching detail screen when
 * one is tapped. onCreate sends request 51 with the user id read from preferences. The reply comes
 * back through handleMsg, which stores it in messageData and then either fills the list through
 * MessageAdapter or shows the empty layout. The item click listener reads the tapped entry from
 * that same stored data. Each detail screen receives the entry's jump id as the "id" extra.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.coupons.CouponsDetailActivity;
import com.valsalia.aifengxiang.activitys.my.adapter.MessageAdapter;
import com.valsalia.aifengxiang.activitys.offline.OfflineDetailActivity;
import com.valsalia.aifengxiang.activitys.shareGetMoeny.TaskHallDetailActivity;
import com.valsalia.aifengxiang.activitys.shareShop.ShopDetailActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.MessageData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;

/**
 * 消息提醒
 */

public class MessageActivity extends BaseActivity implements HttpListener{
    private ListView listView;
    private LinearLayout emptyLayout;
    private MessageAdapter adapter;
    /**
     * Holds the last reply to request 51 and is read by the click listener; handleMsg assigns it
     * even when the reply's code is not 1.
     */
    private MessageData messageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getMessage();
        initView();
    }
    private void initView() {
        listView = (ListView) findViewById(R.id.message_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        listView.setOnItemClickListener(mOnItemclickListener);
    }

    /**
     * 获取消息提醒
     */
    private void getMessage(){
        // The user id stored under "userId" is sent as "uid", and type 51 is the key handleMsg
        // checks to recognise the reply.
        int id = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", id);

        HttpClient.sendRequest(51, params, this);
    }

    /**
     * item 点击监听
     */
    private AdapterView.OnItemClickListener mOnItemclickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes messageData.getData(), the same list handed to MessageAdapter,
            // so rows and entries line up; the list is only made visible after handleMsg has set
            // that adapter on a code-1 reply.
            int type = messageData.getData().get(position).getUmtiptype();
            int jumpId = messageData.getData().get(position).getUmjumpid();
            // Types 1 and 2 both open the task detail screen, 3 the shop detail, 4 the coupon
            // detail and 5 the offline detail; any other type, for example 7, does nothing on tap.
            switch (type){
                case 1:
                    toTaskDetai(jumpId);
                    break;
                case 2:
                    toTaskDetai(jumpId);
                    break;
                case 3:
                    toShopDetai(jumpId);
                    break;
                case 4:
                    toCouponsDetai(jumpId);
                    break;
                case 5:
                    toOfflineDetai(jumpId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 去任务详情
     * @param id
     */
    private void toTaskDetai(int id){
        Intent intent = new Intent();
        intent.setClass(this,TaskHallDetailActivity.class);
        // Every detail helper passes the jump id under the same key "id".
        intent.putExtra("id",id);
        startActivity(intent);
    }

    /**
     * 去商品详情
     * @param id
     */
    private void toShopDetai(int id){
        Intent intent = new Intent();
        intent.setClass(this,ShopDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    private void toCouponsDetai(int id){
        Intent intent = new Intent();
        intent.setClass(this,CouponsDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    private void toOfflineDetai(int id){
        Intent intent = new Intent();
        intent.setClass(this,OfflineDetailActivity.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    private void toUrl(String url){
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void handleMsg(int type, BaseData data) {
        // A null reply is ignored and leaves the views as they were.
        if(data == null){
            return;
        }
        if(type == 51){
            messageData = (MessageData) data;
            // Only code 1 shows the list; any other code hides it and shows the empty layout
            // instead.
            if(messageData.code == 1){
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // A new adapter is built on each reply rather than reusing the previous one.
                adapter = new MessageAdapter(messageData.getData(),this);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }
}
