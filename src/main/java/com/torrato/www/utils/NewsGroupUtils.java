/*
 * Helpers for news lists and favourites. One prepends a placeholder group of style "2" to a list
 * shown in a "local" or category "17" fragment. The other two copy the identifying fields of a
 * news detail or a group item into a new CollectionItem stamped with the current time.
 */
package com.torrato.www.utils;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.NewsGroup;

import java.util.ArrayList;

public class NewsGroupUtils {

	public static ArrayList<NewsGroup> addNewsGroup(ArrayList<NewsGroup> newsGroups, BaseFragment fragment) {
		// The list is returned untouched if the fragment is null, its type and category don't
		// match, or the list is null or empty.
		if (fragment != null && ("local".equals(fragment.getCategorytype()) || "17"
				.equals(fragment.getCategoryid())) && CheckUtils.isNoEmptyList(newsGroups)) {
			// Only the first element is checked, so calling this again on the same list does not
			// stack a second placeholder.
			if (!"2".equals(newsGroups.get(0).getGroup_style())) {
				NewsGroup temp = new NewsGroup();
				temp.setGroup_style("2");
				// This changes the caller's list in place; the returned reference is that same
				// list.
				newsGroups.add(0, temp);
			}
		}
		return newsGroups;
	}

	public static CollectionItem NewsDetailToCollectItem(NewsDetail newsDetail) {
		CollectionItem cItem = new CollectionItem();
		cItem.setNews_taget_id(newsDetail.getCategory_id());
		cItem.setNews_id(newsDetail.getId());
		cItem.setNews_title(newsDetail.getTitle());
		cItem.setNews_type(newsDetail.getType());
		cItem.setNews_redirect_url(newsDetail.getNews_link());
		// The time is stored as the text form of epoch milliseconds.
		cItem.setTime(String.valueOf(System.currentTimeMillis()));
		return cItem;
	}

	public static CollectionItem GroupDataToCollectItem(GroupData data) {
		CollectionItem cItem = new CollectionItem();
		cItem.setNews_taget_id(data.getCategory_id());
		cItem.setNews_id(data.getId());
		// Unlike the news detail conversion, this uses the short title, not the full title.
		cItem.setNews_title(data.getShort_title());
		cItem.setNews_type(data.getType());
		cItem.setNews_redirect_url(data.getNews_link());
		cItem.setTime(String.valueOf(System.currentTimeMillis()));
		return cItem;
	}

}
