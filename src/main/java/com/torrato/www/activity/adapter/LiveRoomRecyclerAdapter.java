/*
 * Keeps a live room's comments as one pinned (top) block plus a list of normal comments, and shows
 * them in a RecyclerView as at most one top row followed by the normal rows. Incoming batches go
 * through convertData, which drops comments already held and splits the rest by istop().
 * addNewList puts new comments at the head, and addMoreList puts them at the tail. Both replace
 * the top list only when the batch carries pinned items. getCount recomputes the cached topCount
 * and normalCount, which getItemViewType and the normal holder then read, and getMaxId and
 * getSinceId read the ids at the tail and head of the normal list.
 */
package com.torrato.www.activity.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.activity.pdframework.util.CheckUtils;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeLiveRoomNormalViewHolder;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeLiveRoomTopViewHolder;
import com.torrato.www.activity.ui.LiveRoomActivity;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.LiveComment;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.live.LiveDataUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Iterator;

public class LiveRoomRecyclerAdapter extends BaseRecycleAdapter {

	public static final int TYPE_INT_TOP = 0; // 置顶
	public static final int TYPE_INT_NORMAL = 1; // 普通
	/**
	 * Created with two empty lists in the constructor, so the addAll calls below always have a
	 * list to write into.
	 */
	private LiveComment liveComment = new LiveComment();
	private String type;
	/**
	 * Only 0 or 1: getCount sets it to 1 whenever the top list has any item, however many it
	 * holds, and getItemViewType reads whatever the last getCount call left here.
	 */
	private int topCount; // 置顶的几个，置顶的只有一个
	private int normalCount; // 普通的数量
	private  boolean isExpandTop = true; // 当前数据类型是否加载置顶数据
	/**
	 * One instance for the adapter's lifetime, handed to every bound holder, so flags a holder
	 * writes outlive rebinding of that holder.
	 */
	SparseBooleanArray mCollapsedStatus;
	/**
	 * Read once at construction; a later settings change is not seen by this adapter.
	 */
	private boolean isOnlyWifi; // 是不是下载图片
	private LiveRoomActivity context;
	private RecyclerView recyclerView;
	private LayoutInflater inflater;
	private Resources resources;

