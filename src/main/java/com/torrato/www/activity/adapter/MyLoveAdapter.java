/*
 * Feeds a RecyclerView that shows a header row, optional recommended rows, a section title and the
 * user's saved items, plus an edit mode for picking saved items to delete. getItemCount sizes the
 * list from the two lists, while getItemViewType, getItem and onBindViewHolder map each position
 * to a row kind and a list index using the isRecomNull and isLoveNull flags, which the setters
 * keep in step with the lists. Selection lives in deleteItems as item ids. The edit-mode and
 * select methods reset or fill it, then refresh through the owning MyLoveActivity's adapter.
 */
package com.torrato.www.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.viewHolder.BaseTypeHelp2ViewHolder;
import com.torrato.www.activity.adapter.viewHolder.mylove.BaseTypeLoveHeadViewHolder;
import com.torrato.www.activity.adapter.viewHolder.mylove.BaseTypeLoveItemViewHolder;
import com.torrato.www.activity.adapter.viewHolder.mylove.BaseTypeLoveTitleViewHolder;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.MyLoveActivity;
import com.torrato.www.activity.widget.HelpButton;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyLoveAdapter extends BaseRecycleAdapter {
	private MyLoveActivity context;
	/**
	 * While true, saved rows are bound in edit mode, and their holders receive this adapter and
	 * deleteItems so they can change the selection.
	 */
	private boolean isEditMode = false;
	private LayoutInflater inflater;
	/**
	 * Read once in the constructor, so later setting changes are not picked up by this adapter;
	 * passed to every recommended and saved row when it is bound.
	 */
	private boolean isOnlyWifi;
	private boolean isNightMode;
	/**
	 * Both flags start true and drive the row layout in getItem, getItemViewType and
	 * onBindViewHolder; only the setters below change them.
	 */
	private boolean isRecomNull = true;
	private boolean isLoveNull = true;
	private List<GroupData> loveList;
	private List<GroupData> recomList;
	/**
	 * Ids of saved items chosen for deletion; being a set, selecting the same item twice counts
	 * once.
	 */
	private HashSet<String> deleteItems=new HashSet<String>();
	/**
	 * Count shown by the header row; callBack adjusts it.
	 */
	private int loveNum;//我的爱心
	
	public MyLoveAdapter(MyLoveActivity context) {
		super();
		this.context = context;
		loveList=new ArrayList<GroupData>();
		recomList=new ArrayList<GroupData>();
		isNightMode=StyleManager.getInstance().isNightMode();
		isOnlyWifi=SettingManager.getWifiDownloadImage(context);
		inflater=LayoutInflater.from(context);
	}
	 public void setLoveNum(int loveNum) {
		this.loveNum = loveNum;
	}
	 public int getLoveNum() {
		return loveNum;
	}
	/**
	 * Empty or null input is ignored, so an earlier non-empty recommended list and its flag stay
	 * in place; no refresh is triggered here.
	 */
	public void setRecomList(List<GroupData> recomList) {
		if(CheckUtils.isNoEmptyList(recomList)){
			this.recomList = recomList;
			isRecomNull=false;
		}
	}
	public List<GroupData> getRecomList() {
		return recomList;
	}
	public List<GroupData> getLoveList() {
		return loveList;
	}
	/**
	 * Builds a new list with recommended items first, then saved items; adding to or removing from
	 * it leaves the adapter's lists unchanged.
	 */
	public List<GroupData> getDatas(){
		List<GroupData> datas=new ArrayList<GroupData>();
		datas.addAll(recomList);
		datas.addAll(loveList);
		return datas;
	}
	/**
	 * Null is ignored, but an empty list replaces the old one and sets isLoveNull; this method
	 * does not refresh, so the caller must.
	 */
	public void setLoveList(List<GroupData> list) {
		if(list!=null){
			this.loveList=list;
			isLoveNull=CheckUtils.isEmptyList(loveList);	
		}
	}
	/**
	 * Appends a further page of saved items to the current list; an empty or null page changes
	 * nothing.
	 */
	public void setMoreData(List<GroupData> moreList){
		if(CheckUtils.isNoEmptyList(moreList)){
			this.loveList.addAll(moreList);	
			notifyDataSetChanged();
			isLoveNull=false;
		}
	}
	
	public HashSet<String> getDeleteItems() {
		return deleteItems;
	}
	public int getLoveCount(){
		return loveList.size();
	}
	private int getRecomCount(){
		return recomList.size();
	}
	
	/**
	 * Follows the same row layout as getItemViewType: position 0 yields loveNum, the title row
	 * yields its label string, and other rows yield the matching list element. A position that
	 * matches no row falls back to loveNum.
	 */
	public Object getItem(int position) {
		if (position==0) {
			return loveNum;
		}else if(position==1){
			if(!isRecomNull){
				return recomList.get(position-1);
			}else{
				if(!isLoveNull){
					return "我的爱心";
				}
			}
		}else if(position==2){
			if(!isLoveNull && !isRecomNull){
				return "我的爱心";
			}else if (!isLoveNull && isRecomNull) {
				return loveList.get(position-2);
			}else if (isLoveNull&& !isRecomNull) {
				if(position-1<getRecomCount()){
					return recomList.get(position-1);
				}
			}
		}else if (position>2) {
			if (!isLoveNull && isRecomNull) {
				if(position - 2 <getLoveCount())
				return loveList.get(position - 2);
			}else if(!isLoveNull && !isRecomNull){
				if(position - 3 <getLoveCount())
				return loveList.get(position - 3);
			}else if (isLoveNull&& !isRecomNull) {
				if(position-1<getRecomCount()){
					return recomList.get(position-1);
				}
			}
		}
		return loveNum;
	}
	/**
	 * @return 0->head，1->recom，2->title，3->love
	 */
	@Override
	public int getItemViewType(int position) {
		if (position==0) {
			return 0;
		}else if(position==1){
			if(!isRecomNull){
				return 1;
			}else{
				if(!isLoveNull){
					return 2;
				}
			}
		}else if(position==2){
			if(!isLoveNull && !isRecomNull){
				return 2;
			}else if (!isLoveNull && isRecomNull) {
				return 3;
			}else if (isLoveNull && !isRecomNull) {
				return 1;
			}
		}else if (position >2) {
			// Past position 2, saved items take precedence: when both lists are present, every
			// position from 3 on is a saved row.
			if (!isLoveNull) {
				return 3;
			}else if(!isRecomNull){
				return 1;
			}
		}
		return 0;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemCount() {
		// Starts at 1 for the header. With both lists, only one recommended row plus a title is
		// counted: 3 recommended and 5 saved give 1+5+2=8. With recommendations only, every item
		// gets a row (3 give 4). With saved items only, a title is added (5 give 7). With neither,
		// only the header remains.
		int count=1;
		int love=getLoveCount();
		int recom=getRecomCount();
		if(recom>0){
			if(love>0){
				count+=(love+2);
			}else{
				count+=recom;
			}
		}else{
			if(love>0){
				count+=love+1;
			}
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A view type outside 0 to 3 leaves the holder null.
		RecyclerView.ViewHolder viewHolder = null;
		switch (viewType) {
		case 0:
			viewHolder=BaseTypeLoveHeadViewHolder.newInstance(context);
			break;
		case 1:
			viewHolder=BaseTypeHelp2ViewHolder.getInstance(context);
			break;
		case 2:
			viewHolder=BaseTypeLoveTitleViewHolder.newInstance(context);
			break;
		case 3:
			viewHolder=BaseTypeLoveItemViewHolder.newInstance(context);
			break;
		}
		
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		
		// The header receives the whole saved list, the activity and the count.
		if (holder instanceof BaseTypeLoveHeadViewHolder) {
			((BaseTypeLoveHeadViewHolder) holder).onBindViewHolder(loveList,context,loveNum);	
		}else if (holder instanceof BaseTypeHelp2ViewHolder) {
			NewsGroup group=new NewsGroup();
			List<GroupData> data=new ArrayList<GroupData>();
			// The recommended item at position-1 is wrapped alone in a NewsGroup, because
			// BaseTypeHelp2ViewHolder binds a group; positions past the end of the recommended
			// list are left unbound.
			if(position-1< getRecomCount()){
			data.add(recomList.get(position-1));
			group.setGroup_data(data);
			((BaseTypeHelp2ViewHolder) holder).onBindViewHolder(group, isOnlyWifi, context);
			}
		}else if(holder instanceof BaseTypeLoveTitleViewHolder){
		}else if (holder instanceof BaseTypeLoveItemViewHolder) {
			int i;
			// Saved rows come after the header, one recommended row and the title (index
			// position-3), or after the header and title only (index position-2). For example,
			// position 3 with recommendations maps to loveList index 0.
			if(!isRecomNull){
				i=position-3;
			}else{
				i=position - 2;
			}
			if(i < getLoveCount()){
			final GroupData item=loveList.get(i);
			if(item!=null)
			{
				((BaseTypeLoveItemViewHolder) holder).onBindViewHolder(item,isOnlyWifi, isEditMode, this, deleteItems, context);
				// Clicking a saved row opens its details from the item's category id, link, type
				// and short title, then plays the slide-in-from-right transition.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						DetailsDispatcher.doJump(context, item.getCategory_id(), item.getNews_link(), item.getType(), item.getShort_title(), null);
						context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
					}
				});
			}
			}
		}
	}
	/**
	 * Holds a saved-item row's views, each looked up once in the constructor.
	 */
	class MyLoveViewHolder extends RecyclerView.ViewHolder{
		CheckBox cb_delete;
		TextView mylove_tv_count1;//浏览
		TextView mylove_tv_detail;//详情
		TextView mylove_tv_item_title;
		HelpButton mylove_praise;
		ImageView mylove_love;
		LinearLayout mylove_ll_item;
		ImageView iv_content;
		public MyLoveViewHolder(View itemView) {
			super(itemView);
			cb_delete=(CheckBox) itemView.findViewById(R.id.clean_text);
			mylove_tv_count1=(TextView) itemView.findViewById(R.id.audio_play_next);
			mylove_tv_detail=(TextView) itemView.findViewById(R.id.text_detail_back);
			mylove_tv_item_title=(TextView) itemView.findViewById(R.id.new_detail_center_view_fail_tip);
			iv_content = (ImageView) itemView.findViewById(R.id.iv_bottom_line);
			mylove_praise=(HelpButton) itemView.findViewById(R.id.audio_play_time);
			mylove_love=(ImageView) itemView.findViewById(R.id.iv_help_love);
		}
	}
	public void removeDeleteItem(String id){
		deleteItems.remove(id);
	}
	public void addDeleteItem(String id){
		deleteItems.add(id);
	}
	/**
	 * 进入编辑模式
	 */
	public void inEditMode(){
		// Clearing first means each entry into edit mode starts with nothing selected.
		deleteItems.clear();
		isEditMode=true;
		context.getAdapter().notifyDataSetChanged();
	}
	/**
	 * 退出编辑模式
	 */
	public void inNormalMode(){
		deleteItems.clear();
		isEditMode=false;
		context.getAdapter().notifyDataSetChanged();
	}
	public void selectAll(){
		// Adds every saved item's id, then shows the selection size in parentheses on the
		// activity's delete counter.
		for (GroupData item :loveList) {
			deleteItems.add(item.getId());
		}
		context.getAdapter().notifyDataSetChanged();
		context.getTv_delete_number().setText("("+deleteItems.size()+")");
	}
	public void unselectAll(){
		deleteItems.clear();
		context.getAdapter().notifyDataSetChanged();
		context.getTv_delete_number().setText("("+deleteItems.size()+")");
	}

	/**
	 * n is added to loveNum, so a negative value lowers the header count.
	 */
	public void callBack(int n){
		loveNum+=n;
		context.getAdapter().notifyDataSetChanged();
	}
	
}
