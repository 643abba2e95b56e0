/*
 * Builds a horizontal row of channel title tabs inside a custom scroll view and one ViewPager page
 * per channel, with POQDConstant holding the channel list, titles, fragments, screen width and
 * selected channel name. Every field is static, so the constructor's arguments become the views
 * that all the static methods work on, and the constructor must run before any of them. The
 * constructor loads the titles, then builds the tabs, then the pages;
 * setHorizontalScrollViewChangelView repeats only the last two steps from the current
 * POQChanelList. selectTab scrolls a tab to the centre and restyles all tabs so that only that tab
 * is selected.
 */
package com.melnedor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnedor.adapters.POQDNewsPagerAdapter;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDHScrollViewSetOnItemClickListener;
import com.melnedor.listeners.POQDOnPageChangeListener;
import com.melnedor.logical.POQDMainActivityLogical;
import com.qdxwView.horizontalScrollView.WalkCloudsHorizontalScrollView;
import com.torrato.www.activity.R;

public class POQDHorizontalScrollView {
	private static ViewPager viewPager;
	private static RelativeLayout horizontalScrollView_RelativeLayout;
	private static ImageView horizontalScrollView_shade_left_ImageView;
	private static ImageView horizontalScrollView_shade_right_ImageView;
	private static LinearLayout imageView_more_LinearLayout;
	private static LinearLayout horizontalScrollView_item_LinearLayout;
	private static TextView horizontalScrollView_item_TextView;
	private static Context context;
	private static WalkCloudsHorizontalScrollView horizontalScrollView;
	/**
	 * Only written, by the constructor and selectTab; nothing in this class reads it.
	 */
	private static int horizontalScrollView_SelectIndex = 0;
	private static FragmentManager fragmentManager;
	/**
	 * Builds the channel tab bar and the pages shown below it.
	 * */
	public POQDHorizontalScrollView(Context context
			, WalkCloudsHorizontalScrollView horizontalScrollView
			, LinearLayout horizontalScrollView_item_LinearLayout
			, ImageView horizontalScrollView_shade_left_ImageView
			, ImageView horizontalScrollView_shade_right_ImageView
			, LinearLayout imageView_more_LinearLayout
			, RelativeLayout horizontalScrollView_RelativeLayout
			, int horizontalScrollView_SelectIndex
			, TextView horizontalScrollView_item_TextView
			, ViewPager viewPager
			, FragmentManager fragmentManager
			){
		// These writes go to static fields through this, so a second instance replaces the views
		// that every static method, selectTab included, uses.
		this.context = context;
		this.horizontalScrollView = horizontalScrollView;
		this.horizontalScrollView_item_LinearLayout = horizontalScrollView_item_LinearLayout;
		this.horizontalScrollView_shade_left_ImageView = horizontalScrollView_shade_left_ImageView;
		this.horizontalScrollView_shade_right_ImageView = horizontalScrollView_shade_right_ImageView;
		this.imageView_more_LinearLayout = imageView_more_LinearLayout;
		this.horizontalScrollView_RelativeLayout = horizontalScrollView_RelativeLayout;
		this.horizontalScrollView_SelectIndex = horizontalScrollView_SelectIndex;
		this.horizontalScrollView_item_TextView = horizontalScrollView_item_TextView;
		this.viewPager = viewPager;
		this.fragmentManager = fragmentManager;
		setHorizontalScrollViewInitView();
	}
	
	/**
	 * Loads the channel titles, then builds the tabs and pages.
	 **/
	public static void setHorizontalScrollViewInitView(){
		initHorizontalScrollViewData();
		initHorizontalScrollViewTab();
		initHorizontalScrollViewFragment();
	}
	
	/**
	 * Rebuilds the tabs and pages from the current channel list.
	 **/
	public static void setHorizontalScrollViewChangelView(){
		initHorizontalScrollViewTab();
		initHorizontalScrollViewFragment();
	}
	/**
	 * Copies the channel titles into the channel list and array.
	 **/
	private static void initHorizontalScrollViewData(){
		int POQHorizontalScrollViewTitleCount = POQDConstant.POQHorizontalScrollViewTitle.length;
		// The array is recreated at the title count on each call. The list is cleared first so
		// repeated calls do not append duplicate channels. An empty title array leaves both empty,
		// and then no tabs or pages are built.
		POQDConstant.POQDChanelArray = new String[POQHorizontalScrollViewTitleCount]; 
		if(POQDConstant.POQChanelList.size() !=0){
			POQDConstant.POQChanelList.clear();
		}
		for (int i = 0; i < POQHorizontalScrollViewTitleCount; i++) {
			POQDConstant.POQChanelList.add(POQDConstant.POQHorizontalScrollViewTitle[i]);
			POQDConstant.POQDChanelArray[i] = POQDConstant.POQHorizontalScrollViewTitle[i];
		}
	}
	
