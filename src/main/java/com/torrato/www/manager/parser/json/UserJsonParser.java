/*
 * Parses user-related responses, with the constructor flag choosing the output shape. Flags below
 * 5 give an object map with status, message, type and, on "ok", a User. Higher flags give a string
 * map. Flag 20 pulls token and code out of the nested data object, while the others keep data as a
 * raw string.
 */
package com.torrato.www.manager.parser.json;

import com.activity.pdframework.util.CheckUtils;
import com.google.gson.Gson;
import com.torrato.www.entry.User;
import com.torrato.www.http.HttpParseUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserJsonParser extends BaseJsonParser {

    /**
     * Fixed at construction; only the thresholds 5 and 20 change behaviour here.
     */
    private int flag;

    public UserJsonParser(int flag) {
        this.flag = flag;
    }

    @Override
    public Object getObject(String json) {

        if (flag < 5) {
            return getParser(json);
        } else {
            return getParserString(json, flag);
        }

    }

    /**
     * Never returns null. A failure before the entries are stored yields an empty map.
     */
    private Map<String, Object> getParser(String json) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            // JSONObject是一个无序的名称/值对集合。
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            String status = jsonObject.optString("status");
            String message = "";
            String type = "";
            // Message and type are read only when status is non-empty; otherwise they are stored
            // as empty strings.
            if (CheckUtils.isNoEmptyStr(status)) {
                message = jsonObject.optString("message");
                type = jsonObject.optString("type");
            }

            map.put("status", status);
            map.put("message", message);
            map.put("type", type);
            // The "data" entry exists only when status is exactly "ok".
            if ("ok".equals(status)) {
                String data = jsonObject.optString("data");
                Gson mGson = HttpParseUtils.getGsonInstance();
                User user = mGson.fromJson(data, User.class);
                map.put("data", user);
            }
        } catch (Exception e) {
        }
        return map;
    }

    private Map<String, String> getParserString(String json, int flag) {
        Map<String, String> map;
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            // JSONObject是一个无序的名称/值对集合。
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            String status = jsonObject.optString("status");
            // A missing or empty status returns null before any map is built.
            if (!CheckUtils.isNoEmptyStr(status)) {
                return null;
            }
            String message = jsonObject.optString("message");
            String data = jsonObject.optString("data");

            map = new HashMap<>();

            map.put("status", status);
            map.put("message", message);
            // For flag 20, data must itself be a JSON object. Token and code are added only when
            // token is non-empty, so a successful status can still come back without them.
            if (flag == 20) {
                JSONTokener jsonParser_data = new JSONTokener(data);
                JSONObject jsonObject_data = (JSONObject) jsonParser_data.nextValue();
                String token = jsonObject_data.optString("token");

                if (CheckUtils.isNoEmptyStr(token)) {
                    String uid = jsonObject_data.optString("code");
                    map.put("token", token);
                    map.put("code", uid);
                }
            } else {
                map.put("data", data);
            }

        } catch (Exception e) {
            // Any failure, including a non-object data value under flag 20, returns null instead
            // of a partial map.
            map = null;
        }
        return map;
    }
}
