/*
 * Feeds a list of strings to a wheel picker, one item per string, each drawn with the item_address
 * layout.
 */
package com.valsalia.aifengxiang.activitys.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.view.kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class AddressTextAdapter extends AbstractWheelTextAdapter {

    List<String> mDatas;

    Context mContext;

    public AddressTextAdapter(Context context, List<String> datas) {
        // The 0 passes no text view id to the base class; setItemTextResource then names the
        // TextView inside item_address that receives getItemText.
        super(context, R.layout.item_address, 0);
        this.mContext = context;
        this.mDatas = datas;
        setItemTextResource(R.id.tempValue);
    }


    @Override
    protected CharSequence getItemText(int index) {
        // Reads straight from the held list, so an index outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return mDatas.get(index);
    }

    @Override
    public int getItemsCount() {
        return mDatas.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    public String getName(int index){
        return mDatas.get(index);
    }

}
