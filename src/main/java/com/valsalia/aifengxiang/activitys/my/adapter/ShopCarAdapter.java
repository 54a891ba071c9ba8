/*
 * Binds shopping-cart items to list rows, reusing each inflated row through a ViewHolder kept in
 * the view's tag. Each row shows the name, sales count, price, a commission rounded to two
 * decimals, a Glide-loaded image and the quantity. Checkbox, increase and decrease clicks are not
 * handled here; they are forwarded with the row position to the ModifyCountInterface. That
 * callback must be set through setModifyCountInterface before any row is clicked, because the
 * listeners call it without a null check.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.ShopCarData;

import java.math.BigDecimal;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter  {
    /**
     * Kept as the reference passed in, so changes the caller makes to this list show after
     * notifyDataSetChanged.
     */
    private List<ShopCarData.ShopCarBean> shopList;
    private Context context;
    /**
     * Receives every row action; stays null until the setter is called.
     */
    private ModifyCountInterface modifyCountInterface;

    public ModifyCountInterface getModifyCountInterface() {
        return modifyCountInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public ShopCarAdapter(List<ShopCarData.ShopCarBean> shopList, Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null contentView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once; otherwise the holder saved in the tag is reused.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_shop_car, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) contentView.findViewById(R.id.shop_car_check);
            viewHolder.imageView = (ImageView) contentView.findViewById(R.id.shop_car_img);
            viewHolder.nameText = (TextView) contentView.findViewById(R.id.goods_name);
            viewHolder.priceText = (TextView) contentView.findViewById(R.id.goods_price);
            viewHolder.saleText = (TextView) contentView.findViewById(R.id.goods_sale);
            viewHolder.cashText = (TextView) contentView.findViewById(R.id.goods_cash);
            viewHolder.numText = (TextView) contentView.findViewById(R.id.shop_num);
            viewHolder.increaseText = (TextView) contentView.findViewById(R.id.increase_shop_Num);
            viewHolder.reduceText = (TextView) contentView.findViewById(R.id.reduce_shop_num);
            contentView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) contentView.getTag();

        }

        viewHolder.nameText.setText(shopList.get(position).getGname());
        viewHolder.saleText.setText("销量" + shopList.get(position).getGsold());
        viewHolder.priceText.setText("¥" + shopList.get(position).getGsprice());
        // For example, a price of 10.25 and a rate of 0.5 give 5.125. HALF_UP at scale 2 then
        // makes 5.13. new BigDecimal(double) keeps the exact binary value, so a product stored
        // just below a half rounds down.
        double rawCommission = shopList.get(position).getGsprice() * shopList.get(position).getGcommission1();
        BigDecimal doublemoeny = new BigDecimal(rawCommission);
        double commisssion = doublemoeny.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // doubleValue drops trailing zeros, so 5.10 is shown as "¥5.1".
        viewHolder.cashText.setText("¥" + commisssion);
        String imgUrl = shopList.get(position).getGimg();
        Glide.with(context).load(imgUrl).into(viewHolder.imageView);
        // Concatenating with "" passes a String; setText(int) would treat the number as a resource
        // id.
        viewHolder.numText.setText("" + shopList.get(position).getGscnum());
        // Listeners are set again on every bind because a recycled row still holds the listener
        // for its previous position.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarData.ShopCarBean shopCarBean=shopList.get(position);
                CheckBox checkBox= (CheckBox) v;
                // The state is written into the item before the callback, so the receiver sees it
                // and the box is restored correctly when the row is rebound.
                shopCarBean.setIscheck(checkBox.isChecked());
                modifyCountInterface.checkGroup(position,((CheckBox)v).isChecked());
            }
        });
        //处理数据
        viewHolder.checkBox.setChecked(shopList.get(position).isIscheck());
        // A final copy lets the anonymous listeners capture the holder.
        final ViewHolder holder=viewHolder;
        holder.reduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count view is passed so the receiver can update the number shown; this
                // adapter does not change the item's quantity itself.
                modifyCountInterface.doDecrease(position, holder.numText);
            }
        });
        holder.increaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position, holder.numText);
            }
        });
        return contentView;
    }

    public interface ModifyCountInterface{
        public void doIncrease(int position,View showCountView);
        public void doDecrease(int position,View showCountView);
        public void checkGroup(int position,boolean isChecked);
    }
    /**
     * reduceText is private, but the enclosing adapter can still reach it.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;
        public TextView saleText;
        public TextView cashText;
        public TextView numText;
        public TextView increaseText;
        private TextView reduceText;
    }
}
