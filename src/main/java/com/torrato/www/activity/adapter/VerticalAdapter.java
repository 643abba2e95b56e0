/*
 * Supplies the pages of a vertical pager, one page per Paper. Each page is an inflated layout
 * holding a progress bar and a HotAreaImageView. setImages stores the papers and inflates one page
 * view per paper up front, so getCount and the index lookups in instantiateItem depend on the
 * views and images lists having the same length. instantiateItem binds a page only when the pager
 * asks for it. It sets the spinner drawable, applies the act's layout params and width to the
 * image, and wires a callback that toggles the spinner and opens a news detail screen when a hot
 * area is tapped.
 */
package com.torrato.www.activity.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.act.PaperFragmentAct;
import com.torrato.www.activity.ui.NewsDetailActivity;
import com.torrato.www.activity.widget.HotAreaImageView;
import com.torrato.www.activity.widget.VerticalViewPager;
import com.torrato.www.base.App;
import com.torrato.www.entry.Paper;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class VerticalAdapter extends VerticalPagerAdapter {
	 
	LayoutInflater            inflater;
    List<Paper>               images;
    FragmentActivity          context;
    PaperFragmentAct act;
    /**
     * Read once from the act; only element 0 is used, as the width argument to setPdfImage.
     */
    int[]                     metrics;
    List<View>                views;
    /**
     * Set by setImages and passed as "categoryid" each time a detail screen is launched.
     */
    String tagId;
    
    
    /**
     * One LayoutParams instance, fetched once from the act, is applied to every page's image.
     */
    RelativeLayout.LayoutParams layout;
    
    public VerticalAdapter(PaperFragmentAct act) {
    	this.act=act;
    	this.context=act.getContext();
        inflater = LayoutInflater.from(context);
        this.images = new ArrayList<Paper>();
        views = new ArrayList<View>();
        metrics=act.getMetrics();
        layout=act.getLayout(); 
    }

	 /**
	  * Removes the page view that instantiateItem returned for this position, even if the views
	  * list has since been rebuilt.
	  */
	 @Override 
	 public void destroyItem(View view, int position, Object object) { 
	 ((VerticalViewPager) view).removeView((View) object);
	 }

	 @Override 
	 public int getCount() { 
		 // Counts the pre-inflated page views, not the papers. The two match only because
		 // setImages builds both lists together, and an empty list gives zero pages.
		 return views.size(); 
	 }

	 @Override 
	 public Object instantiateItem(View view, int position) { 
	 // The view was already inflated by setImages; here it is only bound and attached.
	 View view0 = views.get(position);
	 ProgressBar progressBar = (ProgressBar) view0.findViewById(R.id.paper_tab_history);
	 if (StyleManager.getInstance().isNightMode()) {
		 Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.gov_tb_recommend_pic);
		 // Gives the spinner drawable a fixed 59-pixel square (left/top 1, right/bottom 60)
		 // whatever its intrinsic size.
		 drawable.setBounds(1, 1, 60, 60);
		 progressBar.setIndeterminateDrawable(drawable);
	 }
	 else {
		 Drawable drawable = App.getInstance().getResources().getDrawable(R.drawable.gov_tb_main_pic_night);
		 drawable.setBounds(1, 1, 60, 60);
		 progressBar.setIndeterminateDrawable(drawable);
	 }
	 HotAreaImageView image = (HotAreaImageView) view0.findViewById(R.id.paper_line2);
	 image.setLayoutParams(layout);
	 image.setCallBack(new HotAreaImageView.CallBackAction() {

		 @Override
		public void setLoadingVisiable(int visibility) {
			progressBar.setVisibility(visibility);
		 }
		 @Override
		 public void doAction(String news) {
		 	// Taps are ignored while the act reports a scroll in progress, so dragging across a
		 	// page does not open an article. An empty article id also opens nothing.
		 	if(!CheckUtils.isEmptyStr(news)&&!act.isScroll()){
		 		Intent intent = new Intent(context, NewsDetailActivity.class);
		 		Bundle mBundle = new Bundle();
		 		mBundle.putString("articleid", news);
		 		mBundle.putString("articletype", "7");
		 		mBundle.putString("categoryid", tagId);
		 		intent.putExtras(mBundle);
		 		context.startActivity(intent);
		 		context.overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
			}
		 }
	 });
	 image.setPdfImage(images.get(position),"",metrics[0]);
	 ((VerticalViewPager) view).addView(view0, 0);
	 return view0; 
	 } 

		 @Override 
		 public boolean isViewFromObject(View view, Object obj) { 
			 // instantiateItem returns the page view itself as the key, so identity comparison is
			 // enough.
			 return view == obj; 
		 } 

		 public void setImages(List<Paper> images,String tagId) {
			 this.tagId=tagId;
			 this.images=images;
			 // Each call inflates a fresh view per paper; no views carry over from the previous
			 // data set.
			 views = new ArrayList<View>();
			 int len = images.size();
			 for (int i = 0; i < len; i++) {
				View view = inflater.inflate(R.layout.people_newslt_tab, null);
				views.add(view);
			 }
		 } 

		 @Override 
		 public int getItemPosition(Object object) {
			 // position none: pages are always recreated on data change
			 return -2; 
		 }
 }
