/*
 * Holds the app's shared global state as public static fields: adapters, views, screen sizes,
 * login and share data and cached lists. It also holds URL fragments and JSON label arrays used to
 * build requests and read replies. Any class can read or overwrite these fields, so values last
 * for the life of the process and the last writer wins; nothing here synchronizes access. Request
 * URLs are split into parts that callers join with their own values in between. Although the class
 * extends Activity, every member is static and is used without an instance.
 */
package com.melnedor.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.melnedor.adapters.POQDAddSubscribeListAdapter;
import com.melnedor.adapters.POQDEntertainListAdapter;
import com.melnedor.adapters.POQDEventsListAdapter;
import com.melnedor.adapters.POQDLiveListAdapter;
import com.melnedor.adapters.POQDLocalListAdapter;
import com.melnedor.adapters.POQDMyCollectAdapter;
import com.melnedor.adapters.POQDMyInformationAdapter;
import com.melnedor.adapters.POQDNewsPagerAdapter;
import com.melnedor.adapters.POQDPictureListAapter;
import com.melnedor.adapters.POQDRecommendedAdapter;
import com.melnedor.adapters.POQDRecommendedSubscribeListAdapter;
import com.melnedor.adapters.POQDSpecialTopicsAdapter;
import com.melnedor.adapters.POQDSubscribeAdapter;
import com.melnedor.adapters.POQDSubscribeListAdapter;
import com.melnedor.models.POQDLocalNewsModel;
import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.utils.POQDLocalMemory;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @func 应用的常量类，控制主线
 */
public class POQDConstant extends Activity {
	/**获取图片*/
	public static FinalBitmap finalBitmap;
	/**当前点击出现的PopupWindow*/
	public static PopupWindow popuwindows;
	/**上分页适配器*/
	public static POQDNewsPagerAdapter mAdapter;
	/**下分页适配器*/
	public static POQDLocalListAdapter mLocalListAdapter ;
	/**图集分页适配器*/
	public static POQDPictureListAapter mPicsListAdapter;
	/**订阅分页适配器*/
	public static POQDSubscribeListAdapter mSubscribeListAdapter;
	/**推荐订阅适配器*/
	public static POQDRecommendedSubscribeListAdapter rSubscribeListAdapter;
	/**添加订阅适配器*/
	public static POQDAddSubscribeListAdapter addSubscribeListAdapter;
	/**订阅适配器*/
	public static POQDSubscribeAdapter POQDSubscribeAdapter;
	/**投诉图片*/
	public static Bitmap BidBitmap;
	/**投诉图片ID*/
	public static ImageView BidImageView;
	/**当前应用的Context*/
	public static Context CONTEXT;//公用ContextID
	/**资讯的ViewPager图片的ID*/
	public static String[] ViewPagerNewsID;
	/**广告的ViewPager图片的ID*/
	public static String[] ADViewPagerNewsID;
	/**广告图片的数量*/
	public static int adImgCount = 0;
	/**第一张广告的URL*/
	public static String FirstAdUrl = "";
	
	/**列表条目的总数*/
	public static  int OneItemALLCount,TwoItemALLCount;
	/**列表条目的数量*/
	public static  int OneItemCount,TwoItemCount;
		
