/*
 * Lists Regions for a region picker. The first hotCitySize rows form a hot-regions block and the
 * remaining rows form an alphabetical list. Each row shows the region name, a section header where
 * a block starts and, past the hot block, a letter marker wherever the first letter of the initial
 * code differs from the previous row's. setHotCitySize and setDatas only store values; neither
 * notifies the view.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.usercenter.entry.Regions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择界面的地区列表
 */

public class UserSortAdapter extends BaseAdapter {
    static class ViewHolder {
        TextView name;
        TextView alpha;
        //块头
        LinearLayout layout;
        TextView split;

    }

    private List<Regions> datas;
    private Context context;
    /**
     * Number of leading rows treated as hot regions; letter markers are considered only from this
     * index on.
     */
    private int hotCitySize;

    public UserSortAdapter(Context context){
        this.context = context;
        datas = new ArrayList<Regions>();
        hotCitySize = 0;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setHotCitySize(int hotCitySize) {
        this.hotCitySize = hotCitySize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder=new ViewHolder();
            // Night mode is read only when inflating, so a reused row keeps the layout it was
            // first given.
            if(StyleManager.getInstance().isNightMode()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.user_sort_layout_night, null);
            }else {
                convertView = LayoutInflater.from(context).inflate(R.layout.user_sort_layout, null);
            }
            holder.name = (TextView) convertView.findViewById(R.id.email);

            holder.split = (TextView) convertView.findViewById(R.id.user_line4);
            holder.layout= (LinearLayout) convertView.findViewById(R.id.local_arrow);
            holder.alpha = (TextView) convertView.findViewById(R.id.user_email);
            convertView.setTag(holder);
        }  else {
            holder=(ViewHolder) convertView.getTag();
        }

        Regions region = datas.get(position);
        String data = region.getRegionName();
        holder.name.setText(data);

        // Position 0 always shows the hot-regions header, and position hotCitySize shows the
        // region-list header. For example, with 5 hot regions the headers are on rows 0 and 5. The
        // hotCitySize != 0 test keeps row 0 from taking the second title.
        if(position == 0) {
            holder.layout.setVisibility(View.VISIBLE);

            holder.split.setText("热门地区");
        }else if(position==hotCitySize&&hotCitySize!=0) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.split.setText("地区列表");
        }else {
            holder.layout.setVisibility(View.GONE);
        }
        if(position>=hotCitySize){
            // Letters are compared by the uppercased first character of the initial code. Example:
            // with hotCitySize 2 and codes [x, y, an, bj, bh], row 2 shows A because row 1 gives
            // Y, row 3 shows B, and row 4 hides its marker. The first row after the hot block is
            // compared with the last hot row, so it shows no marker when both share a letter.
            String currentAlpha = region.getInitialCode().substring(0, 1).toUpperCase();
            Regions preRegions = null;
            if(position-1>=0){
                preRegions =datas.get(position-1);
            }
            String preAlpha ="";
            // With no previous row, preAlpha stays empty and the marker is shown.
            if(preRegions!=null)
                preAlpha= preRegions.getInitialCode().substring(0, 1).toUpperCase();
            if (!preAlpha.equals(currentAlpha)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentAlpha);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
        } else {
            // Hot-region rows never show a letter marker.
            holder.alpha.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setDatas(List<Regions> datas) {
        this.datas = datas;
    }

    public  List<Regions> getDatas() {
        return datas;
    }
}
