/*
 * Read-only list of the items on the order confirmation screen, showing each item's image, name,
 * quantity and fpreprice unit price. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.valsalia.aifengxiang.activitys.fastedShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.FastedData;

import java.util.List;

public class FastedSubmitAdapter extends BaseAdapter {

    private Context context;
    private List<FastedData.FastedBean> goodsList;

    public FastedSubmitAdapter(List<FastedData.FastedBean> goodsList, Context context) {
        this.goodsList = goodsList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        // A row is inflated and its child views looked up only when no recycled view is given.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_fasted_submit, null);
            vHolder = new ViewHolder();
            vHolder.imageView = (ImageView) convertView.findViewById(R.id.submit_img);
            vHolder.nameText = (TextView) convertView.findViewById(R.id.goods_name);
            vHolder.priceText = (TextView) convertView.findViewById(R.id.goods_price);
            vHolder.numText = (TextView) convertView.findViewById(R.id.goods_num);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.nameText.setText(goodsList.get(position).getFname());
        // The quantity is prefixed with ×, so a count of 3 shows as ×3.
        vHolder.numText.setText("×" + goodsList.get(position).getCount());
        // Shows the unit price, not count times price; only the activity's total includes
        // quantity.
        vHolder.priceText.setText("¥" + goodsList.get(position).getFpreprice());
        String imgPath = goodsList.get(position).getFimg();
        // No error image is given here, unlike the other item adapters.
        Glide.with(context).load(imgPath).into(vHolder.imageView);
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;
        public TextView numText;
    }
}
