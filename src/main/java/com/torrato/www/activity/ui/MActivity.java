/*
 * Base screen for activities that share one frame: a title bar with back and next areas, a center
 * slot, an optional bottom slot, a touch-blocking loading overlay and a SeekView. onCreate sets
 * the shared layout, then initMainView finds every view, applies the title style and asks the
 * subclass for its center and bottom views through the abstract hooks. Touches pass through
 * dispatchTouchEvent into a GestureDetector, whose fling handler calls back() or an
 * OnSlideListener depending on the concrete subclass type. setStyle re-colors the frame for night
 * or day mode, and the protected helpers let subclasses toggle the title, buttons and progress
 * overlay.
 */
package com.torrato.www.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.dd.music.audio.DDAudioManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.SeekView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.MediaDownLoadManager;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

/**
 * 所有含有头部和底部的类都继承该类
 * 
 */
public abstract class MActivity extends BaseActivity {

	protected LayoutInflater inflater;
	protected RelativeLayout baseLayout;
	protected RelativeLayout layout_title;
	protected Button btn_back;
	protected Button btn_next;
	protected LinearLayout layout_center;
	protected LinearLayout back_layout;
	protected LinearLayout next_layout;
	public TextView tv_right;
	protected RelativeLayout progress_layout;
	public TextView progress_msg;
	protected RelativeLayout layout_bottom;
	protected SeekView seekView;
	private View centerView;
	private View bottomView;
	protected LinearLayout.LayoutParams layoutParams;
	protected GestureDetector gestureDetector;
	protected TextView tv_title;
	private ProgressBar progressBar;
	private View main_line;
	/**
	 * Divisor applied to screen width to get the minimum fling distance, e.g. a 1080 px wide
	 * screen gives 1080 / 3.5 ≈ 308.6 px.
	 */
	private float limit = 3.5f;
	/**
	 * When false, onFling ignores every fling but still reports it as handled.
	 */
	public boolean canFling = true;
	/**
	 * Set to true only in onFling, just before back() is called; this class never resets it.
	 */
	boolean isSliding = false;

	/**
	 * May be null; onFling checks it before each callback.
	 */
	private OnSlideListener onSlideListener;

