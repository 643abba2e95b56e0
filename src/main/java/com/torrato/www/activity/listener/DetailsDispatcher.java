/*
 * Turns a news_link of the form "type|id" into navigation. getDetailIntent reads the number before
 * the first '|' and either builds an Intent for the matching screen, copying categoryid, the id,
 * articletype and every extension entry into extras, or acts directly (opening the system browser,
 * switching the HomeActivity pager) and returns null. doJump stops text-to-speech, starts the
 * Intent behind a 200 ms debounce kept in the static isAllow flag, and returns the type, which the
 * listener overload maps to callbacks. Separate helpers open a single large image or the comment
 * page.
 */
package com.torrato.www.activity.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.activity.pdframework.util.IntentUtils;
import com.activity.pdframework.util.StringUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.viewHolder.BaseAudioPlayerViewHolder;
import com.torrato.www.activity.ui.AdWebActivity;
import com.torrato.www.activity.ui.AskDetailActivity;
import com.torrato.www.activity.ui.AskRankActivity;
import com.torrato.www.activity.ui.AskTopicActivity;
import com.torrato.www.activity.ui.BigImageActivity;
import com.torrato.www.activity.ui.CommentsActivity;
import com.torrato.www.activity.ui.FlexibleFormActivity;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.activity.ui.InstitutionDetailActivity;
import com.torrato.www.activity.ui.LifeServiceActivity;
import com.torrato.www.activity.ui.LiveRoomActivity;
import com.torrato.www.activity.ui.LoadingAdWebActivity;
import com.torrato.www.activity.ui.NewsDetailActivity;
import com.torrato.www.activity.ui.PictureDetailActivity;
import com.torrato.www.activity.ui.SubjectActivity;
import com.torrato.www.activity.ui.TestListenSubjectListActivity;
import com.torrato.www.activity.ui.VRPlayerActivity;
import com.torrato.www.entry.DetailImage;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.TextToSpeakerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 根据 news_link（重定向类型|重定向ID）跳转到对应页面，返回重定向类型
 */
public class DetailsDispatcher {

    /**
     * Shared by all callers: it is cleared when an activity is started and set again by a timer
     * 200 ms later, so a second tap inside that window is dropped.
     */
    private static boolean isAllow = true;

    /**
     * 跳转到详情页，无listener
     */
    public static int doJump(Context context, String categoryid, String news_link, String articleType,
                             String title, HashMap<String, String> extension) {

        // An empty link, a link with no '|' and a non-numeric type all return 0.
        int openType = 0;
        if (TextUtils.isEmpty(news_link)) {
            return openType;
        }
        // Speech is stopped before any parsing, even when no screen ends up being opened.
        if (TextToSpeakerUtils.getInstance().isSpeak()) {
            TextToSpeakerUtils.getInstance().stopSay();
        }
        // Only the first '|' splits the link, so "1|abc|x" gives type "1" and id "abc|x".
        int seprateIndex = news_link.indexOf("|");    //news_link : 重定向类型|重定向ID
        if (seprateIndex < 0) return openType;
        String strRedirectType = news_link.substring(0, seprateIndex);
        String linkId = news_link.substring(seprateIndex + 1, news_link.length());
        // A non-numeric type such as "a|5" leaves openType at 0, which the listener overload
        // reports as onNone.
        try {
            openType = Integer.valueOf(strRedirectType);
        } catch (NumberFormatException e) {
        }

        // isPush is false here, so the statistics calls inside getDetailIntent are made.
        Intent intent = getDetailIntent(context, categoryid, news_link, articleType, title, extension, false);

        // 200ms 内只允许一次跳转，防止重复点击
        if (null != intent && null != intent.getComponent() && intent.getComponent().getClassName() != null
                && isAllow) {
            // An activity starts only for an Intent with a component. Types 2 and 12 act inside
            // getDetailIntent and return null, so nothing more happens here for them.
            context.startActivity(intent);
            isAllow = false;
            // Each accepted jump creates its own Timer, whose task sets isAllow back to true on
            // the timer thread after 200 ms.
            Timer timer = new Timer();
            TimerTask action = new TimerTask() {
                @Override
                public void run() {
                    isAllow = true;
                }
            };
            timer.schedule(action, 200);
        }

        // The parsed type is returned even when the debounce or a null Intent prevented a start.
        return openType;
    }