	public LiveRoomRecyclerAdapter(LiveRoomActivity context, String type, RecyclerView recyclerView) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.resources = context.getResources();
		mCollapsedStatus = new SparseBooleanArray();
		isOnlyWifi = SettingManager.getWifiDownloadImage(context);
		liveComment.setNormalList(new ArrayList<CommentBlock>());
		liveComment.setTopList(new ArrayList<CommentBlock>());
		this.recyclerView = recyclerView;
	}
	
	/**
	 * Example: 2 pinned items and 5 normal ones give topCount 1, normalCount 5, and a count of 6.
	 */
	public int getCount() {

		int count = 0;
		if (liveComment != null) {
			topCount = 0;
			normalCount = 0;
			if (CheckUtils.isNoEmptyList(liveComment.getTopList())) {
				topCount = 1;
			}
			if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
				normalCount = liveComment.getNormalList().size();
			}
			MLog.i("MyLive getCount=" + topCount+normalCount);
			count =  topCount + normalCount;
		}

		return count;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemCount() {
		return getCount();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_INT_TOP:
                viewHolder = BaseTypeLiveRoomTopViewHolder.newInstance(context);
                break;
            case TYPE_INT_NORMAL:
                viewHolder = BaseTypeLiveRoomNormalViewHolder.newInstance(context);
                break;
        }
        return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder,position);
		// Both holders get the whole LiveComment and the adapter position; the normal holder also
		// gets topCount, because positions count the top row as 0 when it exists.
		if (holder instanceof BaseTypeLiveRoomTopViewHolder) {

			((BaseTypeLiveRoomTopViewHolder)holder).onBindViewHolder(liveComment,this,position,isOnlyWifi,mCollapsedStatus);

		} else if (holder instanceof BaseTypeLiveRoomNormalViewHolder) {

			((BaseTypeLiveRoomNormalViewHolder)holder).onBindViewHolder(context,liveComment,this,type,position,topCount,isOnlyWifi,mCollapsedStatus);

		}
	}

	@Override
	public int getItemViewType(int position) {
		// 1 普通　　0 置顶
		if (topCount == 1 && position == 0) { // 置顶的只有一个
			// With topCount 1, position 0 is the top row and 1..n are normal; with topCount 0
			// every position, 0 included, is normal.
			return TYPE_INT_TOP;
		} else {
			return TYPE_INT_NORMAL;
		}
	}
	
	/**
	 * Clears in place without refreshUI, so the view keeps showing old rows until a refresh.
	 */
	public void cleanList() {
		if (liveComment != null) {
			if (liveComment.getTopList() != null) {
				liveComment.getTopList().clear();
			}
			if (liveComment.getNormalList() != null) {
				liveComment.getNormalList().clear();
			}
		}
	}

	public LiveComment getList() {
		return liveComment;
	}

	public String getMaxId() {
		String maxId = "";
		if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
			// index equals the normal-list size, so the last normal comment is read: a top row
			// plus 5 normal items gives count 6, index 5, element 4.
			int index = getCount() - topCount;
			CommentBlock data = liveComment.getNormalList().get(index - 1);
			if (data != null) {
				maxId = data.getComment_id();
			}
		}
		// A null id falls back to an empty string, as does an empty normal list.
		if (maxId != null) {
			return maxId;
		}

		return "";
	}

	public String getSinceId() {
		String sinceId = "";
		String content = "";
		if (CheckUtils.isNoEmptyList(liveComment.getNormalList())) {
			// The head of the normal list holds the newest comments, since addNewList inserts
			// batches at index 0.
			CommentBlock data = liveComment.getNormalList().get(0);
			if (data != null) {
				sinceId = data.getComment_id();
				content = data.getContent();
			}
		}
		if (sinceId != null) {
			MLog.i("getSinceId() sinceId="+sinceId);
			MLog.i("getSinceId() content="+content);
			return sinceId;
		}

		return "";
	}
	
	/**
	 * 添加最新的数据到列表头部，去除已有的数据，并刷新界面
	 */
	public void addNewList(final ArrayList<CommentBlock> updateList) {
		// convertData edits updateList itself, removing duplicates and pinned items from it.
		if (CheckUtils.isEmptyList(updateList)) {
			return;
		}
		LiveComment data = convertData(updateList);
		if (CheckUtils.isNoEmptyList(data.getNormalList())) {
			MLog.e("*********", "------------date "+data.getNormalList().size()+" =  "+data.getNormalList().toString());
			liveComment.getNormalList().addAll(0, data.getNormalList());
			// Runs only when the batch added normal comments, and publishes the id of the new
			// head.
			LiveDataUtils.setSinceId(liveComment.getNormalList().get(0).getComment_id());
			MLog.e("*********", "------------liveComment "+liveComment.getNormalList().size()+" =  "+liveComment.getNormalList().toString());
		}

		if (CheckUtils.isNoEmptyList(data.getTopList())) {
			// Replaces rather than merges; a batch with no pinned items keeps the current top
			// list.
			liveComment.setTopList(data.getTopList());
		}

		refreshUI();
	}

	/**
	 * 只加数据,不刷新界面
	 */
	public void addNewListNotChangeUi(final ArrayList<CommentBlock> updateList) {
		// Same merge as addNewList, but LiveDataUtils is not updated and nothing is redrawn; call
		// refreshUI afterwards to show the rows.
		if (CheckUtils.isEmptyList(updateList)) {
			return;
		}
		LiveComment data = convertData(updateList);
		if (CheckUtils.isNoEmptyList(data.getNormalList())) {
			MLog.e("*********", "------------date "+data.getNormalList().size()+" =  "+data.getNormalList().toString());
			liveComment.getNormalList().addAll(0, data.getNormalList());
		}

		if (CheckUtils.isNoEmptyList(data.getTopList())) {
			liveComment.setTopList(data.getTopList());
		}
	}

	public void cleanTopList() {
		if (liveComment != null) {
			liveComment.setTopList(new ArrayList<CommentBlock>());
		}
	}

	public void addMoreList(final ArrayList<CommentBlock> updateList) {
		// Appends after the existing rows, so getMaxId then returns the last comment of this
		// batch.
		if (CheckUtils.isEmptyList(updateList)) {
			return;
		}
		LiveComment data = convertData(updateList);
		if (CheckUtils.isNoEmptyList(data.getNormalList())) {
			liveComment.getNormalList().addAll(data.getNormalList());
		}

		if (CheckUtils.isNoEmptyList(data.getTopList())) {
			liveComment.setTopList(data.getTopList());
		}

		refreshUI();
	}
	
	/**
	 * 数据类型转换
	 */
	private LiveComment convertData(final ArrayList<CommentBlock> list) {

		// step1 数据过滤
		ArrayList<CommentBlock> list1 = removeDuplicate(list);
		// step2 分离列表
		LiveComment tempLiveComment= new LiveComment();
		// Pinned items move into top; removing through the iterator keeps the loop valid while
		// list1 shrinks to the normal comments.
		ArrayList<CommentBlock> top = new ArrayList<CommentBlock>();
		Iterator<CommentBlock> it = list1.iterator();
		while (it.hasNext()) {
			CommentBlock temp = it.next();
			if (temp.istop()) { // 置顶
				top.add(temp);
				it.remove();
			}
		}

		tempLiveComment.setTopList(top);
		tempLiveComment.setNormalList(list1);
		return tempLiveComment;
	}
	
	/**
	 * 数据过滤,去除当前列表已有的数据
	 */
	private ArrayList<CommentBlock> removeDuplicate(final ArrayList<CommentBlock> list) {
		// Drops each incoming comment equal, by CommentBlock's equals, to one already in either
		// list, and returns the same list it was given.
		if (liveComment != null) {
			ArrayList<CommentBlock> normalList = liveComment.getNormalList();
			ArrayList<CommentBlock> topList = liveComment.getTopList();
			if (normalList != null) {
				list.removeAll(normalList);
			}

			if (topList != null) {
				list.removeAll(topList);
			}

		}

		return list;
	}

	public void refreshUI() {
		// Notifies whichever adapter the RecyclerView currently holds; with no RecyclerView or no
		// adapter set, nothing is redrawn.
		if (recyclerView != null && recyclerView.getAdapter() != null) {
			recyclerView.getAdapter().notifyDataSetChanged();
		}
	}

	public boolean isExpandTop() {
		return isExpandTop;
	}

	public void setExpandTop(boolean isExpandTop) {
		this.isExpandTop = isExpandTop;
	}
}
