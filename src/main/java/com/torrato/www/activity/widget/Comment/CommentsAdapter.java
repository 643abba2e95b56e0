/*
 * Backs a list of top-level comments. Each row shows the author, avatar, time, collapsible text, a
 * like button and a nested block of replies. getView binds a recycled row through a Viewholder and
 * builds one child view per reply with getCommentView, which styles titles and text through
 * setChildTitle and setChildContent. Middle replies stay hidden behind an expand label until the
 * map entry for that comment turns true. Row taps fill shared state on the CommentView and open
 * the single CommentPopWindow, reply taps go to CommentCallback.replyComments, and likes run
 * through praise, which calls the server and then records the new count via PraiseDataUtils.
 * setMyComment must be called before setComments for the default expand state to apply.
 */
package com.torrato.www.activity.widget.Comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.StringUtils;
import com.activity.pdframework.util.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.Comment;
import com.torrato.www.entry.CommentBlock;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.comment.CommentDataUtils;
import com.torrato.www.manager.praise.PraiseDataUtils;
import com.torrato.www.utils.CommentViewUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表
 * 
 */
public class CommentsAdapter extends BaseAdapter {

	ArrayList<CommentBlock> commentBlocks;

	private Context context;

	/**
	 * Two spans are kept per color because one span object can cover only one range in a
	 * Spannable. Setting the same object again moves it, so the author name and the reply target
	 * each need their own instance.
	 */
	private ForegroundColorSpan blue, blue2;

	private ForegroundColorSpan gray, gray2;

	/**
	 * Number of leading replies always shown while a block is collapsed; it is also the child
	 * index where the expand label is inserted.
	 */
	private int count = 2;

	private CommentView.CommentCallback commentCallback;

	private String articleid;

	private CommentView commentView;

	/**
	 * One popup is shared by all rows and is created in the constructor; clickCommentView
	 * remembers its current anchor.
	 */
	private CommentPopWindow window;

	/**
	 * Per-key collapse state handed to the text views. Rows use their list position as key and
	 * replies use 100000 plus their reply index.
	 */
	SparseBooleanArray mCollapsedStatus;

	private View clickCommentView;

	private boolean isMyComment = false;

	/**
	 * Maps a comment id to its expanded flag. getView and getCommentView unbox map.get directly,
	 * so every displayed comment id needs an entry, and only the one-argument setComments writes
	 * entries for a whole list.
	 */
	private Map<String, Boolean> map;

