/*
 * Loads the home-page channel list and keeps three lists in one process-wide instance: the
 * channels shown on the home page, plus the hidden classify and local channels that the channel
 * picker offers. getTopChannels tries three sources in turn on a background thread: the
 * user-edited lists read from a local file, then the server, then the bundled asset. Back on the
 * main thread it fills the three lists and calls back with a copy of the home list.
 * saveCustomChannels writes the current lists, and readCustomChannels shares its lock so a read
 * never overlaps a write. The current-channel and tag-id lookups read only the home list.
 */
package com.torrato.www.manager.channel;

import android.content.Context;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.activity.BuildConfig;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.http.HttpBot;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.manager.TopChannelManager;
import com.torrato.www.manager.parser.json.TopChannelJsonParser;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页频道：显示在首页的频道（channels）和频道选择页里未显示的分类频道、地方频道。
 * 用户编辑过的频道保存在本地并优先使用；否则从服务器取，取不到时用安装包里的topchannel.json。
 */
public class ChannelDataUtils {

    /**
     * Posted with an empty parameter map; TopChannelJsonParser turns the reply into a BaseResult
     * whose data is a list of TopChannel.
     */
    private static final String URL = BuildConfig.V2_SERVER_URL + "/content/getchannel";

    /**
     * Created lazily under getInstance's class lock; this one instance holds the lists for the
     * whole process.
     */
    private static ChannelDataUtils utils = null;

    /**
     * These fields are never null: every setter turns a null argument into an empty list and
     * otherwise stores its own copy.
     */
    private List<TopChannel> channels = new ArrayList<TopChannel>();
    private List<TopChannel> classifys = new ArrayList<TopChannel>();
    private List<TopChannel> locals = new ArrayList<TopChannel>();
    /**
     * Null until the home page switches channels; getCurrentTopChannel then falls back to the
     * first home channel.
     */
    private TopChannel currentTopChannel;

    /**
     * 保存到本地的用户编辑后的三组频道
     */
    private static class CustomChannels implements Serializable {
        /**
         * Fixed so that files written by saveCustomChannels still deserialize after compatible
         * changes to this class.
         */
        private static final long serialVersionUID = 1L;
        List<TopChannel> channels;
        List<TopChannel> classifys;
        List<TopChannel> locals;
    }

    /**
     * Synchronized on the class so two threads calling at once cannot create two instances.
     */
    public synchronized static ChannelDataUtils getInstance() {
        if (utils == null) {
            utils = new ChannelDataUtils();
        }
        return utils;
    }

    private static String getCustomFilePath() {
        return FileUtils.getCollectFileUrl("custom_channels");
    }

