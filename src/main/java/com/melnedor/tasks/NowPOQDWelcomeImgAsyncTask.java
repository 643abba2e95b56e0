/*
 * Picks the splash image for startup. In the background it reads the welcome picture URL from the
 * model, looks up the previously stored URL and its cached drawable, and downloads the new
 * picture's bytes only when the URL has changed. On the UI thread the result decides between two
 * paths: keep the cached picture, or scale and cache the downloaded bytes and store the new URL.
 * Each branch then passes welcomeImgUrl to the shared FinalBitmap for display. The "logo_url"
 * preference is the state that carries over between runs.
 */
package com.melnedor.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.melnedor.activity.cache.POQDAsyncImageLoader;
import com.melnedor.activity.cache.POQDImageUtil;
import com.melnedor.activity.cache.POQDTextUtil;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.WelcomeAdRoot;
import com.melnedor.utils.POQDLocalMemory;

/**
 * @类描述：获得开机画面的图片
 */
public class NowPOQDWelcomeImgAsyncTask extends AsyncTask<Void, Void, String> {

    private Context mContext;

    private WelcomeAdRoot interfaceModel;

    private ImageView mImageView;

    private POQDLocalMemory localMemory;

    /**
     * Taken from the model in doInBackground; it stays null when no model was given, which
     * onPostExecute reads as nothing new to show.
     */
    private String welcomeImgUrl;

    /**
     * URL saved under "logo_url" on an earlier run; comparing against it decides whether a
     * download is needed.
     */
    private String logoUrl;

    /**
     * Cached drawable for logoUrl, read from local storage under "qdqss/logo" and replaced by the
     * scaled result when a new picture is stored.
     */
    private BitmapDrawable bitmapDrawable;

    /**
     * Raw bytes of the new picture, filled only when welcomeImgUrl differs from logoUrl.
     */
    private byte[] data;

    public NowPOQDWelcomeImgAsyncTask(Context mContext,
                                      ImageView mImageView, WelcomeAdRoot interfaceModel,
                                      POQDLocalMemory localMemory) {
        super();
        this.mContext = mContext;
        this.interfaceModel = interfaceModel;
        this.mImageView = mImageView;
        this.localMemory = localMemory;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (interfaceModel != null) {
            // The size string is only logged here; it feeds neither the URL nor the download.
            String imgSize = judgeImageDisplayParameters();
            Log.i("devtag", "获得的开机画面尺寸是---" + imgSize);
            welcomeImgUrl = interfaceModel.getData().getPic_url();
        }
        logoUrl = POQDImageUtil.getWelcomeImgSharedPreferences(mContext, "logo_url");
        // The cache key is the stored URL passed through POQDTextUtil.formatName, so this finds
        // the picture saved for the previous URL.
        bitmapDrawable = localMemory.getDrawable(mContext,
                POQDTextUtil.formatName(logoUrl), "qdqss/logo");
        // Matching URLs skip the download of a picture already cached, and calling equals on
        // welcomeImgUrl keeps a null logoUrl from counting as a match.
        if (welcomeImgUrl != null && !welcomeImgUrl.equals(logoUrl)) {
            try {
                data = POQDAsyncImageLoader.getImage(welcomeImgUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return welcomeImgUrl;
    }


    @Override
    protected void onPostExecute(String result) {

        DisplayWelcomeImage(result);
    }

    /**
     * 显示开机画面
     */
    private void DisplayWelcomeImage(String result) {
        // A null result means no model was supplied, so the cached picture is kept.
        if (result == null && bitmapDrawable != null) {
            POQDConstant.finalBitmap.display(mImageView, welcomeImgUrl);
        } else if (result.equals(logoUrl)) {
            POQDConstant.finalBitmap.display(mImageView, welcomeImgUrl);
        } else {
            // A failed download in doInBackground is only printed. data keeps its previous value,
            // which is null on the first run, and is still passed on.
            bitmapDrawable = POQDImageUtil.welcomePictureZoom(
                    data, bitmapDrawable, mContext,
                    welcomeImgUrl, localMemory);
            // Saved after scaling so that the next run compares against this URL and finds its
            // cached drawable.
            POQDImageUtil.setWelcomeImgSharedPreferences("logo_url", result);
            POQDConstant.finalBitmap.display(mImageView, welcomeImgUrl);
        }

    }

    /**
     * 判断显示开机画面的尺寸
     */
    public String judgeImageDisplayParameters() {
        // Selects an entry of WelcomeImageMessage by screen width band, refined by a few exact
        // heights; for example a 1080 by 1776 screen falls in the 721 to 1080 band and returns
        // entry 5, while 720 by 1280 returns entry 3.
        String result = "";
        if (POQDConstant.ScreenWidth > 1080) {
            result = POQDConstant.WelcomeImageMessage[0];
        } else if (POQDConstant.ScreenWidth > 720 && POQDConstant.ScreenWidth <= 1080) {
            if (POQDConstant.ScreenHeight == 1812) {
                result = POQDConstant.WelcomeImageMessage[2];
            } else if (POQDConstant.ScreenHeight == 1776) {
                result = POQDConstant.WelcomeImageMessage[5];
            } else {
                result = POQDConstant.WelcomeImageMessage[1];
            }
        } else if (POQDConstant.ScreenWidth > 480 && POQDConstant.ScreenWidth <= 720) {
            if (POQDConstant.ScreenHeight == 1184) {
                result = POQDConstant.WelcomeImageMessage[4];
            } else {
                result = POQDConstant.WelcomeImageMessage[3];
            }
        } else {
            result = POQDConstant.WelcomeImageMessage[3];
        }
        return result;
    }

    /**
     * Writes the fixed value "user_login_first" under "login_id" in the preferences file of the
     * same name; mContext must be an Activity for the cast.
     */
    private void setUserData() {
        Context ct_main;
        ct_main = mContext;
        SharedPreferences msharedPreferences = ((Activity) ct_main).
                getSharedPreferences("user_login_first",
                        Context.MODE_PRIVATE);
        msharedPreferences.edit().
                putString("login_id", "user_login_first").
                commit();
    }

    /**
     * Reads back the value written by setUserData, giving an empty string when nothing was
     * written.
     */
    private String getUserData() {
        Context ct_main;
        ct_main = mContext;
        String user_id;
        SharedPreferences msharedPreferences = ((Activity) ct_main).
                getSharedPreferences("user_login_first",
                        Context.MODE_PRIVATE);
        user_id = msharedPreferences.getString("login_id", "");
        return user_id;
    }

}
