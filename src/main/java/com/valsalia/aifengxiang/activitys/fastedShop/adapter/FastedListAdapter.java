/*
 * Shows items whose quantities can be changed; each row has an image, a name, fpreprice, fnowprice
 * and the current count. The plus and minus buttons of a row do not change the count themselves.
 * They call the ModifyCountInterface set by the owner, passing the row position and the count
 * TextView, so data and display change only in that handler.
 */
package com.valsalia.aifengxiang.activitys.fastedShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.FastedData;

import java.util.List;

public class FastedListAdapter extends BaseAdapter {


    private Context context;
    private List<FastedData.FastedBean> fastedList;

    /**
     * Callback for plus and minus taps. showCountView is the row's count TextView, so the handler
     * can update it directly.
     */
    public interface ModifyCountInterface{
       public void doIncrease(int position, View showCountView);

       public void doDecrease(int position, View showCountView);
    }

    /**
     * Must be set through setModifyCountInterface before any tap, because the click listeners call
     * it without a null check.
     */
    private ModifyCountInterface modifyCountInterface;

    public FastedListAdapter(List<FastedData.FastedBean> fastedList, Context context) {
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
        // Declared final so the anonymous click listeners can capture the holder.
        final ViewHolder vHolder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.item_fasted_list, null);
            vHolder = new ViewHolder();
            vHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.fasted_image);
            vHolder.nameText = (TextView) convertView
                    .findViewById(R.id.fasted_name);
            vHolder.priceText = (TextView) convertView
                    .findViewById(R.id.fasted_price);
            vHolder.numText = (TextView) convertView
                    .findViewById(R.id.fasted_num);
            vHolder.increaseText = (LinearLayout) convertView
                    .findViewById(R.id.increase_fasted_Num);
            vHolder.reduceText = (LinearLayout) convertView
                    .findViewById(R.id.reduce_fasted_num);
            vHolder.memberPrice = (TextView) convertView
                    .findViewById(R.id.fasted_member_price);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        vHolder.priceText.setText("¥"+fastedList.get(position).getFpreprice());
        vHolder.nameText.setText(fastedList.get(position).getFname());
        // fnowprice goes into the memberPrice view and fpreprice into the price view.
        vHolder.memberPrice.setText("¥"+fastedList.get(position).getFnowprice());
        vHolder.numText.setText(String.valueOf(fastedList.get(position).getCount()));
        String imgPath = fastedList.get(position).getFimg();
        Glide.with(context).load(imgPath).error(R.mipmap.offline_detail_background).into(vHolder.imageView);

        // Listeners are attached again on every getView call, so the buttons of a recycled row
        // report the position it shows now, not an earlier one.
        vHolder.reduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position,vHolder.numText);
            }
        });
        vHolder.increaseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doIncrease(position, vHolder.numText);
            }
        });
        return convertView;
    }

    public  ModifyCountInterface getModifyCountInterface(){
        return modifyCountInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface){
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * Replaces only the list reference; the rows redraw only after notifyDataSetChanged.
     */
    public void chageData(List<FastedData.FastedBean> fastedListNew) {
        fastedList = fastedListNew;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;
        public TextView numText;
        public LinearLayout increaseText;
        /**
         * These two private fields are still reachable from getView, because the holder is an
         * inner class of the adapter.
         */
        private TextView memberPrice;
        private LinearLayout reduceText;
    }
}
