/*
 * Runs each JSON parser on answers built by answer from a result part and a data part, and on
 * malformed input. The list parsers, the topic and audio parsers and the comment and cover parsers
 * are covered in turn. For every parser the test checks the fields it maps and what it returns for
 * a broken answer, which is null everywhere except parserComments, which returns an empty
 * BaseResult.
 */
package com.torrato.www.manager.parser.json;

import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.AskListData;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.Cover;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.NewsGroupResult;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.entry.TopicResult;
import com.torrato.www.entry.result.AskListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The parsers on answers in the server's form ({"result":{...},"data":...}), and on broken ones.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {

    /**
     * A successful result part. Its responseTimestamp is the value CoverJsonParser is expected to
     * save under its key.
     */
    private static final String OK = "{\"errorCode\":0,\"responseTimestamp\":\"1714521600\",\"hasMoreData\":true}";
    private static final String ITEM = "{\"id\":\"1001\",\"type\":\"news\",\"short_title\":\"绿道贯通\","
            + "\"image\":[\"http://img.example/a.png\"]}";
    /**
     * One group of style 3 holding ITEM; the topic test reuses it with the style changed to 1.
     */
    private static final String GROUPS = "[{\"group_style\":\"3\",\"group_data\":[" + ITEM + "]}]";

    /**
     * Plain concatenation with no escaping, so each part must already be valid JSON: answer(OK,
     * "null") gives {"result":{...},"data":null}.
     */
    private static String answer(String result, String data) {
        return "{\"result\":" + result + ",\"data\":" + data + "}";
    }

    @Test
    public void gsonParsersGiveTheListsAndNullOnBrokenAnswers() {
        NewsGroupResultJsonParser news = new NewsGroupResultJsonParser();
        NewsGroupResult list = (NewsGroupResult) news.getObject(answer(OK, GROUPS));
        assertTrue(list.getResult().isHasMoreData());
        GroupData item = list.getData().get(0).getGroup_data().get(0);
        assertEquals("1001", item.getId());
        assertEquals("绿道贯通", item.getShort_title());
        assertEquals("http://img.example/a.png", item.getImage().get(0));
        // Truncated JSON gives null rather than an exception.
        assertNull(news.getObject("{\"result\":"));

        AskListResult ask = (AskListResult) new AskListResultJsonParser().getObject(answer(OK,
                "{\"head\":[{\"question_id\":\"7001\"}],\"list\":[{\"question_id\":\"7002\",\"status\":\"2\","
                        + "\"rep_user_name\":\"交通局\"}]}"));
        AskListData data = ask.getData();
        assertEquals("7001", data.getHead().get(0).getQuestion_id());
        assertEquals("交通局", data.getList().get(0).getRep_user_name());
        // Data given as an array where an object is expected, and no result part: null.
        assertNull(new AskListResultJsonParser().getObject("{\"data\":[1,2]}"));

        BaseResult channels = TopChannelJsonParser.parserChannels(answer(OK,
                "[{\"category_id\":\"4\",\"category_type\":\"2\",\"name\":\"问政\",\"visible\":true}]"));
        // getData holds a plain Object here, so the list needs an unchecked cast.
        TopChannel channel = ((List<TopChannel>) channels.getData()).get(0);
        assertEquals("4", channel.getCategory_id());
        assertEquals("问政", channel.getName());
        // Data given as an object where a list is expected: null.
        assertNull(TopChannelJsonParser.parserChannels("{\"data\":{\"category_id\":\"4\"}}"));
    }

    @Test
    public void topicAndAudioAnswersBecomeRowsInLayoutOrder() {
        // Four layouts, referring by key to the parts f, b, v and g that follow.
        String topic = answer(OK, "{\"share_url\":\"http://m.example/3001\",\"layouts\":["
                + "{\"type\":\"focus\",\"key\":\"f\"},{\"type\":\"button\",\"key\":\"b\"},{\"type\":\"video\",\"key\":\"v\"},"
                + "{\"type\":\"group\",\"key\":\"g\",\"title\":\"东区\",\"topicid\":\"3001\",\"areaid\":\"11\",\"has_more_data\":true}],"
                + "\"f\":{\"title\":\"城市更新\",\"cover\":\"http://img.example/c.png\"},"
                + "\"b\":[{\"title\":\"东区\",\"news_link\":\"5|3001\"}],\"v\":[1],"
                + "\"g\":" + GROUPS.replace("\"3\"", "\"1\"") + "}");
        // Trace of rows: focus gives row 0, button gives row 1, video gives none, and the group
        // gives a title row (2) plus its own group (3), so 4 rows.
        TopicResult result = (TopicResult) new TopicJsonParser().getObject(topic);
        assertEquals("http://m.example/3001", result.getData().getShare_url());
        List<NewsGroup> rows = result.getData().getNewsGroups();
        assertEquals(4, rows.size());
        GroupData focus = rows.get(0).getGroup_data().get(0);
        assertEquals("type_topic_focus", focus.getView_type());
        // The focus cover URL is stored in copyfrom, and show_title comes out as "1".
        assertEquals("http://img.example/c.png", focus.getCopyfrom());
        assertEquals("1", focus.getShow_title());
        assertEquals("5|3001", rows.get(1).getGroup_data().get(0).getButtons().get(0).getNews_link());
        GroupData title = rows.get(2).getGroup_data().get(0);
        assertEquals("type_topic_title", title.getView_type());
        // The title row is typed news and also carries the group layout's areaid and
        // has_more_data.
        assertEquals("news", title.getType());
        assertEquals("11", rows.get(2).getAreaid());
        assertTrue(rows.get(2).isHas_more_data());
        assertEquals("1001", rows.get(3).getGroup_data().get(0).getId());

        // An audio list is a topic whose groups take styles 3 and 4; its title row is an audio title.
        String audio = answer(OK, "{\"layouts\":[{\"type\":\"group\",\"key\":\"l\",\"title\":\"听新闻\"}],\"l\":" + GROUPS + "}");
        List<NewsGroup> audioRows = ((TopicResult) new AudioJsonParser().getObject(audio)).getData().getNewsGroups();
        assertEquals("type_audio_title1", audioRows.get(0).getGroup_data().get(0).getView_type());
        // The group keeps style 3 from GROUPS.
        assertEquals("3", audioRows.get(1).getGroup_style());

        // The answer wrapped in an array gives null.
        assertNull(new AudioJsonParser().getObject("[" + audio + "]"));
        // Layouts given as an object instead of an array give null.
        assertNull(TopicJsonParser.getTopicResult(answer(OK, "{\"layouts\":{}}")));
    }

    @Test
    public void commentsAndCover() {
        String comments = answer(OK, "{\"count\":\"1\",\"comments\":[{\"comment_id\":\"9\",\"content\":\"好\","
                + "\"reply_comment\":[{\"comment_id\":\"10\"}]}]}");
        // With hasResult false the data is parsed, including the nested reply_comment list.
        CommentData data = (CommentData) CommentJsonParser.parserComments(comments, false).getData();
        assertEquals("1", data.getCount());
        assertEquals("好", data.getComments().get(0).getContent());
        assertEquals("10", data.getComments().get(0).getReply_comment().get(0).getComment_id());
        // With hasResult the raw answer is kept for the page to render.
        BaseResult raw = CommentJsonParser.parserComments(comments, true);
        assertTrue(raw.getResult().isHasMoreData());
        // The very same String instance, neither copied nor rebuilt.
        assertSame(comments, raw.getData());
        // Unlike the other parsers, non-JSON input still yields a BaseResult, with both its parts
        // null.
        BaseResult broken = CommentJsonParser.parserComments("<html>", false);
        assertNull(broken.getResult());
        assertNull(broken.getData());

        // "cover_ts" is the preference key under which the parser saves responseTimestamp.
        CoverJsonParser parser = new CoverJsonParser("cover_ts");
        Cover cover = (Cover) parser.getObject(answer(OK, "{\"id\":\"9101\",\"showtimes\":\"3\","
                + "\"image\":{\"url\":\"http://img.example/cover.png\"}}"));
        assertEquals("9101", cover.getId());
        assertEquals("http://img.example/cover.png", cover.getImage().getUrl());
        assertEquals("1714521600", PreferenceUtils.getStringPreference("cover_ts", "", App.getInstance()));
        // 2: unchanged since the timestamp sent
        assertEquals("offline", ((Cover) parser.getObject(answer("{\"errorCode\":2}", "null"))).getName());
        // errorCode 1 gives null even though data is present.
        assertNull(parser.getObject(answer("{\"errorCode\":1}", "{\"id\":\"9101\"}")));
        assertNull(parser.getObject("[]"));
    }
}
