/*
 * Supplies views for a SlideNavigationView's channel tabs. It works like a list adapter but is not
 * bound to an AdapterView: setDatas asks the navigation view to lay itself out again, and getView
 * returns one tab per position. A channel whose category type is "olympic" gets an image-only tab,
 * and every other channel gets a text tab built from three child ids. Each kind of tab is inflated
 * once per position, kept in its own map and rebound on every getView. changeTabView and
 * changeTabViewStyle restyle an existing text tab for its selected state or for the current theme.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideNaviBaseAdapter {

    private SlideNavigationView navigationView;
    private List<TopChannel> datas;
    /**
     * Text tabs cached by position. A position keeps its first inflated view, so after setDatas
     * changes the channel at that position, the same view is rebound with the new data.
     */
    private Map<Integer, View> convertViews = new HashMap<Integer, View>();
    /**
     * Image tabs cached by position, separate from the text-tab cache, so one position can have an
     * entry in each map.
     */
    private Map<Integer, View> convertImageViews = new HashMap<Integer, View>();
    private int    mResource=R.layout.setting_layout;
    private int    mResource2=R.layout.share_dialog;
    private final LayoutInflater mInflater;
    /**
     * Child ids bound in order against the strings built in bindView: alias name, name, then an
     * empty string. changeTabView reads the same ids as two TextViews and one ImageView.
     */
    private int[]  mTo = new int[] { R.id.select_channel_item, R.id.select_channel_line,R.id.tv_wifi };
    private int[]  mTo2 = new int[] { R.id.switchWifiImg };
    public SlideNaviBaseAdapter(Context context) {
        datas   =new ArrayList<TopChannel>();
        mInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * SlideNavigationView 进行layout
     * @see #setNavigationView(SlideNavigationView)
     */
    private void notifyDataSetChanged(){
        if(navigationView!=null){
            navigationView.layoutByData();
        }
    }

    /**
     * 设置SlideNavigationView
     * @param navigationView
     * @see #notifyDataSetChanged()
     */
    public void setNavigationView(SlideNavigationView navigationView) {
        // Only the reference is stored; no layout happens until the next setDatas.
        if(this.navigationView!=navigationView){
            this.navigationView = navigationView;
        }
    }

    public void setDatas(List<TopChannel> mData){
        // The list is kept by reference. The navigation view is told to relayout only if one has
        // been set.
        this.datas=mData;
        notifyDataSetChanged();
    }

    public List<TopChannel> getDatas(){
        return datas;
    }
    public int getCount() {
        return datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position){
        // Only the exact category type "olympic" selects the image tab.
        String type=datas.get(position).getCategory_type();
        if("olympic".equals(type))
            return createViewFromResource2(position,mResource2);
        else
            return createViewFromResource(position,mResource);
    }


    private View getCacheView(int position, int resource){
        View v = convertViews.get(position);
        if(v==null){
            v= mInflater.inflate(resource, null);
            // Inflated without a parent, so the caller attaches the view.
            convertViews.put(position,v);
        }
        return v;
    }

    private View getImageCacheView(int id, int resource){
        View v = convertImageViews.get(id);
        if(v==null){
            v= mInflater.inflate(resource, null);
            convertImageViews.put(id,v);
        }
        return v;
    }
    
    private View createViewFromResource(int position, int resource ) {
        View v=getCacheView(position,resource);
        bindView(position, v);
        return v;
    }

    private View createViewFromResource2(int position, int resource) {
        View v=getImageCacheView(position,resource);
        // Image tabs always show this same drawable, whatever the channel.
        bindView2(position,v,R.drawable.custom_channel_tab1_night);
        return v;
    }

    private void bindView(int position, View view) {
        TopChannel dataSet =datas.get(position);
        if (dataSet ==null) 
            return ;
            // The tag carries the category id as a string, e.g. id 12 becomes "12".
            view.setTag(dataSet.getCategory_id()+"");

            final String[] from = {
                    dataSet.getAlias_name(),
                    dataSet.getName() , "" };
            final int[] to = mTo;
            final int count = to.length;
            // Each id is looked up in the tab and missing ones are skipped. TextViews get the
            // matching string, ImageViews get the theme line, and any other view type throws
            // IllegalStateException.
            for (int i = 0; i < count; i++) {
                final View v = view.findViewById(to[i]);
                if (v != null) {
                     // Null names become empty strings before display.
                     String text = (from[i]==null)?"":from[i];
                     text=(text==null)?"":text;
                    if (v instanceof TextView) {
                        setViewText((TextView) v, text);
                    } else if (v instanceof ImageView) {
                        setViewImage((ImageView) v);
                    } else {
                        throw new IllegalStateException(v.getClass().getName() + " is not a "
                                + " view that can be bounds by this SimpleAdapter");
                    }
                }
            }

    }

    private void bindView2(int position, View view, int  resId) {
        TopChannel dataSet =datas.get(position);
        if (dataSet ==null) 
            return ;
            view.setTag(dataSet.getCategory_id()+"");
            final int[] to = mTo2;
            final int count = to.length;
                for (int i = 0; i < count; i++) {
                    final View v = view.findViewById(to[i]);
                    if (v != null) {
                        if (v instanceof ImageView) {
                            setViewImage((ImageView) v, resId);
                        } else {
                            throw new IllegalStateException(v.getClass().getName() + " is not a "
                                    + " view that can be bounds by this SimpleAdapter");
                        }
                    }
                }
    }


    public void setViewImage(ImageView v) {
        StyleManager.getInstance().setHomeTitleLine(v);
    }
    public void setViewImage(ImageView v, int value) {
        v.setImageResource(value);
    }

    public void setViewImage(ImageView v, String value) {
        try {
            v.setImageResource(Integer.parseInt(value));
        } catch (NumberFormatException nfe) {
            v.setImageURI(Uri.parse(value));
        }
    }

    public void setViewText(TextView v, String text) {
        if(CheckUtils.isEmptyStr(text))
            v.setText("");
        //竖着写
        int length=text.length();
        // Two-character names use 9dp and three-character names use 7dp. Names of any other length
        // stay on one line at the layout's own size.
        if(length==2){
            text=text.substring(0,1)+"\n"+text.substring(1,2);
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }else
        if(length==3){
            text=text.substring(0,1)+"\n"+text.substring(1,2)+"\n"+text.substring(2,3);
            v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        }

        // Text color comes from the current theme each time a tab is bound.
        StyleManager.getInstance().setHomeTitleTextColor(v);
        v.setText(text);
    }


    /**
     * 切换text
     * @param isCheck
     * @param view  convertView 与  navigationView 对其相关
     */
    public void changeTabView(boolean isCheck , View view){
        // Nothing changes unless all three views are found in the given tab.
        TextView v1 = (TextView) view.findViewById(mTo[0]);
        TextView v2 = (TextView) view.findViewById(mTo[1]);
        ImageView v3   = (ImageView) view.findViewById(mTo[2]);

        if(v1!=null&&v2!=null&&v3!=null){
            // A selected tab gets 22dp fake-bold text and shows the line and the third view. An
            // unselected tab gets 18dp regular text and hides both.
            if(isCheck){
                v1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                TextPaint tp = v1.getPaint();
                tp.setFakeBoldText(true);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.VISIBLE);

            }else {
                v1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                TextPaint tp = v1.getPaint();
                tp.setFakeBoldText(false);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
            }
        }

    }


 /**
     * 切换text
     * @param view  convertView 与  navigationView 对其相关

     */
    public void changeTabViewStyle(View view){
        TextView v1 = (TextView) view.findViewById(mTo[0]);
        TextView v2 = (TextView) view.findViewById(mTo[1]);
        ImageView iv  = (ImageView) view.findViewById(mTo[2]);
        // Only colors and the line image are reapplied; text size and visibility are left as they
        // are.
        StyleManager.getInstance().setHomeTitleTextColor(v1);
        StyleManager.getInstance().setHomeTitleTextColor(v2);

        StyleManager.getInstance().setHomeTitleLine(iv);

    }



    public SlideNavigationView getNavigationView() {
        return navigationView;
    }
}
