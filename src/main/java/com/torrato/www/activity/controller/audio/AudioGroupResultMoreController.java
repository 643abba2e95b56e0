/*
 * Fetches further audio groups from the web and hands them to AudioGroupResultManager as added
 * data. getData copies the fragment's views, key and path_dir into fields, then builds parameters
 * from the fragment's category fields plus a maxid from the manager, and posts
 * GetAudioGroupResultByWeb. ResultListener stops the refresh indicator and passes non-null data to
 * showView. A null result counts as failure code 1. onFail clears the indicator after a 100 ms
 * delay and shows a toast only for -99. isHasMoreData is passed on to the fragment.
 */
package com.torrato.www.activity.controller.audio;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.ToastUtils;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.torrato.www.action.web.GetAudioGroupResultByWeb;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.NewsSingleItemAdapter;
import com.torrato.www.activity.controller.base.BaseRecyclerController;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.controller.ActionController;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.manager.AudioGroupResultManager;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class AudioGroupResultMoreController extends BaseRecyclerController {
    private RecyclerView mRecyclerView;
    private PDRecyclerView mPDRecyclerView;
    private NewsSingleItemAdapter adapter;
    private TopicObject topicObject;
    private Activity context;

    private String key;
    private String pDir;

    public AudioGroupResultMoreController(BaseRecyclerFragment baseRecyclerFragment) {
        super();
        // fragment is inherited from BaseRecyclerController; every later fragment call in this
        // class depends on this assignment.
        this.fragment = baseRecyclerFragment;
    }

    /**
     * The key and pDir fields are read here, so getData must set them before calling this. Null
     * arguments are stored as null values in the HashMap.
     */
    private Map<String, Object> getParams(String categoryid, String categorytype,
                                          String systype, String sinceid, String maxid) {

        Map<String, Object> params = new HashMap<>();
        params.put("key",key);
        params.put("path_dir",pDir);
        params.put("categoryid",categoryid);
        params.put("categorytype",categorytype);
        params.put("systype",systype);
        params.put("maxid",maxid);
        params.put("sinceid",sinceid);
        MLog.map("~~~ getParams more",params);
        return params;
    }

    @Override
    public void getData() {
        mRecyclerView = fragment.getRecyclerView();
        mPDRecyclerView = fragment.getPDRecyclerView();
        adapter = (NewsSingleItemAdapter) fragment.getAdapter();
        context = fragment.getMActivity();
        pDir = fragment.getpDir();
        key = fragment.getKey();

        String categoryid = fragment.getCategoryid();
        String categorytype = fragment.getCategorytype();
        String systype = fragment.getSystype();
        String sinceid = fragment.getSinceid();
        // Unlike the other parameters, maxid comes from the shared manager and not from the
        // fragment, so its value depends on what earlier loads stored there.
        String maxid = AudioGroupResultManager.getInstance().getMaxId();

        Map<String, Object> params = getParams(categoryid, categorytype, systype, sinceid, maxid);
        ResultListener resultListener = new ResultListener();
        ActionController.postWeb(context, GetAudioGroupResultByWeb.class, params, resultListener);
    }


    private void saveData(Map<String, Object> result) {
    }

    /**
     * This only records the new groups in the manager with refresh set to false. It does not touch
     * the adapter or notify the recycler view.
     */
    private void showView() {
        AudioGroupResultManager.getInstance().setRefresh(false);
        AudioGroupResultManager.getInstance().setAddGroupStyle3Data(topicObject.getNewsGroups());
    }



    class ResultListener implements IResultListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(Map<String, Object> result) {
            // The indicator is cleared before the data is checked, so it also stops on the null
            // path that goes on to onFail.
            mPDRecyclerView.setRefreshing(false);
            topicObject = (TopicObject) result.get("data");
            if (topicObject == null) {
                // Code 1 matches no case in onFail's switch, so an empty result only stops the
                // indicator and shows no toast.
                onFail(1);
            } else {
                showView();
                //如果是缓存方式启动则保存数据
                if(CheckUtils.isNoEmptyStr(pDir)){
                    saveData(result);
                }
            }
        }

        @Override
        public void onFail(int stateCode) {
            // new Handler() binds to the calling thread's Looper, so onFail has to be called on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPDRecyclerView.setRefreshing(false);
                }
            }, 100);

            // Only -99 produces a toast; every other code just stops the indicator.
            switch (stateCode) {
                //评价后，对内容不满足。
                case -99:
                    ToastUtils.show(context, R.string.evaluate_dissatify);
                    break;
            }
        }

        @Override
        public void isHasMoreData(boolean isHasMoreDate) {
            // The more-data flag reported by the web action is stored on the fragment.
            fragment.setHasMoreData(isHasMoreDate);

        }


    }

}
