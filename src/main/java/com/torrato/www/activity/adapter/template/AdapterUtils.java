/*
 * Static helpers that list templates call while binding a row. They toggle the visibility and text
 * of counts, tags, dates and media markers, build two-color label spans, and render a zero-padded
 * count as one small badge per digit. Several helpers read StyleManager's night-mode flag at call
 * time, so binding a row again after a mode switch restyles it. The nested holder classes only
 * cache widget references; BaseTypeAboutImgTemplate, for example, fills its holder once per
 * inflated row and keeps it in the row's tag.
 */
package com.torrato.www.activity.adapter.template;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.StringUtils;
import com.activity.pdframework.util.TimeUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.CollectView;
import com.torrato.www.activity.widget.DonutProgress;
import com.torrato.www.activity.widget.HelpButton;
import com.torrato.www.activity.widget.ShareButton;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;

@SuppressWarnings("deprecation")
public class AdapterUtils {
	
	/**
	 * Only "title_style1" gives a single ellipsized line. Any other value, including null, lets
	 * the title wrap.
	 */
	public static void showTitleView(String titleStyle, String title, TextView titleView) {
		if ("title_style1".equals(titleStyle)) {
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			titleView.setSingleLine(false);
		}
		titleView.setText(title);
	}

	/**
	 * Holder classes are package-private so templates in this package can fill and read their
	 * fields directly.
	 */
	static class ViewHolder {
		ViewPager mViewPager;
		LinearLayout mTipGroupLayout;
		TextView currentTv;
		TextView countTv;
		RelativeLayout mMasklayout;
		ImageView mStatusFlag;
		TextView mTitle;
		View divid_line;
	}

	static class BaseTypeAudio2ViewHolder {
		RelativeLayout mLayout_parent;
		ImageView mIv_line;
		TextView mTv_time;
		TextView mTv_title;
		TextView mTv_name;
		TextView mTv_tag;
		ImageView mIv_left_icons;
		DonutProgress mView_progress;
		View mDivider1;
		View mLine;
		// 点击收藏按钮
		CollectView mCollect;
		// 点击分享按钮
		ShareButton mShare;
		View view_line;
	}

	static class BaseTypeAsk2ViewHolder {
		ImageView mHeadPic;
		ImageView base_type8_line1;
		ImageView base_type8_line2;
		ImageView base_type8_line3;
		TextView mTitle;
		TextView mGovName;
		TextView mReplay;
		TextView mReplyCount;
		TextView mDate;
		TextView mCommCount;
		RelativeLayout mGovLayout;
		TextView mType;
		TextView base_type8_gover;
		TextView base_type8_type;

		View ask_item_line;
		View ask_item_line2;
		View ask_item_line3;
		View ask_item_line4;
		View ask_item_line5;
		View ask_item_line6;
		View ask_item_divid_line;
		
		View view_bg;
	}

	static class BaseTypeAboutVideoViewHolder {
		RelativeLayout mImg_lay0;
		ImageView mImg0;
		TextView mTitle0;
		TextView mTime;
		RelativeLayout mLay0;
		View bg_lay2;
		View bg_lay3;
		View line;
		View line2;
		View view1;
		ImageView mVideo_icon;
		View view_bg;
	}

	/**
	 * Filled by BaseTypeAboutImgTemplate.initView and reused for recycled rows whose tag holds
	 * this type.
	 */
	static class BaseTypeAboutImgViewHolder {
		ImageView img0;
		TextView title0;
		TextView mImg_count;
		View bg_lay2;
		View bg_lay3;
		View view1;
		
		View view_bg;
	}

