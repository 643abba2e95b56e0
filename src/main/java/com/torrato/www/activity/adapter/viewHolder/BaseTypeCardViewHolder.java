/*
 * Binds a card-style news group as a header image with an optional title overlay, followed by two
 * text links. Only the first entry of the group's data is read, along with that entry's card
 * articles. Article 0 drives the image, the tag and the title, and articles 1 and 2 fill the left
 * and right text views. onBindViewHolder calls initStyle first, so colours match the current
 * night-mode setting before any content is set. getInstance inflates the layout and wraps it in a
 * holder.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.ImageUtils;

public class BaseTypeCardViewHolder extends RecyclerView.ViewHolder {

	private View headerContainer;
	private View titleContainer;
	private MyImageView img;
	private TextView hotTag;
	private TextView title;
	private ImageView cardDivider;
	private LinearLayout content_view;

	private TextView left;
	private TextView right;
	private View leftRightDivider;
	private View mLine;

	public BaseTypeCardViewHolder(View itemView) {
		super(itemView);
		headerContainer = itemView.findViewById(R.id.header_img);
		img = (MyImageView) itemView.findViewById(R.id.divider);
		titleContainer = itemView.findViewById(R.id.pic1_type3_tab_mask);
		hotTag = (TextView) itemView.findViewById(R.id.pic1_type3_flag_text);
		title = (TextView) itemView.findViewById(R.id.title);
		cardDivider = (ImageView) itemView.findViewById(R.id.pic1_type3_title);
		left = (TextView) itemView.findViewById(R.id.source);
		right = (TextView) itemView.findViewById(R.id.shake_tv);
		leftRightDivider = itemView.findViewById(R.id.shake_iv);
		mLine = itemView.findViewById(R.id.line);
		content_view = (LinearLayout) itemView.findViewById(R.id.pic1_type3_gallery_text2);

		// The header is sized once, in the constructor, with factors 1f and 0.40625f, so later
		// binds never resize it.
		ImageUtils.setViewSize(headerContainer, 1f, 0.40625f);
	}

	public static BaseTypeCardViewHolder getInstance(Context context) {
		// Because the parent is null, the root's XML layout params are not resolved against a
		// parent at inflate time.
		View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_group4_new, null);
		return new BaseTypeCardViewHolder(view);
	}

	/**
	 * newsGroup must be non-null, since it is dereferenced at once. When the group data is empty,
	 * only the style is applied, and the views keep whatever the previous bind set.
	 */
	public void onBindViewHolder(NewsGroup newsGroup, Context context) {
		initStyle();
		if (!CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
			GroupData cardGroupData = newsGroup.getGroup_data().get(0);

			if (cardGroupData.getCard_articles() != null && cardGroupData.getCard_articles().size() > 0) {
				GroupData groupData = cardGroupData.getCard_articles().get(0);
				// Only the first image URL is used. The URL stays empty when the article lists no
				// images.
				String imgUrl = "";
				if (!CheckUtils.isEmptyList(groupData.getImage())) {
					imgUrl = groupData.getImage().get(0);
				}

				// The placeholder drawable follows night mode, and App.isOnlyWifiForDetail is
				// passed through as the Wi-Fi-only flag.
				if (StyleManager.getInstance().isNightMode()) {
					ImageUtils.loadBitmapOnlyWifi(imgUrl, img, App.isOnlyWifiForDetail,
							R.drawable.searchbox_press_night);
				} else {
					ImageUtils.loadBitmapOnlyWifi(imgUrl, img, App.isOnlyWifiForDetail, R.drawable.searchbox_press);
				}
				img.setOnClickListener(new NewsListItemClickListener(context, groupData));
				AdapterUtils.showTagView(groupData.getTags(), hotTag, groupData.getType());
				// The title shows only when show_title is not "0" and short_title is non-empty. A
				// null show_title counts as showing. For example, show_title "1" with short_title
				// "Foo" makes the title visible. Otherwise the title container is hidden, and the
				// divider image is chosen by night mode.
				if (!"0".equals(groupData.getShow_title()) && !CheckUtils.isEmptyStr(groupData.getShort_title())) {
					title.setText(groupData.getShort_title());
					titleContainer.setVisibility(View.VISIBLE);
					cardDivider.setVisibility(View.VISIBLE);
					cardDivider.setImageResource(R.drawable.icon_position_gry_night);
				} else {
					titleContainer.setVisibility(View.GONE);
					cardDivider.setVisibility(View.VISIBLE);
					if (StyleManager.getInstance().isNightMode()) {
						cardDivider.setImageResource(R.drawable.icon_position_red);
					} else {
						cardDivider.setImageResource(R.drawable.commentedit_commit_border_night);
					}
				}
			}

			// Indices 1 and 2 need at least three articles. With fewer articles, the left and
			// right views are cleared.
			if (!CheckUtils.isEmptyList(cardGroupData.getCard_articles())
					&& cardGroupData.getCard_articles().size() >= 3) {
				left.setText(cardGroupData.getCard_articles().get(1).getShort_title());
				right.setText(cardGroupData.getCard_articles().get(2).getShort_title());
				left.setOnClickListener(new NewsListItemClickListener(context, cardGroupData.getCard_articles().get(1)));
				right.setOnClickListener(new NewsListItemClickListener(context, cardGroupData.getCard_articles().get(2)));
			} else {
				// Both the text and the listeners are reset because the holder is recycled.
				// Without this, a group with fewer than three articles would keep an earlier
				// group's links.
				left.setText("");
				right.setText("");
				left.setOnClickListener(null);
				right.setOnClickListener(null);
			}
		}
	}

	/**
	 * This runs on every bind, so a recycled view picks up a day/night switch that happened since
	 * it was last bound.
	 */
	private void initStyle() {
		StyleManager.getInstance().setItemDividLine(leftRightDivider);
		StyleManager.getInstance().setItemDividLine(mLine);
		StyleManager.getInstance().setItemTitleTextColor(left, 1);
		StyleManager.getInstance().setItemTitleTextColor(right, 1);
		StyleManager.getInstance().setItemTagTextColor(hotTag);
		if (StyleManager.getInstance().isNightMode()) {
			content_view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_input_text_color));
		} else {
			content_view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.history_select_text_color_night));;
		}
	}

}
