/*
 * Shows one clearance item's detail page and lets the user set a quantity, toggle a favourite and
 * go on to order. onCreate takes the list item passed in the intent, binds views and requests the
 * detail by the intent's id. handleMsg then fills the banner, texts and image list from that
 * reply. Each onResume also asks for the user's membership, and a successful reply switches totals
 * to the member price through memberFlag. count and fastedBean's count are kept equal, so the bean
 * handed to FastedSubmitActivity carries the chosen quantity.
 */
package com.valsalia.aifengxiang.activitys.fastedShop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.home.adapter.NetworkImageHolderView;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.ShopCarActivity;
import com.valsalia.aifengxiang.activitys.my.UserMemberActivity;
import com.valsalia.aifengxiang.activitys.shareShop.adapter.ShopInfoAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.FastedData;
import com.valsalia.aifengxiang.data.FastedDetailData;
import com.valsalia.aifengxiang.data.FastedSubmitData;
import com.valsalia.aifengxiang.data.ThumbData;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.data.UserMemberData;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//甩卖详情
public class FastedDetialActivity extends BaseActivity implements HttpListener, View.OnClickListener {

    private ConvenientBanner goodImage;//顶部轮播图
    private TextView name;//名字
    private TextView price;//价格
    private TextView infoText;//图文详情文字
    private TextView detailText;//产品参数
    private MyListView infoList;
    private LinearLayout infoLayout;
    private TextView backText;//返回
    private TextView collectText;//收藏
    private TextView submitText;//提交订单
    private TextView shopNum;//数量
    private TextView reduce;//-
    private TextView increase;//+
    private TextView totalPrcie;
    private TextView memberPrice;
    private TextView memberText;
    /**
     * Quantity shown in shopNum; starts at 1, and the minus button never takes it below 1.
     */
    private int count = 1;//数量
    /**
     * Value sent as iscolt on the next favourite request; starts at 1, becomes 0 after a reply
     * reporting iscolt 1 and 1 after any other successful reply, so successive taps alternate.
     */
    private int collectFlag = 1;
    private FastedDetailData fastedDetailData;//详情
    /**
     * Item from the intent; its prices and count feed calulate and calulateMember, and it is the
     * object passed on to order submission.
     */
    private FastedData.FastedBean fastedBean;
    /**
     * Becomes 1 on a successful membership reply and then selects calulateMember over calulate for
     * every total.
     */
    private int memberFlag;
    /**
     * Scratch value for the last computed total, reset to 0 at the start of each calculation.
     */
    private double mtotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fasted_detail);
        // The bean's count is forced to 1 so it matches the count field, whatever count it arrived
        // with.
        fastedBean = (FastedData.FastedBean) getIntent().getSerializableExtra("fastedData");
        fastedBean.setCount(1);
        // Views are bound before the detail request, because the reply handler writes straight
        // into them.
        initView();
        getInfoData();
    }

    private void initView() {
        goodImage = (ConvenientBanner) findViewById(R.id.vp_item_goods_img);
        name = (TextView) findViewById(R.id.goods_name);
        price = (TextView) findViewById(R.id.goods_price);
        infoText = (TextView) findViewById(R.id.shop_info_text);
        detailText = (TextView) findViewById(R.id.shop_detail_text);
        infoList = (MyListView) findViewById(R.id.shop_info_listview);
        infoLayout = (LinearLayout) findViewById(R.id.shop_info_layout);
        backText = (TextView) findViewById(R.id.shop_detail_back);
        collectText = (TextView) findViewById(R.id.shop_collect);
        submitText = (TextView) findViewById(R.id.confirm_text);
        shopNum = (TextView) findViewById(R.id.shop_num);
        increase = (TextView) findViewById(R.id.increase_shop_Num);
        reduce = (TextView) findViewById(R.id.reduce_shop_num);
        totalPrcie = (TextView) findViewById(R.id.submit_totoal_price);
        memberText = (TextView) findViewById(R.id.member_text);
        memberPrice = (TextView) findViewById(R.id.fasted_member_price);
        memberText.setOnClickListener(this);
        infoText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        backText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        increase.setOnClickListener(this);
        reduce.setOnClickListener(this);
    }

    /**
     * Fills name and both prices from the detail reply. The first total uses the member price only
     * if memberFlag is already 1 when this reply arrives; otherwise the regular price shows until
     * a membership reply or a quantity change recalculates it.
     */
    private void initData(FastedDetailData fastedDetailData) {
        name.setText(fastedDetailData.getData().getFname());
        price.setText("\u00a5"+fastedDetailData.getData().getFpreprice());
        memberPrice.setText("\u00a5"+fastedDetailData.getData().getFnowprice());
        if (memberFlag==1){
            totalPrcie.setText("" + fastedDetailData.getData().getFnowprice());
        }else
            totalPrcie.setText("" + fastedDetailData.getData().getFpreprice());
    }

    /**
     * 请求详情数据
     */
    private void getInfoData() {
        // The same id extra is reused as taskid in collect; getIntExtra yields 0 when it is
        // absent.
        final int id = getIntent().getIntExtra("id", 0);
        HttpParams params = new HttpParams();
        params.add("fid", id);
        // The reply arrives in handleMsg under the same tag 81.
        HttpClient.sendRequest(81, params, this);
    }
      /**
     * 会员信息
     */
    private void memberInfo() {
        // Runs on every onResume, so returning from the membership screen re-checks membership and
        // can switch the total to the member price.
        int userId = mPrefHelper.readInt("userId");
        HttpParams params = new HttpParams();
        params.add("uid", userId);
        HttpClient.sendRequest(90, params, this);
    }
    /**
     * 设置轮播图
     */
    public void setLoopView(FastedDetailData fastedDetailData) {
        final List<String>networkImages=new ArrayList<>();
        // Fimg2 holds comma-separated image entries, one banner page each; for example two entries
        // joined by one comma give two pages.
        String []image= fastedDetailData.getData().getFimg2().split(",");
        for (int i=0;i<image.length;i++){
            networkImages.add(image[i]);
        }
        // With exactly one page both manual paging and looping are off; with two or more both are
        // on.
        goodImage.setManualPageable(networkImages.size() != 1);
        goodImage.setCanLoop(networkImages.size() != 1);
        goodImage.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-turning restarts on every resume with a 4000 ms interval and is stopped in onPause,
        // so it only runs while the page is in front.
        goodImage.startTurning(4000);
        memberInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        goodImage.stopTurning();
    }

    @Override
    public void handleMsg(int type, BaseData data) {
        // A null reply is ignored for every tag, leaving the screen unchanged.
        if (data == null) {
            return;
        }
        // Replies are routed by the tag given to sendRequest, and each branch casts to the data
        // type that tag returns.
        if(type==81){
            fastedDetailData = (FastedDetailData) data;
            setLoopView(fastedDetailData);
            initData(fastedDetailData);
            // Fdetail is split on commas like the banner images, giving one ShopInfoAdapter row
            // per entry.
            String [] imageList=fastedDetailData.getData().getFdetail().split(",");
            ShopInfoAdapter adapter=new ShopInfoAdapter(imageList,this);
            infoList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else if(type==78){
            ThumbData thumbData=(ThumbData) data;
            // Only code 1 updates collectFlag and shows a toast; any other code leaves the flag as
            // it was, so the next tap resends the same value.
            if (thumbData.code==1){
                if (thumbData.getData().getIscolt()==1){
                    collectFlag=0;
                    ToastUtil.makeText(this,"\u6536\u85cf\u6210\u529f\uff01",Toast.LENGTH_SHORT).show();
                }else{
                    collectFlag=1;
                    ToastUtil.makeText(this,"\u53d6\u6d88\u6536\u85cf\uff01",Toast.LENGTH_SHORT).show();
                }

            }
        }else if (type == 90) {
            UserMemberData userMemberData = (UserMemberData) data;
            // On code 1, memberFlag is set, the total is shown at the member price and uflash=1 is
            // written back into the stored userData. Nothing in this class sets memberFlag back to 0.
            if (userMemberData.code == 1) {
                UserData userData=(UserData) mPrefHelper.getObjectFromShare("userData");
                userData.getData().setUflash(1);
                memberFlag = 1;
                calulateMember();
                mPrefHelper.setObjectToShare(userData,"userData");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_detail_back:
                finish();
                break;
            case R.id.shop_collect://收藏
                collect();
                break;
            case R.id.shop_info_text:
                // The two tabs are mutually exclusive: this one hides the image list and shows
                // infoLayout, the other does the reverse, and the red colour marks the selected
                // tab.
                detailText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                infoText.setTextColor(getResources().getColor(R.color.text_color_red));
                infoList.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.shop_detail_text:
                infoList.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                detailText.setTextColor(getResources().getColor(R.color.text_color_red));
                infoText.setTextColor(getResources().getColor(R.color.text_color_hgray));
                break;
            case R.id.shop_detail_car://购物车
                toShopCar();
                break;
            case R.id.confirm_text://立即购买
                submitOrder();
                break;
            case R.id.increase_shop_Num://增加
                // No upper bound applies here; the bean's count is kept in step, and the total is
                // recomputed with whichever price memberFlag selects.
                count++;
                shopNum.setText("" + count);
                fastedBean.setCount(count);
                if (memberFlag==1){
                    calulateMember();
                }else
                    calulate();
                break;
            case R.id.reduce_shop_num://-
                // The guard keeps the quantity at 1 or more, so pressing minus at 1 changes
                // nothing and does not recalculate.
                if (count > 1) {
                    count--;
                    shopNum.setText("" + count);
                    fastedBean.setCount(count);
                    if (memberFlag==1){
                        calulateMember();
                    }else
                        calulate();
                }
                break;
            case R.id.member_text:
                toMember();
                break;
        }
    }

    private void toMember() {
        // A stored userId of 0 counts as not logged in, the same check used by submitOrder and
        // collect, and sends the user to LoginActivity.
        int userId=mPrefHelper.readInt("userId");
        if (userId!=0){
            Intent intent=new Intent();
            intent.setClass(this,UserMemberActivity.class);
            startActivity(intent);
        }else
            Login();
    }

    /**
     * 非会员合计
     */
    private void calulate() {
        // Multiplies the regular price by the bean's count and rounds half-up to two decimals; for
        // example 19.9 × 3 gives 59.699999… as a double, which rounds to 59.7 and shows as the
        // prefix followed by 59.7.
        mtotalPrice=0;
        mtotalPrice += fastedBean.getFpreprice() * fastedBean.getCount();
        double roundPrcie= new BigDecimal(mtotalPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        totalPrcie.setText("\uffe5"+roundPrcie);
    }

    /**
     * 会员合计
     */
    private void calulateMember(){
        // Same rounding as calulate but using fnowprice, the value initData shows as the member
        // price.
        mtotalPrice=0;
        mtotalPrice += fastedBean.getFnowprice() * fastedBean.getCount();
        double roundPrcie= new BigDecimal(mtotalPrice).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        totalPrcie.setText("\uffe5"+roundPrcie);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        int userId=mPrefHelper.readInt("userId");
        if (userId!=0){
            // The submit data wraps this single bean, so the order screen receives the item with
            // the quantity chosen here.
            FastedSubmitData submitData=new FastedSubmitData();
            submitData.getData().add(fastedBean);
            Intent intent=new Intent();
            intent.putExtra("fastedSubmitData",submitData);
            intent.setClass(this,FastedSubmitActivity.class);
            startActivity(intent);
        }else
            Login();
    }
    private void Login() {
        Intent intent=new Intent();
        intent.setClass(this,LoginActivity.class);
        startActivity(intent);
    }
    /**
     * 收藏
     */
    private void collect() {
        int userId = mPrefHelper.readInt("userId");
        if (userId != 0) {
            final int id = getIntent().getIntExtra("id", 0);
            // The item id goes as a string taskid, with type fixed at 3 and iscolt taken from
            // collectFlag.
            String taskId = id + "";
            HttpParams params = new HttpParams();
            params.add("iscolt", collectFlag);
            params.add("taskid", taskId);
            params.add("uid", userId);
            params.add("type", 3);
            HttpClient.sendRequest(78, params, this);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 跳转到购物车
     */
    private void toShopCar() {
        Intent intent = new Intent();
        intent.setClass(this, ShopCarActivity.class);
        startActivity(intent);
    }
}
