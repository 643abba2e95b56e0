/*
 * Shows a photo-gallery article as a swipeable pager of image fragments with a title line,
 * per-image caption and a bottom bar for saving, sharing, commenting and voice comments. The
 * detail JSON arrives in doGetDetailResponse, which parses it into the inherited detail, binds the
 * collect button and builds the pager; a network response also triggers a comment fetch whose
 * count ends in showCommentNum. As pages change, setPrimaryItem updates currentPosition, the
 * coloured "n/total  title" line and the caption, which the save button then reads. Single taps on
 * an image toggle the overlays, and a rightward fling on the first page leaves the screen.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.CompatUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.PictureDetailFragment;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.PictureGestureRelativeLayout;
import com.torrato.www.activity.widget.PictureGestureScrollView;
import com.torrato.www.activity.widget.WebImageView;
import com.torrato.www.base.App;
import com.torrato.www.common.ZoomOutPageTransformer;
import com.torrato.www.entry.Media;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.Result;
import com.torrato.www.gesture.ScrollGestureHelper;
import com.torrato.www.http.HttpParseUtils;
import com.torrato.www.imageloader.ImageSaveTask;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.NewsDetailManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

/**
 * 图集详情Activity
 * 
 */
public class PictureDetailActivity extends DetailActivity implements
		DetailActivity.onCollectFinishListener, WebImageView.WebImageViewTouchListener,
		View.OnClickListener, VoiceUtils.VoiceCallBack{
	
	
	/**
	 * Index of the page currently shown, written by setPrimaryItem and read by downloadImage and
	 * the fling handler.
	 */
	private int currentPosition = 0;

	private GuideHelper guideHelper;

	private ViewPager imageListViewPager;
	private TextView mTitleView;
	private TextView mContentView;
	private PictureGestureScrollView mScrollView;

	private PictureGestureRelativeLayout mContentLayout;
	private RelativeLayout mButtomLayout;
	private CollectView btnCollect;
	private ImageView btnDown;
	private ImageView btnBack;
	private TextView mCommentView;
	public static final String START_POSITION = "start_position";
	private int startPosition = 0;
	/**
	 * One page is kept alive on each side of the visible one.
	 */
	private int OFF_SCREEN_PAGE_LIMIT = 1;
	/**
	 * Last page for which onAppear was delivered; -1 means no page has appeared yet.
	 */
	private int previousPosition = -1;
	private LinearLayout commentLayout;
	private RelativeLayout mCommentEditLayout;
	private ForegroundColorSpan spanCurrentCount;
	private ForegroundColorSpan spantotalCount;
	private ForegroundColorSpan spanTitle;
	private View commentNumLayout;
	private ImageView commentView;
	private ImageView mShareView;
	private int maxCount;
	private GestureDetector gestureDetector;
	private WebImageViewAdapter webImageViewAdapter;
	/**
	 * 缩放滑动交给helper处理.
	 * */
	ScrollGestureHelper scrollGestureHelper;

	/**
	 * The start position arrives as a 1-based string; a missing or non-numeric value makes valueOf
	 * throw and falls back to 0. For example "3" later opens page index 2.
	 */
	@Override
	public void onHandleIntent(Intent intent) {
		try {
			startPosition = Integer.valueOf(intent
					.getStringExtra(START_POSITION));
		} catch (Exception e) {
			startPosition = 0;
		}
	}

	@Override
	public void onShow(Bundle savedInstanceState) {
		hideTitleView();
		initGesture();
	}

	/**
	 * Back navigation here delegates to forward(), so the swipe-back gesture and the back button
	 * share that path.
	 */
	@Override
	protected void back() {
		forward();
	}

	@Override
	protected void next() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The voice helper is created under the same "voiceComment" key that the comment button
		// later passes to startVoiceListen.
		super.onCreate(savedInstanceState);
		createVoice(this, "voiceComment");
		guideHelper = new GuideHelper();
		guideHelper.show(mContext, "guide_voice_comment");
	}

	@Override
	protected View getCenterView() {
		View centerView;
		// Night mode picks a separate layout, and initView chooses the span colours by the same
		// flag, so both agree for the life of the screen.
		boolean b = StyleManager.getInstance().isNightMode();
		if (b) {
			centerView = inflater.inflate(
					R.layout.layout_picture_fragment_night, null);
		} else {
			centerView = inflater.inflate(R.layout.layout_picture_fragment,
					null);
		}
		initView(centerView);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	private void initView(View parent) {
		btnBack = (ImageView) parent.findViewById(R.id.layout1);
		mShareView = (ImageView) parent.findViewById(R.id.text_comment_collect);
		// The view ids do not match their roles by name; the listeners bound below and the cases
		// in onClick are what tie each view to its action.
		btnCollect = (CollectView) parent.findViewById(R.id.commentRl);
		btnDown = (ImageView) parent
				.findViewById(R.id.layout_picture_detail_comment_layout);
		commentLayout = (LinearLayout) parent.findViewById(R.id.count_total);
		mTitleView = (TextView) parent.findViewById(R.id.title);
		mContentView = (TextView) parent.findViewById(R.id.top_bar);
		mScrollView = (PictureGestureScrollView) parent
				.findViewById(R.id.scrollView);
		mCommentView = (TextView) parent.findViewById(R.id.text_comment_share);
		commentNumLayout = parent.findViewById(R.id.count_total);

		imageListViewPager = (ViewPager) parent.findViewById(R.id.cb_go_ahead);
		imageListViewPager.setPageTransformer(true,
				new ZoomOutPageTransformer());
		imageListViewPager.setPageMargin(10);
		imageListViewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT); // 左右两边放置的页面个数
		mButtomLayout = (RelativeLayout) parent.findViewById(R.id.btn_share);
		mContentLayout = (PictureGestureRelativeLayout) parent
				.findViewById(R.id.zan);

		mCommentEditLayout = (RelativeLayout) parent
				.findViewById(R.id.layout_picture_detail_back);

		btnBack.setOnClickListener(this);
		mShareView.setOnClickListener(this);
		btnDown.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		mCommentEditLayout.setOnClickListener(this);
		this.setOnCollectFinishListener(this);
		if (StyleManager.getInstance().isNightMode()) {
			spanCurrentCount = new ForegroundColorSpan(
					Color.parseColor("#ea6969"));
			spantotalCount = new ForegroundColorSpan(Color.parseColor("#8ed7f8"));
			spanTitle = new ForegroundColorSpan(Color.parseColor("#8ed7f8"));
		} else {
			spanCurrentCount = new ForegroundColorSpan(Color.parseColor("#dc2121"));
			spantotalCount = new ForegroundColorSpan(Color.parseColor("#fcfcfc"));
			spanTitle = new ForegroundColorSpan(Color.parseColor("#fcfcfc"));
		}

		mCommentView.setOnClickListener(this);

		commentView = (ImageView) parent.findViewById(R.id.back);
		commentView.setOnClickListener(this);
	}

	@Override
	public void onCollectFinish(boolean isCollected) {
	}

	/**
	 * Saves the image of the current page; any exception, such as no detail yet or an index past
	 * the media list, is swallowed and nothing happens. The progress dialog is shown only when a
	 * download actually starts, and the caller's listener is expected to hide it.
	 */
	private void downloadImage(ImageSaveTask.OnFinishListener listener) {
		try {
			if (detail.getMedias().get(currentPosition) != null) {
				String imageUrl = detail.getMedias().get(currentPosition)
						.getImg_url();
				if (!TextUtils.isEmpty(imageUrl)) {
					if (CommonUtils.isNetworkConnected(App.getInstance())) {
						showProgress("下载中");
						ImageSaveTask task = new ImageSaveTask(imageUrl, this,
								true, true, listener);
						CompatUtils.executeAsyncTask(task, new String[]{imageUrl});
					} else {
						Toast.makeText(this, "网络连接失败，请检查网络连接！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Runs only once detail exists and may run again on later responses; the pager gets a fresh
	 * adapter each time, while the gesture helper is created just once.
	 */
	private void initWebImageView() {
		if (detail != null) {
			FragmentManager fm = getSupportFragmentManager();
			webImageViewAdapter = new WebImageViewAdapter(fm, detail);
			try {
				imageListViewPager.setAdapter(webImageViewAdapter);
			} catch (Exception e) {
			}

			MLog.i("initWebImageView startPosition=" + startPosition);
			// Converts the 1-based start position to a page index, so values below 1 land on the
			// first page.
			if (startPosition >= 1) {
				imageListViewPager.setCurrentItem(startPosition - 1, false);
			} else
				imageListViewPager.setCurrentItem(0, false);
			if (scrollGestureHelper == null) {
				scrollGestureHelper = new ScrollGestureHelper(mContext,
						mTitleView, mContentLayout, mScrollView);
				scrollGestureHelper.addHelper();
			}
		}
	}

	/**
	 * The bottom bar and the content panel are toggled separately, each by its own current
	 * visibility; INVISIBLE keeps their space in the layout.
	 */
	public void singleClick() {
		if (mButtomLayout.getVisibility() == View.VISIBLE) {
			mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.panel_buttom_exit));
			mButtomLayout.setVisibility(View.INVISIBLE);
		} else {
			mButtomLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.panel_buttom_enter));
			mButtomLayout.setVisibility(View.VISIBLE);
		}

		if (mContentLayout.getVisibility() == View.VISIBLE) {
			mContentLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.panel_buttom_exit));
			mContentLayout.setVisibility(View.INVISIBLE);
		} else {
			mContentLayout.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.panel_buttom_enter));
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds "current/total  title" with three colour spans. For current "2", total "10" and title
	 * "Foo" the text is "2/10  Foo": the first colour covers 0–1, the second covers 1–4 including
	 * the slash, and the title colour covers 4–9 including the two spaces.
	 */
	private void setTitle(TextView tv, String title, String currentCount,
			String totalCount) {
		SpannableString ss = new SpannableString(currentCount + "/" + totalCount + "  " + title);
		ss.setSpan(spanCurrentCount, 0, currentCount.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(spantotalCount, currentCount.length(), currentCount.length()
				+ "/".length() + totalCount.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(spanTitle, currentCount.length() + "/".length()
				+ totalCount.length(), currentCount.length() + "/".length()
				+ totalCount.length() + "  ".length() + title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}

	class WebImageViewAdapter extends FragmentPagerAdapter {

		private NewsDetail newsDetail;

		public WebImageViewAdapter(FragmentManager fm) {
			super(fm);
		}

		public WebImageViewAdapter(FragmentManager fm, NewsDetail detail) {
			super(fm);
			this.newsDetail = detail;
		}

		public void setNewsDetail(NewsDetail detail) {
			this.newsDetail = detail;
			this.notifyDataSetChanged();
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment exists yet for the position; each
		 * fragment receives its image URL and index as arguments.
		 */
		@Override
		public Fragment getItem(int position) {
			MLog.i("PictureDetailActivity getItem position=" + position);
			PictureDetailFragment mFragment = new PictureDetailFragment();
			Bundle args = new Bundle();
			args.putString("image_url", newsDetail.getMedias().get(position)
					.getImg_url());
			MLog.i("getItem url=" + newsDetail.getMedias().get(position).getImg_url());
			args.putInt("pos", position);
			mFragment.setArguments(args);
			return mFragment;
		}

		/**
		 * ViewPager calls this repeatedly for the same page, so onAppear is guarded by
		 * previousPosition. If the fragment is not yet created, previousPosition stays unchanged
		 * and a later call retries. A raised text panel is collapsed and re-measured when a new
		 * page appears.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			if (previousPosition != position) {
				PictureDetailFragment fragment = (PictureDetailFragment) object;
				if (fragment != null && fragment.isCreated()) {
					previousPosition = position;
					fragment.onAppear();
					if (scrollGestureHelper != null
							&& scrollGestureHelper.isRaised()) {
						scrollGestureHelper.collapse();
						scrollGestureHelper.measure();
					}
				}
			}
			MLog.i("PictureDetailActivity setPrimaryItem position=" + position);
			// The title, counter and caption are refreshed on every call, with the counter shown
			// 1-based, e.g. index 0 of 12 images reads "1/12".
			if (object instanceof PictureDetailFragment && newsDetail != null
					&& newsDetail.getMedias() != null) {
				
				currentPosition = position;
				String title = newsDetail.getTitle();
				setTitle(mTitleView, title, currentPosition + 1 + "",
						newsDetail.getMedias().size() + "");
				mContentView.setText(newsDetail.getMedias().get(position)
						.getSummary() + "");
				mCurrentPos = position;
			}
		}

		@Override
		public int getCount() {
			// An absent detail or media list gives an empty pager instead of a crash.
			return newsDetail != null && newsDetail.getMedias() != null ? newsDetail
					.getMedias().size() : 0;
		}

	}

	private int mCurrentPos;

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			startVoiceListen(this, "voiceComment");
			break;
		case R.id.layout1:
			back();
			break;
		case R.id.count_total:
		case R.id.text_comment_share:
			// Opens the comment list only when the article's comment count is a number above zero.
			if (null != detail
					&& !TextUtils.isEmpty(detail.getComment_count())
					&& Integer.parseInt(detail.getComment_count()) > 0)
				jumpToCommentsActivity();
			break;
		case R.id.layout_picture_detail_back:
			if (detail != null) {
				// The edit entry is disabled until onActivityResult re-enables it, so repeated
				// taps cannot open the editor twice.
				mCommentEditLayout.setEnabled(false);
				startActivityToEditComment(articleId, "", "", "", "",
						categoryId, articleType, "");
			}
			break;
		case R.id.text_comment_collect:
			share();
			break;
		case R.id.layout_picture_detail_comment_layout:
			StatisticUtils.setClickDb("PHOTO_SAVE_ALBUM_BTN",
					StatisticsConstants.getPublicParams());
			downloadImage(new ImageSaveTask.OnFinishListener() {
				@Override
				public void onFinish(String path, String fileName) {
					hideProgress();
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (mCommentEditLayout != null) {
			mCommentEditLayout.setEnabled(true);
		}
	}

	@Override
	public void doGetDetailResponse(String json, String operateStr, boolean isNet) {
		// The error code is read before the null check. Only code 0 parses and binds the detail,
		// while 0 or 2 with a network response also fetches comments. If parsing throws, detail
		// keeps its previous value and binding still runs.
		int errorCode = NewsDetailManager.getInstance().errorCode(json,
				articleId);
		if (json != null) {
			if (errorCode == 0) {
				try {
					detail = NewsDetailManager.getInstance().getNewsDetailObj(
							json);
					MLog.i("P doGetDetailResponse=" + detail.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				btnCollect.setData(detail);
				initWebImageView();
			}
			if (errorCode == 0
					|| errorCode == 2) {
				if (isNet) {
					CommentDataUtils.getInstance(this).getCommentData(
							3, articleId, "",
							20, true, false,
							getCommentCallback);
				}
			}

		}

	}

	@Override
	public void doSubscribeResponse(String flag, Result result) {
	}

	@Override
	public boolean isLoadingCacheNow() {
		return true;
	}

	@Override
	public void getDetailCommentsFinish(String json, final String praise) {
		// 评论
		if (!TextUtils.isEmpty(json)) {
			// The parsed count is stored in the inherited count field before it is displayed.
			count = HttpParseUtils.parseCommentsCount(json, this);
			showCommentNum(count);
		}

	}

	/**
	 * Shows the larger of the server count and the locally recorded count. With server "5" and
	 * local 7 the label reads 7, a non-numeric server value counts as 0, and it is hidden when
	 * both are 0.
	 */
	private void showCommentNum(String count) {
		int dataCount = 0;
		dataCount = DataCountsUtils
				.getInstance().getCommentCount(articleId);
		int intCount;
		try {
			intCount = Integer.valueOf(count);
		} catch (Exception e) {
			intCount = 0;
		}
		if (intCount == 0 && dataCount == 0) {
			mCommentView.setVisibility(View.GONE);
		} else {
			mCommentView.setVisibility(View.VISIBLE);
			maxCount = Math.max(dataCount, intCount);
			mCommentView.setText(maxCount + "");
		}
	}

	/**
	 * A positive velocityX is a rightward fling. On the first page a fling faster than 100 px/s
	 * leaves the screen; elsewhere the detector returns false so the pager still handles the
	 * swipe.
	 */
	private void initGesture() {
		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					   private final int X_MOVE_INSTANCE = 0;
			           private final int X_MOVE_SPEED = 100;
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean isFling = false;
						if(currentPosition==0&&velocityX>X_MOVE_SPEED)
						{
							PictureDetailActivity.this.back();
							isFling = true;
						}
						return isFling;
					}

				});
		imageListViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 NBSEventTrace.onTouchEvent(v, event);
				 // Returning the detector's result means the pager only loses the event when the
				 // back fling fires.
				 return gestureDetector.onTouchEvent(event);
			}
		});
	}

	@Override
	public void onSingleTap(View view, float x, float y) {
		singleClick();
	}

	@Override
	public void onClickConfirm(String key) {
		startActivityToEditComment(articleId, "", "", "", "", categoryId,
				articleType, "", key);
	}

	@Override
	public void onCancelClick() {
	}
	
}
