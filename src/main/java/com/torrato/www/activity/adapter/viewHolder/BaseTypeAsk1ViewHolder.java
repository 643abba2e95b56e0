/*
 * Binds one question or question-topic news item into a list row with its title, tag, like count
 * and like icon, plus a share button and a tap target that opens the item. The adapter gets a
 * holder from getInstance and then calls onBindViewHolder for each item. Binding first re-applies
 * the day or night theme through initStyle, then reads only the first GroupData of the NewsGroup.
 * The like icon asks AskManager whether this id was already liked, sends a like request on tap,
 * and on success saves the like locally and bumps the shown count.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.entry.DataCount;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.AskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.datacounts.DataCountsUtils;

public class BaseTypeAsk1ViewHolder extends RecyclerView.ViewHolder {
	View view_line;
	RelativeLayout mLayout1;
	TextView mTv_subTitle1;
	TextView mTv_tag;
	ImageView mIv_left_icons;
	TextView mTv_title;
	ImageView mIv_like;
	TextView mTv_like_num;
	ShareButton mIv_share;
	View mLine;
	View mDivider1;
	TextView mTv_name;

	/**
	 * Looks up each child view once so that binding only sets data; the passed view must contain
	 * these ids, as the layout inflated by getInstance does, or the casts fail or the fields stay
	 * null.
	 */
	public BaseTypeAsk1ViewHolder(View itemView) {
		super(itemView);
		mLayout1 = (RelativeLayout) itemView.findViewById(R.id.cb_selectall1);
		mTv_subTitle1 = (TextView) itemView.findViewById(R.id.ask_item_line5);
		mTv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
		mIv_left_icons = (ImageView) itemView
				.findViewById(R.id.base_type8_gov_layout);
		mTv_title = (TextView) itemView.findViewById(R.id.rl_newstitle);
		mIv_like = (ImageView) itemView.findViewById(R.id.base_type8_gover);
		mDivider1 = itemView.findViewById(R.id.divider2);
		mLine = itemView.findViewById(R.id.line);
		mIv_share = (ShareButton) itemView.findViewById(R.id.base_type8_line2);
		mTv_like_num = (TextView) itemView
				.findViewById(R.id.base_type8_gover_value);
		mTv_name = (TextView) itemView.findViewById(R.id.lay_photo);
		view_divider = itemView.findViewById(R.id.base_type8_line3);
	}

	/**
	 * Inflates the row without a parent view, so the returned holder is not yet attached to any
	 * list.
	 */
	public static BaseTypeAsk1ViewHolder getInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.template_base_type_focus_ask, null);
		return new BaseTypeAsk1ViewHolder(view);
	}

	/**
	 * Requires a non-empty group data list and a likes count that parses as an integer; otherwise
	 * get(0) or Integer.valueOf throws.
	 */
	public void onBindViewHolder(final NewsGroup newsGroup, final Context context) {
		// Styling runs on every bind because holders are reused, so a row first bound in one theme
		// is redrawn in the current one.
		initStyle(itemView);
		final GroupData groupData = newsGroup.getGroup_data().get(0);

		// Parsing and re-concatenating normalises the text, for example "05" is shown as "5".
		AdapterUtils.showLikeView("" + Integer.valueOf(groupData.getLikes_count()),
				mTv_like_num);

		// Question topics and plain questions share the same icon, colour and click logic, but
		// each kind is stored and sent through its own AskManager calls, keyed by the id passed
		// through cutQuestionId.
		if (groupData.getType().equals("asktopic")) {
			// An id that was already liked gets the liked icon and liked colour at once, so no
			// request is needed to restore the state after scrolling.
			if (AskManager.getInstance().isAskSubjectSupport(
					AskManager.getInstance()
							.cutQuestionId(groupData.getId()))) {
				if (StyleManager.getInstance().isNightMode()) {
					mIv_like.setBackgroundResource(R.drawable.icon_position_gry);
				} else {
					mIv_like.setBackgroundResource(R.drawable.icon_pic_number);
				}
				mTv_like_num.setTextColor(Color.parseColor("#ea6969"));
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					mIv_like.setBackgroundResource(R.drawable.icon_phone_night);
					mTv_like_num.setTextColor(Color.parseColor("#87a7b7"));
				} else {
					mIv_like.setBackgroundResource(R.drawable.icon_phone);
					mTv_like_num.setTextColor(Color.parseColor("#666666"));
				}
			}
			// The request is sent only while the id is not yet liked, so taps after a successful
			// like do nothing.
			mIv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (!AskManager.getInstance().isAskSubjectSupport(
							AskManager.getInstance().cutQuestionId(
									groupData.getId()))) {
							AskManager.getInstance().supportAskTopic(
									AskManager.getInstance().cutQuestionId(
											groupData.getId()), context,
									new NetCallBack() {

										@Override
										public void onSuccess(int number,
												Object returnContent, Result ml) {
											// The counter is given the likes count from before the
											// increment below, together with a delta of 1.
											DataCountsUtils
													.getInstance()
													.addCount(
															AskManager
																	.getInstance()
																	.cutQuestionId(
																			groupData
																					.getId()),
															groupData
																	.getLikes_count(),
															DataCount.TYPE_LIKE,
															1);
											// Saving the like locally is what makes the check at
											// the top of this branch show the liked state on later
											// binds.
											AskManager
													.getInstance()
													.saveAskTopicSupport(
															AskManager
																	.getInstance()
																	.cutQuestionId(
																			groupData
																					.getId()));
											if (StyleManager.getInstance()
													.isNightMode()) {
												mIv_like.setBackgroundResource(R.drawable.icon_position_gry);
											} else {
												mIv_like.setBackgroundResource(R.drawable.icon_pic_number);
											}
											// The stored count is raised by one so that a rebind
											// shows the new number, for example "12" becomes "13".
											groupData.setLikes_count("" + (Integer.valueOf(groupData.getLikes_count()) + 1));
											AdapterUtils
													.showLikeView(
															""
																	+ Integer.valueOf(groupData
																			.getLikes_count()),
															mTv_like_num);
											mTv_like_num
													.setTextColor(Color
															.parseColor("#ea6969"));

										}

										// On failure or no network nothing changes: the icon stays
										// unliked and the user can tap again.
										@Override
										public void onFailure(int number,
												Throwable throwable, Result ml) {
										}

										@Override
										public void onNetworkUnavailable(
												int number) {
										}
									});

						}

					}
			});
		} else {
			// Same flow as the topic branch, but the check, request and local save use the
			// question variants of the AskManager calls.
			if (AskManager.getInstance().isAskSupport(
					AskManager.getInstance().cutQuestionId(groupData.getId()))) {
				if (StyleManager.getInstance().isNightMode()) {
					mIv_like.setBackgroundResource(R.drawable.icon_position_gry);
				} else {
					mIv_like.setBackgroundResource(R.drawable.icon_pic_number);
				}
				mTv_like_num.setTextColor(Color.parseColor("#ea6969"));
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					mIv_like.setBackgroundResource(R.drawable.icon_phone_night);
					mTv_like_num.setTextColor(Color.parseColor("#87a7b7"));
				} else {
					mIv_like.setBackgroundResource(R.drawable.icon_phone);
					mTv_like_num.setTextColor(Color.parseColor("#666666"));
				}
			}
			mIv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (!AskManager.getInstance().isAskSupport(
							AskManager.getInstance().cutQuestionId(
									groupData.getId()))) {
						AskManager.getInstance().supportAsk(
								AskManager.getInstance().cutQuestionId(
										groupData.getId()), context,
								new NetCallBack() {

									@Override
									public void onSuccess(int number,
											Object returnContent, Result ml) {
										DataCountsUtils
												.getInstance()
												.addCount(
														AskManager
																.getInstance()
																.cutQuestionId(
																		groupData
																				.getId()),
														groupData
																.getLikes_count(),
														DataCount.TYPE_LIKE, 1);
										AskManager
												.getInstance()
												.saveAskSupport(
														AskManager
																.getInstance()
																.cutQuestionId(
																		groupData
																				.getId()));
										if (StyleManager.getInstance()
												.isNightMode()) {
											mIv_like.setBackgroundResource(R.drawable.icon_position_gry);
										} else {
											mIv_like.setBackgroundResource(R.drawable.icon_pic_number);
										}
										groupData.setLikes_count("" + (Integer.valueOf(groupData.getLikes_count()) + 1));
										AdapterUtils
												.showLikeView(
														""
																+ Integer.valueOf(groupData
																		.getLikes_count()),
														mTv_like_num);
										mTv_like_num
												.setTextColor(Color
														.parseColor("#ea6969"));

									}

									@Override
									public void onFailure(int number,
											Throwable throwable, Result ml) {

									}

									@Override
									public void onNetworkUnavailable(int number) {

									}
								});

					}

				}
			});
		}

		// The share button gets the item's data; the pre-click hook only records which statistics
		// event the tap belongs to.
		mIv_share.setData(groupData);
		mIv_share.setOnPreClickListener(new OnPreClickListener() {
			@Override
			public void onPreClick(View v) {
				// A view type of "live_1" is logged as a live share; every other view type is
				// logged as an interview share.
				if ("live_1".equals(groupData.getView_type())) {
					StatisticUtils.setClickDb(
							"HOME_SHARE_LIVE_BTN",
							StatisticsConstants.getPublicParams());
				} else {
					StatisticUtils.setClickDb(
							"HOME_SHARE_INTERVIEW_BTN",
							StatisticsConstants.getPublicParams());
				}
			}
		});

		AdapterUtils.showTagView(groupData.getTags(), mTv_tag,
				groupData.getType());
		mTv_title.setText("" + groupData.getShort_title());
		// The subtitle is hidden on every bind, so this template never shows it.
		mTv_subTitle1.setVisibility(View.GONE);
		// Tapping anywhere else on the row opens the item through NewsListItemClickListener.
		itemView.setOnClickListener(new NewsListItemClickListener(context, groupData));
	}

	/**
	 * 设置皮肤
	 */
	public void initStyle(View convertView) {
		// Name and title switch together between the night and day text colours.
		if (StyleManager.getInstance().isNightMode()) {
			mTv_name.setTextColor(Color.parseColor("#8ed7f8"));
			mTv_title.setTextColor(Color.parseColor("#8ed7f8"));
		} else {
			mTv_name.setTextColor(Color.parseColor("#555555"));
			mTv_title.setTextColor(Color.parseColor("#555555"));
		}
		StyleManager.getInstance().setModeDividLine(view_divider);
		
		mIv_share.setStyle();
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setItemDividLine(mDivider1);
		// Passes the fixed style code 4 that StyleManager uses for this row background.
		StyleManager.getInstance().setItemBackground(convertView,
				4);
	}

	/**
	 * Assigned in the constructor and styled in initStyle as the mode divider line.
	 */
	private View view_divider;
}
