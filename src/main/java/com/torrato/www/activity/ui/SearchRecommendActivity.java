/*
 * Shows a search landing screen with a read-only search box, voice input, hot keywords, hot news
 * and one recommended institution with a subscribe icon. onCreate builds the views and starts a
 * NetTask3 with tag 28. bindData treats a tag 28 result as a SearchRecommend and fills the
 * keyword, news and institution sections from it, hiding any section whose data is empty. Tapping
 * the box, the button or a keyword, or confirming voice input, ends in goSearch, which opens
 * SearchActivity. The subscribe icon is drawn by setSubscriptionStatus from SubscribeManager's
 * state, and checkSubscribed redraws it on resume and after a recommendation loads.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.HotKeyAdapter;
import com.torrato.www.activity.adapter.HotNewsAdapter;
import com.torrato.www.activity.widget.AutomaticWrapViewGroup;
import com.torrato.www.activity.widget.DisableScrollListView;
import com.torrato.www.entry.HotNews;
import com.torrato.www.entry.Institution;
import com.torrato.www.entry.Institution2;
import com.torrato.www.entry.SearchRecommend;
import com.torrato.www.entry.SearchRecommendData;
import com.torrato.www.entry.Subscription;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.VoiceUtils;

import java.util.ArrayList;

/**
 *
 * 搜索推荐
 *
 */
