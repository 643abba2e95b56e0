/*
 * Shows the discussion thread for one ask as a chat-style list. onCreate reads the ask id and
 * title from the intent, then a NetTask with tag 28 loads the comments into AskDiscussAdapter,
 * scrolls to the bottom and writes the count text. The callbacks use adapter, listView and
 * commentCount, which are only assigned in getCenterView. Bottom-bar taps open the comment editor
 * or start voice input; recognised voice text comes back through onClickConfirm. A submitted
 * comment returns through onSubmitCommentSuccess and is appended locally. The enableScrollListener
 * flag links the list's scroll listener to the scroll-to-top button, and each row's like button
 * posts a support request and records the liked id.
 */
package com.torrato.www.activity.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VoiceCallBack so voice-input results arrive in onClickConfirm and onCancelClick.
 */
public class AskDiscussActivity extends MActivity implements View.OnClickListener, VoiceUtils.VoiceCallBack{
	private ListView listView = null;
	private AskDiscussAdapter adapter = null;
	private View scrollToTopView = null;
	private TextView commentCount = null;
	private ShareButton shareButton = null;
	private ImageView commentView;
	/**
	 * onCreate overwrites this with the intent extra, which may be null, so later checks use
	 * isEmptyStr rather than comparing to "".
	 */
	private String askId = "";
	private String askTitle = "";
	private GuideHelper guideHelper;
	private VoiceUtils voiceUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing ask id closes the screen right after the base setup. A missing title becomes "" so
		// the title view always gets a string.
		askId = getIntent().getStringExtra("ask_id");
		askTitle = getIntent().getStringExtra("title");
		// super.onCreate still runs before finish, because Android requires it even for an
		// activity that closes at once.
		if (CheckUtils.isEmptyStr(askId)) {
			super.onCreate(savedInstanceState);
			this.finish();
		} else {
			if(CheckUtils.isEmptyStr(askTitle)){
				askTitle = "";
			}
			super.onCreate(savedInstanceState);
			hideTitleView();
			hideNextBtn();
			hideBackBtn_gone();
			showProgress();
			// Each callback checks isFinishing, so a result that arrives after the user has left
			// does not touch the views.
			new NetTask(28,this,new NetCallBack() {
				
				@Override
				public void onSuccess(int tag, Object t, Result result) {
					if (!isFinishing()) {
						CommentData data = (CommentData) t;
						adapter.setDatas(data.getComments());
						scrollToBottom();
						// The 800 ms delay lets the posted scroll to the bottom take effect. If
						// the first visible row is then past 0, the list is away from the top, so
						// the button appears and the scroll listener is armed. If every row fits
						// on screen, the button stays hidden.
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (listView.getFirstVisiblePosition() > 0) {
									showScrollToTopView();
									enableScrollListener = true;
								}
							}
						}, 800);
						// Uses the adapter's count after setDatas, so 12 comments give "共12条". A
						// null comment list is ignored by setDatas, so the count stays at its
						// previous value (0 on first load).
						commentCount.setText("共" + adapter.getCount() +"条");
						hideProgress();
					}
				}
				
				@Override
				public void onNetworkUnavailable(int tag) {
					if (!isFinishing()) {
						hideProgress();
					}
				}
				