	/**
	 * Defaults to an empty string rather than null, so callers can compare or concatenate it
	 * before any assignment.
	 */
	public static String POQDSUBCHANGE="";
	/**
	 * A compile-time constant, so its value is inlined into each class that reads it, and changing
	 * it means recompiling those classes.
	 */
	public static final int MINVELOCITY = 1000;
	/** 上下滑动最小距离 */
	public static final int VERTICALMINDISTANCE = 200;
	/**当前选择的频道*/
	public static  ArrayList<String> POQChanelList = new ArrayList<String>();
	/**头条标题*/
	public static String[] POQHorizontalScrollViewTitle = {"头条","要闻","民生","时政","微剧","在线直播"}; 
	/**头条横滚的布局*/
	public static LinearLayout horizontalScrollView_item_LinearLayout;
	/**头条里面的标题*/
	public static Map<String, String> TitleMessageHashMap =new HashMap<String, String>();
	/**全部栏目对应的array*/
	public static  ArrayList<String> POQChanelLists = new ArrayList<String>();
	/** 全部栏目对应的array */
	public static String[] POQDAllChanelArray ;
	/**
	 * Starts empty and is filled by callers; being static, its contents survive across screens
	 * until cleared.
	 */
	public static  ArrayList<String> POQDOtherChanelLists = new ArrayList<String>();
	/**全部栏目*/
	public static  ArrayList<String> POQDAllChanelLists = new ArrayList<String>();
	/**全部栏目标题*/
	public static final String[] POQDAllTitle = { "头条", "时事", "图片", "娱乐","体育"};
	/**
	 * Null until assigned, so readers must assign it before indexing into it.
	 */
	public static String[] POQDChanelArray ;
	/** Intent 跳转 相册 页面 */
	public static final int CHOOSE_PICTURE = 1;
	/** Intent 跳转 相机页面 */
	public static final int TAKE_PICTURE = 0;
	/**设置 ViewPager中的fragment的集合*/
	public static ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * A relative path that begins and ends with a slash, so appending it to a storage root and
	 * then a name gives a full path with no extra separator.
	 */
	public static final String CACHEPATH = "/Android/data/smzdm/cache/"; // 本地文件存储路径
	/**
	 * A folder name with no slashes, unlike CACHEPATH, so a separator must be added when the two
	 * are combined.
	 */
	public static final String IMAGE_CACHE_PATH = "ImageCache"; // 网络缓存路径
	/**保存订阅*/
	public static ArrayList<String> SUBIDLIST =new ArrayList<String>();
	/**设置Viewpager*/
	public static Map<String, Integer> ViewPagerCountMap = new HashMap<String,Integer>();
	/**频道的请求码和返回码*/
	public static final int CHANNELREQUEST = 1;
    /**
     * CHANNELREQUEST has the same value as CHOOSE_PICTURE, so one screen that starts both for a
     * result cannot tell them apart by request code alone.
     */
    public static final int CHANNELRESULT = 10;
	/**保存订阅频道标题和详情*/
	public static Map<String, String> ViewPagerCountPost_cartMap = new HashMap<String,String>();
	/**设置屏幕的信息:屏幕宽度*/
	public static int ScreenWidth = 0;
	/**设置屏幕的信息:屏幕高度*/
	public static int ScreenHeight = 0;
	/**设置item的宽度*/
	public static int POQItemWidth = 0;
	/**头条的本地返回信息*/
	public static String POQDHeadlinesResultString = "";
	
	/**
	 * A static flag shared across screens that stays set until some caller resets it.
	 */
	public static boolean isMove = false;
	/**
	 * Null until assigned, unlike post_cart below, which is preallocated with 100 slots; the two
	 * names differ only by case.
	 */
	public static int[] Post_cart;
	
	/** 分类资讯URL */
	public static final String ClassifiedNewsUrl = "http://news.example/api/cart.ashx?action=list&category=1-24-";
	
