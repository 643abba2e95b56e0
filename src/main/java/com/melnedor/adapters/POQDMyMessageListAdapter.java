/*
 * Shows a fixed menu as plain text rows taken from POQDConstant.POQDMyListMessageItem. Count, item
 * and row text all read the same items field, so a subclass that swaps the array changes all three
 * together.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;

/**
 * 用户页的菜单(未登录)：每行一个菜单名，getItem返回这个名字。
 */
public class POQDMyMessageListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Left protected and non-final so a subclass can replace the array after this constructor has
	 * run.
	 */
	protected String[] items;

	public POQDMyMessageListAdapter(Context context) {
		this.context = context;
		this.items = POQDConstant.POQDMyListMessageItem;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// Padding, size and colour are set once, when the TextView is created; recycled views keep
		// them, so only the text changes per position.
		if (textView == null) {
			textView = new TextView(context);
			textView.setPadding(30, 30, 30, 30);
			textView.setTextSize(16);
			textView.setTextColor(Color.parseColor("#333333"));
		}
		textView.setText(items[position]);
		return textView;
	}
}
