package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share screen. It keeps the content it is given; show() acts as
 * a user who cancels: with a platform set, the callback hears onCancel for it, and nothing is
 * sent (so the customize callback never runs). Without a platform the panel is closed unused.
 */
public class OnekeyShare {

    private String address;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String musicUrl;
    private boolean videoToWechat;
    private String url;
    private String site;
    private String siteUrl;
    private boolean silent;
    private String platform;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getimageUrl() {
        return imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void shareVideoToWechat() {
        videoToWechat = true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * ShareSDK's own show opens the share panel, or shares directly to the set platform, and
     * reports complete, error or cancel. This stub never opens a panel and never shares; it
     * reports only onCancel, and only when a platform and a callback are both set.
     */
    public void show(Context context) {
        if (platform != null && callback != null) {
            callback.onCancel(ShareSDK.getPlatform(context, platform), Platform.ACTION_SHARE);
        }
    }
}
