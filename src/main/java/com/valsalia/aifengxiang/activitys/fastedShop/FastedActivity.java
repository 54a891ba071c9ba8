/*
 * Shows a fast-food shop screen with a category list on the left and a pull-to-refresh item list
 * for the selected category, and keeps a running total for the items whose counts the user
 * changes. onCreate sends request 79 for the categories. Its reply picks the first category and
 * sends request 80 for page 1, and each page reply appends to fastedList, which backs the item
 * adapter. The adapter's count callbacks add beans to or remove them from selectedList and reprice
 * it, using member prices once request 90, sent from onResume, reports membership. Submitting
 * hands selectedList to the order screen, while member and submit actions open login when the
 * stored userId is 0.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.fastedShop.adapter.FastedListAdapter;
import com.valsalia.aifengxiang.activitys.fastedShop.adapter.FastedTypeAdapter;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.UserMemberActivity;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.valsalia.aifengxiang.data.FastedSubmitData;
import com.valsalia.aifengxiang.data.FastedTypeData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.UserMemberData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 快餐商品列表页面
 */

public class FastedActivity extends BaseActivity implements HttpListener, FastedListAdapter.ModifyCountInterface, View.OnClickListener{
    private LinearLayout emptyLayout;
    private ImageView searchImg;
    private TextView totalPrice;
    private ListView listView;
    /**
     * Created with the activity on the main thread; the refresh threads post their work through it
     * so lists and views are only touched on the UI thread.
     */
    private Handler handler = new Handler();
    private PullToRefreshListView pullToRefreshListView;
    private ListView refreshableListView;
    private FastedTypeAdapter typeAdapter;
    private FastedListAdapter adapter;
    /**
     * Category id sent as ftid with every page request; set from the first category in the 79
     * reply and again on each category click.
     */
    private int fastedId;
    private FastedTypeData fastedTypeData;
    private FastedData fastedData;
    /**
     * Items of every page loaded so far for the current category; cleared on a category switch or
     * pull-down and appended to by each successful 80 reply.
     */
    private List<FastedData.FastedBean> fastedList;
    private TextView memberText;
    /**
     * Only ever set to 1, in the 90 reply; while it is 1 the totals use the member price instead
     * of the regular price.
     */
    private int memberFlag;
    private TextView submitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViewData creates fastedList, which the page reply appends to, and initView finds
        // listView, which the category reply sets its adapter on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fasted);
        getShopType();
        initView();
        initViewData();
        initOnRefresh();
    }

    @Override
    protected void onResume() {
        // Membership is queried again each time the screen returns, so a login or member purchase
        // made on another screen is picked up here.
        super.onResume();
        memberInfo();
    }

    private void getShopType(){
        HttpClient.sendRequest(79,new HttpParams(),this);
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.fasted_type_listview);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        totalPrice = (TextView) findViewById(R.id.submit_totoal_price);
        searchImg = (ImageView) findViewById(R.id.shop_search_image);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
        memberText = (TextView) findViewById(R.id.member_text);
        submitText = (TextView) findViewById(R.id.confirm_text);
        memberText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        listView.setOnItemClickListener(mOnitemListener);
    }

    private void initViewData(){
        refreshableListView = pullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

        // The detail handler reads fastedList at position-1, so pull-list row positions are
        // treated as one past the data index.
        pullToRefreshListView.setOnItemClickListener(mOnItemListener);

        // The flags (true,false) select the pull-down header labels, and (false,true) select the
        // pull-up footer labels.
        ILoadingLayout startLabel = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        startLabel.setPullLabel("向下拖动完成刷新...");// 刚下拉时，显示的提示
        startLabel.setRefreshingLabel("正在加载新数据...");// 刷新时
        startLabel.setReleaseLabel("释放完成刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
        endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示

        fastedList = new ArrayList<>();
    }

    private void initOnRefresh() {
        // Both directions wait two seconds on a new thread, then post the real work to the
        // main-thread handler.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // A pull-down starts over: it empties the list, allows more pages
                                // again and requests page 1.
                                fastedList.clear();
                                isMore = true;
                                MSG_MORE = 1;
                                getTypeListData(1);
                                // The refresh spinner is stopped right after the request is sent,
                                // not when its reply arrives.
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The labels reflect isMore as left by earlier replies; the next
                                // page is requested either way.
                                if(isMore){
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    endLabels.setPullLabel("向上拽动完成刷新...");// 刚上拉时，显示的提示
                                    endLabels.setRefreshingLabel("正在疯刷新数据...");// 刷新时
                                    endLabels.setReleaseLabel("松开完成刷新...");// 上拉达到一定距离时，显示的提示
                                }else{
                                    ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    endLabels.setPullLabel("没有更多了...");// 刚上拉时，显示的提示
                                    endLabels.setRefreshingLabel("没有更多了...");// 刷新时
                                    endLabels.setReleaseLabel("没有更多了...");// 上拉达到一定距离时，显示的提示
                                }
                                // For example, with MSG_MORE at 2, this requests page 3; if that
                                // reply is not code 1, handleMsg steps the counter back to 2, so
                                // the next pull asks for page 3 again.
                                MSG_MORE ++;
                                getTypeListData(MSG_MORE);
                                pullToRefreshListView.onRefreshComplete();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Sends the current category and the page index i as request 80; the reply arrives in
     * handleMsg under what == 80.
     */
    private void getTypeListData(int i){
        HttpParams params = new HttpParams();
        params.add("ftid",fastedId);
        params.add("index",i);
        HttpClient.sendRequest(80,params,this);
    }

    //点击到详情页面
    private AdapterView.OnItemClickListener mOnItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // For example, position 1 reads fastedList.get(0), the first loaded item; its fid and
            // the whole bean are passed to the detail screen.
            int fid = fastedList.get(position-1).getFid();
            intent.setClass(FastedActivity.this,FastedDetialActivity.class);
            intent.putExtra("id",fid);
            intent.putExtra("fastedData", fastedList.get(position -1));
            startActivity(intent);
        }
    };

    //菜单切换点击事件
    private AdapterView.OnItemClickListener mOnitemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Highlights the clicked row and takes the category at the same position in the 79
            // reply data, then reloads that category from page 1.
            typeAdapter.changeSelected(position);
            fastedId = fastedTypeData.getData().get(position).getFtid();
            fastedList.clear();
            MSG_MORE = 1;
            getTypeListData(1);
        }
    };

    private void memberInfo(){
        // The stored userId is sent as uid with request 90; the answer sets memberFlag in
        // handleMsg.
        int userId = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid",userId);
        HttpClient.sendRequest(90,params,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_search_image:
                toSearch();
                break;
            case R.id.member_text:
                toMember();
                break;
            case R.id.confirm_text:
                submitOrder();
                break;
        }
    }

    private void toSearch(){
        Intent intent = new Intent();
        intent.setClass(FastedActivity.this,FastedSearchActivity.class);
        startActivity(intent);
    }

    private void toMember(){
        int userId = mPrefHelper.readInt("userId");
        // A userId of 0 is treated as not logged in, here and in submitOrder.
        if(userId != 0){
            Intent intent = new Intent();
            intent.setClass(FastedActivity.this, UserMemberActivity.class);
            // Request code 115 is not checked in onActivityResult; any RESULT_OK return reprices
            // with member prices.
            startActivityForResult(intent,115);
        }else{
            Login();
        }
    }

    private void Login(){
        Intent intent = new Intent();
        intent.setClass(FastedActivity.this,LoginActivity.class);
        startActivity(intent);
    }

    //跳转到提交订单页面
    List<FastedData.FastedBean> selectedList = new ArrayList<>();
    private void submitOrder(){
        int userId = mPrefHelper.readInt("userId");
        if(userId != 0){
            // An empty selection shows a toast instead of opening the order screen.
            if(selectedList.size() != 0){
                FastedSubmitData submitData = new FastedSubmitData();
                for (int i = 0 ; i < selectedList.size(); i++){
                    submitData.getData().add(selectedList.get(i));
                }
                Intent intent = new Intent();
                intent.putExtra("fastedSubmitData",submitData);
                intent.setClass(FastedActivity.this,FastedSubmitActivity.class);
                startActivity(intent);
            }else{
                ToastUtil.makeText(FastedActivity.this,"请选择商品！",Toast.LENGTH_SHORT).show();
            }
        }else{
            Login();
        }
    }

    @Override
    public void handleMsg(int what, BaseData data) {
        // A null reply is ignored for every request code.
        if(data == null){
            return;
        }

        // what tells the replies apart: 79 is the category list, 80 a page of items, and 90 the
        // membership check.
        if(what == 79){
            fastedTypeData = (FastedTypeData) data;
            if(fastedTypeData.code == 1){
                typeAdapter = new FastedTypeAdapter(fastedTypeData.getData(),this);
                listView.setAdapter(typeAdapter);
                typeAdapter.notifyDataSetChanged();
                // The first category becomes the default selection, and its first page is loaded
                // right away.
                fastedId = fastedTypeData.getData().get(0).getFtid();
                getTypeListData(1);
            }
        }else if(what == 80){
            fastedData = (FastedData) data;
            if(fastedData.code == 1){
                pullToRefreshListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                fastedList.addAll(fastedData.getData());
            }else{
                // A reply without code 1 ends paging and undoes the page increment, for example
                // MSG_MORE 3 back to 2.
                isMore = false;
                MSG_MORE --;
            }

            //有数据时显示列表，否则显示空布局
            if(fastedList.size() != 0){
                // For example, after a first page of 8 items a new adapter is created and set;
                // once a later page brings the total to 18, the existing adapter receives the
                // grown list instead.
                if(fastedList.size() > 10){
                    adapter.chageData(fastedList);
                    adapter.notifyDataSetChanged();
                }else{
                    adapter = new FastedListAdapter(fastedList,this);
                    pullToRefreshListView.setAdapter(adapter);
                }
                // The count callback is registered again on each page reply, so a newly created
                // adapter also reports to this activity.
                adapter.setModifyCountInterface(this);
            }else{
                // With no items at all, the empty layout replaces the list.
                emptyLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }else if(what == 90){
            UserMemberData userMemberData = (UserMemberData) data;
            if(userMemberData.code == 1){
                // Marks the stored user as a member by setting uflash to 1 on the saved userData
                // object and writing it back, alongside the in-memory memberFlag.
                UserData userData = (UserData) mPrefHelper.getObjectFromShare("userData");
                userData.getData().setUflash(1);
                memberFlag = 1;
                mPrefHelper.setObjectToShare(userData,"userData");
            }
        }
    }

    /**
     * The page counter of this screen; a pull-down or a type switch sets it back to 1.
     */
    public int MSG_MORE = 1;
    /**
     * Becomes false once a page request fails; only a pull-down sets it back to true, and it
     * decides which pull-up labels are shown.
     */
    private boolean isMore = true;

    /**
     * fid of the bean most recently added to selectedList; together with the contains check it
     * keeps a bean from being added twice, and it is reset to 0 when a bean's count reaches 0.
     */
    private int fastId = 0;
    @Override
    public void doIncrease(int position, View showCountView) {
        FastedData.FastedBean bean = (FastedData.FastedBean) adapter.getItem(position);
        int count = bean.getCount();
        int fid = bean.getFid();
        //每点击一次按钮，商品数量自增
        count ++;
        bean.setCount(count);
        ((TextView) showCountView).setText(String.valueOf(count));
        if(fid != fastId && !selectedList.contains(bean)){
            fastId = fid;
            selectedList.add(bean);
        }
        adapter.notifyDataSetChanged();
        if(memberFlag == 1){
            calulateMember();
        }else{
            calulate();
        }
    }

    /**
     * 每当按钮点击便减少商品并计算总价格
     */
    @Override
    public void doDecrease(int position, View showCountView) {
        FastedData.FastedBean bean = (FastedData.FastedBean) adapter.getItem(position);
        int count = bean.getCount();
        int fid = bean.getFid();
        // At zero nothing changes and the total is not recomputed.
        if (count == 0) {
            return;
        } else {
            count--;
            bean.setCount(count);
            // A bean with a positive count that is not yet in selectedList is added here too, so
            // it can be removed cleanly when it reaches zero.
            if(fid != fastId && !selectedList.contains(bean)){
                fastId = fid;
                selectedList.add(bean);
            }
            // Reaching zero drops the bean from the selection, for example going from 1 to 0.
            if(count == 0){
                selectedList.remove(bean);
                fastId = 0;
            }
            ((TextView) showCountView).setText("" + count);
        }
        adapter.notifyDataSetChanged();
        if(memberFlag == 1){
            calulateMember();
        }else{
            calulate();
        }
    }

    private double mtotalPrice;
    /**
     * 计算价格
     */
    private void calulate() {
        mtotalPrice = 0.00;
        for (int i = 0; i < selectedList.size(); i++) {
            FastedData.FastedBean bean = selectedList.get(i);
            double perPrice = bean.getFpreprice();
            int mcount = bean.getCount();
            mtotalPrice += (perPrice * mcount);
        }
        //格式化价格信息
        BigDecimal bigDecimal = new BigDecimal(mtotalPrice);
        double roundedTotal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        totalPrice.setText("￥" + roundedTotal);
    }

    /**
     * Same as calulate but uses fnowprice, the price applied when memberFlag is 1 or the member
     * screen returns OK.
     */
    private void calulateMember(){
        mtotalPrice = 0.00;
        for (int i = 0; i < selectedList.size(); i++) {
            FastedData.FastedBean bean = selectedList.get(i);
            double perPrice = bean.getFnowprice();
            int mcount = bean.getCount();
            mtotalPrice += (perPrice * mcount);
        }
        //格式化价格信息
        BigDecimal bigDecimal = new BigDecimal(mtotalPrice);
        double roundedTotal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
        totalPrice.setText("￥" + roundedTotal);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result switches the shown total to member prices without checking the request
        // code or memberFlag.
        if(resultCode == Activity.RESULT_OK){
            calulateMember();
        }
    }
}
