/*
 * Fills a ListView with the replies under one comment, reusing rows through a holder stored as
 * each view's tag. Each row gets a spanned header made of the name, a two-character reply marker
 * and the reply target, plus a floor label and the content. Administrator replies and deleted
 * comments are detected and styled through CommentViewUtils. Colors come from night or day
 * resources chosen in the constructor, except the name span, which setChildTitle rebuilds for each
 * row. addComment appends and notifies, while setDatas swaps the list without notifying.
 */
package com.torrato.www.activity.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.MyCommentDetailActivity;
import com.torrato.www.base.App;
import com.torrato.www.entry.Comment;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.CommentViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论回复列表  adapter
 */
public class MyCommentDetailAdapter extends BaseAdapter {
	private MyCommentDetailActivity context;
	private List<Comment> datas;
	private LayoutInflater inflater;
	private boolean isNightMode;
	/**
	 * Four separate span objects are needed because setting one span object on a second range
	 * moves it rather than copying it, so the two name-colored and two content-colored parts each
	 * need their own.
	 */
	private ForegroundColorSpan blue;
	private ForegroundColorSpan gray;
	private ForegroundColorSpan blue2;
	private ForegroundColorSpan gray2;

	public MyCommentDetailAdapter(MyCommentDetailActivity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = new ArrayList<Comment>();
		this.isNightMode = StyleManager.getInstance().isNightMode();

		if (isNightMode) {
			blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color_night));
			blue2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color_night));
			gray = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content_night));
			gray2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content_night));
		} else {
			blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
			blue2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
			gray = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content));
			gray2 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_child_content));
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing user gives the fallback name and an empty user type, which CommentViewUtils
		// then classifies.
		Comment comment = datas.get(position);
		String name = "";

		if (comment.getUser() == null) {
			name = "网友";
		} else {
			name = comment.getUser().getName();
		}
		String replyName = comment.getReply_to();
		String userType = "";
		if (comment.getUser() == null) {
			userType = "";
		} else {
			userType = comment.getUser().getUser_type();
		}
		boolean isAdministrator = CommentViewUtils.isAdministratorReply(userType);
		boolean isCommentDeleted = CommentViewUtils.isCommentDeleted(comment.getDel());
		InterViewholder2 viewholder2 = null;
		// Reuses the holder stored in the tag when a recycled view is passed in, and the layout
		// follows the constructor-time theme.
		if (convertView == null) {
			viewholder2 = new InterViewholder2();
			if (isNightMode) {
				convertView = inflater.inflate(R.layout.my_question_evaluate_dialog, null);
			} else {
				convertView = inflater.inflate(R.layout.my_question_comment_reason, null);
			}
			convertView.setTag(viewholder2);
		} else {
			viewholder2 = (InterViewholder2) convertView.getTag();
		}
		setCommentViewBackGround(convertView, isAdministrator, isCommentDeleted);
		// The child views are looked up again on every call, so the holder's fields always point
		// at the current convertView.
		viewholder2.title = (TextView) convertView.findViewById(R.id.mycomment_item_timeTv);
		viewholder2.floor = (TextView) convertView.findViewById(R.id.mycomment_item_comment);
		viewholder2.content = (TextView) convertView.findViewById(R.id.mycomment_item_praise);
		CommentViewUtils.setCommentContentColor(viewholder2.content, isCommentDeleted);
		setChildTitle(viewholder2.title, name, replyName, isAdministrator, isCommentDeleted);
		viewholder2.content.setText(comment.getContent());

		// An empty floor clears the text, so a recycled row does not keep the previous floor.
		if (!CheckUtils.isEmptyStr(comment.getFloor())) {
			viewholder2.floor.setText(comment.getFloor());
		} else {
			viewholder2.floor.setText("");
		}
		// Repeats the enable state that setCommentViewBackGround already set, so deleted comments
		// stay disabled either way.
		if (isCommentDeleted) {
			convertView.setEnabled(false);
		} else {
			convertView.setEnabled(true);
		}
		return convertView;
	}

	/**
	 * Recreates the list if setDatas left it null, then notifies so the new reply appears.
	 */
	public void addComment(Comment comment) {
		if (datas != null) {
			datas.add(comment);
		} else {
			datas = new ArrayList<Comment>();
			datas.add(comment);
		}

		notifyDataSetChanged();
	}

	/**
	 * Stores the caller's list itself without notifying, so the view updates only after a later
	 * notifyDataSetChanged.
	 */
	public void setDatas(List<Comment> datas) {
		this.datas = datas;
	}

	public static class InterViewholder2 {
		TextView title;
		TextView floor;
		TextView content;
		ImageView line;
	}

	/**
	 * Example: name "abc" and replyTo "xy" give "xy:" and st "abc回复xy:" of length 8. The spans are
	 * blue 0–3 for the name, gray 3–5 for the marker, blue2 5–8 for the target and gray2 8–8.
	 * Without replyTo, st is "abc回复:", with blue 0–3 and gray 3–6.
	 */
	private void setChildTitle(TextView tv, String name, String replyTo, boolean isAdministrator, boolean isCommentDeleted) {
		// Reassigns blue on every call, so an administrator row gets its own color and the next
		// regular row resets it.
		if (isAdministrator) {
			blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.comment_administrator_reply));
		} else {
			if (isNightMode) {
				blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color_night));
			} else {
				blue = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.coment_child_name_color));
			}
		}
		if (!isCommentDeleted) {
			tv.setVisibility(View.VISIBLE);
			if (CheckUtils.isNoEmptyStr(replyTo)) {
				replyTo = replyTo + ":";
				String st = name + "回复" + replyTo;
				SpannableStringBuilder builder = new SpannableStringBuilder(st);
				builder.setSpan(blue, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				builder.setSpan(gray, name.length(), name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(blue2, name.length() + 2, name.length() + 2 + replyTo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(gray2, name.length() + 2 + replyTo.length(), st.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(builder);
			} else {
				String st = name + "回复" + ":";
				SpannableStringBuilder builder = new SpannableStringBuilder(st);
				builder.setSpan(blue, 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				builder.setSpan(gray, name.length(), st.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				tv.setText(builder);
			}
		} else {
			// Deleted comments hide the header entirely.
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * The theme and administrator status pick one of four background drawables, and the enabled
	 * state follows deletion.
	 */
	private void setCommentViewBackGround(View commentView, boolean isAdministrator, boolean isCommentDeleted) {

			if (isNightMode) {
				if (isAdministrator) {
					commentView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.del_night));
				} else {
					commentView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.delete_his_bg_selector_night));
				}
			} else {
				if (isAdministrator) {
					commentView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.del));
				} else {
					commentView.setBackgroundDrawable(App.getInstance().getResources().getDrawable(R.drawable.delete_his_bg_selector));
				}
			}

		if (isCommentDeleted) {
			commentView.setEnabled(false);
		} else {
			commentView.setEnabled(true);
		}
	}

	public List<Comment> getDatas() {
		return datas;
	}

}
