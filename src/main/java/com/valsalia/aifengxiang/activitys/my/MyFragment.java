/*
 * Shows the account page of the main screen: a header that switches between a login/register
 * prompt and the stored user's name and round avatar, plus rows that each open another screen.
 * onCreateView only inflates the layout, and onActivityCreated then finds the views through the
 * host activity and wires the click handlers. onResume rereads the saved user id and user object
 * from the host MainActivity's prefHelper. onClick uses that id to send logged-out users to login,
 * and a header login returns through onActivityResult, which fills the header from the returned
 * user.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.home.SignActivity;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.login.RegisterActivity;
import com.valsalia.aifengxiang.activitys.myincome.WithdrawalDetailActivity;
import com.valsalia.aifengxiang.data.UserData;
import com.valsalia.aifengxiang.view.CircleCrop;

/**
 * Most clicks go to this class's own onClick; the wallet, login and register rows use the separate
 * listeners below.
 */
public class MyFragment extends Fragment
        implements View.OnClickListener{
    private TextView settingText;
    private LinearLayout personInfoLayout,shareLayout;
    private TextView favoritesText,shoppingText,footprintText;
    private TextView taskText,activityText,serviceText,cooperationText;
    private RelativeLayout ordersLayout;
    private TextView paymentText,deliveryText,goodsText,
            evaluationText,refundText;
    private TextView signText,walletText,withdrawalText,
        messageText;
    private LinearLayout loginLayout;
    private TextView loginText,registerText;
    private ImageView userImage;
    private TextView userNameText;
    private TextView fastedText;
    private TextView couponsText,memberText;
    /**
     * Saved user id, reread on each onResume; onClick treats 0 as logged out and sends the
     * withdrawal, code, coupons and member rows to LoginActivity instead.
     */
    private int userId;

    // Wallet click switches to the income tab
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toIncome();
        }
    };
    /**
     * Opens login for a result with request code 103, so onActivityResult can update the header as
     * soon as login returns a user.
     */
    private View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),LoginActivity.class);
            startActivityForResult(intent,103);
        }
    };
    /**
     * Register is started without a result, so the header only changes after a later onResume
     * reads the stored user.
     */
    private View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(),RegisterActivity.class);
            startActivity(intent);
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because setOnclickListener dereferences every field it fills; a
        // view missing from the layout would throw there.
        initView();
        setOnclickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onActivityCreated lets the header and userId follow a
        // login or logout done on another screen each time this page is shown again.
        initRegisterView();

    }

    private void initView() {
        // Views are looked up on the host activity rather than on this fragment's own view, so
        // each id must be unique across the whole activity layout or the first match there wins.
        settingText = (TextView) getActivity().findViewById(R.id.setting_text);
        personInfoLayout = (LinearLayout) getActivity().findViewById(R.id.person_info_layout);
        favoritesText = (TextView) getActivity().findViewById(R.id.favorites_text);
        shoppingText = (TextView) getActivity().findViewById(R.id.shopping_cart_text);
        footprintText = (TextView) getActivity().findViewById(R.id.footprint_text);
        shareLayout = (LinearLayout) getActivity().findViewById(R.id.share_polite_layout);
        taskText = (TextView) getActivity().findViewById(R.id.all_tasks_text);
        activityText = (TextView) getActivity().findViewById(R.id.my_activity_text);
        serviceText = (TextView) getActivity().findViewById(R.id.customer_service_text);
        cooperationText = (TextView) getActivity().findViewById(R.id.my_code_text);
        ordersLayout = (RelativeLayout) getActivity().findViewById(R.id.more_orders_text);
        paymentText = (TextView) getActivity().findViewById(R.id.payment_text);
        deliveryText = (TextView) getActivity().findViewById(R.id.delivery_text);
        goodsText = (TextView) getActivity().findViewById(R.id.received_goods_text);
        evaluationText = (TextView) getActivity().findViewById(R.id.evaluation_text);
        refundText = (TextView) getActivity().findViewById(R.id.refund_text);
        signText = (TextView) getActivity().findViewById(R.id.sign_moeny_text);
        walletText = (TextView) getActivity().findViewById(R.id.wallet_text);
        withdrawalText = (TextView) getActivity().findViewById(R.id.withdrawal_text);
        messageText = (TextView) getActivity().findViewById(R.id.message_text);
        loginLayout = (LinearLayout) getActivity().findViewById(R.id.my_login_layout);
        loginText = (TextView) getActivity().findViewById(R.id.my_login_text);
        registerText = (TextView) getActivity().findViewById(R.id.my_register_text);
        userImage = (ImageView) getActivity().findViewById(R.id.user_head_image);
        userNameText = (TextView) getActivity().findViewById(R.id.user_name);
        fastedText = (TextView) getActivity().findViewById(R.id.my_fasted_text);
        couponsText = (TextView) getActivity().findViewById(R.id.user_coupons_text);
        memberText = (TextView) getActivity().findViewById(R.id.user_member_text);
    }

    private void setOnclickListener() {
        settingText.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);
        favoritesText.setOnClickListener(this);
        shoppingText.setOnClickListener(this);
        footprintText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        taskText.setOnClickListener(this);
        activityText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        cooperationText.setOnClickListener(this);
        ordersLayout.setOnClickListener(this);
        paymentText.setOnClickListener(this);
        deliveryText.setOnClickListener(this);
        goodsText.setOnClickListener(this);
        evaluationText.setOnClickListener(this);
        refundText.setOnClickListener(this);
        signText.setOnClickListener(this);
        // The wallet row bypasses onClick and switches the host's tab instead of starting an
        // activity.
        walletText.setOnClickListener(onClickListener);
        withdrawalText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        loginText.setOnClickListener(loginListener);
        registerText.setOnClickListener(registerListener);
        fastedText.setOnClickListener(this);
        memberText.setOnClickListener(this);
        couponsText.setOnClickListener(this);
    }

    /**
     * The host must be a MainActivity, or the cast throws. When no "userData" object is stored,
     * the login layout is shown and the person layout hidden.
     */
    private void initRegisterView() {
        MainActivity mainActivity = (MainActivity)getActivity();
        // userId is stored separately from userData, and the gated rows in onClick check only this
        // value.
        userId = mainActivity.prefHelper.readInt("userId");
        if (mainActivity.prefHelper.getObjectFromShare("userData") != null) {
            personInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            UserData userData = (UserData) mainActivity.prefHelper.getObjectFromShare("userData");
            String url = userData.getData().getUheadimg();
            userNameText.setText(userData.getData().getUname());
            // Glide falls back to the bundled head_image if the avatar URL fails to load, and
            // CircleCrop rounds the loaded image.
            Glide.with(getActivity())
                    .load(url)
                    .error(R.mipmap.head_image)
                    .transform(new CircleCrop(getActivity()))
                    .into(userImage);
        } else {
            personInfoLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case only sets the target class and extras; the single startActivity at the end
        // launches whatever was chosen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.all_tasks_text :
                intent.setClass(getActivity(),TasksAllActivity.class);
                break;
            case R.id.more_orders_text :
                intent.setClass(getActivity(),OrdersActivity.class);
                break;
            // The five order-status rows all open OrdersActivity with a label in content and a
            // number in id: payment 1, delivery 2, received 3, evaluation 4, refund 6.
            case R.id.payment_text :
                intent.setClass(getActivity(),OrdersActivity.class);
                intent.putExtra("content","代付款");
                intent.putExtra("id",1);
                break;
            case R.id.delivery_text :
                intent.setClass(getActivity(),OrdersActivity.class);
                intent.putExtra("content","待发货");
                intent.putExtra("id",2);
                break;
            case R.id.received_goods_text :
                intent.setClass(getActivity(),OrdersActivity.class);
                intent.putExtra("content","待收货");
                intent.putExtra("id",3);
                break;
            case R.id.evaluation_text :
                intent.setClass(getActivity(),OrdersActivity.class);
                intent.putExtra("content","待评价");
                intent.putExtra("id",4);
                break;
            case R.id.refund_text :
                intent.setClass(getActivity(),OrdersActivity.class);
                intent.putExtra("content","退款/售后");
                intent.putExtra("id",6);
                break;
            case R.id.person_info_layout :
                intent.setClass(getActivity(),PersonInfoActivity.class);
                break;
            case R.id.share_polite_layout :
                intent.setClass(getActivity(),SharePoliteActivity.class);
                break;
            case R.id.withdrawal_text :
                // Example: with a stored userId of 0 this opens LoginActivity through a plain
                // startActivity, so unlike the header login no result comes back here and the
                // header waits for the next onResume.
                if (userId != 0) {
                    intent.setClass(getActivity(),WithdrawalDetailActivity.class);
                } else {
                    intent.setClass(getActivity(),LoginActivity.class);
                }
                break;
            case R.id.message_text :
                intent.setClass(getActivity(),MessageActivity.class);
                break;
            case R.id.setting_text :
                intent.setClass(getActivity(),SettingActivity.class);
                break;
            case R.id.favorites_text :
                intent.setClass(getActivity(),FavoritesAcitivty.class);
                break;
            case R.id.shopping_cart_text :
                intent.setClass(getActivity(),ShopCarActivity.class);
                break;
            case R.id.footprint_text :
                intent.setClass(getActivity(),FootprintActivity.class);
                break;
            case R.id.customer_service_text :
                intent.setClass(getActivity(),CustomerActivity.class);
                break;
            case R.id.sign_moeny_text :
                intent.setClass(getActivity(),SignActivity.class);
                break;
            case R.id.my_activity_text :
                intent.setClass(getActivity(),MyActionsActivity.class);
                break;
            case R.id.my_code_text :
                if (userId != 0) {
                    intent.setClass(getActivity(),MyCodeActivity.class);
                } else {
                    intent.setClass(getActivity(),LoginActivity.class);
                }
                break;
            case R.id.my_fasted_text :
                intent.setClass(getActivity(),MyFastedOrderActivity.class);
                break;
            case R.id.user_coupons_text :
                if (userId != 0) {
                    intent.setClass(getActivity(),CouponsActivity.class);
                } else {
                    intent.setClass(getActivity(),LoginActivity.class);
                }
                break;
            case R.id.user_member_text :
                if (userId != 0) {
                    intent.setClass(getActivity(),UserMemberActivity.class);
                } else {
                    intent.setClass(getActivity(),LoginActivity.class);
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Switches the host MainActivity to tab index 1 through setTabSelection; the cast fails if the
     * host is any other activity.
     */
    private void toIncome() {
        MainActivity mainActivity = (MainActivity)getActivity();
        mainActivity.setTabSelection(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK reply must carry a serialized UserData
        // under userData; in this class only the header login uses startActivityForResult.
        if (resultCode == Activity.RESULT_OK) {
            UserData userData = (UserData) data.getSerializableExtra("userData");
            // This is the same header switch as initRegisterView, but it takes its data from the
            // returned intent instead of prefHelper, and userId is left for the next onResume to
            // refresh.
            personInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            userNameText.setText(userData.getData().getUname());
            Glide.with(getActivity())
                    .load(userData.getData().getUheadimg())
                    .error(R.mipmap.head_image)
                    .transform(new CircleCrop(getActivity()))
                    .into(userImage);
        }
    }
}
