/*
 * Fills a grid of newspaper pages in one of two modes set by flag: picking a page, or browsing
 * past editions with a download button on each item. Each item is a map read through keys: keys[0]
 * gives the label, keys[1] the download status and keys[2] a yyyyMMdd date. Clicking the download
 * button of an edition that is not yet downloaded passes the position and the reformatted date to
 * the DownloadAction. It then marks the item as in progress, both in SystemManager's history list
 * and in this adapter's map, which redraws the icon.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.PaperHistory;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.utils.AnimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PageGridAdapter extends BaseAdapter {
	/**
	 * Must be set before views are first created, since it picks the row layout and which views
	 * the holder looks up.
	 */
	private int flag;// flag=0为pdf选择页，flag=1为历史版面查看页
	private Context context;
	/**
	 * setItems replaces this list without a refresh, so the caller must notify.
	 */
	private List<HashMap<String, String>> items;
	/**
	 * Position of the page drawn as selected.
	 */
	private int selectedPageId;
	/**
	 * Order matters: index 0 is the label key, 1 the status key and 2 the date key; when keys has
	 * two or more entries, getView also reads keys[2].
	 */
	private String[] keys;
	private DownloadAction action;
	
	public PageGridAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList<HashMap<String, String>>();
	}
	
	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
	}
	
	public List<HashMap<String, String>> getItems() {
		return items;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getFlag() {
		return flag;
	}
	public void setKeys(String[] keys) {
		this.keys = keys;
	}
	
	public String[] getKeys() {
		return keys;
	}
	
	public void setSelectedPageId(int pageId) {
		this.selectedPageId = pageId;
	}
	
	public void setAction(DownloadAction action) {
		this.action = action;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int index = position;
		if (convertView == null) {
			holder = new ViewHolder();
			// Flag 0 rows have only a text view; the download and progress views exist only in
			// flag 1 rows.
			if(flag==0){
				convertView = View.inflate(context, R.layout.dialog_select_pdf_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.select_his_popup_icon);
			} else {
				convertView = View.inflate(context, R.layout.dialog_select_history_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.btn);
				holder.downLoad = (ImageView) convertView.findViewById(R.id.iv_bg);
				holder.down_loading = (ImageView) convertView.findViewById(R.id.select_his_popup_text);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Text colors come from XML color state lists, so selected and unselected text differ; if
		// loading fails, the previous color stays.
		try {
			if (flag == 0) {
				if (StyleManager.getInstance().isNightMode()) {
					holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(com.torrato.www.R.color.paper_select_text_color_night)));
				} else {
					holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(com.torrato.www.R.color.paper_select_text_color)));
				}
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(com.torrato.www.R.color.history_select_text_color_night)));
				} else {
					holder.text.setTextColor(ColorStateList.createFromXml(App.getInstance().getResources(), App.getInstance().getResources().getXml(com.torrato.www.R.color.history_select_text_color)));
				}
			}
		} catch (Exception e) {
		}
		
		if (StyleManager.getInstance().isNightMode()) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.night_mode_bg_color));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.history_select_text_color_night));
		}
		
		// The current page shows as selected only while the network is connected.
		if (position == selectedPageId && CommonUtils.isNetworkConnected(App.getInstance())) {
			holder.text.setSelected(true);
		} else {
			holder.text.setSelected(false);
		}
		
		HashMap<String, String> item = items.get(position);
		String textString = "";
		// Walks keys in order, setting the label at index 0 and handling status and date at index
		// 1, then stops, so keys beyond index 2 are never read.
		for (int i = 0, len = keys.length; i < len; i++) {
			textString = item.get(keys[i]);
			if (i == 0) {
				holder.text.setText(textString);// 版面标题
			}
			
			if (i == 1) {
				// Status "100" shows the downloaded state, "-100" the not-downloaded state, and
				// any other value the in-progress state.
				if ("100".equals(textString)) {
					AnimUtils.downLoadPaperAnim(holder.downLoad, holder.down_loading, 1);
				} else if ("-100".equals(textString)) {
					AnimUtils.downLoadPaperAnim(holder.downLoad, holder.down_loading, -1);
				} else {
					try {
						AnimUtils.downLoadPaperAnim(holder.downLoad, holder.down_loading, 0);
					}catch (Exception e){}
				}
				
				final String textStr=textString;
				String date=item.get(keys[2]);
				// Converts the date from yyyyMMdd to yyyy-MM-dd before it goes to the download
				// action.
				date=CommonUtils.getFormatDate(date, "yyyyMMdd", "yyyy-MM-dd");
				final String date2=date;
				holder.downLoad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						try {
							// Clicks on downloaded editions are ignored. Only "-100" items start a
							// download, and only with a connection; without one, a toast is shown.
							if ("100".equals(textStr)) {
								return ;
							} else if("-100".equals(textStr)) {
								if (CommonUtils.isNetworkConnected(App.getInstance())) {
									action.startDownLoad(index, date2);
									// Marks the entry at the same index in the shared history list
									// and in this adapter as "0", so a second click no longer
									// matches "-100".
									SystemManager.getInstance().getHistoryList().get(index).setDownLoad("0");
									setIconChange(index, "0");
								} else {
									Toast.makeText(context, R.string.evaluate_dissatify, Toast.LENGTH_LONG).show();
								}
							}
						}catch (Exception e){}
					}
				});
				break;
			}
		}
		
		return convertView;
	}
	
	
	/**
	 * Only flag 1 items are updated; in flag 0 the call does nothing.
	 */
	public void setIconChange(int position, String textString) {
		if (flag == 1) {
			items.get(position).put(keys[1], textString);
			notifyDataSetChanged();
		}
	}
	
	private static class ViewHolder {
		TextView text;
		ImageView downLoad;
		ImageView down_loading;
	}
	
	/**
	 * Implemented by the owner to start downloading the edition at position, given its date as
	 * yyyy-MM-dd.
	 */
	public interface DownloadAction {
		void startDownLoad(int position, String date);
	}
}