	/** 公用标签 */
	public static String[] PublicInterfaceLabel = { "error", "data",
			"datatype", "datacontent", "imgurl" };
	/** 通用json List */
	public static List<POQDLocalNewsModel> mLocalNewsModelList;// 页面信息
	/** 获得咨询对应的label */
	public static String[] ClassifiedNewsLbel = { "id", "cname", "corder",
			"isshow" };
	/**专题id*/
	public static String POQDSpecialTopicsID = "";
	/** 共用变量ID保存 */
	public static POQDLocalMemory localMemory = new POQDLocalMemory();// 本地缓存信息
	/** AsyncTaskRefresh */
	public static Boolean AsyncTaskRefresh = false;
	/** AdapterRefresh */
	public static Boolean AdapterRefresh = false;
	/** 本地资讯URL:对应的POQDNewsPartUrl和pager因为要重复利用所以先截取 */
	public static final String POQDSpecialTopics = "专题";
	/**
	 * Ends with the page parameter, so the caller appends a page number, then POQDNewsTwoPartUrl
	 * and a category ID; e.g. page 2 and category 5 give a URL ending in page=2&category=5.
	 */
	public static final String POQDSpecialTopicsUrl = "http://news.example/api/posts.ashx?action=list&per=20&page=";
	/**
	 * Same text as POQDSpecialTopicsUrl, but a separate constant.
	 */
	public static final String POQDNewsListUrl = "http://news.example/api/posts.ashx?action=list&per=20&page=";
	/**
	 * Not final, unlike the base URLs above, so any caller can reassign it for every later
	 * request.
	 */
	public static String POQDNewsTwoPartUrl = "&category=";
	/** adview对应的label */
	public static String[] POQDNewsADModelLabel = { "post_id", "post_adimg","post_title","post_time","post_list_style" };
	/** pager对应的label */
	public static String[] POQDNewsBaseModeLabel = { "post_id","post_bnnerimg","post_title","post_time","post_list_style" };
	/** listview对应的label*/
	public static String[] POQDNewsListViewModeLabel = { "post_id", "post_img",
			"post_title", "post_describe", "post_time", "post_list_style",
			"post_type", "post_tip", "post_imgs" };
	/**资讯对应的url请求的pager*/
	public static Map<String, Integer> PageHashMap = new HashMap<String, Integer>();
	/** 我的收藏的URL */
	public static String myCollectOnePartUrlString = "http://news.example/api/user_collection.ashx?action=add&user_id=";
	/**
	 * Second part of the collection-add request: prefix + user ID + this + item ID; e.g. user 7
	 * and item 42 end the URL with user_id=7&inf_id=42.
	 */
	public static String myCollectTwoPartUrlString = "&inf_id=";
	/**我的收藏转换下载*/
	public static Map<String, Integer> MyCollectMap = new HashMap<String, Integer>();
	/**
	 * One shared Gson instance is reused for JSON conversion instead of creating one per call.
	 */
	public static Gson gson = new Gson();
	/**获取图集的网址*/
	public static String IMG_URl = "";
	/**图集列表URL*/
	public static final String NEWS_TUJI_URL = "http://news.example/api/posts_tuji.ashx?action=list&per=20&page=1&category=";
	/**本地资讯的页数*/
	public static int NewsLocalpager = 1;
	/**落地页点击资讯*/
	public static int LandNewsLandPage = 1;
	/**落地页点击资讯*/
	public static int CarNewsLandPage = 1;
	/**
	 * Null until a screen assigns it, so read sites must check it before use.
	 */
	public static POQDLocalListAdapter mLandListAdapter;
	public static POQDLocalListAdapter mCarListAdapter;
	/**加载图集的页数*/
	public static int PictureListPage = 1;
	/** 保存收藏的图集的post_cart */
	public static int[] post_cart = new int[100];
	/**
	 * Adapters added here, and everything they reference, stay reachable for the life of the
	 * process unless removed.
	 */
	public static List<POQDLocalListAdapter> ListAdapter = new ArrayList<POQDLocalListAdapter>();
	/** 获取评论数量的URL */
	public static String NewsCommentCount = "http://news.example/api/comments.ashx?action=count";
	/** U盟推送值 */
	public static String UmengPushValue = "";
	/** U盟直播推送值 */
	public static String UmengLivePushValue = "";
	/** SharedPreferences */
	public static final String SETTING_INFOS = "qdqss_info";
	/** 用户信息储存的sp */
	public static final String USER_INFO = "ycfb_userinfo";
	/** 推送提醒开关 */
	public static String SlideSwitchPushValueString = "";
	/**设置返回的图集横滚的ID*/
	public static String POQDPictureModuleIDUrl = "&category=677";
	/**设置返回的活动横滚的ID*/
	public static String POQDEventsModuleIDUrl = "&category=675";
	/**设置返回的娱乐横滚的ID*/
	public static String POQDEntertainmentModuleIDUrl = "&category=797";
	/**设置返回的体育横滚的ID*/
	public static String POQDSportsModuleIDUrl = "&category=2103";
	/**活动列表适配器*/
	public static POQDEventsListAdapter EventsListAdapter;
	/**娱乐列表适配器*/
	public static POQDEntertainListAdapter EntertainmentListAdapter;
	/**体育列表适配器*/
	public static POQDMyCollectAdapter SportsListAdapter;
	/**图集的数据*/
	public static POQDPicsInterfaceModel oneLayerModel;
	/**图集详情保存 */
	public static String[] picDetailsTitleStrings = new String[100];
	/**
	 * Null until assigned; no default array or map is created for this field or the next two.
	 */
	public static String[] POQDPIcDetailsTitleStrings;
	public static String[] POQDPIcDetailsTujiStrings;
	public static HashMap<String, String[]> PIcDetailStrings;
	/**图集描述 */
	public static String[] picDetailsTujiStrings = new String[100];
	/**直播列表适配器**/
	public static  POQDLiveListAdapter LiveListAdapter;
	/**推荐列表适配器**/
	public static  POQDRecommendedAdapter POQDRecommendedAdapter;
	/**专题列表适配器**/
	public static  POQDSpecialTopicsAdapter POQDSpecialTopicsAdapter;
	/**
	 * Static Button references keep their views, and so those views' Context, reachable until the
	 * fields are cleared.
	 */
	public static Button LiveButton;
	public static Button FailueButton;
	/**直播活动接口**/
	public static  final String POQDLiveActivityUrl = "http://news.example/api/posts.ashx?action=list&per=20&page=";
	/**
	 * Null rather than empty, unlike LoginUrl, so concatenating it before assignment inserts the
	 * text "null".
	 */
	public static String MAllLoginUrl;
	/**直播活动ID**/
	public static  final String POQDLiveActivityIDUrl = "&category=1800";
	
