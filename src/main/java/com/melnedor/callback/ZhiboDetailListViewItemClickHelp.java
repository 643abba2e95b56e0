/*
 * Reports a click on a view inside a list row, with its parent view and three position indexes.
 */
package com.melnedor.callback;

import android.view.View;

public interface ZhiboDetailListViewItemClickHelp {
	
	/**
	 * @param callView
	 *            行中某个控件的引用
	 * @param POQpposition
	 *            位置
	 */
	void onClick(View callView, View parentView, int POQpposition, int quotePosition, int subPosition);
}
