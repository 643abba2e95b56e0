/*
 * Sets up a looping poster pager. It copies up to five image URLs and links into lists, builds one
 * indicator dot per poster, then sizes the pager, attaches the adapter and scroller, and starts
 * auto-scroll only in ad mode. Both constructors run init, initPoints and initPoster in that
 * order, because initPoints sets count and fills points, which initPoster passes to the adapter
 * and the page-change listener. Ad mode hides the title, dots and counter and uses a shorter pager
 * with a page transformer; the other mode shows the title and dots and tracks page changes.
 */
package com.melnedor.views;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnedor.adapters.POQDPosterPageChange;
import com.melnedor.adapters.POQDPosterPagerAdapter;
import com.melnedor.constant.POQDConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qdxwView.autoscrollviewpager.CustomDurationScroller;
import com.qdxwView.autoscrollviewpager.WalkCloudsViewPager;
import com.torrato.www.activity.R;

import java.util.LinkedList;
import java.util.List;

public class POQDScrollViewPagerInit {
	private ImageLoader imageLoader;
	public Context context;
	private WalkCloudsViewPager mPosterPager;
	private List<String> posterImage = null;
	private List<String> posterLink = null;

	private List<ImageView> points = null;
	private LinearLayout pointsLayout;

	private int num;

	private String[] textTitleSet = new String[7];

	/**
	 * Static, so each new instance overwrites the counter view that earlier instances see.
	 */
	public static TextView listview_viewpager_count;
	private TextView titleText;
	private int count = 0;
	/**
	 * Auto-scroll interval in milliseconds, passed to setInterval.
	 */
	private int interval = 4000;
	/**
	 * Stays 0 in this class, so the first dot is the one drawn as current.
	 */
	private int index = 0;

	FrameLayout.LayoutParams params;

	private String[] viewPagerLink = new String[7];
	TextView Img_count;
	private boolean adViewpager;

	public POQDScrollViewPagerInit(Context context,
								   WalkCloudsViewPager mPosterPager, String[] imageUrls,
								   String[] textTitleSet, String[] viewPagerLink, int len,
								   LinearLayout pointsLayout, TextView titleText, TextView listview_viewpager_count) {
		super();
		this.points = new LinkedList<ImageView>();
		this.context = context;
		this.mPosterPager = mPosterPager;
		this.pointsLayout = pointsLayout;
		this.num = len;
		this.titleText = titleText;
		POQDScrollViewPagerInit.listview_viewpager_count = listview_viewpager_count;
		this.textTitleSet = textTitleSet;
		this.viewPagerLink = viewPagerLink;

		init(textTitleSet, imageUrls, viewPagerLink);
		initPoints();
		initPoster();
	}

	public POQDScrollViewPagerInit(Context context,
								   WalkCloudsViewPager mPosterPager, String[] imageUrls,
								   String[] textTitleSet, String[] viewPagerLink, int len,
								   LinearLayout pointsLayout, TextView titleText,
								   TextView listview_viewpager_count, boolean adViewpager) {
		super();
		this.points = new LinkedList<ImageView>();
		this.context = context;
		this.mPosterPager = mPosterPager;
		this.pointsLayout = pointsLayout;
		this.num = len;
		this.titleText = titleText;
		POQDScrollViewPagerInit.listview_viewpager_count = listview_viewpager_count;
		this.textTitleSet = textTitleSet;
		this.viewPagerLink = viewPagerLink;
		// The ad constructor clears the dot layout and gives it a background before building.
		this.pointsLayout.removeAllViews();
		this.pointsLayout.setBackgroundResource(R.drawable.head_title_bg);
		this.adViewpager = adViewpager;
		init(textTitleSet, imageUrls, viewPagerLink);
		initPoints();
		initPoster();
	}

