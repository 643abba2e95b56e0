/*
 * Shows one of the user's own comments with its replies, fetched by the comment id passed in the
 * launching intent. onCreate runs initView (reads the extras, builds the adapter, popup and share
 * dialog), then setListener, then getData, whose callback fills the header views and the reply
 * list. A tap on the praise view sends a single like request and raises the displayed count. A tap
 * on a reply or the comment icon leads to writing a reply. onSubmitCommentSuccess adds the new
 * reply to the list locally, without reloading.
 */
package com.torrato.www.activity.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.MyCommentDetailAdapter;
import com.torrato.www.activity.widget.Comment.CommentPopWindow;
import com.torrato.www.activity.widget.Comment.CommentView;
import com.torrato.www.activity.widget.ExpandableTextView;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.activity.widget.ShareDialog;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.CommentUser;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.comment.OnSubmitCommentListener;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.CommentViewUtils;
import com.torrato.www.utils.ImageUtils;

import java.util.List;

public class MyCommentDetailActivity extends MActivity
		implements View.OnClickListener, OnSubmitCommentListener, AdapterView.OnItemClickListener,
		CommentView.CommentCallback, PopupWindow.OnDismissListener
{
	public static final int MESSAGE_CODE = 520;
	
	private ListView listView;
	private RoundImageView userAvatar;
	private TextView userTitle;
	private TextView time;
	private TextView praise;
	private ExpandableTextView content;
	private ImageView comment;
	/**
	 * Read from settings in initView and passed to the image loader, which decides whether the
	 * avatar loads on the current connection.
	 */
	private boolean isOnlyWifi;
	
	/**
	 * Whether this comment is already liked. It starts from locally saved like state and only ever
	 * flips from false to true. While it is true, praise() sends nothing.
	 */
	private boolean isPraise;
	
	private CommentPopWindow popWindow;
	private ShareDialog sharePopDialog;
	
	private MyCommentDetailAdapter adapter;
	
	private String articleId;
	private String articleType;
	private String categoryId;
	private String commentId;
	private String title;
	private String floor;
	
	/**
	 * Null until getData succeeds, so the comment icon does nothing before the data has loaded.
	 */
	private CommentBlock data;
	
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView uses listView and praise, which are assigned only in getCenterView, so that
		// method must already have run during super.onCreate.
		initView();
		hideNextBtn();
		setTitle(R.string.my_feedback);
		setListener();
		getData();
	}
	
	@Override protected View getCenterView()
	{
		View view;
		// Night mode picks a different layout. Both layouts must contain every id looked up below,
		// or the fields stay null.
		if(StyleManager.getInstance().isNightMode())
		{
			view = inflater.inflate(R.layout.my_question_evaluate_dialog_night, null);
		}else
		{
			view = inflater.inflate(R.layout.my_question_comment_night, null);
		}
		listView = (ListView)view.findViewById(R.id.mycomment_item_fromTv);
		praise = (TextView)view.findViewById(R.id.img_recommend);
		comment = (ImageView)view.findViewById(R.id.fragment_lay);
		userAvatar = (RoundImageView)view.findViewById(R.id.news_list_navigation);
		userTitle = (TextView)view.findViewById(R.id.pager);
		time = (TextView)view.findViewById(R.id.pauseBtn);
		content = (ExpandableTextView)view.findViewById(R.id.mycomment_item_user_avatar);
		return view;
	}
	
	private void initView()
	{
		isOnlyWifi = SettingManager.getWifiDownloadImage(this);
		articleId = getIntent().getStringExtra("articleid");
		articleType = getIntent().getStringExtra("article_type");
		commentId = getIntent().getStringExtra("comment_id");
		categoryId = getIntent().getStringExtra("tagid");
		title = getIntent().getStringExtra("news_title");
		
		adapter = new MyCommentDetailAdapter(this);
		listView.setAdapter(adapter);
		
		// Like state comes from local storage keyed by commentId, so the icon shows an earlier
		// like before any network data arrives.
		isPraise = PraiseDataUtils.isPraise(commentId);
		setPraiseBackground(isPraise);
		
		popWindow = new CommentPopWindow(mContext, this);
		sharePopDialog = new ShareDialog(mContext, R.style.share_dialog);
	}
	
	private void setListener()
	{
		praise.setOnClickListener(this);
		comment.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		popWindow.setOnDismissListener(this);
	}
	
	/**
	 * @Description 获取评论详情页面数据
	 */
	private void getData()
	{
		// Request tag 6. On failure or with no network, the header and list are left unchanged.
		CommentDataUtils.getInstance(this).getMyCommentWeb(6, new NetCallBack()
		{
			@Override public void onSuccess(int tag, Object object, Result r)
			{
				if(object != null)
				{
					data = (CommentBlock)object;
					if(data != null)
					{
						praise.setVisibility(View.VISIBLE);
						comment.setVisibility(View.VISIBLE);
						content.setVisibility(View.VISIBLE);
						userTitle.setText(data.getUser().getName());
						content.setText(data.getContent());
						praise.setText(data.getLike_num());
						String imgUrl = data.getUser().getAvatar();
						userAvatar.setVisibility(View.VISIBLE);
						ImageUtils.loadBitmapOnlyWifi(imgUrl, userAvatar, isOnlyWifi,
								R.drawable.ssdk_oks_skyblue_logo_instagram);
						// A time value that cannot be formatted is ignored, and the time view
						// keeps whatever text it had.
						try
						{
							time.setText(TimeUtils.formatCommentTime(data.getTime()));
						}catch(Exception e)
						{
						}
						List<Comment> datas = data.getReply_comment();
						// The list is shown and filled only when the reply list is non-empty.
						if(CheckUtils.isNoEmptyList(datas))
						{
							listView.setVisibility(View.VISIBLE);
							adapter.setDatas(datas);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			
			@Override public void onNetworkUnavailable(int tag)
			{
			}
			
			@Override public void onFailure(int tag, Throwable t, Result r)
			{
			}
		}, commentId);
	}
	
	@Override public void onClick(View view)
	{
		NBSEventTrace.onClickEvent(view);
		switch(view.getId())
		{
		case R.id.fragment_lay:
			if(data != null)
			{
				comment(view, data, 0);
			}
			break;
		case R.id.img_recommend:
			// Disabled before the request so repeated taps cannot send duplicate likes. It is
			// re-enabled only on failure or when there is no network. When the comment is already
			// liked, praise() does nothing and the view stays disabled.
			praise.setEnabled(false);
			praise();
			break;
		default:
			break;
		}
	}
	
	@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		// Only positions other than -1 are handled.
		if(arg2 != -1)
		{
			List<Comment> replyDatas = adapter.getDatas();
			// The position indexes the adapter's data directly. Replies marked deleted cannot be
			// replied to.
			Comment comment = replyDatas.get(arg2);
			if(!CommentViewUtils.isCommentDeleted(comment.getDel()))
			{
				CommentUser user = comment.getUser();
				floor = comment.getFloor();
				replyComments(articleId, commentId, comment.getComment_id(), user.getUser_id(), user.getUser_name());
			}
		}
	}
	
	@Override protected void back()
	{
		// Reports RESULT_OK to the caller on every back press.
		setResult(RESULT_OK);
		super.back();
	}
	
	@Override protected void next()
	{
	}
	
	@Override protected View getBottomView()
	{
		return null;
	}
	
	private void praise()
	{
		if(!isPraise)
		{
			CommentDataUtils.getInstance(this).supportComment(5, new NetCallBack()
			{
				@Override public void onSuccess(int tag, Object object, Result r)
				{
					// Only error code 0 counts as success. Any other result leaves the view
					// disabled and the state unchanged.
					if(r != null && r.getErrorCode() == 0)
					{
						isPraise = !isPraise;
						setPraiseBackground(isPraise);
						try
						{
							// An empty count becomes "1". Otherwise the count goes up by one, for
							// example "12" becomes 13, which is saved and shown. A non-numeric
							// count, or data still null, throws inside the try: the count is then
							// not updated, although isPraise has already flipped.
							if(TextUtils.isEmpty(data.getLike_num()))
							{
								praise.setText("1");
								PraiseDataUtils.savePraiseCommentId(commentId, isPraise, "1");
							}else
							{
								int num = Integer.parseInt(data.getLike_num()) + 1;
								PraiseDataUtils.savePraiseCommentId(commentId, isPraise, "" + num);
								praise.setText("" + num);
							}
						}catch(Exception e)
						{
						}
						// Stays disabled after a successful like, so a comment can be liked only
						// once here.
						praise.setEnabled(false);
					}
				}
				
				@Override public void onNetworkUnavailable(int tag)
				{
					praise.setEnabled(true);
				}
				
				@Override public void onFailure(int tag, Throwable t, Result r)
				{
					praise.setEnabled(true);
				}
			}, articleId, commentId);
		}
	}
	
	/**
	 * @Description 设置点赞背景颜色
	 * @param flag
	 */
	private void setPraiseBackground(boolean flag)
	{
		Resources res = getResources();
		// true gives the liked icon and red text; false gives the normal icon and gray text.
		if(flag)
		{
			praise.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(R.drawable.my_question_replyarrow), null,
					null, null);
			praise.setTextColor(res.getColor(R.color.share_red));
		}else
		{
			praise.setCompoundDrawablesWithIntrinsicBounds(
					res.getDrawable(R.drawable.my_question_item_border_night), null, null, null);
			praise.setTextColor(res.getColor(R.color.home_gray));
		}
	}
	
	@Override public void onSubmitCommentSuccess(Result result, String articleid, String commentid, String repcommentid,
			String content, String replyuserid, String replyuserName, String categoryid, String articleType,
			String floor)
	{
		Comment comment = new Comment();
		CommentUser user = new CommentUser();
		// An empty stored user name falls back to a fixed display name.
		if(CheckUtils.isEmptyStr(UserCenterManager.getUserName(this)))
		{
			user.setName("网友");
		}else
		{
			user.setName(UserCenterManager.getUserName(this));
		}
		user.setUser_id(UserCenterManager.getUserId(this));
		user.setAvatar(UserCenterManager.getUserAvatar(this));
		comment.setUser(user);
		// The floor label is the current reply count plus one, for example 3 replies give "4"
		// followed by the floor suffix.
		comment.setFloor((adapter.getCount() + 1) + "楼");
		// A missing floor is stored as an empty string rather than null.
		if(!CheckUtils.isEmptyStr(floor))
		{
			comment.setReply_to(floor);
		}else
		{
			comment.setReply_to("");
		}
		comment.setContent(content);
		// The reply is built from the local user profile and the submitted text, not from the
		// server result.
		adapter.addComment(comment);
		// Makes the list visible for the first reply, because getData hides nothing but shows the
		// list only when replies exist.
		if(listView.getVisibility() != View.VISIBLE)
		{
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	public void comment(View parent, CommentBlock commentBlock, int type)
	{
		// Opens the popup only after data has loaded and only when it is not already showing.
		if(commentBlock != null && popWindow != null && !popWindow.isShowing())
		{
			popWindow.setCommentBlock(commentBlock);
			popWindow.setArticleId(articleId);
			popWindow.showPopupWindow(parent, type);
		}
	}
	
	@Override public void share(String articleid, String commentid, String content, String name, String share_url)
	{
		if(!sharePopDialog.isShowing())
		{
			// Shares with the title from the launching intent. The articleid and name arguments
			// are not used.
			sharePopDialog.setCommentData(commentid, title, content, share_url);
			sharePopDialog.show();
		}
	}
	
	@Override public void replyComments(String articleid, String commentid, String repcommentid, String repuserid,
			String repusername)
	{
		// Uses this screen's articleId, categoryId and articleType fields rather than the
		// articleid argument, and passes an empty floor.
		startActivityToEditComment(articleId, commentid, repcommentid, repuserid, repusername, categoryId,
				articleType, "");
	}
	
	@Override public void onDismiss()
	{
		// Clears the comment icon's selected state when the popup closes.
		if(comment != null)
		{
			comment.setSelected(false);
		}
	}
}
