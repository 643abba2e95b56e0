/*
 * Shows a focus image read from a file path held by FocusImgManager, above a cycling pager of
 * group entries, then collapses the image after a delay. The static isDo flag gates the image
 * part: until the first timer fires, each bind reads the file and schedules a timer, and after
 * that binds skip the whole block. The Timer thread posts a map with the focus layout and the
 * fragment to the instance handler. doAnim then collapses and fades the layout, and finally
 * messages BaseTypeAdvert4ViewHolder.handler with the fragment. The pager part runs on every bind.
 */
package com.torrato.www.activity.adapter.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.nineoldandroids.animation.Animator;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.BaseRecyclerFragment;
import com.torrato.www.activity.listener.NewsListItemClickListener;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.activity.widget.cycleviewpager.CycleViewPager;
import com.torrato.www.base.App;
import com.torrato.www.entry.FocusData;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.manager.FocusImgManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.AnimUtils;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装焦点图的viewholder
 */
public class BaseTypeFocusImgViewHolder extends RecyclerView.ViewHolder {

	private LinearLayout ll_focus_bottom;
	private ImageView iv_big_focus;
	private TextView tv_focus_bottom_title;
	/**
	 * These two keys pair the map built in the timer task with the reads in doAnim, so both places
	 * must use the same constants.
	 */
	private final static String ADVERT1_RL = "advert1_rl";
	private final static String BASELIST_FLAG = "baselist";
	private RelativeLayout rl_focus;
	/**
	 * Static, so it is shared by every holder of this class. Nothing in this class sets it back to
	 * false.
	 */
	public  static boolean isDo=false;
	private CycleViewPager mViewPager;

	public BaseTypeFocusImgViewHolder(View itemView) {
		super(itemView);
		mViewPager=(CycleViewPager) itemView.findViewById(R.id.ll_other);
		iv_big_focus = (ImageView) itemView.findViewById(R.id.rl_number);
		rl_focus = (RelativeLayout) itemView.findViewById(R.id.laytout_1);
		ll_focus_bottom = (LinearLayout) itemView.findViewById(R.id.template_base_type_help_layout);
		tv_focus_bottom_title = (TextView) itemView.findViewById(R.id.num_before);
	}