	/**
	 * Creates one text tab per channel.
	 * **/
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private static void initHorizontalScrollViewTab(){

		// Old tabs are removed so a rebuild does not append a second set; child index then equals
		// channel index, which selectTab relies on.
		horizontalScrollView_item_LinearLayout.removeAllViews();
		
		int POQChanelListSize = POQDConstant.POQChanelList.size();
		// The context is cast to Activity, so the constructor must receive an Activity or this
		// throws ClassCastException.
		horizontalScrollView.setParam((Activity) context,POQDConstant.ScreenWidth,horizontalScrollView_item_LinearLayout
				,horizontalScrollView_shade_left_ImageView
				,horizontalScrollView_shade_right_ImageView,imageView_more_LinearLayout
				,horizontalScrollView_RelativeLayout);
		for (int i = 0; i < POQChanelListSize; i++) {
			LinearLayout.LayoutParams horizontalScrollView_item_TextView_params=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			horizontalScrollView_item_TextView_params.leftMargin=5;
			horizontalScrollView_item_TextView_params.rightMargin=5;

			// The field is reassigned for each tab, so after the loop it refers to the last tab
			// built.
			horizontalScrollView_item_TextView = new TextView(context);
			
			horizontalScrollView_item_TextView.setTextAppearance(context, R.style.activity_main_layout_horizontalScrollView_item_text);
			horizontalScrollView_item_TextView.setGravity(Gravity.CENTER);
			
			horizontalScrollView_item_TextView.setPadding(5, 5, 5, 5);
			
			// The id equals the channel index, which is also the page index in the pager.
			horizontalScrollView_item_TextView.setId(i);
			horizontalScrollView_item_TextView.setText(POQDConstant.POQChanelList.get(i).toString());
			horizontalScrollView_item_TextView.setTextColor(context.getResources().getColorStateList(R.drawable.activity_main_layout_horizontalscrollview_item_color));

			
			// the first tab starts selected
			if(i ==0){
				horizontalScrollView_item_TextView.setSelected(true);
			}else{
				horizontalScrollView_item_TextView.setSelected(false);
			}

			// Worked sizes: on a screen 480 to 540 pixels wide, inclusive, the selected tab is 18f
			// and the others are 15f; at 720 they are 20f and 18f.
			if(horizontalScrollView_item_TextView.isSelected()){
				if(POQDConstant.ScreenWidth >=480 && POQDConstant.ScreenWidth <=540){
					horizontalScrollView_item_TextView.setTextSize(18f);
				}else{
					horizontalScrollView_item_TextView.setTextSize(20f);
				}
				// Records the first tab's title as the current channel name, since only index 0 is
				// selected here.
				POQDConstant.ColumnsNameString = horizontalScrollView_item_TextView.getText().toString();
			}else{
				if(POQDConstant.ScreenWidth >=480 && POQDConstant.ScreenWidth <=540){
					horizontalScrollView_item_TextView.setTextSize(15f);
				}else{
					horizontalScrollView_item_TextView.setTextSize(18f);
				}				
			}
			horizontalScrollView_item_LinearLayout.addView(horizontalScrollView_item_TextView, i, horizontalScrollView_item_TextView_params);
			
			// hooks up click handling for this tab
			new POQDHScrollViewSetOnItemClickListener(horizontalScrollView_item_LinearLayout, 
					viewPager, 
					horizontalScrollView_item_TextView,i
					,horizontalScrollView_item_TextView_params);
		}
	}
	
	/**
	 * Creates the channel fragments and attaches them to the pager.
	 * **/
	private static void initHorizontalScrollViewFragment(){
		// Cleared so that the adapter built below sees only what the per-channel calls leave in
		// the list, not pages from an earlier build.
		POQDConstant.fragments.clear();
		int POQChanelListSize = POQDConstant.POQChanelList.size();
		for(int i=0;i<POQChanelListSize;i++){				
			POQDMainActivityLogical.POQDHorizontalScrollViewLogical(i,POQDConstant.POQChanelList.get(i).toString());
		}
		POQDNewsPagerAdapter mAdapter = new POQDNewsPagerAdapter(fragmentManager, POQDConstant.fragments); 
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new POQDOnPageChangeListener(viewPager));
		// Keeps up to 14 pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(14);
	}
	
	/**
	 * Scrolls the given tab to the centre and marks it selected.
	 * **/
	@SuppressWarnings("deprecation")
	public static void selectTab(int tabPosition){    
		horizontalScrollView_SelectIndex = tabPosition;
		// Every pass scrolls to the same offset, because the child is read at tabPosition rather
		// than i.
		for(int i=0; i<horizontalScrollView_item_LinearLayout.getChildCount();i++){
			View checkView = (View)horizontalScrollView_item_LinearLayout.getChildAt(tabPosition);
			// Centres the tab: half its width plus its left edge minus half the screen width. For
			// example, left 600, width 120 and screen 720 give 60 + 600 - 360 = 300.
			int ll_offset = checkView.getMeasuredWidth() / 2 + checkView.getLeft() - POQDConstant.ScreenWidth / 2;
			horizontalScrollView.smoothScrollTo(ll_offset, 0);
		}
		for(int j=0;j<horizontalScrollView_item_LinearLayout.getChildCount();j++){				
			// The cast holds because initHorizontalScrollViewTab adds only TextViews to this
			// layout.
			TextView checkView = (TextView)horizontalScrollView_item_LinearLayout.getChildAt(j);
			if(j == tabPosition){
				// Here the small-screen range stops below 540, and unselected tabs always get 18f.
				// So on a 480-wide screen, an unselected tab built at 15f becomes 18f after this
				// runs.
				if(POQDConstant.ScreenWidth >=480 && POQDConstant.ScreenWidth <540){
					checkView.setTextSize(18f);
				}else{
					checkView.setTextSize(20f);
				}
				POQDConstant.ColumnsNameString = checkView.getText().toString();
				checkView.setSelected(true);
			}else{
				checkView.setTextSize(18f);
				checkView.setSelected(false);
			}
		}
	}
}
