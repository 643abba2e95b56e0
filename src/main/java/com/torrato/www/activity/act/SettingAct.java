/*
 * Holds the settings screen's views, looked up by id from a SettingActivity, and paints them in a
 * day or a night variant. The constructor stores the activity, takes its layout inflater, binds
 * every field through bindViews and then calls setStyle. setStyle runs a group of small helpers;
 * each one asks StyleManager whether night mode is on and applies one of two resources to the view
 * it is given. The push and Wi-Fi toggle images depend on both the stored setting from
 * SettingManager and night mode, so each has four possible drawables. Public getters hand the
 * bound views and the activity to other code.
 */
package com.torrato.www.activity.act;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.SettingActivity;
import com.torrato.www.activity.widget.DisableScrollGridView;
import com.torrato.www.base.App;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;

/**
 * description：设置界面
 */
public class SettingAct {
    /**
     * Taken from the activity once at construction; nothing in this class inflates with it, it is
     * only handed out through getmInflater.
     */
    private LayoutInflater mInflater;
    /**
     * The activity whose view tree every field is found in and whose resources supply the toggle
     * drawables.
     */
    private SettingActivity context;

    private ScrollView mScrollView;
    private RelativeLayout mContentSize;    //正文字号布局
    private RelativeLayout mClearCache;     //清除缓存
    private RelativeLayout mUpdate;
    private RelativeLayout mFeedback;
    private RelativeLayout mAbout;
    private TextView mFontSizeTv;         //显示字号
    private TextView mCacheSizeText;

    /**
     * Left-hand label of the font size row, colored with the other labels by setLeftTextColor.
     */
    private TextView mSizeLabel;

    /**
     * The mSpLine views are all painted by setSpLineColor, which sets a background drawable rather
     * than a color.
     */
    private View mSpLine1;  //分割线1
    private View mSpLine5;  //分割线5
    private View mSpLine6;  //分割线6
    private TextView mUpdateLabel;
    private ImageView mArrow5;
    private View mSpLine10;     //分割线10
    private View mSpLine9;     //分割线9
    private View mSpLine12;     //分割线12
    private View mSpLine13;     //分割线13
    private View mSpLine14;     //分割线14
    private View mSpLine15;     //分割线15
    private View mSpLine19;     //分割线19
    private View mSpLine20;     //分割线20
    private RelativeLayout mRecommend;
    private ImageView mArrow6;
    private DisableScrollGridView mRecommend_gdv;

    /**
     * The mDpLine views are all painted by setDpLineColor; in day mode they get the same drawable
     * as setItemBackground uses.
     */
    private View mDpLine1;  //分割线1
    private View mDpLine2;  //分割线2
    private RelativeLayout mOnlyWifiDownload;   //仅在WiFi状态下下载图片布局
    private TextView mWifiLabel;        //仅在WiFi状态下下载图片
    private ImageView mArrow1;
    private ImageView mArrow2;
    private ImageView mArrow3;
    private ImageView mArrow4;
    private View mDpLine7;    //分割线7
    private View mDpLine8;    //分割线8
    private View mDpLine9;     //分割线9
    private View mDpLine10;     //分割线10
    private View mDpLine15;     //分割线15
    private RelativeLayout mPushLayout;     //消息推送
    private TextView mPushLabel;        //消息推送标签
    private ImageView mPushImg;         //消息推送图片
    private View mDpLine16;     //分割线16
    private TextView mClearLabel;       //清除缓存标签
    private TextView mAboutLabel;   //关于标签
    private TextView mFeedbackLabel;    //意见反馈标签
    private TextView mRecommendLabel;
    private ImageView mSwitchWifiImg;   //开启仅在WIFI状态下下载图片
    /**
     * 下载的URL
     */
    private String downLoadUrl;
    /**
     * 进度提示框
     */
    private ProgressDialog dialog;

    /**
     * Not painted by the local helpers; its look is left to StyleManager.setItemDivideVirtualLine
     * in setStyle.
     */
    private View mDivider1;
    private TextView mVersionText;

    /**
     * Order matters: bindViews must fill the fields before setStyle, because every helper
     * dereferences the view it receives. Since the lookups go through the activity's findViewById,
     * the activity must already show the layout holding these ids; otherwise the fields stay null
     * and setStyle throws a NullPointerException.
     */
    public SettingAct(SettingActivity aContext) {
        this.context = aContext;
        this.mInflater = context.getLayoutInflater();
        bindViews(aContext);
        SettingManager.getFontSize(this.context);
        setStyle();
    }