	public static BaseTypeFocusImgViewHolder newInstance(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.template_base_type_img1, null);
		return new BaseTypeFocusImgViewHolder(view);
	}

	public void onBindViewHolder(final NewsGroup newsGroup, final Context context, final BaseRecyclerFragment fragment) {

		MLog.s("Focus::111");
		if(!isDo){
			MLog.s("Focus::222");
			String imagePath = FocusImgManager.getInstance().getImagePath();
			if (imagePath != null) {
				MLog.s("Focus::222");
				File file = new File(imagePath);
				if (file.exists()) {
					MLog.s("Focus::333");
					// The focus image is sized with factors 1f and 1.15625f, only when the image
					// file exists.
					ImageUtils.setViewSize(iv_big_focus, 1f, 1.15625f);
					Bitmap b = ImageUtils.readImageFromFile(file);
					if (b != null) {
						MLog.s("Focus::444");
						final FocusData focusData = FocusImgManager.getInstance().getData();
						// The default is 10 s. showtimes is parsed as seconds, so "5" gives 5000
						// ms. A non-numeric value, or a null focusData (the getter call throws),
						// is caught and leaves 10000. The product is computed in int before it is
						// widened to long.
						long showTimes = 10 * 1000l;
						try {
							showTimes = Integer.valueOf(focusData.getShowtimes()) * 1000;
						} catch (Exception e) {
							MLog.s("Focus::5555");
						}
						MLog.s("Focus::6666");
						rl_focus.setVisibility(View.VISIBLE);
						iv_big_focus.setImageBitmap(b);
						// Only when the current top channel's category id is "3" does this mark
						// BaseTypeAdvert4ViewHolder.isNewsHasFocus.
						if ("3".equals(ChannelDataUtils.getInstance().getCurrentTopChannel().getCategory_id())) {
							BaseTypeAdvert4ViewHolder.isNewsHasFocus=true;
						}
						// The task runs on the Timer's own thread, so it only sets the flag and
						// posts to handler. The view work happens on handler's Looper thread.
						new Timer().schedule(new TimerTask() {
							public void run() {
								MLog.s("Focus::7777");
								// Every bind before the first timer fires schedules its own timer,
								// and each firing posts a message. Setting the flag here stops
								// binds after this point from scheduling more.
								isDo=true;
								Message msg = handler.obtainMessage();
								HashMap<String, Object> hashMap = new HashMap<>();
								hashMap.put(ADVERT1_RL, rl_focus);
								hashMap.put(BASELIST_FLAG, fragment);
								msg.obj = hashMap;
								handler.sendMessage(msg);

							}
						}, showTimes);
						// A tap on the focus layout records HOME_FOCUS_BTN before it opens the
						// focus data's news link.
						if(focusData!=null){
							rl_focus.setOnClickListener(new NewsListItemClickListener(context, focusData.getNews_link(),focusData.getId(),focusData.getName(),new OnPreClickListener() {	@Override
								public void onPreClick(View view) {
									StatisticUtils.setClickDb("HOME_FOCUS_BTN", StatisticsConstants.getPublicParams());
								}}));
						}

						// The bottom caption shows only when the name is non-empty and
						// allow_show_title is exactly "1".
						if (focusData != null && !CheckUtils.isEmptyStr(focusData.getName())&& "1".equals(focusData.getAllow_show_title())) {
							ll_focus_bottom.setVisibility(View.VISIBLE);
							tv_focus_bottom_title.setText(focusData.getName());
						} else {
							ll_focus_bottom.setVisibility(View.GONE);
						}
					} else {
						// The layout is hidden only when the file exists but cannot be decoded. A
						// null path or a missing file leaves its visibility untouched.
						rl_focus.setVisibility(View.GONE);
					}
				}

			}
		}
		// A null group hides the pager and returns early. The focus-image part above has already
		// run.
		if (newsGroup==null) {
			mViewPager.setVisibility(View.GONE);
			return;
		} else {
			mViewPager.setVisibility(View.VISIBLE);
		}
		final List<GroupData> newsList = newsGroup.getGroup_data();
		if (!CheckUtils.isEmptyList(newsList)) {
			// 配置是否可顯示自动轮播
			mViewPager.setCycle(true);

			// The position is 0-based, so the statistic key adds 1: position 0 logs
			// HOME_CYCLE_FOCUS_BTN_1. Entries of type "advert" also log an advert click, with the
			// current time in milliseconds as a string.
			mViewPager.setData(newsList, new CycleViewPager.ImageCycleViewListener() {
				@Override
				public void onImageClick(final GroupData data, final int position, View imageView) {
					new NewsListItemClickListener(context, data, new OnPreClickListener() {	@Override
						public void onPreClick(View view) {
							StatisticUtils.setClickDb("HOME_CYCLE_FOCUS_BTN_" + (position + 1), StatisticsConstants.getPublicParams());
							if ("advert".equals(data.getType())) {
								StatisticUtils.setAdvertDb("AD", data.getId(), data.getShort_title(), System.currentTimeMillis()+ "", "CLICK", "2", StatisticsConstants.getPublicParams());
							}
						}}).onClick(imageView);
				}
			});
		}
	}


	/**
	 * The collapse runs for 500 ms and is given half the screen width. As it starts, it begins an
	 * alpha fade from 1 to 0 (arguments 800 and 200). The fragment message is sent only from
	 * onAnimationEnd, after the view is hidden.
	 */
	private static void doAnim(HashMap hashMap) {
		final RelativeLayout view = (RelativeLayout) hashMap.get(ADVERT1_RL);
		final BaseRecyclerFragment fragment= (BaseRecyclerFragment) hashMap.get(BASELIST_FLAG);
		if (view != null) {
			AnimUtils.collapse(view, 500, (int) DeviceParameter.getScreenWidth(App.getInstance())/2, new LinearInterpolator(), new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					AnimUtils.alphaAnim(view, 1.0f, 0f, 800, 200, null);
				}
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					// The view is hidden and made unclickable so the collapsed area stops taking
					// taps. Message 101 then hands the fragment to
					// BaseTypeAdvert4ViewHolder.handler.
					view.setVisibility(View.GONE);
					view.setClickable(false);
					if (fragment!=null){
						Message msg =new Message();
						msg.obj=fragment;
						msg.what=BaseTypeAdvert4ViewHolder.INT_ADVERT_ANIMATION_MESSAGE_FROM_ADVERT1;
						BaseTypeAdvert4ViewHolder.handler.sendMessage(msg);
						MLog.s("doAnim=1111111");
					}
				}
				@Override
				public void onAnimationCancel(Animator animation) {
				}});
		}
	}
	/**
	 * 动画
	 */
	Handler handler= new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// msg.obj is always the map built by the timer task, because that task is the only
			// sender shown for this handler.
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			doAnim(map);

		};

	};
}