public class SearchRecommendActivity extends MActivity implements IBindData3,
		VoiceUtils.VoiceCallBack {

	/**
	 * Intent extra keys read in initView: FLAG is stored in flag, and KEYWORD prefills the search
	 * box.
	 */
	public static final String FLAG = "flag";
	public static final String KEYWORD = "keyword";

	private TextView searchButton;

	private View empty_view;

	private ImageView img_photo;

	/*** 搜索返回栏 ***/
	private ImageView search_back;

	/*** 搜索框 ***/
	private TextView searchEt;

	/*** 语音图标 ***/
	private ImageView speech;

	/*** 订阅图标 ***/
	private ImageView img_read;

	private TextView tv_name;

	private TextView tv_likes;

	/**
	 * 头像外框
	 */
	private RelativeLayout photo_frame;

	/***
	 * 热门关键词
	 ***/
	private AutomaticWrapViewGroup recommend_key_list;

	private View search_lay;

	/***
	 * 热闻
	 ***/
	private DisableScrollListView recommend_news_list;

	/*** 推荐的机构 **/
	private RelativeLayout recommend_institution;

	/**
	 * Hot keywords from the last non-empty tag 28 result; the keyword item listener looks up the
	 * tapped position here.
	 */
	private ArrayList<String> keywordList;

	private HotKeyAdapter mHotKeyAdapter;

	private HotNewsAdapter mHotNewsAdapter;

	private TextView recommend_key_label;

	private TextView recommend_news_label;

	private TextView recommend_institution_label;

	private ArrayList<Institution> subscribeList = new ArrayList<Institution>();

	/**
	 * Recommended institution from the latest tag 28 result; its id is copied to institutionId,
	 * and both must be set before checkSubscribed does anything.
	 */
	private Institution2 mInstitution2;

	private String institutionId;

	/**
	 * Set by the subscribe icon's click listener to the opposite of the stored subscription state.
	 */
	private boolean mIsSubscribed;

	private ScrollView search_recommend_layout;

	String keyWord = "";

	private String flag = "";

	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		initView();

		createVoice(this, "voiceSearch");
		// Tag 28 selects the recommendation request, and bindData casts results carrying that tag
		// to SearchRecommend.
		NetTask3 task = new NetTask3(this, 28);
		Object[] os = new Object[0];
		// An AsyncTask instance is started through NBSAsyncTaskInstrumentation.execute and
		// anything else through its own execute; both get an empty argument array.
		if (!(task instanceof AsyncTask)) {
			task.execute(os);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the subscription state each time the screen comes to the foreground, so the
		// icon follows SubscribeManager after leaving and returning.
		checkSubscribed();
	}

	public void initView() {
		search_back = (ImageView) findViewById(R.id.sum);
		searchEt = (TextView) findViewById(R.id.search_lay);
		speech = (ImageView) findViewById(R.id.tsc_aListView);
		search_lay = findViewById(R.id.rb_dating);
		// With no key listener the box takes no typed input and only displays text; taps on
		// search_lay move the user on to SearchActivity.
		searchEt.setKeyListener(null);
		searchButton = (TextView) findViewById(R.id.rb_dingyue);
		empty_view = LayoutInflater.from(this).inflate(
				R.layout.select_channel_item2, null);
		StyleManager.getInstance().setItemBackground(empty_view);
		speech.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				startVoiceListen(SearchRecommendActivity.this,
						"voiceSearch");
				StatisticUtils.setClickDb("SEARCH_IFLY_SEARCH_BTN",
						StatisticsConstants.getPublicParams());
			}
		});

		search_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Stored in the shared key field; listen "0" marks typed input, and true asks
				// SearchActivity to show history.
				key = searchEt.getText().toString();
				goSearch(key, "0", true);
				StatisticUtils.setClickDb("SEARCH_RESPONSDER_BEGIN",
						StatisticsConstants.getPublicParams());
			}
		});

		search_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				back();
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Same as tapping the box, but with history turned off.
				key = searchEt.getText().toString();
				goSearch(key, "0", false);
				StatisticUtils.setClickDb("SEARCH_SEARCH_BTN",
						StatisticsConstants.getPublicParams());
			}
		});

		flag = getIntent().getStringExtra(FLAG);
		keyWord = getIntent().getStringExtra(KEYWORD);
		// Prefills the box only when the intent carried a non-empty keyword.
		if (CheckUtils.isNoEmptyStr(keyWord)) {
			searchEt.setText(keyWord);
		}
		mHotKeyAdapter = new HotKeyAdapter(this);
		mHotNewsAdapter = new HotNewsAdapter(this);
		recommend_key_list = (AutomaticWrapViewGroup) findViewById(R.id.sp6);
		recommend_news_list = (DisableScrollListView) findViewById(R.id.pushImg);
		recommend_news_list.setAdapter(mHotNewsAdapter);
		recommend_key_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StatisticUtils.setClickDb("SEARCH_KEYWORD_BTN",
						StatisticsConstants.getPublicParams());

				// Ignores the tap until a non-empty keyword list has arrived; position indexes
				// keywordList, the same list given to mHotKeyAdapter.
				if (!CheckUtils.isEmptyList(keywordList)) {
					String key = keywordList.get(position);
					goSearch(key, "0", false);
				}
			}
		});
		recommend_institution = (RelativeLayout) findViewById(R.id.sp15);
		photo_frame = (RelativeLayout) findViewById(R.id.tv);
		img_photo = (ImageView) findViewById(R.id.subscribe);
		tv_name = (TextView) findViewById(R.id.lay_photo);
		recommend_key_label = (TextView) findViewById(R.id.sp5);
		recommend_news_label = (TextView) findViewById(R.id.pushLayout);
		recommend_institution_label = (TextView) findViewById(R.id.dpl1);
		tv_likes = (TextView) findViewById(R.id.img_photo);
		img_read = (ImageView) findViewById(R.id.recommend_subscription_list);
		search_recommend_layout = (ScrollView) findViewById(R.id.img_go1);

	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		// Picks the night or the day layout from isNightMode.
		return isNightMode == true ? inflater.inflate(
				R.layout.select_local_city_layout, null) : inflater.inflate(
				R.layout.select_forum_city_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void bindData(int tag, Object object) {
		// Runs for every tag, so the progress shown before a tag 9 request is hidden whether or
		// not data came back.
		hideProgress();
		// For tag 9 the icon is redrawn from SubscribeManager's state rather than from object, and
		// this runs before the null check, so it still happens when object is null.
		if (tag == 9) {
			boolean isSubscribed = SubscribeManager.getInstance().query(
					institutionId);

			setSubscriptionStatus(isSubscribed);
		}

		if (object == null) {
			return;
		}

		if (tag == 28) {
			SearchRecommend mSearchRecommend = (SearchRecommend) object;
			SearchRecommendData mSearchRecommendData = mSearchRecommend
					.getData();

			if (mSearchRecommendData != null) {
				ArrayList<String> temp_keywordList = mSearchRecommendData
						.getKeyword();
				if (!CheckUtils.isEmptyList(temp_keywordList)) {
					// Only a non-empty list replaces keywordList and rebinds the adapter;
					// otherwise the keyword row and its label are hidden.
					keywordList = temp_keywordList;
					mHotKeyAdapter.setList(keywordList);
					recommend_key_list.setAdapter(mHotKeyAdapter);

					recommend_key_list.setVisibility(View.VISIBLE);
					recommend_key_label.setVisibility(View.VISIBLE);
				} else {
					recommend_key_list.setVisibility(View.GONE);
					recommend_key_label.setVisibility(View.GONE);
				}

				ArrayList<HotNews> temp_hotnewsList = mSearchRecommendData
						.getHotnews();

				// 热闻
				if (!CheckUtils.isEmptyList(temp_hotnewsList)) {
					mHotNewsAdapter.setList(temp_hotnewsList);
					mHotNewsAdapter.notifyDataSetChanged();
					recommend_news_list.setVisibility(View.VISIBLE);
					recommend_news_label.setVisibility(View.VISIBLE);
				} else {
					recommend_news_list.setVisibility(View.GONE);
					recommend_news_label.setVisibility(View.GONE);
				}

				// 推荐订阅
				mInstitution2 = mSearchRecommendData.getSubscribe();

				// The institution card is shown only when the institution exists and its id and
				// name are both non-empty; otherwise the card and its label are hidden.
				if (mInstitution2 != null
						&& CheckUtils.isNoEmptyStr(mInstitution2.getId())
						&& CheckUtils.isNoEmptyStr(mInstitution2.getName())) {
					recommend_institution.setVisibility(View.VISIBLE);
					recommend_institution_label.setVisibility(View.VISIBLE);

					recommend_institution.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							Intent intent = new Intent(
									SearchRecommendActivity.this,
									InstitutionDetailActivity.class);

							// Passes the recommended institution's id, name and wap url as extras
							// to InstitutionDetailActivity.
							intent.putExtra("institution_id",
									mInstitution2.getId());

							intent.putExtra("institution_name",
									mInstitution2.getName());

							intent.putExtra("institution_url",
									mInstitution2.getWap_url());

							mInstitution2.getWap_url();

							startActivity(intent);
							overridePendingTransition(R.anim.common_in_from_right,R.anim.common_out_to_left);

							StatisticUtils.setClickDb("SEARCH_GOV_BTN",
									StatisticsConstants.getPublicParams());
						}
					});

					// An empty logo string shows a built-in drawable; any other value, including
					// null, goes to ImageUtils.loadBitmapOnlyWifi.
					if ("".equals(mInstitution2.getLogo())) {
						img_photo.setImageResource(R.drawable.icon_write_sth);
					} else {
						ImageUtils.loadBitmapOnlyWifi(mInstitution2.getLogo(),
								img_photo, false, 0);
					}
					tv_name.setText(mInstitution2.getName());
					tv_likes.setText("订阅数：" + mInstitution2.getLikes());
					// Must be set before checkSubscribed, which skips when institutionId is empty.
					institutionId = mInstitution2.getId();
					checkSubscribed();

					img_read.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// The stored state is read at click time. A tag 9 request is sent only
							// when the institution is not subscribed yet, and the Subscription
							// built from mInstitution2 carries is_del "0".
							boolean isSubscribed = SubscribeManager
									.getInstance().query(institutionId);
							mIsSubscribed = !isSubscribed;
							if (mIsSubscribed) {
								Subscription temp = new Subscription(
										mInstitution2);
								temp.setIs_del("0");

								// This showProgress is paired with the hideProgress at the top of
								// bindData.
								showProgress();
								new NetTask3(
										SearchRecommendActivity.this,
										9)
										.execute(temp);
								StatisticUtils.setClickDb("SEARCH_GOVSUB_BTN",
										StatisticsConstants.getPublicParams());
							}
						}
					});
				} else {
					recommend_institution.setVisibility(View.GONE);
					recommend_institution_label.setVisibility(View.GONE);
				}
			}
		}

	}

	public void checkSubscribed() {
		// 检查是否订阅
		if (!CheckUtils.isEmptyStr(institutionId) && mInstitution2 != null) {
			boolean isSubscribed = SubscribeManager.getInstance().query(
					institutionId);
			setSubscriptionStatus(isSubscribed);
		}
	}

	/**
	 * Chooses one of four drawables: subscribed or not, each with a night and a day variant.
	 */
	public void setSubscriptionStatus(boolean isSubscribed) {

		if (isSubscribed) {
			if (isNightMode) {
				img_read.setImageResource(R.drawable.icon_help_bg);
			} else {
				img_read.setImageResource(R.drawable.icon_gov_default);
			}
		} else {
			if (isNightMode) {
				img_read.setImageResource(R.drawable.vr_single_screen);
			} else {
				img_read.setImageResource(R.drawable.vr_pause);
			}
		}
	}

	/**
	 * Opens SearchActivity with flag "system", the keyword, listen ("1" from voice confirm, "0"
	 * otherwise) and type, which tells it whether to show history, then plays the fade transition.
	 */
	public void goSearch(String keyword, String listen, boolean isShowHistory) {
		Intent i = new Intent(SearchRecommendActivity.this,
				SearchActivity.class);
		i.putExtra("flag", "system");
		i.putExtra("key_word", keyword);
		i.putExtra("listen", listen);
		i.putExtra("type", isShowHistory);
		startActivity(i);
		overridePendingTransition(R.anim.fade,R.anim.hold);
	}

	/**
	 * Shared by the box and button listeners, which write the current box text here before calling
	 * goSearch.
	 */
	String key;

	@Override
	public void onClickConfirm(String key) {
		goSearch(key, "1", false);
	}

	@Override
	public void onCancelClick() {

	}

}
