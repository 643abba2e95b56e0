/*
 * Holds the red-dot counts for the message categories in one lazily created shared instance.
 * setData loads the counts from MessageDataUtils, and getAllCount runs it on every call, so
 * reading the total also refreshes the other counts. Each setter stores its value and tells
 * MessageDataUtils to dispel that category's stored message data.
 */
package com.torrato.www.activity.ui;

import android.view.View;

import com.torrato.www.entry.MessageData;
import com.torrato.www.manager.message.MessageDBManager;
import com.torrato.www.manager.message.MessageDataUtils;

/**
 * 红点数量管理器
 */
public class DotUIManager {

	public static DotUIManager manager;
	
	// 问答
	private int askCount = 0;
	// 评论
	private int commentCount = 0;
	// 政务订阅
	private int govsubCount = 0;
	// 我关注的
	private int loveCount = 0;
	// 我的全部
	private int allCount = 0;

	
	public static DotUIManager getInStance() {
		if (manager == null) {
			manager = new DotUIManager();
		}
		return manager;
	}
	
	private DotUIManager() {
		
	}
	
	/**
	 * A count of zero hides the dot but keeps its layout space (INVISIBLE, not GONE); any other
	 * value, negative included, shows it.
	 */
	public int isAskVisible() {
		return getAskCount() == 0 ? View.INVISIBLE : View.VISIBLE;
	}
	
	public int isCommentVisible() {
		return getCommentCount() == 0 ? View.INVISIBLE : View.VISIBLE;
	}
	
	public int isGovSubVisible() {
		return getGovsubCount() == 0 ? View.INVISIBLE : View.VISIBLE;
	}
	
	public int isLoveVisible() {
		return getLoveCount() == 0 ? View.INVISIBLE : View.VISIBLE;
	}
	
	/**
	 * Through getAllCount, this also reloads every category count from MessageDataUtils.
	 */
	public int isMyVisible() {
		return getAllCount() == 0 ? View.INVISIBLE : View.VISIBLE;
	}

	public int getAskCount() {
		return askCount;
	}

	public void setAskCount(int askCount) {
		this.askCount = askCount;
		MessageDataUtils.getInstance().dispelMessageData(MessageDBManager.MSG_ASK);
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
		MessageDataUtils.getInstance().dispelMessageData(MessageDBManager.MSG_COMMENT);
	}

	public int getGovsubCount() {
		return govsubCount;
	}

	public void setGovsubCount(int govsubCount) {
		this.govsubCount = govsubCount;
		MessageDataUtils.getInstance().dispelMessageData(MessageDBManager.MSG_SUB);
	}

	public int getLoveCount() {
		return loveCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
		MessageDataUtils.getInstance().dispelMessageData(MessageDBManager.MSG_HELP);
	}
	
	public void setData() {
		MessageData messageDatas = MessageDataUtils.getInstance().getMessageDatas();
		// With no stored message data, the previous counts are kept.
		if (null != messageDatas) {
			this.askCount = messageDatas.getAsk();
			this.commentCount = messageDatas.getComment();
			this.govsubCount = messageDatas.getSubscription();
			this.loveCount = messageDatas.getHelp();
			this.allCount = messageDatas.getAllCount();
		}
	}

	public int getAllCount() {
		setData();
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
		MessageDataUtils.getInstance().dispelMessageData(MessageDBManager.MSG_ALL);
	}
	
	public void setMyAllCountGone() {
		// Acts only when the freshly loaded total is exactly 1: it zeroes the total, dispels the
		// all-message data and then dispels the total count as well; any other total is left
		// untouched.
		if (1 == getAllCount()) {
			this.setAllCount(0);
			MessageDataUtils.getInstance().dispelAllCount();
		}
	}
}
