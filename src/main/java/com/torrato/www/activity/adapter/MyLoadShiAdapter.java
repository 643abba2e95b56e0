package com.torrato.www.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.activity.video.FloatingViewHelper;
import com.activity.video.PDVideo;
import com.activity.video.PDVideoManager;
import com.activity.video.PDVideoStateChangeListener;
import com.activity.video.PDVideoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.MyLoadActivity;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频缓存
 */
@SuppressWarnings("unchecked")
public class MyLoadShiAdapter extends BaseRecycleAdapter<MyLoadShiAdapter.MyLoadShiViewHolder> {
	private Map<Integer, Boolean> mapList;
	private RecyclerView lv;
	/**
	 * Cast to MyLoadActivity in the constructor; its select-all checkbox, delete button and
	 * delete-count text are updated directly from the checkbox listener and from
	 * selectAll/unselectAll.
	 */
	private MyLoadActivity context;

	private List<NewsGroup> list;// 文章列表数据
	private HashMap<String, Object> map;
	/**
	 * Copied into each VideoClickListener when a row is bound, so it has to be set before rows
	 * bind; setting it later does not reach listeners already attached.
	 */
	private FloatingViewHelper floatingViewHelper;

	private Handler handler;
	/**
	 * Read on every bind: true shows the checkboxes and disables the play button, false hides them
	 * and re-enables play.
	 */
	private boolean isEditMode = false;
	/**
	 * Captured once at construction and used only to pick the row layout, while image placeholders
	 * and colours re-query StyleManager on each bind.
	 */
	private boolean isNightMode = false;// 是否是夜间风格

	@SuppressWarnings("unused")
	public FloatingViewHelper getFloatingViewHelper() {
		return floatingViewHelper;
	}

	public void setFloatingViewHelper(FloatingViewHelper floatingViewHelper) {
		this.floatingViewHelper = floatingViewHelper;
	}

	/**
	 * 删除的数据
	 */
	private HashSet<String> deleteItems = new HashSet<>();

	/**
	 * Looks up all row views once per holder so binding only fills them.
	 */
	static class MyLoadShiViewHolder extends RecyclerView.ViewHolder {
		public MyLoadShiViewHolder(View convertView) {
			super(convertView);
			bgView = (View) convertView.findViewById(R.id.mylove_tv_item_title);
			layout = (LinearLayout) convertView.findViewById(R.id.mylove_praise);
			videoPic = (ImageView) convertView.findViewById(R.id.mylove_tv_count1);
			videoPlay = (ImageView) convertView.findViewById(R.id.video_play);
			tvTitle = (TextView) convertView.findViewById(R.id.mylove_ll_item_detail);
			tvTime = (TextView) convertView.findViewById(R.id.iv_content);
			share = (ShareButton) convertView.findViewById(R.id.video_img_share);
			collect = (CollectView) convertView.findViewById(R.id.video_img_collect);
			rLayout = (RelativeLayout) convertView.findViewById(R.id.praise_layout);
			mProgressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
			cb = (CheckBox) convertView.findViewById(R.id.clean_text);
			// 评论数 TextView count
			mComment_count = (TextView) convertView.findViewById(R.id.tab_line);
			// 评论数 ImageView count
			iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
			layout_comment = (ViewGroup) convertView.findViewById(R.id.rl_comment);

		}

		View bgView;
		LinearLayout layout;
		ImageView videoPic;
		TextView tvTime;
		TextView tvTitle;
		ShareButton share;
		CollectView collect;
		RelativeLayout rLayout;
		ProgressBar mProgressBar;
		ImageView videoPlay;
		CheckBox cb;
		TextView mComment_count;
		ImageView iv_comment;
		ViewGroup layout_comment;
		MyImageView myImg;
	}

	/**
	 * Only reads the night flag; context, list and the RecyclerView stay null, so getItemCount
	 * reports 0.
	 */
	public MyLoadShiAdapter() {
		isNightMode = StyleManager.getInstance().isNightMode();
	}

