/*
 * Binds a flash-advert card from the first GroupData of a NewsGroup and, on first use, plays a
 * one-time reveal animation of its advert layout. Binding loads the tag and image and sets a click
 * listener that logs an advert statistic. When animation is still allowed, binding also hides the
 * layout for category "3" and schedules a message to the shared static handler. The handler's two
 * message codes lead to doAnim, either with the view directly or by finding the holder at
 * NewsSingleItemAdapter.advert4_position inside a fragment's RecyclerView. The static NOANIMATION
 * flag is shared by every instance: the first doAnim sets it, and later binds neither hide the
 * layout nor animate it.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.nineoldandroids.animation.Animator;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.test.helper.CustomLayoutManager;
import com.torrato.www.utils.AnimUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseTypeAdvert4ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Handler message code whose obj is the advert View to reveal.
     */
    public static final int INT_ADVERT_ANIMATION_MESSAGE = 100;
    /**
     * Handler message code whose obj is a BaseRecyclerFragment; the holder is looked up in that
     * fragment's list.
     */
    public static final int INT_ADVERT_ANIMATION_MESSAGE_FROM_ADVERT1 = 101;
    /**
     * When set by other code, binding does not schedule the reveal animation.
     */
    public static boolean isNewsHasFocus = false;
    /**
     * Shared by all instances; once true, the reveal is skipped and category "3" adverts are no
     * longer hidden on bind.
     */
    public static boolean NOANIMATION = false;
    /**
     * The group from the most recent bind.
     */
    private NewsGroup newsGroup;
    float imgRatio = 3.5526316F;
    private RelativeLayout mAdvert;
    private ImageView mImg;
    private TextView mTag;
    private View mLine;
    public BaseTypeAdvert4ViewHolder(View convertView) {
        super(convertView);
        mAdvert = (RelativeLayout) convertView.findViewById(R.id.ask_item_line6);
        mImg = (MyImageView) convertView.findViewById(R.id.divider);
        mTag = (TextView) convertView.findViewById(R.id.tag);
        mLine = convertView.findViewById(R.id.line);
    }

    /**
     * Unlike the other holders' newInstance, this factory is named getInstance, but it still
     * inflates a new view on every call.
     */
    public static BaseTypeAdvert4ViewHolder getInstance(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.template_base_type_flashes, null);
        BaseTypeAdvert4ViewHolder baseTypeAdvert4ViewHolder = new BaseTypeAdvert4ViewHolder(convertView);
        return baseTypeAdvert4ViewHolder;
    }

    public void onBindViewHolder(NewsGroup myNewsGroup, Context context) {
        // Stored before the null check, so a null group is remembered as well.
        newsGroup = myNewsGroup;
        MLog.s("doAnimpppp=22");
        initStyle(itemView);
        if (myNewsGroup != null) {
            MLog.s("doAnimpppp=33");
            List<GroupData> list =  myNewsGroup.getGroup_data();
            if (CheckUtils.isNoEmptyList(list)) {
                MLog.s("doAnimpppp=44");
                final GroupData groupData = list.get(0);
                String img = "";
                if (CheckUtils.isNoEmptyList(groupData.getImage())) {
                    img = groupData.getImage().get(0);
                }
                String tag = groupData.getTags();
                AdapterUtils.showTagView(tag, mTag, groupData.getType());
                if (StyleManager.getInstance().isNightMode()) {
                    ImageUtils.loadBitmapOnlyWifi(img, mImg, App.isOnlyWifiForList, R.drawable.searchbox_press_night, imgRatio);
                } else {
                    ImageUtils.loadBitmapOnlyWifi(img, mImg, App.isOnlyWifiForList, R.drawable.searchbox_press, imgRatio);
                }
                // Category "3" adverts start collapsed so that doAnim can expand them; once
                // NOANIMATION is true they are left as they are.
                if (!NOANIMATION && "3".equals(groupData.getCategory_id())) {
                    mAdvert.setVisibility(View.GONE);
                }
                // The preClick statistic uses "4" as this card's constant, where the banner advert
                // card uses "3".
                itemView.setOnClickListener(new NewsListItemClickListener(context, groupData, new OnPreClickListener() {
                    @Override
                    public void onPreClick(View view) {
                        StatisticUtils.setAdvertDb("AD", groupData.getId(), groupData.getShort_title(), System.currentTimeMillis()+"", "CLICK", "4", StatisticsConstants.getPublicParams());
                    }
                }));
                MLog.s("doAnim=90000");
                // Both flags are read at bind time; the reveal itself re-checks NOANIMATION in
                // doAnim, so several scheduled messages still animate only once.
                if (!NOANIMATION && !isNewsHasFocus) {
                    MLog.s("doAnimpppp=7");
                    // The task runs on a Timer thread, which must not touch views, so it only
                    // posts the view to handler.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message m = handler.obtainMessage();
                            m.obj = mAdvert;
                            m.what = INT_ADVERT_ANIMATION_MESSAGE;
                            handler.sendMessage(m);
                            MLog.s("doAnim=1111111111");
                        }
                    }, 0l);
                }
            } else {
                MLog.s("doAnimpppp=55");
            }
        } else {
            MLog.s("doAnimpppp=66");
        }
    }
    private void loadData() {
        String img = "";
        String tag = "";
        GroupData groupData = null;
        if (newsGroup != null) {
            List<GroupData> list =  newsGroup.getGroup_data();
            if (CheckUtils.isNoEmptyList(list)) {
                groupData = list.get(0);
                if (CheckUtils.isNoEmptyList(groupData.getImage())) {
                    img = groupData.getImage().get(0);
                }
                tag = groupData.getTags();
            }
        }
        AdapterUtils.showTagView(tag, mTag, groupData.getType());
        if (StyleManager.getInstance().isNightMode()) {
            ImageUtils.loadBitmapOnlyWifi(img, mImg, App.isOnlyWifiForList, R.drawable.searchbox_press_night, imgRatio);
        } else {
            ImageUtils.loadBitmapOnlyWifi(img, mImg, App.isOnlyWifiForList, R.drawable.searchbox_press, imgRatio);
        }
    }

    /**
     * A single static handler serves all instances; it receives work posted from the timer thread
     * and from other code using the two message codes.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case INT_ADVERT_ANIMATION_MESSAGE:
                    doAnim((View) message.obj);
                    break;
                case INT_ADVERT_ANIMATION_MESSAGE_FROM_ADVERT1:
                    // Any exception while resolving the fragment's list, for example a failed cast
                    // of obj or of the layout manager, is caught and the message ends with no
                    // effect.
                    try {
                        MLog.s("doAnim=222222222");
                        updateView((BaseRecyclerFragment) message.obj);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    /**
     * A null fragment or a fragment without a RecyclerView ends quietly; otherwise the holder at
     * the adapter's stored advert position is animated if it is currently on screen.
     */
    private static void updateView(BaseRecyclerFragment baseRecyclerFragment) {
        RecyclerView mRecyclerView = null;
        if (baseRecyclerFragment != null) {
            MLog.s("doAnim=3333");
            mRecyclerView = baseRecyclerFragment.getRecyclerView();
            MLog.s("doAnim=4444");
        }
        if (mRecyclerView != null) {
            MLog.s("doAnim=5555");
            BaseTypeAdvert4ViewHolder baseTypeAdvert4ViewHolder = getAdvert4View(mRecyclerView, NewsSingleItemAdapter.advert4_position);
            MLog.s("doAnim=10");
            if (baseTypeAdvert4ViewHolder != null ) {
                MLog.s("doAnim=11");
                doAnim(baseTypeAdvert4ViewHolder.mAdvert);
            }
        }
    }

    /**
     * The flag is set before the view is shown and animated, so a second call that arrives during
     * the animation is ignored.
     */
    private static void doAnim(final View view) {
        if (!NOANIMATION) {
            MLog.s("doAnim=12");
            NOANIMATION = true;
            view.setVisibility(View.VISIBLE);
            // Expands the view toward the height from getWidgetHeight with an accelerating
            // interpolator. When the expansion starts, a separate fade takes the alpha from 0 to
            // 1.
            AnimUtils.expandView(view, 300, 0, getWidgetHeight(view), new AccelerateInterpolator(), new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    AnimUtils.alphaAnim(view, 0, 1, 1000, 0, null);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Height is computed from screen width alone, not from the view: the width is the screen width
     * minus 10dp, scaled by 152 * 2 / 1080. Example: a 1080px screen with 10dp equal to 30px gives
     * a width of 1050 and a height of (int)(1050 * 304 / 1080f) = 295.
     */
    private static int getWidgetHeight(View view) {
        int width, height;
        int pl = (int)DeviceParameter.getScreenWidth(App.getInstance())-DeviceParameter.dip2px(App.getInstance(), 10);//左右margin的距离
        width = pl;
        height = (int)(width * 152 *2 / 1080f);
        return height;//实际高度
    }

    /**
     * Requires the list to use CustomLayoutManager. The adapter position is turned into a child
     * index relative to the first visible item, so an advert above the visible range (negative
     * offset) returns null at once.
     */
    private static BaseTypeAdvert4ViewHolder getAdvert4View(RecyclerView mRecyclerView, int advertPosition) {
        MLog.s("doAnim=66666");
        CustomLayoutManager myLayoutManager = (CustomLayoutManager)mRecyclerView.getLayoutManager();
        int firstItemPosition = myLayoutManager.findFirstVisibleItemPosition();
        if (advertPosition - firstItemPosition >= 0) {
            View myView = mRecyclerView.getChildAt(advertPosition - firstItemPosition + 1);
            MLog.s("doAnim=7777");
            if (mRecyclerView.getChildViewHolder(myView) != null) {
                MLog.s("doAnim=8888");
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(myView);
                // Returns the holder only if the child at that index really is an advert4 holder;
                // any other holder type gives null.
                if (viewHolder instanceof BaseTypeAdvert4ViewHolder) {
                    MLog.s("doAnim=99999");
                    return (BaseTypeAdvert4ViewHolder) viewHolder;
                }
            }
        }
        return null;
    }

    /**
     * Divider and background are reapplied on every bind so theme changes reach recycled holders.
     */
    private void initStyle(View convertView) {
        StyleManager.getInstance().setAdvertItemDividLine(mLine);
        StyleManager.getInstance().setItemBackground(convertView);
    }
}
