/*
 * Binds the first GroupData of a NewsGroup into a video list row and wires the row's clicks for
 * comments, favourite, share, download and inline playback. onBindViewHolder drives everything. It
 * calls initStyle first so every bind reapplies the theme. Then setStatus restores the download
 * icon from MediaDownLoadManager, and the item type and live status decide which tag, time,
 * join-count and comment views show. Cover clicks go to VideoClickListener, which plays inside
 * FloatingViewHelper's stick view, either at once or after a mobile-network dialog. Other clicks
 * go through NewsListItemClickListener, with PreClickListener recording a count first.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.StringUtils;
import com.activity.pdframework.util.TimeUtils;
import com.activity.pdframework.util.ToastUtils;
import com.activity.video.FloatingViewHelper;
import com.activity.video.PDVideo;
import com.activity.video.PDVideoManager;
import com.activity.video.PDVideoStateChangeListener;
import com.activity.video.PDVideoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.ui.CommentsActivity;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.LocalDialog;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.DownloadManager;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsDBManager;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.utils.AnimUtils;
import com.torrato.www.utils.AudioManagerUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled, so each bind sets visibility and listeners for every branch instead of
 * relying on the layout's defaults; a branch that skips a view leaves whatever the previous item
 * set.
 */
public class BaseTypeVideo4ViewHolder extends RecyclerView.ViewHolder {
	private MyImageView myImg;
	private ProgressBar mProgressBar;
	private View time_lay;
	private TextView tvJoinCount;
	private LinearLayout layout;
	private View bgView;
	private ImageView videoPic;
	private TextView tvTitle,tvTime;
	private LinearLayout time_ly;
	private ImageView videoPlay,time_icon;
	private ImageView down,downloading;
	private RelativeLayout rLayout,down_lay;
	private ShareButton share;
	private CollectView collect;
	private View mLine;
	private TextView mComment_count;
	private ImageView iv_comment;
	private ViewGroup layout_comment;
	private ImageView iv_live_tag,iv_live_tag_dot;
	private RelativeLayout ll_join;
	private TextView tv_join;
	private TextView tv_tag;
	private TextView tv_join_p;
	/**
	 * Child views are looked up once here so each bind only reads fields instead of searching the
	 * view tree.
	 */
	public BaseTypeVideo4ViewHolder(View itemView) {
		super(itemView);
		bgView = (View) itemView.findViewById(R.id.video_4_view_bg);
		videoPic = (ImageView) itemView.findViewById(R.id.video_4_video_pic);
		videoPlay = (ImageView) itemView.findViewById(R.id.video_4_play);
		tvTitle = (TextView) itemView.findViewById(R.id.video_4_tv_title);
		tvTime = (TextView) itemView.findViewById(R.id.video_4_tv_time);
		time_ly = (LinearLayout) itemView.findViewById(R.id.time_ly);
		time_icon  = (ImageView) itemView.findViewById(R.id.time_icon);
		down = (ImageView) itemView.findViewById(R.id.video_4_img_down);
		share = (ShareButton) itemView.findViewById(R.id.video_4_img_collect);
		collect = (CollectView) itemView.findViewById(R.id.video_4_img_share);
		downloading = (ImageView) itemView.findViewById(R.id.video_4_img_downloading);
		rLayout = (RelativeLayout) itemView.findViewById(R.id.video_4_top);
		downloading = (ImageView) itemView.findViewById(R.id.video_4_img_downloading);
		down_lay = (RelativeLayout) itemView.findViewById(R.id.down_lay);
		mLine = (View) itemView.findViewById(R.id.video_4_line);
		mComment_count = (TextView) itemView.findViewById(R.id.tab_line);
		iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);
		layout_comment = (ViewGroup) itemView.findViewById(R.id.rl_comment);
		iv_live_tag = (ImageView) itemView.findViewById(R.id.video_4_video_live_tag);
		iv_live_tag_dot = (ImageView) itemView.findViewById(R.id.video_4_video_live_tag_dot);

