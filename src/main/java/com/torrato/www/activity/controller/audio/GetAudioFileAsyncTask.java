/*
 * Reads a cached JSON string from the file path built from path_dir and key, then parses it with
 * AudioJsonParser into a TopicResult. The parsed TopicObject is stored under "data" in the same
 * parameter map, and that map is returned. onPostExecute calls onFail(1) when "data" is null and
 * onFinish with the whole map otherwise. Any exception during the read or the parse is logged, and
 * "data" may be left unset.
 */
package com.torrato.www.activity.controller.audio;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.controller.IResultListener;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.entry.TopicResult;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.manager.parser.json.AudioJsonParser;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.Map;

public class GetAudioFileAsyncTask extends
        AsyncTask<Object, Integer, Map<String, Object>> {

    private IResultListener resultListener;

    public GetAudioFileAsyncTask(IResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected Map<String, Object> doInBackground(Object... temp) {
        // The first argument is expected to be the parameter map; it is changed in place and
        // returned as the result.
        Map<String, Object> params = (Map<String, Object>) temp[0];
        try {
            String key = "";
            String pDir = "";
            TopicObject topicObject = null;
            if(params!=null){
                key = (String) params.get("key");
                pDir = (String) params.get("path_dir");
            }
            String newsPath = FileUtils.getFileUrl(pDir, key);
            MLog.s("AudioFragment::Time:start="+System.currentTimeMillis());
            String json = (String) FileUtils.unserializeObject(newsPath);
            MLog.s("AudioFragment::get json="+json);
            MLog.s("AudioFragment::Time:end="+System.currentTimeMillis());
            // A missing or empty string skips parsing and leaves topicObject null, which
            // onPostExecute reports as a failure.
            if (CheckUtils.isNoEmptyStr(json)) {
                MLog.s("AudioFragment::Time:parser:start="+System.currentTimeMillis());

                TopicResult topicResult = (TopicResult) new AudioJsonParser()
                        .getObject(json);
                MLog.s("AudioFragment::Time:parser:end="+System.currentTimeMillis());
                topicObject = topicResult.getData();

            }
            // "data" is written even when it is null, so any earlier "data" value in the caller's
            // map is overwritten.
            params.put("data", topicObject);
        } catch (Exception e) {
            // If an exception is thrown before the put, "data" is never set; get then returns null
            // and the task reports onFail(1).
            MLog.printStackTrace(e);
        }
        return params;
    }

    @Override
    protected void onPostExecute(Map<String, Object> stringObjectMap) {
        super.onPostExecute(stringObjectMap);
        MLog.s("AudioFragment::Time:onPostExecute="+System.currentTimeMillis());
        TopicObject topicObject = (TopicObject) stringObjectMap.get("data");
        if(topicObject==null){
            // Code 1 is the only failure code this task sends. In AudioGroupResultFileController
            // it still triggers onFileLoadFinish.
            resultListener.onFail(1);
        } else {
            MLog.s("AudioFragment::Time:onPostExecute11="+System.currentTimeMillis());
            resultListener.onFinish(stringObjectMap);
        }


    }
}
