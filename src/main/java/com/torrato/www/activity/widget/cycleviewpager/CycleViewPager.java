/*
 * Banner carousel that shows the first image of each GroupData in an inner BaseViewPager, and
 * keeps a dot indicator, a title and a tag view in sync with the selected page. When cycling,
 * setData wraps the image URLs with a copy of the last item at the front and the first item at the
 * end. A swipe past either end then lands on a placeholder, which onPageSelected and
 * onPageScrollStateChanged swap for the matching real page. Auto-play runs through runnable and
 * the handler, which repost each other every time milliseconds. The selected index for each
 * first-item id is kept in the static currentPos map, which all instances share.
 */
package com.torrato.www.activity.widget.cycleviewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义轮播图资源
 */
@SuppressLint("NewApi")
public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Never cleared here; setIndicator writes the selected dot index under the id of the list's
     * first item, and setData reads it back so a rebuilt banner resumes where it was.
     */
    public static Map<String, Integer> currentPos = new HashMap<String, Integer>();//记录每个频道当前播放到哪一个了
    private CycleViewPagerHandler handler;
    private List<String> imageUrls = new ArrayList<String>();
    private List<GroupData> infos;

    private LinearLayout indicatorLayout;//小圆点指示
    private BaseViewPager viewPager;//播放
    private RelativeLayout topLayout;//顶部布局，无图片时隐藏

    /**
     * Auto-play interval in milliseconds, also used as the delay whenever runnable is reposted.
     */
    private int time = 5000;
    /**
     * Adapter page index, placeholders included, so in cycle mode the matching data index is
     * currentPosition - 1.
     */
    private int currentPosition = 0;//当前播放中的index
    private boolean isScrolling = false;//是否正在手势滑动
    private boolean isCycle = false;//是否循环播放
    private boolean isWheel = false;//是否自动播放

    /**
     * Time of the last auto-advance or finished swipe; runnable compares it with now so a page the
     * user just reached is not advanced early.
     */
    private long releaseTime = 0;
    private View mainLayout;
    private ViewPagerAdapter adapter;
    /**
     * Message codes: WHEEL advances a page, WHEEL_WAIT only reschedules.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    private ImageView[] indicators;
    private ImageCycleViewListener mImageCycleViewListener;
    private BaseViewPager parentViewPager;
    private Context context;
    private TextView mStatusFlag, title;
    /**
     * Number of real pages and dots: the URL count, minus the two placeholders in cycle mode.
     */
    private int length;
    /**
     * Height-to-width factor for the pager; 0.5625 gives 16:9.
     */
    private float ratio = 0.5625F;
    /**
     * 循环播放
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The cast requires the Context to be an Activity; a finishing Activity or stopped
            // auto-play ends the loop, because nothing is posted again.
            if (context != null && !((Activity) context).isFinishing() && isWheel) {
                long now = System.currentTimeMillis();
                // Example with time 5000: if the last release was 3000 ms ago, 3000 > 4500 fails,
                // and WHEEL_WAIT waits another full interval instead of advancing.
                if (now - releaseTime > time - 500) {
                    handler.sendEmptyMessage(WHEEL);
                } else {
                    handler.sendEmptyMessage(WHEEL_WAIT);
                }
            }
        }
    };

    public CycleViewPager(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayout();
    }

    /**
     * 初始化控件
     */
    public void initLayout() {
        // Inflated with no root, so the layout's root attributes are dropped before it becomes
        // this FrameLayout's only child.
        mainLayout = LayoutInflater.from(context).inflate(R.layout.vr_main, null);
        this.addView(mainLayout);

        viewPager = (BaseViewPager) mainLayout.findViewById(R.id.id_layout_all);
        viewPager.setFixTouch(true);

        topLayout = (RelativeLayout) mainLayout.findViewById(R.id.speech_dilog_bg);
        indicatorLayout = (LinearLayout) mainLayout.findViewById(R.id.id_layout_toolbar);
        mStatusFlag = (TextView) mainLayout.findViewById(R.id.titleRl);
        title = (TextView) mainLayout.findViewById(R.id.titleIconIv);

        int width = ImageUtils.getTopImageWidth(context);
        // With ratio 0.5625, a width of 1080 gives 607 (607.5 truncated by the int cast).
        int height = (int) (width * ratio);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        viewPager.setLayoutParams(layout);

        //轮训广告的回调操作，由runnable发送消息触发
        handler = new CycleViewPagerHandler(context) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int size = imageUrls.size();
                if (msg.what == WHEEL && size != 0) {
                    // No page is forced while the user drags, but the timer below is still reset.
                    if (!isScrolling) {
                        int max = size + 1;
                        // Example with [C, A, B, C, A]: from currentPosition 3 this goes to page
                        // 4, the trailing copy; onPageSelected maps it to 1, and the idle state
                        // then jumps there.
                        int posi = (currentPosition + 1) % size;
                        viewPager.setCurrentItem(posi, true);
                        if (posi == max) {
                            viewPager.setCurrentItem(1, false);
                        }
                    }
                    releaseTime = System.currentTimeMillis();
                    // Removing first leaves one pending runnable even if another post is already
                    // queued.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, time);
                } else if (msg.what == WHEEL_WAIT && size != 0) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, time);
                }
            }
        };
    }

    /**
     * Title colour follows the night-mode flag; setData calls this so the colour is refreshed on
     * every data change.
     */
    private void initStyle() {
        if (StyleManager.getInstance().isNightMode()) {
            title.setTextColor(App.getInstance().getResources().getColor(R.color.night_main_title_color));
        } else {
            title.setTextColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
        }
    }

    /**
     * 刷新数据，当图片数据发生变化的时候，调用此方法来更新图片
     *
     * @param lists
     * @param mImageCycleViewListener
     */
    public void setData(List<GroupData> lists, ImageCycleViewListener mImageCycleViewListener) {
        //这里imageUrls是获取图片地址集合
        List<String> imageUrls = initImageUrls(lists);
        // The URLs are built first, because initImageUrls adds the cycle placeholders and switches
        // cycling off for a single item.
        setData(imageUrls, lists, mImageCycleViewListener);
    }

    /**
     * 刷新数据，当图片数据发生变化的时候，调用此方法来更新图片
     *
     * @param imageUrls               各页面对应的图片URL
     * @param lists
     * @param mImageCycleViewListener
     */
    public void setData(List<String> imageUrls, List<GroupData> lists, ImageCycleViewListener mImageCycleViewListener) {
        setData(imageUrls, lists, mImageCycleViewListener, 0);
    }

    /**
     * 刷新数据，当图片数据发生变化的时候，调用此方法来更新图片
     *
     * @param imageUrls               各页面对应的图片URL
     * @param lists
     * @param mImageCycleViewListener
     */
    public void setData(List<String> imageUrls, List<GroupData> lists, ImageCycleViewListener mImageCycleViewListener, int index) {
        initStyle();//初始化
        this.mImageCycleViewListener = mImageCycleViewListener;
        this.infos = lists;

        // An empty list keeps the previous URLs and pages; only the listener and infos are
        // replaced.
        if (CheckUtils.isEmptyList(lists)) {
            return;
        }

        //这里清空老数据
        this.imageUrls.clear();
        //没有图片时隐藏
        if (imageUrls.size() == 0) {
            // Without URLs the whole banner is hidden, and the cleared URL list stays in place, so
            // the adapter's count becomes zero.
            topLayout.setVisibility(View.GONE);
            return;
        } else {
            // Keeps the caller's list by reference, so later changes to it reach the adapter.
            this.imageUrls = imageUrls;
        }

        length = imageUrls.size();
        if (isCycle) {
            // Example: 3 items in cycle mode give 5 URLs, so 3 dots.
            length = length - 2;
        }

        indicators = new ImageView[length];
        indicatorLayout.removeAllViews();
        for (int i = 0; i < length; i++) {
            //这里，我自定义了一个布局文件，里面就是一个圆点
            View view = LayoutInflater.from(context).inflate(R.layout.vr_player, null);
            indicators[i] = (ImageView) view.findViewById(R.id.id_btn_mode);
            indicatorLayout.addView(view);
        }
        // A single page needs no dots.
        if (length <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        adapter = new ViewPagerAdapter();
        int position = 0;
        // The saved position is keyed by the first item's id, the same key setIndicator writes.
        String id = lists.get(0).getId();
        if (currentPos.get(id) != null) {
            position = currentPos.get(id);
        }
        // position is still a data index here; the pager index is derived from it below.
        setIndicator(position);
        if (position < lists.size()) {
            GroupData groupData = lists.get(position);
            title.setText(groupData.getShort_title());
            AdapterUtils.showTagView(groupData.getTags(), mStatusFlag, groupData.getType());
        }

        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        int max = imageUrls.size();
        // A saved index beyond the new URL count falls back to the first page.
        if (position < 0 || position >= max) {
            position = 0;
        }
        if (isCycle) {
            // Skips the leading placeholder: data index 0 is pager page 1 when cycling.
            position = position + 1;
        }
        viewPager.setCurrentItem(position);

        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page.
        refreshData();
    }

    /**
     * Each item adds the first URL of its image list, or an empty string if it has none, so URLs
     * line up with items (shifted by one when cycling). Example in cycle mode: items A, B, C give
     * [C, A, B, C, A].
     */
    private List<String> initImageUrls(List<GroupData> lists) {
        //这里imageUrls是获取图片地址集合
        List<String> imageUrls = new ArrayList<String>();
        if (CheckUtils.isEmptyList(lists)) {
            return imageUrls;
        }
        int size = lists.size();
        if (size == 1) {//list只有一个的时候
            if (CheckUtils.isNoEmptyList(lists.get(0).getImage())) {
                imageUrls.add(lists.get(0).getImage().get(0));
            } else {
                imageUrls.add("");
            }
            // Cycling is switched off for a single item, so setData computes length from the plain
            // one-URL list.
            setCycle(false);
        } else {
            // isCycle is read at build time, so the placeholders match the flag in effect when
            // setData runs.
            if (isCycle) {
                if (CheckUtils.isNoEmptyList(lists.get(size - 1).getImage())) {
                    imageUrls.add(lists.get(size - 1).getImage().get(0));
                } else {
                    imageUrls.add("");
                }
            }

            for (int i = 0; i < size; i++) {
                if (CheckUtils.isNoEmptyList(lists.get(i).getImage())) {
                    imageUrls.add(lists.get(i).getImage().get(0));
                } else {
                    imageUrls.add("");
                }
            }

            if (isCycle) {
                if (CheckUtils.isNoEmptyList(lists.get(0).getImage())) {
                    imageUrls.add(lists.get(0).getImage().get(0));
                } else {
                    imageUrls.add("");
                }
            }
        }
        return imageUrls;
    }

    /**
     * 设置循环，在调用setData方法前调用
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 设置轮播，在调用setData方法前调用
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Auto-play always turns cycling on; this only changes the URL list from the next setData
        // onward.
        isCycle = true;
        // length comes from the last setData, so nothing is posted unless that call produced more
        // than one page; after that the handler keeps reposting.
        if (isWheel && length > 1) {
            handler.postDelayed(runnable, time);
        }
    }

    public boolean isWheel() {
        return isWheel;
    }

    /**
     * 设置轮播暂停时间，即没多少秒切换到下一张视图
     */
    public void setTime(int time) {
        // Takes effect at the next reschedule; a runnable already posted keeps its old delay.
        this.time = time;
    }

    /**
     * Recomputes the pager size the same way initLayout does, but does not store r in ratio.
     */
    public void setRatio(float r) {
        int width = ImageUtils.getTopImageWidth(context);
        int height = (int) (width * r);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        viewPager.setLayoutParams(layout);
    }

    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏banner
     */
    public void hide() {
        topLayout.setVisibility(View.GONE);
    }

    /**
     * 获取ViewPager
     */
    public BaseViewPager getViewPager() {
        return viewPager;
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
        // State 1 is a drag and 0 is idle; any other state, such as settling, clears isScrolling.
        switch (arg0) {
            case 1:// 手势滑动中
                isScrolling = true;
                break;
            case 0:// 滑动结束，即切换完毕或者加载完毕
                // Gives swipes back to the outer pager that disableParentViewPagerTouchEvent
                // blocked.
                if (parentViewPager != null) {
                    parentViewPager.setScrollable(true);
                }

                // 切换到修正后的位置，首尾的占位页由此跳到对应的真实页
                releaseTime = System.currentTimeMillis();
                // releaseTime is reset so runnable waits a full interval after a swipe; the jump
                // has no animation, so page 4 of [C, A, B, C, A] becomes page 1 without visible
                // motion.
                viewPager.setCurrentItem(currentPosition, false);
                isScrolling = false;
                break;
            default:
                isScrolling = false;
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // 当新的页面被选中时调用
    @Override
    public void onPageSelected(int arg0) {
        // max is the index of the trailing placeholder.
        int max = imageUrls.size() - 1;
        currentPosition = arg0;
        if (isCycle) {
            // Example with [C, A, B, C, A]: page 0 maps to 3 (the real C) and page 4 to 1 (the
            // real A); arg0 then becomes data index 2 or 0.
            if (arg0 == 0) {
                currentPosition = max - 1;
            } else if (arg0 == max) {
                currentPosition = 1;
            }
            arg0 = currentPosition - 1;
        }

        // 设置当前页面的“小白点”
        setIndicator(arg0);

        // Guards the title update against an index past the data list.
        if (arg0 < infos.size()) {
            GroupData groupData = infos.get(arg0);
            title.setText(groupData.getShort_title());
            AdapterUtils.showTagView(groupData.getTags(), mStatusFlag, groupData.getType());
        }
    }

    public void setScrollable(boolean enable) {
        viewPager.setScrollable(enable);
    }

    /**
     * Pager index, including the placeholder offset in cycle mode.
     */
    public int getCurrentPosition() {
        return this.currentPosition;
    }

    /**
     * 设置选中的tip的图标
     */
    private void setIndicator(int selectedPosition) {

        // An index within range resets every dot, marks the selected one and saves it; otherwise
        // only dot 0 is marked and nothing is saved to currentPos.
        if (length > selectedPosition) {
            for (int i = 0; i < length; i++) {
                indicators[i].setBackgroundResource(R.drawable.skin_btn_enter_red);
            }
            if(StyleManager.getInstance().isNightMode()){
                indicators[selectedPosition].setBackgroundResource(R.drawable.redpacket_close);
            }else{
                indicators[selectedPosition].setBackgroundResource(R.drawable.fvl_play_er);
            }

            // Saved under the first item's id so setData can restore it.
            currentPos.put(infos.get(0).getId(), selectedPosition);//记录播放标
        } else {
            indicators[0].setBackgroundResource(R.drawable.fvl_play_er);
            if(StyleManager.getInstance().isNightMode()){
                indicators[0].setBackgroundResource(R.drawable.redpacket_close);
            }else{
                indicators[0].setBackgroundResource(R.drawable.fvl_play_er);
            }
        }
    }

    public interface ImageCycleViewListener {
        /**
         * 单击图片事件
         *
         * @param info
         * @param position
         * @param imageView
         */
        public void onImageClick(GroupData info, int position, View imageView);
    }

    /**
     * Stops the given outer pager from intercepting swipes until this pager next goes idle.
     */
    public void disableParentViewPagerTouchEvent(BaseViewPager viewPager) {
        parentViewPager = viewPager;
        if (parentViewPager != null) {
            parentViewPager.setScrollable(false);
        }
    }

    /**
     * 填充ViewPager的页面适配器
     *
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Placeholders are counted, so cycle mode has two more pages than items.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * 销毁position位置的界面
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 初始化position位置的界面
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // position indexes imageUrls directly, placeholders included.
            final String imageUrl = imageUrls.get(position);
            final View view = getImageView(imageUrl, context);
            if (mImageCycleViewListener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Reads currentPosition at click time and removes the placeholder offset
                        // to find the item in infos.
                        if (isCycle) {
                            mImageCycleViewListener.onImageClick(infos.get(currentPosition - 1), currentPosition - 1, v);
                        } else {
                            mImageCycleViewListener.onImageClick(infos.get(currentPosition), currentPosition, v);
                        }
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and
            // recreates all of them.
            return POSITION_NONE;
        }
    }

    private View getImageView(String imageUrl, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_window, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.cb_prompt);

        // The fallback drawable depends on night mode; App.isOnlyWifiForList is passed to the
        // loader.
        if(StyleManager.getInstance().isNightMode()){
            ImageUtils.loadBitmapOnlyWifi(imageUrl, imageView, App.isOnlyWifiForList, R.drawable.shadow);
        }else{
            ImageUtils.loadBitmapOnlyWifi(imageUrl, imageView, App.isOnlyWifiForList, R.drawable.setting_right_night);
        }
        return view;
    }
}
