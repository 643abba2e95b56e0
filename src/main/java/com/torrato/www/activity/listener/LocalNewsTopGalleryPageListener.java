/*
 * Updates a focus gallery's overlay as its ViewPager changes page. The raw position is reduced
 * modulo pageCount, and the overlay then shows "current/total", the item's title and a tag badge.
 * Each page except the last also stores its index in BaseTypeFocusLocalViewHolder.currentPos under
 * the first item's id and records a NEWS statistic.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrato.www.activity.adapter.viewHolder.BaseTypeFocusLocalViewHolder;
import com.torrato.www.entry.GroupData;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

import java.util.ArrayList;

public class LocalNewsTopGalleryPageListener implements ViewPager.OnPageChangeListener
{
	private int pageCount=0;

	private TextView currentTv;

	private TextView countTv;

	private TextView mStatusFlag;

	private TextView mTitle;
	
	private Context context;
	
	private View textView;
	
	private ArrayList<GroupData> groupDatas;
	
	public LocalNewsTopGalleryPageListener(Context context, int pageCount, TextView currentTv, TextView countTv,
									 TextView mStatusFlag, TextView mTitle, View textView, ArrayList<GroupData> groupDatas) {
		super();
		this.pageCount = pageCount;
		this.currentTv = currentTv;
		this.countTv = countTv;
		this.mStatusFlag = mStatusFlag;
		this.mTitle = mTitle;
		this.context = context;
		this.textView = textView;
		this.groupDatas = groupDatas;
	}

	@Override
	public void onPageScrollStateChanged(int paramInt)
	{
		int cuPage=paramInt%pageCount;
	}
	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
	{
	}
	@Override
	public void onPageSelected(int paramInt)
	{
		// pageCount must be positive. For example, position 7 with 5 pages gives page 2, shown as
		// "3" of "5".
		int cuPage=paramInt%pageCount;
		currentTv.setText((cuPage+1)+"");
		countTv.setText(pageCount+"");
		// 最后一页不显示标题
		if(cuPage<pageCount-1&&groupDatas.get(cuPage)!=null)
		{
			// The selected index is stored under the first item's id, so it is kept per gallery
			// rather than per page.
			if (groupDatas.get(cuPage)!=null){
				BaseTypeFocusLocalViewHolder.currentPos.put(groupDatas.get(0).getId(),cuPage);
			}
			GroupData groupData=groupDatas.get(cuPage);
			textView.setVisibility(View.VISIBLE);
			mTitle.setText(groupData.getShort_title()+"");
			StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(),SystemManager.CHANNEL_NAME,groupData.getId(),groupData.getShort_title(),"DEFAULT",StatisticsConstants.getPublicParams());
		}
		else
		{
			// The last page, and any earlier page whose item is null, hides the title view and
			// clears the title text.
			textView.setVisibility(View.GONE);
			mTitle.setText("");
		}
		
		// The tag badge is updated on every page, including the last, so groupDatas needs at least
		// pageCount entries.
		GroupData groupData=groupDatas.get(cuPage);
		if(groupData!=null&&!TextUtils.isEmpty(groupData.getTags()))
		{
			mStatusFlag.setText(groupData.getTags());
			mStatusFlag.setVisibility(View.VISIBLE);
		}
		else
			mStatusFlag.setVisibility(View.GONE);
	}
}