    /**
     * 取首页频道，在主线程回调：onSuccess的数据为List&lt;TopChannel&gt;，三处都取不到时onFailure
     */
    public void getTopChannels(final Context context, final NetCallBack callBack) {
        new AsyncTask<Object, Integer, Object>() {
            private Throwable error;

            @Override
            protected Object doInBackground(Object... params) {
                // The saved lists win only when their home list is non-empty. An empty or
                // unreadable file falls through to the server, and an exception is kept in error
                // for the failure callback.
                try {
                    CustomChannels custom = readCustomChannels();
                    if (custom != null && CheckUtils.isNoEmptyList(custom.channels)) {
                        return custom;
                    }
                } catch (Exception e) {
                    error = e;
                }
                // The server is tried only with a connection. A reply counts only when its error
                // code is 0 and its data list is non-empty; any other reply falls through to the
                // asset.
                if (CommonUtils.isNetworkConnected(context)) {
                    try {
                        BaseResult result = TopChannelJsonParser.parserChannels(
                                HttpBot.getInstance().post(URL, new HashMap<String, String>()));
                        if (result != null && result.getResult() != null
                                && result.getResult().getErrorCode() == 0
                                && CheckUtils.isNoEmptyList((List<?>) result.getData())) {
                            return result.getData();
                        }
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // This is the last source. If it throws too, null is returned and error holds the
                // latest exception, which replaces any earlier one.
                try {
                    return TopChannelManager.getInstance().getTopChannelByAsset();
                } catch (Exception e) {
                    error = e;
                }
                return null;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object object) {
                // The type of the result shows its source: a CustomChannels is applied as it
                // stands, a non-empty list is split, and anything else, such as null or an empty
                // list, is a failure.
                if (object instanceof CustomChannels) {
                    CustomChannels custom = (CustomChannels) object;
                    setChannels(custom.channels);
                    setClassifys(custom.classifys);
                    setLocals(custom.locals);
                } else if (object instanceof List && !((List<?>) object).isEmpty()) {
                    // 服务器给的全部频道：visible的显示在首页，其余地方频道和分类频道留给频道选择页
                    List<TopChannel> shown = new ArrayList<TopChannel>(), local = new ArrayList<TopChannel>(),
                            classify = new ArrayList<TopChannel>();
                    // For example, a visible channel goes to the home list whatever its category,
                    // a hidden one with category_type "local" goes to locals, and any other hidden
                    // one, including a null category, goes to classifys; each list keeps the
                    // server's order.
                    for (TopChannel channel : (List<TopChannel>) object) {
                        (channel.isVisible() ? shown : "local".equals(channel.getCategory_type()) ? local : classify).add(channel);
                    }
                    setChannels(shown);
                    setClassifys(classify);
                    setLocals(local);
                } else {
                    // When every source came back empty without throwing, a placeholder exception
                    // is logged, but onFailure then receives a null error.
                    MLog.printStackTrace(error == null ? new Exception("no channels") : error);
                    if (callBack != null) {
                        callBack.onFailure(0, error, null);
                    }
                    return;
                }
                if (callBack != null) {
                    // 首页拿一份副本：频道选择页就地编辑channels时首页的ViewPager不受影响
                    callBack.onSuccess(0, new ArrayList<TopChannel>(getChannels()), new Result());
                }
            }
        }.execute();
    }

    /**
     * 首页显示的频道
     */
    public List<TopChannel> getChannels() {
        // Returns the live list, not a copy, so edits made through it are what saveCustomChannels
        // later writes.
        return channels;
    }

    public void setChannels(List<TopChannel> channels) {
        // Stores a copy, so later changes to the caller's list do not reach the stored one; null
        // becomes an empty list.
        this.channels = channels == null ? new ArrayList<TopChannel>() : new ArrayList<TopChannel>(channels);
    }

    /**
     * 未显示的分类频道
     */
    public List<TopChannel> getClassifys() {
        return classifys;
    }

    public void setClassifys(List<TopChannel> classifys) {
        // Same copy and null rule as setChannels.
        this.classifys = classifys == null ? new ArrayList<TopChannel>() : new ArrayList<TopChannel>(classifys);
    }

    /**
     * 未显示的地方频道
     */
    public List<TopChannel> getLocals() {
        return locals;
    }

    public void setLocals(List<TopChannel> locals) {
        // Same copy and null rule as setChannels.
        this.locals = locals == null ? new ArrayList<TopChannel>() : new ArrayList<TopChannel>(locals);
    }

    /**
     * 保存用户编辑后的频道，之后getTopChannels优先用它们
     */
    public synchronized void saveCustomChannels() {
        // Each list is copied before serialization, so the written object shares no list with this
        // instance.
        CustomChannels custom = new CustomChannels();
        custom.channels = new ArrayList<TopChannel>(channels);
        custom.classifys = new ArrayList<TopChannel>(classifys);
        custom.locals = new ArrayList<TopChannel>(locals);
        FileUtils.serializeObject(getCustomFilePath(), custom);
    }

    /**
     * 与saveCustomChannels互斥，读不到写了一半的文件
     */
    private synchronized CustomChannels readCustomChannels() {
        // If the file holds another type the cast throws ClassCastException, which getTopChannels
        // catches.
        return (CustomChannels) FileUtils.unserializeObject(getCustomFilePath());
    }

    /**
     * 当前选中的首页频道；首页没有切换过频道时为第一个频道，没有频道时为null
     */
    public TopChannel getCurrentTopChannel() {
        if (currentTopChannel != null) {
            return currentTopChannel;
        }
        // Falls back to index 0 of the home list, or null when that list is empty.
        return CheckUtils.isEmptyList(channels) ? null : channels.get(0);
    }

    /**
     * 首页切换频道时调用
     */
    public void setCurrentTopChannel(TopChannel currentTopChannel) {
        this.currentTopChannel = currentTopChannel;
    }

    /**
     * 当前频道的栏目id，没有频道时为""
     */
    public String getCurrentTagId() {
        TopChannel channel = getCurrentTopChannel();
        // A null category id also yields "", so callers never receive null.
        return channel == null || channel.getCategory_id() == null ? "" : channel.getCategory_id();
    }

    /**
     * 栏目id为tagId的频道在首页的位置，不在首页时为-1
     */
    public int getPositionByTagId(String tagId) {
        // Linear search by category id. A null tagId or no match gives -1, and with duplicate ids
        // the first position wins.
        if (tagId != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (tagId.equals(channels.get(i).getCategory_id())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