    /**
     * Builds the Intent for a "type|id" link without starting it. The result is null for an empty
     * link, a missing '|', types 2 and 12, a column handled by the pager, and any type not listed
     * below. When isPush is true, no statistics record is written.
     */
    public static Intent getDetailIntent(Context context, String categoryid, String news_link, String articleType,
                                         String title, HashMap<String, String> extension, boolean isPush) {
        Intent intent = null;
        if (TextUtils.isEmpty(news_link)) {
            return intent;
        }
        int seprateIndex = news_link.indexOf("|");    //news_link : 重定向类型|重定向ID
        if (seprateIndex < 0) return intent;
        String strRedirectType = news_link.substring(0, seprateIndex);
        String linkId = news_link.substring(seprateIndex + 1, news_link.length());
        int openType = 0;
        try {
            openType = Integer.valueOf(strRedirectType);
        } catch (NumberFormatException e) {
        }

        switch (openType) {
            case 1:
                Class cls = null;
                Intent intentVR = null;
                // The VR check runs first. When it matches, intentVR is always non-null, so a VR
                // article never reaches the column or detail branches.
                if (StringUtils.contains(GroupData.ACTIVITY_VRVIDEO, articleType)) {
                    cls = VRPlayerActivity.class;
                    intentVR = getIntentForVRVideo(context, cls, categoryid, linkId, articleType, extension);
                }
                if (intentVR != null) {
                    intent = intentVR;
                }
                else if ("column".equals(articleType)) {
                    if (context instanceof HomeActivity) {
                        String tagId = extension.get("column_id");
                        int position = ChannelDataUtils.getInstance().getPositionByTagId(tagId);
                        if (position >= 0) {
                            ((HomeActivity) context).getPager().setCurrentItem(position);
                        } else {
                            cls = getDetailActivity(articleType);
                            intent = getIntent(context, cls, categoryid, linkId, articleType, extension);
                        }
                    }
                } else {
                    cls = getDetailActivity(articleType);
                    intent = getIntent(context, cls, categoryid, linkId, articleType, extension);
                }

                // Type 1 records a NEWS statistic that uses linkId as the article id.
                if (!isPush) {
                    StatisticUtils.setNewsDb("NEWS", categoryid,
                            SystemManager.CHANNEL_NAME, linkId, title,
                            "DEFAULT", StatisticsConstants.getPublicParams());
                }
                break;
            case 2:
                // Type 2 hands linkId to the system browser as the URL and leaves the Intent null.
                IntentUtils.callSystemBrowser(linkId, "", context);
                break;
            case 3:
                cls = AdWebActivity.class;
                // For type 3, linkId becomes jump_url and the article id is taken from extension
                // "id". The statistic is recorded only when that id is present.
                intent = getIntentForWebInner(context, cls, categoryid, linkId, articleType, extension);
                if (!isPush && extension != null && extension.get("id") != null) {
                    StatisticUtils.setNewsDb("NEWS", categoryid,
                            SystemManager.CHANNEL_NAME, extension.get("id"), title,
                            "DEFAULT", StatisticsConstants.getPublicParams());
                }
                break;
            case 4:
                cls = InstitutionDetailActivity.class;
                intent = getIntent(context, cls, categoryid, linkId, articleType, extension);

                break;
            case 5:
                cls = SubjectActivity.class;
                intent = getIntent(context, cls, categoryid, linkId, articleType, extension);
                if (!isPush) {
                    StatisticUtils.setNewsDb("SUBJECT", categoryid,
                            SystemManager.CHANNEL_NAME, linkId, title,
                            "DEFAULT", StatisticsConstants.getPublicParams());
                }
                break;
            case 6:
                cls = TestListenSubjectListActivity.class;
                intent = getIntent(context, cls, categoryid, linkId, articleType, extension);
                // Type 6 also passes the whole news_link and resets the shared audio player timer.
                intent.putExtra("newsLink", news_link);
                BaseAudioPlayerViewHolder.resetTimer(false);
                break;
            // Type 12 only moves the HomeActivity pager and never returns an Intent.
            case 12:
                if (context instanceof HomeActivity) {
                    String tagId = extension.get("column_id");
                    int position = ChannelDataUtils.getInstance().getPositionByTagId(tagId);
                    if (position >= 0) {
                        ((HomeActivity) context).getPager().setCurrentItem(position);
                    }
                }
                break;
            case 31:
                cls = LoadingAdWebActivity.class;
                intent = getIntent(context, cls, categoryid, linkId, articleType, extension);
                break;
            case 32:
                cls = LifeServiceActivity.class;
                intent = getIntent(context, cls, categoryid, linkId, articleType, extension);
                break;
            // Any other type, including 10 and 11, yields null, so doJump starts nothing, though
            // the listener overload still reacts to 10 and 11.
            default:
                break;
        }
        return intent;
    }


