/*
 * Adapter that shows the users who joined an item, one row per UserJoinData, with the name and a
 * circle-cropped avatar loaded by Glide. Row views are inflated once and their child views are
 * cached in a ViewHolder stored as the row's tag.
 */
package com.valsalia.aifengxiang.activitys.offline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.valsalia.aifengxiang.R;
import com.valsalia.aifengxiang.data.OfflineDetailData;
import com.valsalia.aifengxiang.view.CircleCrop;

import java.util.List;

public class JoinAdapter extends BaseAdapter{

    /**
     * The caller's list is stored as it is, not copied, so the caller's changes show once the view
     * is refreshed.
     */
    private List<OfflineDetailData.OfflineDetailBean.UserJoinData> joinList;
    private Context context;

    public JoinAdapter(List<OfflineDetailData.OfflineDetailBean.UserJoinData> joinList,Context context) {
        this.joinList = joinList;
        this.context=context;
    }

    @Override
    public int getCount() {
        return joinList.size();
    }

    @Override
    public Object getItem(int position) {
        return joinList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, since items carry no id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is given; reused rows get their holder
        // from the tag and skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_join,null);
            viewHolder = new ViewHolder();
            viewHolder.imageView =(ImageView)convertView.findViewById(R.id.join_image);
            viewHolder.nameText =(TextView)convertView.findViewById(R.id.join_name);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The leading spaces pad the name away from the avatar.
        viewHolder.nameText.setText("     "+joinList.get(position).getUname());
        String head = joinList.get(position).getUheadimg();
        // Loads the avatar URL into the reused ImageView, showing head_image if the load fails,
        // with CircleCrop applied as the only transformation.
        Glide.with(context).load(head).error(R.mipmap.head_image).transform(new BitmapTransformation[]{new CircleCrop(context)}).into(viewHolder.imageView);
        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView nameText;

    }
}
