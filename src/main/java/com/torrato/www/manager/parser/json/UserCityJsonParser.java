/*
 * Reads the "data" array of a city response into Area objects with the shared Gson instance. It
 * then exposes only each area's newsid, in the same order.
 */
package com.torrato.www.manager.parser.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrato.www.entry.Area;
import com.torrato.www.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UserCityJsonParser extends BaseJsonParser {

    @Override
    public List<String> getObjectList(String json) {
        // Null from getParse propagates as null; otherwise there is exactly one entry per area,
        // including null ids.
        List<Area> areaList = getParse(json);
        if (areaList == null) return null;
        int size = areaList.size();
        List<String> newsidList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            newsidList.add(areaList.get(i).getNewsid());
        }
        return newsidList;
    }

    /**
     * Any exception is swallowed and yields null.
     */
    public List<Area> getParse(String json) {
        ArrayList<Area> lList = null;
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            String data = jsonObject.optString("data");

            Type mType_NewsList = new TypeToken<ArrayList<Area>>() {
            }.getType();
            Gson mGson = HttpParseUtils.getGsonInstance();
            lList = mGson.fromJson(data, mType_NewsList);
        } catch (Exception e) {
        }
        return lList;
    }
}
