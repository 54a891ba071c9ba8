/*
 * Shows a list of type names with one row, at position mSelect, highlighted by a white background
 * and red text. Every other row gets the background colour and grey text. changeSelected moves the
 * highlight and redraws the list.
 */
package com.valsalia.aifengxiang.activitys.fastedShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.FastedTypeData;

import java.util.List;

public class FastedTypeAdapter extends BaseAdapter {

    private Context context;
    private List<FastedTypeData.FastedTypeBean> fastedList;
    /**
     * Position of the highlighted row. It starts at 0, so the first type is highlighted before any
     * call to changeSelected.
     */
    int mSelect = 0;
    public FastedTypeAdapter(List<FastedTypeData.FastedTypeBean> fastedList, Context context) {
        this.fastedList = fastedList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return fastedList.size();
    }

    @Override
    public Object getItem(int position) {
        return fastedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_fasted_tpye, null);
            vHolder = new ViewHolder();
            vHolder.nameText = (TextView) convertView.findViewById(R.id.type_text);
            vHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.fasted_layout);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.nameText.setText(fastedList.get(position).getFtname());
        // Both branches set the background and the text colour, because a recycled row keeps the
        // styling of its previous position.
        if(mSelect == position) {
            vHolder.linearLayout.setBackgroundResource(R.color.white);
            vHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }else {
            vHolder.linearLayout.setBackgroundResource(R.color.background);
            vHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_hgray));
        }
        return convertView;
    }

    /**
     * Redraws only when the position changes, so selecting the current row again does nothing. A
     * position outside the list leaves no row highlighted.
     */
    public void changeSelected(int positon){ //刷新方法
        if(positon != mSelect){
            mSelect= positon;
            notifyDataSetChanged();
        }
    }



    public class ViewHolder {
        public TextView nameText;
        public LinearLayout linearLayout;      
    }
}
