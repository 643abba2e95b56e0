/*
 * Builds the personal "my" screen: a user header row, shortcut rows with unread dots, two grids of
 * life services fetched from the network, and setting, night-mode, about and invitation-code
 * entries. onCreate binds views, styles them, wires every click to the single onClick switch,
 * loads the grids and asks MyContoller for activity status. onResume then refreshes the avatar,
 * the dots and the grids each time the screen shows. Toggling night mode restyles every view
 * through setMyStyle and tells other registered screens through UIManager. The invitation-code
 * dialog checks input with checkMessage before its commit button enables, then submits the code
 * with NetTask.
 */
package com.torrato.www.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.LifeServiceAdapter;
import com.torrato.www.activity.controller.MyContoller;
import com.torrato.www.activity.controller.UserInfoController;
import com.torrato.www.activity.widget.DisableScrollGridView;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.base.App;
import com.torrato.www.entry.LifeService;
import com.torrato.www.entry.LifeServiceItem;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.manager.GuideHelper;
import com.torrato.www.manager.LifeServiceUtils;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.SubscribeManager;
import com.torrato.www.manager.UIManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.utils.ImageUtils;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every row and for the dialog's close and commit views, and as a
 * UIManager listener so the dots refresh when another screen reports a change.
 */
public class MyActivity extends MActivity implements View.OnClickListener,IBindData3, UIManager.OnUIChangeListener{

	//我页面
	//下方的四个功能
	private RoundImageView mAvatar;
	private TextView mAvatar_name;
	private ImageView mMy_edit;
	private RelativeLayout mActLayout;
	private TextView mActTitle;
	private View mV_line,mV_line1;
	//第二个
	private LinearLayout mMenu_lay2,lifeLy;
	private View mV_line2;
	private TextView mSetting;
	private TextView mNight_mode, mFeedback;
	//第三个 我的收藏
	private RelativeLayout mCollect;
	private ImageView mIv_collect,mCollect_dot,mDownload_dot,mIv_comments,mComments_dot,mAsk_dot,mIv_ask;
	private TextView mCollect_tv,mGovsub_tv,mAsk_tv,mComments_tv, mDownload_tv;
	//四个提问,评论,政府号,下载
	private RelativeLayout mDownload,mAsk,mComments,mGovsub;
	private RelativeLayout mLove;
	private ImageView mLove_dot;
	private ImageView mGovsub_dot,mIv_down,mIv_govsub,mIv_love;
	private TextView mLove_tv;
	private LinearLayout mMenu,mMenu_lay;
	private View viewd, mLine,mV_line4,mV_line3,mLine1;
	private ImageView mVirtual_line;
	private ScrollView contentView;
	private List<TopChannel> channels;

	//alert
	private Dialog mDialog;
	private ImageView mDialogDel;
	private TextView mDialogTips;
	private Button mDialogCommit;
	private EditText mDialogEt;
	private LinearLayout mBg;
	//控制器
	private MyContoller myContoller;
	private LinearLayout life1,life2;
	private TextView textL1,textL2;//当前使用
	private ImageView imgL1,imgL2;//下划线
	private RelativeLayout mAvatar_lay_bg,mAvatar_lay;//头像这一行
	private DisableScrollGridView mLife,mLife2;
	/**
	 * Both are replaced on every initData call; adapter feeds mLife with the response's focus
	 * list, and payAdapter feeds mLife2 with its main list.
	 */
	private LifeServiceAdapter adapter,payAdapter;

	private GuideHelper guideHelper;

	//邀请码
	private TextView tv_Invitation_code;
	private ImageView iv_arrow_right,iv_Invitation_code;
	private RelativeLayout mInvitationCode;
	private UserInfoController userInfoController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		// Registering before the views are bound lets UIManager reach this screen as soon as it
		// exists; onDestroy removes the registration.
		UIManager.getInstance().registerUI(this, this);
		bindViews();
		// Clears the inherited gestureDetector field once the views are bound, so this screen
		// keeps no gesture detector.
		gestureDetector = null;

		// Must come after bindViews because setMyStyle dereferences the bound views; the adapters
		// are still null at this point, which setMyStyle allows for.
		setMyStyle();

