/*
 * Grid adapter showing each Bitmap in mapList as a thumbnail, reusing recycled cells and inflating
 * item_shop_comment_image only when none is supplied.
 */
package com.valsalia.aifengxiang.activitys.shareShop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valsalia.aifengxiang.R;

import java.util.List;

/**
 * 评价页已选图片的缩略图格子。
 */
public class ShopCommentAdapter extends BaseAdapter {

    private List<Bitmap> mapList;
    private Context context;

    public ShopCommentAdapter(List<Bitmap> mapList, Context context) {
        this.mapList = mapList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so after a bitmap is added to it, notifyDataSetChanged
        // is needed for the grid to show it.
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root view must be an ImageView, since the whole cell is cast to one before
        // the bitmap is set.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_comment_image, parent, false);
        }
        ((ImageView) convertView).setImageBitmap(mapList.get(position));
        return convertView;
    }
}