		ll_join = (RelativeLayout) itemView.findViewById(R.id.ll_join);
		tv_join = (TextView) itemView.findViewById(R.id.tv_join);
		tv_join_p = (TextView) itemView.findViewById(R.id.tv_join_p);
		tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
	}

	/**
	 * Inflating with a null parent means layout_ attributes on the template's root are not turned
	 * into layout params.
	 */
	public static BaseTypeVideo4ViewHolder getInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.base_type_video_4_template, null);
		return new BaseTypeVideo4ViewHolder(view);
	}

	/**
	 * isShowDown switches the download area and background on or off. position is compared with
	 * the floating player's row so that player can be re-targeted after recycling.
	 */
	public void onBindViewHolder(NewsGroup newsGroup, boolean isOnlyWifi, Context context, boolean isShowDown, int position, FloatingViewHelper floatingViewHelper) {
		initStyle(itemView, context);
		if (isShowDown) {
			down_lay.setVisibility(View.VISIBLE);
			bgView.setVisibility(View.VISIBLE);
		} else {
			down_lay.setVisibility(View.GONE);
			bgView.setVisibility(View.GONE);
		}
		// The cover height comes from ImageUtils for this context and is written into rLayout's
		// params; the cast requires rLayout to sit inside a LinearLayout.
		int height = ImageUtils.getVideoImageHeight(context);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)rLayout.getLayoutParams();
		lParams.height = height;
		rLayout.setLayoutParams(lParams);
		// When this row shows the position the floating player is stuck to, its current cover
		// ImageView becomes the player's target, so the player follows whichever view now displays
		// that item.
		if(position == floatingViewHelper.getPositionInListView()){
			floatingViewHelper.setTargetView(videoPic);
		}
		// The join area starts visible; the type branches below hide it or fill it.
		ll_join.setVisibility(View.VISIBLE);
		// Only element 0 of the group is shown; a null or empty list leaves the row styled but
		// with no data or listeners bound.
		if (CheckUtils.isNoEmptyList(newsGroup.getGroup_data())) {
			final GroupData data = newsGroup.getGroup_data().get(0);
			if (data != null) {
				// data is final so this anonymous listener can capture it and open the comments
				// screen for this item.
				layout_comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						jumpToCommentsActivity(context,data);
					}

				});
				// news_link is overwritten on the shared GroupData before collect and share read
				// it, e.g. id 42 becomes "1|42".
				data.setNews_link("1"+"|"+data.getId());
				collect.setData(data);
				share.setData(data);
				if(StyleManager.getInstance().isNightMode()){
					videoPlay.setImageResource(R.drawable.live_top_frame);
				}else{
					videoPlay.setImageResource(R.drawable.live_title_bg);
				}
				// Only the "live" and "interview" types show the tag and a dot running the
				// fade_live animation; every other type hides both.
				if (data.getType().equals("live") || data.getType().equals("interview")) {
					iv_live_tag.setVisibility(View.VISIBLE);
					iv_live_tag_dot.setVisibility(View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(context,R.anim.fade_live);
					iv_live_tag_dot.startAnimation(animation);
				}else{
					iv_live_tag.setVisibility(View.GONE);
					iv_live_tag_dot.setVisibility(View.GONE);
				}

				// Both pre-click listeners log a statistics key: the VIDEO_ key when the download
				// area is shown, the HOME_ key otherwise.
				collect.setOnPreClickListener(new OnPreClickListener() {

					@Override
					public void onPreClick(View v) {
						if(isShowDown){
							StatisticUtils.setClickDb("VIDEO_FAVORITE_BTN",StatisticsConstants.getPublicParams());
						}else{
							StatisticUtils.setClickDb("HOME_FAVORITE_VIDEO_BTN",StatisticsConstants.getPublicParams());
						}
					}
				});
				share.setOnPreClickListener(new OnPreClickListener() {

					@Override
					public void onPreClick(View v) {
						if(isShowDown){
							StatisticUtils.setClickDb("VIDEO_SHARE_BTN",StatisticsConstants.getPublicParams());
						}else{
							StatisticUtils.setClickDb("HOME_SHARE_VIDEO_BTN",StatisticsConstants.getPublicParams());
						}
					}
				});
				tvTitle.setText(data.getShort_title());

				// The first image URL loads through loadBitmapOnlyWifi with the isOnlyWifi flag.
				// The placeholder drawable depends on night mode, and a separate placeholder pair
				// is used when the item has no images.
				if(CheckUtils.isNoEmptyList(data.getImage())){
					if(StyleManager.getInstance().isNightMode()){
						ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0),videoPic,isOnlyWifi,R.drawable.shadow);
					}else{
						ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0),videoPic,isOnlyWifi,R.drawable.setting_right_night);
					}
				}else{
					if (StyleManager.getInstance().isNightMode()) {
						ImageUtils.loadBitmapOnlyWifi("",videoPic,isOnlyWifi,R.drawable.searchbox_press_night);
					} else {
						ImageUtils.loadBitmapOnlyWifi("",videoPic,isOnlyWifi,R.drawable.searchbox_press);
					}
				}
				// The download listener captures the whole group, and setStatus reads the saved
				// state for the first video link so the icons match after recycling.
				setStatus(data.getVideo_link_1(),down,downloading);
				down.setOnClickListener(new DownloadClickListener(newsGroup,down,downloading,context));
			}
			// Video rows show the formatted comment count only when it is non-empty and not "0",
			// plus the duration. The join area goes INVISIBLE, so it keeps its space. The row
			// itself gets a null listener, so only the cover and buttons react.
			if(data.getType().equals("video")){
				String comment_count = StringUtils.formatCommentCount(data.getComment_count());
				layout_comment.setVisibility(View.VISIBLE);
				if(CheckUtils.isNoEmptyStr(comment_count) && !"0".equals(comment_count)){
					mComment_count.setText(comment_count);
				}
				time_ly.setVisibility(View.VISIBLE);
				time_icon.setVisibility(View.VISIBLE);
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText(data.getMedias_times());
				ll_join.setVisibility(View.INVISIBLE);

				videoPic.setOnClickListener(new VideoClickListener(context,videoPic,floatingViewHelper,data,position));
				itemView.setOnClickListener(null);
			}else if(data.getType().equals("live") || data.getType().equals("interview")){
				layout_comment.setVisibility(View.GONE);
				int status = data.getStatus_live();
				tv_tag.setVisibility(View.VISIBLE);
				data.getJoin_count();
				down_lay.setVisibility(View.GONE);
				switch (status) {
				case 1:
					tv_tag.setBackgroundResource(R.color.abc_primary_text_disable_only_material_light);
					tv_tag.setText("预告");
					ll_join.setVisibility(View.GONE);
					time_ly.setVisibility(View.VISIBLE);
					// start_date is parsed with Long.parseLong, so a non-empty value that is not a
					// number throws NumberFormatException; an empty value leaves the time text as
					// it was.
					if(!CheckUtils.isEmptyStr(data.getStart_date())){
						time_icon.setVisibility(View.GONE);
						tvTime.setText(TimeUtils.getFormatNumTimeForLive(Long.parseLong(data.getStart_date())) + " 开始");
					}
					break;
				case 2:
					tv_tag.setBackgroundResource(R.color.abc_primary_text_disable_only_material_dark);
					tv_tag.setText("直播中");
					time_ly.setVisibility(View.GONE);
					// The join area reuses the comment-count helper but is fed the likes count.
					AdapterUtils.showJoinCountSameCommentCount(data.getLikes_count(), ll_join, tv_join);
					break;
				case 3:
					tv_tag.setBackgroundResource(R.color.abc_color_highlight_material);
					LiveDataUtils.setEndText(data.getRe_play_status(), tv_tag, "已结束");
					time_ly.setVisibility(View.GONE);
					AdapterUtils.showJoinCountSameCommentCount(data.getLikes_count(), ll_join, tv_join);
					break;
				default:
					tv_tag.setVisibility(View.INVISIBLE);
				}

				// Only live (2) or ended (3) broadcasts play inline from the cover; a preview or
				// unknown status opens the item like a normal news click, and the whole row always
				// does.
				if(data.getStatus_live() == 2 || data.getStatus_live() == 3){
					videoPic.setOnClickListener(new VideoClickListener(context,videoPic,floatingViewHelper,data,position));
				} else{
					videoPic.setOnClickListener(new NewsListItemClickListener(context,data,new PreClickListener(context,data)));
				}
				itemView.setOnClickListener(new NewsListItemClickListener(context,data,new PreClickListener(context,data)));

			} else {
				// Types other than video, live and interview get no comment area, and both the
				// cover and the row open the item.
				layout_comment.setVisibility(View.GONE);
				videoPic.setOnClickListener(new NewsListItemClickListener(context,data,new PreClickListener(context,data)));
				itemView.setOnClickListener(new NewsListItemClickListener(context,data,new PreClickListener(context,data)));
			}
		}
	}

	/**
	 * Colours and icons are reapplied on every bind because a recycled row may carry the other
	 * mode's styling. The icon and colour lookups sit in a try block so a failed lookup is logged
	 * and the background and share styling still run.
	 */
	private void initStyle(View convertView , Context context){
		StyleManager.getInstance().setItemTitleTextColor(tvTitle);
		StyleManager.getInstance().setItemDateTextColor(tvTime);
		StyleManager.getInstance().setBackgound(convertView);
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setItemDateTextColor(tv_join);
		StyleManager.getInstance().setItemDateTextColor(tv_join_p);
		collect.setBackground();

		try{
			if(StyleManager.getInstance().isNightMode()){
				time_icon.setImageResource(com.torrato.www.R.drawable.video_list_clock_night);
				iv_comment.setImageResource(R.drawable.ask_help_1);
				mComment_count.setTextColor(context.getResources().getColor(R.color.collect_btn_delete_text_color));
			}else{
				time_icon.setImageResource(com.torrato.www.R.drawable.video_list_clock);
				iv_comment.setImageResource(R.drawable.ask_bottom_down_more_night);
				mComment_count.setTextColor(context.getResources().getColor(R.color.abc_search_url_text));
			}
		}catch(Exception e){
			MLog.printStackTrace(e);
		}

		if(StyleManager.getInstance().isNightMode()){
			bgView.setBackgroundResource(com.torrato.www.R.drawable.list_news_normal_bg_night);
		}else{
			bgView.setBackgroundResource(com.torrato.www.R.drawable.list_news_normal_bg);
		}

		share.setStyle();
	}

	/**
	 * Static so it needs no holder instance. Any status other than 0, 1 or 2 leaves both icons
	 * exactly as they were.
	 */
	public static void setStatus(String url,ImageView down,ImageView downloading){
		int status = MediaDownLoadManager.getInStance(20).getStatus(url,"video");
		// download status 0/1/2 maps to animation state -1/0/1
		switch (status) {
		case 0:
			AnimUtils.downLoadAnim(down,downloading,-1);
			break;
		case 1:
			AnimUtils.downLoadAnim(down,downloading,0);
			break;
		case 2:
			AnimUtils.downLoadAnim(down,downloading,1);
			break;
		default:
			break;
		}
	}

	/**
	 * The comment count defaults to "0" when empty so the comments screen always gets a value.
	 * context is cast to Activity for the transition, so a non-Activity context throws
	 * ClassCastException after the activity is already started.
	 */
	private static void jumpToCommentsActivity(Context context, GroupData item) {
		Intent intent = new Intent(context, CommentsActivity.class);
		intent.putExtra("news_id", item.getId());
		intent.putExtra("news_title", item.getShort_title());
		intent.putExtra("news_time", item.getNews_timestamp());
		intent.putExtra("tagid", item.getCategory_id());
		intent.putExtra("news_type",item.getType());
		if (TextUtils.isEmpty(item.getComment_count())) {
			intent.putExtra("comment_count", "0");
		} else {
			intent.putExtra("comment_count", item.getComment_count());
		}
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
	}


	/**
	 * Keeps the group and both icon views so the download callbacks can animate them. With no
	 * network it only shows a toast. On a mobile connection it asks first through a LocalDialog,
	 * and otherwise it downloads straight away.
	 */
	static class DownloadClickListener implements View.OnClickListener {
		private NewsGroup newsGroup;
		private ImageView down,downloading;
		private Context context;
		public DownloadClickListener(NewsGroup newsGroup,ImageView down,ImageView downloading,Context context) {
			this.newsGroup = newsGroup;
			this.down = down;
			this.downloading = downloading;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			StatisticUtils.setClickDb("VIDEO_DOWNLOAD_BTN",StatisticsConstants.getPublicParams());
			if(!CommonUtils.isNetworkConnected(App.getInstance())){
				ToastUtils.showNoWeb(App.getInstance());
			}else{
				final LocalDialog dialog = new LocalDialog(context,R.style.dm_alert_dialog);
				Button left_btn = dialog.getLeft_btn();
				Button right_btn = dialog.getRight_btn();
				dialog.getTitle().setText("当前非WIFI网络,是否继续下载");
				left_btn.setText("继续");
				right_btn.setText("取消");
				left_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						// Start, success and fail map to icon states 0, 1 and -1, the same states
						// setStatus shows for statuses 1, 2 and 0, so a later rebind draws the
						// same icon.
						MediaDownLoadManager.getInStance(20).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {

							@Override
							public void onSuccess(String object1,String object2) {
								AnimUtils.downLoadAnim(down,downloading,1);
							}

							@Override
							public void onStart() {
								AnimUtils.downLoadAnim(down,downloading,0);
							}

							@Override
							public void onFail() {
								AnimUtils.downLoadAnim(down,downloading,-1);
							}
						});
						dialog.dismiss();
					}
				});

				right_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						dialog.dismiss();
					}
				});
				// Only a mobile connection needs confirmation; any other connected network
				// downloads directly.
				if(CommonUtils.isMobileNetworkConnected(App.getInstance())){
					if(!dialog.isShowing()){
						dialog.show();
					}
				}else{
					MediaDownLoadManager.getInStance(20).downLoad(newsGroup, new DownloadManager.IDownloadFinishListener() {

						@Override
						public void onSuccess(String object1,String object2) {
							AnimUtils.downLoadAnim(down,downloading,1);

						}

						@Override
						public void onStart() {
							AnimUtils.downLoadAnim(down,downloading,0);

						}

						@Override
						public void onFail() {
							// Unlike the confirmed path, this direct path also shows the
							// no-network toast when the download fails.
							ToastUtils.showNoWeb(App.getInstance());
							AnimUtils.downLoadAnim(down,downloading,-1);
						}
					});
				}
			}
		}
	}

	/**
	 * Plays a video or live stream in the list from the cover click; the context, target view,
	 * helper, data and row position are fixed at bind time.
	 */
	private static class VideoClickListener implements View.OnClickListener{
		private Context context;
		private View targetView;
		private MyImageView iv_video_cover = null;
		private FloatingViewHelper floatingViewHelper;
		private int position;
		private View videoCoverView;
		private GroupData groupData;

		public VideoClickListener(Context context,View targetView, FloatingViewHelper floatingViewHelper, GroupData groupData,int position){
			this.context = context;
			this.targetView = targetView;
			this.floatingViewHelper = floatingViewHelper;
			this.position = position;
			this.groupData = groupData;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			videoCoverView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_love_footer_night, null);
			iv_video_cover = (MyImageView)videoCoverView.findViewById(R.id.listen_control);
			// getMediaPath resolves the first video link for the "video" kind, and the result
			// becomes the player URL.
			String url = MediaDownLoadManager.getInStance(20).getMediaPath(groupData.getVideo_link_1(),"video");

			// Playback starts only when nothing is loaded or the loaded video has a different id,
			// so tapping the cover of the video already loaded does nothing.
			if(PDVideoManager.getInstance().getPdVideo() == null || !groupData.getId().equals(PDVideoManager.getInstance().getPdVideo().getId())) {
				final PDVideo pdVideo = new PDVideo();
				pdVideo.setId(groupData.getId());
				pdVideo.setUrl(url);
				// A downloaded video plays from position 0L at once with no network check and
				// sticks the player to this row's cover. Streaming needs a connection: none shows
				// a toast, mobile asks first, and anything else plays directly.
				if(MediaDownLoadManager.getInStance(20).isDownLoad(groupData.getVideo_link_1(),"video")){
					PDVideoStateChangeListener pdVideoStateChangeListener = new PDVideoStateChangeListener() {
						@Override
						public void onComplete() {
							PDVideoManager.getInstance().stop();
							PDVideoManager.getInstance().detach();
						}

						@Override
						public void onStop() {
							AudioManagerUtils.getInstance().preformFinish("video_prepare");
						}

						@Override
						public void onError(int errorType, int arg1) {
							// Only errorType 1 stops, detaches and shows a toast; every other
							// error type is ignored.
							if(errorType == 1){
								PDVideoManager.getInstance().stop();
								PDVideoManager.getInstance().detach();
								ToastUtils.show(App.getContext(), "让我再飞一会儿，请稍后再试");
							}
						}

						@Override
						public void onRestart() {
						}

						@Override
						public void onPlay() {
						}

						@Override
						public void onResume() {
						}

						@Override
						public void onPause() {
						}
					};

					PDVideoView pdVideoView = PDVideoManager.getInstance().play((Activity)context, (ViewGroup)floatingViewHelper.getStickView(), pdVideo, 0L, pdVideoStateChangeListener);
					pdVideoView.setFloatingViewHelper(this.floatingViewHelper);

					floatingViewHelper.setOnReSizeListener(pdVideoView);
					floatingViewHelper.stickToListView(targetView,position);
				}else{
					if(!CommonUtils.isNetworkConnected(App.getInstance())){
						ToastUtils.showNoWeb(App.getInstance());
					} else if(CommonUtils.isMobileNetworkConnected(App.getInstance())){
						final LocalDialog dialog = new LocalDialog(context, R.style.dm_alert_dialog,"当前非WIFI网络,是否继续播放", "继续", "取消");
						dialog.getLeft_btn().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								NBSEventTrace.onClickEvent(arg0);
								playInList(context,groupData,pdVideo,floatingViewHelper,targetView,position);
								dialog.dismiss();
							}
						});

						dialog.getRight_btn().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								dialog.dismiss();
							}
						});

						dialog.show();
					}else{
						playInList(context,groupData,pdVideo,floatingViewHelper,targetView,position);
					}
				}
			}
		}

		/**
		 * Runs NetTask 31 with the id, an empty string and the type. On a non-null result it saves
		 * the counts to the database, reads this article's live status string, and gets the play
		 * choice from LiveDataUtils.playWitch. The cast requires the result list to be an
		 * ArrayList. A failure, no network or a null result never calls the callback.
		 */
		private void getLiveState(Context context, final String articleId, final String articleType,
								  final OnFetchLiveStateCallBack callBack){
			NetTask task = new NetTask(31,context,new NetCallBack() {

				@Override
				public void onSuccess(int tag, Object resultObject,Result result) {
					if(resultObject != null){
						DataCountsDBManager.getInstance().saveDataCountsToDB((List<DataCount>)resultObject);
						String state = DataCountsUtils.getInstance().getLiveStringStatus(articleId);
						int playWitch = LiveDataUtils.playWitch((ArrayList<DataCount>)resultObject);
						MLog.i("live state=" + state);
						if (callBack != null) {
							callBack.onFetch(state, playWitch);
						}
					}
				}

				@Override
				public void onNetworkUnavailable(int tag) {
				}

				@Override
				public void onFailure(int tag, Throwable throwable,Result result) {

				}
			});
			task.execute(articleId,"",articleType);
		}

		/**
		 * Delivers the live status string and the play choice that playLive branches on.
		 */
		private interface OnFetchLiveStateCallBack {
			public void onFetch(String liveState, int playWith);
		}

		private void playLive(final Context context, final GroupData groupData, final PDVideo pdVideo, final FloatingViewHelper floatingViewHelper, final View targetView, final int position){
			// attach the player without starting it, then start once the live state is known
			play(context,floatingViewHelper,pdVideo,targetView,position,false);
			getLiveState(context, groupData.getId(), groupData.getType(), new OnFetchLiveStateCallBack() {
				@Override
				public void onFetch(String liveState, int whatToPlay) {
					if (whatToPlay == 1 || (whatToPlay == 2 && CheckUtils.isEmptyStr(groupData.getVideo_link_1()))) {
						PDVideoManager.getInstance().stop();
						PDVideoManager.getInstance().detach();
						ToastUtils.show(App.getContext(),"让我再飞一会儿，请稍后再试");
					} else if (whatToPlay == 2) {
						pdVideo.setUrl(groupData.getVideo_link_1());
						play(context,floatingViewHelper,pdVideo,targetView,position,true);
					} else if (whatToPlay == 3 && !CheckUtils.isEmptyStr(groupData.getVideo_link_1())) {
						pdVideo.setUrl(groupData.getVideo_link_1());
						play(context,floatingViewHelper,pdVideo,targetView,position,true);
					} else {
						play(context,floatingViewHelper,pdVideo,targetView,position,true);
					}
				}
			});
		}

		/**
		 * The same type test as the bind splits live and interview items, which need a status
		 * fetch, from plain videos, which play at once.
		 */
		private void playInList(Context context, GroupData groupData, PDVideo pdVideo, FloatingViewHelper floatingViewHelper, View targetView, int position){
			if (groupData.getType().equals("interview") || groupData.getType().equals("live")) {
				playLive(context, groupData, pdVideo, floatingViewHelper, targetView, position);
			} else {
				playMp4(context, groupData, pdVideo, floatingViewHelper, targetView, position);
			}
		}

		private void playMp4(Context context, GroupData groupData, PDVideo pdVideo, FloatingViewHelper floatingViewHelper, View targetView, int position){
			play(context,floatingViewHelper,pdVideo,targetView,position,true);

		}

		/**
		 * b picks the start argument: 0L when true, -1L when false, which playLive uses to attach
		 * before the state is known. Each call builds a fresh listener, re-sticks the player to
		 * the target view and registers the "video_prepare" audio key that onStop later finishes.
		 */
		private PDVideoView play(Context context, FloatingViewHelper floatingViewHelper, PDVideo pdVideo, View targetView, int position, boolean b){
			PDVideoStateChangeListener pdVideoStateChangeListener = new PDVideoStateChangeListener() {
				@Override
				public void onComplete() {
					PDVideoManager.getInstance().stop();
					PDVideoManager.getInstance().detach();
				}

				@Override
				public void onStop() {
					AudioManagerUtils.getInstance().preformFinish("video_prepare");
				}

				@Override
				public void onError(int errorType, int arg1) {
					if(errorType == 1){
						PDVideoManager.getInstance().stop();
						PDVideoManager.getInstance().detach();
						ToastUtils.show(App.getContext(), "让我再飞一会儿，请稍后再试");
					}
				}

				@Override
				public void onRestart() {
				}

				@Override
				public void onPlay() {
				}

				@Override
				public void onResume() {
				}

				@Override
				public void onPause() {
				}
			};

			PDVideoView pdVideoView = null;
			if(b){
				pdVideoView = PDVideoManager.getInstance().play((Activity)context, (ViewGroup)floatingViewHelper.getStickView(), pdVideo, 0L, pdVideoStateChangeListener);
			}else{
				pdVideoView = PDVideoManager.getInstance().play((Activity)context, (ViewGroup)floatingViewHelper.getStickView(), pdVideo, -1L, pdVideoStateChangeListener);
			}
			pdVideoView.setFloatingViewHelper(floatingViewHelper);

			floatingViewHelper.setOnReSizeListener(pdVideoView);
			floatingViewHelper.stickToListView(targetView,position);
			AudioManagerUtils.getInstance().toBeAudio("video_prepare");
			return pdVideoView;
		}
	}

	/**
	 * Runs before the item opens. It adds 1 to the local like-type count for the item id and sends
	 * NetTask3 with tag 31, the id and the type.
	 */
	private static class PreClickListener implements OnPreClickListener {
		private Context context;
		private GroupData groupData;
		public PreClickListener(Context context,GroupData groupData){
			this.groupData = groupData;
			this.context = context;
		}
		@Override
		public void onPreClick(View v) {
			DataCountsUtils.getInstance().addCount(groupData.getId(), "", DataCount.TYPE_LIKE, 1);
			NetTask3 task = new NetTask3(context,31);
			task.execute(groupData.getId(), groupData.getType());
		}

	}
}
