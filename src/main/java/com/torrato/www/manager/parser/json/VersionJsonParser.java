/*
 * Reads the "data" field of a version response into a Version with the shared Gson instance. Any
 * failure gives null.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.torrato.www.entry.Version;
import com.torrato.www.http.HttpParseUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class VersionJsonParser extends BaseJsonParser {

    @Override
    public Object getObject(String json) {
        Version mVersion = getParse(json);
        return mVersion;
    }

    /**
     * Exceptions are swallowed, so a malformed response and a missing version both come back as
     * null.
     */
    public Version getParse(String json) {
        Version mResult = null;
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            // JSONObject是一个无序的名称/值对集合。
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            String data = jsonObject.optString("data");

            Gson mGson = HttpParseUtils.getGsonInstance();
            mResult = mGson.fromJson(data, Version.class);
        } catch (Exception e) {
        }
        return mResult;
    }
}
