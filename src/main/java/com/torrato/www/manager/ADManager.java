/*
 * Removes advert items whose start/end time window excludes the current moment from a list of news
 * groups, and registers each advert still in its window with the app's statistics records under
 * its category. Any group whose item list becomes empty through such a removal is dropped as well.
 * The time check is also public and static, so callers can use it on its own.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.controlstatistics.dbbeen.Advert;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ADManager{
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static ADManager manager;
	public static boolean IsStatisticFirstChannel = true;


	public static ADManager getInstance() {
		if (manager == null) {
			manager = new ADManager();
		}
		return manager;
	}

	/**
	 * Edits the given list in place through iterators, so removals during the walk don't throw
	 * ConcurrentModificationException; a null or empty list returns at once, and null groups, null
	 * item lists and null items are skipped.
	 */
	public void deleNewsGroupsInvalidAd(ArrayList<NewsGroup> newsGroups) {
		if (CheckUtils.isEmptyList(newsGroups)) {
			return;
		}
		Iterator<NewsGroup> itNewsGroups = newsGroups.iterator();
		while (itNewsGroups.hasNext()) {
			NewsGroup newsGroup = itNewsGroups.next();
			if (newsGroup == null) {
				continue;
			}
			ArrayList<GroupData> groupDatas = (ArrayList<GroupData>) newsGroup.getGroup_data();
			if (groupDatas == null) {
				continue;
			}
			Iterator<GroupData> itGroupDatas = groupDatas.iterator();
			while (itGroupDatas.hasNext()) {
				GroupData groupData = itGroupDatas.next();
				if (groupData == null) {
					continue;
				}
				if ("advert".equals(groupData.getType())) {
					String startTime = groupData.getStart_time();
					String endTime = groupData.getEnd_time();
					if (!isShowAd(startTime, endTime)) {
						itGroupDatas.remove();
						// A group is dropped only when this removal empties it; a group whose item
						// list was already empty is kept.
						if (CheckUtils.isEmptyList(groupDatas)) {
							itNewsGroups.remove();
						}
					} else {
						// Only id, short_title and view_type of the item, plus the shared public
						// parameters, go into the statistics record.
						Map<String, String> map = new HashMap<>();
						map.put("id", groupData.getId());
						map.put("short_title", groupData.getShort_title());
						map.put("view_type", groupData.getView_type());
						Advert advert = StatisticUtils.getAdvertFromGroupData(StatisticsConstants.getPublicParams(),
								map);
						String categoryId = groupData.getCategory_id();
						App.getInstance().putAdverts(categoryId, advert);
					}
				}
			}
		}
	}

	/**
	 * Each bound is optional: an empty start or end leaves that side open. Both bounds are
	 * inclusive. For example, with start=100 and end=200, a current time of 150 or 200 returns
	 * true, and 250 returns false.
	 */
	public static boolean isShowAd(String startTime, String endTime) {
		boolean result = false;
		// start and end times are Unix timestamps in seconds
		long currentTime = System.currentTimeMillis() / 1000;
		MLog.s("isShowAd::startTime=" + startTime + ",endTime=" + endTime + ",currentTime=" + currentTime);
		if (!CheckUtils.isEmptyStr(startTime)) {
			long start = Long.parseLong(startTime);
			if (currentTime < start) {
				return result;
			}
		}
		if (!CheckUtils.isEmptyStr(endTime)) {
			long end = Long.parseLong(endTime);
			if (currentTime > end) {
				return result;
			}
		}
		return true;
	}

}