	private void init(String[] textTitleSet, String[] imageUrls,
					  String[] viewPagerLink) {
		posterImage = new LinkedList<String>();
		posterLink = new LinkedList<String>();

		// Only len from 1 to 5 fills the lists, and the arrays must have at least len entries. Any
		// other value leaves the lists empty and count at 0, so no dots are made and the pager
		// starts at item 0.
		if (num == 1) {  //1个viewpager
			posterImage.add(imageUrls[0]);
			posterLink.add(viewPagerLink[0]);
		}
		if (num == 2) {   //2个viewpager
			posterImage.add(imageUrls[0]);
			posterImage.add(imageUrls[1]);
			posterLink.add(viewPagerLink[0]);
			posterLink.add(viewPagerLink[1]);

		} else if (num == 3) {  //3个viewpager
			posterImage.add(imageUrls[0]);
			posterImage.add(imageUrls[1]);
			posterImage.add(imageUrls[2]);
			posterLink.add(viewPagerLink[0]);
			posterLink.add(viewPagerLink[1]);
			posterLink.add(viewPagerLink[2]);
		} else if (num == 4) {
			posterImage.add(imageUrls[0]);
			posterImage.add(imageUrls[1]);
			posterImage.add(imageUrls[2]);
			posterImage.add(imageUrls[3]);
			posterLink.add(viewPagerLink[0]);
			posterLink.add(viewPagerLink[1]);
			posterLink.add(viewPagerLink[2]);
			posterLink.add(viewPagerLink[3]);
		} else if (num == 5) {
			posterImage.add(imageUrls[0]);
			posterImage.add(imageUrls[1]);
			posterImage.add(imageUrls[2]);
			posterImage.add(imageUrls[3]);
			posterImage.add(imageUrls[4]);
			posterLink.add(viewPagerLink[0]);
			posterLink.add(viewPagerLink[1]);
			posterLink.add(viewPagerLink[2]);
			posterLink.add(viewPagerLink[3]);
			posterLink.add(viewPagerLink[4]);
		}
	}

	private void initPoints() {
		pointsLayout.removeAllViews();
		LinearLayout.LayoutParams lp = null;
		// Dot size in pixels: 10 by 10 for widths from 480 up to, but not including, 540,
		// otherwise 20 by 20.
		if(POQDConstant.ScreenWidth >=480 && POQDConstant.ScreenWidth <540){
			lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(7, 8, 4, 8);
		}else{
			lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(14, 15, 8, 15);
		}

		if (num == 1) {
			count = 1;
		} else if (num == 2) {
			count = 2;
		} else if (num == 3) {
			count = 3;
		} else if (num == 4) {
			count = 4;
		} else if (num == 5) {
			count = 5;
		}
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			// With index 0 this is the first dot. In ad mode it gets no background, and the dot
			// row, title and counter are hidden.
			if (i == index % count) {
				if (adViewpager) {
					titleText.setVisibility(View.GONE);
					pointsLayout.setVisibility(View.GONE);
					listview_viewpager_count.setVisibility(View.GONE);
				} else {
					titleText.setVisibility(View.VISIBLE);
					pointsLayout.setVisibility(View.VISIBLE);
					listview_viewpager_count.setVisibility(View.GONE);
					point//小点
							.setBackgroundResource(R.drawable.feature_point_cured);
					if (null != titleText) {
						// The title shows the text of the poster whose dot is current, so
						// textTitleSet needs an entry at that index.
						titleText.setText(textTitleSet[i]);
					}
				}
			} else {
				point.setBackgroundResource(R.drawable.feature_point_uncur);
			}
			point.setLayoutParams(lp);
			point.setAdjustViewBounds(true);
			points.add(point);
			pointsLayout.addView(point);
		}

	}

	private void initPoster() {
		if (adViewpager) {
			params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					getScreen((Activity) context).widthPixels / 6);
			mPosterPager.setPageTransformer(true, new DepthPageTransformer());
		} else {
			params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) (getScreen((Activity) context).widthPixels / 1.90));
		}

		mPosterPager.setLayoutParams(params);
		mPosterPager.setAdapter(new POQDPosterPagerAdapter(context, posterImage,
				posterLink, count, imageLoader, textTitleSet));
		CustomDurationScroller scroller = new CustomDurationScroller(context);
		scroller.initViewPagerScroll(mPosterPager);

		// Starts at count times 10; for example, 3 posters give item 30. That is a multiple of
		// count, so the position modulo count is 0, matching the dot marked current.
		mPosterPager.setCurrentItem(count * 10);
		mPosterPager.setInterval(interval);
		if (!adViewpager) {
			// Only the normal pager gets a listener that updates dots and title, since ad mode
			// hides them.
			mPosterPager.setOnPageChangeListener(new POQDPosterPageChange(points,
					count, index, titleText, textTitleSet));
		}

		mPosterPager.setSlideBorderMode(1500);
		// Auto-scroll runs only for an ad pager with more than one poster; in every other case it
		// is stopped.
		if (adViewpager && count > 1) {
			mPosterPager.startAutoScroll();
		} else {
			mPosterPager.stopAutoScroll();
		}
	}

	/**
	 * 获取屏幕的宽度
	 */
	public DisplayMetrics getScreen(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		// Fills the metrics from the activity's default display, so the constructor's context must
		// be an Activity.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

}
