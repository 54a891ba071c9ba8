/*
 * Lets the user pick a city and an area, and returns the chosen city name to the caller. City rows
 * come from the region table of a local SQLite file and fill a ListView, and the letter bar jumps
 * to positions taken from the adapter's letter map. Meanwhile mHandler starts a worker thread that
 * parses a province, city and area JSON asset into options1Items. The handler then runs
 * initAreaData on the main thread, which copies the areas of the cities matching cityName into
 * areaList for the grid. Clicking a city changes cityName and rebuilds the areas, and clicking an
 * area returns cityName as the result.
 */
package com.valsalia.aifengxiang.activitys.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.activitys.home.adapter.AreaAdapter;
import com.valsalia.aifengxiang.adapter.CityAdapter;
import com.valsalia.aifengxiang.data.CityBean;
import com.valsalia.aifengxiang.data.ProvinceBean;
import com.valsalia.aifengxiang.util.CityDBManager;
import com.valsalia.aifengxiang.util.GetJsonDataUtil;
import com.valsalia.aifengxiang.util.JSONHelper;
import com.valsalia.aifengxiang.view.QuicLocationBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Column names and table read by getCityNames and getCitys.
     */
    private static final String NAME = "name";
    private static final String FIRST_NAME = "brand_first";
    private static final String TABLE_NAME = "region";
    private ListView mCityLit;
    private QuicLocationBar mQuicLocationBar;
    private ArrayList<CityBean> mCityNames;
    private TextView overlay;
    private TextView finshText;
    private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
    private CityAdapter adapter;
    private RelativeLayout cityLayout;
    private GridView gridView;
    private TextView areaText;
    /**
     * Whether the area grid is showing; only setArrow flips it.
     */
    private boolean gridFlag;
    private TextView cityNameText;
    /**
     * Starts as the "cityName" intent extra and changes when a city is clicked. initAreaData uses
     * it as a substring filter, and the grid click returns it.
     */
    private String cityName;
    /**
     * options1Items is replaced by the parsed list in initJsonData. options2Items and
     * options3Items are built alongside it there, one entry per province: city names, and area
     * names per city.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * The list the grid adapter holds; it is cleared and refilled in place, so every adapter built
     * on it sees the current city's areas.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Created only on the first MSG_LOAD_DATA, so the JSON is parsed once per activity.
     */
    private Thread thread;

    private AreaAdapter areaAdapter;
    /**
     * Message flow: MSG_LOAD_DATA starts the parse thread, the thread sends MSG_LOAD_AREA, and
     * area collection ends with MSG_LOAD_AREA_SUCCESS. MSG_LOAD_SUCCESS and MSG_LOAD_FAILED
     * trigger no action.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    private static final int MSG_LOAD_AREA = 0x0004;
    private static final int MSG_LOAD_AREA_SUCCESS = 0x0005;


    /**
     * Set once the first area list has been built; setArrow ignores taps until then.
     */
    private boolean isLoaded = false;
    private Thread areaThread;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();

                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    break;

                case MSG_LOAD_FAILED:
                    break;
                case MSG_LOAD_AREA:
                    // areaThread's work runs here on the main thread, on the first load and on
                    // every city click, so areaList is only changed where its grid reads it.
                    areaThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The old areas are cleared and the current grid notified before
                            // refilling, so the previous city's areas never stay on screen beside
                            // the new ones.
                            areaList.clear();
                            if (areaAdapter != null) areaAdapter.notifyDataSetChanged();
                            initAreaData();
                        }
                    });
                    areaThread.run();
                    break;

                case MSG_LOAD_AREA_SUCCESS:
                    // Each area load builds a new adapter over the same areaList, so the grid gets
                    // a fresh adapter for every city change.
                    isLoaded = true;
                    initGrid();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        cityName = getIntent().getStringExtra("cityName");
        // The message is handled only after onCreate returns, so initView has already found
        // gridView before any area work runs.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        initView();
        initList();
    }

    /**
     * Runs on the main thread. Collects the areas of every city whose name contains cityName, so a
     * short name can match several cities, whose areas are then appended one after another. A city
     * with no areas adds nothing to this.areaList.
     */
    private void initAreaData() {
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<ArrayList<String>> cityAreaList = new ArrayList<>();
            ArrayList<String> city_AreaList = new ArrayList<>();
            for (int j = 0; j < options1Items.get(i).getChild().size(); j++) {//遍历该省份的所有城市
                if (options1Items.get(i).getChild().get(j).getName().contains(cityName)) {
                    ArrayList<String> areaList = new ArrayList<>();
                    if (options1Items.get(i).getChild().get(j).getChild() == null || options1Items.get(i).getChild().get(j).getChild().size() == 0) {
                        areaList.add("");
                    } else {
                        for (int k = 0; k < options1Items.get(i).getChild().get(j).getChild().size(); k++) {//对于该城市的所有区域
                            String areaName = options1Items.get(i).getChild().get(j).getChild().get(k).getName();
                            areaList.add(areaName);
                            this.areaList.add(areaName);
                        }
                    }

                }
            }
        }
        // Posted even when no city matched, in which case the grid gets an empty list.
        mHandler.sendEmptyMessage(MSG_LOAD_AREA_SUCCESS);
    }

    /**
     * Builds a new adapter on the shared areaList each time it is called.
     */
    private void initGrid() {
        areaAdapter = new AreaAdapter(areaList, this);
        gridView.setAdapter(areaAdapter);
    }

    /**
     * 解析数据
     */
    private void initJsonData() {

        // Runs on the worker thread started for MSG_LOAD_DATA.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();

        //获取assets目录下的json文件数据

        String JsonData = getJsonDataUtil.getJson(this, "axf_province.json");

        //用Gson 转成实体
        ArrayList<ProvinceBean> areaBeans = parseData(JsonData);
        // Must be set before MSG_LOAD_AREA is sent below, because initAreaData reads
        // options1Items.
        options1Items = areaBeans;
        //遍历省份
        for (int i = 0; i < areaBeans.size(); i++) {

            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表
            ArrayList<ArrayList<String>> cityAreaList = new ArrayList<>();//该省的所有地区列表
            //遍历该省份的所有城市
            for (int c = 0; c < areaBeans.get(i).getChild().size(); c++) {

                String CityName = areaBeans.get(i).getChild().get(c).getName();
                cityList.add(CityName);//添加城市

                //遍历该城市的所有地区，做null判断，如果没有地区，则添加空字符串
                ArrayList<String> areaNames = new ArrayList<>();

                // The "" placeholder keeps one inner list per city, so options3Items.get(i).get(c)
                // always lines up with options2Items.get(i).get(c). A city with no areas gives
                // [""].
                if (areaBeans.get(i).getChild().get(c).getChild() == null || areaBeans.get(i).getChild().get(c).getChild().size() == 0) {
                    areaNames.add("");
                } else {


                    for (int d = 0; d < areaBeans.get(i).getChild().get(c).getChild().size(); d++) {//对于该城市的所有区域
                        String AreaName = areaBeans.get(i).getChild().get(c).getChild().get(d).getName();

                        areaNames.add(AreaName);//添加该区
                    }
                }
                cityAreaList.add(areaNames);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(cityAreaList);
        }

        // Sent after all three option lists are filled, so the area step on the main thread sees
        // complete data.
        mHandler.sendEmptyMessage(MSG_LOAD_AREA);
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }


    /**
     * Turns each element of the JSON array into a ProvinceBean with Gson. On any exception it
     * logs, sends MSG_LOAD_FAILED and returns the beans parsed up to that point, so bad input can
     * yield an empty list.
     */
    public ArrayList<ProvinceBean> parseData(String result) {//Gson 解析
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
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Finds the views and wires the listeners. The letter bar shows the touched letter in the
     * overlay TextView.
     */
    private void initView() {
        mQuicLocationBar = (QuicLocationBar) findViewById(R.id.city_loactionbar);
        mQuicLocationBar.setOnTouchLitterChangedListener(new LetterListViewListener());
        overlay = (TextView) findViewById(R.id.city_dialog);
        mCityLit = (ListView) findViewById(R.id.city_list);
        mQuicLocationBar.setTextDialog(overlay);
        finshText = (TextView) findViewById(R.id.city_finsh);
        cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
        gridView = (GridView) findViewById(R.id.city_area_grid);
        gridView.setOnItemClickListener(mOnGridListener) ;
        areaText = (TextView) findViewById(R.id.city_area);
        cityNameText = (TextView) findViewById(R.id.city_name);
        finshText.setOnClickListener(this);
        areaText.setOnClickListener(this);
    }

    /**
     * Reads the cities from the database on the main thread. The letter-to-position map comes from
     * the adapter, so it matches the order in which the adapter shows the rows.
     */
    private void initList() {
        mCityNames = getCityNames();
        String cityName = getIntent().getStringExtra("cityName");
        cityNameText.setText(cityName);
        adapter = new CityAdapter(this, mCityNames);
        mCityLit.setAdapter(adapter);

        alphaIndexer = adapter.getCityMap();
        mCityLit.setOnItemClickListener(new CityListOnItemClick());
    }

    /**
     * 从assets目录中读取地区JSON
     *
     * @return
     */
    private ArrayList<CityBean> initData() {
        String jsonStr = JSONHelper.getJson(this, "sh_area.json");
        ArrayList<CityBean> cityList = new ArrayList<CityBean>();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray records = jsonObj.getJSONArray("RECORDS");
            int len = records.length();
            for (int i = 0; i < len; i++) {
                JSONObject record = (JSONObject) records.get(i);
                CityBean cityBean = new CityBean();
                cityBean.name = record.getString("name");
                cityBean.firstAlpha = record.getString("first");
                cityList.add(cityBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }

    /**
     * Opens and closes the database through CityDBManager first, then opens city.db under DB_PATH
     * directly. It maps each row of region to a CityBean from its name and brand_first columns.
     */
    private ArrayList<CityBean> getCityNames() {
        ArrayList<CityBean> citys = new ArrayList<CityBean>();
        CityDBManager dbManager = new CityDBManager(CityActivity.this);
        dbManager.openDateBase();
        dbManager.closeDatabase();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH
                + "/city.db", null);

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        while (c.moveToNext()) {
            CityBean city = new CityBean();
            String cityName = c.getString(c.getColumnIndex(NAME));
            city.setCityName(cityName);
            String cityFirstAlpha = c.getString(c.getColumnIndex(FIRST_NAME));
            city.setNameSort(cityFirstAlpha);
            citys.add(city);
        }
        c.close();
        db.close();
        return citys;
    }

    /**
     * Runs the same query and mapping as getCityNames.
     */
    public ArrayList<CityBean> getCitys() {
        ArrayList<CityBean> citys = new ArrayList<CityBean>();
        CityDBManager dbManager = new CityDBManager(CityActivity.this);
        dbManager.openDateBase();
        dbManager.closeDatabase();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(CityDBManager.DB_PATH
                + "/city.db", null);

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        while (c.moveToNext()) {
            CityBean city = new CityBean();
            String cityName = c.getString(c.getColumnIndex(NAME));
            city.setCityName(cityName);
            String cityFirstAlpha = c.getString(c.getColumnIndex(FIRST_NAME));
            city.setNameSort(cityFirstAlpha);
            citys.add(city);
        }
        c.close();
        db.close();
        return citys;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_finsh:
                this.finish();
                break;
            case R.id.city_area:
                setArrow();
                break;
        }
    }

    /**
     * Does nothing until the first area load has finished. Otherwise each tap switches between an
     * up arrow with the grid shown and a down arrow with the grid hidden.
     */
    private void setArrow() {
        if (isLoaded) {
            if (!gridFlag) {
                Drawable arrow = getResources().getDrawable(R.mipmap.arrow_up);
                // setCompoundDrawables uses the drawable's own bounds, so they must be set first
                // or the arrow is not drawn at a size.
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                areaText.setCompoundDrawables(null, null, arrow, null);
                gridFlag = true;
                gridView.setVisibility(View.VISIBLE);
            } else {
                Drawable arrow = getResources().getDrawable(R.mipmap.arrow_down);
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                areaText.setCompoundDrawables(null, null, arrow, null);
                gridFlag = false;
                gridView.setVisibility(View.GONE);
            }
        }
    }


    private class CityListOnItemClick implements AdapterView.OnItemClickListener {
        // 点击城市后更新城市名并重新加载该城市的地区

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The item is taken from the adapter at the clicked position, so it matches the row
            // shown.
            CityBean cityBean = (CityBean) mCityLit.getAdapter().getItem(position);
            cityName = cityBean.getCityName();
            cityNameText.setText(cityName);
            // Rebuilds areaList for the newly chosen city through the handler.
            mHandler.sendEmptyMessage(MSG_LOAD_AREA);
        }
    }

    /**
     * Returns RESULT_OK with the current cityName under "getCityName" and closes the screen.
     */
    private AdapterView.OnItemClickListener mOnGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String areaName = areaList.get(position);
            Intent intent = new Intent();
            intent.putExtra("getCityName",cityName);
            setResult(RESULT_OK,intent);
            CityActivity.this.finish();
        }
    };

    private class LetterListViewListener implements QuicLocationBar.OnTouchLetterChangedListener {

        @Override
        public void touchLetterChanged(String s) {
            // Letters missing from the map are ignored, so touching a letter with no cities leaves
            // the list where it is.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                mCityLit.setSelection(position);
            }
        }
    }

}