    //findView初始化
    private void bindViews(SettingActivity context) {
        // Each lookup is cast to the field's type, so an id that resolves to a different widget
        // class fails here with a ClassCastException rather than later.
        mScrollView = (ScrollView) context.findViewById(R.id.scrollView);
        mSpLine1 = (View) context.findViewById(R.id.cache_size);
        mContentSize = (RelativeLayout) context.findViewById(R.id.img_go4);        //正文字号
        mSizeLabel = (TextView) context.findViewById(R.id.dpl15);              //正文字号
        mFontSizeTv = (TextView) context.findViewById(R.id.sp19);                //正文字号大小按钮
        mArrow1 = (ImageView) context.findViewById(R.id.dpl16);

        mSpLine5 = (View) context.findViewById(R.id.update);                              //灰线分界线
        mSpLine6 = (View) context.findViewById(R.id.tv_update);
        mPushLayout = (RelativeLayout) context.findViewById(R.id.img_go5);      //消息推送
        mPushLabel = (TextView) context.findViewById(R.id.tv_des);            //消息推送
        mPushImg = (ImageView) context.findViewById(R.id.version_code);            //消息推送
        mDpLine1 = (View) context.findViewById(R.id.dpl7);                 //细灰线
        mSpLine15 = (View) context.findViewById(R.id.sp12);                  //粗灰线分界线
        mDpLine2 = (View) context.findViewById(R.id.dpl8);  //分割线2
        mOnlyWifiDownload = (RelativeLayout) context.findViewById(R.id.tv_feed_back);   //仅在WiFi状态下下载图片布局
        mWifiLabel = (TextView) context.findViewById(R.id.img_go2);        //仅在WiFi状态下下载图片
        mSwitchWifiImg = (ImageView) context.findViewById(R.id.dpl9);
        mSpLine10 = (View) context.findViewById(R.id.sp13);                  //粗灰线分界线
        mSpLine9 = (View) context.findViewById(R.id.dpl10);                 //粗灰线分界线
        mClearCache = (RelativeLayout) context.findViewById(R.id.about);        //清除缓存
        mClearLabel = (TextView) context.findViewById(R.id.tv_about);            //清除缓存
        mCacheSizeText = (TextView) context.findViewById(R.id.img_go3);
        mArrow4 = (ImageView) context.findViewById(R.id.sp14);
        mDpLine15 = (View) context.findViewById(R.id.sp20);                 //细灰线
        mSpLine19 = (View) context.findViewById(R.id.recommend);                 //粗灰线分界线
        mDpLine16 = (View) context.findViewById(R.id.tv_recommend);                 //细灰线

        mUpdate = (RelativeLayout) context.findViewById(R.id.img_go6);         //版本信息
        mUpdateLabel = (TextView) context.findViewById(R.id.bg_layout);            //版本信息
        mArrow5 = (ImageView) context.findViewById(R.id.ll_tuijian);
        mVersionText = (TextView) context.findViewById(R.id.recommend_gdv);

        mDpLine7 = (View) context.findViewById(R.id.share_bg);                 //细灰线
        mSpLine12 = (View) context.findViewById(R.id.shareGridView);                  //粗灰线分界线
        mDpLine8 = (View) context.findViewById(R.id.share_line);                 //细灰线
        mFeedback = (RelativeLayout) context.findViewById(R.id.night_mode);         //意见反馈
        mFeedbackLabel = (TextView) context.findViewById(R.id.shareCancel);            //意见反馈
        mArrow2 = (ImageView) context.findViewById(R.id.tv_searchcount);
        mDpLine9 = (View) context.findViewById(R.id.app_video_currentTime_full);                 //细灰线
        mSpLine13 = (View) context.findViewById(R.id.app_video_lift);                  //粗灰线分界线
        mDpLine10 = (View) context.findViewById(R.id.app_video_currentTime_left);   //细灰线分界线
        mAbout = (RelativeLayout) context.findViewById(R.id.app_video_endTime_left);         //关于
        mAboutLabel = (TextView) context.findViewById(R.id.app_video_center);            //关于
        mArrow3 = (ImageView) context.findViewById(R.id.app_video_endTime_full);
        mSpLine14 = (View) context.findViewById(R.id.app_video_stream);   //粗灰线分界线
        mSpLine20 = (View) context.findViewById(R.id.ijk_iv_rotation);   //粗灰线分界线
        mRecommend = (RelativeLayout) context.findViewById(R.id.simple_player_stream_name);         //推荐给朋友
        mRecommendLabel = (TextView) context.findViewById(R.id.app_video_top_box);            //推荐给朋友
        mArrow6 = (ImageView) context.findViewById(R.id.app_video_finish);
        mDivider1 = context.findViewById(R.id.divider2);
        mRecommend_gdv = (DisableScrollGridView) context.findViewById(R.id.app_video_menu);
    }

