/*
 * Turns raw JSON response text from the HTTP layer into the app's entry objects. Most methods
 * first pull a top-level member such as "result" or "data" out of the response as text through
 * getData. They then either read fields by hand with org.json or pass the text to the one shared
 * Gson instance. Most parse failures are caught and become a null return, but a few Gson-only
 * methods let Gson exceptions reach the caller. parseMyCollection also loads the parsed collection
 * list into CollectManager, and parseMessage joins the result and data members into one
 * BaseResult.
 */
package com.torrato.www.http;

import android.content.Context;
import android.text.TextUtils;

import com.activity.pdframework.util.CheckUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.torrato.www.entry.Ask;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CityEntry;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.entry.FocusDataResult;
import com.torrato.www.entry.Institution;
import com.torrato.www.entry.InstitutionAbout;
import com.torrato.www.entry.InstitutionChild;
import com.torrato.www.entry.InstitutionParent;
import com.torrato.www.entry.KeyWord;
import com.torrato.www.entry.LocalCity;
import com.torrato.www.entry.MessageData;
import com.torrato.www.entry.PaperData;
import com.torrato.www.entry.PaperHistoryData;
import com.torrato.www.entry.Question;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.SubscriptionRequestResult;
import com.torrato.www.entry.Weather;
import com.torrato.www.manager.CollectManager;
import com.torrato.www.manager.message.MessageDBManager;
import com.torrato.www.utils.EnityUtils;
import com.torrato.www.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpParseUtils {
    /**
     * JSON keys read by the parsers below; result, data, status and message are top-level members,
     * the rest are per-item fields.
     */
    public static final String TAG_RESULT = "result";
    public static final String TAG_DATA = "data";
    public static final String TAG_ID = "id";
    public static final String TAG_NAME = "name";
    public static final String TAG_PINYIN = "pinyin";
    public static final String TAG_AREA_ID = "area_id";
    public static final String TAG_SUBSCRIBE = "subscribe";
    public static final String TAG_SUBNUM = "subnum";
    public static final String TAG_UNREAD_NUM = "unread_num";
    public static final String TAG_WAP_URL = "wap_url";
    public static final String TAG_COMMENT_COUNT = "count";
    public static final String TAG_STATUS = "status";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_STRLIKES = "strlikes";
    /**
     * Shared by every Gson-based parser in this class and returned by getGsonInstance, so code
     * that reassigns it changes all of them.
     */
    public static Gson gson = new Gson();

    public static Gson getGsonInstance() {
        return gson;
    }

    /**
     * Returns the named top-level member of a JSON object as text, or null when the input fails
     * CheckUtils.isNoEmptyStr or does not parse as an object. Nested objects and arrays come back
     * as JSON text, which is why callers parse the result again; for {"data":[{"id":"1"}]} and tag
     * "data" it returns [{"id":"1"}]. A missing key gives optString's fallback rather than null.
     */
    public static String getData(String json, String tag) {
        if (CheckUtils.isNoEmptyStr(json)) {
            try {
                return NBSJSONObjectInstrumentation.init(json).optString(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getData(String json) {
        return getData(json, TAG_DATA);
    }

    public static String getResult(String json) {
        return getData(json, TAG_RESULT);
    }

    /**
     * Parses the "data" member as an array and maps each element through parseInstitution. An
     * element that is not an object gives null from optJSONObject and from parseInstitution, and
     * that null is still added, so the list can hold null entries. An empty array, a missing data
     * member or any parse error returns null rather than an empty list.
     */
    static ArrayList<Institution> parseInstitutionList(String json) {
        try {
            String data = getData(json);
            if (CheckUtils.isNoEmptyStr(data)) {
                JSONArray dataArray = NBSJSONArrayInstrumentation.init(data);
                if (dataArray != null) {
                    int len = dataArray.length();
                    if (len > 0) {
                        ArrayList<Institution> mList = new ArrayList<Institution>();
                        for (int i = 0; i < len; i++) {
                            JSONObject json2 = dataArray.optJSONObject(i);
                            Institution mInstitution = parseInstitution(json2);
                            mList.add(mInstitution);
                        }
                        return mList;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole text, not its data member, to InstitutionParent with Gson and logs both the
     * input and the result; Gson errors are caught and give null.
     */
    static InstitutionParent parseInstitutionParent(String json2) {
        try {
            if (CheckUtils.isNoEmptyStr(json2)) {
                MLog.e("**********", "----------------------parseInstitutionParent " + json2);
                InstitutionParent mInstitutionParent = gson.fromJson(json2, InstitutionParent.class);
                MLog.i("", "================list" + mInstitutionParent);
                return mInstitutionParent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like parseInstitutionParent, but binds to InstitutionChild.
     */
    static InstitutionChild parseInstitutionChild(String json2) {
        try {
            if (CheckUtils.isNoEmptyStr(json2)) {
                MLog.e("**********", "----------------------parseInstitutionChild  " + json2);
                InstitutionChild mInstitutionChild = gson.fromJson(json2, InstitutionChild.class);
                MLog.i("", "================list" + mInstitutionChild);
                return mInstitutionChild;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no try block, unlike the two parsers above, so a Gson syntax error reaches the caller;
     * input rejected by CheckUtils.isNoEmptyStr gives null.
     */
    static InstitutionAbout paseInstitutionAbout(String json) {
        InstitutionAbout mInstitutionAbout = null;
        if (CheckUtils.isNoEmptyStr(json)) {
            mInstitutionAbout = gson.fromJson(json, InstitutionAbout.class);
        }
        return mInstitutionAbout;
    }

    /**
     * Reads data.count in two getData passes: for {"data":{"count":"12"}} the first pass yields
     * {"count":"12"} and the second yields "12". The context argument is not used. Returns null
     * when the input or the data member is empty or does not parse.
     */
    public static String parseCommentsCount(String json, Context context) {
        String likenum = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                String data = getData(json);
                if (!TextUtils.isEmpty(data)) {
                    likenum = getData(data, TAG_COMMENT_COUNT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return likenum;
    }

    /**
     * Binds only the "result" member to Result; a missing or unparsable member gives null.
     */
    public static Result parseResult(String json) {
        try {
            String str = getResult(json);
            if (CheckUtils.isNoEmptyStr(str)) {
                Result mResult = gson.fromJson(str, Result.class);
                return mResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds KeyWord items by hand from the "data" array, copying id, name and unread_num as
     * strings. Unlike parseInstitutionList, it skips elements that are not objects, so the list
     * holds no nulls; an empty array or any error still gives null.
     */
    static ArrayList<KeyWord> parseKeyList(String json) {
        try {
            String str = getData(json);
            if (CheckUtils.isNoEmptyStr(str)) {
                JSONArray arry = NBSJSONArrayInstrumentation.init(str);
                if (arry != null) {
                    int len = arry.length();
                    if (len > 0) {
                        ArrayList<KeyWord> mList = new ArrayList<KeyWord>();
                        for (int i = 0; i < len; i++) {
                            JSONObject json2 = arry.optJSONObject(i);
                            if (json2 != null) {
                                KeyWord mKeyWord = new KeyWord();
                                mKeyWord.setId(json2.optString(TAG_ID));
                                mKeyWord.setName(json2.optString(TAG_NAME));
                                mKeyWord.setNum(json2.optString(TAG_UNREAD_NUM));
                                mList.add(mKeyWord);
                            }
                        }
                        return mList;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies fields one at a time with opt getters, so missing keys give defaults instead of
     * exceptions: subscribe becomes false and the string fields take optString's fallback. A null
     * object returns null.
     */
    public static Institution parseInstitution(JSONObject json) {
        if (json != null) {
            try {
                Institution mInstitution = new Institution();
                mInstitution.setId(json.optString(TAG_ID));
                mInstitution.setName(json.optString(TAG_NAME));
                mInstitution.setAreaId(json.optString(TAG_AREA_ID));
                mInstitution.setPinyin(json.optString(TAG_PINYIN));
                mInstitution.setSubnum(json.optString(TAG_SUBNUM));
                mInstitution.setSubscribe(json.optBoolean(TAG_SUBSCRIBE));
                mInstitution.setWap_url(json.optString(TAG_WAP_URL));
                mInstitution.setStrlikes(json.optString(TAG_STRLIKES));
                return mInstitution;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads status and message from the top level rather than from a result member. The status
     * text must be a decimal integer: {"status":"0","message":"ok"} gives error code 0 and message
     * ok, while a non-numeric status makes Integer.valueOf throw and the method return null. A
     * top-level value that is not an object fails the cast and also returns null.
     */
    public static Result parseSubscribeResult(String json) {
        try {
            JSONTokener parser = new JSONTokener(json);

            JSONObject jsonUser = (JSONObject) parser.nextValue();

            String status = jsonUser.optString(TAG_STATUS);
            if (CheckUtils.isNoEmptyStr(status)) {
                String message = jsonUser.optString(TAG_MESSAGE);
                Result mResult = new Result();
                mResult.setErrorCode(Integer.valueOf(status));
                mResult.setErrorMsg(message);
                return mResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Binds the whole text to Weather; any failure is swallowed without logging and gives null.
     */
    public static Weather parseWeather(String result) {
        Weather weather = null;
        try {
            if (CheckUtils.isNoEmptyStr(result)) {
                weather = gson.fromJson(result, Weather.class);
            }
        } catch (Exception e) {
        }
        return weather;
    }

    /**
     * Binds the "data" array to a list of CityEntry, then EnityUtils.swapToCity turns that list
     * into one LocalCity. Errors are swallowed without logging and give null.
     */
    public static LocalCity parseLocalCity(String result) {
        LocalCity localCity = null;
        if (CheckUtils.isNoEmptyStr(result)) {
            try {
                JSONTokener parser = new JSONTokener(result);
                JSONObject jsonUser = (JSONObject) parser.nextValue();
                String dataStr = jsonUser.optString(TAG_DATA);
                if (CheckUtils.isNoEmptyStr(dataStr)) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CityEntry objects rather than generic maps.
                    Type type = new TypeToken<ArrayList<CityEntry>>() {}.getType();
                    ArrayList<CityEntry> cityEntries = gson.fromJson(dataStr, type);
                    localCity = EnityUtils.swapToCity(cityEntries);
                }

            } catch (Exception e) {
            }
        }
        return localCity;
    }

    /**
     * 获取我的收藏列表
     */
    public static Result parseMyCollection(String json) {
        // Parses the result member first, then replaces CollectManager's contents through init
        // with the list from the data member. If parsing the result throws, init is never called;
        // if only the list fails, init still runs with null. The returned Result is null after any
        // error.
        Result mResult = null;
        try {
            JSONTokener parser = new JSONTokener(json);
            JSONObject jsonUser = (JSONObject) parser.nextValue();
            String resultStr = jsonUser.optString(TAG_RESULT);
            mResult = gson.fromJson(resultStr, Result.class);

            ArrayList<CollectionItem> collectList = parseMyCollectionList(json);
            MLog.list("ffff==", collectList);
            CollectManager.getInstance().init(collectList);
        } catch (Exception e) {
        }
        return mResult;

    }

    /**
     * Binds the data member to a list of CollectionItem through a TypeToken so Gson keeps the
     * element type; errors are logged and give null.
     */
    private static ArrayList<CollectionItem> parseMyCollectionList(String json) {
        try {
            String data = getData(json);
            if (CheckUtils.isNoEmptyStr(json)) {
                Type type = new TypeToken<ArrayList<CollectionItem>>() {}.getType();
                ArrayList<CollectionItem> mList = gson.fromJson(data, type);
                return mList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Has no try block, so a Gson syntax error reaches the caller; input rejected by
     * CheckUtils.isNoEmptyStr gives null.
     */
    public static SubscriptionRequestResult parseSubscriptionRequestResult(String result) {
        if (CheckUtils.isNoEmptyStr(result)) {
            SubscriptionRequestResult mResult = gson.fromJson(result, SubscriptionRequestResult.class);
            return mResult;
        }
        return null;
    }

    /**
     * Binds the top-level result member to Result; errors are swallowed and give null.
     */
    public static Result parseMyCommentDelResult(String json) {
        Result mResult = null;
        try {
            JSONTokener parser = new JSONTokener(json);
            JSONObject jsonUser = (JSONObject) parser.nextValue();
            String resultStr = jsonUser.optString(TAG_RESULT);
            mResult = gson.fromJson(resultStr, Result.class);

        } catch (Exception e) {
        }
        return mResult;
    }

    /**
     * Binds the whole text to PaperData with no exception handling, so Gson errors reach the
     * caller.
     */
    public static PaperData parsePaperData(String result) {
        PaperData mData = null;
        if (CheckUtils.isNoEmptyStr(result)) {
            mData = gson.fromJson(result, PaperData.class);
        }
        return mData;
    }

    /**
     * Binds the whole text to PaperHistoryData with no exception handling, so Gson errors reach
     * the caller.
     */
    public static PaperHistoryData parsePaperHistoryData(String result) {
        PaperHistoryData mData = null;
        if (CheckUtils.isNoEmptyStr(result)) {
            mData = gson.fromJson(result, PaperHistoryData.class);
        }
        return mData;
    }

    /**
     * Binds the whole text to FocusDataResult and returns it as its BaseResult supertype; errors
     * give null. The local gson is the same shared instance as the field.
     */
    public static BaseResult parserFocusData(String json) {
        BaseResult mResult = null;
        try {
            Gson gson = HttpParseUtils.getGsonInstance();
            mResult = gson.fromJson(json, FocusDataResult.class);
        } catch (Exception e) {
        }
        return mResult;
    }

    /**
     * Reads the data member and binds it to a list of Ask; a missing data member or any error
     * gives null, and errors go to MLog.printStackTrace.
     */
    public static List<Ask> parseMyAsk(String json) {
        try {
            JSONTokener parser = new JSONTokener(json);
            JSONObject jsonUser = (JSONObject) parser.nextValue();
            String dataStr = jsonUser.optString(TAG_DATA);
            if (CheckUtils.isNoEmptyStr(dataStr)) {
                Type type = new TypeToken<ArrayList<Ask>>() {}.getType();
                ArrayList<Ask> mList = gson.fromJson(dataStr, type);
                return mList;
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Works like parseMyAsk, but the data member is bound to a list of Question.
     */
    public static List<Question> parseMyQuestion(String json) {
        try {
            JSONTokener parser = new JSONTokener(json);
            JSONObject jsonUser = (JSONObject) parser.nextValue();
            String dataStr = jsonUser.optString(TAG_DATA);
            if (CheckUtils.isNoEmptyStr(dataStr)) {
                Type type = new TypeToken<ArrayList<Question>>() {}.getType();
                ArrayList<Question> mList = gson.fromJson(dataStr, type);
                return mList;
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Joins the result member, bound to Result, with five integer counters read from the data
     * object into one BaseResult. A null input returns null directly, and other top-level errors
     * are swallowed and also return null.
     */
    public static BaseResult parseMessage(String json) {
        try {
            if (json != null) {
                BaseResult baseResult = new BaseResult();
                String r = HttpParseUtils.getResult(json);
                Result result = gson.fromJson(r, Result.class);
                String d = HttpParseUtils.getData(json);
                JSONObject data = NBSJSONObjectInstrumentation.init(d);

                MessageData o = new MessageData();
                // All five counts are parsed before any setter runs. If one key is missing or not
                // an integer, none are set and MessageData keeps its defaults, but it is still
                // attached to the result.
                try {
                    int help = Integer.parseInt(data.optString(MessageDBManager.MSG_HELP));
                    int sub = Integer.parseInt(data.optString(MessageDBManager.MSG_SUB));
                    int ask = Integer.parseInt(data.optString(MessageDBManager.MSG_ASK));
                    int comment = Integer.parseInt(data.optString(MessageDBManager.MSG_COMMENT));
                    // The total uses the literal key "all", while the other four counts take their
                    // keys from MessageDBManager constants.
                    int all = Integer.parseInt(data.optString("all"));
                    o.setHelp(help);
                    o.setSubscription(sub);
                    o.setAsk(ask);
                    o.setComment(comment);
                    o.setAllCount(all);
                } catch (Exception e) {
                }

                baseResult.setData(o);

                baseResult.setResult(result);

                return baseResult;
            }
        } catch (Exception e) {
        }
        return null;
    }
}
