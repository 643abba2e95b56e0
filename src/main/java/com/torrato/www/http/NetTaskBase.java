/*
 * Base for numbered request tasks: it checks the network before running and, on the main thread,
 * sorts the subclass's result into onNetworkUnavailable, onFailure or onSuccess of one
 * NetCallBack.
 */
package com.torrato.www.http;

import android.content.Context;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.Result;
import com.torrato.www.http.asynctask.AsyncTask;

/**
 * 网络请求任务的基类：子类在doInBackground里请求并解析，返回BaseResult、Result或数据本身。
 * 结果在主线程交给NetCallBack：返回null、BaseResult里没有Result或错误码小于0为失败，其余为成功。
 */
public abstract class NetTaskBase extends AsyncTask<Object, Integer, Object> {
    protected int mTag;
    protected Context mContext;
    protected NetCallBack mNetCallBack;
    /**
     * 子类在doInBackground里请求失败时记下异常，随onFailure交给调用者
     */
    protected Throwable error;

    public NetTaskBase(int mTag, Context mContext, NetCallBack mNetCallBack) {
        this.mTag = mTag;
        this.mContext = mContext;
        this.mNetCallBack = mNetCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 没有网络时不再请求，直接通知调用者
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            // cancel runs before execute hands the task to the executor, so doInBackground never
            // runs and onCancelled replaces onPostExecute; the callback hears only
            // onNetworkUnavailable.
            cancel(true);
            if (mNetCallBack != null) {
                mNetCallBack.onNetworkUnavailable(mTag);
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        if (mNetCallBack == null) {
            return;
        }
        Result result = null;
        Object data = null;
        if (response instanceof BaseResult) {
            result = ((BaseResult) response).getResult();
            data = ((BaseResult) response).getData();
        } else if (response instanceof Result) {
            result = (Result) response;
            // A bare Result serves as both result and data, so callers get the Result object
            // itself as data.
            data = response;
        } else if (response != null) {
            // 管理类只返回数据（如列表）时按成功处理
            result = new Result();
            data = response;
        }
        // For example, a Result with code -1 gives onFailure(tag, null, result), while a null
        // response gives onFailure(tag, error, null), where error may also be null.
        if (result == null) {
            mNetCallBack.onFailure(mTag, error, null);
        } else if (result.getErrorCode() < 0) {
            mNetCallBack.onFailure(mTag, null, result);
        } else {
            mNetCallBack.onSuccess(mTag, data, result);
        }
    }
}
