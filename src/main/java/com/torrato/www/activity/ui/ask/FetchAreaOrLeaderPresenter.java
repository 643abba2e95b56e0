/*
 * Loads area and leader lists for the ask screens and reports them to two listeners: areas go to
 * FetchAreaImpl and leaders to FetchLeaderIImpl. One areasearch response is split by has_child,
 * where "1" marks an area and null or "0" marks a leader. fetchLeaderByLocate takes a separate
 * path: it gets the device location, stores it in preferences, and then asks the server for the
 * leader that matches the adcode. Every request is asynchronous and delivers its result from the
 * DDWebCache onFinish callback.
 */
package com.torrato.www.activity.ui.ask;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.DDWebCache.DDRequestConfig;
import com.torrato.www.DDWebCache.DDWebCache;
import com.torrato.www.DDWebCache.DDWebCacheCallback;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskAreaOrLeader;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.result.AskAreaOrLeaderResult;
import com.torrato.www.entry.result.AskLeaderResult;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.Locate;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FetchAreaOrLeaderPresenter {

    /**
     * Both listeners must be non-null, because each callback path calls one of them without a null
     * check once its result arrives.
     */
    private FetchAreaImpl fetchAreaImpl;
    private FetchLeaderIImpl fetchLeaderImpl;

    public FetchAreaOrLeaderPresenter(FetchAreaImpl fetchAreaImpl,FetchLeaderIImpl fetchLeaderImpl) {
        this.fetchAreaImpl = fetchAreaImpl;
        this.fetchLeaderImpl = fetchLeaderImpl;
    }


    /**
     * Asks Locate for a location fix and, in the callback, records the place before looking up the
     * leader. Nothing reaches the listeners when the province comes back empty.
     */
    public void fetchLeaderByLocate() {

        Locate.LoadMsgAction action = new Locate.LoadMsgAction() {

            @Override
            public void loadLBSView(final String provinceName, String cityName, String district, String citycode, String adcode, String latitude, String longitude) {
                MLog.i("provinceName="+provinceName+"lat="+latitude+",lon="+longitude);
                // With no province, the saved city falls back to 北京, the locate flag is cleared,
                // and no leader request is made.
                if (CheckUtils.isEmptyStr(provinceName)) {
                    Locate.saveCity("北京");
                    SystemManager.getInstance().setGetLocate(false);
                } else {
                    // If there is a province but no city name, the saved city still falls back to
                    // 北京 while the rest of the location is stored.
                    if (CheckUtils.isEmptyStr(cityName)) {
                        Locate.saveCity("北京");
                    } else {
                        Locate.saveCity(cityName);
                    }

                    // These values go through PreferenceNoClearUtils. The longitude is saved under
                    // the key "lontitude" exactly as written, so anything that reads it must use
                    // that same key.
                    PreferenceNoClearUtils.saveStringPreference("province", provinceName,
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("latitude", "" + latitude,
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("lontitude", "" + longitude,
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("district", district,
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("citycode", citycode,
                            App.getInstance());
                    PreferenceNoClearUtils.saveStringPreference("adcode", adcode,
                            App.getInstance());
                    // The fix time is stored under "local" through PreferenceUtils, not through
                    // PreferenceNoClearUtils like the fields above.
                    PreferenceUtils.saveLongPreference("local", System.currentTimeMillis(),
                            App.getInstance());
                    SystemManager.getInstance().setGetLocate(true);
                    // The leader lookup starts only after the preferences and the locate flag are
                    // written; district is passed in the city position.
                    fetchLeaderByLBS(provinceName,district,adcode);
                }
            }
        };
        Locate.getLocate(App.getInstance(), action);
    }

    /**
     * Fetches the leader for the current location with caching off and passes it on, unfiltered,
     * together with the province and district it was given.
     */
    private void fetchLeaderByLBS(final String province,final String city,String adcode) {
        DDWebCache<AskAreaOrLeader> webCache = new DDWebCache<>();
        DDRequestConfig requestConfig = new DDRequestConfig();
        requestConfig.setUrl("http://api.app.example/ask/getleaderbylocation");

        HashMap<String,String> map = new HashMap<>();
        // The adcode sent is read from Locate.getAdcode() when the request is built.
        map.put("adcode", Locate.getAdcode());
        requestConfig.setParams(map);
        requestConfig.setNeedCache(false);
        MLog.i("AAA fetchLeaderByLocate() url="+requestConfig.getUrl()+"?adcode="+Locate.getAdcode());
        webCache.getData("", requestConfig, AskLeaderResult.class, new DDWebCacheCallback<AskAreaOrLeader>() {

            @Override
            public void onStart(AskAreaOrLeader data, Source source) {
            }

            @Override
            public void onLoading(AskAreaOrLeader data, Source source) {

            }

            @Override
            public void onFinish(String url, AskAreaOrLeader data, Result dataResult, Source source) {
                // A null response leaves the listener uncalled.
                if (data != null) {
                    fetchLeaderImpl.onFetchLeadersByLocation(province,city,data);
                }
            }
        });
    }


    /**
     * Requests the top level with gid "0", keeps only entries that have children, and reports them
     * as provinces. This is the one area request with caching on, and it passes
     * FileUtils.getCountryFilePath() as the first getData argument.
     */
    public void fetchAllProvinces() {

        DDWebCache<ArrayList<AskAreaOrLeader>> webCache = new DDWebCache<>();
        DDRequestConfig requestConfig = new DDRequestConfig();
        requestConfig.setUrl("http://api.app.example/ask/areasearch");

        HashMap<String,String> map = new HashMap<>();
        map.put("gid","0");
        requestConfig.setParams(map);
        requestConfig.setNeedCache(true);
        MLog.i("AAA fetchAllProvinces() url="+requestConfig.getUrl());
        webCache.getData(FileUtils.getCountryFilePath(), requestConfig, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {

            @Override
            public void onStart(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onFinish(String url, ArrayList<AskAreaOrLeader> data, Result dataResult, Source source) {
                MLog.i("AAA source="+source+",, data= "+data);

                // A null response is dropped here, so onFetchAllProvinces never receives null.
                if (data != null) {
                    fetchAreaImpl.onFetchAllProvinces(convertArea(data));
                }
            }
        });
    }

    /**
     * Sends an empty gid with caching off, then feeds the one response to both listeners: areas
     * with children go to onFetchAllCitys and childless entries go to onFetchLeaders.
     */
    public void fetchAllCitys() {

        DDWebCache<ArrayList<AskAreaOrLeader>> webCache = new DDWebCache<>();
        DDRequestConfig requestConfig = new DDRequestConfig();
        requestConfig.setUrl("http://api.app.example/ask/areasearch");

        HashMap<String,String> map = new HashMap<>();
        map.put("gid","");
        requestConfig.setParams(map);
        requestConfig.setNeedCache(false);
        MLog.i("AAA fetchAllCitys() url="+requestConfig.getUrl()+"gid=");
        webCache.getData("", requestConfig, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {

            @Override
            public void onStart(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onFinish(String url, ArrayList<AskAreaOrLeader> data, Result dataResult, Source source) {
                // There is no null check here. A null response reaches both listeners as null,
                // because both converters return null for null input, and the area result is
                // always delivered before the leader result.
                fetchAreaImpl.onFetchAllCitys(convertArea(data));
                fetchLeaderImpl.onFetchLeaders(convertLeaders(data));
            }
        });
    }

    /**
     * Loads the leaders under one area by sending its id as cityid. area must be non-null, and its
     * id is also passed as the first getData argument.
     */
    public void fetchAllLeaders(AskAreaOrLeader area) {

        DDWebCache<ArrayList<AskAreaOrLeader>> webCache = new DDWebCache<>();
        DDRequestConfig requestConfig = new DDRequestConfig();
        requestConfig.setUrl("http://api.app.example/ask/getleaderbygid");

        HashMap<String,String> map = new HashMap<>();
        map.put("cityid",area.getId());
        requestConfig.setParams(map);
        requestConfig.setNeedCache(false);
        MLog.i("AAA fetchAllLeaders() url="+requestConfig.getUrl()+",gid="+area.getId());
        webCache.getData(area.getId(), requestConfig, AskAreaOrLeaderResult.class, new DDWebCacheCallback<ArrayList<AskAreaOrLeader>>() {

            @Override
            public void onStart(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onLoading(ArrayList<AskAreaOrLeader> data, Source source) {

            }

            @Override
            public void onFinish(String url, ArrayList<AskAreaOrLeader> data, Result dataResult, Source source) {
                MLog.i("AAA source="+source+",, data= "+data);

                // Only childless entries are forwarded, and a null response arrives as null.
                fetchLeaderImpl.onFetchLeaders(convertLeaders(data));
            }
        });
    }


    /**
     * Keeps, in their original order, the entries whose has_child equals "1" and returns them in a
     * new list; null input gives null. For [A "1", B "0", C null] the result is [A].
     */
    private ArrayList<AskAreaOrLeader> convertArea(ArrayList<AskAreaOrLeader> list) {
        if (list == null) {
            return null;
        }
        ArrayList<AskAreaOrLeader> temp = new ArrayList<>();
        for (AskAreaOrLeader province : list) {
            if ("1".equals(province.getHas_child())) {
                temp.add(province);
            }
        }
        return temp;
    }

    /**
     * The counterpart used for leaders. For [A "1", B "0", C null] the result is [B, C]; an entry
     * with any other value, such as "2", appears in neither list.
     */
    private ArrayList<AskAreaOrLeader> convertLeaders(ArrayList<AskAreaOrLeader> list) {
        if (list == null) {
            return null;
        }

        ArrayList<AskAreaOrLeader> temp = new ArrayList<>();
        for (AskAreaOrLeader province : list) {
            // entries without children are leaders
            if (province.getHas_child() == null || "0".equals(province.getHas_child())) {
                temp.add(province);
            }
        }
        return temp;
    }

}
