/*
 * Binds a list of ShopData.ShopBean goods to list rows, each showing an image, the current price,
 * a struck-through earlier price, the name and the stock. getView inflates item_shop only when no
 * recycled row is passed in, and keeps the looked-up child views in a ViewHolder stored as the
 * row's tag, so later calls just refill the texts and start a Glide image load. The list reference
 * is shared with the caller and can be swapped through chageList.
 */
package com.valsalia.aifengxiang.activitys.shareShop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.ShopData;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private List<ShopData.ShopBean> shopList;
    private Context context;

    public ShopAdapter(List<ShopData.ShopBean> shopList, Context context) {
        this.shopList = shopList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shopList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle; otherwise the holder set as its tag
        // on first inflation is reused, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.shop_image);
            holder.priceText=(TextView) convertView.findViewById(R.id.shop_now_price);
            holder.nameText=(TextView) convertView.findViewById(R.id.shop_name);
            holder.prepriceText=(TextView) convertView.findViewById(R.id.shop_pre_price);
            holder.remianText=(TextView) convertView.findViewById(R.id.shop_remain);
            holder.instructionsText=(TextView) convertView.findViewById(R.id.shop_instructions);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.priceText.setText("¥"+shopList.get(position).getGnowprice());
        holder.nameText.setText(shopList.get(position).getGname());
        holder.instructionsText.setText(shopList.get(position).getGname());
        holder.prepriceText.setText("¥"+shopList.get(position).getGpreprice());
        // setFlags replaces the paint's whole flag set with the strike-through flag, and it runs
        // on every bind, so a recycled row keeps the same styling.
        holder.prepriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        // Appending an empty string turns the stock value into text before setText receives it.
        holder.remianText.setText(shopList.get(position).getStock()+"");

        String gimg=shopList.get(position).getGimg();
        // If the image fails to load, Glide shows offline_detail_background in its place.
        Glide.with(context)
                .load(gimg)
                .error(R.mipmap.offline_detail_background)
                .into(holder.imageView);

        return convertView;
    }
    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;
        public TextView prepriceText;
        public TextView nameText;
        public TextView instructionsText;
        public TextView remianText;
    }

    /**
     * Only the reference is replaced; the widget does not redraw until notifyDataSetChanged is
     * called on this adapter.
     */
    public void chageList(List<ShopData.ShopBean> list) {
        this.shopList = list;
    }
}
