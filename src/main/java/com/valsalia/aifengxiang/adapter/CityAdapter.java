/*
 * City list adapter: the constructor scans the list once and records, for each nameSort letter,
 * the position of the first city carrying it. getView shows the letter header only on that first
 * row, and getCityMap exposes the same map, e.g. for jumping to a letter's section. Headers appear
 * once per letter only when the list is already sorted by letter.
 */
package com.valsalia.aifengxiang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.CityBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 城市列表：城市按首字母排好序，每组第一行上方显示该字母。
 */
public class CityAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CityBean> cityList;
    /** 首字母 -> 该字母第一个城市的位置 */
    private HashMap<String, Integer> cityMap = new HashMap<>();

    public CityAdapter(Context context, ArrayList<CityBean> cityList) {
        this.context = context;
        this.cityList = cityList;
        for (int i = 0; i < cityList.size(); i++) {
            // Keeps only the first index: for letters A, A, B the map becomes A->0, B->2, and the
            // A at 1 is not stored.
            if (!cityMap.containsKey(cityList.get(i).getNameSort())) {
                cityMap.put(cityList.get(i).getNameSort(), i);
            }
        }
    }

    public HashMap<String, Integer> getCityMap() {
        return cityMap;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public CityBean getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            holder = new ViewHolder();
            holder.letterText = (TextView) convertView.findViewById(R.id.item_city_letter);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String letter = cityList.get(position).getNameSort();
        Integer first = cityMap.get(letter);
        // Row 0 shows the A header, row 1 hides it, row 2 shows B; a null lookup hides the header
        // instead of unboxing null.
        holder.letterText.setVisibility(first != null && first == position ? View.VISIBLE : View.GONE);
        holder.letterText.setText(letter);
        holder.nameText.setText(cityList.get(position).getCityName());
        return convertView;
    }

    public class ViewHolder {
        public TextView letterText;
        public TextView nameText;
    }
}