				@Override
				public void onFailure(int tag, Throwable error, Result result) {
					if (!isFinishing()) {
						hideProgress();
					}
				}
			}).execute(askId);
			
			
			createVoice(this,"voiceComment");
			guideHelper = new GuideHelper();
			guideHelper.show(mContext, "guide_voice_comment");
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.comment_count:
			// The listener is disarmed first so the smooth scroll reaching row 0 does not start a
			// second hide animation while this one runs.
			enableScrollListener = false;
			MLog.i("onClick scrollToTopView");
			if(listView != null) {
				listView.smoothScrollToPosition(0);
			}
			hideScrollToTopView();
			break;
		case R.id.back:
			// The view with id back is commentView; tapping it starts voice input, whose text
			// returns through onClickConfirm.
			startVoiceListen(this,"voiceComment");
			break;
		case R.id.layout_picture_detail_back:
			if(!CheckUtils.isEmptyStr(askId)) {
				// The article id is askId on both sides of "_ask_", so askId "42" gives
				// "42_ask_42". The same form is used in onClickConfirm and in the like request.
				startActivityToEditComment(askId + "_ask_" + askId, "","","", "","","ask","");
			}
			break;
		case R.id.paper_group_view0:
			back();
			break;
		default:
			break;
		}
	}
	
	/**
	 * True only from the delayed check that shows the button until the button is tapped.
	 */
	private boolean enableScrollListener = false;
	private void showScrollToTopView(){
		scrollToTopView.setVisibility(View.VISIBLE);
	}
	
	private void hideScrollToTopView(){	
		// Slides the button right by its own width with no vertical change. Visibility becomes
		// GONE only when the animation ends, so the slide stays visible; if the view has not been
		// laid out yet, its width is 0 and nothing moves.
		TranslateAnimation mTran = new TranslateAnimation(
				Animation.ABSOLUTE,  0f,
				Animation.ABSOLUTE,  scrollToTopView.getWidth(),
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		mTran.setDuration(500);
		mTran.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				scrollToTopView.setVisibility(View.GONE);
			}
		});
		scrollToTopView.startAnimation(mTran);
	}
	
	private void scrollToBottom(){
		if(listView != null) {
			// Posting defers the selection until the list has processed the adapter change that
			// the caller just made.
			listView.post(new Runnable() {
				
				@Override
				public void run() {
					listView.setSelection(listView.getBottom());
				}
			});
		}
	}

	@Override
	public void onSubmitCommentSuccess(Result obj,String articleid, String commentid, String repcommentid, String content,String replyuserid,String replyuserName,String categoryid,String articleType, String floor) {
		super.onSubmitCommentSuccess(obj, articleid, commentid, repcommentid, content,replyuserid,replyuserName,categoryid, articleType, floor);
		// The new block carries this device's UUID, so getItemViewType places it on the right. The
		// avatar stays blank unless the user is really logged in, and the name falls back to "网友".
		// No like count is set, so the row shows "0".
		CommentUser user = new CommentUser();
		user.setUdid(DeviceParameter.getUUID(App.getInstance()));
		String userIcon = UserCenterManager.getUserAvatar(this);
		if(!UserCenterManager.isLogined(this) || UserCenterManager.isFalseLogin(this)) {
			userIcon = "";
		}
		user.setAvatar(userIcon);
		String name = UserCenterManager.getUserName(this);
		if(CheckUtils.isEmptyStr(name)) {
			name = "网友";
		}
		user.setName(name);
		CommentBlock block = new CommentBlock();
		block.setUser(user);
		block.setContent(content);
		block.setComment_id(commentid);
		adapter.appendData(block);
		scrollToBottom();
	}

	@Override
	protected void next() {
		
	}

	@Override
	protected View getCenterView() {
		// Creates the adapter and list that the network callback and onSubmitCommentSuccess later
		// rely on.
		View view = getLayoutInflater().inflate(R.layout.activity_ask_discuss, null);
		adapter = new AskDiscussAdapter();
		listView = (ListView) view.findViewById(R.id.scroll_to_top);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// All three conditions must hold: the delayed check has armed the listener, the
				// button is showing, and the first visible row is 0.
				if(enableScrollListener && scrollToTopView.getVisibility() == View.VISIBLE && firstVisibleItem == 0) {
					hideScrollToTopView();
				}
			}
		});
		scrollToTopView = view.findViewById(R.id.comment_count);
		scrollToTopView.setOnClickListener(this);
		// The button's background depends on night mode.
		if (isNightMode) {
			scrollToTopView.setBackgroundResource(R.drawable.bg_down_s);
		}else {
			scrollToTopView.setBackgroundResource(R.drawable.bg_collection_del_dialog);
		}
		commentCount = (TextView) view.findViewById(R.id.tab_line);
		((TextView) view.findViewById(R.id.title)).setText(askTitle);
		shareButton = (ShareButton) view.findViewById(R.id.main_line);
		StyleManager.getInstance().setToolBarBackground(view.findViewById(R.id.share));
		return view;
	}

	@Override
	protected View getBottomView() {
		View view;
		// The day and night layouts both provide the ids that are looked up below.
		if (isNightMode) {
			view =inflater.inflate(R.layout.onetiponebutton_layout, null);
		}else{
			view =inflater.inflate(R.layout.notification_template_part_time, null);
		}
		view.findViewById(R.id.layout_picture_detail_back).setOnClickListener(this);
		view.findViewById(R.id.paper_group_view2).setVisibility(View.GONE);
		view.findViewById(R.id.text_comment_collect).setVisibility(View.GONE);
		view.findViewById(R.id.feedback).setVisibility(View.GONE);
		view.findViewById(R.id.paper_group_view0).setOnClickListener(this);
		((TextView)view.findViewById(R.id.paper_group_layout_2)).setText("我有话说");
		commentView = (ImageView) view.findViewById(R.id.back);
		commentView.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClickConfirm(String text) {
		// Same target as the bottom-bar comment button, but the recognised voice text is passed as
		// an extra final argument.
		if (!CheckUtils.isEmptyStr(askId)) {
			startActivityToEditComment(askId + "_ask_" + askId, "", "", "", "",
					"", "ask",
					"", text);
		}
	}

	@Override
	public void onCancelClick() {
	}
	
	static class ViewHolder {
		RoundImageView avatar;
		TextView username;
		TextView content;
		TextView like;
	}
	
	private class AskDiscussAdapter extends BaseAdapter{

		/**
		 * These index the two row layouts. With getViewTypeCount returning 2, ListView recycles
		 * convertViews per type, so a left-row layout is never handed to a right row.
		 */
		private static final int TYPE_LEFT = 0;
		private static final int TYPE_RIGHT = 1;
		private List<CommentBlock> datas = new ArrayList<>();
		public void setDatas(List<CommentBlock> datas) {
			// A null list is ignored and the current rows are kept. Otherwise the contents are
			// replaced by copying into the adapter's own list.
			if(datas != null) {
				this.datas.clear();
				this.datas.addAll(datas);
				notifyDataSetChanged();
			}
		}
		
		public void appendData(CommentBlock block) {
			if(block != null) {
				datas.add(block);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		// Comments written from this device are shown on the right side
		@Override
		public int getItemViewType(int position) {
			CommentBlock block = (CommentBlock) getItem(position);
			String udid = DeviceParameter.getUUID(App.getInstance());
			return udid.equals(block.getUser().getUdid())?TYPE_RIGHT:TYPE_LEFT;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			// Each new view gets a holder once and stores it as its tag. The two branches differ
			// only in the layout and look up the same ids.
			if(convertView == null) {
				if(type == TYPE_LEFT){
					convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_list_branch, parent, false);
					holder = new ViewHolder();
					holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar_name);
					holder.username = (TextView) convertView.findViewById(R.id.img_shortcuts);
					holder.content = (TextView) convertView.findViewById(R.id.top_bar);
					holder.like = (TextView) convertView.findViewById(R.id.tv_shortcuts);
					convertView.setTag(holder);
				}else {
					convertView = getLayoutInflater().inflate(R.layout.item_ask_rank_list_branch_top, parent, false);
					holder = new ViewHolder();
					holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar_name);
					holder.username = (TextView) convertView.findViewById(R.id.img_shortcuts);
					holder.content = (TextView) convertView.findViewById(R.id.top_bar);
					holder.like = (TextView) convertView.findViewById(R.id.tv_shortcuts);
					convertView.setTag(holder);
				}
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CommentBlock cmt = (CommentBlock) getItem(position);
			// The avatar is loaded subject to the wifi-only setting, with a fallback drawable.
			ImageUtils.loadBitmapOnlyWifi(cmt.getUser().getAvatar(), holder.avatar, App.isOnlyWifiForDetail, R.drawable.ssdk_oks_skyblue_logo_instagram);
			holder.username.setText(cmt.getUser().getName());
			holder.content.setText(cmt.getContent());
			if (isNightMode) {
				holder.username.setTextColor(Color.parseColor("#ea6969"));
			}else {
				holder.username.setTextColor(Color.parseColor("#A0423A"));
			}
			// An empty like count is displayed as "0".
			holder.like.setText(CheckUtils.isEmptyStr(cmt.getLike_num())?"0":cmt.getLike_num());
			Drawable drawableTop = null;
			// Both branches set enabled state, colour and icon, because a recycled view may still
			// show the previous row's liked state.
			if(PraiseDataUtils.isPraise(cmt.getComment_id())) {
				holder.like.setEnabled(false);
				drawableTop = getResources().getDrawable(R.drawable.dialog_night);
				StyleManager.getInstance().setTextRed(holder.like);
			}else {
				holder.like.setEnabled(true);
				drawableTop = getResources().getDrawable(R.drawable.dialog);
				if (isNightMode) {
					holder.like.setTextColor(Color.parseColor("#87a7b7"));	
				}else {
					holder.like.setTextColor(Color.parseColor("#666666"));
				}
			}
			
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size.
			drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
			holder.like.setCompoundDrawables(null, drawableTop, null, null);
			// The tag records which comment this view shows, so the async callback can check it
			// later.
			holder.like.setTag(cmt.getComment_id());
			holder.like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					NBSEventTrace.onClickEvent(v);
					CommentDataUtils.getInstance(AskDiscussActivity.this).supportComment(5, new NetCallBack() {
							
							@Override
							public void onSuccess(int tag, Object t, Result result) {
								// Only a non-null result with error code 0 counts as a successful
								// like.
								if(result == null || result.getErrorCode() != 0) {
									return;
								}
								try {
									// The count is incremented: empty becomes "1", and "4" becomes
									// "5". The new count is saved with the comment id. A
									// non-numeric count throws, is caught and left unchanged, but
									// the file step below still runs.
									if(TextUtils.isEmpty(cmt.getLike_num())) {
										PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, "1");
										cmt.setLike_num("1");
									}else {
										int num = Integer.parseInt(cmt.getLike_num()) + 1;
										PraiseDataUtils.savePraiseCommentId(cmt.getComment_id(), true, num + "");
										cmt.setLike_num(String.valueOf(num));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// A per-ask file holds the liked comment ids joined by commas;
								// liking "a1" and then "b2" stores "a1,b2".
								String praisePath = FileUtils.getFileUrl("praise_record", askId);
								String praise = (String) FileUtils.unserializeObject(praisePath);
								if(TextUtils.isEmpty(praise)) {
									FileUtils.serializeObject(praisePath, cmt.getComment_id());
								} else {
									FileUtils.serializeObject(praisePath, new StringBuffer(praise).append(",").append(cmt.getComment_id()).toString());
								}
								// The view may have been recycled for another comment meanwhile
								String id = (String) v.getTag();
								if(cmt.getComment_id().equals(id)) {
									TextView textView = (TextView)v;
									textView.setText(cmt.getLike_num());
									StyleManager.getInstance().setTextRed(textView);
									Drawable drawableRed = getResources().getDrawable(R.drawable.dialog_night);
									drawableRed.setBounds(0, 0, drawableRed.getMinimumWidth(), drawableRed.getMinimumHeight());
									textView.setCompoundDrawables(null, drawableRed, null, null);
									textView.setEnabled(false);
								}
							}
							
							@Override
							public void onNetworkUnavailable(int tag) {
								
							}
							
							@Override
							public void onFailure(int tag, Throwable error, Result result) {
								
							}
						},askId + "_ask_" + askId, cmt.getComment_id());
				}
			});
			// A right-side row with no comment id hides the like view. INVISIBLE keeps its layout
			// space, so the bubble does not shift.
			if (type == TYPE_RIGHT) {
				if(CheckUtils.isEmptyStr(cmt.getComment_id())) {
					holder.like.setVisibility(View.INVISIBLE);
				}else {
					holder.like.setVisibility(View.VISIBLE);
				}
				if (isNightMode) {
					holder.content.setBackgroundResource(R.drawable.bg_i_have_question);
				}else {
					holder.content.setBackgroundResource(R.drawable.bg_gomore);
				}
				// Both branches reapply the same padding after setting a background, because
				// setting a background resource can replace the view's padding.
				int bottom = DeviceParameter.dip2px(getApplicationContext(), 10f);
				int left = DeviceParameter.dip2px(getApplicationContext(), 10f);
				int right = DeviceParameter.dip2px(getApplicationContext(), 8f);
				int top = DeviceParameter.dip2px(getApplicationContext(), 18f);
				holder.content.setPadding(left, top, right, bottom);
			}else {
				if (isNightMode) {
					holder.content.setBackgroundResource(R.drawable.bg_focus_layout);
				}else {
					holder.content.setBackgroundResource(R.drawable.bg_down_s_night);
				}
				int bottom = DeviceParameter.dip2px(getApplicationContext(), 10f);
				int left = DeviceParameter.dip2px(getApplicationContext(), 10f);
				int right = DeviceParameter.dip2px(getApplicationContext(), 8f);
				int top = DeviceParameter.dip2px(getApplicationContext(), 18f);
				holder.content.setPadding(left, top, right, bottom);
			}
			return convertView;
		}

		
	}
}
