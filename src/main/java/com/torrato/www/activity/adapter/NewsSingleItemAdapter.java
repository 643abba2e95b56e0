/*
 * Turns a list of NewsGroup entries into RecyclerView rows and picks a layout for each row.
 * setNewsGroups and addMoreData both pass data through convertData, which clears invalid adverts,
 * keeps groups of style "2" to "5" whole and splits every other group into one row per GroupData,
 * then lets NewsGroupUtils rework the list when a fragment is attached. getItemViewType maps each
 * row to an INT_TYPE code, onCreateViewHolder turns that code into a holder, and onBindViewHolder
 * chooses the bind call by the holder's class. The row list, the optional fragment and the wifi
 * flag are read by all three of these steps.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.activity.pdframework.util.CheckUtils;
import com.activity.video.FloatingViewHelper;
import com.torrato.www.activity.adapter.viewHolder.BaseAudioFocusEmptyViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseOlympic2ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseOlympicViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAdvert3ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAdvert4ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAsk1ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAsk3ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAudio3ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAudioTitle1ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeAudioTitle2ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeCardViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeFlashesViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeFocusImgViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeFocusLocalViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeGovViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeGroup3ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeHelp1ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeHelp2ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeHelp3ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeImg1ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeImgsViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeLiveAndInterViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeNewsViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeSubjectViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeTopicAboutByGdvViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeTopicButtonViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeTopicFocusViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeTopicTitleViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeVideo4ViewHolder;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.ADManager;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.test.AudioSubjectViewHolder;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.NewsGroupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表的adapter
 */
