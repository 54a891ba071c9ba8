/*
 * Grid adapter that shows each string in areaList as one cell, reusing recycled cells and
 * inflating item_area only when none is supplied.
 */
package com.valsalia.aifengxiang.activitys.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;

import java.util.List;

/**
 * 选择城市页的区域格子，每格一个区名。
 */
public class AreaAdapter extends BaseAdapter {

    private List<String> areaList;
    private Context context;

    public AreaAdapter(List<String> areaList, Context context) {
        this.areaList = areaList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the adapter does not report stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with attachToRoot false lets the grid add the view itself while the parent
        // still supplies layout params; the layout's root must be a TextView, since the whole cell
        // is cast to one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area, parent, false);
        }
        ((TextView) convertView).setText(areaList.get(position));
        return convertView;
    }
}
