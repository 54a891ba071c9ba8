/*
 * Hosts the four bottom tabs of the main screen and swaps their fragments inside R.id.content.
 * Four routes lead into setTabSelection: taps on the tab layouts, a new intent carrying a TabFlag
 * extra, a successful return from login, and the first call in onCreate. setTabSelection greys
 * every tab, hides every fragment already created, then highlights one tab and adds or shows its
 * fragment, all in one transaction. The two middle tabs need a nonzero userId in preferences;
 * without one the login screen opens instead. The back key must be pressed twice within two
 * seconds to broadcast an exit.
 */
package com.valsalia.aifengxiang;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsalia.aifengxiang.activitys.coupons.CouponsFragment;
import com.valsalia.aifengxiang.activitys.home.HomeFragment;
import com.valsalia.aifengxiang.activitys.login.LoginActivity;
import com.valsalia.aifengxiang.activitys.my.MyFragment;
import com.valsalia.aifengxiang.activitys.myincome.MyIncomeFragment;
import com.valsalia.aifengxiang.util.PrefHelper;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Each fragment is created the first time its tab is chosen and then kept, so later switches
     * only hide and show it instead of adding it again.
     */
    private CouponsFragment couponsFragment;
    private MyFragment myFragment;
    private HomeFragment homeFragment;
    private MyIncomeFragment myIncomeFragment;

    // 定义页面中创建的View
    private View homeLayout;
    private View myIncomeLayout;
    private View couponsLayout;
    private View myLayout;

    // 定义页面中创建的ImageView
    private ImageView homeImage;
    private ImageView myIncomeImage;
    private ImageView couponsImage;
    private ImageView myImage;

    // 定义页面中创建的TextView
    private TextView homeText;
    private TextView myIncomeText;
    private TextView couponsText;
    private TextView myText;

    // fragment的管理者类
    private FragmentManager fragmentManager;
    /**
     * Time of the last back press that showed the exit hint. It is 0 until then, so the first
     * press always counts as too far apart.
     */
    private long firstTime = 0;

    /**
     * Public handle to the inherited mPrefHelper, assigned at the end of onCreate.
     */
    public PrefHelper prefHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // 初始化界面上的布局和控件
        initViews();
        // 初始化Fragment的管理类
        fragmentManager = getFragmentManager();
        // Must come after initViews and the fragment manager assignment, because setTabSelection
        // uses both the views and a new transaction.
        setTabSelection(0);

        prefHelper = mPrefHelper;
    }

    /**
     * 显示的设置标签内容
     *
     * @param index
     */
    public void setTabSelection(int index) {
        // Resetting all four tabs first means only the chosen tab ends up highlighted, or none
        // when login is required.
        clearSelection();

        // A userId of 0 is treated as not logged in; only tabs 1 and 2 check it.
        int userId = mPrefHelper.readInt("userId");

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment before showing one keeps a single fragment visible in the
        // shared container.
        hideFragments(transaction);

        switch (index) {
            case 0:
                homeImage.setImageResource(R.mipmap.home_selected);
                homeText.setTextColor(Color.parseColor("#E60012"));

                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                // Without a user the transaction still commits, leaving all fragments hidden and
                // no tab highlighted while LoginActivity opens.
                if(userId != 0) {
                    myIncomeImage.setImageResource(R.mipmap.profit_selected);
                    myIncomeText.setTextColor(Color.parseColor("#E60012"));
                    if (myIncomeFragment == null) {
                        myIncomeFragment = new MyIncomeFragment();
                        transaction.add(R.id.content, myIncomeFragment);
                    } else {
                        transaction.show(myIncomeFragment);
                    }
                } else {
                    toLogin();
                }

                break;
            case 2:

                if(userId != 0) {

                    couponsImage.setImageResource(R.mipmap.ticket_selected);
                    couponsText.setTextColor(Color.parseColor("#E60012"));
                    if (couponsFragment == null) {
                        couponsFragment = new CouponsFragment();
                        transaction.add(R.id.content, couponsFragment);
                    } else {
                        transaction.show(couponsFragment);
                    }
                } else {
                    toLogin();
                }
                break;
            // Index 3 and any other value not matched above land here and open the My tab.
            default:
                myImage.setImageResource(R.mipmap.my_selected);
                myText.setTextColor(Color.parseColor("#E60012"));

                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.content, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void toLogin() {
        // Opens LoginActivity with extra type 1 under request code 109; the result comes back
        // through onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("type",1);
        intent.setClass(MainActivity.this, LoginActivity.class);
        startActivityForResult(intent, 109);
    }

    /**
     * 初始化页面布局
     */
    private void initViews() {
        homeLayout = findViewById(R.id.home_layout);
        myIncomeLayout = findViewById(R.id.myIncome_layout);
        myLayout = findViewById(R.id.my_layout);
        couponsLayout = findViewById(R.id.coupons_layout);

        homeImage = (ImageView) findViewById(R.id.home_image);
        myIncomeImage = (ImageView) findViewById(R.id.myIncome_image);
        myImage = (ImageView) findViewById(R.id.my_image);
        couponsImage = (ImageView) findViewById(R.id.coupons_image);

        homeText = (TextView) findViewById(R.id.home_text);
        myIncomeText = (TextView) findViewById(R.id.myIncome_text);
        myText = (TextView) findViewById(R.id.my_text);
        couponsText = (TextView) findViewById(R.id.coupons_text);

        // All four layouts share this activity as their listener, and onClick maps each layout id
        // to a tab index.
        homeLayout.setOnClickListener(this);
        myIncomeLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.home_layout:
                setTabSelection(0);
                break;
            case R.id.myIncome_layout:
                setTabSelection(1);
                break;
            case R.id.coupons_layout:
                setTabSelection(2);
                break;
            case R.id.my_layout:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * 清除掉所有的选中状态
     */
    private void clearSelection() {
        // Grey icon and text colour for every tab; setTabSelection then recolours only the chosen
        // one.
        homeImage.setImageResource(R.mipmap.home_unselected);
        homeText.setTextColor(Color.parseColor("#82858b"));

        myIncomeImage.setImageResource(R.mipmap.profit_unselected);
        myIncomeText.setTextColor(Color.parseColor("#82858b"));
        couponsImage.setImageResource(R.mipmap.ticket_unselected);
        couponsText.setTextColor(Color.parseColor("#82858b"));
        myImage.setImageResource(R.mipmap.my_unselected);
        myText.setTextColor(Color.parseColor("#82858b"));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     *            用于对Fragment执行操作的事务
     */
    @SuppressWarnings("deprecation")
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs that were never opened, since hide needs a fragment that has
        // already been added.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (myIncomeFragment != null) {
            transaction.hide(myIncomeFragment);
        }
        if (couponsFragment != null) {
            transaction.hide(couponsFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getFragment read the extras of this new intent rather
        // than those of the intent that first started the activity.
        setIntent(intent);

        getFragment();
    }

    /**
     * 根据intent中的TabFlag切换到对应的标签
     */
    private void getFragment()
    {
        Intent intent = getIntent();
        // A missing or empty TabFlag leaves the current tab unchanged.
        if (null != intent && !StringUtil.isEmpty(intent.getStringExtra("TabFlag")))
        {
            String tabFlag = intent.getStringExtra("TabFlag");

            // Only these two exact strings switch tabs, coupons to 2 and home to 0; any other
            // value is ignored.
            if (tabFlag.equals("couponFragmet"))
            {
                setTabSelection(2);
            }
            else if (tabFlag.equals("homeFragmet"))
            {
                setTabSelection(0);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever the request code, returns to the home tab; other results
        // leave the selection as it was.
        if(resultCode == RESULT_OK){
            setTabSelection(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms after one at 8500 ms differs by 1500, which is under 2000,
        // so the exit broadcast is sent. A press at 11000 ms differs by 2500, so only the hint
        // shows.
        long secondTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (secondTime - firstTime < 2000) {//两次按键时间间隔小于2秒，则退出

                Intent intent = new Intent();
                intent.setAction("exit_app");
                // This method does not call finish; whether the app closes depends on the
                // receivers of the exit_app broadcast.
                sendBroadcast(intent);
            }
            else
            {
                ToastUtil.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();//更新firstTime

            }

            // Back is always consumed here, so the default back handling never finishes this
            // activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
