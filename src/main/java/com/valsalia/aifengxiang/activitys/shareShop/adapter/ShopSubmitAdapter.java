/*
 * Lists ShopOrderData goods on an order page, each row showing an image, the name, monthly sales,
 * the spec name, the spec price and a cash amount derived from the price. Views are looked up once
 * per inflated row and cached in a ViewHolder tag. Each getView call then refills all five texts,
 * working out the cash value fresh from the current item.
 */
package com.valsalia.aifengxiang.activitys.shareShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.ShopOrderData;

import java.math.BigDecimal;
import java.util.List;

public class ShopSubmitAdapter extends BaseAdapter {

    private List<ShopOrderData> goodsList;
    private Context context;

    public ShopSubmitAdapter(List<ShopOrderData> goodsList, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Recycled rows reuse the holder kept in their tag, so the lookups below run only for
        // newly inflated rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_submit, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.submit_img);
            holder.nameText=convertView.findViewById(R.id.goods_name);
            holder.priceText=convertView.findViewById(R.id.goods_price);
            holder.saleText=convertView.findViewById(R.id.goods_sale);
            holder.specsText=convertView.findViewById(R.id.goods_specs);
            holder.cashText=convertView.findViewById(R.id.goods_cash);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText((goodsList.get(position).getGname()));
        holder.saleText.setText("月售"+goodsList.get(position).getGmonthsold());
        holder.specsText.setText(goodsList.get(position).getGsname());
        // The price is concatenated as a raw double without rounding, so 30.0 prints as "¥30.0".
        holder.priceText.setText("¥"+goodsList.get(position).getGsprice());
        // The cash figure is getGsprice() multiplied by getGcommission1(), computed in double; for
        // example, 30 × 0.05 gives 1.5.
        double cash=goodsList.get(position).getGsprice()*goodsList.get(position).getGcommission1();
        // new BigDecimal(double) takes the exact binary value, and scale 2 with HALF_UP then
        // rounds it to two decimals. doubleValue drops trailing zeros, so 1.50 prints as "¥1.5".
        BigDecimal bg = new BigDecimal(cash);
        double roundedCash = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        holder.cashText.setText("¥"+roundedCash);

        String imgUrl=goodsList.get(position).getGimg2();
        Glide.with(context)
                .load(imgUrl)
                .into(holder.imageView);
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;
        public TextView saleText;
        public TextView specsText;
        public TextView cashText;
    }
}
