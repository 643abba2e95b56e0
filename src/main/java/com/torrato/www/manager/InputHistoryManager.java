/*
 * Keeps the search keyword history as a list, newest first, mirrored to a serialized file. The
 * list is loaded from that file when an instance is built. addSyn drops any duplicate, trims old
 * entries, inserts the new entry at the front and rewrites the file. getInstance lazily creates
 * one shared instance.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.entry.KeyEntry;
import com.torrato.www.utils.FileUtils;

import java.util.ArrayList;

/**
 * 搜索关键字单例,记录用户输入的历史
 * 
 */
public class InputHistoryManager {
	public static InputHistoryManager inputHistoryManager = null;
	/**搜索关键字数据**/
	private ArrayList<KeyEntry> inputHistory;
	
	/**最大显示个数**/
	private int max = 4;
	
	public InputHistoryManager() {
		init(getSyn());
	}
	
	public ArrayList<KeyEntry> getInputHistory() {
		return inputHistory;
	}

	public void setInputHistory(ArrayList<KeyEntry> inputHistory) {
		this.inputHistory = inputHistory;
	}

	public static InputHistoryManager getInstance() {
		if (inputHistoryManager == null) {
			inputHistoryManager = new InputHistoryManager();
		}
		return inputHistoryManager;
	}
	
	public void clear() {
		inputHistory.clear();
	}
	
	/**
	 * A null list, such as when no saved file exists, leaves an empty list in place, clearing the
	 * current list if there is one. Any other list is adopted as it is.
	 */
	public void init(ArrayList<KeyEntry> arrayList) {
		if (arrayList == null) {
			if (inputHistory == null) {
				this.inputHistory = new ArrayList<KeyEntry>();
			} else {
				clear();
			}			
		} else {
			this.inputHistory = arrayList;
		}
	}
	
	public void initAndSyn(ArrayList<KeyEntry> arrayList) {
		init(arrayList);
		Syn();
	}	
	
	public void addSyn(KeyEntry entry) {
		String name = entry.getKeyword();
		if (CheckUtils.isEmptyStr(name)) {
			return;
		}
		
		dele(entry);
		inputHistory.add(0, entry);
		Syn();
	}
	
	public ArrayList<KeyEntry> getInputHistoryWithAddSyn(KeyEntry entry) {
		addSyn(entry);
		return inputHistory;
	}
	
	public void dele(KeyEntry entry) {
		String name = entry.getKeyword();
		if (CheckUtils.isNoEmptyStr(name)) {			
			for(int i = 0; i<inputHistory.size(); i++) {
				KeyEntry keyEntry = inputHistory.get(i);
				String temp = keyEntry.getKeyword();
				if (CheckUtils.isEmptyStr(temp)) {
					continue;
				}
				// Besides exact matches, entries at index max-1 (3) or later are removed. For
				// example, [a,b,c,d] plus e removes d, and e is then inserted to give [e,a,b,c].
				// Entries with empty keywords are skipped and never removed.
				if (temp.equals(name) || i >= (max - 1)) {	
					inputHistory.remove(i);
				} 				
			}				
		}
	}	
	
	public boolean Syn() {
		String path = FileUtils.getInputHistoryFilePath();
		FileUtils.serializeObject(path, inputHistory);
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<KeyEntry> getSyn() {		
		String path = FileUtils.getInputHistoryFilePath();
		ArrayList<KeyEntry> temp = (ArrayList<KeyEntry>) FileUtils.unserializeObject(path);

		return temp;
	}
}
