/*
 * Binds a local-news gallery: a ViewPager of the group's entries, with a page counter, a tag and a
 * title overlay. The static currentPos map, keyed by the first entry's id, holds the page to
 * restore on a rebind. After binding, the LocalNewsTopGalleryPageListener is handed the counter,
 * tag, title and mask views, so it updates them as pages change. Each bind builds a fresh adapter
 * and swaps out the previous page listener.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.LocalTopGalleryAdapter;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.activity.listener.LocalNewsTopGalleryPageListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseTypeFocusLocalViewHolder extends RecyclerView.ViewHolder {
	private TextView currentTv;
	private TextView countTv;
	private TextView mTitle;
	private RelativeLayout mMasklayout;
	private TextView mStatusFlag;
	private LinearLayout mTipGroupLayout;
	private ViewPager mViewPager;
	private LocalNewsTopGalleryPageListener mPageListener;
	/**
	 * Static, so the map is shared by all holders. The key is the first entry's id. An empty group
	 * never stores a key, because size 0 skips the lookup.
	 */
	public static Map<String, Integer> currentPos = new HashMap<String, Integer>();

	public BaseTypeFocusLocalViewHolder(View itemView) {
		super(itemView);
		mViewPager = (ViewPager) itemView.findViewById(R.id.ll_other);
		currentTv = (TextView) itemView.findViewById(R.id.iv_image_recom);
		countTv = (TextView) itemView.findViewById(R.id.tv_comment_count);
		mStatusFlag = (TextView) itemView.findViewById(R.id.titleRl);
		mTitle = (TextView) itemView.findViewById(R.id.titleIconIv);
		mTipGroupLayout = (LinearLayout) itemView.findViewById(R.id.num_after);
		mMasklayout = (RelativeLayout) itemView.findViewById(R.id.iv_2);
	}

	public static BaseTypeFocusLocalViewHolder newInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_live_and_interview, null);
		return new BaseTypeFocusLocalViewHolder(view);
	}

	public void onBindViewHolder(NewsGroup newsGroup, Context context, BaseFragment baseFragment) {
		initStyle(itemView);
		if (newsGroup==null) {
			mViewPager.setVisibility(View.GONE);
			mMasklayout.setVisibility(View.GONE);
			return;
		} else {
			mViewPager.setVisibility(View.VISIBLE);
			mMasklayout.setVisibility(View.VISIBLE);
		}
		ImageUtils.setViewSize(mViewPager, 1f, 0.5f);
		// getGroup_data must return an ArrayList, or this cast throws ClassCastException.
		ArrayList<GroupData> groupDatas = (ArrayList<GroupData>) newsGroup.getGroup_data();
		int size = 0;
		String id = "";
		if (!CheckUtils.isEmptyList(groupDatas)) {
			size = groupDatas.size();
			id = groupDatas.get(0).getId();
		}
		int curPos = 0;
		// The first time an id is seen, page 0 is recorded for it. After that, the stored page is
		// restored.
		if (size != 0) {
			if (null == currentPos.get(id)) {
				currentPos.put(id, 0);
			} else {
				curPos = currentPos.get(id);
			}
		}
		// The counter is one-based: a stored page of 2 shows "3".
		currentTv.setText((curPos + 1) + "");
		LocalTopGalleryAdapter mAdapter = new LocalTopGalleryAdapter(context, newsGroup, baseFragment);
		mViewPager.setAdapter(mAdapter);
		// pageCount is size + 1, so 4 entries give 5, and an empty group gives 1, which resets the
		// pager to item 0.
		int pageCount = size+1;
		if (pageCount == 1) {
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(curPos);
		}
		if (pageCount > 0) {
			// The page indicator shows only when there is at least one entry, that is, when
			// pageCount is above 1.
			if (pageCount > 1) {
				mTipGroupLayout.setVisibility(View.VISIBLE);
			} else {
				mTipGroupLayout.setVisibility(View.INVISIBLE);
			}
			// For pageCount 10 or more, the text shows size; otherwise it shows pageCount. For
			// example, 9 entries give pageCount 10 and show "9", while 4 entries give pageCount 5
			// and show "5".
			if (pageCount >= 10) {
				countTv.setText(size + "");
			} else {
				countTv.setText(pageCount + "");
			}

			// This guards the index: a stored page at or beyond the current list size hides the
			// mask instead of reading past the list.
			if (curPos < size) {
				GroupData groupData = groupDatas.get(curPos);
				if (!TextUtils.isEmpty(groupData.getTags())) {
					mStatusFlag.setText(groupData.getTags());
					mStatusFlag.setVisibility(View.VISIBLE);
				} else {
					mStatusFlag.setVisibility(View.GONE);
				}
				mMasklayout.setVisibility(View.VISIBLE);
				mTitle.setText(groupData.getShort_title());
			} else {
				mMasklayout.setVisibility(View.GONE);
			}
			// Two pages on each side of the current one are kept alive.
			mViewPager.setOffscreenPageLimit(2);
			// The old listener is removed first; otherwise listeners would pile up across rebinds
			// and each would fire on a page change.
			if (mPageListener != null) {
				mViewPager.removeOnPageChangeListener(mPageListener);
			}
			mPageListener = new LocalNewsTopGalleryPageListener(context, pageCount, currentTv, countTv,mStatusFlag, mTitle,mMasklayout,groupDatas);
			mViewPager.addOnPageChangeListener(mPageListener);
		} else {
			currentTv.setText("01");
			mTipGroupLayout.setVisibility(View.INVISIBLE);
			mMasklayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Both modes use the same tip background, so only the title colour depends on night mode.
	 */
	private void initStyle(View convertView) {
		if (StyleManager.getInstance().isNightMode()) {
			mTipGroupLayout.setBackgroundResource(R.drawable.paper_page_btn);
			mTitle.setTextColor(App.getInstance().getResources().getColor(R.color.night_main_title_color));
		} else {
			mTipGroupLayout.setBackgroundResource(R.drawable.paper_page_btn);
			mTitle.setTextColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
		}
	}

}
