/*
 * Builds a one-key share dialog from news or share-entry data, or copies the share link to the
 * clipboard instead. The public doShare overloads flatten their input into the private doShare,
 * which picks the target platform and fills in the text, image and media fields. On the first
 * platform share of an instance it also writes statistics rows. The SDK callbacks update those
 * rows through onFinishShare and post toast messages to the handler. The static SHARE_STATE and
 * SHARE_TIME are shared by every instance, so onFinishShare updates the rows stamped by whichever
 * instance last set SHARE_TIME.
 */
package com.torrato.www.manager;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.HttpConnectionUtils;
import com.activity.pdframework.util.StringUtils;
import com.dd.music.audio.DDAudioManager;
import com.torrato.www.R;
import com.torrato.www.base.App;
import com.torrato.www.base.FileCache;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.ShareEntry;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.controlstatistics.dbbeen.Share;
import com.torrato.www.utils.EnityUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.TextToSpeakerUtils;

import java.io.File;
import java.util.HashMap;

import org.litepal.crud.DataSupport;

/**
 * 分享管理类
 * 
 */
public class ShareManager {

    /**
     * Values for the position argument of doShare. COPY_URL copies the link and never opens the
     * share dialog. Any other value outside 0 to 5 leaves the platform unresolved and keeps the
     * previous identifier and clickType.
     */
    public static final int PLATFORM_WECHAT = 0;
    public static final int PLATFORM_WECHAT_MOMENTS = 1;
    public static final int PLATFORM_SINA_WEIBO = 2;
    public static final int PLATFORM_QQ = 3;
    public static final int PLATFORM_QZONE = 4;
    public static final int COPY_URL = 5;

    /**
     * Message codes for handler. The first three show toasts; SHARE_CHECK_IMG_URL carries the
     * dialog to be shown once its image URL has been checked.
     */
    private static final int SHARE_SUCCESS = 0;
    private static final int SHARE_FAIL = 1;
    private static final int SHARE_CANCELL = 2;
    private static final int SHARE_CHECK_IMG_URL = 3;

    /**
     * 分享状态
     */
    public static String SHARE_STATE = "1";
    /**
     * 分享时间
     */
    public static String SHARE_TIME;
    /**
     * Used to initialise the SDK, read string resources and show the dialog. The toasts use the
     * application context instead.
     */
    private Context context;
    /**
     * Set by the three-argument doShare and kept for later calls; the NewsDetail overload always
     * passes true. completeShare records its click statistic only when this is true.
     */
    private boolean isNews = true;
    /**
     * Statistics key, overwritten on each platform share by the switch in doShare.
     */
    private String identifier = "";// 打点分享类型
    /**
     * Incremented at the end of every platform share; copying the link does not count. The
     * statistics block therefore runs only on the first platform share on this instance.
     */
    private int shareCount = 0;// 分享次数
    /**
     * Left empty for QQ and QZone, so completeShare records nothing for those two platforms.
     */
    private String clickType = "";// 分享点击打点

    public ShareManager(Context context) {
        this.context = context;
    }

    /**
     * Converts the news detail into a ShareEntry and shares it as news.
     */
    public void doShare(int position, NewsDetail details) {
        doShare(position, EnityUtils.NewsDetailToShareEntry(details),
                true);
    }

    /**
     * Stores the flag on the instance before delegating, because the callbacks read it later
     * through completeShare.
     */
    public void doShare(int position, ShareEntry shareEntry, boolean isNews) {
        this.isNews = isNews;
        doShare(position, shareEntry.getId(), shareEntry.getTitle(), shareEntry.getDesc(),
                shareEntry.getShare_url(), shareEntry.getImg_url(), shareEntry.getExtenson_url(),
                shareEntry.getMusic_url(), shareEntry.getShare_type_img(),
                shareEntry.getShare_type_media(), shareEntry.getShare_logo());
    }

