/*
 * Feeds a grid whose cells are grouped under sticky section headers, all drawn from one list of
 * HomeItem. getView binds a cell's label and icon. getHeaderId returns the item's section, so
 * items that share a section come under one header, and getHeaderView binds that header's title
 * and icon from the item it is given. Cells and headers each reuse their view through a holder
 * stored as the view's tag. Icons load from a URL with Glide when one is present, otherwise from a
 * local drawable id.
 */
package com.torritro.sz.oss.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.torritro.tpc.oss.mobile.R;
import com.torritro.tpc.oss.mobile.widget.HomeItem;

import java.util.List;

public class HomeItemGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private List<HomeItem> homeItemList;
    private LayoutInflater mInflater;
    private Context mContext;

    public HomeItemGridAdapter(Context context, List<HomeItem> homeItemList) {
        this.homeItemList = homeItemList;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return homeItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder mViewHolder;
        // On first use, the cell is inflated and its child views are cached in a holder; later
        // calls take the holder from the tag instead of searching again.
        if (convertView == null) {
            mViewHolder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.home_grid_item, parent,
                    false);
            mViewHolder.childTextView = (TextView) convertView.findViewById(R.id.tv_item);
            mViewHolder.childImg = (ImageView) convertView.findViewById(R.id.iv_item);
            mViewHolder.deleteImgV = (ImageView) convertView.findViewById(R.id.delete_markView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ChildViewHolder) convertView.getTag();
        }
        mViewHolder.childTextView.setText(homeItemList.get(position).getItem());

        // A non-empty image URL wins; an empty or null URL falls back to the item's drawable id.
        if (!TextUtils.isEmpty(homeItemList.get(position).getImageUrl())) {
            Glide.with(mContext).load(homeItemList.get(position).getImageUrl()).into(mViewHolder.childImg);
        } else {
            mViewHolder.childImg.setImageResource(homeItemList.get(position).getImage());
        }

        // Reset on every bind because a recycled cell may arrive with the mark in any state; it
        // starts hidden.
        mViewHolder.deleteImgV.setImageResource(R.drawable.plus);
        mViewHolder.deleteImgV.setVisibility(View.GONE);//默认不显示
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.home_center_group_layout,
                    parent, false);
            mHeaderHolder.headTextView = ((TextView) convertView
                    .findViewById(R.id.more_center_head));
            mHeaderHolder.img = ((ImageView) convertView
                    .findViewById(R.id.home_group_imgview));
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }
        mHeaderHolder.headTextView.setText(homeItemList.get(position).getTitle());
        String type = homeItemList.get(position).getAppType();

        // The app type, not the URL, picks the source: a non-empty type loads getGroupIconUrl,
        // otherwise the local group image is used.
        if (!TextUtils.isEmpty(type)) {
            Glide.with(mContext).load(homeItemList.get(position).getGroupIconUrl()).into(mHeaderHolder.img);
        } else {
            mHeaderHolder.img.setImageResource(homeItemList.get(position).getGroupImage());
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items with equal section values share one header.
        return homeItemList.get(position).getSection();
    }

    public List<HomeItem> getHomeItemList() {
        return homeItemList;
    }

    /**
     * Replaces the backing list without notifying the grid.
     */
    public void setHomeItemList(List<HomeItem> homeItemList) {
        this.homeItemList = homeItemList;
    }

    /**
     * Caches a header's icon and title so rebinding skips findViewById.
     */
    public static class HeaderViewHolder {
        public ImageView img;
        public TextView headTextView;
    }

    /**
     * Caches a cell's icon, label and hidden mark image.
     */
    public static class ChildViewHolder {
        public ImageView childImg;
        public ImageView deleteImgV;
        public TextView childTextView;

    }
}
