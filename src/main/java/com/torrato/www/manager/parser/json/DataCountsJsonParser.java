/*
 * Maps a counts response body directly onto DataCountResult with the shared Gson instance,
 * returning null when parsing throws.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.result.DataCountResult;
import com.torrato.www.http.HttpParseUtils;

public class DataCountsJsonParser {
    public static BaseResult parserCounts(String json) {
        BaseResult mResult = null;
        try {
            Gson gson = HttpParseUtils.getGsonInstance();
            mResult = gson.fromJson(json, DataCountResult.class);
        } catch (Exception e) {
        }
        return mResult;
    }
}
