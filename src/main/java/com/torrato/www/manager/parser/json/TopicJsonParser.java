/*
 * Turns a topic response into a TopicResult. The "result" field becomes a Result through the
 * shared Gson instance. The "data" object supplies share fields and a "layouts" list, and each
 * layout entry names a type and a key into that same data object. Focus, button and group sections
 * are stored on the TopicObject and also flattened by the static helpers into one ordered list of
 * NewsGroup rows. Any exception during parsing makes the whole call return null rather than a
 * partial result.
 */
package com.torrato.www.manager.parser.json;

import com.activity.pdframework.util.CheckUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrato.www.entry.Button;
import com.torrato.www.entry.Focus;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.Layouts;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.TopicObject;
import com.torrato.www.entry.TopicResult;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.utils.MLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TopicJsonParser extends BaseJsonParser {

    @Override
    public Object getObject(String json) {
        return getTopicResult(json);
    }


    /**
     * Builds a one-row header group whose view type follows the style of the group it introduces.
     * For example, style "3" gives "type_audio_title1". Styles "2" or anything outside 1–5 leave
     * the view type unset. The type argument is stored only for styles "1" and "5", and the outer
     * group style is always "1".
     */
    public static NewsGroup titleToNewsGroup(String title, String group_style, String type, String topicid, String areaid, boolean hasMoreData) {
        MLog.i("titleToNewsGroup title=" + title);
        MLog.i("titleToNewsGroup isHasMoreData=" + hasMoreData);
        NewsGroup newsGroup = new NewsGroup();
        GroupData data = new GroupData();
        data.setShort_title(title);

        if ("1".equals(group_style) || "5".equals(group_style)) {
            data.setView_type("type_topic_title");
            data.setType(type);
        } else if ("2".equals(group_style)) {
            // style 2 leaves the view type unset
        } else if ("3".equals(group_style)) {
            data.setView_type("type_audio_title1");
        } else if ("4".equals(group_style)) {
            data.setView_type("type_audio_title2");
        }
        List<GroupData> group_data = new ArrayList<>();
        group_data.add(data);

        newsGroup.setGroup_data(group_data);
        newsGroup.setGroup_style("1");
        newsGroup.setTopicid(topicid);
        newsGroup.setAreaid(areaid);
        newsGroup.setHas_more_data(hasMoreData);
        return newsGroup;
    }

    /**
     * Returns null for an empty string or for any parsing failure. A response without "data" still
     * yields a TopicResult holding an empty TopicObject.
     */
    public static TopicResult getTopicResult(String json) {
        MLog.i("~~getTopicResult=" + json);
        TopicResult topicResult = null;
        try {

            if (CheckUtils.isEmptyStr(json)) {
                return topicResult;
            }
            JSONTokener jsonParser = new JSONTokener(json);
            // JSONObject是一个无序的名称/值对集合。
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            topicResult = new TopicResult();

            String result = jsonObject.optString("result");
            Result mResult = new Result();
            // When "result" is missing or empty, a default Result is kept, so a returned
            // TopicResult always carries a Result object.
            if (CheckUtils.isNoEmptyStr(result)) {
                Gson mGson = HttpParseUtils.getGsonInstance();
                mResult = mGson.fromJson(result, Result.class);
            }
            topicResult.setResult(mResult);

            String data = jsonObject.optString("data");
            TopicObject mTopicObject = new TopicObject();
            if (CheckUtils.isNoEmptyStr(data)) {
                JSONObject dataObject = new JSONObject(data);
                String share_url = dataObject.optString("share_url");
                String show_title = dataObject.optString("show_title");
                String share_logo = dataObject.optString("share_logo");
                // A missing or empty show_title defaults to "1". It is used only for the focus
                // row.
                if (CheckUtils.isEmptyStr(show_title)) {
                    show_title = "1";
                }
                mTopicObject.setShare_url(share_url);
                mTopicObject.setShare_logo(share_logo);

                String layouts = dataObject.optString("layouts");
                Type mType_NewsList = new TypeToken<ArrayList<Layouts>>() {
                }.getType();

                Gson mGson = HttpParseUtils.getGsonInstance();
                ArrayList<Layouts> mLayoutsList = mGson.fromJson(layouts, mType_NewsList);
                mTopicObject.setLayouts(mLayoutsList);

                // Rows are appended in the order of the layouts list, and layout types other than
                // focus, button and group add nothing.
                ArrayList<NewsGroup> mNewsGroupList = new ArrayList<>();
                int size = mLayoutsList.size();
                for (int i = 0; i < size; i++) {//数据统一
                    Layouts mLayouts = mLayoutsList.get(i);

                    String type = mLayouts.getType();
                    String key = mLayouts.getKey();
                    String title = mLayouts.getTitle();
                    String topicid = mLayouts.getTopicid();
                    String areaid = mLayouts.getAreaid();
                    boolean hasMoreData = mLayouts.isHas_more_data();
                    MLog.i("DDD title=" + title);
                    MLog.i("DDD hasMoreData=" + hasMoreData);
                    if ("focus".equals(type)) {//焦点
                        // The layout's key names the field of the data object that holds this
                        // section's payload.
                        String focus = dataObject.optString(key);
                        if (CheckUtils.isNoEmptyStr(focus)) {
                            mGson = HttpParseUtils.getGsonInstance();
                            Focus mFocus = mGson.fromJson(focus, Focus.class);
                            mTopicObject.setFocus(mFocus);

                            // The focus section is kept both as the raw Focus and as a display row
                            // built from it.
                            NewsGroup newsGroup = focusToNewsGroup(mFocus, show_title);
                            mNewsGroupList.add(newsGroup);
                        }
                    } else if ("button".equals(type)) {//按钮
                        String button = dataObject.optString(key);
                        if (CheckUtils.isNoEmptyStr(button)) {
                            Type mType_BtnList = new TypeToken<ArrayList<Button>>() {
                            }.getType();
                            mGson = HttpParseUtils.getGsonInstance();
                            ArrayList<Button> mButtonList = mGson.fromJson(button, mType_BtnList);
                            mTopicObject.setButton(mButtonList);

                            NewsGroup newsGroup = buttonToNewsGroup(mButtonList);
                            mNewsGroupList.add(newsGroup);
                        }
                    } else if ("group".equals(type)) {
                        String groups = dataObject.optString(key);
                        if (CheckUtils.isNoEmptyStr(groups)) {
                            Type groupListType = new TypeToken<ArrayList<NewsGroup>>() {
                            }.getType();
                            mGson = HttpParseUtils.getGsonInstance();
                            ArrayList<NewsGroup> mGroupList = mGson.fromJson(groups, groupListType);
                            // A header row comes before the groups only when the layout has a
                            // title and the first group has at least one item. Its style and type
                            // are taken from that first group and its first item. For example,
                            // layout title "News" with a first group of style "4" inserts a
                            // "type_audio_title2" header, then all groups follow.
                            if (mGroupList != null && mGroupList.size() > 0) {
                                String group_style = mGroupList.get(0).getGroup_style();
                                if (!CheckUtils.isEmptyStr(title) && mGroupList.get(0).getGroup_data() != null && mGroupList.get(0).getGroup_data().size() > 0) {
                                    NewsGroup titleGroup = titleToNewsGroup(title, group_style, mGroupList.get(0).getGroup_data().get(0).getType(), topicid, areaid, hasMoreData);
                                    mNewsGroupList.add(titleGroup);
                                }
                                mNewsGroupList.addAll(mGroupList);
                            }
                        }
                    }
                }

                // Only set when "data" is present, so without it the TopicObject has no news group
                // list.
                mTopicObject.setNewsGroups(mNewsGroupList);
            }

            topicResult.setData(mTopicObject);
        } catch (Exception e) {
            e.printStackTrace();
            // Discards any partly built result so callers see either a complete parse or null.
            topicResult = null;
        }
        return topicResult;
    }


    /**
     * Wraps a focus into a single "type_topic_focus" row; the focus must be non-null because its
     * getters are called directly. The cover is stored in the row's copyfrom field, and show_title
     * is passed through unchanged.
     */
    public static NewsGroup focusToNewsGroup(Focus focus, String show_title) {
        NewsGroup newsGroup = new NewsGroup();
        List<GroupData> group_data = new ArrayList<>();
        GroupData data = new GroupData();
        data.setView_type("type_topic_focus");
        data.setShort_title(focus.getTitle());
        data.setShow_title(show_title);
        data.setCopyfrom(focus.getCover());
        data.setDescription(focus.getDescription());

        group_data.add(data);

        newsGroup.setGroup_style("1");
        newsGroup.setGroup_data(group_data);
        return newsGroup;
    }


    /**
     * Puts the whole button list into one "type_topic_button" row with group style "1", so all
     * buttons render as a single item.
     */
    public static NewsGroup buttonToNewsGroup(List<Button> buttons) {
        NewsGroup newsGroup = new NewsGroup();
        List<GroupData> group_data = new ArrayList<>();
        GroupData data = new GroupData();
        data.setButtons(buttons);
        data.setView_type("type_topic_button");

        group_data.add(data);

        newsGroup.setGroup_data(group_data);
        newsGroup.setGroup_style("1");
        return newsGroup;
    }
}
