/*
 * Fetches the audio groups from the web and replaces the list with them. getData reads the key and
 * path_dir from the fragment and sends them with a time_request value stored per key in
 * preferences and an empty maxid. When the result contains audio, ResultListener stores the
 * response's time_response under the same key, and showView rebuilds the manager and adapter. If
 * path_dir is set, saveData also writes the result to a file. The fragment's refresh flag is
 * cleared in onStart and set again after the view update or a failure. setAudioView reads
 * topicObject, so it only works after a successful onFinish.
 */
package com.torrato.www.activity.controller.audio;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.ToastUtils;
import com.dd.music.audio.DDAudioManager;
import com.dd.music.entry.Music;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.action.file.SaveAudioGroupResultByFile;
import com.torrato.www.action.web.GetAudioGroupResultByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.base.App;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.AudioUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioGroupResultWebController extends BaseRecyclerController {
    private RecyclerView mRecyclerView;
    private PDRecyclerView mPDRecyclerView;
    private NewsSingleItemAdapter adapter;
    private TopicObject topicObject;
    private Activity context;

    private String key;
    private String pDir;
    private boolean isDo = false;

    public AudioGroupResultWebController(BaseRecyclerFragment baseRecyclerFragment) {
        super();
        this.fragment = baseRecyclerFragment;
    }

    private Map<String, Object> getParams(String categoryid, String categorytype,
            String systype, String sinceid, String maxid) {

        Map<String, Object> params = new HashMap<>();
        // The stored timestamp is keyed by the key field, which getData must already have set. If
        // no timestamp was ever saved, the value is "0". After a response with time_response
        // "1700", the next request for that key sends "1700".
        String timestamp = PreferenceUtils.getStringPreference(key, "0", App.getInstance());
        params.put("time_request",timestamp);
        params.put("key",key);
        params.put("path_dir",pDir);
        params.put("categoryid",categoryid);
        params.put("categorytype",categorytype);
        params.put("systype",systype);
        params.put("maxid",maxid);
        params.put("sinceid",sinceid);
        return params;
    }

    @Override
    public void getData() {
        mRecyclerView = fragment.getRecyclerView();
        mPDRecyclerView = fragment.getPDRecyclerView();
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        // The Activity comes from getActivity here, while the file and more controllers use
        // getMActivity; postWeb and the toasts both use it.
        context = fragment.getActivity();
        pDir = fragment.getpDir();
        key = fragment.getKey();

        String categoryid = fragment.getCategoryid();
        String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // maxid is always sent empty, whereas the more controller takes it from
        // AudioGroupResultManager.
        String maxid = "";

        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        ResultListener resultListener = new ResultListener();
        ActionController.postWeb(context, GetAudioGroupResultByWeb.class, params, resultListener);
    }

    /**
     * Each group whose style is "3" has its group data turned into a Music list, and
     * DDAudioManager is refreshed with that list. This happens once for each such group, in list
     * order. If no group has style "3", the player is not called.
     */
    public void setAudioView() {
        ArrayList<Music> musicList = new ArrayList<Music>();
        ArrayList<NewsGroup> newsGroups = topicObject.getNewsGroups();
        //处理音频数据
        for (int i = 0; i < newsGroups.size(); i++) {
            NewsGroup newsgroup = newsGroups.get(i);
            //处理音频数据
            if("3".equals(newsgroup.getGroup_style())){
                ArrayList<GroupData> groupDatas =
                        (ArrayList<GroupData>) newsgroup.getGroup_data();
                musicList = AudioUtils.getMusicList(groupDatas);
                MLog.i("setAudioView musicList="+musicList.size());
                DDAudioManager.getInstance(App.getInstance()).reFreshMusicList(musicList);
            }
        }
    }

    private void saveData(Map<String, Object> result) {
        // The key comes from the result map, not from the field, and its item interval is stamped
        // with the current time before the file is written.
        String mKey = (String) result.get("key");
        SystemManager.getInstance().setItemNewsInterval(mKey,System.currentTimeMillis());
        // isMore=false is written into the same result map that the listener received, and that
        // map is then handed to the file save action.
        result.put("isMore",false);
        // A null listener means no result or error from the save is reported back here.
        ActionController.postFile(context, SaveAudioGroupResultByFile.class, result, null);
    }

    private void showView() {
        // The manager is updated in doInBackground. The adapter and recycler view are updated in
        // onPostExecute, after the manager already holds the new groups.
        new AsyncTask<String,Integer,String>(){

            @Override
            protected String doInBackground(String... params) {
                AudioGroupResultManager.getInstance().setRefresh(true);
                AudioGroupResultManager.getInstance().setAddGroupStyle3Data(null);
                AudioGroupResultManager.getInstance().setTotalGroupStyle3Data(topicObject.getNewsGroups());
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mPDRecyclerView.setRefreshing(false);
                // The refresh flag is set again only after the adapter has the new groups; onStart
                // cleared it when the request began.
                fragment.setRefreshFlag(true);
                adapter.setNewsGroups(topicObject.getNewsGroups());
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }.execute();
    }



    class ResultListener implements IResultListener {

        @Override
        public void onStart() {
            //把刷新开始
            if(fragment.isRefreshFlag()){
                fragment.setRefreshFlag(false);
            }
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            topicObject = (TopicObject) result.get("data");
            //判断是否有音频数据
            if(topicObject!=null && AudioManagerUtils.hasAudioSubject(topicObject.getNewsGroups())){
                String responseTimestamp = (String) result.get("time_response");
                MLog.i("responseTimestamp="+responseTimestamp);
                PreferenceUtils.saveStringPreference(key,responseTimestamp, App.getInstance());

                    // showView runs asynchronously, so saveData may post the file write before the
                    // adapter has been updated.
                    showView();
                    if(CheckUtils.isNoEmptyStr(pDir)){
                        saveData(result);
                    }

            } else {
                onFail(1);
            }
        }

        @Override
        public void onFail(int stateCode) {
            // Clearing is delayed by 100 ms on the calling thread's Looper, so this callback has
            // to run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPDRecyclerView.setRefreshing(false);
                }
            }, 100);

            switch (stateCode) {
                //评价后，对内容不满足。
                case -99:
                    ToastUtils.show(context, context.getString(R.string.evaluate_dissatify));
                    break;
            }
            // Resetting the flag on every failure lets the fragment start another refresh.
            fragment.setRefreshFlag(true);
        }

        @Override
        public void isHasMoreData(boolean isHasMoreDate) {
        }


    }

}
