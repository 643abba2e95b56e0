/*
 * Shows a server-defined form page with an optional header banner, a description, hot comments and
 * a bottom bar for commenting, sharing and collecting. onCreate reads the article extras and
 * starts a network task for the form. That task's success callback fills the share and collect
 * controls, the header and the description, hands the data to the FlexibleFormView and then
 * fetches hot comments. The views it fills are bound in getCenterView and getBottomView. The
 * comment actions do nothing until flexibleFormData has loaded, and submitting the form sends its
 * items through a second network task and closes the page.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.Comment.CommentView;
import com.torrato.www.activity.widget.FlexibleFormView;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.base.App;
import com.torrato.www.entry.CommentData;
import com.torrato.www.entry.FlexibleFormData;
import com.torrato.www.entry.FlexibleFormHeader;
import com.torrato.www.entry.FlexibleFormItem;
import com.torrato.www.entry.FlexibleShareDate;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.datacounts.DataCountsUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;
import com.torrato.www.utils.VoiceUtils;

import java.util.HashMap;
import java.util.List;

public class FlexibleFormActivity extends MActivity implements
		View.OnClickListener, VoiceUtils.VoiceCallBack {
	
	private ImageView btnBack;
	private CollectView collectView;
	private RelativeLayout editLayout;
	private TextView tvGoodNum;
	private ImageView voiceCommentView;
	private ShareButton btnShare;
	private View scrollView = null;
	private View topBanner = null;
	private MyImageView topImg = null;
	private TextView topTitle = null;
	private TextView activityDescr = null;
	private ViewGroup bottomView = null;
	private FlexibleFormView flexibleFormView = null;
	private CommentView commentView = null;
	private ShareDialog shareDialog = null;
	/**
	 * Stays null until the form request succeeds; jumpToCommentEditActivity and
	 * jumpToCommentsActivity check it, so taps before loading are ignored.
	 */
	private FlexibleFormData flexibleFormData = null;
	private String articleId = "";
	private String categoryid = "";
	private String articleType = "";
	/**
	 * Raw count text from the hot comment fetch. It is parsed for the bottom bar and passed on to
	 * the comments screen, which gets "0" when the text is empty.
	 */
	private String commentCount = "";
	/**
	 * These come from intent extras. shareImageUrl is the fallback share image when the server
	 * gives no logo, and title is the last fallback title for the comments screen.
	 */
	private String shareUrl = "";
	private String shareImageUrl = "";
	private String title = "";
	private String articleDescr = "";
	private GuideHelper guideHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extras are read before super.onCreate, so the fields already hold them when the base
		// class setup runs; getCenterView hands articleId to the CommentView it builds.
		this.categoryid = this.getIntent().getExtras().getString("categoryid");
		this.articleId = this.getIntent().getStringExtra("articleid");
		this.articleType = this.getIntent().getExtras().getString("articletype");
		this.shareUrl = this.getIntent().getExtras().getString("shareUrl");
		this.shareImageUrl = this.getIntent().getExtras().getString("share_flexible_img");
		this.title = this.getIntent().getExtras().getString("title");
		this.articleDescr = this.getIntent().getExtras().getString("SHARE_DESC");
		
		super.onCreate(savedInstanceState);
		
		this.hideTitleView();
		this.shareDialog = new ShareDialog(this.mContext, R.style.share_dialog);

		// The progress indicator is hidden again only at the end of the success callback, after
		// every view has been filled.
		this.showProgress();
		new NetTask(18, this, new NetCallBack() {

			@Override
			public void onSuccess(int tag, Object object, Result result) {
				// Results that arrive after the activity started finishing, or that carry no data,
				// are dropped, so a closing screen's views are never touched.
				if (!FlexibleFormActivity.this.isFinishing() && object != null) {
					FlexibleFormActivity.this.flexibleFormData = (FlexibleFormData) object;
					
					FlexibleFormActivity.this.bindShareData();
					
					FlexibleFormActivity.this.bindCollectData();

					// With no header the whole banner is hidden. With a header, the image loads
					// with a placeholder that matches night or day mode, and the title view is
					// hidden when the title is empty.
					if(flexibleFormData.getHead() != null) {
						FlexibleFormActivity.this.topBanner.setVisibility(View.VISIBLE);
						FlexibleFormHeader formHeader = flexibleFormData.getHead();

		    			ImageUtils.setViewSize(topBanner, 1, 0.40625f);
		    			if(StyleManager.getInstance().isNightMode()){
		    				// A missing or empty pic is passed to the loader as an empty string
		    				// rather than null.
		    				ImageUtils.loadBitmapOnlyWifi(CheckUtils.isEmptyStr(formHeader.getPic()) ? "": formHeader.getPic(), 
		    						FlexibleFormActivity.this.topImg,
		    						App.isOnlyWifiForDetail, R.drawable.searchbox_press_night);
		    			}else{
		    				ImageUtils.loadBitmapOnlyWifi(CheckUtils.isEmptyStr(formHeader.getPic()) ? "": formHeader.getPic(), 
			    					FlexibleFormActivity.this.topImg, 
		    						App.isOnlyWifiForDetail, R.drawable.searchbox_press);
		    			}
		    			if(CheckUtils.isEmptyStr(formHeader.getTitle())) {
		    				FlexibleFormActivity.this.topTitle.setText(null);
		    				FlexibleFormActivity.this.topTitle.setVisibility(View.GONE);
		    			}else {
		    				FlexibleFormActivity.this.topTitle.setVisibility(View.VISIBLE);
		    				FlexibleFormActivity.this.topTitle.setText(formHeader.getTitle());
		    			}
						
					}else {
						FlexibleFormActivity.this.topBanner.setVisibility(View.GONE);
					}

					// An empty description clears and hides the text view, so no blank gap is left
					// under the banner.
					if(CheckUtils.isEmptyStr(flexibleFormData.getDesc())) {
						FlexibleFormActivity.this.activityDescr.setText(null);
						FlexibleFormActivity.this.activityDescr.setVisibility(View.GONE);
					}else {
						FlexibleFormActivity.this.activityDescr.setText(flexibleFormData.getDesc());
						FlexibleFormActivity.this.activityDescr.setVisibility(View.VISIBLE);
					}
	    			
					// The form view gets its data before show() is called, and the scroll view is
					// revealed only afterwards.
					FlexibleFormActivity.this.flexibleFormView.setFormData(flexibleFormData);
					FlexibleFormActivity.this.flexibleFormView.show();

					FlexibleFormActivity.this.scrollView.setVisibility(View.VISIBLE);
					FlexibleFormActivity.this.hideProgress();
					// Hot comments are requested only after the form has loaded, so a failed form
					// load never shows comments.
					FlexibleFormActivity.this.fetchHotComments();
				}
			}

			@Override
			public void onFailure(int tag, Throwable error, Result result) {
			}

			@Override
			public void onNetworkUnavailable(int tag) {
			}
			
		}).execute(this.articleId);
		/* 语音“评论”功能 */
		this.createVoice(this, "voiceComment");
		
		// Shows the one-time guide keyed "guide_voice_comment" for the voice comment button set up
		// just above.
		guideHelper = new GuideHelper();
		guideHelper.show(mContext, "guide_voice_comment");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the comment edit box that jumpToCommentEditActivity disables before opening
		// the editor, so it can be tapped again after returning.
		editLayout.setEnabled(true);
	}
	@Override
	public void onClickConfirm(String msg) {
		this.jumpToCommentEditActivity("", "", "", "", msg);
	}
	
	@Override
	public void onCancelClick() {
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Results are forwarded to the form view only if it was bound, after the base class has
		// handled them.
		if (this.flexibleFormView != null) {
			flexibleFormView.onActivityResult(arg0, arg1, arg2);
		}
	}
	
	@Override
	public void onSubmitCommentSuccess(Result result, String articleid,
			String commentid, String repcommentid, String content,
			String replyuserid, String replyuserName, String categoryid,
			String articleType, String floor) {
		super.onSubmitCommentSuccess(result, articleid, commentid, repcommentid, content, replyuserid, replyuserName, categoryid, articleType, floor);
		
		// The new comment is appended to the hot comment list only when a comment id came back.
		if (this.commentView != null && CheckUtils.isNoEmptyStr(commentid)) {
			this.commentView.addComment(commentid, content);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The ids are the bottom bar views bound in getBottomView: the back image, the comment
		// count text, the edit box and the voice image.
		switch (v.getId()) {
		case R.id.paper_group_view0:
			this.back();
			break;
		case R.id.paper_group_view2:
			this.jumpToCommentsActivity();
			break;
			/** 评论编辑框点击 */
		case R.id.layout_picture_detail_back:
			this.jumpToCommentEditActivity("", "", "", "", "");
			break;
		case R.id.back:
			startVoiceListen(this, "voiceComment");
			break;
		default:
			break;
		}
	}
	
	private void bindShareData(){
		
		// Share data is bound only when the form response has a share block. The description key
		// is added only when the form description is non-empty.
		if(this.flexibleFormData != null && this.flexibleFormData.getShare() != null) {
			FlexibleShareDate share = this.flexibleFormData.getShare();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", this.articleId);
			map.put("share_title", share.getTitle());
			if(!CheckUtils.isEmptyStr(this.flexibleFormData.getDesc())) {
				map.put("SHARE_DESC", this.flexibleFormData.getDesc());
			}
			
			// The image falls back to the shareImageUrl extra. For example, an empty share_logo
			// with extra "a.png" stores "a.png".
			map.put("share_img_url",
					CheckUtils.isEmptyStr(share.getShare_logo()) ? shareImageUrl
							: share.getShare_logo());
			map.put("shareUrl", share.getShare_url());
			this.btnShare.setData(map);
		}
	}
	
	private void bindCollectData() {
		if(this.flexibleFormData != null && this.flexibleFormData.getShare() != null) {
			FlexibleShareDate share = this.flexibleFormData.getShare();
			GroupData data = new GroupData();
			// news_link is "1|" followed by the article id; for id "523" it is "1|523".
			data.setNews_link("1|" + this.articleId);
			data.setShort_title(share.getShort_title());
			data.setCategory_id(this.categoryid);
			data.setId(this.articleId);
			data.setType("collection");
			this.collectView.setData(data);
		}
	}
	/**
	 * 获取评论
	 */
	private void fetchHotComments() {
		CommentDataUtils.getInstance(mContext).getCommentData(2, articleId,
				"", 5, false, false, new NetCallBack() {

					@Override
					public void onSuccess(int tag, Object object, Result result) {
						// Work is skipped once the activity is finishing, and nothing changes when
						// the response object is null.
						if (!FlexibleFormActivity.this.isFinishing()) {
							CommentData commentData = (CommentData) object;
							if (commentData != null) {
								commentCount = commentData.getCount();
								// The bottom section that holds the CommentView is shown only when
								// there is at least one comment, and hidden otherwise.
								if (CheckUtils.isNoEmptyList(commentData.getComments())) {
									FlexibleFormActivity.this.bottomView.setVisibility(View.VISIBLE);
									FlexibleFormActivity.this.commentView.setCommentBlocks(commentData.getComments());
								} else {
									FlexibleFormActivity.this.bottomView.setVisibility(View.GONE);
								}
								
								// The bottom bar shows the larger of the locally counted and
								// server counts. For example, server "12" and local 15 show "15".
								// Text that does not parse counts as 0. When both are 0 the text
								// is blank instead of "0".
								int cnt = DataCountsUtils.getInstance().getCommentCount(FlexibleFormActivity.this.articleId);
								int numFromRes = 0;
								try {
									numFromRes = Integer.valueOf(commentCount);
								} catch (Exception e) {
									numFromRes = 0;
								}
								if (numFromRes == 0 && cnt == 0) {
									FlexibleFormActivity.this.tvGoodNum.setText("");
								} else {
									int maxCount = Math.max(cnt, numFromRes);
									FlexibleFormActivity.this.tvGoodNum.setText(maxCount + "");
								}
							}
						}
					}

					@Override
					public void onFailure(int tag, Throwable error, Result result) {
						
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						
					}
				});
	}

	@Override
	protected void next() {

	}
	
	/**
	 * Only commentId, repcommentid, repuserid and repusername reach startActivityToEditComment,
	 * and the comment text argument there is an empty string.
	 */
	private void jumpToCommentEditActivity(String commentId, String repcommentid, String repuserid, 
			String repusername, String content) {
		if (flexibleFormData != null) {
			// Disabling the edit box blocks repeated taps while the editor opens; onResume enables
			// it again.
			this.editLayout.setEnabled(false);
			this.startActivityToEditComment(this.articleId, commentId, repcommentid, repuserid, 
					repusername, this.categoryid, this.articleType, "");
		}
	}

	protected void jumpToCommentsActivity() {

		// The title for the comments screen is the share title, else the header title, else the
		// title extra. Each fallback applies only when the previous one is empty.
		if (flexibleFormData != null) {
			String newsTitle = "";
			if (this.flexibleFormData.getShare() != null) {
				newsTitle = this.flexibleFormData.getShare().getTitle();
			}
			if (CheckUtils.isEmptyStr(newsTitle) && this.flexibleFormData.getHead() != null) {
				newsTitle = this.flexibleFormData.getHead().getTitle();
			}
			if (CheckUtils.isEmptyStr(newsTitle)) {
				newsTitle = this.title;
			}
			Intent intent = new Intent(getApplicationContext(),
					CommentsActivity.class);
			intent.putExtra("news_id", this.articleId);
			intent.putExtra("news_title", newsTitle);
			intent.putExtra("tagid", this.categoryid);
			intent.putExtra("news_type", this.articleType);
			// The comments screen always receives a count string; an empty commentCount becomes
			// "0".
			if (TextUtils.isEmpty(this.commentCount)) {
				intent.putExtra("comment_count", "0");
			} else {
				intent.putExtra("comment_count", this.commentCount);
			}
			MLog.i("jumpToCommentAct tagId=" + this.categoryid);
			startActivity(intent);
			overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
		}
	}

	/**
	 * The share dialog is refilled with the new data on every call but is shown only if it is not
	 * already showing, so it never opens twice.
	 */
	private void doshare(String title, String description, String imgurl,
			String share_url) {
		this.shareDialog.setCommentData(this.articleId, title, description,
				share_url);
		if (!this.shareDialog.isShowing()) {
			this.shareDialog.show();
		}
	}

	@Override
	protected View getCenterView() {
		// The layout is inflated without a parent. Every view that the network callbacks later
		// fill is bound here.
		View centerView = inflater.inflate(R.layout.flexible_form_layout, null);
		this.scrollView = centerView.findViewById(R.id.scrollView);
		this.topBanner = centerView.findViewById(R.id.commit);
		this.topImg = (MyImageView) centerView.findViewById(R.id.success_img);
		this.topTitle = (TextView) centerView.findViewById(R.id.find_password_succeed_tips);
		this.activityDescr = (TextView) centerView.findViewById(R.id.find_password_succeed_login);
		this.bottomView = (ViewGroup) centerView.findViewById(R.id.top_img);
		this.flexibleFormView = (FlexibleFormView) centerView
				.findViewById(R.id.top_banner);
		this.flexibleFormView.setOnSubmitBtnClickListener(new FlexibleFormView.OnSubmitBtnClickListener() {

			@Override
			public void onSubmitBtnClick(List<FlexibleFormItem> datas) {
				// The form items are posted with the form id from flexibleFormData, which must
				// already be loaded when submit is pressed.
				new NetTask(19, FlexibleFormActivity.this, new NetCallBack() {

					@Override
					public void onSuccess(int tag, Object object, Result result) {
						// The application context is used for the toast because the activity
						// closes right after the request starts, before this callback can run.
						ToastUtils.show(App.getInstance(), "提交成功!");
					}

					@Override
					public void onFailure(int tag, Throwable error, Result result) {
						
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						
					}
				}).execute(FlexibleFormActivity.this.flexibleFormData.getId(), datas);
				// The page closes as soon as the request is started, without waiting for its
				// result.
				FlexibleFormActivity.this.back();
			}
			
		});
		// Sharing a comment uses the page title from the extras, and replying opens the editor
		// with the reply ids.
		this.commentView = new CommentView(this, new CommentView.CommentCallback() {

			@Override
			public void share(String articleid, String commentid,
					String content, String name, String share_url) {
		
				FlexibleFormActivity.this.doshare(FlexibleFormActivity.this.title, content,
						"", share_url);
			}

			@Override
			public void replyComments(String articleid, String commentid,
					String repcommentid, String repuserid, String repusername) {
		
				FlexibleFormActivity.this.jumpToCommentEditActivity(commentid, repcommentid, repuserid, repusername, "");
			}
		}, this.articleId);
		// The comment view sits inside bottomView, which fetchHotComments shows or hides depending
		// on whether comments exist.
		this.bottomView.addView(this.commentView);
		return centerView;
	}
	
	@Override
	protected View getBottomView() {
		View bottomView;
		/* 换肤：检查是否处于夜间模式 */
		if (isNightMode) {
			bottomView = inflater.inflate(
					R.layout.onetiponebutton_layout, null);
		} else {
			bottomView = inflater.inflate(R.layout.notification_template_part_time, null);
		}
		this.editLayout = (RelativeLayout) bottomView.findViewById(R.id.layout_picture_detail_back);
		this.tvGoodNum = (TextView) bottomView.findViewById(R.id.paper_group_view2);
		this.btnShare = (ShareButton) bottomView.findViewById(R.id.text_comment_collect);
		this.btnBack = (ImageView) bottomView.findViewById(R.id.paper_group_view0);
		this.collectView = (CollectView) bottomView.findViewById(R.id.feedback);
		this.voiceCommentView = (ImageView)bottomView.findViewById(R.id.back);
		
		// Only these four views route to onClick. The share button and the collect view are not
		// registered here.
		this.voiceCommentView.setOnClickListener(this);
		this.btnBack.setOnClickListener(this);
		this.editLayout.setOnClickListener(this);
		this.tvGoodNum.setOnClickListener(this);
		return bottomView;
	}
}
