/*
 * Lists the ShopSpecs of a goods item as selectable chips, with one position highlighted. mSelect
 * holds the highlighted index and starts at 0, so the first spec shows as chosen before any call.
 * changeSelected updates that index and triggers a redraw, and getView then paints the matching
 * row red with white text and every other row grey. A ModifyViewInterface callback can be stored
 * and read back through its getter and setter.
 */
package com.valsalia.aifengxiang.activitys.shareShop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.ShopGoodsData;

import java.util.List;

public class ShopDetailSpecAdapter extends BaseAdapter {

    private ModifyViewInterface modifyViewInterface;

    private List<ShopGoodsData.ShopGoodsBean.ShopSpecs> specList;
    private Context context;

    public interface ModifyViewInterface {
        public void selected(int positon, View view);
    }

    public ModifyViewInterface getModifyViewInterface() {
        return modifyViewInterface;
    }

    public void setModifyViewInterface(ModifyViewInterface modifyViewInterface) {
        this.modifyViewInterface = modifyViewInterface;
    }

    public ShopDetailSpecAdapter(List<ShopGoodsData.ShopGoodsBean.ShopSpecs> specList, Context context) {
        this.specList = specList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return specList.size();
    }

    @Override
    public Object getItem(int position) {
        return specList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_spec, null);
            holder = new ViewHolder();
            holder.specText = (TextView) convertView.findViewById(R.id.search_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.specText.setText(specList.get(position).getGsname());
        // Both branches set the background and the text color, because a recycled row may still
        // carry the styling of the position it showed before.
        if (mSelect == position) {
            holder.specText.setBackgroundResource(R.drawable.round_red_shape);
            holder.specText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.specText.setBackgroundResource(R.drawable.round_shape_gary_corner);
            holder.specText.setTextColor(context.getResources().getColor(R.color.text_color_hgray));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView specText;
    }

    /**
     * Package-visible index of the highlighted row; a value outside 0..count-1 leaves every row
     * grey.
     */
    int mSelect = 0;

    public void changeSelected(int positon) {
        // The redraw is skipped when the index is unchanged. For example, changeSelected(2) with
        // mSelect at 2 does nothing, while with mSelect at 0 it sets 2 and calls
        // notifyDataSetChanged.
        if (positon != mSelect){
            mSelect = positon;
            notifyDataSetChanged();
        }
    }
}
