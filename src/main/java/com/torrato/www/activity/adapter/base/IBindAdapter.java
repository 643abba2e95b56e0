/*
 * Declares a layout resource id plus separate view-lookup and data-binding callbacks, each keyed
 * by an int.
 */
package com.torrato.www.activity.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface IBindAdapter {
	
	public int getResouce();
	
	public void findView(int convertItem, View convertView, ViewGroup parent);
	
	public void setItemData(int convertType, View convertView, ViewGroup parent);
}