	public OnSlideListener getOnSlideListener() {
		return onSlideListener;
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		this.onSlideListener = onSlideListener;
	}

	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment_activity);
		mContext = this;
		initBaseView();
		openGesture();
	}

	/**
	 * 
	 * @see 初始化View
	 */
	public void initBaseView() {
		// The inflater is kept for showMyToast; initMainView does its own view lookups.
		inflater = LayoutInflater.from(this);
		initMainView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a NewsDetailActivity showing an audio article, the seek view is told not to show
		// itself before its own onResume runs.
		if (seekView != null && this instanceof NewsDetailActivity && "audio".equals(((NewsDetailActivity)this).articleType)) {
			seekView.setCanVisible(false);
		}
		if (seekView != null) {
			seekView.onResume();
		}
	}

	/**
	 * 初始化View
	 */
	public void initMainView() {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		baseLayout = (RelativeLayout) findViewById(R.id.people_login_layout_password_delete);
		layout_title = (RelativeLayout) findViewById(R.id.arrow);
		btn_back = (Button) findViewById(R.id.iv_play);
		btn_next = (Button) findViewById(R.id.iv_back);

		layout_center = (LinearLayout) findViewById(R.id.rl_delete_love);
		back_layout = (LinearLayout) findViewById(R.id.progressBar);
		next_layout = (LinearLayout) findViewById(R.id.layout_edit_love);
		tv_right = (TextView) findViewById(R.id.cb_selectall_love);
		progress_layout = (RelativeLayout) findViewById(R.id.lv1);
		// 加载层拦截所有触摸事件
		progress_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is reported to the tracing agent before being consumed.
				NBSEventTrace.onTouchEvent(v, event);
				return true;
			}
		});
		progress_msg = (TextView) findViewById(R.id.v_line);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		layout_bottom = (RelativeLayout) findViewById(R.id.live_room_item_reference_contentPic);
		tv_title = (TextView) findViewById(R.id.rl_newstitle);
		seekView = (SeekView) findViewById(R.id.layout_login_love);
		main_line = findViewById(R.id.list);
		// Only the night branch below changes colors here; the day colors are set only in
		// setStyle.
		StyleManager.getInstance().setTitleBackground(layout_title);
		StyleManager.getInstance().setTitleBackground(layout_center);
		if(isNightMode) {
			tv_title.setTextColor(getResources().getColor( R.color.night_row_title_text_color));
			main_line.setBackgroundColor(getResources().getColor(R.color.night_searchtext_hint_color));
			btn_back.setBackgroundResource(R.drawable.btn_collect_delete);
			progressBar.setIndeterminateDrawable(App.getInstance().getResources().getDrawable(R.drawable.gov_tb_recommend_pic));
		}
		// These hooks run inside super.onCreate of the subclass, so subclass fields assigned after
		// that super call are still unset when the views are built.
		centerView = getCenterView();
		bottomView = getBottomView();
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (centerView != null)
			layout_center.addView(centerView, layoutParams);
		// With no bottom view the whole bottom area is removed from layout (GONE), not just left
		// empty.
		if (bottomView != null)
			layout_bottom.addView(bottomView, layoutParams);
		else
			layout_bottom.setVisibility(View.GONE);
		// Both wrapper layouts share one listener that picks back() or next() by view ID.
		back_layout.setOnClickListener(listener);
		next_layout.setOnClickListener(listener);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 初始化中间的View
	 * 
	 * @return 中间的View
	 */
	protected abstract View getCenterView();

	protected abstract View getBottomView();

	/**
	 * 获取layout_center高度
	 * 
	 * @return
	 */
	protected int getLayoutCenterHeight() {
		// Like any view height, this is 0 until the first layout pass has run.
		return layout_center.getHeight();
	}

	/**
	 * 设置back按钮背景图
	 * 
	 * @param resid
	 *            图片的资源ID
	 */
	protected void setBackBtnBackground(int resid) {
		btn_back.setBackgroundResource(resid);
	}

	/**
	 * 设置TitleBackGround
	 * 
	 * @param resid
	 *            图片的资源ID
	 */
	protected void setTitleBackground(int resid) {
		layout_title.setBackgroundResource(resid);
	}

	/**
	 * 隐藏TitleView
	 */
	protected void hideTitleView() {
		layout_title.setVisibility(View.GONE);
	}

	/**
	 * 显示TitleView
	 */
	protected void showTitleView() {
		layout_title.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏底部布局
	 */
	protected void hideBottomView() {
		layout_bottom.setVisibility(View.GONE);
	}

	/**
	 * 显示底部布局
	 */
	protected void showBottomView() {
		layout_bottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置btn_back文本内容
	 * 
	 * @param backText
	 */
	protected void setBackBtnText(String backText) {
		btn_back.setText(backText);
	}

	/**
	 * 设置btn_back文本内容
	 * 
	 * @param backTextId
	 */
	protected void setBackBtnText(int backTextId) {
		btn_back.setText(backTextId);
	}

	/*
	 * 设置btn_next左内边距
	 */
	protected void setNextBtnTextPaddingLeft(int paddingLeft) {
		// Only the left padding changes; the other three sides keep their current values.
		btn_next.setPadding(paddingLeft, btn_next.getPaddingTop(),
				btn_next.getPaddingRight(), btn_next.getPaddingBottom());
	}

	/**
	 * 设置按钮的大小
	 * 
	 * @param width
	 * @param height
	 */
	protected void setNextBtnSize(int width, int height) {
		// The cast requires btn_next's parent to be a LinearLayout; width and height are given in
		// dp and converted to pixels.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btn_next
				.getLayoutParams();
		linearParams.width = DeviceParameter.dip2px(this, width);
		linearParams.height = DeviceParameter.dip2px(this, height);
		btn_next.setLayoutParams(linearParams);
	}

	/**
	 * 设置btn_next文本内容
	 * 
	 * @param nextText
	 */
	protected void setNextBtnText(String nextText) {
		btn_next.setText(nextText);
	}

	/**
	 * 设置btn_next文本内容
	 * 
	 * @param nextTextId
	 */
	protected void setNextBtnText(int nextTextId) {
		btn_next.setText(nextTextId);
	}

	/**
	 * 设置btn_next文本颜色
	 * 
	 * @param resId
	 *            文本颜色资源ID
	 */
	protected void setNextBtnTextColor(int resId) {
		btn_next.setTextColor(getResources().getColor(resId));
	}

	/**
	 * 设置btn_next文本样式
	 * 
	 * @param resId
	 *            文本样式资源ID
	 */
	protected void setNextBtnTextStyle(int resId) {
		btn_next.setTextAppearance(getApplicationContext(), resId);
	}

	/**
	 * 
	 * @see 去掉窗口标题栏
	 */
	protected void controlTitle() {
		// Android only accepts window features before content is set, so a subclass must call this
		// before super.onCreate, which calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 
	 * @see 隐藏返回按钮
	 */
	protected void hideBackBtn() {
		// INVISIBLE keeps the button's space in the layout, while hideBackBtn_gone (GONE) releases
		// it.
		btn_back.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @see 显示返回按钮
	 */
	protected void showBackBtn() {
		btn_back.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @see 隐藏返回按钮
	 */
	protected void hideBackBtn_gone() {
		btn_back.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @see 隐藏下个按钮
	 */
	protected void hideNextBtn() {
		btn_next.setVisibility(View.INVISIBLE);
	}

	/**
	 * 
	 * @see 隐藏下个按钮
	 */
	protected void hideNextBtn_gone() {
		btn_next.setVisibility(View.GONE);
	}

	/**
	 * 
	 * @see 显示下个按钮
	 */
	public void showNextBtn() {
		btn_next.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * @see 改变返回键背景图片
	 */
	protected void changeBackImage(int imageId) {
		btn_back.setBackgroundResource(imageId);
	}

	/**
	 * 
	 * @see 改变下个按钮背景图片
	 */
	protected void changeNextImage(int imageId) {
		btn_next.setBackgroundResource(imageId);

	}

	public void initPopWindow() {
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
			}
		});
	}

	public void setTitle(String title) {
		// Each setTitle overload also makes the title text view visible.
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int title) {
		tv_title.setText(title);
		tv_title.setVisibility(View.VISIBLE);
	}

	public void showProgress(String msg) {
		// The message is hidden first so an earlier text doesn't stay on screen when the new msg
		// fails the non-empty check.
		progress_msg.setVisibility(View.GONE);
		if (CheckUtils.isNoEmptyStr(msg)) {
			progress_msg.setVisibility(View.VISIBLE);
			progress_msg.setText(msg);
		}
		progress_layout.setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		showProgress("");
	}

	public void hideProgress() {
		progress_layout.setVisibility(View.GONE);
	}

	/**
	 * 设置头部栏目是否隐藏
	 * 
	 * @param isFullScreen 为true时头部栏目隐藏
	 */
	public void setFullScreen(boolean isFullScreen) {
		// Only the title bar is toggled; the window and system bars are left as they are.
		if (isFullScreen) {
			layout_title.setVisibility(View.GONE);
		} else {
			layout_title.setVisibility(View.VISIBLE);
		}
	}

	public void openGesture() {
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			if (canFling) {
				if (e1 != null && e2 != null) {

					// Displacement from press to release in view coordinates: positive x is
					// rightward, positive y is downward.
					float x = e2.getX() - e1.getX();
					float y = e2.getY() - e1.getY();

					float x_limit = DeviceParameter.getIntScreenWidth(App.getInstance()) / limit;
					float x_abs = Math.abs(x);
					float y_abs = Math.abs(y);
					// The dominant axis wins and a tie counts as horizontal. E.g. with a 308.6 px
					// limit, a drag of 400 px right and 100 px down is horizontal and long enough,
					// so back() runs unless the screen is a PictureDetailActivity or
					// BigImageActivity.
					if (x_abs >= y_abs) {
						if (x > x_limit || x < -x_limit) {

							if (x > 0) {
								if(!(MActivity.this instanceof PictureDetailActivity)&&!(MActivity.this instanceof BigImageActivity)){
									isSliding = true;
									back();
								}
							} else if (x <= 0) {
								// 打开右面的界面
								if (!(MActivity.this instanceof PictureDetailActivity) && !(MActivity.this instanceof LiveRoomActivity)){
									if (onSlideListener != null)
										onSlideListener.onLeft();
								}
							}
						}
					} else {
						// The vertical case also compares against the width-based limit; only
						// downward flings on a LoginActivity act, and upward ones are ignored.
						if (y > x_limit || y < -x_limit) {

							if (y > 0) {
								// 打开上面的界面
								if (MActivity.this instanceof LoginActivity) {
									if (onSlideListener != null)
										onSlideListener.onDown();
								}
							}
						}
					}

				}
			}

			// Every fling is reported as consumed, whether or not it triggered anything.
			return true;
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		// For these three screen types, events take the normal path and never reach the gesture
		// detector.
		if (this instanceof GovCenterMainActivity || this instanceof MyActivity
				|| this instanceof LiveRoomActivity) {
			result = super.dispatchTouchEvent(ev);
		} else {
			// For all other screens the detector sees each event after normal dispatch, and the
			// method then returns false whatever super returned.
			result = super.dispatchTouchEvent(ev);
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(ev);
			}
			result = false;
		}
		return result;
	}

	/**
	 * Invoked when next_layout is clicked.
	 */
	protected abstract void next();

	public static interface OnSlideListener {
		public void onLeft();

		public void onDown();
	}

	/*
	 * 自定义Toast
	 */
	public void showMyToast(final String text) {
		View layout = null;
		// The toast layout is chosen by night mode; both are inflated against the paper_tab view
		// and must contain an img_right text view.
		if (isNightMode) {
			layout = inflater
					.inflate(
							R.layout.pd_live_media_layout,
							(ViewGroup) findViewById(R.id.paper_tab));

		} else {
			layout = inflater.inflate(R.layout.pay_layout,
					(ViewGroup) findViewById(R.id.paper_tab));
		}
		TextView tv = (TextView) layout.findViewById(R.id.img_right);
		tv.setText(text);
		// A new Toast is built on each call, centered with a short duration, so repeated calls
		// queue separate toasts.
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	@Override
	public void setStyle() {
		super.setStyle();
		StyleManager.getInstance().setTitleBackground(layout_title);
		StyleManager.getInstance().setTitleBackground(layout_center);
		if (isNightMode) {
			tv_title.setTextColor(getResources().getColor(
					R.color.night_row_title_text_color));
			main_line.setBackgroundColor(getResources().getColor(
					R.color.night_searchtext_hint_color));
			btn_back.setBackgroundResource(R.drawable.btn_collect_delete);
			progressBar.setIndeterminateDrawable(App.getInstance()
					.getResources()
					.getDrawable(R.drawable.gov_tb_recommend_pic));
			
		} else {
			tv_title.setTextColor(getResources().getColor(
					R.color.my_act_text_color));
			main_line.setBackgroundColor(getResources().getColor(
					R.color.ask_line));
			btn_back.setBackgroundResource(R.drawable.btn_bg_pressed);
			progressBar.setIndeterminateDrawable(App.getInstance()
					.getResources()
					.getDrawable(R.drawable.gov_tb_main_pic_night));
			
		}
		if (seekView != null) {
			seekView.setSeekView();
		}
	}
	/**
	 * 判断当前播放的音频是否在已下载列表中
	 * @return
	 */
	private boolean isDownloadMusic() {
		// Returns true only when audio is playing, the current music id is non-empty, and it
		// equals the id of the first GroupData in some downloaded audio group; get(0) requires
		// each group to hold at least one item.
		ArrayList<NewsGroup> list = MediaDownLoadManager.getInStance(10).getMediaDownloadInfo("audio");
		if (DDAudioManager.getInstance(App.getInstance()).isPlaying()&&!TextUtils.isEmpty(DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId())&&!(list.size()==0)) {
			for (int i =0 ;i< list.size();i++){
				GroupData groupData = list.get(i).getGroup_data().get(0);
				if (DDAudioManager.getInstance(App.getInstance()).getCurrentMusicId().equals(groupData.getId())) {
					return true;
				}
				
			}
		}
		return false;
	}

	public void hideMainLine() {
		// GONE removes the divider's space from the layout as well.
		main_line.setVisibility(View.GONE);
	}
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			// The IDs are those of back_layout (progressBar) and next_layout (layout_edit_love) as
			// registered in initMainView.
			switch (v.getId()) {
			case R.id.progressBar:
				back();
				break;
			case R.id.layout_edit_love:
				next();
			default:
				break;
			}
		}
	};
}
