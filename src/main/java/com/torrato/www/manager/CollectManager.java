/*
 * Keeps one process-wide copy of the user's favorites, read from a serialized file on first use
 * and rewritten whenever init replaces it. The list is read and written only inside synchronized
 * methods, and getCollectList hands out a copy, so callers never hold the stored list itself.
 * query and getCollectListWithoutOfflineCancel share isShown, so an item whose offline intent is
 * CANCEL or whose is_del is "1" never counts as a favorite. deleteFile removes the file and also
 * empties the in-memory list.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;

/**
 * 我的收藏：保存从服务器同步来的收藏列表（同步时服务器返回完整列表），
 * 收藏页面和详情页的收藏状态都从这里读取。
 */
public class CollectManager {

    private static CollectManager manager = null;
    private ArrayList<CollectionItem> collectList;

    public synchronized static CollectManager getInstance() {
        if (manager == null) {
            manager = new CollectManager();
        }
        return manager;
    }

    @SuppressWarnings("unchecked")
    private CollectManager() {
        try {
            // A missing, unreadable or wrongly typed file throws here and leaves collectList null,
            // which the check below turns into an empty list.
            collectList = (ArrayList<CollectionItem>) FileUtils.unserializeObject(getFilePath());
        } catch (Exception e) {
        }
        if (collectList == null) {
            collectList = new ArrayList<CollectionItem>();
        }
    }

    private static String getFilePath() {
        return FileUtils.getCollectFileUrl("collect");
    }

    /**
     * 用新的收藏列表替换并保存；null时清空
     */
    public synchronized void init(ArrayList<CollectionItem> list) {
        // The incoming list is copied, so later changes made by the caller don't reach the stored
        // list or the file written next.
        collectList = list == null ? new ArrayList<CollectionItem>() : new ArrayList<CollectionItem>(list);
        FileUtils.serializeObject(getFilePath(), collectList);
    }

    /**
     * 本地保存的收藏，返回副本
     */
    public synchronized ArrayList<CollectionItem> getCollectList() {
        return new ArrayList<CollectionItem>(collectList);
    }

    /**
     * 去掉离线取消的和已删除的收藏，list为null时得到空列表
     */
    public ArrayList<CollectionItem> getCollectListWithoutOfflineCancel(ArrayList<CollectionItem> list) {
        // Not synchronized, because it reads only the given list and the static isShown, never
        // collectList.
        ArrayList<CollectionItem> result = new ArrayList<CollectionItem>();
        if (CheckUtils.isNoEmptyList(list)) {
            for (CollectionItem item : list) {
                if (isShown(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * newsId是否在收藏里
     */
    public synchronized boolean query(String newsId) {
        // An empty or null id is never a favorite, even if some item has an empty news_id.
        if (CheckUtils.isEmptyStr(newsId)) {
            return false;
        }
        for (CollectionItem item : collectList) {
            if (isShown(item) && newsId.equals(item.getNews_id())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isShown(CollectionItem item) {
        // An item only counts when it is non-null, is not marked for offline cancel, and its
        // is_del is anything but "1", null included.
        return item != null && item.getOffLineIntent() != CollectionItem.CANCEL
                && !"1".equals(item.getIs_del());
    }

    /**
     * 删除记录（退出登录时）
     */
    public synchronized void deleteFile() {
        FileUtils.delFile(getFilePath());
        // The file is removed first and then the memory copy, so a later getInstance in the same
        // process still sees the empty list.
        collectList.clear();
    }
}
