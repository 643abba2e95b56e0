/*
 * Reads a cached list of NewsGroup items from disk on a background thread, then reports it on the
 * main thread. The single argument is a map that must carry "path_dir" and "key". These locate the
 * file through FileUtils, and the loaded list is put back into the same map under "data". When the
 * work ends, the listener gets onFail(1) if CheckUtils counts the list as empty; otherwise it gets
 * onFinish with the whole map.
 */
package com.torrato.www.activity.controller.base;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Map;

public class GetNewsFileAsyncTask extends AsyncTask<Object, Integer, Map<String, Object>> {

    private IResultListener resultListener;

    public GetNewsFileAsyncTask(IResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected Map<String, Object> doInBackground(Object... temp) {
        // The caller passes exactly one argument, the parameter map, which is also the map
        // returned and handed to onPostExecute.
        Map<String, Object> params = (Map<String, Object>) temp[0];
        try {
            String key="";
            String pDir="";
            if(params!=null) {
                key = (String) params.get("key");
                pDir = (String) params.get("path_dir");
            }
           String  newsPath = FileUtils.getFileUrl(pDir,key);
           ArrayList<NewsGroup> newsList= (ArrayList<NewsGroup>) FileUtils.unserializeObject(newsPath);
            MLog.i("~~get key ="+key);
            MLog.i("~~get pDir ="+pDir);
            MLog.list("~~get newsList=", newsList);
            // The result is written into the caller's map rather than a new one, so the listener
            // sees the original "key" and "path_dir" beside "data".
            params.put( "data", newsList);
        } catch (Exception e) {
            // A read or cast failure is only logged, and the map goes back without a "data" entry,
            // so onPostExecute takes the failure branch.
            MLog.printStackTrace(e);
        }
        return params;
    }

    @Override
    protected void onPostExecute(Map<String, Object> params) {
        super.onPostExecute(params);
        ArrayList<NewsGroup> newsList = (ArrayList<NewsGroup>) params.get("data");

        if (CheckUtils.isEmptyList(newsList)) {
            // Status 1 is the only failure code this task sends.
            resultListener.onFail(1);
        } else {
            resultListener.onFinish(params);
        }
    }
}
