/*
 * Keeps the set of liked article ids in memory and mirrors it to a serialized file, so likes
 * survive restarts. The constructor loads the list through getSyn and adopts it with
 * setSubscibeList, and getInstance lazily creates the one shared manager. add and init change the
 * list and then call Syn, which writes the whole list back. query only reads memory. deleteFile
 * removes the file and empties memory without rewriting, so the file stays absent until the next
 * add or init.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 点赞过滤器
 */
public class NewsPraiseManager {
	public static NewsPraiseManager newsPraiseManager = null;
	private ArrayList<String> praiseList;

	public NewsPraiseManager() {
		super();
		ArrayList<String> list = getSyn();
		setSubscibeList(list);
	}

	public void clear() {
		praiseList.clear();
	}

	/**
	 * 单例得到点赞管理器
	 * 
	 * @return NewsPraiseManager
	 */
	public static NewsPraiseManager getInstance() {
		if (newsPraiseManager == null) {
			newsPraiseManager = new NewsPraiseManager();
		}

		return newsPraiseManager;
	}

	/**
	 * A null argument leaves an empty list: a new one, or the current one cleared. A non-null list
	 * is adopted by reference rather than copied, so later add calls change the caller's list too.
	 */
	private void setSubscibeList(ArrayList<String> subscibes) {
		if (subscibes == null) {
			if (praiseList == null) {
				praiseList = new ArrayList<String>();
			} else {
				this.clear();
			}
		} else {

			praiseList = subscibes;
		}
	}

	public void init(ArrayList<String> list) {
		setSubscibeList(list);
		Syn();
	}

	/**
	 * 添加，已有的相同 id 先移除
	 * 
	 * @param id
	 */
	public void add(String id) {
		if (CheckUtils.isEmptyStr(id)) {
			return;
		}
		Iterator<String> array = praiseList.iterator();
		// After remove(i) the next element shifts into slot i, so i-- makes it be checked next.
		// For example, [a,b,b,c] plus b removes both b entries, giving [a,c], then appends b,
		// giving [a,c,b]. A repeated id is therefore moved to the end.
		for (int i = 0; array.hasNext() && i < praiseList.size(); i++) {
			String tempId = praiseList.get(i);
			// Null or empty entries are skipped and kept in the list.
			if (tempId == null || CheckUtils.isEmptyStr(tempId)) {
				continue;
			}
			if (tempId.equals(id) == true) {
				praiseList.remove(i);
				i--;
			}
		}
		praiseList.add(id);
		MLog.s("我被点赞了————————————————————————");
		Syn();
	}

	/**
	 * 查找有无该 id
	 * 
	 * @param id
	 * @return 是否已点赞
	 */
	public boolean query(String id) {
		// An empty id, or a list that was never set up, returns false without scanning.
		if (CheckUtils.isNoEmptyStr(id) == false || praiseList == null) {
			return false;
		}
		for (String tempId : praiseList) {
			if (CheckUtils.isNoEmptyStr(tempId) == false
					|| CheckUtils.isNoEmptyStr(id) == false) {
				continue;
			}
			if (tempId.equals(id)) {
				MLog.s("id我被点赞了————————————————————————" + id);
				return true;
			}
		}
		return false;
	}

	/**
	 * 将当前缓存数据持久化存储
	 * 
	 * @return 始终为 false
	 */
	public boolean Syn() {
		boolean isSuc = false;
		String path = FileUtils.getPraiseFilePath();
		// The whole current list is written on each call, not just the change.
		FileUtils.serializeObject(path, praiseList);
		return isSuc;
	}

	/**
	 * 从文件中得到缓存的数据
	 * 
	 * @return 缓存的list
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> getSyn() {
		ArrayList<String> subList = null;
		String path = FileUtils.getPraiseFilePath();
		// The cast is unchecked, so element types are not verified here. A null result makes the
		// constructor start with an empty list.
		ArrayList<String> temp = (ArrayList<String>) FileUtils
				.unserializeObject(path);
		subList = temp;
		return subList;
	}

	/**
	 * 删除文件
	 */
	public void deleteFile() {
		FileUtils.delFile(FileUtils.getPraiseFilePath());
		this.clear();
	}
}
