/*
 * Holds one news group item as many strings, three int states and nested lists: buttons of Button,
 * card_articles of further GroupData and image urls. Most fields are read-only, while the id,
 * type, titles, links, audio, tags, source and status_help can be replaced in place. The ACTIVITY_
 * arrays group type values, and clone makes a shallow copy, so a caller can change the copy's
 * settable fields without touching the original.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a news group. type is the kind of article and decides which screen opens it (see the
 * ACTIVITY_ lists); view_type decides how the list shows it.
 */
public class GroupData implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String view_type;
	private String category_id;
	private String column_id;
	private String short_title;
	private String show_title;
	private String description;
	private String copyfrom;
	private String authors;
	private String categories;
	/**
	 * image is a list of url strings; img_count is kept separately as text, and nothing here keeps
	 * the two in step.
	 */
	private List<String> image;
	private String img_count;
	private String news_link;
	private String news_datetime;
	/**
	 * news_datetime and news_timestamp are both text; a timestamp such as "1500000000" must be
	 * parsed before comparing or sorting.
	 */
	private String news_timestamp;
	private String comment_count;
	private String likes_count;
	private String reply_count;
	private String join_count;
	private String subscribe_count;
	private String share_url;
	private String share_logo;
	private String source_id;
	private String source_link;
	private String tags;
	private String listen;
	private String audio_link;
	private String medias_times;
	private String video_link_1;
	private String start_time;
	private String end_time;
	private String start_date;
	/**
	 * re_play_status is a string while status_live is an int, so one is compared as text and the
	 * other as a number.
	 */
	private String re_play_status;
	/**
	 * The three status fields are primitive ints, so an item without them reads as 0, unlike the
	 * string fields, which read as null.
	 */
	private int status_live;
	private int status_ask;
	private int status_help;
	/**
	 * help_state is a string kept next to the int status_help, and only status_help has a setter.
	 */
	private String help_state;
	private List<Button> buttons;
	/**
	 * card_articles nests GroupData inside GroupData, so an item can carry a card of further
	 * items, each with its own lists.
	 */
	private List<GroupData> card_articles;
	/**
	 * current_date, distance_time and the medal and winning fields are read-only strings with no
	 * setters.
	 */
	private String current_date;
	private String distance_time;
	private String gold_medal;
	private String medals_table;
	private String sportsman;
	private String winning_avatar;
	private String winning_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getView_type() {
		return view_type;
	}

	public void setView_type(String view_type) {
		this.view_type = view_type;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getColumn_id() {
		return column_id;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getShow_title() {
		return show_title;
	}

	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}

	public String getAuthors() {
		return authors;
	}

	public String getCategories() {
		return categories;
	}

	public List<String> getImage() {
		return image;
	}

	public String getImg_count() {
		return img_count;
	}

	public String getNews_link() {
		return news_link;
	}

	public void setNews_link(String news_link) {
		this.news_link = news_link;
	}

	public String getNews_datetime() {
		return news_datetime;
	}

	public String getNews_timestamp() {
		return news_timestamp;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getLikes_count() {
		return likes_count;
	}

	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}

	public String getReply_count() {
		return reply_count;
	}

	public String getJoin_count() {
		return join_count;
	}

	public String getSubscribe_count() {
		return subscribe_count;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getSource_link() {
		return source_link;
	}

	public void setSource_link(String source_link) {
		this.source_link = source_link;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getListen() {
		return listen;
	}

	public void setListen(String listen) {
		this.listen = listen;
	}

	public String getAudio_link() {
		return audio_link;
	}

	public void setAudio_link(String audio_link) {
		this.audio_link = audio_link;
	}

	public String getMedias_times() {
		return medias_times;
	}

	public void setMedias_times(String medias_times) {
		this.medias_times = medias_times;
	}

	public String getVideo_link_1() {
		return video_link_1;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getRe_play_status() {
		return re_play_status;
	}

	public int getStatus_live() {
		return status_live;
	}

	public int getStatus_ask() {
		return status_ask;
	}

	public int getStatus_help() {
		return status_help;
	}

	/**
	 * status_help is the only int with a setter, so a caller can update it in place.
	 */
	public void setStatus_help(int status_help) {
		this.status_help = status_help;
	}

	public String getHelp_state() {
		return help_state;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public List<GroupData> getCard_articles() {
		return card_articles;
	}

	public String getCurrent_date() {
		return current_date;
	}

	public String getDistance_time() {
		return distance_time;
	}

	public String getGold_medal() {
		return gold_medal;
	}

	public String getMedals_table() {
		return medals_table;
	}

	public String getSportsman() {
		return sportsman;
	}

	public String getWinning_avatar() {
		return winning_avatar;
	}

	public String getWinning_time() {
		return winning_time;
	}

	/**
	 * The article types each detail screen opens.
	 */
	public static final String[] ACTIVITY_NORMAL = {"news", "text", "audio", "video", "paper", "government"};
	/**
	 * Each type appears in one list only, and "ask" and "asktopic" are separate values, so a type
	 * matches at most one screen.
	 */
	public static final String[] ACTIVITY_ASK = {"ask"};
	public static final String[] ACTIVITY_IMG = {"img"};
	public static final String[] ACTIVITY_LIVING = {"live", "interview"};
	public static final String[] ACTIVITY_COLLECTION = {"collection"};
	public static final String[] ACTIVITY_ASK_TOPIC = {"asktopic"};
	public static final String[] ACTIVITY_RANK = {"rank"};
	public static final String[] ACTIVITY_VRVIDEO = {"vr"};

	/**
	 * A shallow copy: the lists are shared with this item.
	 */
	@Override
	public Object clone() {
		// Object.clone copies each field by value, so setting a field on the copy leaves the
		// original alone; since the class implements Cloneable, the call does not throw and the
		// null branch is not reached.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
