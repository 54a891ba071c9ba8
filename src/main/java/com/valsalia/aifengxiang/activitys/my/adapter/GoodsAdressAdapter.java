/*
 * Lists the user's delivery addresses. Each row has a name, phone, joined address, edit and delete
 * buttons and a default checkbox. Row actions are not handled here: each calls the
 * ModifyAddressInterface set through the setter with the row's position, leaving any list change
 * to that listener. The first row is always shown as the checked default.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.GoodsAddressData;

import java.util.List;

public class GoodsAdressAdapter extends BaseAdapter {

    private List<GoodsAddressData.GoodsAddressBean> addressList;
    private Context context;
    /**
     * Supplied through setModifyAddressInterface. The row listeners call it when a button is
     * pressed or the box toggled, so it must be set before the list is shown.
     */
    private ModifyAddressInterface modifyAddressInterface;

    public GoodsAdressAdapter(List<GoodsAddressData.GoodsAddressBean> addressList,Context context){
        this.addressList = addressList;
        this.context = context;
    }

    /**
     * Each callback receives only the position of the row that was used.
     */
    public interface ModifyAddressInterface{
        //修改
        public void modify(int position);
        //删除
        public void delete(int position);
        //设置默认地址
        public void defaultAdr(int position);
    }

    public ModifyAddressInterface getModifyAddressInterface() {
        return modifyAddressInterface;
    }

    public void setModifyAddressInterface(ModifyAddressInterface modifyAddressInterface) {
        this.modifyAddressInterface = modifyAddressInterface;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView name;
        public TextView phone;
        public TextView address;
        public TextView modify;
        public TextView delete;
        public CheckBox checkBox;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_address,null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.goods_phone);
            viewHolder.address = (TextView) convertView.findViewById(R.id.goods_address);
            viewHolder.modify = (TextView) convertView.findViewById(R.id.goods_modify);
            viewHolder.delete = (TextView) convertView.findViewById(R.id.goods_delete);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.goods_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Row 0 is checked as the default address, the others unchecked. The old row's listener
        // is taken off first, so this does not report a change.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setChecked(position == 0);
        // New listeners are attached on every bind, so a recycled row reports its current
        // position, not the one it was built for.
        viewHolder.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyAddressInterface.modify(position);
            }
        });
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyAddressInterface.delete(position);
            }
        });

        // Added only after setChecked, so the programmatic check above does not fire it. A user
        // toggle calls defaultAdr whether the box was checked or unchecked.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                modifyAddressInterface.defaultAdr(position);
            }
        });
        viewHolder.name.setText(addressList.get(position).getUaname());
        viewHolder.phone.setText(addressList.get(position).getUaphone());
        // Province, city and detail are joined with no separator, e.g. Zhejiang, Hangzhou and 1
        // Road show as ZhejiangHangzhou1 Road.
        String address = addressList.get(position).getUaprovince()+addressList.get(position).getUacity()+
                addressList.get(position).getUadetail();
        viewHolder.address.setText(address);
        return convertView;
    }
}
