/*
 * Loads a city list from the asset city_code.json with Gson when the shared instance is first
 * created. It then answers lookups by city name using a substring match in either direction. The
 * list is held statically and handed out as is by getOtherCity.
 */
package com.torrato.www.utils;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrato.www.base.App;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.http.HttpParseUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CityCodeManager {

    private static CityCodeManager manager;
    private static ArrayList<CityEntry> arrayList;//全国城市有限集合
    private static HashMap<String, String> map;//城市地址编号映射集合

    public static CityCodeManager getInstance() {
        if (manager == null) {
            manager = new CityCodeManager();
        }
        return manager;
    }

    private CityCodeManager() {
        getData();
    }

    /**
     * The first entry in list order whose name contains the query, or is contained in it, wins.
     * For example, a stored "北京市" matches the query "北京". When nothing matches or the list is
     * empty, a new empty CityEntry is returned instead of null.
     */
    public CityEntry getCityCode(String cityName) {
        CityEntry cityEntry;
        if (CheckUtils.isNoEmptyList(arrayList)) {
            Iterator<CityEntry> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                cityEntry = iterator.next();
                String city = cityEntry.getName();
                if (city.contains(cityName) || cityName.contains(city))
                    return cityEntry;
            }
        }
        return new CityEntry();
    }


    /**
     * Public, so calling it again re-reads the asset and replaces the shared list.
     */
    public void getData() {
        String builder = StringUtils.readFromAssets(App.getInstance(), "city_code.json");

        Type layoutListType = new TypeToken<ArrayList<CityEntry>>() {
        }.getType();
        Gson mGson = HttpParseUtils.getGsonInstance();
        arrayList = mGson.fromJson(builder, layoutListType);
        MLog.s("cityentry::" + arrayList.toString());
    }

    //热门城市
    public ArrayList<CityEntry> getHotCity() {
        return null;
    }

    //取有限的集合
    public ArrayList<CityEntry> getOtherCity() {
        // Returns the shared list itself, so changes made by a caller also affect later
        // getCityCode lookups.
        return arrayList;
    }
}