	public CommentsAdapter(Context context, CommentView.CommentCallback commentCallback, String articleid,
						   CommentView commentView) {
		this.articleid = articleid;
		this.context = context;
		this.commentCallback = commentCallback;
		this.commentView = commentView;
		map = new HashMap<String, Boolean>();
		window = new CommentPopWindow(context, commentCallback, articleid, commentView);

		// When the popup closes, deselects the last anchor; only TextView anchors are touched.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (clickCommentView != null) {
					if (clickCommentView instanceof TextView) {
						clickCommentView.setSelected(false);
					}
				}
			}
		});

		// gray, blue2 and gray2 keep the colors picked here for the current mode; blue is later
		// overwritten by setChildTitle.
		if (StyleManager.getInstance().isNightMode()) {
			blue = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.coment_child_name_color_night));
			blue2 = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.coment_child_name_color_night));

			gray = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.comment_child_content_night));
			gray2 = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.comment_child_content_night));
		} else {
			blue = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.coment_child_name_color));
			blue2 = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.coment_child_name_color));

			gray = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.comment_child_content));
			gray2 = new ForegroundColorSpan(App.getInstance().getResources()
					.getColor(R.color.comment_child_content));
		}

		mCollapsedStatus = new SparseBooleanArray();
	}

	public ArrayList<CommentBlock> getComments() {
		return commentBlocks;
	}

	public void setComments(ArrayList<CommentBlock> commentBlocks) {
		this.commentBlocks = commentBlocks;
		// 自己的评论默认展开，其余默认收缩
		if (isMyComment) {
			for (CommentBlock askComment : this.commentBlocks) {
				map.put(askComment.getComment_id(), true);
			}
		} else {
			for (CommentBlock askComment : this.commentBlocks) {
				map.put(askComment.getComment_id(), false);
			}
		}
	}

	/**
	 * Replaces the list without touching map, so expand states already stored (for example after
	 * tapping the expand label) survive the refresh; ids not seen before get no entry.
	 */
	public void setComments(ArrayList<CommentBlock> commentBlocks, String parentCommentId) {
		this.commentBlocks = commentBlocks;

		MLog.s("comment ::parentCommentId" + parentCommentId);
		MLog.s("comment ::parentCommentId--boolean" + map.get(parentCommentId));
	}

	@Override
	public int getCount() {

		return commentBlocks != null ? commentBlocks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; a non-empty list still throws for a position
		// outside it.
		return (commentBlocks != null && commentBlocks.size() > 0) ? commentBlocks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;

		// The layout variant is chosen only on inflation, so a recycled row keeps the day or night
		// layout it was created with; initStyle below refreshes only the background.
		if (convertView == null) {
			if (StyleManager.getInstance().isNightMode()) {
				convertView = LayoutInflater.from(context).inflate(R.layout.commentdetailfeeditem_night, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.commentdetailfeeditem, null);
			}

			holder = new Viewholder();
			holder.mAnswer_from = (TextView) convertView.findViewById(R.id.answer_time);

			holder.mAnswer_time = (TextView) convertView.findViewById(R.id.answer_content);
			holder.mAnswer_content = (CommentTextView) convertView.findViewById(R.id.answer_line);

			holder.content_lay = (LinearLayout) convertView.findViewById(R.id.open_more_content);
			holder.parent_lay = (LinearLayout) convertView.findViewById(R.id.comment_list_comment_pen);
			holder.content_layout = (RelativeLayout) convertView.findViewById(R.id.zan);

			holder.comment = (TextView) convertView.findViewById(R.id.avater_img);
			holder.zan = (TextView) convertView.findViewById(R.id.paernt_lay);

			holder.avater_img = (ImageView) convertView.findViewById(R.id.comment_list_comment_edit_layout);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		initStyle(holder, convertView);

		final CommentBlock commentBlock = commentBlocks.get(position);
		final String comment_id = commentBlock.getComment_id();
		final String time = commentBlock.getTime();
		final String share_url = commentBlock.getShare_url();
		final String content = commentBlock.getContent();
		final String like_num = commentBlock.getLike_num();
		final String repUserid = commentBlock.getUser() != null ? commentBlock.getUser().getUser_id() : null;

		if (commentBlock.getUser() != null && CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())) {
			holder.mAnswer_from.setText(commentBlock.getUser().getName());
		} else {
			holder.mAnswer_from.setText("网友");
		}
		ImageUtils.loadBitmapOnlyWifi(commentBlock.getUser() != null ? commentBlock.getUser().getAvatar() : null,
				holder.avater_img,
				App.isOnlyWifiForList, R.drawable.ssdk_oks_skyblue_logo_instagram);
		holder.mAnswer_time.setText(TimeUtils.formatCommentTime(time));

		// The row's collapse state is keyed by its list position in mCollapsedStatus.
		holder.mAnswer_content.getMyTextView().setText(content, mCollapsedStatus, position);
		holder.zan.setText(StringUtils.formatCommentCount(like_num));

		// Praise state is read from the local record at bind time and captured by the click
		// listener. A liked row is disabled and red; otherwise it is colored by mode and
		// clickable.
		final boolean praised = PraiseDataUtils.isPraise(comment_id);
		if (praised) {
			holder.zan.setEnabled(false);
			StyleManager.getInstance().setTextRed(holder.zan);
		} else {
			if (StyleManager.getInstance().isNightMode()) {
				holder.zan.setTextColor(
						App.getInstance().getResources().getColor(R.color.collect_btn_delete_text_color));
			} else {
				holder.zan.setTextColor(App.getInstance().getResources().getColor(R.color.abc_search_url_text));
			}
			holder.zan.setEnabled(true);
		}
		holder.zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				NBSEventTrace.onClickEvent(clickedView);
				if (!praised) {
					// Passes flag true so praise goes through the server. The callback updates
					// only the tapped view: like_num "12" is shown as 13, and an empty like_num as
					// 1.
					praise(comment_id, articleid, like_num, !praised, new NetCallBack() {
						@Override
						public void onSuccess(int tag, Object object, Result r) {
							clickedView.setEnabled(false);
							TextView tv = (TextView) clickedView;
							StyleManager.getInstance().setTextRed(tv);
							if (CheckUtils.isNoEmptyStr(like_num)) {
								tv.setText(Integer.valueOf(like_num) + 1 + "");
							} else {
								tv.setText(1 + "");
							}
						}

						@Override
						public void onFailure(int tag, Throwable t, Result r) {
						}

						@Override
						public void onNetworkUnavailable(int tag) {
						}
					});
				}
			}
		});

		// A tap on the content anchors the popup on the reply button, not on the text, and opens
		// it with mode 1; the reply button itself opens mode 0 anchored on itself.
		final View positionView = holder.comment;
		holder.mAnswer_content.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {
				NBSEventTrace.onClickEvent(clickedView);
				if (CheckUtils.isNoEmptyStr(comment_id)) {
					commentView.setParentCommentId(comment_id);

					MLog.s("commentParent::onClickParentCommentId" + comment_id);
					commentView.setRecommentId(comment_id);
					commentView.setShare_url(share_url);
					commentView.setShare_content(content);
					if (commentBlock.getUser() != null
							&& CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())) {
						commentView.setMainCommentName(commentBlock.getUser().getUser_name());
					} else {
						commentView.setMainCommentName("网友");
					}
					window.showPopupWindow(positionView, 1);
					clickCommentView = positionView;
				}
			}
		});

		// Unlike the content tap, this path also sets the replied user's id before showing the
		// popup.
		holder.comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				NBSEventTrace.onClickEvent(clickedView);
				MLog.s("commentParent::Pop::1111111");
				if (CheckUtils.isNoEmptyStr(comment_id)) {
					commentView.setParentCommentId(comment_id);

					MLog.s("commentParent::onClickParentCommentId" + comment_id);
					commentView.setRecommentId(comment_id);

					if (commentBlock.getUser() != null
							&& CheckUtils.isNoEmptyStr(commentBlock.getUser().getName())) {
						commentView.setMainCommentName(commentBlock.getUser().getUser_name());
					} else {
						commentView.setMainCommentName("网友");
					}
					commentView.setShare_url(share_url);
					commentView.setShare_content(content);
					commentView.setRepUserid(repUserid);
					MLog.s("commentParent::Pop::22222");
					window.showPopupWindow(clickedView, 0);
					clickCommentView = clickedView;
				}
			}
		});

		final ArrayList<Comment> comments = commentBlock.getReply_comment();
		if (CheckUtils.isNoEmptyList(comments)) {
			holder.content_layout.setVisibility(View.VISIBLE);
			// A recycled row still holds the previous row's reply views, so they are cleared
			// before rebuilding.
			holder.content_lay.removeAllViews();
			for (int i = 0; i < comments.size(); i++) {
				holder.content_lay.addView(getCommentView(comments.get(i), i, comment_id, comments.size()));
			}
			// Collapsing applies only beyond three replies: the first count (2) and the last stay
			// visible. With 6 replies, indices 2, 3 and 4 are hidden, num is 6 - 3 = 3, and the
			// label reads 展开3条回复.
			if (comments.size() > count + 1) {

				TextView tv = new TextView(context);
				tv.setTextSize(10);

				tv.setTextColor(
						App.getInstance().getResources().getColor(R.color.history_select_text_color_night));
				tv.setBackgroundResource(R.drawable.reply_mini_night);
				int num = comments.size() - 3;
				tv.setText("展开" + num + "条回复");

				// Once the block is expanded the label is hidden; the reply views read the same
				// map entry in getCommentView.
				if (map.get(comment_id)) {
					tv.setVisibility(View.GONE);
				}
				tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				RelativeLayout tv_lay = new RelativeLayout(context);
				RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				tvParams.setMargins(0, DeviceParameter.dip2px(context, 10), 0,
						DeviceParameter.dip2px(context, 10));
				tv_lay.addView(tv, tvParams);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clickedView) {
						NBSEventTrace.onClickEvent(clickedView);
						MLog.s("comment ::parentCommentId::click" + comment_id);
						// Expansion is one-way, since nothing here sets the entry back to false.
						// notifyDataSetChanged rebinds the row so the hidden replies appear.
						map.put(comment_id, true);
						notifyDataSetChanged();
					}
				});
				LinearLayout.LayoutParams tv_layParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Inserted at child index count, after the first two reply views and before the
				// first hidden one.
				holder.content_lay.addView(tv_lay, count, tv_layParams);
			}
		} else {
			holder.content_layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Builds either "name回复replyTo:content" or "name:content". Example: name "AB", replyTo "CD",
	 * content "hi" gives "AB回复CD:hi" with blue over 0–2, gray over 2–4 (回复, hence the offset 2),
	 * blue2 over 4–7 and gray2 over 7–9.
	 */
	private void setChildContent(CommentTextView tv, String content, String name, String replyTo,
								 int i) {
		String st = null;
		if (CheckUtils.isNoEmptyStr(replyTo)) {
			String s = replyTo + ":";
			st = name + "回复" + s + content;
			SpannableStringBuilder builder = new SpannableStringBuilder(st);
			builder.setSpan(blue, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.setSpan(gray, name.length(), name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(blue2, name.length() + 2, name.length() + 2 + s.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(gray2, name.length() + 2 + s.length(), st.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.getMyTextView().setText(builder, mCollapsedStatus, 100000 + i);
			tv.setText(builder);
		} else {
			String s = name + ":";
			st = s + content;
			SpannableStringBuilder builder = new SpannableStringBuilder(st);
			builder.setSpan(blue, 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			builder.setSpan(gray, s.length(), st.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv.getMyTextView().setText(builder, mCollapsedStatus, 100000 + i);
		}
	}

	/**
	 * Deleted replies are centered vertically; the cast requires the view's parent to be a
	 * RelativeLayout. The rule is never removed, but each reply view is freshly inflated, so it
	 * cannot carry over to another reply.
	 */
	private void setChildContent(CommentTextView tv, String content, int i, boolean isCommentDeleted) {
		if (isCommentDeleted) {
			// 已删除的评论内容垂直居中
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			tv.setLayoutParams(params);
		}
		CommentViewUtils.setCommentContentColor(tv.getMyTextView(), isCommentDeleted);
		// Reply text uses key 100000 + i in the shared collapse state, keeping it apart from row
		// positions below 100000.
		tv.getMyTextView().setText(content, mCollapsedStatus, 100000 + i);
		tv.setText(content);
	}

	/**
	 * @param tv
	 * @param name            作者名
	 * @param replyTo         回复人
	 * @param isAdministrator 管理员回复
	 * @param isDeleted       被删除
	 */
	private void setChildTitle(TextView tv, String name, String replyTo, boolean isAdministrator,
							   boolean isDeleted) {
		// Overwrites the shared blue field, so the color chosen for the most recent title also
		// applies to any later span that uses blue.
		if (isAdministrator) {
			blue = new ForegroundColorSpan(
					App.getInstance().getResources().getColor(R.color.comment_administrator_reply));
		} else {
			if (StyleManager.getInstance().isNightMode()) {
				blue = new ForegroundColorSpan(
						App.getInstance().getResources().getColor(R.color.commit_text_color_night));
			} else {
				blue = new ForegroundColorSpan(App.getInstance().getResources()
						.getColor(R.color.abc_secondary_text_material_dark));
			}
		}

		// A deleted reply shows no title at all.
		if (!isDeleted) {
			tv.setVisibility(View.VISIBLE);
			String st = null;
			if (CheckUtils.isNoEmptyStr(replyTo)) {
				String s = replyTo + ":";
				st = name + "回复" + s;
				SpannableStringBuilder builder = new SpannableStringBuilder(st);
				builder.setSpan(blue, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(gray, name.length(), name.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(blue2, name.length() + 2, name.length() + 2 + s.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(gray2, name.length() + 2 + s.length(), st.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(builder);
			} else {
				// Without a reply target the title is "name回复:", with blue over the name and gray
				// over the rest.
				st = name + "回复:";
				SpannableStringBuilder builder = new SpannableStringBuilder(st);
				builder.setSpan(blue, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(gray, name.length(), st.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tv.setText(builder);
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取楼层评论
	 */
	@SuppressLint("InflateParams")
	public View getCommentView(final Comment comment, int i, final String parentCommentid,
							   final int childcount) {
		final boolean isAdministrator = comment.getUser() != null && CommentViewUtils
				.isAdministratorReply(comment.getUser().getUser_type());
		final boolean isCommentDeleted = CommentViewUtils.isCommentDeleted(comment.getDel());

		// Each call inflates a new view; reply views are never recycled.
		View view;
		if (StyleManager.getInstance().isNightMode()) {
			view = LayoutInflater.from(context).inflate(R.layout.commentschild_night, null);
			if (isAdministrator) {
				view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.del_night));
			} else {
				view.setBackgroundDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.delete_his_bg_selector_night));
			}
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.commentschild, null);
			if (isAdministrator) {
				view.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.del));
			} else {
				view.setBackgroundDrawable(App.getInstance().getResources()
						.getDrawable(R.drawable.delete_his_bg_selector));
			}
		}

		// A disabled view gets no click callbacks, so the listener below does not fire for deleted
		// replies.
		if (isCommentDeleted) {
			// 被删除了，不能点击
			view.setEnabled(false);
		} else {
			view.setEnabled(true);
		}

		// Any exception while binding is swallowed, and the view is returned partly bound.
		try {
			TextView name = (TextView) view.findViewById(R.id.content_layout);
			TextView floor = (TextView) view.findViewById(R.id.content_lay);
			CommentTextView content = (CommentTextView) view.findViewById(R.id.top_bar);
			View comment_child_line = (View) view.findViewById(R.id.name);

			String user_name;
			if (comment.getUser() != null && CheckUtils.isNoEmptyStr(comment.getUser().getName())) {
				user_name = comment.getUser().getName();
			} else {
				user_name = "网友";
			}

			// The floor label falls back to the reply's position: i = 0 gives 1楼.
			if (!CheckUtils.isEmptyStr(comment.getFloor())) {
				floor.setText(comment.getFloor());
			} else {
				floor.setText(i + 1 + "楼");
			}

			setChildTitle(name, user_name, comment.getReply_to(), isAdministrator, isCommentDeleted);
			setChildContent(content, comment.getContent(), i, isCommentDeleted);

			// The divider is hidden under the last reply.
			if (i == childcount - 1) {
				comment_child_line.setVisibility(View.GONE);
			} else {
				comment_child_line.setVisibility(View.VISIBLE);
			}

			// Middle replies, from index count up to but not including the last, follow the expand
			// flag. With childcount 4, only index 2 is affected.
			if (i >= count && i < childcount - 1) {
				if (map.get(parentCommentid)) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			} else {
				view.setVisibility(View.VISIBLE);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					NBSEventTrace.onClickEvent(clickedView);
					if (CheckUtils.isNoEmptyStr(comment.getComment_id())) {
						commentView.setParentCommentId(parentCommentid);
						// The reply's floor text is passed as the reply-to name before the
						// callback opens the reply.
						commentView.setReplyToName(comment.getFloor());
						commentCallback.replyComments(articleid, parentCommentid, comment.getComment_id(),
								comment.getUser().getUser_id(), comment.getUser().getUser_name());
					}

				}
			});
		} catch (Exception e) {
		}

		return view;
	}

	/**
	 * Caches each row's view lookups; it is stored on the row view via setTag and read back when
	 * the row is recycled.
	 */
	class Viewholder {
		private TextView mAnswer_from;
		private TextView mAnswer_time;
		private CommentTextView mAnswer_content;
		private CommentTextView commentTextView;
		private LinearLayout content_lay;
		private LinearLayout parent_lay;
		private RelativeLayout content_layout;
		private TextView comment;
		private ImageView avater_img;
		private TextView zan;
	}

	/**
	 * 初始化样式
	 *
	 */
	private void initStyle(Viewholder holder, View convertView) {
		// Runs on every bind because recycled rows may carry a background from before a mode
		// change.
		if (StyleManager.getInstance().isNightMode()) {
			convertView.setBackgroundDrawable(App.getInstance().getResources()
					.getDrawable(R.drawable.delete_his_bg_selector_night));
		} else {
			convertView.setBackgroundDrawable(
					App.getInstance().getResources().getDrawable(R.drawable.delete_his_bg_selector));
		}
	}

	/**
	 * 评论是否属于当前用户
	 */
	public boolean isMyComment() {
		return isMyComment;
	}

	/**
	 * 评论是否属于当前用户
	 * 
	 * @param isMyComment
	 */
	public void setMyComment(boolean isMyComment) {
		// Only affects the expand defaults written by a later setComments call.
		this.isMyComment = isMyComment;
	}

	/**
	 * With flag true, sends the like through supportComment. With flag false, no request is made:
	 * it stores like_num + 1 locally and reports success with tag 0 and a null result. There, a
	 * non-numeric or empty like_num throws, the exception is ignored, and the callback is not
	 * called.
	 */
	public void praise(final String commentId, final String articleId, final String like_num, final boolean flag,
					   final NetCallBack callBack) {

		if (flag) {
			CommentDataUtils.getInstance(context).supportComment(5,
					new NetCallBack() {

						@Override
						public void onSuccess(int tag, Object object, Result r) {
							// A null result or a non-zero error code ends here silently: the
							// caller is not notified and nothing is stored.
							if (r != null && r.getErrorCode() == 0) {
								// The caller is notified before the local record is written, so
								// the view updates even if parsing like_num below fails.
								callBack.onSuccess(tag, object, r);
								try {
									if (TextUtils.isEmpty(like_num)) {
										// An empty like_num means this like is the first, so "1"
										// is stored; otherwise like_num + 1 is stored, e.g. "4"
										// becomes "5".
										PraiseDataUtils.savePraiseCommentId(commentId, flag, "1");
									} else {
										int num = Integer.parseInt(like_num) + 1;
										PraiseDataUtils.savePraiseCommentId(commentId, flag, num + "");
									}
								} catch (Exception e) {
								}
							}
						}

						@Override
						public void onNetworkUnavailable(int tag) {
							// Network-unavailable and failure results are passed to the caller
							// unchanged, with no local record written.
							callBack.onNetworkUnavailable(tag);
						}

						@Override
						public void onFailure(int tag, Throwable t, Result r) {
							callBack.onFailure(tag, t, r);
						}
					}, articleId, commentId);
		} else {
			try {
				int num = Integer.parseInt(like_num) + 1;
				boolean isSuccess = PraiseDataUtils.savePraiseCommentId(commentId, flag, num + "");
				if (isSuccess) {
					callBack.onSuccess(0, null, null);
				}
			} catch (Exception e) {
			}
		}
	}

}
