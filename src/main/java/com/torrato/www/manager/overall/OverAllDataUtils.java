/*
 * Holds app-wide configuration. The constructor reads the last serialized AllParam from a local
 * file, then starts a background request that, on success, swaps in the new value and rewrites the
 * file. allParam is volatile, so other threads see the swap, and getAllParam returns null until a
 * cached copy or a response exists. The fetch runs only when the singleton is first built, and
 * only if the network is connected at that moment.
 */
package com.torrato.www.manager.overall;

import android.content.Context;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 全局参数（如音频的默认图片）：先用本地保存的，第一次使用时从服务器取一次并保存，
 * 在取到之前和从未取到时getAllParam为null。
 */
public class OverAllDataUtils {

    /**
     * The config path on the V2 server whose base is set in BuildConfig.
     */
    private static final String URL = BuildConfig.V2_SERVER_URL + "/app/config";

    private static OverAllDataUtils utils = null;
    private Context context;
    private volatile AllParam allParam;

    /**
     * 全局参数
     */
    public static class AllParam implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 音频播放器的默认图片 */
        private String audio_default_image;
        /** 音频专题头图的默认图片 */
        private String audio_thumb_default_img;

        public String getAudio_default_image() {
            return audio_default_image;
        }

        public String getAudio_thumb_default_img() {
            return audio_thumb_default_img;
        }
    }

    public synchronized static OverAllDataUtils getInstance(Context context) {
        if (utils == null) {
            utils = new OverAllDataUtils(context);
        }
        return utils;
    }

    private OverAllDataUtils(Context context) {
        // Keeping the application context stops the singleton from holding on to the caller's
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            // Any exception while reading the cached copy is ignored, leaving allParam null.
            allParam = (AllParam) FileUtils.unserializeObject(getFilePath());
        } catch (Exception e) {
        }
        getAllParamByWeb();
    }

    private static String getFilePath() {
        return FileUtils.getFileUrl("overall", "all_param");
    }

    public AllParam getAllParam() {
        return allParam;
    }

    /**
     * 在后台线程请求全局参数，成功后替换并保存
     */
    private void getAllParamByWeb() {
        // Nothing in this class retries later, so with no connection the cached copy, if any, is
        // used until the process restarts.
        if (!CommonUtils.isNetworkConnected(context)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = HttpBot.getInstance().post(URL, new HashMap<String, String>());
                    String data = HttpParseUtils.getData(json);
                    // An empty data part leaves both the in-memory value and the file unchanged.
                    if (CheckUtils.isEmptyStr(data)) {
                        return;
                    }
                    AllParam param = HttpParseUtils.getGsonInstance().fromJson(data, AllParam.class);
                    if (param != null) {
                        // The field is replaced before the file is written, so a failed write
                        // still leaves the new value in memory; the exception is only logged.
                        allParam = param;
                        FileUtils.serializeObject(getFilePath(), param);
                    }
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
            }
        }.start();
    }
}