    //设置主题样式
    public void setStyle() {
        SettingManager.getFontSize(context);
        //夜间模式设置
        if (StyleManager.getInstance().isNightMode()) {
            mScrollView.setBackgroundResource(com.torrato.www.R.drawable.bg_night);
        } else {
            mScrollView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.skin_555555_87a7b7_night));
        }
        // Every helper below asks StyleManager for night mode on its own and nothing is cached, so
        // calling setStyle again after the mode flips repaints every listed view from the current
        // flag.
        setOpenPushState();
        setWifiDownloadImgState();
        setLeftTextColor(mSizeLabel);
        setLeftTextColor(mPushLabel);
        setLeftTextColor(mWifiLabel);
        setLeftTextColor(mUpdateLabel);
        setLeftTextColor(mFeedbackLabel);
        setLeftTextColor(mAboutLabel);
        setLeftTextColor(mClearLabel);
        setLeftTextColor(mRecommendLabel);
        // The right-hand value texts, cache size and version, use a color pair separate from the
        // left labels.
        setRightTextColor(mCacheSizeText);
        setRightTextColor(mVersionText);
        setSpLineColor(mSpLine1);
        setSpLineColor(mSpLine5);
        setSpLineColor(mSpLine6);
        setSpLineColor(mSpLine15);
        setSpLineColor(mSpLine9);
        setSpLineColor(mSpLine10);
        setSpLineColor(mSpLine12);
        setSpLineColor(mSpLine13);
        setSpLineColor(mSpLine14);
        setSpLineColor(mSpLine19);
        setSpLineColor(mSpLine20);
        setDpLineColor(mDpLine1);
        setDpLineColor(mDpLine2);
        setDpLineColor(mDpLine7);
        setDpLineColor(mDpLine8);
        setDpLineColor(mDpLine9);
        setDpLineColor(mDpLine10);
        setDpLineColor(mDpLine16);
        setDpLineColor(mDpLine15);
        // All six arrow images get the same day/night pair through setRightImage.
        setRightImage(mArrow1);
        setRightImage(mArrow2);
        setRightImage(mArrow3);
        setRightImage(mArrow4);
        setRightImage(mArrow5);
        setRightImage(mArrow6);
        // The two toggle rows, push and Wi-Fi download, get setItemBackground's pair; the six
        // remaining rows get setPressItemBackground's pair instead.
        setItemBackground(mPushLayout);
        setItemBackground(mOnlyWifiDownload);
        setPressItemBackground(mContentSize);
        setPressItemBackground(mClearCache);
        setPressItemBackground(mUpdate);
        setPressItemBackground(mFeedback);
        setPressItemBackground(mAbout);
        setPressItemBackground(mRecommend);

        StyleManager.getInstance().setItemDivideVirtualLine(mDivider1);

    }

    /**
     * Public so the image can be refreshed after the stored Wi-Fi setting changes, without
     * restyling the whole screen. It picks one of four drawables from two booleans; for example,
     * day mode with the setting on takes the first branch of the else block.
     */
    public void setWifiDownloadImgState() {
        // Read fresh on every call, so the image always reflects what SettingManager holds at that
        // moment, not a value kept in this object.
        boolean isWifiImg = SettingManager.getWifiDownloadImage(context);
        if (StyleManager.getInstance().isNightMode()) {
            if (isWifiImg) {
                mSwitchWifiImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ssdk_oks_skyblue_editpage_image_bg));
            } else {
                mSwitchWifiImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ssdk_oks_skyblue_editpage_close));
            }
        } else {
            if (isWifiImg) {
                mSwitchWifiImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ssdk_oks_skyblue_editpage_divider));
            } else {
                mSwitchWifiImg.setImageDrawable(context.getResources().getDrawable(R.drawable.ssdk_oks_skyblue_editpage_bg));
            }
        }
    }

    /**
     * Same two-by-two choice as setWifiDownloadImgState, driven by the stored push flag: night
     * with push on, night with push off, day with push on, day with push off each map to their own
     * drawable.
     */
    public void setOpenPushState() {
        boolean isOpenPush = SettingManager.getPushEnabled(context);
        if (StyleManager.getInstance().isNightMode()) {
            if (isOpenPush) {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.reply_mini));
            } else {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.redpacket_gold));
            }
        } else {
            if (isOpenPush) {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.reply_icon_ed));
            } else {
                mPushImg.setImageDrawable(context.getResources().getDrawable(R.drawable.redpacket_frame_end));
            }
        }
    }

    /**
     * Colors come from App's resources rather than the activity's. A null argument, from a failed
     * lookup in bindViews, throws here.
     */
    private void setLeftTextColor(TextView tv) {
        if (StyleManager.getInstance().isNightMode()) {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
        } else {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
        }
    }

    /**
     * Used only for the cache size and version texts, so changing this pair leaves the left-hand
     * labels untouched.
     */
    private void setRightTextColor(TextView tv) {
        if (StyleManager.getInstance().isNightMode()) {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.abc_tint_switch_track));
        } else {
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.abc_search_url_text));
        }
    }

    /**
     * Sets a background resource, so the view's whole background is replaced, not tinted.
     */
    private void setSpLineColor(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.detail_icon_schedule_ball);
        } else {
            view.setBackgroundResource(R.drawable.detail_bottom_dialog_night);
        }
    }

    /**
     * Uses the same day drawable as setItemBackground, so in day mode the thin lines and the two
     * toggle rows share one background.
     */
    private void setDpLineColor(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(com.torrato.www.R.drawable.setting_item_bg_nor_night);
        } else {
            view.setBackgroundResource(com.torrato.www.R.drawable.white);
        }
    }

    /**
     * Replaces the image content through setImageResource; the view's background is left as it is.
     */
    private void setRightImage(ImageView img) {
        if (StyleManager.getInstance().isNightMode()) {
            img.setImageResource(R.drawable.skin_btn_sign_s_night);
        } else {
            img.setImageResource(R.drawable.skin_btn_sign_s);
        }
    }

    /**
     * Applied only to the push and Wi-Fi rows from setStyle.
     */
    private void setItemBackground(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(com.torrato.www.R.drawable.bg_night_p2);
        } else {
            view.setBackgroundResource(com.torrato.www.R.drawable.white);
        }
    }

    /**
     * Applied to the six remaining rows in setStyle; the two resources differ only by their night
     * suffix.
     */
    private void setPressItemBackground(View view) {
        if (StyleManager.getInstance().isNightMode()) {
            view.setBackgroundResource(R.drawable.skin_comment_edit_pic_night);
        } else {
            view.setBackgroundResource(R.drawable.skin_comment_edit_pic);
        }
    }

    private void  setRadioButtonColor(RadioButton radioButton){
        if (StyleManager.getInstance().isNightMode()) {
            radioButton.setButtonDrawable(App.getInstance().getResources().getDrawable(R.drawable.gov_tab_rb_night));
            radioButton.setTextColor(App.getInstance().getResources().getColor(R.color.primary_dark_material_light));
        }else{
            radioButton.setButtonDrawable(App.getInstance().getResources().getDrawable(R.drawable.gov_tab_rb));
            radioButton.setTextColor(App.getInstance().getResources().getColor(R.color.skin_999999_707f90));
        }
    }

    /**
     * The getters return the fields as bound; none of them restyles or looks up a view again.
     */
    public SettingActivity getContext() {
        return context;
    }

    public LayoutInflater getmInflater() {
        return mInflater;
    }

    /**
     * The clear-cache row, styled by setPressItemBackground.
     */
    public RelativeLayout getmClearCache() {
        return mClearCache;
    }

    public RelativeLayout getmContentSize() {
        return mContentSize;
    }

    public RelativeLayout getmFeedback() {
        return mFeedback;
    }

    public RelativeLayout getmUpdate() {
        return mUpdate;
    }

    public RelativeLayout getmAbout() {
        return mAbout;
    }

    /**
     * The image that setWifiDownloadImgState replaces; after changing the stored Wi-Fi setting,
     * calling that method brings this image in line.
     */
    public ImageView getmSwitchWifiImg() {
        return mSwitchWifiImg;
    }

    /**
     * The font size value text; it is bound in bindViews but no styling helper here touches its
     * color.
     */
    public TextView getmFontSizeTv() {
        return mFontSizeTv;
    }

    /**
     * Returns mCacheSizeText, the value text painted by setRightTextColor, under this getter name.
     */
    public TextView getmCache_size() {
        return mCacheSizeText;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public ProgressDialog getDialog() {
        return dialog;
    }

    /**
     * Returns mVersionText, the second view painted by setRightTextColor.
     */
    public TextView getVersion_code() {
        return mVersionText;
    }

    /**
     * The image that setOpenPushState replaces; its drawable depends on both the stored push flag
     * and night mode.
     */
    public ImageView getmPushImg() {
        return mPushImg;
    }

    public RelativeLayout getmRecommend() {
        return mRecommend;
    }

    /**
     * Returns the grid bound to the app_video_menu id; no styling helper in this class touches it.
     */
    public DisableScrollGridView getmRecommend_gdv() {
        return mRecommend_gdv;
    }
}
