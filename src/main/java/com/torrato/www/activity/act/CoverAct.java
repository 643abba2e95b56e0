/*
 * Wraps the cover page activity's views and the state around its cover image. The constructor
 * looks up the image, skip and layout views once and fades the bottom image in. The other members
 * are plain accessors: through them, other code records whether an ad exists or was clicked, the
 * cover file name, a redirect id and a news link. It also sets a key and a directory name that
 * start with fixed defaults. Nothing inside the class reads those values; it only stores and
 * returns them.
 */
package com.torrato.www.activity.act;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.CoverPageActivity;
import com.torrato.www.activity.widget.MyImageView;

public class CoverAct {
    /**
     * Owning activity. Every view below is looked up from its content view, so the activity must
     * already have its layout set when this object is constructed, or the lookups return null.
     */
    private CoverPageActivity context;
    private MyImageView coverBottom;
    private MyImageView mCoverView;
    private RelativeLayout coverLayout;
    private ImageView first_icon;
    private String coverName;
    private boolean haveAdv;
    private boolean clickAdv;
    /**
     * Defaults kept until setKey or setpDir replaces them.
     */
    private String key = "cover_key2";
    private String pDir = "cover_dir2";
    private ImageView skipAd;
    private String redirect_id;
    private String news_link;

    public CoverAct(CoverPageActivity context) {
        this.context = context;
        mCoverView = (MyImageView) context.findViewById(R.id.cover_layout);
        skipAd = (ImageView) context.findViewById(R.id.cover_bottom);
        coverLayout = (RelativeLayout) context.findViewById(R.id.app_video_seekBar);
        coverBottom = (MyImageView) context.findViewById(R.id.app_video_endTime);
        //第一次启动的cover状态
        first_icon = (ImageView) context.findViewById(R.id.cover);
        //设置动画
        Animation scaleAnimation = new AlphaAnimation(0, 1);
        // Alpha goes from 0 to 1 over 1500 ms, a 1.5 second fade-in. The null check skips the
        // animation when the layout lacks that view.
        scaleAnimation.setDuration(1500);
        if (coverBottom != null) {
            coverBottom.startAnimation(scaleAnimation);
        }
    }

    public ImageView getFirst_icon() {
        return first_icon;
    }

    public ImageView getSkipAd() {
        return skipAd;
    }

    public void setSkipAd(ImageView skipAd) {
        this.skipAd = skipAd;
    }

    public CoverPageActivity getContext() {
        return context;
    }

    public MyImageView getmCoverView() {
        return mCoverView;
    }

    public RelativeLayout getCoverLayout() {
        return coverLayout;
    }

    public MyImageView getCoverBottom() {
        return coverBottom;
    }

    public void setCoverBottom(MyImageView coverBottom) {
        this.coverBottom = coverBottom;
    }

    public boolean isHaveAdv() {
        return haveAdv;
    }

    public void setHaveAdv(boolean haveAdv) {
        this.haveAdv = haveAdv;
    }

    public boolean isClickAdv() {
        return clickAdv;
    }

    public void setClickAdv(boolean clickAdv) {
        this.clickAdv = clickAdv;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getpDir() {
        return pDir;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public void setpDir(String pDir) {
        this.pDir = pDir;
    }

    public String getRedirect_id() {
        return redirect_id;
    }

    public void setRedirect_id(String redirect_id) {
        this.redirect_id = redirect_id;
    }

    public String getNews_link() {
        return news_link;
    }

    public void setNews_link(String news_link) {
        this.news_link = news_link;
    }
}
