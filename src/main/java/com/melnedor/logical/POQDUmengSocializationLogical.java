/*
 * Configures the Umeng social share service with Sina, WeChat, WeChat circle and QQ content built
 * from the static share fields in POQDConstant, then opens the share panel. The constructor runs
 * configSso before mUmengShare, and mUmengShare adds the WeChat handlers before the QQ handler, so
 * the general share text set last comes from POQDConstant.ShareContent. The context must be an
 * Activity, since it is cast to one for the handlers and for openShare.
 */
package com.melnedor.logical;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melnedor.constant.POQDConstant;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.torrato.www.activity.R;

public class POQDUmengSocializationLogical {
    public Context context;
    UMSocialService mController;
    UMImage urlImage = null;
    public POQDUmengSocializationLogical(Context context){
        this.context                              = context;
        // The descriptor string selects the share service instance that all the configuration
        // calls below act on.
        this.mController                          = UMServiceFactory.getUMSocialService("com.umeng.share");
        configSso();
        mUmengShare();
    }

    private void mUmengShare(){
        // Rewrites every "api" in the static link to "m", so a link containing "api/" ends up with
        // "m/"; the change persists in POQDConstant, and configSso has already copied the link, so
        // the WeChat contents keep the unrewritten link while the QQ handler gets the rewritten
        // one.
        POQDConstant.ShareLinkUrl = POQDConstant.ShareLinkUrl.replaceAll("api","m");
        this.addWXPlatform();
        this.addQQPlatform();

        // Drops RENREN, TENCENT and DOUBAN from the panel and orders the remaining four targets as
        // Sina, WeChat, circle, QQ.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.TENCENT, SHARE_MEDIA.DOUBAN);
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);

        // Opens the share panel at once, so constructing this object is itself the share action;
        // both listener callbacks do nothing.
        mController.openShare((Activity) context,new SocializeListeners.SnsPostListener(){

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {

            }
        });
        mController.getConfig().cleanListeners();

    }

    /**
     * 添加qq的支持
     */
    private void addQQPlatform() {
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity)context, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        Log.i("wan","POQDConstant.ShareLinkUrl is----"+POQDConstant.ShareLinkUrl);
        qqSsoHandler.setTargetUrl(POQDConstant.ShareLinkUrl);
        qqSsoHandler.addToSocialSDK();

        // The same image URL is used both for the QQ share image and for the general share media
        // set below.
        UMImage mUMImgBitmap = new UMImage(context, POQDConstant.ShareImageUrl);

        qqSsoHandler.setTitle(POQDConstant.ShareTitleString);
        mController.setShareImage(mUMImgBitmap);

        UMImage mImage = new UMImage(context, POQDConstant.ShareImageUrl);
        mController.setShareContent(POQDConstant.ShareContent);
        mController.setShareMedia(mImage);
    }

    private void configSso(){
        String shareUrl = POQDConstant.ShareLinkUrl;
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaContent = new SinaShareContent(POQDConstant.ShareImageUrl);
        sinaContent.setShareContent(POQDConstant.ShareTitleString);
        mController.setShareMedia(sinaContent);
        mController.setShareMedia(new SinaShareContent(new UMImage(
                context,shareUrl)));
        // An empty ShareImageUrl falls back to the bundled share_logo drawable for the WeChat and
        // circle contents.
        if(!POQDConstant.ShareImageUrl.equals("")){
            urlImage = new UMImage(context, POQDConstant.ShareImageUrl);
        }else {
            urlImage = new UMImage(context, R.drawable.share_logo);
        }
        // An empty ShareContent is replaced in POQDConstant by "来自" plus the app name, so this
        // default also holds for later shares and for the text addQQPlatform sets.
        if(POQDConstant.ShareContent .equals("")){
            POQDConstant.ShareContent = "来自"+context.getResources().getString(com.qdxwView.R.string.app_name);
        }
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(POQDConstant.ShareContent);
        weixinContent.setTitle(POQDConstant.ShareTitleString);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(urlImage);
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(POQDConstant.ShareContent);
        circleMedia.setTitle(POQDConstant.ShareTitleString);
        circleMedia.setShareImage(urlImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);


    }
    private void addWXPlatform() {
        String appId = "YOUR_WEIXIN_APP_ID";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler((Activity)context, appId);
        wxHandler.addToSocialSDK();
        // This general text is replaced afterwards when addQQPlatform sets ShareContent, because
        // mUmengShare calls this method first.
        mController.setShareContent("来自" + context.getResources().getString(com.qdxwView.R.string.app_name));
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler((Activity)context, appId);
        // A second handler with the same app id, flagged for the circle, registers WeChat moments
        // separately from chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

}