	/**
	 * Returns true only for "audio_1", "video_1" and "video_3", the types that show the media
	 * time. "normal_1" hides just the image layout and leaves the icons and time as a recycled row
	 * had them. Any unrecognized or null type shows the image with both icons and the time hidden.
	 */
	public static boolean showTypeView(ImageView audio_left_icon, ImageView audio_right_icon, TextView media_time, View img_lay, String type) {
		boolean isMedia = false;
		if ("normal_1".equals(type)) {
			img_lay.setVisibility(View.GONE);
		} else if ("normal_2".equals(type)) {
			img_lay.setVisibility(View.VISIBLE);
			audio_right_icon.setVisibility(View.GONE);
			audio_left_icon.setVisibility(View.GONE);
			media_time.setVisibility(View.GONE);
		} else if ("audio_1".equals(type)) {
			img_lay.setVisibility(View.VISIBLE);
			audio_right_icon.setVisibility(View.GONE);
			audio_left_icon.setVisibility(View.VISIBLE);
			if (StyleManager.getInstance().isNightMode()) {
				audio_left_icon.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.live_status_end_bg));
			} else {
				audio_left_icon.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.live_praise_display));
			}
			// Applies 5 dp of padding, converted to pixels, on all sides of the icon.
			int padding = DeviceParameter.dip2px(App.getInstance(), 5);
			audio_left_icon.setPadding(padding, padding, padding, padding);
			media_time.setVisibility(View.VISIBLE);
			isMedia = true;
		} else if ("video_1".equals(type) || "video_3".equals(type)) {
			img_lay.setVisibility(View.VISIBLE);
			audio_right_icon.setVisibility(View.VISIBLE);
			audio_left_icon.setVisibility(View.GONE);
			if (StyleManager.getInstance().isNightMode()) {
				audio_right_icon.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.live_top_frame));
			} else {
				audio_right_icon.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.live_title_bg));
			}
			int padding = DeviceParameter.dip2px(App.getInstance(), 5);
			audio_right_icon.setPadding(padding, padding, padding, padding);
			media_time.setVisibility(View.VISIBLE);
			isMedia = true;
		} else {
			img_lay.setVisibility(View.VISIBLE);
			audio_right_icon.setVisibility(View.GONE);
			audio_left_icon.setVisibility(View.GONE);
			media_time.setVisibility(View.GONE);
		}
		return isMedia;
	}
	
	/**
	 * For type "test" the three-character prefix is colored red and the rest uses the
	 * listen_default color. Any other type sets plain text. Both branches append a trailing
	 * newline.
	 */
	public static void showTitleView(TextView titles, String media_time, String type) {

		if("test".equals(type)){
			String name="话题：";
			String sub = name + media_time;
			sub = sub + "\n";
			SpannableStringBuilder style = new SpannableStringBuilder(sub);
				ForegroundColorSpan tv_t_color = new ForegroundColorSpan(Color.parseColor("#cc3333"));
				ForegroundColorSpan tv_t_color1 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.listen_default));
				// Example: media_time "abc" gives "话题：abc\n" of length 7, so the spans cover 0–3
				// and 3–7.
				style.setSpan(tv_t_color, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(tv_t_color1, 3, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				titles.setText(style);
		}else{
			titles.setText(media_time + "\n");
		}
		
	}
	/**
	 * Hides the view when media_time is empty. Otherwise it shows "dif：media_time" with the label
	 * and the rest in two colors chosen by night mode.
	 */
	public static void setDifText(TextView titles, String media_time,String dif){
		if (!CheckUtils.isEmptyStr(media_time)) {
			String name=dif+"：";
			String sub = name + media_time;
			SpannableStringBuilder style = new SpannableStringBuilder(sub);
			// 修改字体颜色
			if (StyleManager.getInstance().isNightMode()) {
				ForegroundColorSpan tv_t_color = new ForegroundColorSpan(Color.parseColor("#ea6d6c"));
				ForegroundColorSpan tv_t_color1 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.night_read_agree));
				// The color split is fixed at index 3, so it falls exactly after the colon only
				// when dif is two characters long.
				style.setSpan(tv_t_color, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(tv_t_color1, 3, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				ForegroundColorSpan tv_t_color = new ForegroundColorSpan(Color.parseColor("#cc3333"));
				ForegroundColorSpan tv_t_color1 = new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.listen_default));
				style.setSpan(tv_t_color, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(tv_t_color1, 3, sub.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			titles.setText(style);
			titles.setVisibility(View.VISIBLE);
		}else{
			titles.setVisibility(View.GONE);
		}
	}

	/**
	 * The test runs on the formatted value, so whatever formatCommentCount produces for zero or
	 * empty input decides whether the view hides.
	 */
	public static void showCommentCountView(String comment_count, TextView comment) {
		String mComm = StringUtils.formatCommentCount(comment_count);
		if (CheckUtils.isNoEmptyStr(mComm) && !"0".equals(mComm)) {
			comment.setVisibility(View.VISIBLE);
			comment.setText(mComm);
		} else {
			comment.setVisibility(View.GONE);
		}

	}

	/**
	 * Compares the raw string against "0" and shows it unformatted. It hides the whole container
	 * rather than just the text view.
	 */
	public static void showJoinCountView(String join_count, ViewGroup joinCountTr, TextView joinCountTv) {
		if (CheckUtils.isNoEmptyStr(join_count) && !"0".equals(join_count)) {
			joinCountTr.setVisibility(View.VISIBLE);
			joinCountTv.setText(join_count);
		} else {
			joinCountTr.setVisibility(View.GONE);
		}
	}
	/**
	 * Same check as showJoinCountView, but it hides the text view itself and shows the count
	 * through getNumberFormat.
	 */
	public static void showLikeView(String join_count, TextView joinCountTv) {
		if (CheckUtils.isNoEmptyStr(join_count) && !"0".equals(join_count)) {
			joinCountTv.setVisibility(View.VISIBLE);
			joinCountTv.setText(CommonUtils.getNumberFormat(join_count));
		} else {
			joinCountTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Same check as showJoinCountView, but the shown text goes through getNumberFormat.
	 */
	public static void showJoinCountSameCommentCount(String join_count, ViewGroup joinCountTr, TextView joinCountTv) {
		if (CheckUtils.isNoEmptyStr(join_count) && !"0".equals(join_count)) {
			joinCountTr.setVisibility(View.VISIBLE);
			joinCountTv.setText(CommonUtils.getNumberFormat(join_count));
		} else {
			joinCountTr.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty tag hides the view. Otherwise "advert" items take the advert text color and every
	 * other type the normal tag color, with the background chosen by night mode.
	 */
	public static void showTagView(String tag_new, TextView mTv_tag,String type) {

		if (CheckUtils.isNoEmptyStr(tag_new)) {
			mTv_tag.setVisibility(View.VISIBLE);
			if("advert".equals(type)){
				StyleManager.getInstance().setAdvertItemTagTextColor(mTv_tag);
			}else{
				StyleManager.getInstance().setItemTagTextColor(mTv_tag);
			}
			mTv_tag.setText(tag_new);
			if (StyleManager.getInstance().isNightMode()) {
				mTv_tag.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
			} else {
				mTv_tag.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
			}

		} else {
			mTv_tag.setVisibility(View.GONE);
		}
	}

	/**
	 * The view is made visible before formatting. If getFormatTime throws, the exception is
	 * dropped and the view keeps whatever text it held before.
	 */
	public static void showDateView(String time, TextView mTv_time) {
		try {
			mTv_time.setVisibility(View.VISIBLE);
			
			String strTime = TimeUtils.getFormatTime(time);
			mTv_time.setText(strTime);
		} catch (Exception e) {
			
		}

	}

	/**
	 * Clears the container and adds one badge TextView per character of the padded count, all
	 * sharing one LayoutParams with a 2 dp left margin. For a status other than 2 only the last
	 * digit gets the highlight background; for status 2 every digit does.
	 */
	public static void showDonateCountView(Context context, LinearLayout numsView, String loveCount, int status) {
		numsView.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceParameter.dip2px(context, 2), 0, 0, 0);

		// Example: "123" becomes "00123", giving five badges, with only "3" highlighted unless
		// status is 2.
		loveCount = formatMyCount(loveCount);

		for (int j = 0; j < loveCount.length(); j++) {
			char s = loveCount.charAt(j);
			TextView tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			if (status != 2) {
				if (j != (loveCount.length() - 1)) {
					tv.setBackgroundResource(R.drawable.fvl_play_white);
				} else {
					if (StyleManager.getInstance().isNightMode()) {
						tv.setBackgroundResource(R.drawable.fvl_progress);
					} else {
						tv.setBackgroundResource(R.drawable.fvl_primary);
					}
				}
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					tv.setBackgroundResource(R.drawable.fvl_progress);
				} else {
					tv.setBackgroundResource(R.drawable.fvl_primary);
				}
			}
			tv.setGravity(Gravity.CENTER);
			tv.setText(String.valueOf(s));
			int space = DeviceParameter.dip2px(context, 3);
			tv.setPadding(space, 0, space, 0);
			tv.setIncludeFontPadding(false);
			tv.setTextColor(context.getResources().getColor(R.color.history_select_text_color_night));
			tv.setLayoutParams(lp);
			numsView.addView(tv);
		}
	}

	/**
	 * Same rendering as showDonateCountView with a status other than 2: only the last digit is
	 * highlighted.
	 */
	public static void showDonateCountViewForClick(Context context, LinearLayout numsView, String loveCount) {
		numsView.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceParameter.dip2px(context, 2), 0, 0, 0);

		loveCount = formatMyCount(loveCount);

		for (int j = 0; j < loveCount.length(); j++) {
			char s = loveCount.charAt(j);
			TextView tv = new TextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			if (j != (loveCount.length() - 1)) {
				tv.setBackgroundResource(R.drawable.fvl_play_white);
			} else {
				if (StyleManager.getInstance().isNightMode()) {
					tv.setBackgroundResource(R.drawable.fvl_progress);
				} else {
					tv.setBackgroundResource(R.drawable.fvl_primary);
				}
			}
			tv.setGravity(Gravity.CENTER);
			tv.setText(String.valueOf(s));
			int space = DeviceParameter.dip2px(context, 3);
			tv.setPadding(space, 0, space, 0);
			tv.setIncludeFontPadding(false);
			tv.setTextColor(context.getResources().getColor(R.color.history_select_text_color_night));
			tv.setLayoutParams(lp);
			numsView.addView(tv);
		}
	}

	// left-pads the count with zeros to at least five digits
	public static String formatMyCount(String loveCount) {
		StringBuffer myCount = new StringBuffer("");
		// Example: "42" has length 2, so r is 3 and the result is "00042". A string of five or
		// more characters comes back unchanged, e.g. "123456".
		if (loveCount.length() < 5) {
			int r = 5 - loveCount.length();
			for (int i = 0; i < r; i++) {
				myCount.append(0);
			}
		}
		myCount.append(loveCount);
		return myCount.toString();
	}

	static class BaseTypeHelp2ViewHolder {
		RelativeLayout mLayout_1;
		RelativeLayout rl_number;
		TextView tv_number;
		TextView tv_status;
		HelpButton mIv_help;
		TextView num_before;
		TextView num_after;
		View mLine;
		View view_divider;
		ImageView mIv_recom;
		ImageView mIv_image;
		TextView mTv_title;
		LinearLayout peopleNum;
		TextView mTv_donation;
		TextView mTv_des;
		ImageView mIv_help_love;
	}
}
