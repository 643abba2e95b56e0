/*
 * Shows a swipeable gallery of pictures handed over in the launching Intent, one page per picture,
 * each with the same caption text. onCreate must bind the views first, then read the extras, then
 * build the pages, because page building uses both the ViewPager and the picture list. Each page's
 * image is loaded through FinalBitmap. Tapping an image, tapping the back image or pressing the
 * back key closes the activity. A counter such as "2/5" is rewritten on each page change.
 */
package com.torrato.www.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.adapters.PhotoDetailViewPagerAdapter;
import com.melnedor.models.LiveDetailDataRurl;
import com.melnedor.utils.ActivityManager;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

/*
 * 该类是在客户端使用滑动页面显示图片列表的类
 */
public class NewPhotoDetail extends Activity implements View.OnClickListener {
	private FinalBitmap finalbitmap;
	private ViewPager display_photos_viewpager;
	private ImageView display_back_img;
	private TextView content_tv, pics_page;
	private List<View> listviews = null;
	private ImageView pic_img;
	String pic_content = "";
	/**
	 * This empty list is replaced by whatever initPhoto reads from the Intent.
	 */
	List<LiveDetailDataRurl> list_detail_pic = new ArrayList<LiveDetailDataRurl>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_photo_detail);
		ActivityManager.getInstance().addActivity(this);
		findViewById();
		initPhoto();
		showPicsByViewPager();
	}

	/**
	 * 显示图文详情
	 */
	@SuppressWarnings("deprecation")
	private void showPicsByViewPager() {
		finalbitmap = FinalBitmap.create(getApplicationContext());
		listviews = new ArrayList<>();
		// One page is inflated per picture entry. With an empty list no page is made, and the
		// counter keeps the text the layout gives it.
		for (int i = 0; i < list_detail_pic.size(); i++) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.new_pic_detail_item, null);
			pic_img = (ImageView) view.findViewById(R.id.iv_pic_detail);
			pic_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NewPhotoDetail.this.finish();
				}
			});
			// Returning false leaves the touch unconsumed, so the click listener above still
			// receives the tap.
			pic_img.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			content_tv = (TextView) view.findViewById(R.id.content_tv);
			// pics_page is looked up in the activity layout, not in the page, so each iteration
			// writes the same counter. The adapter is not set yet, so the current item is 0 and
			// the text reads "1/N".
			pics_page = (TextView) findViewById(R.id.pics_page);
			int current_position = display_photos_viewpager.getCurrentItem();
			pics_page.setText((current_position + 1) + "/" + list_detail_pic.size());
			content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			content_tv.setText(pic_content);
			// Loads the picture at this entry's URL into the page's image view.
			finalbitmap.display(pic_img, list_detail_pic.get(i).getUrl());
			listviews.add(view);
		}
		display_photos_viewpager.setAdapter(new PhotoDetailViewPagerAdapter(listviews));
		display_photos_viewpager.setCurrentItem(0);
		// onPageSelected reads the pager's current item rather than its position argument. For
		// example, moving to the third of five pages shows "3/5".
		display_photos_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageSelected(int position) {
				int current_position = display_photos_viewpager.getCurrentItem();
				pics_page.setText((current_position + 1) + "/" + list_detail_pic.size());
			}
		});
	}

	/**
	 * 设置解析的显示内容
	 */
	@SuppressWarnings("unchecked")
	private void initPhoto() {
		// The caption is shown on every page, and the list supplies one URL per page. Both come
		// from extras put on the Intent by the screen that started this one.
		pic_content = getIntent().getExtras().getString("pic_content");
		list_detail_pic = (List<LiveDetailDataRurl>) getIntent().getSerializableExtra("list_detail_pic");
	}

	/**
	 * findViewById
	 */
	private void findViewById() {
		// This no-argument helper overloads Activity.findViewById. The calls inside it resolve to
		// the int overload.
		display_back_img = (ImageView) findViewById(R.id.display_back_img);
		display_photos_viewpager = (ViewPager) findViewById(R.id.display_photos_viewpager);
		display_back_img.setOnClickListener(this);
	}
	
	/**
	 * 点击返回返回上一个页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NewPhotoDetail.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.display_back_img:
			NewPhotoDetail.this.finish();
			break;
		default:
			break;
		}
	}
}
