/*
 * Parses a subscription list JSON string, held in imgUrl, into one of two models on a background
 * thread. On the UI thread it updates the adapter kept in POQDConstant.mSubscribeListAdapter and
 * hands the list view to POQDRefreshListAsyLogical for display. A page 1 result can create the
 * shared adapter, or replace its data once when POQDConstant.LOCALIPADDRESS is "1"; later pages
 * travel through refreshSubscribeOneLayerModel. The first constructor serves the first load and
 * has a progress layout to hide; the second serves paging and leaves that layout null.
 */
package com.melnedor.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnedor.adapters.POQDSubscribeListAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.logical.POQDRefreshListAsyLogical;
import com.melnedor.models.POQDSubscribeOneLayerModel;
import com.qdxwView.listView.WalkCloudsRefreshListView;

public class POQDMySubscribeAsyTask extends AsyncTask<Void, Void, String> {

    public POQDSubscribeOneLayerModel subscribeoneLayerModel;

    public POQDSubscribeOneLayerModel refreshSubscribeOneLayerModel;

    public Context mContext;

    public WalkCloudsRefreshListView refreshListView;

    public String imgUrl;

    public String moduleName;

    /**
     * Page 1 is a first load parsed into subscribeoneLayerModel. Any other page is parsed into
     * refreshSubscribeOneLayerModel.
     */
    public int page = 1;

    public Gson gson = new Gson();

    /**
     * Progress view hidden once a result arrives; it is null when the paging constructor is used,
     * so the hide step is skipped.
     */
    RelativeLayout fragment_local_layout_default_process;

    public POQDMySubscribeAsyTask(Context mContext,
                                  WalkCloudsRefreshListView refreshListView,
                                  String imgUrl, String moduleName, RelativeLayout fragment_local_layout_default_process) {
        super();
        this.mContext = mContext;
        this.refreshListView = refreshListView;
        this.imgUrl = imgUrl;
        this.moduleName = moduleName;
        this.fragment_local_layout_default_process = fragment_local_layout_default_process;
    }

    public POQDMySubscribeAsyTask(Context mContext, String imgUrl,
                                  WalkCloudsRefreshListView refreshListView, int page) {
        super();
        this.mContext = mContext;
        this.refreshListView = refreshListView;
        this.imgUrl = imgUrl;
        this.page = page;
    }

    @Override
    protected String doInBackground(Void... params) {
        String strResult = "";
        if (page == 1) {
            gson = new Gson();
            // A parse failure is swallowed and leaves the model null, which onPostExecute reports
            // as a network failure when the other model is also null.
            try {
                subscribeoneLayerModel = gson.fromJson(imgUrl, POQDSubscribeOneLayerModel.class);
            } catch (Exception e) {

            }
            strResult = imgUrl;
        } else {
            try {
                // Uses the Gson created at field initialisation, since only the page 1 branch
                // makes a new one.
                refreshSubscribeOneLayerModel = gson.fromJson(imgUrl, POQDSubscribeOneLayerModel.class);
            } catch (Exception e) {

            }
            strResult = imgUrl;
        }

        // The raw input is returned, so result is null only when imgUrl was null.
        return strResult;
    }

    @Override
    protected void onPostExecute(String result) {

        if (result != null) {
            if (fragment_local_layout_default_process != null) {
                fragment_local_layout_default_process
                        .setVisibility(View.GONE);
                refreshListView
                        .setVisibility(View.VISIBLE);
            }
            if (POQDConstant.mSubscribeListAdapter == null
                    && subscribeoneLayerModel != null) {
                POQDConstant.mSubscribeListAdapter = new POQDSubscribeListAdapter(mContext, subscribeoneLayerModel);
                POQDConstant.mSubscribeListAdapter.notifyDataSetChanged();
            } else if (POQDConstant.LOCALIPADDRESS.equals("1")
                    &&
                    subscribeoneLayerModel != null) {
                // Reached only with an existing adapter, because a null adapter with a parsed
                // first page takes the branch above; the old list is cleared before the new model
                // is swapped in.
                if (POQDConstant.mSubscribeListAdapter
                        .getPOQDSubscribeListModel()
                        .getList() != null) {
                    POQDConstant.mSubscribeListAdapter
                            .getPOQDSubscribeListModel()
                            .getList().clear();
                }

                POQDConstant.mSubscribeListAdapter.setPOQDSubscribeListModel(subscribeoneLayerModel);
                POQDConstant.mSubscribeListAdapter
                        .notifyDataSetChanged();
                // Resetting the flag makes the replacement happen once each time the flag is set
                // to "1".
                POQDConstant.LOCALIPADDRESS = "0";
            }
            if (refreshSubscribeOneLayerModel == null
                    && subscribeoneLayerModel == null) {
                // Both models null means the parse failed or produced nothing, so the user is told
                // and the refresh indicator is stopped.
                Toast.makeText(mContext, "网络请求失败，请检查网络是否通畅！", Toast.LENGTH_SHORT).show();
                refreshListView.onRefreshComplete();
            } else {
                // On a first-page load refreshSubscribeOneLayerModel is null, and the adapter alone
                // carries the data.
                POQDRefreshListAsyLogical.displaySubscribeListView(POQDConstant.mSubscribeListAdapter,
                        refreshListView, mContext, refreshSubscribeOneLayerModel,
                        fragment_local_layout_default_process);
            }
        } else {
            refreshListView.onRefreshComplete();
        }


    }

}