		setListener();
		initData();
		//请求动态版块控制
		initMyController();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on the first show as well as on every return, so coming back from the
		// login or user-info screen picks up the new name, avatar and dot state here.
		changeAvatar();
		changeDotState();
		// Calls initData again, which attaches fresh adapters and requests the service data anew.
		initData();
		MLog.s("Style==my::onResume");
	}
	@Override
	public void setStyle() {
		super.setStyle();
		// setMyStyle comes after the inherited setStyle step, so this screen's own views are
		// restyled last.
		setMyStyle();
		// Asks the home, home-tab and government-center screens registered with UIManager to
		// restyle too, with no extra intent.
		UIManager.getInstance().changeUI(this,HomeActivity.class,null);
		UIManager.getInstance().changeUI(this, HomeTabActivity.class, null);
		UIManager.getInstance().changeUI(this, GovCenterMainActivity.class, null);
	}
	private void initData(){
		setPosition();
		// Fresh adapters are created and attached on each call; the grids show only what these new
		// adapters hold until the response fills them.
		adapter=new LifeServiceAdapter(this);
		payAdapter=new LifeServiceAdapter(this);

		mLife.setVerticalSpacing(DeviceParameter.dip2px(getApplicationContext(),20));
		mLife2.setVerticalSpacing(DeviceParameter.dip2px(getApplicationContext(),20));
		mLife.setAdapter(adapter);
		mLife2.setAdapter(payAdapter);
		// Request results come back asynchronously through this callback; only onSuccess changes
		// the views.
		LifeServiceUtils.getData(this,13, new NetCallBack() {
			@Override
			public void onSuccess(int tag, Object object, Result r) {
				List<LifeService> lifeList=new ArrayList<LifeService>();
				List<LifeService> payList=new ArrayList<LifeService>();
				// The cast means the success payload for this request must be a LifeServiceItem.
				LifeServiceItem lifeServiceItem = (LifeServiceItem) object;
				ArrayList<LifeService> lifeService=lifeServiceItem.getList();
				ArrayList<LifeService> payService=lifeServiceItem.getFocus();
				// A null focus list and an empty one are treated alike: life1 is hidden. A
				// non-empty list goes into adapter, so it shows in mLife under life1.
				if(payService!=null){
					if(payService.size()!=0){
						adapter.setArrayList(payService);
						adapter.notifyDataSetChanged();
						life1.setVisibility(View.VISIBLE);
					}else {
						life1.setVisibility(View.GONE);
					}
				}else {
					life1.setVisibility(View.GONE);
				}
					// Same rule for the main list: it fills payAdapter, which shows in mLife2
					// under life2, and life2 is hidden when the list is null or empty.
					if(lifeService!=null) {
						if (lifeService.size() != 0) {
							payAdapter.setArrayList(lifeService);
							payAdapter.notifyDataSetChanged();
							life2.setVisibility(View.VISIBLE);
						}else {
							life2.setVisibility(View.GONE);
						}
					}else {
						life2.setVisibility(View.GONE);
				}

			}

			// On network loss or failure both sections keep whatever visibility and content they
			// already had.
			@Override
			public void onNetworkUnavailable(int tag) {
			}

			@Override
			public void onFailure(int tag, Throwable t, Result r) {
			}
		});

	}

	private void initMyController() {
		if(myContoller==null){
			myContoller = new MyContoller(this);
		}
		myContoller.getActStatus();
	}



	private void bindViews() {
		// The guide keyed "guide_my" is shown on every creation, before any view lookup.
		guideHelper = new GuideHelper();
		guideHelper.show(this,"guide_my");

		// Each field is bound by the id shown; the id names do not follow the field names, so go
		// by these lines to find which view a field holds.
		mBg = (LinearLayout)findViewById(R.id.tv_delete_number_coll);
		contentView = (ScrollView)findViewById(R.id.live_room_item_reference_contentTv);
		//第一个 上user
		mAvatar_lay_bg = (RelativeLayout)findViewById(R.id.btn_question_action2);
		mAvatar_lay = (RelativeLayout)findViewById(R.id.live_room_item_reference_fromTv);
		mAvatar = (RoundImageView)findViewById(R.id.avatar_name);
		mAvatar_name = (TextView)findViewById(R.id.zfb);
		mMy_edit = (ImageView)findViewById(R.id.btn_question_action3);
		//第三个 我的活动
		mActLayout  = (RelativeLayout)findViewById(R.id.btn_question_action4);
		mV_line = findViewById(R.id.view_1);
		mActTitle = (TextView)findViewById(R.id.iv_line3);
		//第二个 我的动态
		mMenu_lay2 = (LinearLayout)findViewById(R.id.my_edit);
		lifeLy=(LinearLayout)findViewById(R.id.linebc2);
		mNight_mode = (TextView)findViewById(R.id.actLayout);
		mV_line1 = findViewById(R.id.actTitle);

		mSetting = (TextView)findViewById(R.id.menu);
		mV_line2 = findViewById(R.id.menu_lay2);
		mFeedback = (TextView)findViewById(R.id.night_mode);
		mMenu_lay = (LinearLayout)findViewById(R.id.setting);
		//第一个 我的收藏 阅读记录
		mCollect = (RelativeLayout)findViewById(R.id.v_line2);
		mIv_collect =(ImageView)findViewById(R.id.feedback);
		mCollect_tv =(TextView)findViewById( R.id.virtual_line);
		mCollect_dot = (ImageView)findViewById(R.id.menu_lay);
		//第四个 下载，提问，政府号，
		//下载
		mDownload= (RelativeLayout)findViewById(R.id.comments_tv);
		mIv_down = (ImageView)findViewById(R.id.comments_dot);
		mDownload_tv = (TextView)findViewById(R.id.govsub);
		mDownload_dot = (ImageView)findViewById(R.id.iv_govsub);
		//提问
		mAsk = (RelativeLayout)findViewById(R.id.iv_ask);
		mIv_ask = (ImageView)findViewById(R.id.ask_tv);
		mAsk_tv =(TextView)findViewById( R.id.ask_dot);
		mAsk_dot = (ImageView)findViewById(R.id.comments);
		//第三个 评论,政府号
		//评论
		mComments = (RelativeLayout)findViewById(R.id.iv_down);
		mIv_comments = (ImageView)findViewById(R.id.download_tv);
		mComments_tv= (TextView)findViewById(R.id.download_dot);
		mComments_dot = (ImageView)findViewById( R.id.ask);
		//政府号
		mGovsub = (RelativeLayout)findViewById(R.id.collect);
		mIv_govsub = (ImageView)findViewById(R.id.collect_tv);
		mGovsub_tv =(TextView)findViewById( R.id.iv_collect);
		mGovsub_dot = (ImageView)findViewById(R.id.collect_dot);
		//第二个 私信，帮助
		//私信
		mLove =(RelativeLayout)findViewById(R.id.govsub_tv);
		mIv_love = (ImageView)findViewById( R.id.govsub_dot);
		mLove_tv =(TextView)findViewById(R.id.love);
		mLove_dot = (ImageView)findViewById( R.id.iv_love);

		mMenu = (LinearLayout)findViewById(R.id.avatar_lay_bg);
		mLine = findViewById(R.id.line);
		mLine1= findViewById(R.id.btn_ok);

		viewd =findViewById(R.id.linebc1);
		mV_line3 =findViewById(R.id.download);
		mV_line4 =findViewById(R.id.iv_comments);
		mVirtual_line = (ImageView)findViewById(R.id.v_line1);
		// The virtual line starts hidden; setMyStyle still styles it on every style change.
		mVirtual_line.setVisibility(View.GONE);

		life1=(LinearLayout)findViewById(R.id.viewpager);
		life2=(LinearLayout)findViewById(R.id.tv_delete_numberm);
		textL1=(TextView)findViewById(R.id.cb_selectallm);
		textL2=(TextView)findViewById(R.id.video_tv_title);
		imgL1=(ImageView)findViewById(R.id.layout_editm);
		imgL2=(ImageView)findViewById(R.id.video_view_bg);
		mLife= (DisableScrollGridView) findViewById(R.id.rl_deletem);
		mLife2=(DisableScrollGridView)findViewById(R.id.video_top);

		//邀请码
		mInvitationCode= (RelativeLayout)findViewById(R.id.love_tv);
		iv_Invitation_code = (ImageView)findViewById(R.id.love_dot);
		iv_arrow_right = (ImageView)findViewById(R.id.myactivity_list_footer_text);
		tv_Invitation_code = (TextView)findViewById(R.id.life);


	}
	private void setListener() {
		// Every listener is this activity, so each view wired here needs a case in onClick; the
		// dialog's views are wired separately in showDialog.
		mAvatar_lay_bg.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mDownload.setOnClickListener(this);
		mAsk.setOnClickListener(this);
		mComments.setOnClickListener(this);
		mGovsub.setOnClickListener(this);
		mLove.setOnClickListener(this);
		mSetting.setOnClickListener(this);
		mNight_mode.setOnClickListener(this);
		mFeedback.setOnClickListener(this);

		//邀请码
		mInvitationCode.setOnClickListener(this);

	}
	private void setPosition() {
	}
	@Override
	public void onClick(View v) {
		// Reports the click to the NBS agent before any handling.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
            case R.id.btn_question_action2:
				// A real login (logged in and not a false login) opens the user-info screen under
				// request 10; otherwise the login screen opens under request 0. onActivityResult
				// handles both codes.
				if(UserCenterManager.isLogined(this)&&!UserCenterManager.isFalseLogin(this)) {
					StatisticUtils.setClickDb("LD_USER_BTN", StatisticsConstants.getPublicParams());
					Intent intent3 = new Intent(MyActivity.this, UserInfoActivity.class);
					startActivityForResult(intent3, 10);
					overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}else{
					StatisticUtils.setClickDb("LD_LGN_REG_BTN", StatisticsConstants.getPublicParams());
					Intent intent1 = new Intent(MyActivity.this, LoginActivity.class);
					startActivityForResult(intent1, 0);
					overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				}
				break;
            case R.id.actLayout:
				// Flips the stored night-mode setting, then setStyle restyles this screen and the
				// other registered screens.
				boolean isNight = SettingManager.getNightMode(this);
				SettingManager.setNightMode(!isNight, this);
				setStyle();
				StatisticUtils.setClickDb("LD_NIGHT_BTN", StatisticsConstants.getPublicParams());
				break;
			case R.id.menu:
				startActivity(new Intent(this , SettingActivity.class));
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				StatisticUtils.setClickDb("LD_OPTION_BTN", StatisticsConstants.getPublicParams());
				break;
			case R.id.night_mode:

				Intent intent11 = new Intent(this, AboutActivity.class);
				startActivity(intent11);
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;

			case R.id.v_line2:
				StatisticUtils.setClickDb("LD_MYFAV_BTN", StatisticsConstants.getPublicParams());
				startActivity(new Intent(this , CollectionActivity.class));
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			//--------我的政府号---------------
			case R.id.collect:
				// Clears this row's count, hides the combined "my" dot and clears the subscription
				// message flag before the subscription screen opens.
				DotUIManager.getInStance().setGovsubCount(0);
				DotUIManager.getInStance().setMyAllCountGone();
				SubscribeManager.getInstance().setHasMessage(false);
				StatisticUtils.setClickDb("MY_SUBSCRIBE_BTN",  StatisticsConstants.getPublicParams());
				startActivity(new Intent(this , GovSubscriptionActivity.class));
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				break;
			case R.id.iv_down:
				// Each dot row follows the same steps: zero its own count, hide the combined dot,
				// then open its screen.
				DotUIManager.getInStance().setCommentCount(0);
				DotUIManager.getInStance().setMyAllCountGone();
				StatisticUtils.setClickDb("LD_MYCMT_BTN",  StatisticsConstants.getPublicParams());
					startActivity(new Intent(this , MyCommentActivity.class));
					overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);

				break;
			case R.id.iv_ask:
				DotUIManager.getInStance().setAskCount(0);
				DotUIManager.getInStance().setMyAllCountGone();
				   startActivity(new Intent(this , MyQuestionActivity.class));
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				StatisticUtils.setClickDb("MY_INQUIRY_BTN",  StatisticsConstants.getPublicParams());

				break;
			case R.id.comments_tv:
				// The download row has no dot, so it only opens its screen.
				startActivity(new Intent(this , MyLoadActivity.class));
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				StatisticUtils.setClickDb("MY_DOWNLOAD_BTN",  StatisticsConstants.getPublicParams());
				break;
			case R.id.govsub_tv:
				DotUIManager.getInStance().setLoveCount(0);
				DotUIManager.getInStance().setMyAllCountGone();
				overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
				startActivity(new Intent(this , MyLoveActivity.class));
				StatisticUtils.setClickDb("MY_HELP_BTN",  StatisticsConstants.getPublicParams());
				break;
			case R.id.love_tv:
				// Opens the invitation-code dialog; its close and commit views send their clicks
				// back to this switch.
				showDialog();
				break;
			case R.id.video_video_pic:
				// This id only exists in the dialog's views, which showDialog creates, so mDialog
				// is never null when this case runs.
				if(mDialog.isShowing()){
					mDialog.dismiss();
				}
				break;

			//确认提交邀请码
			case R.id.cb_ting_delet:
				// Reachable only while the commit button is enabled, that is, once the entry has
				// passed checkMessage.
				doInvitationCode();
				break;
		}
	}

	/**
	 * 跳转到个人信息页面 
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// arg0 is the request code from onClick: 0 for the login screen, 10 for the user-info
		// screen.
		switch (arg0) {
			case 0:
			//登录
			if (arg1 == RESULT_OK){
				//登录成功,同步本地数据和服务器数据
				UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
				//判断是否有上传过个人信息，如果没有则跳到个人信息输入页面
				if(!UserCenterManager.getEditedUserIds(this).contains(UserCenterManager.getUserId(this))){
					if(CheckUtils.isEmptyStr(UserCenterManager.getUserPhone(this))&&!UserCenterManager.isFalseLogin(this)) {
						Intent intent = new Intent(MyActivity.this, UserInfoActivity.class);
						intent.putExtra("isAutomatic", true);
						startActivityForResult(intent, 10);
					}
				}
			}
	    	break;
		case 10:
			// Result code 27 from the user-info screen calls fakeReg; the controller is created on
			// first use and reused after that.
			if(arg1==27){
				//注销，变成假用户
				if (userInfoController == null) {
					userInfoController = new UserInfoController(this);
				}
				userInfoController.fakeReg();
			}
			break;
	  }
   }
	private void changeAvatar() {
		String name = UserCenterManager.getUserName(this);
		String avatarpath = UserCenterManager.getUserAvatar(this);
		// A real login shows the stored user name, or the login name if the user name is empty,
		// and shows the edit icon.
		if(UserCenterManager.isLogined(this)&&!UserCenterManager.isFalseLogin(this)){
				if(CheckUtils.isEmptyStr(name)){
					name = UserCenterManager.getLoginName(this);
				}
				mMy_edit.setVisibility(View.VISIBLE);
			}else{
				// Otherwise the name comes from a string resource, the avatar path becomes empty
				// and the edit icon is set INVISIBLE, so it keeps its space in the row.
				name = getResources().getString(R.string.text_attention_none_notify);
				avatarpath = "";
				mMy_edit.setVisibility(View.INVISIBLE);
			}
			mAvatar_name.setText(name);
		// The night or day variant of the drawable resource is chosen from StyleManager's
		// night-mode state.
		if(StyleManager.getInstance().isNightMode()){
			ImageUtils.loadBitmapOnlyWifi(avatarpath,mAvatar,false,R.drawable.ssdk_oks_skyblue_logo_instagram_checked);
		}else{
			ImageUtils.loadBitmapOnlyWifi(avatarpath,mAvatar,false,R.drawable.ssdk_oks_skyblue_logo_instagram);
		}

	}

	private void changeDotState(){
		// setData runs first so that the four visibility getters read current counts; each
		// getter's result goes straight to setVisibility.
		DotUIManager.getInStance().setData();
		mAsk_dot.setVisibility(DotUIManager.getInStance().isAskVisible());
		mComments_dot.setVisibility(DotUIManager.getInStance().isCommentVisible());
		mGovsub_dot.setVisibility(DotUIManager.getInStance().isGovSubVisible());
		mLove_dot.setVisibility(DotUIManager.getInStance().isLoveVisible());
	}

	/**
	 * 设置我页面的样式
	 */
	private void setMyStyle(){
	 	// The text helpers below are null-safe and choose a color from the inherited isNightMode
	 	// flag; each of the three gives its group of labels its own color pair.
	 	setTextColor(mAsk_tv);
	 	setTextColor(mCollect_tv);
	 	setTextColor(mDownload_tv);
	 	setTextColor(mComments_tv);
	 	setTextColor(mGovsub_tv);
	 	setTextColor(mLove_tv);
	 	setTextColor2(mNight_mode);
		setTextColor2(mSetting);
		setTextColor2(mFeedback);
		//当前使用
		setTextColor3(textL1);
		setTextColor3(textL2);

	 	StyleManager.getInstance().setMyItemDividLine2(mV_line3);
	 	StyleManager.getInstance().setMyItemDividLine2(mV_line4);

	 	StyleManager.getInstance().setItemDivideVirtualLine(mVirtual_line);

         StyleManager.getInstance().setMyItemDividLine1(mV_line2);
         StyleManager.getInstance().setMyItemDividLine1(mV_line1);

		// Both branches set the same backgrounds, icons, divider colors and labels, so a view
		// styled in one branch must also be styled in the other or it keeps the previous mode's
		// look.
		if (isNightMode) {

			mBg.setBackgroundResource(com.torrato.www.R.drawable.bg_night_p2);

			mAvatar_lay_bg.setBackgroundColor(App.getInstance().getResources().getColor(R.color.nav_bg));
			mActLayout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.my_question_comment_bg));
			mMenu.setBackgroundColor(App.getInstance().getResources().getColor(R.color.collect_btn_delete_text_color));
			mMenu_lay2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.abc_tint_seek_thumb));

			contentView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.abc_tint_spinner));

			mLife.setBackgroundColor(App.getInstance().getResources().getColor(R.color.abc_tint_spinner));

			imgL1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
			imgL2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_100));

			lifeLy.setBackgroundColor(App.getInstance().getResources().getColor(R.color.abc_tint_spinner));
			mMenu_lay.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_200));
			mAvatar_name.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
			mIv_collect.setImageResource(R.drawable.people_news_small_gray_night);
			mIv_down.setImageResource(R.drawable.pic_default_new);
			mIv_ask.setImageResource(R.drawable.people_news_big_gray_night);
			mIv_comments.setImageResource(R.drawable.photo_frame);
			mIv_govsub.setImageResource(R.drawable.play);
			mIv_love.setImageResource(R.drawable.point_unselect_night);

			//分割线
            mLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_800));
            mLine1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_800));

			setTextViewImg(mNight_mode,R.drawable.pop_comment);
			setTextViewImg(mSetting,R.drawable.recommend_night);
			setTextViewImg(mFeedback,R.drawable.picture_comment_layout);

			// In night mode the night-mode row's label and icon switch to the other variant; the
			// day branch sets the matching pair.
			mNight_mode.setText(R.string.my_question_concern_fail);

			//邀请码
			mInvitationCode.setBackgroundColor(App.getInstance().getResources().getColor(R.color.abc_tint_spinner));
			iv_arrow_right.setImageResource(R.drawable.arrow_down);
			iv_Invitation_code.setImageResource(R.drawable.point_select);
			tv_Invitation_code.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));

			viewd.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_200));

		}else {

			mBg.setBackgroundResource(com.torrato.www.R.drawable.bg_day);
			mAvatar_lay_bg.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
			mActLayout.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
			mMenu.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_900));
			mMenu_lay2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));

			contentView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_800));
			mLife.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_800));

			lifeLy.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_800));
			mMenu_lay.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_900));
			mAvatar_name.setTextColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_800));

			// Only the day branch sets the avatar image here; changeAvatar sets it again on every
			// onResume.
			mAvatar.setImageResource(R.drawable.ssdk_oks_skyblue_logo_instagram);
			imgL1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
			imgL2.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));

			mLine.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_600));
			mLine1.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_grey_600));

			mIv_collect.setImageResource(R.drawable.people_news_small_gray);
			mIv_down.setImageResource(R.drawable.pic_default_list_common);
			mIv_ask.setImageResource(R.drawable.people_news_big_gray);
			mIv_comments.setImageResource(R.drawable.people_trans);
			mIv_govsub.setImageResource(R.drawable.picture_line);
			mIv_love.setImageResource(R.drawable.point_unselect);
			setTextViewImg(mNight_mode,R.drawable.input_selector_night);
			setTextViewImg(mSetting,R.drawable.recommend_icon);
			setTextViewImg(mFeedback,R.drawable.pick_gallery_select_count_bg);

			mNight_mode.setText(R.string.my_question_say);

			//邀请码
            mInvitationCode.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_800));
			iv_arrow_right.setImageResource(R.drawable.anull_icon);
			iv_Invitation_code.setImageResource(R.drawable.play_circle);
			tv_Invitation_code.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));


			viewd.setBackgroundColor(App.getInstance().getResources().getColor(R.color.material_blue_grey_900));

		}

		// The null checks matter on the first call from onCreate, which runs before initData
		// creates the adapters; later calls redraw the grid items in the new style.
		if(null!=adapter){
			adapter.notifyDataSetChanged();
		}
		if(null!=payAdapter){
			payAdapter.notifyDataSetChanged();
		}

	}
	private void setTextColor(TextView tv){
		if(tv!=null){
		   if(isNightMode){
			tv.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
		   }else{
			tv.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
		   }
	    }
	}

	private void setTextColor2(TextView tv){
		if(tv!=null){
		  if(isNightMode){
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.collect_btn_delete_text_color));
  		    }else{
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.abc_tint_default));
			}
		}
	}
	private void setTextColor3(TextView tv){
		if(tv!=null){
			if(isNightMode){
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.material_grey_100));
			}else{
				tv.setTextColor(App.getInstance().getResources().getColor(R.color.material_deep_teal_500));
			}
		}
	}

	private void setTextViewImg(TextView tView,int drable){
        // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set to
        // its minimum size; the drawable goes in the top slot, above the text.
        Drawable drawablePic = App.getInstance().getResources().getDrawable(drable);// 获取资源图片
        drawablePic.setBounds(0, 0, drawablePic.getMinimumWidth(),drawablePic.getMinimumHeight());
        tView.setCompoundDrawables(null, drawablePic, null, null);
	}

	/**
	 * Public accessors for the activity row and its title; initMyController passes this activity
	 * to MyContoller.
	 */
	public RelativeLayout getmActLayout() {
		return mActLayout;
	}

	public TextView getmActTitle() {
		return mActTitle;
	}

	public void setmActTitle(TextView mActTitle) {
		this.mActTitle = mActTitle;
	}

	@Override
	public void bindData(int tag, Object object) {

	}

	@Override
	public void onUIChange(Intent intent) {
		// Any change reported through UIManager only refreshes the dots.
		changeDotState();
	}

	@Override
	protected void onDestroy() {
		// Errors from unregistering are ignored, so super.onDestroy always runs.
		try {
			UIManager.getInstance().unregisterUI(this);
		} catch (Exception e) {}
		super.onDestroy();
	}

	@Override
	protected void next() {

	}
	@Override
	protected View getCenterView() {
		// Inflated without a parent view, so the layout's root layout parameters are not applied
		// here.
		return inflater.inflate(R.layout.myload_empty_layout_night, null);
	}
	@Override
	protected View getBottomView() {
		return null;
	}

	public void showDialog(){
		  if (mDialog == null) {
				mDialog = new Dialog(this, R.style.dm_alert_dialog);
			}
		  	// Picks the night or day dialog layout from StyleManager on every call, so a dialog
		  	// opened again after a mode change uses the right layout.
		  	if (StyleManager.getInstance().isNightMode()) {
			mDialog.getWindow().setContentView(R.layout.myload_nighttest);
		 	}else {
			mDialog.getWindow().setContentView(R.layout.myload_night);
		}

			// Views are looked up again because setContentView replaced the dialog's view tree;
			// listeners set on earlier views do not carry over.
			mDialogDel = (ImageView) mDialog.findViewById(R.id.video_video_pic);
			mDialogTips = (TextView) mDialog.findViewById(R.id.video_tv_time);

			mDialogCommit = (Button) mDialog.findViewById(R.id.cb_ting_delet);
			mDialogEt = (EditText) mDialog.findViewById(R.id.shi_layout_listview);

			// Each opening starts with an empty entry.
			mDialogEt.setText("");

			mDialogDel.setOnClickListener(this);
		    mDialogCommit.setOnClickListener(this);

			// Touching outside the dialog does not close it; the close icon does, through onClick.
			mDialog.setCanceledOnTouchOutside(false);
		    // Commit stays disabled until afterTextChanged finds a valid code.
		    mDialogCommit.setEnabled(false);
			mDialogEt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
					// This runs on the text before the edit; afterTextChanged then runs
					// checkMessage again on the new text, so the tip ends up matching what the
					// user typed.
					checkMessage(mDialogTips, s.toString());
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text disables commit, and so does text that checkMessage rejects. Only
					// exactly six letters or digits enable it: "ab12cd" enables, while "ab12c" and
					// "ab12c!" do not.
					String msg = mDialogEt.getText().toString();
					if(CheckUtils.isEmptyStr(msg)){
						mDialogCommit.setEnabled(false);
					}else if (!checkMessage(mDialogTips, msg)) {
						mDialogCommit.setEnabled(false);
					} else {
						mDialogCommit.setEnabled(true);
					}

				}
			});
			// show() is skipped when the dialog is already visible.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
	}


	/**
	 * 检测邀请码格式，并更新提示
	 */
	public static boolean checkMessage(TextView tipsView, String msg) {
		// Returns true only for exactly six ASCII letters or digits, and updates the tip view as a
		// side effect. Example: "ab12cd" returns true and hides the tip; "ab1" returns false with
		// the tip cleared; "ab_" shows the live_chat tip; "abc1234" fails both patterns and then
		// hits the length check, so the listen_zhengzaibofang tip replaces the live_chat one.
		boolean isTag = false;
		String reg = "[a-zA-Z0-9]{6}";
		if (msg.matches(reg)) {
			isTag = true;
			tipsView.setVisibility(View.INVISIBLE);
			tipsView.setText("");
		}else {
			String itemShifuStart = "[a-zA-Z0-9]{0,6}";
			if (!msg.matches(itemShifuStart)) {
				/* 只能输入6位数字和英文字符 */
				tipsView.setText(R.string.live_chat);
				tipsView.setVisibility(View.VISIBLE);
			} else {
				tipsView.setText("");
				tipsView.setVisibility(View.INVISIBLE);
			}
			// This runs after the pattern checks, so for more than six characters its message
			// always wins.
			if (msg.length() > 6) {
				tipsView.setText(R.string.listen_zhengzaibofang);
				tipsView.setVisibility(View.VISIBLE);
			}
		}
		return isTag;
	}

	public void doInvitationCode(){
			// The entry is trimmed before the empty check, so blank input shows a tip and sends
			// nothing.
			String invitationCode = mDialogEt.getText().toString().trim();
			if(CheckUtils.isEmptyStr(invitationCode)){
				mDialogTips.setText(R.string.listen_timer_tip);
				mDialogTips.setVisibility(View.VISIBLE);
				return ;
			}else {
				// Sends request tag 33 with the code and a device UUID as its two parameters.
				new NetTask(33, this, new NetCallBack() {
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						Toast.makeText(MyActivity.this, r.getMsg(), Toast.LENGTH_LONG).show();
						// The dialog is dismissed in every outcome (success, failure, no network),
						// so the user must reopen it to try again.
						if(mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
					@Override
					public void onFailure(int tag, Throwable t, Result r) {
						// On failure a toast appears only when the result carries a message;
						// otherwise the dialog just closes.
						if (r != null && r.getMsg() != null) {
							Toast.makeText(MyActivity.this, r.getMsg(), Toast.LENGTH_SHORT).show();
						}
						if(mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onNetworkUnavailable(int tag) {
						if(mDialog.isShowing()) {
							mDialog.dismiss();
						}
						Toast.makeText(MyActivity.this, R.string.listen_timer30, Toast.LENGTH_SHORT).show();
					}

				}).execute(invitationCode,DeviceParameter.CreateUUID(MyActivity.this));
				// The keyboard is hidden right after the request starts, without waiting for its
				// outcome.
				hideSoftInput(MyActivity.this,mDialogEt);

		}
	}
	//实现隐藏输入法
	public void hideSoftInput(Context context, View v) {
		// The keyboard is closed using the window token of the given view, so that view must be
		// attached to a window.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void getData() {

	}
}
