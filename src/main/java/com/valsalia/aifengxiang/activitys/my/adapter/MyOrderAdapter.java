/*
 * Binds a list of goods orders to rows of R.layout.item_my_order, each with a product image, unit
 * price, quantity, total, order number and a status area. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and writes the text fields. It then resets the action buttons
 * and uses the numeric state to choose the status label, which of the cancel, pay and refund
 * buttons appear, their labels and their listeners. Each button tap goes, with the row position,
 * to the ModifyOfflineInterface given through the setter, which has to be set before a tap. The
 * product image is loaded last by Glide.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.MyOrdersData;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor; every position used below, including those passed to
     * callbacks, indexes this list.
     */
    private List<MyOrdersData.MyOrderBean> orderList;
    private Context context;
    /**
     * Null until setModifyOfflineInterface runs. The listeners read this field when tapped, not
     * when bound, so setting it later still takes effect.
     */
    private ModifyOfflineInterface modifyOfflineInterface;

    public ModifyOfflineInterface getModifyOfflineInterface() {
        return modifyOfflineInterface;
    }

    public void setModifyOfflineInterface(ModifyOfflineInterface modifyOfflineInterface) {
        this.modifyOfflineInterface = modifyOfflineInterface;
    }

    public MyOrderAdapter(List<MyOrdersData.MyOrderBean> orderList, Context context) {
        this.orderList = orderList;
        this.context = context;
    }

    /**
     * Holds a row's child views, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public ImageView imageView;
        public TextView priceText;//价格
        public TextView nameText;//名称
        public TextView typeText;//订单类型
        public TextView numberText;//数量
        public TextView goodsNumberText;//一共数量
        public TextView cancleText;//取消
        public TextView payText;//付款
        public TextView totalpriceText;//总价
        public TextView orderNumberText;
        public TextView refundText;//申请退款
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the orders
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a new row must be inflated and its views looked up. Otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.my_order_image);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.my_oreder_price);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.my_order_name);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.order_type);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.my_order_num);
            viewHolder.goodsNumberText = (TextView) convertView.findViewById(R.id.my_order_number);
            viewHolder.cancleText = (TextView) convertView.findViewById(R.id.my_order_cancle);
            viewHolder.payText = (TextView) convertView.findViewById(R.id.my_order_pay);
            viewHolder.totalpriceText = (TextView) convertView.findViewById(R.id.my_order_total_price);
            viewHolder.orderNumberText = (TextView) convertView.findViewById(R.id.order_number);
            viewHolder.refundText = (TextView) convertView.findViewById(R.id.my_order_refund);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // totalpriceText shows the order total from getGoprice, while priceText below shows the
        // unit price from getGsprice.
        viewHolder.totalpriceText.setText("合计：¥" + orderList.get(position).getGoprice());
        // getGonum feeds both the 共N件商品 summary and the *N quantity, so an order of 2 reads 共2件商品
        // and *2.
        viewHolder.goodsNumberText.setText("共" + orderList.get(position).getGonum() + "件商品");
        viewHolder.nameText.setText(orderList.get(position).getGname());
        viewHolder.orderNumberText.setText("订单号:" + orderList.get(position).getGoorder());
        viewHolder.priceText.setText("¥" + orderList.get(position).getGsprice());
        viewHolder.numberText.setText("*" + orderList.get(position).getGonum());

        // State codes: 0 awaiting payment, 1 awaiting shipment, 2 awaiting receipt, 3 awaiting
        // review, 4 completed, 5 refund in progress, 6 refunded, 7 refund failed, 8 refund
        // cancelled. Any other value changes no buttons or label. A reused row still holds the
        // previous row's, so each bind starts from no refund button, the cancel label and no
        // listeners.
        viewHolder.refundText.setVisibility(View.GONE);
        viewHolder.cancleText.setText("取消订单");
        viewHolder.payText.setOnClickListener(null);
        viewHolder.cancleText.setOnClickListener(null);
        viewHolder.refundText.setOnClickListener(null);
        switch (orderList.get(position).getGostate()){
            // Awaiting payment: cancel keeps the reset 取消订单 label and calls orderDelete, and pay
            // calls orderPay.
            case 0:
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.payText.setText("去支付");
                viewHolder.typeText.setText("待付款");
                // The listener captures this bind's final position. Rebinding the row replaces the
                // listener, so a tap reports the row's current position.
                viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderPay(position);
                    }
                });
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                break;
            // Awaiting shipment: pay shows 提醒发货 but keeps the null listener from the reset, so
            // tapping it calls nothing.
            case 1:
                viewHolder.cancleText.setVisibility(View.GONE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.payText.setText("提醒发货");
                viewHolder.typeText.setText("待发货");
                break;
            // Awaiting receipt: only pay is shown, relabelled 确认收货, and it calls orderReceive.
            case 2:
                viewHolder.cancleText.setVisibility(View.GONE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.typeText.setText("待收货");
                viewHolder.payText.setText("确认收货");
                viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderReceive(position);
                    }
                });
                break;
            // Awaiting review: all three buttons show. Cancel still reads 取消订单 but calls
            // orderDelete, pay calls orderEvaluate, and refund calls orderRefund.
            case 3:
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.refundText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.payText.setText("评单晒图");
                viewHolder.typeText.setText("待评价");
                viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderEvaluate(position);
                    }
                });
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                viewHolder.refundText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderRefund(position);
                    }
                });
                break;
            // Completed: pay is hidden, cancel is relabelled 删除订单 and calls orderDelete, and
            // refund is still offered through orderRefund.
            case 4:
                viewHolder.refundText.setVisibility(View.VISIBLE);
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.GONE);
                viewHolder.typeText.setText("已完成");
                viewHolder.cancleText.setText("删除订单");
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                viewHolder.refundText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderRefund(position);
                    }
                });
                break;
            // Refund in progress: cancel keeps 取消订单 and calls orderDelete, while pay becomes 取消退款
            // and calls orderCancleRefund.
            case 5:
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.VISIBLE);
                viewHolder.payText.setText("取消退款");
                viewHolder.typeText.setText("退款中");
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                viewHolder.payText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderCancleRefund(position);
                    }
                });
                break;
            // Cases 6, 7 and 8 share one shape: only the 删除订单 button stays visible and calls
            // orderDelete, and the status label alone tells the three states apart.
            case 6:
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.GONE);
                viewHolder.cancleText.setText("删除订单");
                viewHolder.typeText.setText("已退款");
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                break;
            case 7:
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.GONE);
                viewHolder.cancleText.setText("删除订单");
                viewHolder.typeText.setText("退款失败");
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                break;
            case 8:
                viewHolder.cancleText.setVisibility(View.VISIBLE);
                viewHolder.payText.setVisibility(View.GONE);
                viewHolder.cancleText.setText("删除订单");
                viewHolder.typeText.setText("取消退款");
                viewHolder.cancleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modifyOfflineInterface.orderDelete(position);
                    }
                });
                break;
        }

        String imgURL = orderList.get(position).getGimg();
        // Glide loads the product image asynchronously into the reused ImageView and falls back to
        // offline_detail_background on failure.
        Glide.with(context).load(imgURL).error(R.mipmap.offline_detail_background).into(viewHolder.imageView);

        return convertView;
    }

    /**
     * Each callback receives the row's index into the list given to the constructor. Which
     * callbacks a row can trigger depends on its state, as chosen in getView.
     */
    public interface ModifyOfflineInterface{
        void orderPay(int position);
        void orderDelete(int position);
        void orderEvaluate(int position);
        void orderReceive(int position);
        void orderRefund(int position);
        void orderCancleRefund(int position);
    }
}
