/*
 * Variant of POQDMySubscribeAsyTask for recommended subscriptions: it parses the same JSON into
 * its own copies of the two models and drives the adapter kept in
 * POQDConstant.rSubscribeListAdapter. The first result that parses as page 1 creates that adapter
 * and reveals the list. Every non-null result goes to POQDRefreshListAsyLogical, and the refresh
 * indicator is stopped at the end in every case.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.melnedor.adapters.POQDRecommendedSubscribeListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.logical.POQDRefreshListAsyLogical;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.qdxwView.listView.WalkCloudsRefreshListView;

/**
 * @类描述：推荐的订阅线程
 */
public class POQDRecommendSubscribeAsyTask extends POQDMySubscribeAsyTask {

    /**
     * Redeclared, so these hide the parent's fields of the same names; the parent's code reads its
     * own copies, and only this class's overrides use these.
     */
    public POQDSubscribeOneLayerModel subscribeoneLayerModel;

    public POQDSubscribeOneLayerModel refreshSubscribeOneLayerModel;

    /**
     * Set only by the first constructor; the paging constructor leaves it null.
     */
    RelativeLayout fragment_local_layout_default_process;

    public POQDRecommendSubscribeAsyTask(Context mContext, WalkCloudsRefreshListView refreshListView, String imgUrl, String moduleName, RelativeLayout fragment_local_layout_default_process) {
        super(mContext, refreshListView, imgUrl, moduleName, fragment_local_layout_default_process);
        // Repeats assignments already made by super; the last one fills this class's own layout
        // field.
        this.mContext = mContext;
        this.refreshListView = refreshListView;
        this.imgUrl = imgUrl;
        this.moduleName = moduleName;
        this.fragment_local_layout_default_process = fragment_local_layout_default_process;
    }

    public POQDRecommendSubscribeAsyTask(Context mContext, String imgUrl, WalkCloudsRefreshListView refreshListView, int page) {
        super(mContext, imgUrl, refreshListView, page);
        this.mContext = mContext;
        this.refreshListView = refreshListView;
        this.imgUrl = imgUrl;
        this.page = page;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strResult = "";
        if (page == 1) {
            // Page 1 builds a fresh Gson; other pages use the inherited instance.
            gson = new Gson();
            try {
                subscribeoneLayerModel = gson.fromJson(imgUrl,
                        POQDSubscribeOneLayerModel.class);
            } catch (Exception e) {

            }

            strResult = imgUrl;
        } else {
            try {
                refreshSubscribeOneLayerModel = gson
                        .fromJson(
                                imgUrl,
                                POQDSubscribeOneLayerModel.class);
            } catch (Exception e) {

            }

            strResult = imgUrl;
        }

        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result != null) {
            // The adapter is created only once, from a first page that parsed. Later results never
            // replace its model.
            if (POQDConstant.rSubscribeListAdapter == null && subscribeoneLayerModel != null) {
                // Calls size() on the parsed list for the log, so the model must carry a non-null
                // list here.
                Log.i("devtag", "AsyTask中的数量 is" + subscribeoneLayerModel.getList().size());
                POQDConstant.rSubscribeListAdapter = new POQDRecommendedSubscribeListAdapter(mContext,
                        subscribeoneLayerModel);
                if (fragment_local_layout_default_process != null) {
                    fragment_local_layout_default_process
                            .setVisibility(View.GONE);
                }
                refreshListView.setVisibility(View.VISIBLE);
            }
            // refreshSubscribeOneLayerModel is null for page 1.
            POQDRefreshListAsyLogical.displaySubscribeListView(POQDConstant.rSubscribeListAdapter,
                    refreshListView, mContext, refreshSubscribeOneLayerModel,
                    fragment_local_layout_default_process);
        }
        // Runs for null results too, so the pull-to-refresh state ends either way.
        refreshListView.onRefreshComplete();
    }


}