	/**
	 * The context must be a MyLoadActivity or the cast throws ClassCastException; the RecyclerView
	 * is kept so the mode and selection methods can refresh whatever adapter it holds.
	 */
	public MyLoadShiAdapter(FragmentActivity context, List<NewsGroup> list, Map<Integer, Boolean> mapList,
			RecyclerView listview) {
		this.context = (MyLoadActivity) context;
		this.list = list;
		this.map = new HashMap<>();
		this.handler = new Handler();
		this.isNightMode = StyleManager.getInstance().isNightMode();
		this.mapList = mapList;
		this.lv = listview;
	}

	@Override
	public int getItemCount() {
		return null == list ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes when items are removed or reordered.
		return position;
	}

	@Override
	public MyLoadShiViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
		View convertView;
		if (isNightMode) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mylove_item_night, null);
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.myload_ting_fragment_test, null);
		}
		MyLoadShiViewHolder holder = new MyLoadShiViewHolder(convertView);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyLoadShiViewHolder holder, final int position) {
		super.onBindViewHolder(holder, position);
		initStyle(holder, holder.itemView);
		// 设置listview图片比例
		int height = ImageUtils.getVideoImageHeight(context);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.rLayout.getLayoutParams();
		lParams.height = height;
		holder.rLayout.setLayoutParams(lParams);

		// 设置数据
		if (CheckUtils.isNoEmptyList(list)) {
			NewsGroup gData = list.get(position);
			// Only the first GroupData of each NewsGroup is shown; an empty group_data list makes
			// get(0) throw.
			final GroupData data = gData.getGroup_data().get(0);
			if (data != null) {
				// 收藏
				holder.collect.setData(data);
				holder.share.setData(data);
				holder.tvTitle.setText(data.getShort_title());
				holder.tvTime.setText(data.getMedias_times());

				/**************************************评论数监听************************************************/
				final String comment_count = StringUtils.formatCommentCount(data.getComment_count());

				holder.layout_comment.setVisibility(View.VISIBLE);
				holder.layout_comment.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						DetailsDispatcher.jumpToCommentsActivity(context, data);
					}

				});

				if (CheckUtils.isNoEmptyStr(comment_count) && !"0".equals(comment_count)) {
					holder.mComment_count.setVisibility(View.VISIBLE);
					holder.mComment_count.setText(comment_count);
				} else {
					holder.mComment_count.setVisibility(View.GONE);
				}
				// With no images an empty URL is passed so the night or day placeholder drawable
				// is shown instead.
				if (CheckUtils.isNoEmptyList(data.getImage())) {
					if (StyleManager.getInstance().isNightMode()) {
						ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0), holder.videoPic,
								App.isOnlyWifiForList, R.drawable.searchbox_press_night);
					} else {
						ImageUtils.loadBitmapOnlyWifi(data.getImage().get(0), holder.videoPic,
								App.isOnlyWifiForList, R.drawable.searchbox_press);
					}

				} else {
					ImageUtils.loadBitmapOnlyWifi("", holder.videoPic, App.isOnlyWifiForList,
							StyleManager.getInstance().isNightMode() ? R.drawable.searchbox_press_night : R.drawable.searchbox_press);
				}

				// A new listener is attached on each bind, capturing this row's data and its
				// position at bind time.
				holder.videoPlay.setOnClickListener(new VideoClickListener(context, holder.videoPic, floatingViewHelper,
						data, position));

			}
		}

		// 编辑模式显示勾选框，普通模式隐藏
		if (isEditMode == true) {
			holder.cb.setVisibility(View.VISIBLE);
			holder.videoPlay.setEnabled(false);
		} else if (isEditMode == false) {
			holder.cb.setVisibility(View.GONE);
			holder.videoPlay.setEnabled(true);
		}

		if (position < list.size()) {

			NewsGroup gData = list.get(position);
			final GroupData item = gData.getGroup_data().get(0);
			// Stores the bind position as a string in the item's tags, overwriting it on every
			// rebind.
			item.setTags("" + position);

			// The old listener is removed first because a recycled holder still carries the
			// previous row's listener, and setChecked would fire it and add or remove the wrong
			// id.
			holder.cb.setOnCheckedChangeListener(null);// 禁止监听
			if (deleteItems.contains(item.getId())) {
				holder.cb.setChecked(true);
			} else {
				holder.cb.setChecked(false);
			}
			// 设置全选按钮是否被选中
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Every key in mapList is set to the new checked value, not just this row's
					// key.
					Set<Integer> set = mapList.keySet();
					Iterator<Integer> iterator = set.iterator();
					if (isChecked) {
						while (iterator.hasNext()) {
							Integer keyId = iterator.next();
							mapList.put(keyId, true);
						}
						addDeleteItem(item.getId());
						// Ticking the last unticked row checks select-all, e.g. with 3 rows the
						// third tick makes the size 3 and equal to list.size().
						if(deleteItems.size() == list.size()){
							context.getCb_selectall().setChecked(true);
							context.getRl_delete().setEnabled(true);
						}
					} else {
						while (iterator.hasNext()) {
							Integer keyId = iterator.next();
							mapList.put(keyId, false);
						}
						deleteItems.remove(item.getId());
						// Unticking any single row always clears the select-all checkbox.
						context.getCb_selectall().setChecked(false);
					}
					// The delete button is enabled only while at least one id is selected; with
					// two ticked ids the counter reads "(2)".
					if (deleteItems.size() == 0) {
						context.getRl_delete().setEnabled(false);
					} else {
						context.getRl_delete().setEnabled(true);
					}
					context.getTv_delete_number().setText("(" + deleteItems.size() + ")");
				}
			});
		}
	}

	protected void addDeleteItem(String id) {
		deleteItems.add(id);
	}

	/**
	 * Plays an already-downloaded video in the floating player and pins it over the tapped row's
	 * thumbnail.
	 */
	private static class VideoClickListener implements View.OnClickListener {

		private View targetView;
		private Context context;
		private FloatingViewHelper floatingViewHelper;
		private int position;
		private GroupData groupData;

		public VideoClickListener(Context context, View targetView, FloatingViewHelper floatingViewHelper,
				GroupData groupData, int position) {
			this.context = context;
			this.targetView = targetView;
			this.floatingViewHelper = floatingViewHelper;
			this.position = position;
			this.groupData = groupData;
		}

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// Resolves the local media path for the item's video link; the item id and this path
			// make up the PDVideo handed to the player.
			String url = MediaDownLoadManager.getInStance(20).getMediaPath(
					groupData.getVideo_link_1(), "video");

			PDVideo video = new PDVideo();
			video.setId(groupData.getId());
			video.setUrl(url);
			MLog.i("VideoClickListener 111 url=" + groupData.getVideo_link_1());

			// Every callback is empty, so player state changes have no effect on this list.
			PDVideoStateChangeListener listener = new PDVideoStateChangeListener() {

				@Override
				public void onComplete() {
				}

				@Override
				public void onError(int playState, int tempPos) {
				}

				@Override
				public void onPause() {
				}

				@Override
				public void onResume() {
				}

				@Override
				public void onStop() {
				}

				@Override
				public void onRestart() {
				}

				@Override
				public void onPlay() {
				}
			};
			// 只播放已下载的视频
			if (MediaDownLoadManager.getInStance(20).isDownLoad(
					groupData.getVideo_link_1(), "video")) {
				// Plays into the helper's stick view, then registers the view for resize events
				// and sticks it to the thumbnail at the captured position; floatingViewHelper must
				// be non-null here.
				PDVideoView videoView = PDVideoManager.getInstance().play((Activity) context,
						(ViewGroup) floatingViewHelper.getStickView(), video, 0L, listener);

				videoView.setFloatingViewHelper(floatingViewHelper);

				floatingViewHelper.setOnReSizeListener(videoView);

				floatingViewHelper.stickToListView(targetView, position);
			}
		}
	}

	/**
	 * Applies day or night colours and icons to a holder; any exception is logged and swallowed,
	 * which can leave the time text without its clock icon.
	 */
	private static void initStyle(MyLoadShiViewHolder holder, View convertView) {
		StyleManager.getInstance().setItemTitleTextColor(holder.tvTitle);
		StyleManager.getInstance().setItemDateTextColor(holder.tvTime);
		StyleManager.getInstance().setBackgound(convertView);
		// 播放器按钮背景色
		holder.collect.setBackground();

		try {
			Drawable drawable;
			if (StyleManager.getInstance().isNightMode()) {
				drawable = App.getInstance().getResources()
						.getDrawable(com.torrato.www.R.drawable.video_list_clock_night);
				holder.iv_comment.setImageResource(R.drawable.ask_help_1);
				holder.mComment_count.setTextColor(App.getInstance().getResources()
						.getColor(R.color.collect_btn_delete_text_color));
			} else {
				drawable = App.getInstance().getResources().getDrawable(com.torrato.www.R.drawable.video_list_clock);
				holder.iv_comment.setImageResource(R.drawable.ask_bottom_down_more_night);
				holder.mComment_count.setTextColor(App.getInstance().getResources()
						.getColor(R.color.abc_search_url_text));
			}
			// setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
			// clock icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.tvTime.setCompoundDrawables(drawable, null, null, null);
		} catch (Exception e) {
			MLog.printStackTrace(e);
		}

	}

	/**
	 * 进入编辑模式
	 */
	public void inEditMode() {
		// Entering edit mode always starts with nothing selected.
		deleteItems.clear();
		isEditMode = true;
		if (lv.getAdapter() != null) {
			lv.getAdapter().notifyDataSetChanged();
		}

	}

	/***
	 * 退出编辑模式
	 */
	public void inNormalMode() {
		// Leaving edit mode also drops any selection, so a later inEditMode starts empty.
		deleteItems.clear();
		isEditMode = false;
		if (lv.getAdapter() != null) {
			lv.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		// Adds each group's first id; the HashSet ignores ids already selected. The select-all
		// checkbox and delete button are left to the caller.
		for (NewsGroup newsGroup : list) {
			deleteItems.add(newsGroup.getGroup_data().get(0).getId());
		}
		if (lv.getAdapter() != null) {
			lv.getAdapter().notifyDataSetChanged();
		}
		context.getTv_delete_number().setText("("+deleteItems.size()+")");
	}

	/**
	 * 取消全选
	 */
	public void unselectAll() {
		// Clears all ids and resets the counter to "(0)".
		deleteItems.clear();
		if (lv.getAdapter() != null) {
			lv.getAdapter().notifyDataSetChanged();
		}
		context.getTv_delete_number().setText("("+deleteItems.size()+")");
	}
	
	/**
	 * Replaces the list and refreshes the view, whereas setList below swaps the list without
	 * notifying.
	 */
	public void setRefreshData(List<NewsGroup> list) {
		this.list = list;
		if (lv.getAdapter() != null) {
			lv.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * The given set replaces the current selection and is used directly, so later changes made
	 * through either reference affect both.
	 */
	public void setDeleteItems(HashSet<String> deleteItems) {
		this.deleteItems = deleteItems;
	}

	/**
	 * 获取删除的数据
	 */
	public HashSet<String> getDeleteItems() {
		// Returns the live set, so callers see and can change the current selection.
		return deleteItems;
	}

	public List<NewsGroup> getList() {
		return list;
	}

	public void setList(List<NewsGroup> list) {
		this.list = list;
	}

}
