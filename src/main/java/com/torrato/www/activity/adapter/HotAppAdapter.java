/*
 * Shows HotApp entries as rows with an icon and a name, using a ViewHolder kept in the view tag.
 * Tapping a row opens the app's download URL with an ACTION_VIEW intent.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.HotApp;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class HotAppAdapter extends BaseAdapter {
    private Context context;
    private List<HotApp> hotApps;

    public HotAppAdapter(Context context) {
        this.context = context;
    }

    public List<HotApp> getHotApps() {
        return hotApps;
    }

    public void setHotApps(List<HotApp> hotApps) {
        // Does not call notifyDataSetChanged; the caller has to refresh after setting a new list.
        this.hotApps = hotApps;
    }

    @Override
    public int getCount() {
        return hotApps != null ? hotApps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; with items present, an out-of-range index still
        // throws.
        return hotApps != null && hotApps.size() > 0 ? hotApps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated only when there is no view to recycle; later binds use the holder's views.
            convertView = LayoutInflater.from(context).inflate(R.layout.hotnews_item_night, null);
            holder.img = (ImageView) convertView.findViewById(R.id.divider);
            holder.name = (TextView) convertView.findViewById(R.id.content_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read straight from the list, with no null check, because getCount returns 0 for a null
        // list and getView is then not asked for rows.
        final HotApp hotApp = hotApps.get(position);
        ImageUtils.loadBitmapOnlyWifi(hotApp.getAvatar(), holder.img, false, 0);
        holder.name.setText(hotApp.getApp_name());
        if (StyleManager.getInstance().isNightMode()) {
            holder.name.setTextColor(App.getInstance().getResources().getColor(R.color.primary_dark_material_light));
        } else {
            holder.name.setTextColor(App.getInstance().getResources().getColor(R.color.skin_999999_707f90));
        }
        // A new listener is set on every bind, so a recycled row opens the URL of the item it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Uri uri = Uri.parse(hotApp.getDownload_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView img;
        private TextView name;
    }
}
