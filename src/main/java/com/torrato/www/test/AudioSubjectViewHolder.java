/*
 * Shows one news group as a looping ViewPager of image cards inside a RecyclerView row.
 * newInstance inflates the row and stores the context in a static field, which initUI and the page
 * adapter read later, so it must run before onBindViewHolder. Binding picks the group with style
 * "4", collects one image URL per entry, then initUI builds image count plus two card views and
 * hands them to the inner PagerAdapter. onPageSelected works out the real page to land on, and
 * onPageScrollStateChanged jumps there without animation once scrolling stops, which makes the
 * carousel loop endlessly.
 */
package com.torrato.www.test;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torrato.www.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class AudioSubjectViewHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {
    /**
     * Set on every page selection and cleared once the idle-state jump has been made.
     */
    private boolean mIsChanged = false;
    /**
     * Target page for the idle jump; after onPageSelected it lies between 1 and the view count
     * minus 2.
     */
    private int mCurrentPagePosition = 1;
    private ArrayList<View> mViewList = new ArrayList<>();
    private ArrayList<String> imageUrl = new ArrayList<>();
    /**
     * Static, so all instances share the context from the latest newInstance call, used for
     * inflation and click handling.
     */
    private static Context mcontext;
    private View cardView;
    private ViewPager mViewPager;
    private LinearLayout background;
    private NewsGroup newsGroup;
    private List<GroupData> groupDatas;
    /**
     * Real item index, page position minus one, kept by setCurrentDot.
     */
    private int mCurrentIndex;
    private final static int FIRST_ITEM_INDEX = 1;

    public AudioSubjectViewHolder(View itemView) {
        super(itemView);
        mViewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        background = (LinearLayout) itemView.findViewById(R.id.background);
    }

    public static AudioSubjectViewHolder newInstance(Context context) {
        mcontext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_group4_new, null);
        AudioSubjectViewHolder audioSubjectViewHolder = new AudioSubjectViewHolder(view);
        return audioSubjectViewHolder;
    }

    public void onBindViewHolder(ArrayList<NewsGroup> newsGroupList, Context context) {
        // Each match overwrites the previous one, so the last group with style "4" is used; with
        // no match the group from an earlier bind stays in place.
        for (int i = 0; i < newsGroupList.size(); i++) {
            if("4".equals(newsGroupList.get(i).getGroup_style())) {
                newsGroup = newsGroupList.get(i);
            }
        }
        // Cleared so a rebind does not append to the old URLs.
        if (imageUrl.size() != 0) {
            imageUrl.clear();
        }
        //创建图片URL地址
        groupDatas = newsGroup.getGroup_data();
        for (int i = 0; i < groupDatas.size(); i++) {
            // Entries without an image still get an empty URL, keeping URL indexes aligned with
            // groupDatas indexes, which the page adapter relies on for clicks.
            if (groupDatas.get(i) != null && groupDatas.get(i).getImage() != null && groupDatas.get(i).getImage().size() > 0) {
                imageUrl.add(groupDatas.get(i).getImage().get(0));
            } else {
                imageUrl.add("");
            }
        }
        initUI();
    }

    private void initUI() {

        //清除View集合
        if (mViewList.size() != 0) {
            mViewList.clear();
        }
        //创建ViewPager的条目View集合【图片URL地址+2】
        for (int i = 0; imageUrl.size() > 0 && i < imageUrl.size() + 2; i++) {
            cardView = LayoutInflater.from(mcontext).inflate(R.layout.item_card_view, null);
            int position = i % imageUrl.size();
            SimpleDraweeView iv = (SimpleDraweeView) cardView.findViewById(R.id.imageView);
            ImageUtils.loadBitmapOnlyWifi(imageUrl.get(position), iv, App.isOnlyWifiForList, R.drawable.pic_audio_default);
            mViewList.add(cardView);
        }
        //绑定适配器，添加监听
        if (mViewList != null && mViewList.size() > 0) {
            // A new adapter over the rebuilt list replaces any earlier one on rebind.
            mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
            mViewPager.setOnPageChangeListener(this);
            // Starts on page n: with three images that is page 3 of pages 0 to 4.
            mViewPager.setCurrentItem(mViewList.size() - 2, false);
            // A limit equal to the view count keeps every card attached, so jumps between edge
            // pages and real pages need no re-creation.
            mViewPager.setOffscreenPageLimit(mViewList.size());
            mViewPager.setPageMargin(20);
            mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    double d = 0.2;
                    // Height scales by 1 - 0.2 * position squared: 1 at the centre, 0.95 half a
                    // page away, 0.8 one page away.
                    page.setScaleY(1 - (float) (1 * d * (position * position)));
                }
            });
        }

        //设置背景颜色
        setStyle(StyleManager.getInstance().isNightMode());
    }

    private void setCurrentDot(int position) {
        MLog.e("*****", "-----------setCurrentDot p = " + position);
        // Pages sit one ahead of real items; p is stored only when it falls inside the view list
        // range.
        int p = position - 1;
        if (p >= 0 && p <= mViewList.size() - 1) {
            if (mCurrentIndex == p) {
                return;
            }
            mCurrentIndex = p;
        }
    }

    @Override
    public void onPageScrollStateChanged(int pState) {
        // 滑动停止后，若条目已改变，则跳转到目标条目
        if (pState == ViewPager.SCROLL_STATE_IDLE) {
            if (mIsChanged) {
                mIsChanged = false;
                mViewPager.setCurrentItem(mCurrentPagePosition, false);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pPosition) {
        mIsChanged = true;
        // With five views (three images), page 4 maps to 1, page 0 maps to 3, and pages 1 to 3
        // stay as they are.
        if (pPosition > (mViewList.size() - 2)) { // 最后面的条目（多余出来的VIEW所在的条目），此时需要跳回真实的第一个数据位置
            mCurrentPagePosition = 1;
        } else if (pPosition < 1) { // 第一个条目（多余出来的VIEW所在的条目），此时需要跳回最后一个真实的数据位置
            mCurrentPagePosition = mViewList.size() - 2;
        } else {
            mCurrentPagePosition = pPosition; // 一般情况
        }
        setCurrentDot(mCurrentPagePosition);
    }

    /**
     * 设置背景颜色
     */
    public void setStyle(boolean isNightMode){
        if (isNightMode) {

            background.setBackgroundColor(Color.parseColor("#3e4d60"));
        } else {

            background.setBackgroundColor(Color.parseColor("#f6f6f6"));
        }
    }
    /**
     * Serves the prepared card views by index; the page count is the list size, or 0 for a null or
     * empty list.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> list;

        public ViewPagerAdapter(List<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return (list != null && list.size() > 0) ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Click data uses the same position % n mapping as the images, so each card opens the
            // entry whose picture it shows.
            int newPosition = position % imageUrl.size();
            final GroupData groupData = groupDatas.get(newPosition);
            //设置每一个点击事件
            if(groupDatas != null) {
                // The pre-click hook logs an album click and a news record with the entry's
                // category, id and short title.
                list.get(position).setOnClickListener(new NewsListItemClickListener(mcontext, groupData, new OnPreClickListener() {
                    @Override
                    public void onPreClick(View view) {
                        StatisticUtils.setClickDb("AUDIO_ALBUM_CLICK", StatisticsConstants.getPublicParams());
                        StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(), SystemManager.CHANNEL_NAME, groupData.getId()
                                , groupData.getShort_title(), "DEFAULT", StatisticsConstants.getPublicParams());
                    }
                }));
            }

            // The view itself is the page key, which isViewFromObject matches by identity.
            container.addView(list.get(position));
            return list.get(position);
        }

        /**
         * Returning POSITION_NONE makes the pager drop every page on a data change and instantiate
         * it again.
         */
        @Override
        public int getItemPosition(Object object) {
            //刷新页面
            return POSITION_NONE;
        }
    }
}
