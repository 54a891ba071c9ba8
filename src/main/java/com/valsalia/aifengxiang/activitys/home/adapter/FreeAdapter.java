/*
 * Supplies a ListView with one row per FreeData.FreeBean entry, in list order. getView inflates
 * item_free_today only when no recycled row is offered, and caches its six child views in a
 * ViewHolder kept as the row's tag. On every call it fills price, name, address, remaining count
 * and subtitle from the entry at that position, then starts a Glide load of the entry's image.
 */
package com.valsalia.aifengxiang.activitys.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.FreeData;

import java.util.List;

public class FreeAdapter extends BaseAdapter {
    /**
     * Must not be null, since getCount calls size() on it and getView indexes into it by position.
     */
    private List<FreeData.FreeBean> freeList;
    private Context context;

    public FreeAdapter (List<FreeData.FreeBean> freeList, Context context) {
        this.freeList = freeList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return freeList.size();
    }

    @Override
    public Object getItem(int position) {
        return freeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_free_today,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.coupons_image);
            holder.priceText = (TextView) convertView.findViewById(R.id.coupons_price);
            holder.nameText = (TextView) convertView.findViewById(R.id.coupons_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.coupons_address);
            holder.remianText = (TextView) convertView.findViewById(R.id.coupons_remain);
            holder.instructionsText = (TextView) convertView.findViewById(R.id.instructions);
            // Keeping the holder on the row lets later binds of a recycled row skip all six
            // findViewById lookups.
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The price gets a currency prefix and a space, so a price of 9.9 shows as ¥ 9.9.
        holder.priceText.setText("¥ " + freeList.get(position).getTlnowprice());
        holder.nameText.setText(freeList.get(position).getTlname());
        holder.addressText.setText(freeList.get(position).getTladdress());
        // Concatenating "" passes a String to setText, so the count is shown as text. If the
        // getter returns an int, setText(int) would instead resolve it as a string resource id.
        holder.remianText.setText(freeList.get(position).getTlshengyu()+"");
        holder.instructionsText.setText(freeList.get(position).getTlsubtitle());
        String imageURL = freeList.get(position).getTlimg();
        Glide.with(context)
                .load(imageURL)
                .into(holder.imageView);

        return convertView;
    }


    public class ViewHolder{
        public ImageView imageView;
        public TextView priceText;
        public TextView nameText;
        public TextView addressText;
        public TextView remianText;
        public TextView instructionsText;
    }
}