public class NewsSingleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Context used to build every holder and passed into every bind call.
	 */
	private Context mContext;
	/**
	 * Rows as displayed, after convertData. Both constructors start it as an empty list.
	 * setNewsGroups replaces it, while addMoreData first appends to it and then replaces it with
	 * the converted result.
	 */
	private ArrayList<NewsGroup> newsGroups;
	private LayoutInflater inflater;
	/**
	 * Image flag passed to several holders' bind calls. The constructor reads it from
	 * SettingManager, but each onBindViewHolder overwrites it with App.isOnlyWifiForList, so the
	 * settings value lasts only until the first bind.
	 */
	private boolean isOnlyWifi;

	/**
	 * Optional host fragment. When present, it decides the view type of style "2" rows through its
	 * category id and type, lets NewsGroupUtils post-process converted rows, and is handed to the
	 * focus-image and local holders. It is null after the one-argument constructor.
	 */
	private BaseFragment fragment;

	/**
	 * Handed to BaseTypeVideo4ViewHolder on each bind. It stays null until setFloatingViewHelper
	 * is called.
	 */
	private FloatingViewHelper floatingViewHelper;

	/**
	 * group_style values. convertData keeps styles "2" to "5" as one row per group, and
	 * getItemViewType gives them fixed codes. Any other value, "1" included, is split into one row
	 * per item and typed by view_type.
	 */
	public static final String GROUP_STYLE1 = "1";/**普通列表*/
	public static final String GROUP_STYLE2 = "2";/**焦点图*/
	public static final String GROUP_STYLE3 = "3";/**只有音频推荐专辑列表*/
	public static final String GROUP_STYLE4 = "4";/**单个新闻*/
	public static final String GROUP_STYLE5 = "5";/**相关列表*/

	/**
	 * view_type strings, compared in getItemViewType against the view_type of a row's first
	 * GroupData. A string with no branch there leaves the row at INT_TYPE_NORMAL_2.
	 */
	public static final String TYPE_NORMAL_1 = "normal_1";/**普通类型一*/
	public static final String TYPE_NORMAL_2 = "normal_2";/**普通类型二*/
	public static final String TYPE_VIDEO_1 = "video_1";/**视频类型一*/
	public static final String TYPE_VIDEO_2 = "video_2";/**视频类型二*/
	public static final String TYPE_VIDEO_3 = "video_3";/**视频类型三*/
	public static final String TYPE_VIDEO_4 = "video_4";/**视频类型四*/
	public static final String TYPE_AUDIO_1 = "audio_1";/**音频类型一*/
	public static final String TYPE_AUDIO_2 = "audio_2";/**音频类型二*/
	public static final String TYPE_AUDIO_3 = "audio_3";/**音频类型三*/
	public static final String TYPE_AUDIO_4 = "audio_4";/**音频类型四*/
	public static final String TYPE_AUDIO_5 = "audio_5";/**音频类型五*/
	public static final String TYPE_AUDIO_8 = "audio_8";/**音频类型八*/
	public static final String TYPE_AUDIO_9 = "audio_8";/**音频类型八*/

	public static final String TYPE_AUDIO_10 = "audio_10"; /**音频类型十*/

	public static final String TYPE_PAPER_1 = "paper_1";/**报纸类型一*/
	public static final String TYPE_PAPER_2 = "paper_2";/**报纸类型二*/
	public static final String TYPE_PAPER_3 = "paper_3";/**报纸类型三*/
	public static final String TYPE_PAPER_4 = "paper_4";/**报纸类型四*/
	public static final String TYPE_PAPER_5 = "paper_5";/**报纸类型五*/
	public static final String TYPE_ASK_1 = "ask_1";/**问政列表*/
	public static final String TYPE_ASK_2 = "ask_2";/**问答列表*/
	public static final String TYPE_ASK_3 = "ask_3";/**直播列表*/

	public static final String TYPE_HELP_1 = "help_1";/**同城活动1*/
	public static final String TYPE_HELP_2 = "help_2";/**同城活动2*/
	public static final String TYPE_HELP_3 = "help_3";/**同城活动3*/
	public static final String TYPE_LIVE_1 = "live_1";/**直播列表*/
	public static final String TYPE_LIVE_2 = "live_2";/**直播列表*/
	public static final String TYPE_INTERVIEW_2 = "interview_2";/**图文访谈*/

	public static final String TYPE_INTERVIEW_1 = "interview_1";/**访谈列表*/
	public static final String TYPE_FLASHES_1 = "flashes_1";/**电子快报列表*/
	public static final String TYPE_TOPIC_1 = "topic_1";/**自定义列表*/
	public static final String TYPE_TOPIC_2 = "topic_2";/**自定义列表*/

	public static final String TYPE_CARD_1 = "card_1";/**订阅列表*/
	public static final String TYPE_GOVERNMENT_1 = "government_1";/* 政务列表*/
	public static final String TYPE_IMG_1 = "img_1";/**图片列表1*/
	public static final String TYPE_IMG_2 = "img_2";/**图片列表2*/
	public static final String TYPE_IMG_3 = "img_3";/**图片列表3*/
	public static final String TYPE_IMG_4 = "img_4";/**图片列表4*/
	public static final String TYPE_IMG_5 = "img_5";/**图片列表5*/
	public static final String TYPE_IMG_6 = "img_6";/**图片列表6*/
	public static final String TYPE_IMG_7 = "img_7";/**图片列表7*/
	public static final String TYPE_IMG_8 = "img_8";/**图片列表8*/

	public static final String TYPE_ADVERT_0 = "advert_0";// 无新闻

	public static final String TYPE_ADVERT_1 = "advert_1";/**广告列表 大广告 单广告*/
	public static final String TYPE_ADVERT_2 = "advert_2";/**广告列表 大广告 多广告*/
	public static final String TYPE_ADVERT_3 = "advert_3";/**广告列表 大广告 多广告*/
	public static final String TYPE_ADVERT_4 = "advert_4";/**滚动广告列表*/
	public static final String TYPE_TOPIC_FOCUS = "type_topic_focus";/**焦点图列表*/
	public static final String TYPE_TOPIC_BUTTON = "type_topic_button";/**焦点图列表*/

	public static final String TYPE_AUDIO_TITLE1 = "type_audio_title1";/**音频标题*/
	public static final String TYPE_AUDIO_TITLE2 = "type_audio_title2";/**音频标题*/
	public static final String TYPE_TOPIC_WEB = "type_topic_web";/*专题 web 链接 */
	public static final String TYPE_TOPIC_TITLE = "type_topic_title";/*专题 标题类型 */

	public static final String TYPE_OLYMPIC_1 = "olympic_1";/*聚视频*/
	public static final String TYPE_OLYMPIC_2 = "olympic_2";/*聚图片*/

	/**
	 * Numeric view types returned by getItemViewType and switched on in onCreateViewHolder.
	 * RecyclerView pools recycled holders by these numbers, so each must be distinct. The values
	 * have gaps (15 and 35 are not assigned), and the largest is 61.
	 */
	public static final int INT_TYPE_NORMAL_1 = 0;/**普通类型一*/
	public static final int INT_TYPE_NORMAL_2 = 1;/**普通类型二*/
	public static final int INT_TYPE_VIDEO_1 = 2;/**视频类型一*/
	public static final int INT_TYPE_VIDEO_2 = 3;/**视频类型二*/
	public static final int INT_TYPE_VIDEO_3 = 4;/**视频类型三*/
	public static final int INT_TYPE_VIDEO_4 = 5;/**视频类型四*/
	public static final int INT_TYPE_AUDIO_1 = 6;/**音频类型一*/
	public static final int INT_TYPE_AUDIO_2 = 7;/**音频类型二*/
	public static final int INT_TYPE_AUDIO_3 = 8;/**音频类型三*/
	public static final int INT_TYPE_AUDIO_4 = 9;/**音频类型四*/
	public static final int INT_TYPE_AUDIO_5 = 10;/**音频类型五*/
	public static final int INT_TYPE_AUDIO_8 = 43;/**音频类型8*/

	public static final int INT_TYPE_AUDIO_10 = 54; /**音频类型十*/

	public static final int INT_TYPE_PAPER_1 = 11;/**报纸类型一*/
	public static final int INT_TYPE_PAPER_2 = 12;/**报纸类型二*/
	public static final int INT_TYPE_PAPER_3 = 13;/**报纸类型三*/
	public static final int INT_TYPE_PAPER_4 = 14;/**报纸类型四*/
	public static final int INT_TYPE_ASK_1 = 55;/**问政列表*/
	public static final int INT_TYPE_ASK_2 = 16;/**问答列表*/
	public static final int INT_TYPE_ASK_3 = 56;/**直播列表*/

	public static final int INT_TYPE_HELP_1 = 17;
	public static final int INT_TYPE_HELP_2 = 18;/** 同城活动 三张图片 */
	public static final int INT_TYPE_LIVE_1 = 19;/**直播列表*/
	public static final int INT_TYPE_LIVE_2 = 57;/**直播列表*/
	public static final int INT_TYPE_INTERVIEW_2 = 58;/**图文访谈*/
	public static final int INT_TYPE_INTERVIEW_1 = 20;/**访谈列表*/
	public static final int INT_TYPE_FLASHES_1 = 21;/**电子快报列表*/
	public static final int INT_TYPE_TOPIC_1 = 22;/**自定义列表*/
	public static final int INT_TYPE_TOPIC_2 = 23;/**自定义列表*/

	public static final int INT_TYPE_GOVERNMENT_1 = 24;/*政务*/
	public static final int INT_TYPE_IMGS = 25;/** 订阅 政务活动  三张图片 */
	public static final int INT_TYPE_FOCUS_IMG = 26;/** 订阅 政务活动  图标 */
	public static final int INT_TYPE_FOCUS_AUDIO = 27;/** 订阅 音频证券信息（没图片）的 视频 */
	public static final int INT_TYPE_FOCUS_VIDEO = 28;/** 订阅 音频证券 的 视频 */
	public static final int INT_TYPE_FOCUS_ASK = 29;/** 订阅 政务 》突发事件 的图片  */
	public static final int INT_TYPE_FOCUS_LOCAL = 30;/** 订阅 分为 全国 和 本地 */
	public static final int INT_TYPE_TOPIC_WEB = 31;/** 专题 wab 标题  */
	public static final int INT_TYPE_TOPIC_TITLE = 32;/** 专题 文字标题  */
	public static final int INT_TYPE_AUDIO_TITLE1 = 33;
	public static final int INT_TYPE_AUDIO_TITLE2 = 34;

	public static final int INT_TYPE_IMG1 = 36;/** 图片 nei浏览图片 试音 */
	public static final int INT_TYPE_IMG2 = 37;/** 图片 纯浏览图片 试音 */
	public static final int INT_TYPE_IMG3 = 38;/** 图片 纯浏览图片 没字号 */
	public static final int INT_TYPE_IMG4 = 39;/** 没图片 只有标题和时间 */
	public static final int INT_TYPE_IMG5 = 40;/** 图片 单图片 适屏大小 */
	public static final int INT_TYPE_IMG6 = 41;/** 图片 多图片 适屏大小 */
	public static final int INT_TYPE_IMG7 = 42;/** 图片 个人推荐 单个图片类型 */

	public static final int INT_TYPE_GROUP_3 = 44;/**group_style = 3*/
	public static final int INT_TYPE_GROUP_4 = 45;/**group_style = 4*/
	public static final int INT_TYPE_GROUP_5 = 46;/**group_style = 5*/
	public static final int INT_TYPE_HELP_3 = 47;/**同城活动 四张小图片*/
	public static final int INT_TYPE_ADVERT_1 = 48;/**广告 大广告 单广告 */
	public static final int INT_TYPE_ADVERT_2 = 49;/**广告 大广告 多广告 */
	public static final int INT_TYPE_ADVERT_3 = 50; /* 广告 大广告 多广告*/
	public static final int INT_TYPE_ADVERT_4 = 53;/** 广告 大广告 多广告*/
	public static final int INT_TYPE_TOPIC_FOCUS = 51;/**专题焦点图*/
	public static final int INT_TYPE_TOPIC_BUTTON = 52;/**专题焦点图*/

	public static final int INT_TYPE_OLYMPIC_1 = 60;/**焦点图聚视频*/
	public static final int INT_TYPE_OLYMPIC_2 = 61;/**焦点图聚图片*/

	public static final int INT_TYPE_CARD_1 = 59;

	/**
	 * Static, so one value is shared by every adapter instance. It holds the position last bound
	 * to a BaseTypeAdvert4ViewHolder: onBindViewHolder writes it, and nothing here resets it.
	 */
	public static int advert4_position;

	// 记得修改这里
	public static final int SINGLE_ITEM_TOTAL_NUMS = 62;

	/**
	 * With a fragment attached, the type of style "2" rows depends on the fragment's category, and
	 * every converted list also goes through NewsGroupUtils.addNewsGroup.
	 */
	public NewsSingleItemAdapter(Context context, BaseFragment fragment){
		this.mContext = context;
		this.fragment = fragment;
		newsGroups = new ArrayList<NewsGroup>();
		this.inflater = LayoutInflater.from(context);
		// Starting value only; onBindViewHolder replaces it with the app-wide flag.
		isOnlyWifi = SettingManager.getWifiDownloadImage(mContext);
	}

	/**
	 * Leaves fragment null, so convertData skips NewsGroupUtils.addNewsGroup. Style 2 rows then
	 * show as focus images.
	 */
	public NewsSingleItemAdapter(Context context){
		this.mContext = context;
		newsGroups = new ArrayList<NewsGroup>();
		this.inflater = LayoutInflater.from(context);
		isOnlyWifi = SettingManager.getWifiDownloadImage(mContext);
	}

	/**
	 * Returns the live row list, so changes the caller makes to it alter what getItemCount and
	 * onBindViewHolder see.
	 */
	public ArrayList<NewsGroup> getNewsGroups() {
		return newsGroups;
	}

	/**
	 * Replaces all rows with the converted input. The caller's own list is what
	 * ADManager.deleNewsGroupsInvalidAd receives. No notify method is called here, so refreshing
	 * the RecyclerView is left to the caller.
	 */
	public void setNewsGroups(ArrayList<NewsGroup> newsGroups) {
		this.newsGroups = convertData(newsGroups);
	}

	/**
	 * Appends raw groups and then reconverts the whole list, not just the new part. Rows split by
	 * an earlier pass hold one item each, so splitting them again yields one copy apiece. Example:
	 * three one-item rows plus a new style "1" group with two items gives five rows before
	 * NewsGroupUtils runs. Nothing happens while newsGroups is null.
	 */
	public void addMoreData(ArrayList<NewsGroup> addNewsGroups) {
		if (newsGroups != null) {
			newsGroups.addAll(addNewsGroups);
			newsGroups = convertData(newsGroups);
		}
	}

	/**
	 * Flattens groups into rows. Null groups are skipped, and styles "2" to "5" pass through as
	 * the same objects. Other groups whose group_data CheckUtils.isEmptyList flags are dropped,
	 * and the rest become one new NewsGroup per GroupData carrying the group's header fields.
	 * Example: a style "1" group with items A, B and C yields three rows, each with the group's
	 * code, head, tail and style and a one-item list.
	 */
	private ArrayList<NewsGroup> convertData(ArrayList<NewsGroup> newsGroups) {

		long start = System.currentTimeMillis();

		// Runs on the incoming list before flattening, so advert filtering sees the original
		// groups rather than split rows.
		ADManager.getInstance().deleNewsGroupsInvalidAd(newsGroups);

		ArrayList<NewsGroup> tempGroups = new ArrayList<NewsGroup>();
		for (NewsGroup newsGroup : newsGroups) {
			if (newsGroup != null) {
				// The four whole-group styles keep their full item lists and the same object, so
				// getItemViewType types them by style alone and never reads their items.
				if (GROUP_STYLE2.equals(newsGroup.getGroup_style())) {
					//多加一层，避免出现数据有误的情况
					tempGroups.add(newsGroup);
				} else if (GROUP_STYLE5.equals(newsGroup.getGroup_style())) {//相关列表
					//多加一层，避免出现数据有误的情况
					tempGroups.add(newsGroup);
				} else if (GROUP_STYLE3.equals(newsGroup.getGroup_style())) {//只有三个推荐图文
					//多加一层，避免出现数据有误的情况
					tempGroups.add(newsGroup);
				} else if (GROUP_STYLE4.equals(newsGroup.getGroup_style())) {//单个新闻
					//多加一层，避免出现数据有误的情况
					tempGroups.add(newsGroup);
				} else {
					//多加一层，避免出现数据有误的情况
					if (CheckUtils.isEmptyList(newsGroup.getGroup_data())){
						// A split-style group without items produces no row at all. This is why
						// every split row holds at least one item.
						continue;
					}
					// Each item becomes its own row, in the same order as in the source group.
					for (GroupData groupData : newsGroup.getGroup_data()) {
						NewsGroup temp = new NewsGroup();
						temp.setGroup_card_code(newsGroup.getGroup_card_code());
						temp.setGroup_code(newsGroup.getGroup_code());
						temp.setGroup_data(newsGroup.getGroup_data());
						temp.setGroup_data_type(newsGroup.getGroup_data_type());
						temp.setGroup_head(newsGroup.getGroup_head());
						temp.setGroup_style(newsGroup.getGroup_style());
						temp.setTopicid(newsGroup.getTopicid());
						temp.setAreaid(newsGroup.getAreaid());
						temp.setHas_more_data(newsGroup.isHas_more_data());
						temp.setGroup_tail(newsGroup.getGroup_tail());
						// Replaces the full list copied into temp just above with a fresh
						// one-element list. Split rows therefore never share a data list with each
						// other or with the source group. getItemViewType and getMaxId rely on
						// this single item.
						ArrayList<GroupData> tempDatas = new ArrayList<>();
						tempDatas.add(groupData);
						temp.setGroup_data(tempDatas);
						tempGroups.add(temp);
					}
				}
			}
		}

		// Without a fragment, the flattened list is returned as is.
		ArrayList<NewsGroup> addGroups = tempGroups;

		if (fragment!=null){
			// The utility's result, not tempGroups, becomes the adapter's row list.
			addGroups = NewsGroupUtils.addNewsGroup(tempGroups,fragment);
		}
		return addGroups;
	}

	/**
	 * Builds a holder for a code from getItemViewType. Several codes share one holder: the plain
	 * news holder serves normal_1, normal_2, video_1, audio_1, advert_1, advert_2, focus video,
	 * topic_1, ask_2 and style "4". The image layouts all use BaseTypeImgsViewHolder, each through
	 * a different factory method.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		// With no rows, no holder is built and null is returned, whatever viewType is.
		if (CheckUtils.isEmptyList(newsGroups))
			return null;

		switch (viewType){
			case INT_TYPE_NORMAL_1:
			case INT_TYPE_NORMAL_2:
			case INT_TYPE_VIDEO_1:
			case INT_TYPE_AUDIO_1:
			case INT_TYPE_ADVERT_1:
			case INT_TYPE_ADVERT_2:
			case INT_TYPE_FOCUS_VIDEO:
			case INT_TYPE_TOPIC_1:
			{
				/**
				 * 大广告
				 */
				viewHolder = BaseTypeNewsViewHolder.newInstance(mContext);
				break;
			}
			case INT_TYPE_VIDEO_2:
			case INT_TYPE_VIDEO_4:
			case INT_TYPE_LIVE_2:
			case INT_TYPE_INTERVIEW_2:

			{
				/**
				 * 第二种视频 + 第四种视频
				 */
				viewHolder = BaseTypeVideo4ViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_AUDIO_2:
			{
				/**
				 * 第二种音频  播单种音频
				 */
				viewHolder = BaseTypeAudio3ViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_INTERVIEW_1:
			case INT_TYPE_LIVE_1:
			{
				/**
				 * 第一种直播  第一种访谈
				 */
				viewHolder = BaseTypeLiveAndInterViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_FLASHES_1:
			{
				/*
				* 快报
				* */
				viewHolder = BaseTypeFlashesViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_TOPIC_2:
			{
				/**
				 * 专题 title
				 */
				viewHolder = BaseTypeSubjectViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_GOVERNMENT_1:
			{
				/*政务
				* */
				viewHolder = BaseTypeGovViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_FOCUS_IMG:{
				/**
				 * 图标 订阅
				 */
				viewHolder = BaseTypeFocusImgViewHolder.newInstance(mContext);
				break;
			}

			case INT_TYPE_FOCUS_LOCAL:{
				/**
				 * 本地地区切换
				 */
				viewHolder = BaseTypeFocusLocalViewHolder.newInstance(mContext);
				break;
			}
			case INT_TYPE_TOPIC_TITLE:{
				/**
				 * 专题  json标题
				 */
				viewHolder = BaseTypeTopicTitleViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_AUDIO_TITLE1:{
				/**
				 * 音频 title 类型  1
				 */
				viewHolder = BaseTypeAudioTitle1ViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_AUDIO_TITLE2:{
				/**
				 * 音频  title 类型  2
				 */
				viewHolder = BaseTypeAudioTitle2ViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_FOCUS_AUDIO : {
				/**
				 * 音频 新闻 类型
				 */
				viewHolder = BaseAudioFocusEmptyViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_IMG1:{
				/**
				 * 图片 nei浏览图片 试音
				 */
				viewHolder = BaseTypeImg1ViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_IMG2:{
				/**
				 * 图片 纯浏览图片 试音
				 */
				viewHolder = BaseTypeImgsViewHolder.getPicOneInstance(mContext);
				break;
			}

			case INT_TYPE_IMG3:{
				/**
				 * 图片 纯浏览图片 没字号
				 */
				viewHolder = BaseTypeImgsViewHolder.getPicTwoInstance(mContext);
				break;
			}

			case INT_TYPE_IMG4:{
				/**
				 * 没图片 只有标题和时间
				 */
				viewHolder = BaseTypeImgsViewHolder.getPicThreeInstance(mContext);
				break;
			}

			case INT_TYPE_IMG5:{
				/**
				 * 图片 单图片 适屏大小
				 */
				viewHolder = BaseTypeImgsViewHolder.getPicFourInstance(mContext);
				break;
			}

			case INT_TYPE_IMG6:{
				/**
				 * 图片 多图片 适屏大小
				 */
				viewHolder = BaseTypeImgsViewHolder.getPicFiveInstance(mContext);
				break;
			}
			case INT_TYPE_IMG7:{
				/**
				 * 图片 个人推荐 单个图片类型
				 */
				viewHolder = BaseTypeImgsViewHolder.getPicSixInstance(mContext);
				break;
			}
			case INT_TYPE_HELP_1:
			 {
				 /** 同城活动 1 */
				 viewHolder = BaseTypeHelp1ViewHolder.getInstance(mContext);
				 break;
			 }
			case INT_TYPE_HELP_2:
			{
				/** 同城活动 2 */
				viewHolder = BaseTypeHelp2ViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_HELP_3:
			{
				/** 同城活动 3 */
				viewHolder = BaseTypeHelp3ViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_GROUP_3:{
				/** 音频 类型  3 */
				viewHolder = AudioSubjectViewHolder.newInstance(mContext);
				break;
			}

			case INT_TYPE_ASK_2:
			case INT_TYPE_GROUP_4: {
				/** 普通 类型  4 */
				viewHolder = BaseTypeNewsViewHolder.newInstance(mContext);
				break;
			}

			case INT_TYPE_GROUP_5:{
				/** 相关列表  */
				viewHolder = BaseTypeTopicAboutByGdvViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_ADVERT_4:
			{
				/**
				 * 轮播广告
				 */
				viewHolder = BaseTypeAdvert4ViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_ADVERT_3:
			{
				/**
				 * 轮播广告
				 */
				viewHolder = BaseTypeAdvert3ViewHolder.newInstance(mContext);
				break;
			}

			case INT_TYPE_ASK_1:
			{
				/**
				 * 问政 列表类型
				 */
				viewHolder = BaseTypeAsk1ViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_ASK_3:
			{
				/**
				 * 问政直播 列表类型
				 */
				viewHolder = BaseTypeAsk3ViewHolder.getInstance(mContext);
				break;
			}

			case INT_TYPE_TOPIC_FOCUS:
			{
				/**
				 * 焦点图广告
				 */
				viewHolder = BaseTypeTopicFocusViewHolder.newInstance(mContext);
				break;
			}
			case INT_TYPE_TOPIC_BUTTON:
			{
				/**
				 * 焦点图广告
				 */
				viewHolder = BaseTypeTopicButtonViewHolder.newInstance(mContext);
				break;
			}

			case INT_TYPE_CARD_1:
			{
				/**
				 * 订阅列表类型
				 */
				viewHolder = BaseTypeCardViewHolder.getInstance(mContext);
				break;
			}
			case INT_TYPE_OLYMPIC_1:
			{
				/**
				 * 聚视频
				 */
				viewHolder = BaseOlympicViewHolder.newInstance(mContext);
				break;
			}
			case INT_TYPE_OLYMPIC_2:
			{
				/**
				 * 聚图片
				 */
				viewHolder = BaseOlympic2ViewHolder.newInstance(mContext);
				break;
			}
			// Codes with no case land here. Examples are INT_TYPE_VIDEO_3 = 4, INT_TYPE_FOCUS_ASK
			// = 29, INT_TYPE_TOPIC_WEB = 31 and the audio_3 to audio_5 and audio_10 codes, and
			// each gets the plain news holder.
			default:
				viewHolder = BaseTypeNewsViewHolder.newInstance(mContext);
		}
		return viewHolder;
	}

	/**
	 * Binds a row by testing the holder's class in order, then calling that class's own
	 * onBindViewHolder with the row at this position, the context and whatever else that class
	 * needs. Every holder class that onCreateViewHolder builds has a branch here, except
	 * BaseTypeNewsViewHolder, which reaches the final else. A new holder type needs both a case
	 * there and a branch here; otherwise it is cast to BaseTypeNewsViewHolder in the else branch,
	 * and that cast throws unless the holder is one.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Re-read on every bind, so a changed app-wide setting reaches each row as it rebinds.
		isOnlyWifi = App.isOnlyWifiForList;
		/**
		 * 焦点图新闻类型
		 */
		if (viewHolder instanceof BaseTypeFocusImgViewHolder){
			BaseTypeFocusImgViewHolder baseTypeFocusImgViewHolder = (BaseTypeFocusImgViewHolder) viewHolder;
			// The fragment is cast to BaseRecyclerFragment, so a fragment given to the constructor
			// must be one whenever this holder is used. With the one-argument constructor, the
			// fragment is null and the cast passes null through.
			baseTypeFocusImgViewHolder.onBindViewHolder(newsGroups.get(position), mContext, (BaseRecyclerFragment) fragment);
		} /**
		 * INT_TYPE_TOPIC_2
		 */
		else if(viewHolder instanceof BaseTypeSubjectViewHolder) {
			BaseTypeSubjectViewHolder baseTypeSubjectViewHolder = (BaseTypeSubjectViewHolder) viewHolder;
			baseTypeSubjectViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if(viewHolder instanceof BaseTypeCardViewHolder) {
			BaseTypeCardViewHolder baseTypeCardViewHolder = (BaseTypeCardViewHolder) viewHolder;
			baseTypeCardViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}
		/**
		 * INT_TYPE_ADVERT_4
		 */
		else if(viewHolder instanceof BaseTypeAdvert4ViewHolder) {
			MLog.s("doAnimpppp=11190000");
			// Stores this row's index in the shared static field before binding. With several
			// advert_4 rows, the field holds whichever row bound last.
			advert4_position = position;
			BaseTypeAdvert4ViewHolder baseTypeAdvert4ViewHolder = (BaseTypeAdvert4ViewHolder) viewHolder;
			baseTypeAdvert4ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}
		/**
		 * 订阅  》政务  视频（新华视点） 和 音频（证券信息） 的adapter 有视频和音频两种。视频 是 系统视频，音频是 内嵌的乐frame 方式
		 */
		else if (viewHolder instanceof BaseTypeFocusLocalViewHolder){
			BaseTypeFocusLocalViewHolder baseTypeFocusLocalViewHolder = (BaseTypeFocusLocalViewHolder) viewHolder;
			baseTypeFocusLocalViewHolder.onBindViewHolder(newsGroups.get(position), mContext, fragment);
		}  /**
		 * 订阅 政务 活动 类型
		 */
		else if (viewHolder instanceof BaseTypeGovViewHolder){
			BaseTypeGovViewHolder baseTypeGovViewHolder = (BaseTypeGovViewHolder)viewHolder;
			// This holder, the flashes, help and Img1 holders, and the video holder are the
			// branches that receive the wifi flag.
			baseTypeGovViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext);
		}
		/**
		 * 图文 快报 类型
		 */
		else if (viewHolder instanceof BaseTypeFlashesViewHolder){
			BaseTypeFlashesViewHolder baseTypeFlashesViewHolder = (BaseTypeFlashesViewHolder)viewHolder;
			baseTypeFlashesViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext);
		} else if (viewHolder instanceof BaseTypeGroup3ViewHolder){
			/**
			 * 图文 类型 group 3. 暂时没有 这个类型
			 */

		} else if (viewHolder instanceof AudioSubjectViewHolder){
			/**
			 * 音频   音频专题的 横向滑动控件 type = type_column
			 */
			AudioSubjectViewHolder audioSubjectViewHolder = (AudioSubjectViewHolder) viewHolder;
			// Receives the entire row list, and the position is not passed.
			audioSubjectViewHolder.onBindViewHolder(newsGroups, mContext);

		} else if (viewHolder instanceof BaseTypeLiveAndInterViewHolder){
			/**
			 * 直播 访谈 类型
			 */
			BaseTypeLiveAndInterViewHolder baseTypeLiveAndInterViewHolder = (BaseTypeLiveAndInterViewHolder)viewHolder;
			baseTypeLiveAndInterViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}
		else if (viewHolder instanceof BaseTypeVideo4ViewHolder){
			MLog.s("--------------  BaseTypeVideo4ViewHolder p = " + position);
			/**
			 * 视频 类型
			 */
			BaseTypeVideo4ViewHolder baseTypeVideo4ViewHolder = (BaseTypeVideo4ViewHolder)viewHolder;
			// Unlike the other branches, this bind also receives the row position and
			// floatingViewHelper.
			baseTypeVideo4ViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext, true, position, floatingViewHelper);
		}else if (viewHolder instanceof BaseTypeTopicTitleViewHolder){ /** 专题 文字title 类型 */
			BaseTypeTopicTitleViewHolder baseTypeTopicTitleViewHolder = (BaseTypeTopicTitleViewHolder)viewHolder;
			baseTypeTopicTitleViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if (viewHolder instanceof BaseAudioFocusEmptyViewHolder) { /** 音频没图片新闻 */
			BaseAudioFocusEmptyViewHolder baseAudioFocusEmptyViewHolder = (BaseAudioFocusEmptyViewHolder)viewHolder;
			baseAudioFocusEmptyViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if (viewHolder instanceof BaseTypeAudioTitle1ViewHolder) {/** 音频头信息 */
			BaseTypeAudioTitle1ViewHolder baseTypeAudioTitle1ViewHolder = (BaseTypeAudioTitle1ViewHolder)viewHolder;
			baseTypeAudioTitle1ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if (viewHolder instanceof BaseTypeAudioTitle2ViewHolder) {/** 音频头信息 */
			BaseTypeAudioTitle2ViewHolder baseTypeAudioTitle2ViewHolder = (BaseTypeAudioTitle2ViewHolder)viewHolder;
			baseTypeAudioTitle2ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if( viewHolder instanceof BaseTypeTopicAboutByGdvViewHolder){
			BaseTypeTopicAboutByGdvViewHolder baseTypeTopicAboutByGdvViewHolder = (BaseTypeTopicAboutByGdvViewHolder)viewHolder;
			baseTypeTopicAboutByGdvViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if (viewHolder instanceof BaseTypeHelp1ViewHolder){ /** 同城活动 1 */
			BaseTypeHelp1ViewHolder baseTypeHelp1ViewHolder = (BaseTypeHelp1ViewHolder)viewHolder;
			baseTypeHelp1ViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext);
		}else if (viewHolder instanceof BaseTypeHelp2ViewHolder){ /** 同城活动 2 */
			BaseTypeHelp2ViewHolder baseTypeHelp2ViewHolder = (BaseTypeHelp2ViewHolder)viewHolder;
			baseTypeHelp2ViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext);
		}else if (viewHolder instanceof BaseTypeHelp3ViewHolder){ /** 同城活动 3 */
			BaseTypeHelp3ViewHolder baseTypeHelp3ViewHolder = (BaseTypeHelp3ViewHolder)viewHolder;
			baseTypeHelp3ViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext);
		} else if (viewHolder instanceof BaseTypeAudio3ViewHolder) { /** 音频 播单 */
			BaseTypeAudio3ViewHolder baseTypeAudio3ViewHolder = (BaseTypeAudio3ViewHolder) viewHolder;
			baseTypeAudio3ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}  else if (viewHolder instanceof BaseTypeImg1ViewHolder) { /** 图片 即有视频又有图片 */
			BaseTypeImg1ViewHolder baseTypeImg1ViewHolder = (BaseTypeImg1ViewHolder) viewHolder;
			baseTypeImg1ViewHolder.onBindViewHolder(newsGroups.get(position), isOnlyWifi, mContext);
		} else if (viewHolder instanceof BaseTypeImgsViewHolder) { /** 图片 单图片 多图片 */
			BaseTypeImgsViewHolder baseTypeImgsViewHolder = (BaseTypeImgsViewHolder) viewHolder;
			baseTypeImgsViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if (viewHolder instanceof BaseTypeAdvert3ViewHolder) { /** 广告滚动 */
			BaseTypeAdvert3ViewHolder baseTypeAdvert3ViewHolder = (BaseTypeAdvert3ViewHolder) viewHolder;
			baseTypeAdvert3ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if (viewHolder instanceof BaseTypeAsk1ViewHolder){ /** 问政 列表 ask_1 */
			BaseTypeAsk1ViewHolder baseTypeAsk1ViewHolder = (BaseTypeAsk1ViewHolder)viewHolder;
			baseTypeAsk1ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}  else if (viewHolder instanceof BaseTypeAsk3ViewHolder){ /** 问政 直播 类型 ask_3 */
			BaseTypeAsk3ViewHolder baseTypeAsk3ViewHolder = (BaseTypeAsk3ViewHolder)viewHolder;
			baseTypeAsk3ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if(viewHolder instanceof BaseTypeTopicFocusViewHolder) /** 专题 焦点图 type_topic_focus */
		{
			BaseTypeTopicFocusViewHolder baseTypeTopicFocusViewHolder = (BaseTypeTopicFocusViewHolder) viewHolder;
			baseTypeTopicFocusViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if(viewHolder instanceof BaseTypeTopicButtonViewHolder) /** 专题栏目按钮 type_topic_button */
		{
			BaseTypeTopicButtonViewHolder baseTypeTopicButtonViewHolder = (BaseTypeTopicButtonViewHolder) viewHolder;
			baseTypeTopicButtonViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		} else if(viewHolder instanceof BaseOlympicViewHolder) /** 聚视频 和聚图片 */
		{
			BaseOlympicViewHolder baseOlympicViewHolder = (BaseOlympicViewHolder) viewHolder;
			baseOlympicViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}  else if(viewHolder instanceof BaseOlympic2ViewHolder) /** 聚视频 和聚图片 */
		{
			BaseOlympic2ViewHolder baseOlympic2ViewHolder = (BaseOlympic2ViewHolder) viewHolder;
			baseOlympic2ViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}else {
			/**
			 * 默认 新闻 holder
			 */
			BaseTypeNewsViewHolder baseTypeNewsViewHolder = (BaseTypeNewsViewHolder)viewHolder;
			// Reached by the plain news holder, which onCreateViewHolder also uses for every
			// unmatched code.
			baseTypeNewsViewHolder.onBindViewHolder(newsGroups.get(position), mContext);
		}
	}

	public Object getItem(int i) {
		// An index outside 0 to getItemCount()-1 throws from ArrayList.get.
		return newsGroups.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so a row's id changes whenever rows are inserted or removed
		// before it.
		return i;
	}

	@Override
	public int getItemCount(){
		// Returns 0 only for a null list; both constructors start with an empty one, which also
		// gives 0.
		return newsGroups == null ? 0:newsGroups.size();
	}


	/**
	 * Derives the code from the row: styles "2" to "5" get fixed codes, and any other style reads
	 * the view_type of its first GroupData. Example: a style "1" row whose item has view_type
	 * "img_5" returns INT_TYPE_IMG5 = 40, which onCreateViewHolder maps to getPicFourInstance.
	 * With "paper_1", no branch matches and the row stays INT_TYPE_NORMAL_2 = 1.
	 */
	@Override
	public int getItemViewType(int position) {
		// Every branch below assigns type, so this starting value is never returned.
		int type = INT_TYPE_NORMAL_1;
		final NewsGroup newsgroup = newsGroups.get(position);
		String group_style = newsgroup.getGroup_style();
		// Style 2 rows take their type from the hosting fragment; without one they are focus
		// images. Category id "17" is checked before "8", and both before category type "local",
		// so the first match wins.
		if (GROUP_STYLE2.equals(group_style)) {
			if(fragment == null){
				type = INT_TYPE_FOCUS_IMG;
			} else if("17".equals(fragment.getCategoryid())){
				type = INT_TYPE_FOCUS_ASK;
			} else if("8".equals(fragment.getCategoryid())){
				type = INT_TYPE_FOCUS_VIDEO;
			} else if("local".equals(fragment.getCategorytype())){
				type = INT_TYPE_FOCUS_LOCAL;
			} else{
				type = INT_TYPE_FOCUS_IMG;
			}

		} else if(GROUP_STYLE3.equals(group_style)){
			/**
			 * 音频类型 3  播单
			 */
			type = INT_TYPE_GROUP_3;
		}else if (GROUP_STYLE4.equals(group_style)){
			type = INT_TYPE_GROUP_4;
		} else if (GROUP_STYLE5.equals(group_style)){
			type = INT_TYPE_GROUP_5;
		} else {
			// 未识别的 view_type 按普通类型二处理
			type = INT_TYPE_NORMAL_2;
			// Only the first item decides the type. convertData leaves split-style rows with
			// exactly one item, so get(0) finds it. A row with an empty list would make get(0)
			// throw.
			if (newsgroup.getGroup_data() != null) {

				GroupData group_data = newsgroup.getGroup_data().get(0);
				String view_type = group_data.getView_type();
				// When CheckUtils.isEmptyStr flags view_type, the row keeps INT_TYPE_NORMAL_2.
				if(!CheckUtils.isEmptyStr(view_type)) {

					// Exact, case-sensitive string comparison; the first matching branch wins.
					if (TYPE_NORMAL_1.equals(view_type)) {
						type = INT_TYPE_NORMAL_1;
					} else if (TYPE_NORMAL_2.equals(view_type)) {
						type = INT_TYPE_NORMAL_2;
					} else if (TYPE_AUDIO_1.equals(view_type)) {
						type = INT_TYPE_AUDIO_1;
					} else if (TYPE_AUDIO_2.equals(view_type)) {
						type = INT_TYPE_AUDIO_2;
					} else if (TYPE_AUDIO_3.equals(view_type)) {
						type = INT_TYPE_AUDIO_3;
					} else if (TYPE_AUDIO_4.equals(view_type)) {
						type = INT_TYPE_AUDIO_4;
					} else if (TYPE_AUDIO_5.equals(view_type)) {
						type = INT_TYPE_AUDIO_5;
					} else if (TYPE_AUDIO_10.equals(view_type)) {
						type = INT_TYPE_AUDIO_10;
					} else if (TYPE_VIDEO_1.equals(view_type)) {
						type = INT_TYPE_VIDEO_1;
					} else if (TYPE_VIDEO_2.equals(view_type)) {
						type = INT_TYPE_VIDEO_2;
					} else if (TYPE_VIDEO_3.equals(view_type)) {
						type = INT_TYPE_VIDEO_3;
					} else if (TYPE_VIDEO_4.equals(view_type)) {
						type = INT_TYPE_VIDEO_4;
					} else if (TYPE_TOPIC_1.equals(view_type)) {
						type = INT_TYPE_TOPIC_1;
					} else if (TYPE_TOPIC_2.equals(view_type)) {
						type = INT_TYPE_TOPIC_2;
					} else if(TYPE_CARD_1.equals(view_type))
					{
						type =INT_TYPE_CARD_1;
					}
					else if (TYPE_GOVERNMENT_1.equals(view_type)) {
						type = INT_TYPE_GOVERNMENT_1;
					} else if (TYPE_FLASHES_1.equals(view_type)) {
						type = INT_TYPE_FLASHES_1;
					} else if (TYPE_LIVE_1.equals(view_type)) {
						type = INT_TYPE_LIVE_1;
					} else if (TYPE_LIVE_2.equals(view_type)) {
						type = INT_TYPE_LIVE_2;
					} else if (TYPE_INTERVIEW_1.equals(view_type)) {
						type = INT_TYPE_INTERVIEW_1;
					} else if (TYPE_INTERVIEW_2.equals(view_type)) {
						type = INT_TYPE_INTERVIEW_2;
					}else if (TYPE_TOPIC_WEB.equals(view_type)) {
						type = INT_TYPE_TOPIC_WEB;
					} else if (TYPE_TOPIC_TITLE.equals(view_type)) {
						type = INT_TYPE_TOPIC_TITLE;
					} else if (TYPE_AUDIO_TITLE1.equals(view_type)) {
						type = INT_TYPE_AUDIO_TITLE1;
					} else if (TYPE_AUDIO_TITLE2.equals(view_type)) {
						type = INT_TYPE_AUDIO_TITLE2;
					} else if (TYPE_ASK_1.equals(view_type)) {
						type = INT_TYPE_ASK_1;
					} else if (TYPE_ASK_2.equals(view_type)) {
						type = INT_TYPE_ASK_2;
					} else if (TYPE_ASK_3.equals(view_type)) {
						type = INT_TYPE_ASK_3;
					} else if (TYPE_HELP_1.equals(view_type)) {
						type = INT_TYPE_HELP_1;
					} else if (TYPE_HELP_2.equals(view_type)) {
						type = INT_TYPE_HELP_2;
					}else if(TYPE_IMG_1.equals(view_type)){
						type = INT_TYPE_IMG1;
					}else if(TYPE_IMG_2.equals(view_type)){
						type = INT_TYPE_IMG2;
					}else if(TYPE_IMG_3.equals(view_type)){
						type = INT_TYPE_IMG3;
					}else if(TYPE_IMG_4.equals(view_type)){
						type = INT_TYPE_IMG4;
					}else if(TYPE_IMG_5.equals(view_type)) {
						type = INT_TYPE_IMG5;
					}
					else if(TYPE_IMG_6.equals(view_type)) {
						type = INT_TYPE_IMG6;
					} else if (TYPE_IMG_7.equals(view_type)) {
						type = INT_TYPE_IMG7;
					} else if (TYPE_HELP_3.equals(view_type)) {
						type = INT_TYPE_HELP_3;
					} else if (TYPE_ADVERT_1.equals(view_type)) {
						type = INT_TYPE_ADVERT_1;
					} else if (TYPE_ADVERT_2.equals(view_type)) {
						type = INT_TYPE_ADVERT_2;
					} else if(TYPE_ADVERT_3.equals(view_type)){
						type =INT_TYPE_ADVERT_3;
					} else if(TYPE_ADVERT_4.equals(view_type)){
						type = INT_TYPE_ADVERT_4;
					} else if (TYPE_TOPIC_BUTTON.equals(view_type)) {
						type = INT_TYPE_TOPIC_BUTTON;
					} else if (TYPE_TOPIC_FOCUS.equals(view_type)) {
						type = INT_TYPE_TOPIC_FOCUS;
					}else if (TYPE_OLYMPIC_1.equals(view_type)) {
						type = INT_TYPE_OLYMPIC_1;
					}else if (TYPE_OLYMPIC_2.equals(view_type)) {
						type = INT_TYPE_OLYMPIC_2;
					}
				}
			}
		}
		return type;
	}

	/**
	 * ListView-style count kept alongside the RecyclerView methods; RecyclerView.Adapter declares
	 * no such method, so nothing is overridden here. SINGLE_ITEM_TOTAL_NUMS = 62 is one more than
	 * the largest code, INT_TYPE_OLYMPIC_2 = 61, so codes 0 to 61 all fit below it. Adding a code
	 * of 62 or more means raising the constant.
	 */
	public int getViewTypeCount(){
		//记得修改这里
		return SINGLE_ITEM_TOTAL_NUMS;
	}

	/**
	 * Returns the id of the last item of the last row. Split rows hold one item, so for them this
	 * is that single item. Style "2" to "5" rows may hold several, and then the last one is used.
	 */
	public String getMaxId(){
		if(newsGroups != null && newsGroups.size() >0){
			NewsGroup lastNewsGroup = newsGroups.get(newsGroups.size()-1);
			if(lastNewsGroup != null && lastNewsGroup.getGroup_data() != null){
				List<GroupData> newsGroupDatas = lastNewsGroup.getGroup_data();
				if(newsGroupDatas != null && newsGroupDatas.size() >0){
					GroupData groupData = newsGroupDatas.get(newsGroupDatas.size() -1);
					if(groupData!= null){
						return groupData.getId();
					}
				}
			}
		}
		// Empty string when there are no rows, or when the last row, its item list or that list's
		// last item is null or missing.
		return "";
	}

	/**
	 * Only stores the helper. Rows already bound do not receive it until onBindViewHolder runs for
	 * them again.
	 */
	public void setFloatingViewHelper(FloatingViewHelper floatingViewHelper) {
		this.floatingViewHelper = floatingViewHelper;
	}
}