	/** LOG开关 */
	public static final boolean LOGPRINTLN = true;
	/** 栏目名称 */
	public static String ColumnsNameString;
	/** 分享链接 */
	public static String ShareLinkUrl = "";//文章的分享
	/**直播分享url*/
	public static final String LIVE_SHARE_URL = "http://news.example/api/zhibo.aspx?category=";
	/**直播回复列表url*/
	public static final String LIVE_URL_FINAL = "http://news.example/api/reply.ashx?action=list&per=20&page=";
	/** 登录URL */
	public static String LoginUrl = "http://news.example/api/login.ashx?";
	/**密码*/
	public static String User_Pass = "&user_pass=";
	/**邮箱*/
	public static String User_Email = "&user_email=";

	/** 我的消息的 */
	public static String[] POQDMyListMessageItem = { "我的消息", "我的收藏",
		"清除缓存", "意见反馈", "关于我们" };
	/**
	 * Has the same items as POQDMyListMessageItem plus a final logout entry, so indexes 0 to 4
	 * mean the same row in both arrays and only index 5 differs.
	 */
	public static String[] POQDMyListMessageItemForLogin = { "我的消息", "我的收藏",
		"清除缓存", "意见反馈", "关于我们", "退出登陆" };
	/** 我的消息适配器 */
	public static POQDMyInformationAdapter myInformationAdapter;
	public static String POQDWeatherUrlString = "http://news.example/api/weather/weather.ashx?action=list";
	/** 我的收藏列表 */
	public static String POQDMyCollectionUrlStringOnePart = "http://news.example/api/user_collection.ashx?per=20&action=list&page=";
	/**
	 * Appended after the page number: prefix + page + this + user ID.
	 */
	public static String POQDMyCollectionUrlStringTwoPart = "&user_id=";
	/** 设置LocalIp */
	public static String LOCALIPADDRESS = "";
	/** 我的消息 */
	public static String POQDMyMessageUrlString = "http://news.example/api/pub/about.ashx?db=银川";
	/** 我的推送 */
	public static String POQDMyPushMessageUrlString = "http://push.example/api/list.ashx?action=list&per=20&page=";
	/** 意见反馈 */
	public static String POQDFeedBackUrlStringOnePart = "http://news.example/api/feedback.ashx?action=add&tel=";
	/**
	 * The feedback request is prefix + phone number + this + content; the parts are joined as
	 * plain strings, so the caller must URL-encode the content.
	 */
	public static String POQDFeedBackUrlStringTwoPart = "&con=";
	/** 我的订阅 */
	public static String POQDRecommendSubscriptionUrl = "http://news.example/api/subscribetj.ashx?pageSize=10&pageIndex=";
	/**
	 * The subscription request is this prefix + tenant ID + POQDMySubscriptionTwoPartUrl + page
	 * index, with the page size fixed at 15 in the second part.
	 */
	public static String POQDMySubscriptionUrl = "http://news.example/api/mysubscribe.ashx?tenantId=";
	public static String POQDMySubscriptionTwoPartUrl = "&pageSize=15&pageIndex=";
	/** 应用申请 */
	public static String POQDApplicationUrl = "http://news.example/api/apply.ashx";
	/** 分享的标题 */
	public static String ShareTitleString;
	/** 分享的内容 */
	public static String ShareContent;
	/** 分享的图片 */
	public static String ShareImageUrl;
	/** 签到 */
	public static String POQDSignUrlString = "http://news.example/api/user.ashx?action=sign&user_id=";
	/** 获取验证码 */
	public static String POQDVerificationCodeUrlString = "http://news.example/api/tuiguang.ashx?action=sms&tel=";
	/** 保存推广员 */
	public static String POQDRecommendedSaveOnePartUrlString = "http://news.example/api/tuiguang.ashx?action=add_user&i=20&tel=";
	/**
	 * Appended after the phone number: prefix + phone + this + token.
	 */
	public static String POQDRecommendedSaveTwoPartUrlString = "&token=";
	/** 保存我的推广员 */
	public static String POQDMyRecommendedSaveOnePartUrlString = "http://news.example/api/tuiguang.ashx?action=add_tgr&tel=";
	/**
	 * Appended after the phone number: prefix + phone + this + code.
	 */
	public static String POQDMyRecommendedSaveTwoPartUrlString = "&code=";
	/** 获取用户推广员个数 */
	public static String POQDGetUserRecommendedNum = "http://news.example/api/tuiguang.ashx?action=n_tgr&tel=";
	/** 扫码推广员名称 */
	public static String[] RecommendedMessage = {"推广员", "我的推广"};
	/**用户推广码个数*/
	public static String RecommendedNum = "";	

