/*
 * Shows one news group as a mosaic of image tiles. On bind it picks the last group in the list
 * whose style is "4". Its first three entries fill three fixed tiles, and any further entries fill
 * extra rows of three tiles built on the fly. Every tile shows the entry's short title and first
 * image and gets a click listener that logs statistics. Tile sizes are fractions of the screen
 * width passed to ImageUtils.setViewSize.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SystemManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class BaseTypeGroup4ViewHolder extends RecyclerView.ViewHolder {

	/**
	 * The three fixed tiles, filled from entries 0, 1 and 2 of the chosen group.
	 */
	private View view1, view2, view3;

	// View sizes as fractions of the screen width
	private static float X1 = 0.621875f, Y1 = X1 * 0.7487437f;
	/**
	 * X2 = 1 - 0.621875 - 0.0625 = 0.315625. Y2 = 0.621875 × 196/398 × 0.74489796 ≈ 0.228125.
	 */
	private static float X2 = 1f - X1 - 0.0625f, Y2 = X1 * 196f / 398f * 0.74489796f;
	/**
	 * X3 ≈ 0.30625, slightly narrower than X2. In each extra row, the first two tiles use X3 and
	 * the third uses X2.
	 */
	private static float X3 = X1 * 196f / 398f, Y3 = Y2;
	/**
	 * Not reset between binds. A list with no style "4" group reuses the group from the previous
	 * bind. Before any match it is null, and binding then stops inside the try block.
	 */
	private NewsGroup newsGroup;
	/**
	 * Container that receives the extra rows built by setLayouts.
	 */
	private LinearLayout ll_other;

	public BaseTypeGroup4ViewHolder(View itemView) {
		super(itemView);
		view1 = itemView.findViewById(R.id.iv_question_action_praise);
		view2 = itemView.findViewById(R.id.img_audio);
		view3 = itemView.findViewById(R.id.img_video);
		ll_other = (LinearLayout) itemView.findViewById(R.id.audio_time_tv);
	}

	/**
	 * Static, so it only ever holds the view inflated by the most recent newInstance call. Each
	 * holder keeps its own itemView.
	 */
	private static View view;

	public static BaseTypeGroup4ViewHolder newInstance(Context context) {
		// Inflated with a null parent, so the root does not take layout params from a parent.
		view = LayoutInflater.from(context).inflate(R.layout.template_base_type_olympic2, null);
		return new BaseTypeGroup4ViewHolder(view);
	}

	public void onBindViewHolder(ArrayList<NewsGroup> newsGroupList, Context context) {

		setStyle();

		ImageUtils.setViewSize(view1, X1, Y1);
		ImageUtils.setViewSize(view2, X2, Y2);
		ImageUtils.setViewSize(view3, X2, Y2);

		// When several groups have style "4", the last one wins. For styles ["1","4","2","4"],
		// index 3 is bound.
		for (int i = 0; i < newsGroupList.size(); i++) {
			String group_style = newsGroupList.get(i).getGroup_style();
			if ("4".equals(group_style)) {
				newsGroup = newsGroupList.get(i);
			}
		}

		// Any exception is swallowed silently. With only two entries, get(2) throws after view1
		// and view2 are bound. view3 and the extra rows then keep whatever an earlier bind left.
		try {

			setData(context, view1, newsGroup.getGroup_data().get(0));
			setData(context, view2, newsGroup.getGroup_data().get(1));
			setData(context, view3, newsGroup.getGroup_data().get(2));

			// The holder is recycled, so rows from the previous bind must be cleared before new
			// ones are added.
			ll_other.removeAllViews();
			setLayouts(ll_other, context, newsGroup.getGroup_data());
		} catch (Exception e) {
		}

	}

	/**
	 * With a null entry, only the image changes: loading an empty string is expected to fall back
	 * to the placeholder. The title and click listener stay as they were.
	 */
	private static void setData(Context context, View singleView, GroupData newsGroup) {
		ImageView iv_image = (ImageView) singleView.findViewById(R.id.iv_big_focus);
		TextView tv_title = (TextView) singleView.findViewById(R.id.rl_newstitle);

		if (newsGroup != null) {
			tv_title.setText(newsGroup.getShort_title());
		}
		if (newsGroup != null && newsGroup.getImage() != null && newsGroup.getImage().size() > 0) {
			ImageUtils.loadBitmapOnlyWifi(newsGroup.getImage().get(0), iv_image, App.isOnlyWifiForList, R.drawable.search_res_bg_night);
		} else {
			ImageUtils.loadBitmapOnlyWifi("", iv_image, App.isOnlyWifiForList, R.drawable.search_res_bg_night);
		}

		if (newsGroup != null) {
			final GroupData groupData = newsGroup;
			// The hook logs a click event and a news event carrying the entry's category, id and
			// title.
			singleView.setOnClickListener(new NewsListItemClickListener(context, newsGroup, new OnPreClickListener() {

				@Override
				public void onPreClick(View view) {
					StatisticUtils.setClickDb("AUDIO_ALBUM_CLICK", StatisticsConstants.getPublicParams());
					StatisticUtils.setNewsDb("NEWS", groupData.getCategory_id(), SystemManager.CHANNEL_NAME, groupData.getId(), groupData.getShort_title(), "DEFAULT", StatisticsConstants.getPublicParams());
				}
			}));
		}
	}

	private static void setLayouts(LinearLayout ll_other, Context context, List<GroupData> datas) {
		if (datas != null) {
			// Entries past the first three are laid out three per row. count is the ceiling of
			// xCount / 3. For 8 entries: xCount = 5, 5/3 = 1 with remainder 2, so count = 2. With
			// 3 or fewer entries, no rows are built.
			int xCount = datas.size() - 3, yCount = 3;
			if (xCount > 0) {
				int count = (xCount) / yCount;
				if (xCount % yCount > 0)
					count += 1;
				MLog.i("setLayout count=" + count);

				// i continues from index 3 across all rows, because entries 0 to 2 already fill
				// the fixed tiles.
				int i = 3;
				for (int j = 0; j < count; j++) {
					LinearLayout linearLayout = new LinearLayout(context);
					TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, DeviceParameter.dip2px(context, 3), 0, 0);
					linearLayout.setLayoutParams(params);
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);

					for (int k = 0; k < yCount; k++) {
						View singleView = LayoutInflater.from(context).inflate(R.layout.template_base_type_group3, null);
						linearLayout.addView(singleView);
						// The first tile in a row keeps its inflated params. The others get a 3dp
						// left margin to space them apart.
						if (k != 0) {
							TableLayout.LayoutParams params2 = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
							params2.setMargins(DeviceParameter.dip2px(context, 3), 0, 0, 0);
							singleView.setLayoutParams(params2);
						}

						if (k != 2) {
							ImageUtils.setViewSize(singleView, X3, Y3);
						} else {
							ImageUtils.setViewSize(singleView, X2, Y2);
						}
						// The last row is padded to three tiles. With 8 entries, index 8 gets a
						// null entry and shows only the placeholder.
						if (i < datas.size()) {
							setData(context, singleView, datas.get(i));
						} else {
							setData(context, singleView, null);
						}
						i++;
					}
					ll_other.addView(linearLayout);
				}
			}
		}
	}

	private void setStyle() {
		// Applies style 11 to the whole item background.
		StyleManager.getInstance().setItemBackground(itemView, 11);
	}
}
