/*
 * Loads a cached audio topic result from a file and shows it in the fragment's list. getData reads
 * the key and path_dir from the fragment and posts them through ActionController.postFile; the
 * file action's result comes back to ResultListener. getData also fills the adapter, recycler view
 * and context fields that showView reads later, so it must run first. On success, showView resets
 * AudioGroupResultManager to the loaded groups and refreshes the adapter. fileCacherListener hears
 * about failures, and about successes only when the groups contain audio.
 */
package com.torrato.www.activity.controller.audio;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torrato.www.action.file.GetAudioGroupResultByFile;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.controller.base.OnFileCacheListener;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件数据获取File
 */
public class AudioGroupResultFileController extends BaseRecyclerController {

    private RecyclerView mRecyclerview;
    private NewsSingleItemAdapter adapter;
    private TopicObject topicObject;
    private Activity context;
    private BaseRecyclerFragment fragment;




    /**
     * fileCacherListener is not declared here, so it is a field inherited from
     * BaseRecyclerController; it may be null, which both listener callbacks check.
     */
    public AudioGroupResultFileController(BaseRecyclerFragment fragment,OnFileCacheListener fileCacherListener) {
        this.fragment = fragment;
        this.fileCacherListener = fileCacherListener;
    }

    @Override
    public void getData() {
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        mRecyclerview = fragment.getRecyclerView();
        context = fragment.getMActivity();
        String pDir = fragment.getpDir();
        String key = fragment.getKey();
        Map<String, Object> params = new HashMap<>();
        params.put("key",key);
        params.put("path_dir",pDir);
        ResultListener resultListener = new ResultListener();
        ActionController.postFile(context, GetAudioGroupResultByFile.class, params, resultListener);
    }

    private void showView(){
        MLog.s("AudioFragment::Time:showView::00="+System.currentTimeMillis());
        // Setting refresh to true and clearing the added data makes the manager treat these groups
        // as a full replacement, while the more controller sets refresh to false and fills the
        // added data instead.
        AudioGroupResultManager.getInstance().setRefresh(true);
        AudioGroupResultManager.getInstance().setAddGroupStyle3Data(null);
        AudioGroupResultManager.getInstance().setTotalGroupStyle3Data(topicObject.getNewsGroups());
        adapter.setNewsGroups(topicObject.getNewsGroups());
        mRecyclerview.getAdapter().notifyDataSetChanged();
        MLog.s("AudioFragment::Time::showView::"+System.currentTimeMillis());
    }


    class ResultListener implements IResultListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            MLog.s("AudioFragment::Time:onFinish="+System.currentTimeMillis());
            String s = (String) result.get("key");
            topicObject = (TopicObject) result.get("data");
            //如果缓存里没有音频数据则不显示
            if(topicObject!=null&& AudioManagerUtils.hasAudioSubject(topicObject.getNewsGroups())){
                if (topicObject != null) {
                    showView();
                }
                if(fileCacherListener!=null){
                    fileCacherListener.onFileLoadFinish();
                }
            }
        }

        @Override
        public void onFail(int stateCode) {
            // A failed file read still reports load finish, so a caller waiting on the cache is
            // told to go on.
            if(fileCacherListener!=null){
                fileCacherListener.onFileLoadFinish();
            }
        }

        @Override
        public void isHasMoreData(boolean isHasMoreDate) {
        }
    }
}