	/**设备的唯一标识*/
	public static String DEVICE_ID = "";
	/**版本内部号*/
	public static String VERSION = "";
	public static String DEVICE_HAVE = "";
	/**判断设备token的URL*/
	public static String POQDDEVICE_IDJudgeUrl = "http://news.example/api/tuiguang.ashx?action=token&token=";
	/**更新URL*/
	public static String POQDUpdateUrlOnePartString = "http://push.example/apns.ashx?appid=YOUR_PUSH_APP_ID";
	/**
	 * Each following part starts with '&', so the update URL is built in order: part one, this +
	 * token, part three + app version, part four + version.
	 */
	public static String POQDUpdateUrlTwoPartString = "&token=";
	public static String POQDUpdateUrlThreePartString = "&appversion=";
	public static String POQDUpdateUrlFourPartString = "&version=";
	/** 扫码推广员的URL */
	public static String POQDRecommendedUrlString = "http://news.example/api/tuiguang.ashx?action=saoma&tel=";
	/** 登录界面URL */
	public static String USER_REGISTER_URL = "http://news.example/api//login.ashx";
	
	/**新闻资讯评论*/
	public static String USER_COMMENTONEPART = "http://news.example/api/comments.ashx?action=add&comment_content=";
	/**
	 * The comment request is prefix + comment text + this + post ID + USER_COMMENTHREEPART + user
	 * ID; the text goes straight into the URL, so it must be encoded first.
	 */
	public static String USER_COMMENTTWOPART = "&post_id=";
	public static String USER_COMMENTHREEPART = "&user_id=";
	/**评论权限*/
	public static String CommentAccess = "1";
	/**直播列表评论*/
	public static String USER_COMMENTONEPART2 = "http://news.example/api/livecomments.ashx?action=add&comment_content=";
	/**
	 * Joined in the same order as the news comment parts, with the live comment prefix above as
	 * the base.
	 */
	public static String USER_COMMENTTWOPART2 = "&post_id=";
	public static String USER_COMMENTHREEPART2 = "&user_id=";
	/**用户评论List*/
	public static String NEWSCOMMENTLISTURLString ="http://news.example/api/comments.ashx?action=list&per=20&page=";
	/**爆料页面的按钮文字*/
	public static String[] QDMBidMessage = { "提交按钮", "添加图片" };
	/**资讯的ID*/
	public static String LoginNewsID = "";	
	/**Welcomel的跳转的URL*/
	public static String WelcomelInterfaceUrl = "";
	/**Welcomel的图片的URL*/
	public static String WelcomeImageUrl = "http://news.example/api/ad_start1.ashx";
	/**Welcomel图片请求的参数*/
	public static String[] WelcomeImageUrlLabel = { "pictype=", "&phoneno=", "&phoneguid=", "&phoneverson=", "&appverson=" };
	/**
	 * Empty until a storage location is assigned.
	 */
	public static String SaveFile = ""; //本地存储地址
	/**
	 * A separate field from VERSION, which starts empty; assigning one does not change the other.
	 */
	public static String Version = "4.0.0"; 
	/**
	 * Each entry is two numbers joined by an underscore, larger first, and is matched as text.
	 */
	public static String[] WelcomeImageMessage = {"2560_1440","1920_1080", "1812_1080", "1280_720",  "1184_720", "1776_1080"};
	/**
	 * Keys expected in the welcome reply, read by index.
	 */
	public static String[] WelcomeInterfaceReturnLabel = { "startpic", "ischange", "updatestate", "updatetitle", "updatecontent", "zipurl" };
	public static String LoginPass = "";
	public static String LoginHeadUrl = "";
	public static String Integral = "";
	/**
	 * Holds login state as the text "false", so it must be compared as a string with equals, not
	 * tested as a boolean.
	 */
	public static String LoginBoolean= "false";
	public static String LoginUserName = "";
	public static String LoginUserID = "";
	public static String LoginUserNickName = "";
	/**爆料上传URL*/
public static String QDMBidUploadUrl = "http://news.example/api/baoliao.ashx";

/**
 * A boxed Boolean, so unboxing it in a condition throws if it is ever set to null.
 */
public static Boolean MediaPlayer_play = false;
	
	
	
	
	public static String[] SubscribeListMessage = new String[]{"我的订阅","推荐订阅"};
	public static String POQDAddSubscribe = "添加订阅";
	/**
	 * Ends with id=, so the caller appends an item ID.
	 */
	public static String POQDDetailsUrl = "http://subscribe.example/Interface/wap/tenantShow/?id=";
	public static String POQDAddSubscriptionUrl = "http://news.example/api/subscribelist.ashx?pageSize=15&pageIndex=";
	public static String POQDAuthorChannelListUrl = "http://news.example/api/subscribe/sublist.html?id=";
	public static String[] POQDPreferencesSubscribeMessage = new String[]{ "添加订阅", "添加订阅条目", "添加订阅列表"};
	public static String POQDLiveName = "直播";
	public static String[] QDMBidPopupwindow = 
			new String[]{"相册", "拍照", "取消","爆料图片"};
	public static String[] QDMSubscribeListMessage =
			new String[]{"头条", "资讯", "时事", "教育", "直播", "掌上市情" };
	/** 图集、专题、直播、视频、投票、广告、活动、调查、独家、维权、最新 */
	public static String[] QDMPOSTCART =
			new String[]{ "图集", "专题", "直播", "视频", "投票", "广告", "活动", "调查", "独家", "维权", "最新" };
}