    /**
     * Runs the plain doJump and then tells the listener what kind of link it was. A null listener
     * is allowed.
     */
    public static void doJump(Context context, String categoryid, String news_link, String articleType,
                              String title, HashMap<String, String> extension, IClickItemListener listener) {
        int openType = doJump(context, categoryid, news_link, articleType, title, extension);
        // Type 0 becomes onNone, 10 becomes onClickVideo and 11 becomes onClickAudio. Other types
        // trigger no callback.
        switch (openType) {
            case 0:
                if (null != listener) {
                    listener.onNone();
                }
                break;
            case 10:
                if (null != listener) {
                    listener.onClickVideo();
                }
                break;
            case 11:
                if (null != listener) {
                    listener.onClickAudio();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Extension entries are written after the three fixed extras, so an extension key named
     * "categoryid", "articleid" or "articletype" replaces the fixed value.
     */
    private static Intent getIntent(Context context, Class cls, String categoryId, String articleId,
                                    String articleType, HashMap<String, String> extension) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("categoryid", categoryId);
        intent.putExtra("articleid", articleId);
        intent.putExtra("articletype", articleType);
        if (extension != null && extension.keySet() != null) {
            Set<String> keySet = extension.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, extension.get(key));
            }
        }
        return intent;
    }

    private static Intent getIntentForWebInner(Context context, Class cls, String categoryId, String articleId,
                                               String articleType, HashMap<String, String> extension) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("categoryid", categoryId);
        // With no extension map, articleid is an empty string. With a map that lacks "id", it is
        // null.
        intent.putExtra("articleid", extension == null ? "" : extension.get("id"));
        intent.putExtra("articletype", articleType);
        intent.putExtra("jump_url", articleId);
        if (extension != null && extension.keySet() != null) {
            Set<String> keySet = extension.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, extension.get(key));
            }
        }
        return intent;
    }

    private static Intent getIntentForVRVideo(Context context, Class cls, String categoryId, String articleId,
                                              String articleType, HashMap<String, String> extension) {
        // A VR Intent carries only the link id as "url" plus the extension entries, with no
        // category or type extras.
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtra("url", articleId);
        if (extension != null && extension.keySet() != null) {
            Set<String> keySet = extension.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String key = it.next();
                intent.putExtra(key, extension.get(key));
            }
        }
        return intent;
    }


    /**
     * The groups are checked in the order written and the first match wins. A type that matches
     * none falls back to NewsDetailActivity.
     */
    private static Class<?> getDetailActivity(String type) {
        if (StringUtils.contains(GroupData.ACTIVITY_NORMAL, type)) {
            return NewsDetailActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_ASK, type)) {
            return AskDetailActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_IMG, type)) {
            return PictureDetailActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_LIVING, type)) {
            return LiveRoomActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_COLLECTION, type)) {
            return FlexibleFormActivity.class;
        } else if (StringUtils.contains(GroupData.ACTIVITY_ASK_TOPIC, type))
            return AskTopicActivity.class;
        else if (StringUtils.contains(GroupData.ACTIVITY_RANK, type))
            return AskRankActivity.class;
        else return NewsDetailActivity.class;  //默认
    }

    /**
     * Wraps one URL as both image and source in a single-item list for BigImageActivity. An empty
     * URL does nothing.
     */
    public static void jumpToBigImage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            DetailImage detailImage = new DetailImage();
            detailImage.setImg_url(url);
            detailImage.setSource_url(url);
            Intent intent = new Intent();
            ArrayList<DetailImage> alDetailImage = new ArrayList<DetailImage>();
            alDetailImage.add(detailImage);
            intent.putExtra("detailImage", alDetailImage);
            intent.setClass(context, BigImageActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转评论页
     */
    public static void jumpToCommentsActivity(Context context, GroupData groupData) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra("news_id", groupData.getId());
        intent.putExtra("news_title", groupData.getShort_title());
        intent.putExtra("news_time", groupData.getNews_timestamp());
        intent.putExtra("tagid", groupData.getCategory_id());
        intent.putExtra("news_type", groupData.getType());

        // A missing or empty comment count is sent as "0".
        if (TextUtils.isEmpty(groupData.getComment_count())) {
            intent.putExtra("comment_count", "0");
        } else {
            intent.putExtra("comment_count", groupData.getComment_count());
        }
        // The context must be an Activity, because it is cast to one to apply the slide-in
        // transition after the start.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

}
