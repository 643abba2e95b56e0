/*
 * Shows a full-screen, swipeable gallery of the DetailImage list passed in the launching Intent,
 * starting at a requested image. onCreate reads the list and start position, then fills a
 * ViewPager whose adapter creates one PictureDetailFragment per image. As the pager settles on a
 * page, the adapter stores it in currentPosition and updates the counter text. The download button
 * and the fling-to-go-back gesture both read currentPosition, and a single tap on an image toggles
 * the bottom panel. initWebImageView and initGesture use the pager bound in initView, which runs
 * from getCenterView, so that view must be built before they run.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.CompatUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.PictureDetailFragment;
import com.torrato.www.activity.widget.WebImageView;
import com.torrato.www.base.App;
import com.torrato.www.base.FileCache;
import com.torrato.www.common.ZoomOutPageTransformer;
import com.torrato.www.entry.DetailImage;
import com.torrato.www.http.IBindData3;
import com.torrato.www.imageloader.ImageSaveTask;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class BigImageActivity extends MActivity implements
        WebImageView.WebImageViewTouchListener, View.OnClickListener, IBindData3 {

	public static final String URLS = "urls";
	/**
	 * START_POSITION is read as a one-based index (see initWebImageView), and DETAIL_IMAGE must
	 * hold a serializable ArrayList of DetailImage.
	 */
	public static final String START_POSITION = "start_position";
	public static final String DETAIL_IMAGE = "detailImage";

    public static boolean isActiving = false;
	private RelativeLayout mButtomLayout;
	private TextView mCountSmallView;
	private TextView mCountBigView;
    private ArrayList<DetailImage> detailImage;
	/**
	 * Zero-based index of the page the pager last made primary; setPrimaryItem sets it, and
	 * downloadImage and the fling handler read it.
	 */
	private int currentPosition = 0;
	private int startPosition = 0;
	private ImageView btnDownload;
	private ImageView btnBack;
	// 图片展示
	private ViewPager imageListViewPager;
    /**
     * Keeps one page on each side of the current one alive in the pager.
     */
    private int OFF_SCREEN_PAGE_LIMIT = 1;
	/**
	 * Last page for which onAppear was delivered; -1 means none yet, so the first primary page
	 * always differs from it.
	 */
	private int previousPosition = -1;
    private WebImageViewAdapter webImageViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		initData();
		initWebImageView();
        initGesture();
	}

	private void initData() {
        // Unchecked cast; if the extra is absent the list is null, and the adapter then reports
        // zero pages.
        detailImage = (ArrayList<DetailImage>) getIntent().getSerializableExtra(DETAIL_IMAGE);
		startPosition = getIntent().getIntExtra(START_POSITION, 0);
		MLog.list("initData", detailImage);
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View centerView = null;
		// Picks the night or day layout; initView binds both, so they must share the same view
		// ids.
		if (isNightMode) {
			centerView = inflater.inflate(
					R.layout.layout_collection_footer_night, null);
		} else {
			centerView = inflater.inflate(R.layout.layout_collection_footer, null);
		}
		initView(centerView);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	private void initView(View view) {
		mCountSmallView = ((TextView) view.findViewById(R.id.parent));
		mCountBigView = ((TextView) view.findViewById(R.id.btn_more));
		btnDownload = (ImageView) view.findViewById(R.id.image_list);
		btnBack = (ImageView) view.findViewById(R.id.bg);
		imageListViewPager = ((ViewPager) view.findViewById(R.id.cb_go_ahead));
        imageListViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        imageListViewPager.setPageMargin(10);
        imageListViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
		mButtomLayout = (RelativeLayout) view.findViewById(R.id.btn_share);
		btnBack.setOnClickListener(this);
		btnDownload.setOnClickListener(this);
	}

	private void initWebImageView() {
		// 获取manager
        FragmentManager fm = getSupportFragmentManager();
		// 把数据填入Adapter
		webImageViewAdapter = new WebImageViewAdapter(fm, detailImage);
		// 填入ViewPager
		try {
			// Any exception thrown while attaching the adapter is ignored, and setup continues.
			imageListViewPager.setAdapter(webImageViewAdapter);
		} catch (Exception e) {

		}
		MLog.i("initWebImageView startPosition="+startPosition);
		// START_POSITION is treated as one-based: 3 selects page index 2, 1 selects index 0, and 0
		// or a negative value falls back to the first page; the jump is made without animation.
		if (startPosition >= 1) {
			// 滑动到指定图片
			imageListViewPager.setCurrentItem(startPosition - 1, false);
		} else {
			// 滑动到第一张图片
			imageListViewPager.setCurrentItem(0, false);
		}
	}

	public  void singleClick()
	  {
	    // Pairs each visibility change with its exit or enter animation; INVISIBLE keeps the
	    // panel's space in the layout.
	    if (mButtomLayout.getVisibility() == View.VISIBLE)
	    {
	      mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_exit));
	      mButtomLayout.setVisibility(View.INVISIBLE);
	    }
	    else
	    {
	      mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.panel_buttom_enter));
	      mButtomLayout.setVisibility(View.VISIBLE);
	    }
	  }

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.image_list:
			// Saves the image on the current page; the listener hides the progress shown by
			// downloadImage once the save task finishes.
			downloadImage(new ImageSaveTask.OnFinishListener() {

				@Override
				public void onFinish(String path, String url) {
					hideProgress();
				}
			});
			break;
		case R.id.bg:
			back();
			break;
		default:
			break;
		}
	}

	private void downloadImage(ImageSaveTask.OnFinishListener onFinishListener){
		// Uses currentPosition, so the saved image is the one the pager last made primary.
		String imageUrl  = detailImage.get(currentPosition).getImg_url();
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		// A URL that already contains the app's image cache directory is treated as a copy saved
		// before, so only the success toast is shown and no task runs.
		if (imageUrl.contains(FileCache.getAppImageCacheDirectory())) {
			// photo was saved allready
			Toast.makeText(mContext, "保存成功!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Without a network connection only an error toast appears and no progress is shown, so
		// nothing needs hiding.
		if (CommonUtils.isNetworkConnected(App.getInstance())) {
			showProgress("下载中");

			// The save runs as an async task with the URL as its only parameter; the progress
			// stays visible until the listener calls hideProgress.
			CompatUtils.executeAsyncTask(
					new ImageSaveTask(imageUrl, mContext, true, true, onFinishListener),
					new String[]{imageUrl});
		} else {
			Toast.makeText(mContext, "网络连接失败，请检查网络连接！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onSingleTap(View view, float x, float y) {
		singleClick();
	}

	/**
	 * Builds one PictureDetailFragment per image and, on each change of primary page, notifies
	 * that fragment and refreshes the counter.
	 */
	class WebImageViewAdapter extends FragmentPagerAdapter {

	    private ArrayList<DetailImage> alDetailImage;

        public WebImageViewAdapter(FragmentManager fm) {
            super(fm);
        }

        public WebImageViewAdapter(FragmentManager fm,ArrayList<DetailImage> alDetailImage) {
            super(fm);
            this.alDetailImage = alDetailImage;
        }

        @Override
        public Fragment getItem(int position) {
            MLog.i("BigImageActivity getItem position="+position);
            PictureDetailFragment je = new PictureDetailFragment();
            Bundle args = new Bundle();
            // The fragment receives the image URL and its zero-based index; FragmentPagerAdapter
            // calls getItem only for pages its FragmentManager does not already hold.
            args.putString("image_url",detailImage.get(position).getImg_url());
            args.putInt("pos", position);
            je.setArguments(args);
            return je;
        }

		@Override
		public int getCount() {
			return alDetailImage == null? 0:alDetailImage.size();
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			// setPrimaryItem runs repeatedly for the same page. Comparing with previousPosition
			// makes onAppear fire once per page change. If the fragment is not created yet,
			// previousPosition stays unchanged, so a later call retries.
			if (previousPosition != position) {
				PictureDetailFragment f = (PictureDetailFragment) object;
				if (f.isCreated()) {
					previousPosition = position;
					f.onAppear();
				}
			}
			MLog.i("BigImageActivity setPrimaryItem position=" + position);
			if (object instanceof PictureDetailFragment && (alDetailImage != null  && alDetailImage.get(position) != null)) {
				currentPosition = position;
				// The counter is updated only when there is more than one image; for example,
				// index 0 of 5 shows 1/5.
				if (alDetailImage.size() > 1)
					mCountSmallView.setText(currentPosition + 1 + "/"
							+ alDetailImage.size());
			}
		}
	}

	@Override
	public void bindData(int tag, Object obj) {
	}

    @Override
    protected void onDestroy() {
        // Resets the static flag when this instance is destroyed.
        isActiving = false;
        super.onDestroy();
    }

    private GestureDetector gestureDetector;
    private void initGesture() {
        // Only onFling is overridden; other gestures keep SimpleOnGestureListener's defaults.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            private final int X_MOVE_INSTANCE = 0;
            private final int X_MOVE_SPEED = 100;

            /**
             * 手势结束后才会回调这个方法
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1：第1个ACTION_DOWN MotionEvent
                // e2：结束手势的ACTION_UP MotionEvent
                // velocityX：X轴上的移动速度，像素/秒
                // velocityY：Y轴上的移动速度，像素/秒
                MLog.i("initGesture velocityX="+velocityX);
                // 在第一张图片上向右快速滑动时返回
                if (currentPosition == 0 && velocityX > X_MOVE_SPEED) {
                    // A rightward fling faster than X_MOVE_SPEED (100 px/s) on the first page
                    // leaves the screen: velocityX 450 at index 0 calls back(), while the same
                    // fling at index 1 returns false.
                    back();
                    return true;
                }
                // Returning false leaves the fling unconsumed, so it does not stop the pager's own
                // paging.
                return false;
            }


        });

        imageListViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v,event);
               // Every pager touch goes to the detector. When the returned result is false, the
               // pager handles the touch itself, so ordinary swiping keeps working.
               return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
