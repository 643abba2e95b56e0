/*
 * Loads a cached cover from file storage and, when it is inside its time window, shows it as the
 * splash image and schedules the move to the home screen. The constructor copies the key,
 * directory, views and activity from CoverAct, and getData posts a file read whose listener stores
 * the Cover and calls showView. showView copies the cover's link, id and name back onto CoverAct.
 * It then loads and fades in the image, shows the skip button, records a view statistic for
 * adverts and posts a delayed jump home. setCoverAdvert records the matching click statistic.
 */
package com.torrato.www.activity.controller;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.TimeUtils;
import com.torrato.www.action.file.GetCoverByFile;
import com.torrato.www.activity.act.CoverAct;
import com.torrato.www.activity.ui.CoverPageActivity;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.Cover;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class CoverFileController {

    private CoverAct act;
    private CoverPageActivity context;
    private String key;
    private String pDir;

    private Cover cover;
    private MyImageView mCoverView;

    private ImageView skipAd;

    /**
     * True only after an "advert_0" cover has been shown; it gates the click statistic in
     * setCoverAdvert.
     */
    private boolean isAdvert;
    /**
     * Reads every value from CoverAct once, so CoverAct must have them set before this controller
     * is built.
     */
    public CoverFileController(CoverAct act){
        this.act = act;
        key = act.getKey();
        pDir = act.getpDir();
        mCoverView = act.getmCoverView();
        context = act.getContext();
        skipAd = act.getSkipAd();
    }

    public void getData(){
        Map<String, Object> params = new HashMap<>();
        params.put("key" , key);
        params.put("path_dir" , pDir);

        CoverFileResultListener resultListener = new CoverFileResultListener();
        ActionController.postFile(context, GetCoverByFile.class, params, resultListener);
    }

    class CoverFileResultListener implements IResultListener {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(Map<String, Object> result) {

            // With no Cover under "detail_by_file", showView does nothing: no image is shown and
            // no delayed jump is scheduled here.
            cover = (Cover)result.get("detail_by_file");
            showView();

        }

        @Override
        public void onFail(int state) {

        }

        @Override
        public void isHasMoreData(boolean isHasMoreData) {

        }

    }


    private void showView(){

        if(cover !=  null){

            // A cover named "offline", or one outside its start and end times, is ignored
            // entirely.
            if(TimeUtils.isBetween(cover.getStart_time(), cover.getEnd_time()) && !"offline".equals(cover.getName())){
                act.setHaveAdv(true);
                String newsLink = cover.getNews_link();
                act.setNews_link(newsLink);
                act.setRedirect_id(cover.getId());
                act.setCoverName(cover.getName());
                String imgPath = cover.getImage().getUrl();
                // Display time in milliseconds, e.g. showtimes "3" gives 3000; a non-numeric or
                // "0" value falls back to DELAY_LOAD_TIME, while an empty value leaves 0, so the
                // jump is posted with no delay.
                long showtimes = 0;

                if(CheckUtils.isNoEmptyStr(cover.getShowtimes())){
                    try {
                        showtimes = Long.parseLong(cover.getShowtimes()) * 1000L;
                    } catch (Exception e) {
                        e.printStackTrace();
                        showtimes = CoverPageActivity.DELAY_LOAD_TIME;
                    }
                    if(showtimes == 0) showtimes = CoverPageActivity.DELAY_LOAD_TIME;

                }

                if(CheckUtils.isNoEmptyStr(imgPath)){

                    int sys_height = DeviceParameter.getStatusBarHeight(context);
                    MLog.i("FFF sys_height=" + sys_height);
                    MLog.i("FFF ScreenHeight()="+ DeviceParameter.getScreenHeight(App.getInstance()));
                    MLog.i("FFF getPhysicalHeight()=" + DeviceParameter.getPhysicalHeight(context));
                    MLog.i("FFF getDisplayHeight()=" + DeviceParameter.getDisplayHeight(context, 1));
                    MLog.i("FFF getWidth()=" + cover.getImage().getWidth());
                    MLog.i("FFF getHeight()=" + cover.getImage().getHeight());

                    // Aspect ratio is width/height, e.g. "720"/"1280" = 0.5625. Non-numeric sizes
                    // skip loading the image, while a height of "0" gives Infinity because this is float
                    // division.
                    try {
                        ImageUtils.loadBitmapOnlyWifi(imgPath, mCoverView,false, 0, Float.parseFloat(cover.getImage().getWidth())/ Float.parseFloat(cover.getImage().getHeight()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Fades the cover in from fully transparent to opaque over 1500 ms.
                    Animation scaleAnimation = new AlphaAnimation(0.0f, 1.0f);
                    scaleAnimation.setDuration(1500);
                    mCoverView.startAnimation(scaleAnimation);

                    // The skip button is shown only when the cover has an image path.
                    skipAd.setVisibility(View.VISIBLE);

                    if("advert_0".equals(cover.getView_type())){
                        isAdvert = true;
                        StatisticUtils.setAdvertDb("AD", cover.getId(), cover.getName(),"" + System.currentTimeMillis(), "VIEW", "1", StatisticsConstants.getPublicParams());
                    }
                }

                /** 延迟跳转 **/
                final long finalShowtimes = showtimes;
                // The Handler binds to the looper of the calling thread, so showView must run on a
                // thread that has one.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Opens home only if the CoverAct click flag is still false and then sets
                        // it, so this timer does nothing once the flag has been set elsewhere.
                        if (!act.isClickAdv()) {
                            context.intoHomeActivity();
                            act.setClickAdv(true);
                        }
                    }
                }, finalShowtimes);
            }
        }
    }

    /**
     * Records a CLICK with the same fields as the VIEW statistic; isAdvert becomes true only after
     * cover was set, so cover is non-null here.
     */
    public void setCoverAdvert(){
        if(isAdvert){
            StatisticUtils.setAdvertDb("AD", cover.getId(), cover.getName(),"" + System.currentTimeMillis(), "CLICK", "1", StatisticsConstants.getPublicParams());
        }
    }

}
