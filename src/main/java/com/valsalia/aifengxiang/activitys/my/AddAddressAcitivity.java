/*
 * Creates or edits a delivery address: the form takes a name, a phone number, a province, city and
 * area chosen on a three-wheel popup, and a detail line that is geocoded before saving. A
 * goodsAddressBean extra puts the screen in edit mode and prefills the form. Saving runs submit,
 * which validates and starts a Baidu geocode search, then onGetGeoCodeResult, which stores the
 * coordinates and calls modifyAddress or submitAddress, then handleMsg, which shows the reply and
 * closes. The wheels share two name-keyed maps and two scrolling flags that keep the lower wheels
 * in step with the upper ones.
 */
package com.valsalia.aifengxiang.activitys.my;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.my.adapter.AddressTextAdapter;
import com.valsalia.aifengxiang.data.BaseData;
import com.valsalia.aifengxiang.data.GoodsAddressData;
import com.valsalia.aifengxiang.data.ProvinceBean;
import com.valsalia.aifengxiang.data.UserCodeData;
import com.valsalia.aifengxiang.util.GetJsonDataUtil;
import com.valsalia.aifengxiang.util.HttpClient;
import com.valsalia.aifengxiang.util.HttpListener;
import com.valsalia.aifengxiang.util.HttpParams;
import com.valsalia.aifengxiang.util.StringUtil;
import com.valsalia.aifengxiang.util.ToastUtil;
import com.valsalia.aifengxiang.view.kankan.wheel.widget.OnWheelChangedListener;
import com.valsalia.aifengxiang.view.kankan.wheel.widget.OnWheelScrollListener;
import com.valsalia.aifengxiang.view.kankan.wheel.widget.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AddAddressAcitivity extends BaseActivity implements View.OnClickListener, HttpListener, OnGetGeoCoderResultListener {

    private TextView submitText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private RelativeLayout addressLayout;
    private TextView addressText;
    /**
     * Combined region text shown in the picker row; it doubles as the region-chosen check in
     * submit, so it stays null until the picker is confirmed or an edited bean prefills it.
     */
    private String address;
    private PopupWindow popupWindow;
    private TextView titleText;
    private GoodsAddressData.GoodsAddressBean addressBean;
    private CheckBox checkBox;
    /**
     * provice and city are sent to the server and city also scopes the geocode search; they are
     * set either from the edited bean or by getAddress when the picker is confirmed.
     */
    private String provice, city, location; //服务器定位地址信息
    /**
     * Coordinates from the last successful geocode, formatted as longitude,latitude and sent with
     * both the add and the edit request.
     */
    private String uaposition;
    /**
     * Set only in initViewData when an address bean arrives; onGetGeoCodeResult reads it to choose
     * the edit request over the add request.
     */
    private boolean modifyFalg; //是否为编辑模式

    /**
     * Created in onCreate with this activity as its result listener, so the geocode call in submit
     * answers in onGetGeoCodeResult.
     */
    private GeoCoder mSearch = null;    //地址搜索

    //pop地址选择
    private WheelView mProvince, mCity, mArea;
    private AddressTextAdapter mProviceAdapter, mCityAdapter, mAreaAdapter;
    //数据源
    private Map<String, List<String>> mCitisDatasMap = new HashMap<>();
    /**
     * mCitisDatasMap maps each province name to its city names and this map maps each city name to
     * its area names; both are keyed by name only, so two cities with the same name in different
     * provinces share the entry written last.
     */
    private Map<String, List<String>> mAreaDatasMap = new HashMap<>();
    //滚动标志
    private boolean proviceScrolling = false, cityScrolling = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initView();

        //地理编码检索
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // Runs after initView, because it writes into the text views that initView looks up.
        initViewData();
    }

    private void initView() {
        submitText = (TextView) findViewById(R.id.address_sumbit);
        nameEdit = (EditText) findViewById(R.id.address_name);
        phoneEdit = (EditText) findViewById(R.id.address_phone);
        detailEdit = (EditText) findViewById(R.id.address_detail);
        addressLayout = (RelativeLayout) findViewById(R.id.address_city);
        addressText = (TextView) findViewById(R.id.address_text);
        titleText = (TextView) findViewById(R.id.address_title);
        checkBox = (CheckBox) findViewById(R.id.address_checkbox);
        checkBox.setOnCheckedChangeListener(mOncheckListener);
        addressLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    private CompoundButton.OnCheckedChangeListener mOncheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        }
    };

    /**
     * 编辑地址
     */
    private void initViewData() {
        // The presence of the extra alone switches the screen to edit mode; without it every field
        // stays blank and saving adds a new address.
        if (getIntent().getSerializableExtra("goodsAddressBean") != null) {
            addressBean = (GoodsAddressData.GoodsAddressBean) getIntent().getSerializableExtra("goodsAddressBean");
            titleText.setText("编辑收货地址");
            //加载默认地址
            location = addressBean.getUaposition();
            modifyFalg = true;
            nameEdit.setText(addressBean.getUaname());
            phoneEdit.setText(addressBean.getUaphone());
            provice = addressBean.getUaprovince();
            city = addressBean.getUacity();
            // The stored province and city are the region until the picker is confirmed again.
            address = addressBean.getUaprovince() + addressBean.getUacity();
            addressText.setText(address);
            detailEdit.setText(addressBean.getUadetail());
        }
    }

    @Override
    public void onClick(View view) {
        // The popup's OK and cancel buttons also use this activity as their listener, so their ids
        // arrive here alongside the form's own views.
        switch (view.getId()) {
            case R.id.address_sumbit:       //提交
                submit();
                break;
            case R.id.city_ok:
                // getAddress has to read the wheels before the popup is dismissed; it copies the
                // chosen names into provice, city and address.
                getAddress();
                popupWindow.dismiss();
                break;
            case R.id.city_cancel:
                popupWindow.dismiss();
                break;
            case R.id.address_city:
                showAddressPopuwindow();
                break;
        }
    }


    /**
     * 提交验证
     */
    private void submit() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        // Checks run in order and stop at the first failure with a single toast: name, phone
        // presence, phone format, chosen region, then detail text.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.makeText(AddAddressAcitivity.this, "请输入收货人姓名！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(phone)) {
            ToastUtil.makeText(AddAddressAcitivity.this, "请输入收货人手机号！", Toast.LENGTH_SHORT).show();
        } else if (false == StringUtil.isMobile(phone)) {
            ToastUtil.makeText(AddAddressAcitivity.this, "手机输入格式不对！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(address)) {
            ToastUtil.makeText(AddAddressAcitivity.this, "请选择省市区！", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(detail)) {
            ToastUtil.makeText(AddAddressAcitivity.this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing is sent yet; the geocode result decides whether a request goes out, and the
            // search uses the chosen city plus the detail text without the area name.
            mSearch.geocode(new GeoCodeOption()
                    .city(city)
                    .address(detailEdit.getText().toString()));
        }
    }

    /**
     * 新增地址
     */
    private void submitAddress() {
        // Adds a new address under the user id from preferences; provice, city and uaposition come
        // from the picker and the geocode result rather than the form, and the area name is not
        // sent as its own field. The reply arrives in handleMsg as request 58.
        int userId = mPrefHelper.readInt("userId");
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        HttpParams params = new HttpParams();
        params.add("uid", userId);
        params.add("uaname", name);
        params.add("uaphone", phone);
        params.add("uaprovince", provice);
        params.add("uacity", city);
        params.add("uadetail", detail);
        params.add("uaposition", uaposition);
        HttpClient.sendRequest(58, null, params, this);
    }

    /**
     * 编辑修改地址
     */
    private void modifyAddress() {
        // Sends the same fields as the add request, but keyed by the edited address's uaid instead
        // of the user id; the reply arrives as request 59.
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        HttpParams params = new HttpParams();
        params.add("uaid", addressBean.getUaid());
        params.add("uaname", name);
        params.add("uaphone", phone);
        params.add("uaprovince", provice);
        params.add("uacity", city);
        params.add("uadetail", detail);
        params.add("uaposition", uaposition);
        HttpClient.sendRequest(59, params, this);
    }

    /**
     * 更改默认地址
     */
    private void defaultAddress(int uaid) {
        // Sends the user id with the given uaid; handleMsg treats the reply as request 61.
        HttpParams params = new HttpParams();
        params.add("uid", mPrefHelper.readInt("userId"));
        params.add("uaid", uaid);
        HttpClient.sendRequest(61, params, this);
    }


    /**
     * 省市区选择弹窗
     */
    private void showAddressPopuwindow() {
        // A new popup view and new wheels are built on every call, so the wheels start at the
        // first province rather than at the last choice.
        View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_city, null);
        TextView submitText = (TextView) view.findViewById(R.id.city_ok);
        TextView cancelText = (TextView) view.findViewById(R.id.city_cancel);

        mProvince = (WheelView) view.findViewById(R.id.province_wheel);
        mCity = (WheelView) view.findViewById(R.id.city_wheel);
        mArea = (WheelView) view.findViewById(R.id.area_wheel);
        submitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // initData must run before initListener, because it assigns the adapters and fills the
        // maps that the listeners read.
        initData();
        initListener();
        // The popup fills the window in both directions and is shown with Gravity.FILL; cancelText
        // only supplies the window token that showAtLocation needs.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //点击空白区域关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(cancelText, Gravity.FILL, 0, 0);
    }

    /**
     * 初始化
     */
    private void initData() {
        // The province JSON is read and the wheel data rebuilt each time the popup opens.
        String json = new GetJsonDataUtil().getJson(this, "axf_province.json");
        Log.d("vivi", "initData:  " + json);
        // parseData returns an empty list when parsing fails, which initAddress cannot use because
        // it reads the first province.
        List<ProvinceBean> mList = parseData(json);
        //初始化省市区数据
        Log.d("vivi", "initData: " + mList.size());
        initAddress(mList);
    }

    /**
     * 解析本地json
     *
     * @param result
     * @return
     */
    public ArrayList<ProvinceBean> parseData(String result) {//Gson 解析
        // Each element of the top-level JSON array becomes one ProvinceBean via Gson; if any step
        // throws, the stack trace is printed and the provinces parsed before the failure are
        // returned, so bad input yields a partial or empty list, never null.
        ArrayList<ProvinceBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                ProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * 装配数据
     *
     * @param list
     */
    private void initAddress(List<ProvinceBean> list) {
        List<String> provinceNames = new ArrayList<>();
        // Walks province, then city, then area to fill the two maps; put replaces existing keys,
        // so reopening the popup overwrites the lists instead of duplicating them.
        for (ProvinceBean province : list) {
            provinceNames.add(province.getName());
            List<String> cityNames = new ArrayList<>();
            for (ProvinceBean.CityBean city : province.getChild()) {
                cityNames.add(city.getName());
                List<String> areaNames = new ArrayList<>();
                for (ProvinceBean.CityBean.AreaBean area : city.getChild()) {
                    areaNames.add(area.getName());
                }
                //三级数据
                mAreaDatasMap.put(city.getName(), areaNames);
            }
            //二级
            mCitisDatasMap.put(province.getName(), cityNames);
        }
        //一级
        mProvince.setVisibleItems(5);
        mProviceAdapter = new AddressTextAdapter(this, provinceNames);
        mProvince.setViewAdapter(mProviceAdapter);
        mProvince.setCurrentItem(0);

        //二级
        mCity.setVisibleItems(5);
        // The city and area wheels start on the first province and its first city, matching
        // setCurrentItem(0) on the province wheel; this needs at least one province with at least
        // one city, or get(0) throws.
        mCityAdapter = new AddressTextAdapter(this, mCitisDatasMap.get(provinceNames.get(0)));
        mCity.setViewAdapter(mCityAdapter);
        mCity.setCurrentItem(0);

        //三级
        mArea.setVisibleItems(5);
        mAreaAdapter = new AddressTextAdapter(this, mAreaDatasMap.get(mCitisDatasMap.get(provinceNames.get(0)).get(0)));
        mArea.setViewAdapter(mAreaAdapter);
        mArea.setCurrentItem(0);


    }

    /**
     * 初始化监听
     */
    private void initListener() {
        initScrllListener();
        initProviceChangeListener();
        initCityChangeListener();
    }

    /**
     * 滚动监听
     */
    private void initScrllListener() {
        mProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Marks a user scroll so the province change listener starts cascading updates to
                // the lower wheels.
                proviceScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Rebuilds the city and area wheels from the province the wheel settled on; the
                // city used for the area list is the one updateCities has just reset to index 0.
                proviceScrolling = false;
                updateCities(mCity, mCitisDatasMap.get(mProviceAdapter.getName(mProvince.getCurrentItem())));
                updateArea(mArea, mAreaDatasMap.get(mCityAdapter.getName(mCity.getCurrentItem())));
            }
        });
        mCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                cityScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                cityScrolling = false;
                // Rebuilds the area wheel from the city the wheel settled on, without touching the
                // province wheel.
                updateArea(mArea, mAreaDatasMap.get(mCityAdapter.getName(mCity.getCurrentItem())));
            }
        });
    }

    /**
     * 监听一级
     */
    private void initProviceChangeListener() {
        mProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only changes during a user scroll cascade, and changes made by setCurrentItem
                // outside a scroll leave the lower wheels alone. The area list is read through
                // mCityAdapter after updateCities has replaced it, so it belongs to the new
                // province's first city.
                if (proviceScrolling) {
                    updateCities(mCity, mCitisDatasMap.get(mProviceAdapter.getName(newValue)));
                    updateArea(mArea, mAreaDatasMap.get(mCityAdapter.getName(mCity.getCurrentItem())));
                }
            }
        });
    }

    /**
     * 动态更新二级
     *
     * @param city
     * @param result
     */
    private void updateCities(WheelView city, List<String> result) {
        // The new adapter replaces mCityAdapter, which every later read of a city name goes
        // through, and the wheel jumps back to the first city.
        mCityAdapter = new AddressTextAdapter(this, result);
        city.setViewAdapter(mCityAdapter);
        city.setCurrentItem(0);
    }

    /**
     * 监听二级
     */
    private void initCityChangeListener() {
        mCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (cityScrolling) {
                    // Only a user scroll of the city wheel refreshes the areas, using the city at
                    // the new index.
                    updateArea(mArea, mAreaDatasMap.get(mCityAdapter.getName(newValue)));
                }
            }
        });
    }

    /**
     * 动态更新3级
     *
     * @param area
     * @param neighbors
     */
    private void updateArea(WheelView area, List<String> neighbors) {
        // Replacing mAreaAdapter keeps getAddress reading area names from the list that is
        // currently shown.
        mAreaAdapter = new AddressTextAdapter(this, neighbors);
        area.setViewAdapter(mAreaAdapter);
        area.setCurrentItem(0);
    }

    private void getAddress() {
        // Reads the current name on each wheel and joins them; for example 浙江省, 杭州市 and 西湖区 give
        // the address 浙江省杭州市西湖区. Only province and city are also kept as separate fields for the
        // request.
        provice = mProviceAdapter.getName(mProvince.getCurrentItem());
        city = mCityAdapter.getName(mCity.getCurrentItem());
        String area = mAreaAdapter.getName(mArea.getCurrentItem());
        address = provice + city + area;
        addressText.setText(provice + city + area);
    }

    @Override
    public void handleMsg(int reqId, BaseData data) {
        // A null reply is ignored and the screen stays open.
        if (data == null) return;
        // After an add, the server's message is shown and the screen closes whatever the reply
        // code is.
        if (reqId == 58) {
            UserCodeData codeData = (UserCodeData) data;
            ToastUtil.makeText(AddAddressAcitivity.this, codeData.message, Toast.LENGTH_SHORT).show();
            finish();
        } else if (reqId == 59) {
            UserCodeData codeData = (UserCodeData) data;
            // Code 1 means the edit succeeded; any other code shows a fixed failure text, and the
            // screen closes in both cases.
            if (codeData.code == 1) {
                ToastUtil.makeText(AddAddressAcitivity.this, codeData.message, Toast.LENGTH_SHORT).show();
            } else {
                ToastUtil.makeText(AddAddressAcitivity.this, "编辑失败！", Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (reqId == 61) {
            UserCodeData codeData = (UserCodeData) data;
            ToastUtil.makeText(AddAddressAcitivity.this, codeData.message, Toast.LENGTH_SHORT).show();
            finish();
        }


    }

    //=============地址搜索

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code stops the save with a toast, so no request is sent and
        // the user can correct the detail address.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.makeText(AddAddressAcitivity.this, "请输入正确地址！", Toast.LENGTH_LONG).show();
            return;
        }

        // The longitude comes first and the latitude second, joined by a comma; a point at
        // longitude 120.1 and latitude 30.2 gives 120.1,30.2.
        uaposition = result.getLocation().longitude + "," + result.getLocation().latitude;
        if (modifyFalg) {
            modifyAddress();
        } else {
            submitAddress();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }
}
