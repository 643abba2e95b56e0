/*
 * Runs a background request and turns its outcome into a single DDNetCallBack call. Subclasses
 * supply doInBackground, which returns a map with "json" and "data" entries. onPreExecute can stop
 * the task early when the device is offline. onPostExecute classifies the parsed BaseResult by its
 * error code.
 */
package com.torrato.www.DDWebCache;

import android.content.Context;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.Result;
import com.torrato.www.http.asynctask.AsyncTask;

import java.util.HashMap;

public abstract class DDNetTask extends AsyncTask<Object, Integer, Object> {
    private int tag = 0;
    /**
     * Set to true in the constructor, so the offline check runs unless it is turned off before
     * execute.
     */
    boolean isCheckNetwork;
    private Context context;
    private DDNetCallBack netCallBack;

    public DDNetTask(DDNetCallBack mNetCallBack) {
        this.netCallBack = mNetCallBack;
        this.isCheckNetwork = true;
        
    }

    public boolean isCheckNetwork() {
        return isCheckNetwork;
    }

    public void setCheckNetwork(boolean checkNetwork) {
        this.isCheckNetwork = checkNetwork;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public DDNetCallBack getNetCallBack() {
        return netCallBack;
    }

    public void setNetCallBack(DDNetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    protected void onPreExecute() {
        // When offline and checking, the task is cancelled and the callback gets onFailure(null,
        // null) at once, before any background work.
        if (!CommonUtils.isNetworkConnected(App.getInstance()) && isCheckNetwork) {
            cancel(true);
            if (netCallBack != null) {
                netCallBack.onFailure(null,null);
            }
        }
        super.onPreExecute();
    }


    @Override
    protected void onPostExecute(Object response) {
        if (netCallBack != null) {
            if(response!=null) {
                HashMap<String, Object> map = (HashMap) response;
                BaseResult baseResult= (BaseResult) map.get("data");
                // Concatenating with an empty string turns the stored object into its String form.
                String json=map.get("json")+"";
                if (baseResult != null) {
                    Result result = baseResult.getResult();
                    // A BaseResult without a Result object counts as a failure with no details.
                    if (result == null) {
                        netCallBack.onFailure(null,null);
                    } else {
                        final int stateCode = result.getErrorCode();
                        // Negative codes fail with the server's Result: for example, -1 gives
                        // onFailure(null, result), while 0 or any positive code gives onSuccess.
                        if (stateCode < 0) {
                            netCallBack.onFailure(null, baseResult.getResult());
                        } else {
                            netCallBack.onSuccess(json,baseResult.getData(),baseResult.getResult());
                        }
                    }
                } else {
                    netCallBack.onFailure(null,null);
                }
                return;
            }
            // A null response, produced by an exception or by no JSON in doInBackground, is also a
            // failure.
            netCallBack.onFailure(null,null);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }
}