    /**
     * 分享
     * 
     * @param position
     */
    private void doShare(final int position, String id, String title, String description,
            String share_url, String img_url, String extenson_url, String music_url,
            String share_type_img, String share_type_media, String share_logo) {
        MLog.s("======doShare_position" + position);
        MLog.s("======doShare_id" + id);
        MLog.s("======doShare_title" + title);
        MLog.s("======doShare_description" + description);
        MLog.s("======doShare_shareUrl" + share_url);
        MLog.s("======doShare_imgUrl" + img_url);
        MLog.s("======doShare_extenson_url" + extenson_url);
        MLog.s("======doShareshare_type_img" + share_type_img);
        MLog.s("======doShareshare_type_media" + share_type_media);
        MLog.s("======doSharemusic_url" + music_url);
        MLog.s("======doShareshare_logo" + share_logo);
        // The image starts as img_url; a non-empty share_logo replaces it just below.
        String share_img_url = img_url;
        // An empty link falls back to a fixed site address, so both the copy path and setUrl
        // always receive a link.
        if (CheckUtils.isEmptyStr(share_url)) {
            share_url = "http://m.news.example/";
        }
        if (CheckUtils.isNoEmptyStr(share_logo)) {
            share_img_url = share_logo;
        }
        if (title != null) {
            title = title.replaceAll("<br>", "");
        }
        // The copy path skips SDK setup and statistics and does not increment shareCount.
        if (position == COPY_URL) {
            StringUtils.copyText(context, share_url);
        } else {
            // The SDK is initialised before getPlatform looks up the platform by name.
            ShareSDK.initSDK(context);
            Platform plat = null;
            switch (position) {
                case PLATFORM_WECHAT:
                    identifier = "TENCENT.WX";
                    clickType = "CNT_WXSHARE_SUCCESS";// 微信分享打点
                    plat = ShareSDK.getPlatform(context, Wechat.NAME);
                    break;
                case PLATFORM_WECHAT_MOMENTS:
                    identifier = "TENCENT.WX.FRIEND";
                    clickType = "CNT_WXPYQSHARE_SUCCESS";// 朋友圈分享打点
                    plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
                    break;
                case PLATFORM_SINA_WEIBO:
                    identifier = "SINA.WEIBO";
                    clickType = "CNT_WBSHARE_SUCCESS";// 微博分享打点
                    plat = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                    break;
                case PLATFORM_QQ:
                    identifier = " TENCENT.QQ.FRIEND";
                    clickType = "";
                    plat = ShareSDK.getPlatform(context, QQ.NAME);
                    break;
                case PLATFORM_QZONE:
                    clickType = "";
                    identifier = "TENCENT.QQ.ZONE";
                    plat = ShareSDK.getPlatform(context, QZone.NAME);
                    break;
            }
            final OnekeyShare oks = new OnekeyShare();
            oks.setAddress(""); // 地址，短信专有
            oks.setTitle(title); // 标题，微信、QQ、QQ空间等平台使用
            oks.setTitleUrl(share_url); // 用户点击信息的地址，qq，qq空间
            // An empty description is replaced by a string resource. The two government image
            // types get their own default text.
            if (CheckUtils.isEmptyStr(description)) {
                if ("share_gov_news".equals(share_type_img)
                        || "share_gov_institution".equals(share_type_img)) {
                    description = context.getString(R.string.news_default_description_gov);
                } else {
                    description = context.getString(R.string.news_default_description);
                }
            }
            // Weibo with a non-empty title gets composed text: the from_share string, then the
            // title in corner brackets, then a space and the link. For title "A" and link u, that
            // is from_share + "「A」 " + u. Other platforms use the description.
            if (position == PLATFORM_SINA_WEIBO && !CheckUtils.isEmptyStr(title)) {
                oks.setText(context.getString(R.string.from_share) + "「" + title + "」 " + share_url);
            } else if (TextUtils.isEmpty(description)) {
                oks.setText(title + " ");
            } else {
                oks.setText("" + description);
            }
            // Image priority is the logo or image URL (converted first), then a bundled logo
            // chosen by share_type_img. The government types use extenson_url when it is present,
            // converting it only when it ends in "__.webp"; otherwise they use gov_logo.png.
            if (CheckUtils.isNoEmptyStr(share_img_url)) {
                share_img_url = CommonUtils.convertImageUrl(share_img_url);
                oks.setImageUrl(share_img_url);
            } else if ("share_normal_news".equals(share_type_img)) {
                setDefaultLogo(oks, "ic_launcher.png");
            } else if ("share_gov_news".equals(share_type_img)
                    || "share_gov_institution".equals(share_type_img)) {
                if (CheckUtils.isNoEmptyStr(extenson_url)) {
                    if (extenson_url.endsWith("__.webp")) {
                        extenson_url = CommonUtils.convertImageUrl(extenson_url);
                    }
                    oks.setImageUrl(extenson_url);
                } else {
                    setDefaultLogo(oks, "gov_logo.png");
                }
            } else if ("share_comment".equals(share_type_img)) {
                setDefaultLogo(oks, "comment_logo.png");
            } else {
                setDefaultLogo(oks, "ic_launcher.png");
            }
            // Music and video settings apply only to WeChat and Moments. Audio sets the music URL,
            // and video switches the dialog to WeChat video sharing.
            if (position == PLATFORM_WECHAT || position == PLATFORM_WECHAT_MOMENTS) {
                if ("share_type_media_audio".equals(share_type_media)) {
                    oks.setMusicUrl(music_url);
                } else if ("share_type_media_video".equals(share_type_media)) {
                    if (position == PLATFORM_WECHAT || position == PLATFORM_WECHAT_MOMENTS) {
                        oks.shareVideoToWechat();
                    }
                }
            }
            oks.setUrl(share_url);
            oks.setSite(context.getString(R.string.app_name)); // qq空间使用
            oks.setSiteUrl(share_url); // qq空间使用
            oks.setSilent(false);
            // The dialog is tied to a single platform only when the switch resolved one.
            if (plat != null) {
                oks.setPlatform(plat.getName());
            }
            oks.disableSSOWhenAuthorize();
            // Runs when the content is sent: it stops any text-to-speech and pauses the audio
            // player.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                    if (TextToSpeakerUtils.getInstance().isSpeak()) {
                        TextToSpeakerUtils.getInstance().stopSay();
                    }
                    if (DDAudioManager.getInstance(context).isPlaying()) {
                        DDAudioManager.getInstance(context).pause();
                    }
                }
            });
            // Marks the share as pending. onFinishShare later overwrites it with the callback's
            // state code.
            SHARE_STATE = "4";
            if (shareCount < 1) {// 防止多次打点（一个页面，点一次记录一次）
                // Writes a quit record and a share record with state "1". It stamps SHARE_TIME
                // with the current milliseconds, and onFinishShare later uses that stamp to find
                // the row.
                StatisticUtils.setQuitDb(identifier, StatisticsConstants.getPublicParams());
                SHARE_TIME = System.currentTimeMillis() + "";
                StatisticUtils.setShareDb(id, title, identifier, "1", SHARE_TIME,
                        StatisticsConstants.getPublicParams());
            }
            // Each callback passes the SDK's int code to onFinishShare and then posts a toast
            // code. onComplete first records the click statistic. The toasts go through handler
            // instead of being shown in the callback.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    onFinishShare(i);
                    handler.sendMessage(handler.obtainMessage(SHARE_FAIL));
                }

                @Override
                public void onComplete(Platform platform, int i,
                        HashMap<String, Object> hashMap) {
                    completeShare();
                    onFinishShare(i);
                    handler.sendMessage(handler.obtainMessage(SHARE_SUCCESS));
                }

                @Override
                public void onCancel(Platform arg0, int i) {
                    onFinishShare(i);
                    handler.sendMessage(handler.obtainMessage(SHARE_CANCELL));
                }
            });
            // Reads back any image URL set above; it stays empty when only a local image path was
            // set. The URL is checked on a new thread, and if it has no content the bundled
            // launcher logo is set as the image path. The dialog is then handed to handler to
            // show.
            final String finalImgUrl = oks.getimageUrl();
            if (!CheckUtils.isEmptyStr(finalImgUrl)) {
                new Thread(new Runnable() {
                    public void run() {
                        boolean isOK = HttpConnectionUtils.checkUrlAndHaveContent(finalImgUrl);
                        if (!isOK) {
                            setDefaultLogo(oks, "ic_launcher.png");
                        }
                        Message msg = new Message();
                        msg.what = SHARE_CHECK_IMG_URL;
                        msg.obj = oks;
                        handler.sendMessage(msg);
                    }
                }).start();
            } else {
                // With no remote image to check, the dialog opens at once.
                oks.show(context);
            }
            // Incremented after the dialog opens or the check thread starts, so a second call on
            // this instance skips the statistics block.
            shareCount++;
        }
    }

    /**
     * Builds the image path from the default logo folder, a separator and the file name. A null
     * dialog or an empty folder path leaves the image unset. It can also run on the URL-check
     * thread.
     */
    public void setDefaultLogo(OnekeyShare oks, String name) {
        if (oks != null) {
            String sdCard = FileCache.getDefaultLogoPath();
            if (!CheckUtils.isEmptyStr(sdCard)) {
                oks.setImagePath(sdCard + File.separator + name);
            }
        }
    }

    /**
     * Stores the state code as a string in the static SHARE_STATE. It then sets the state column
     * of every Share row whose endtime equals SHARE_TIME.
     */
    public void onFinishShare(int state) {
        SHARE_STATE = state + "";
        // 更新
        ContentValues values = new ContentValues();
        values.put("state", state + "");
        DataSupport.updateAll(Share.class, values, "endtime=?", SHARE_TIME);
    }

    /**
     * Records a click only for news shares with a non-empty clickType, which means WeChat, Moments
     * or Weibo.
     */
    public void completeShare() {
        if (isNews && CheckUtils.isNoEmptyStr(clickType)) {
            StatisticUtils.setClickDb(clickType, StatisticsConstants.getPublicParams());// 点击分享
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * ShareManager, and that thread must have one. Each toast code shows a short toast, and
     * SHARE_CHECK_IMG_URL opens the dialog with the stored context.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_SUCCESS:
                    Toast.makeText(App.getContext(),
                            R.string.share_success, Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_FAIL:
                    Toast.makeText(App.getContext(),
                            R.string.share_fail, Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_CANCELL:
                    Toast.makeText(App.getContext(),
                            R.string.share_cancel, Toast.LENGTH_SHORT).show();
                    break;
                case SHARE_CHECK_IMG_URL:
                    OnekeyShare oks = (OnekeyShare) msg.obj;
                    oks.show(context);
                    break;
            }
        }
    };
}
