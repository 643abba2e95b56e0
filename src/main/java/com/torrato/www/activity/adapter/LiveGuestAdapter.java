/*
 * Shows a list of guests in a ViewPager, four to a page, and keeps a row of small indicator dots
 * matched to the page count. setDatas stores the list, inflates one page view per page and adds
 * one dot per page, with the first dot marked selected. instantiateItem then attaches the prebuilt
 * view for a position and fills up to four slots from that page's part of the list. Each filled
 * slot passes the guest's image link, name and intro to the GuestClickCallBack, and when there is
 * exactly one guest the first slot is clicked at once. getCount both returns the page count and
 * caches it in pageSize, which instantiateItem uses to recognise the last page.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.entry.Guest;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class LiveGuestAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list. setDatas replaces it with the caller's list by reference.
     */
    private List<Guest> datas;
    /**
     * Holds one inflated page view per page and is rebuilt by setDatas. instantiateItem takes
     * views from here by position instead of inflating them.
     */
    private List<View> viewList;
    /**
     * Read once in the constructor and passed to ImageUtils.loadBitmapOnlyWifi for every guest
     * image. A later change to the setting does not reach this adapter.
     */
    private boolean isOnlyWifi;
    /**
     * Also read once in the constructor. It picks the guest text colours and the unselected dot
     * drawable.
     */
    private boolean isNightMode;
    private LinearLayout indicatorLayout;
    /**
     * One dot per page, in page order. The list is exposed through getIndicators so a caller can
     * change which dot looks selected.
     */
    private List<ImageView> indicators;
    /**
     * Written only by getCount. instantiateItem compares positions against it, so it is only
     * current after getCount has run since the last data change; setDatas calls getCount.
     */
    private int pageSize;
    private GuestClickCallBack callBack;

    public LiveGuestAdapter(Context context, LayoutInflater inflater, LinearLayout indicatorLayout) {
        this.inflater = inflater;
        this.context = context;
        datas = new ArrayList<>();
        viewList = new ArrayList<>();
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        isNightMode = SettingManager.getNightMode(context);
        this.indicatorLayout = indicatorLayout;
        indicators = new ArrayList<>();
    }


    @Override
    public int getCount() {
        // The page count is the guest count divided by four, rounded up. For example, 9 guests
        // give 9 % 4 = 1, so 9 / 4 + 1 = 3 pages. 8 guests give exactly 2 pages, and 0 guests give
        // 0 pages.
        int size = datas.size();//专家人数
        int j = size % 4;
        if (j == 0) {
            pageSize = size / 4;
        } else {
            pageSize = size / 4 + 1;
        }
        return pageSize;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Views no longer in viewList report POSITION_NONE. After setDatas builds new page views,
        // this makes the pager drop pages holding the old views and ask for new ones.
        return viewList.contains(object) ? super.getItemPosition(object) : POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Nothing is removed from the pager while viewList is empty.
        if (viewList != null && viewList.size() > 0) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        // When there are no page views, null is returned and nothing is added to the container.
        if (CheckUtils.isNoEmptyList(viewList)) {
            view = viewList.get(position);
            try {
                ((ViewPager) container).addView(view, 0);
                RelativeLayout layout1 = (RelativeLayout) view.findViewById(R.id.guest_title);
                final RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.guest_layout1);
                RelativeLayout layout3 = (RelativeLayout) view.findViewById(R.id.guest_layout2);
                RelativeLayout layout4 = (RelativeLayout) view.findViewById(R.id.guest_layout3);
                RoundImageView img0 = (RoundImageView) view.findViewById(R.id.guest_name);
                RoundImageView img1 = (RoundImageView) view.findViewById(R.id.guest_image1);
                RoundImageView img2 = (RoundImageView) view.findViewById(R.id.guest_image2);
                RoundImageView img3 = (RoundImageView) view.findViewById(R.id.guest_image3);
                TextView text0 = (TextView) view.findViewById(R.id.guest_desc);
                TextView text1 = (TextView) view.findViewById(R.id.guest_name1);
                TextView text2 = (TextView) view.findViewById(R.id.guest_name2);
                TextView text3 = (TextView) view.findViewById(R.id.guest_name3);
                ImageView del = (ImageView) view.findViewById(R.id.guest_del);
                ImageView del_line1 = (ImageView) view.findViewById(R.id.guest_line1);
                ImageView del_line2 = (ImageView) view.findViewById(R.id.guest_line2);
                ImageView del_line3 = (ImageView) view.findViewById(R.id.guest_line3);
                StyleManager.getInstance().setLiveGuestLine(del);
                StyleManager.getInstance().setLiveGuestLine(del_line1);
                StyleManager.getInstance().setLiveGuestLine(del_line2);
                StyleManager.getInstance().setLiveGuestLine(del_line3);
                if (isNightMode) {
                    text0.setTextColor(context.getResources().getColor(R.color.night_row_title_text_color));
                    text1.setTextColor(context.getResources().getColor(R.color.night_row_title_text_color));
                    text2.setTextColor(context.getResources().getColor(R.color.night_row_title_text_color));
                    text3.setTextColor(context.getResources().getColor(R.color.night_row_title_text_color));
                } else {
                    text0.setTextColor(context.getResources().getColor(R.color.gov_txt_gray));
                    text1.setTextColor(context.getResources().getColor(R.color.gov_txt_gray));
                    text2.setTextColor(context.getResources().getColor(R.color.gov_txt_gray));
                    text3.setTextColor(context.getResources().getColor(R.color.gov_txt_gray));
                }

                //最后专家个数
                int lastPageNum = datas.size() % 4;
                if (lastPageNum == 0) {
                    lastPageNum = 4;
                }
                // flag is true for every page before the last one, and those pages always hold
                // four guests.
                boolean flag = position < pageSize - 1;
                int currentPageNum = !flag ? lastPageNum : 4;//当前页的嘉宾个数
                MLog.i("ERE currentPageNum=" + currentPageNum + ",position=" + position + ",pageSize=" + pageSize);
                //当前页的数据
                int from = position * 4;
                for (int i = 0; i < 4 && from + i < datas.size(); i++) {
                    Guest guest = datas.get(from + i);
                    // Slots are only ever made visible here, never hidden. A slot with no guest,
                    // or with a null guest, keeps the visibility and content it already had.
                    if (guest != null) {
                        final String url = guest.getImg();
                        final String name = guest.getName();
                        final String describes = guest.getIntro();
                        switch (i) {
                            case 0:
                                layout1.setVisibility(View.VISIBLE);
                                ImageUtils.loadBitmapOnlyWifi(url, img0, isOnlyWifi, R.drawable.ssdk_oks_skyblue_logo_instagram);
                                text0.setText(name);
                                // A slot's divider shows only when the next slot on this page is
                                // also filled. Slot 0 needs at least 2 guests on the page, slot 1
                                // needs 3, and slot 2 needs 4.
                                if (currentPageNum > 1) {
                                    del.setVisibility(View.VISIBLE);
                                }
                                layout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        if (callBack != null) {
                                            callBack.guestItemClick(url, name, describes);
                                        }
                                    }
                                });
                                // With exactly one guest, the first slot is clicked right away.
                                // This reaches the callback only if setCallBack was called before
                                // this page was built.
                                if (datas.size() == 1) {
                                    layout1.performClick();
                                }
                                break;
                            case 1:
                                layout2.setVisibility(View.VISIBLE);
                                ImageUtils.loadBitmapOnlyWifi(url, img1, isOnlyWifi, R.drawable.ssdk_oks_skyblue_logo_instagram);
                                text1.setText(name);
                                if (currentPageNum > 2) {
                                    del_line1.setVisibility(View.VISIBLE);
                                }
                                layout2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        if (callBack != null) {
                                            callBack.guestItemClick(url, name, describes);
                                        }
                                    }
                                });
                                break;
                            case 2:
                                layout3.setVisibility(View.VISIBLE);
                                ImageUtils.loadBitmapOnlyWifi(url, img2, isOnlyWifi, R.drawable.ssdk_oks_skyblue_logo_instagram);
                                text2.setText(name);
                                if (currentPageNum > 3) {
                                    del_line2.setVisibility(View.VISIBLE);
                                }
                                layout3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        if (callBack != null) {
                                            callBack.guestItemClick(url, name, describes);
                                        }
                                    }
                                });
                                break;
                            case 3:
                                layout4.setVisibility(View.VISIBLE);
                                ImageUtils.loadBitmapOnlyWifi(url, img3, isOnlyWifi, R.drawable.ssdk_oks_skyblue_logo_instagram);
                                text3.setText(name);
                                // The last slot's divider is shown on every page except the last
                                // one.
                                if (flag) {
                                    del_line3.setVisibility(View.VISIBLE);
                                }
                                layout4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTrace.onClickEvent(v);
                                        if (callBack != null) {
                                            callBack.guestItemClick(url, name, describes);
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return view;
    }


    public void setDatas(List<Guest> datas) {
        this.datas = datas;
        // When the list is empty, the old page views and dots are left in place. Only datas is
        // replaced before the refresh, and getCount then returns 0.
        if (CheckUtils.isNoEmptyList(datas)) {
            int total = getCount();//页数
            viewList = new ArrayList<>();
            indicatorLayout.removeAllViews();
            indicators.clear();
            // A single page hides the dots with INVISIBLE, which still keeps their space in the
            // layout. Two or more pages show them.
            if (total == 1) {
                indicatorLayout.setVisibility(View.INVISIBLE);
            } else if (total > 1) {
                indicatorLayout.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < total; i++) {
                View view = inflater.inflate(R.layout.live_media_detail, null);
                viewList.add(view);
                ImageView imageView = new ImageView(context);
                // Each dot is 10 by 10 pixels with 5 pixels of margin on either side, because
                // LayoutParams sizes are given in pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(5, 0, 5, 0);
                imageView.setLayoutParams(params);
                indicatorLayout.addView(imageView);
                indicators.add(imageView);
                // The first dot gets the selected drawable. Every other dot gets the night or day
                // unselected drawable, chosen by isNightMode.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.share_icon_4);// 选中
                } else {
                    if (isNightMode) {
                        imageView.setBackgroundResource(R.drawable.share_icon_6);// 未选中
                    } else {
                        imageView.setBackgroundResource(R.drawable.share_icon_5);
                    }
                }
            }
        }
        // Called after viewList is rebuilt, so getItemPosition already compares against the new
        // page views.
        notifyDataSetChanged();
    }

    public List<Guest> getDatas() {
        return datas;
    }

    public List<ImageView> getIndicators() {
        return indicators;
    }

    public int getIndicatorSize() {
        // Returns 0 when there are no dots.
        return CheckUtils.isNoEmptyList(indicators) ? indicators.size() : 0;
    }


    /**
     * Receives the image link, name and intro of the tapped guest.
     */
    public interface GuestClickCallBack {
        void guestItemClick(String imgUrl, String name, String describes);
    }

    public void setCallBack(GuestClickCallBack callBack) {
        // Read at click time, so the callback can be set after the pages are built. The
        // single-guest automatic click, however, runs while a page is built and needs the callback
        // set before then.
        this.callBack = callBack;
    }

    public GuestClickCallBack getCallBack() {
        return callBack;
    }
}
