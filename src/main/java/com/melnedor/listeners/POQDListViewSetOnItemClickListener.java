/*
 * Turns taps on several kinds of list into screen launches, choosing the behaviour by the
 * listViewMessage tag given at construction. A constructor stores the context, list and tag, and
 * registers the listener on the list, so creating the object is enough to wire it up. Each tap
 * first sends an HTTP request whose JSON "data" value is written to POQDConstant.CommentAccess. It
 * then picks a branch by comparing the tag. Most branches read the row either from static model
 * lists of the adapter logic classes or from the tapped row's TextViews, write the static share
 * fields on POQDConstant, and start an activity through POQDActivityMethod.
 */
package com.melnedor.listeners;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnedor.constant.POQDConstant;
import com.melnedor.logical.POQDRecommendSubscribeListAdapterLogical;
import com.melnedor.logical.POQDSubscribeListAdapterLogical;
import com.melnedor.utils.POQDActivityMethod;
import com.melnedor.utils.POQDBaseActivityTools;
import com.melnedor.utils.POQDPreferencesMethod;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwView.listView.WalkCloudsRefreshListView;
import com.torrato.www.activity.LiveActivity;
import com.torrato.www.activity.LoginActivity;
import com.torrato.www.activity.POQDFeedBackActivity;
import com.torrato.www.activity.POQDMyCollectionActivity;
import com.torrato.www.activity.POQDMyInformationActivity;
import com.torrato.www.activity.POQDSpecialTopicsActivity;
import com.torrato.www.activity.POQDSubscribeWebViewActivity;
import com.torrato.www.activity.POQDUserActivity;
import com.torrato.www.activity.PicDetailActivity;
import com.torrato.www.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class POQDListViewSetOnItemClickListener implements OnItemClickListener {

	   /**
	    * Used to start every activity, show toasts, resolve the app name string and write
	    * read-state preferences.
	    */
	   private Context context;
	   private WalkCloudsRefreshListView refreshListView; 
	   /**
	    * Compared with equals at the top of each branch in onItemClick, so a null tag throws on
	    * the first tap.
	    */
	   private String listViewMessage;
	   ListView listView;
	   /**
	    * A single client per listener, reused by every tap for the status request.
	    */
	   FinalHttp finalHttp = new FinalHttp();
	   /**
	    * Only the user-menu branch uses this, for the logout item; only the second constructor
	    * sets it.
	    */
	   POQDUserActivity.LoginOut mLoginOutListener;
	   
	/**
	 * Registers this object as the list's click handler, so no further setup call is needed.
	 */
	public POQDListViewSetOnItemClickListener(Context context,
			ListView listView, String listViewMessage) {
		super();
		this.context = context;
		this.listView = listView;
		this.listViewMessage = listViewMessage;
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Same as the first constructor, plus the callback for the logout menu item.
	 */
	public POQDListViewSetOnItemClickListener(Context context,
			ListView listView, String listViewMessage,POQDUserActivity.LoginOut mLoginOutListener) {
		super();
		this.context = context;
		this.listView = listView;
		this.listViewMessage = listViewMessage;
		listView.setOnItemClickListener(this);
		this.mLoginOutListener=mLoginOutListener;
	}

	/**
	 * Registers on the refresh list view rather than on listView.
	 */
	public POQDListViewSetOnItemClickListener(Context context,
			WalkCloudsRefreshListView refreshListView, String listViewMessage) {
		super();
		this.context = context;
		this.refreshListView = refreshListView;
		this.listViewMessage = listViewMessage;
		refreshListView.setOnItemClickListener(this);
	}

	/**
	 * Branches are tried in order, and only the first tag that matches runs; any tag not named
	 * above falls through to the news-row branch at the end.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {		
		
		// The request is sent on every tap, and none of the branches below reads its result; they
		// run straight away and only CommentAccess changes when the response arrives.
		finalHttp.get("http://news.example/api/comments.ashx?action=state", new AjaxCallBack<String>() {
			
            public void onSuccess(String t) {
                   //t为json字符串
                   try {
                        // Takes the "data" field of the response body; if parsing fails,
                        // CommentAccess keeps its previous value and the stack trace is printed.
                        JSONObject characterObject = new JSONObject(t);
                        String data = characterObject.getString("data");
                        POQDConstant.CommentAccess=data;
                        Log.i("wan", "评论是否能评论"+POQDConstant.CommentAccess);
                   } catch (JSONException e) {
                         e.printStackTrace();
                    }
                   super.onSuccess(t);
              }
                
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                   super.onFailure(t, errorNo, strMsg);
              }
         }); 	

		if(listViewMessage.equals(POQDConstant.POQDAddSubscribe)){			
			// Here the adapter item is itself the ID string. For example, "42" opens
			// POQDAuthorChannelListUrl followed by "42", with "false" as the last argument.
			String ID = (String) adapterView.getItemAtPosition(position);
			String MyURLSTR = POQDConstant.POQDAuthorChannelListUrl+ID;
			String title = "订阅标题";
			POQDActivityMethod.startActivityIntent(context, POQDSubscribeWebViewActivity.class,MyURLSTR,title, "false");
		}else if(listViewMessage.equals(POQDConstant.SubscribeListMessage[0])){
			// The model index is the tapped position minus one, so tapping position 3 reads model
			// 2. Any exception in this block, including an index outside the list, ends in the
			// "requesting data, please tap later" toast rather than a crash.
			try {
			Log.i("wan", "POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1)"+POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getTitle());
			Log.i("wan", "POQDSubscribeListAdapterLogical.getSubscribeModels size is--"+POQDSubscribeListAdapterLogical.getSubscribeModels.size());
				 String MyURLSTR = "";
				 String title = "";
				 String contype = "";
				// A description equal to this marker string marks an author header row: it opens
				// the author channel list with an empty contype and leaves the share fields
				// untouched. Any other row opens the details URL and fills all four share fields
				// from the model.
				if("订阅大标题".equals(POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getDescription())){
					MyURLSTR = POQDConstant.POQDAuthorChannelListUrl+POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getId();
					title = "订阅标题";
				}else{
					MyURLSTR = POQDConstant.POQDDetailsUrl+POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getId();
					contype = POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getContype();
					title = "订阅内容";
					POQDConstant.ShareTitleString = POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getTitle();
					POQDConstant.ShareContent =POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getDescription();
					// replaceAll swaps every occurrence of "api" in the URL for "m", not only the
					// first one; for example, a path segment "/api/" becomes "/m/".
					POQDConstant.ShareLinkUrl = MyURLSTR.replaceAll("api", "m");
					POQDConstant.ShareImageUrl = POQDSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getLitpic();					
				}
				POQDActivityMethod.startSubscribeIntent(context, POQDSubscribeWebViewActivity.class,MyURLSTR,title, contype);
			} catch (Exception e) {
				Toast.makeText(context, "正在请求数据，请稍后点击", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else if(listViewMessage.equals(POQDConstant.SubscribeListMessage[1])){
			// Same logic as the subscribe branch, but it reads from the recommended-subscription
			// model list.
			try {
			Log.i("wan", "POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1)"+POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getTitle());
			Log.i("wan", "POQDRecommendSubscribeListAdapterLogical.getSubscribeModels size is--"+POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.size());
				 String MyURLSTR = "";
				 String title = "";
				 String contype = "";
				if("订阅大标题".equals(POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getDescription())){
					MyURLSTR = POQDConstant.POQDAuthorChannelListUrl+POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getId();
					title = "订阅标题";
				}else{
					MyURLSTR = POQDConstant.POQDDetailsUrl+POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getId();
					contype = POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getContype();
					title = "订阅内容";
					POQDConstant.ShareTitleString = POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getTitle();
					POQDConstant.ShareContent =POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getDescription();
					POQDConstant.ShareLinkUrl = MyURLSTR.replaceAll("api", "m");
					POQDConstant.ShareImageUrl = POQDRecommendSubscribeListAdapterLogical.getSubscribeModels.get(position-1).getLitpic();					
				}
				POQDActivityMethod.startSubscribeIntent(context, POQDSubscribeWebViewActivity.class,MyURLSTR,title, contype);
			} catch (Exception e) {
				Toast.makeText(context, "正在请求数据，请稍后点击", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}else if(listViewMessage.equals(POQDConstant.POQDLiveName)){
			// Live rows carry their data in TextViews of the row layout, so values come from the
			// tapped view and not from the adapter.
			TextView titleTextView = (TextView)view.findViewById(R.id.listview_local_item_title);
			TextView desc_titleTextView = (TextView)view.findViewById(R.id.listview_local_item_desc_title);
			TextView imgurlTextView = (TextView)view.findViewById(R.id.listview_local_item_img_url);
			TextView listview_live_item_id = (TextView)view.findViewById(R.id.listview_live_item_id);
			POQDConstant.ShareTitleString = titleTextView.getText().toString();
			POQDConstant.ShareContent =desc_titleTextView.getText().toString();
			// The "api" to "m" swap is applied to the base URL before the item id is appended, so
			// the id itself is never altered.
			POQDConstant.ShareLinkUrl = "http://news.example/api/zhibo.aspx?category=".replaceAll("api", "m")+listview_live_item_id.getText();
			POQDConstant.ShareImageUrl = imgurlTextView.getText().toString();	
			POQDActivityMethod.startActivityIntent(context, LiveActivity.class, listview_live_item_id.getText().toString());
		}else if(listViewMessage.equals(POQDConstant.POQDMyListMessageItem[0])){
			// The link TextView supplies both the page that is opened and the share link; the
			// share image is cleared, and the app name is used as the page title.
			TextView titleTextView = (TextView) view.findViewById(R.id.listview_information_layout_title_desc);
			TextView imgurlTextView = (TextView) view.findViewById(R.id.listview_information_layout_link);
			POQDConstant.ShareTitleString = titleTextView.getText().toString();
			POQDConstant.ShareContent =titleTextView.getText().toString();
			POQDConstant.ShareLinkUrl = imgurlTextView.getText().toString().replaceAll("api", "m");
			POQDConstant.ShareImageUrl = "";	
			POQDActivityMethod.startActivityIntent(context, POQDSubscribeWebViewActivity.class, imgurlTextView.getText().toString(), context.getText(com.qdxwView.R.string.app_name).toString());
		}else if(listViewMessage.equals("activity_user_layout_listview")){
			// The tapped item's text is matched against each menu label with separate ifs, so a
			// label equal to two entries would run both actions.
			String listItem = (String) adapterView
					.getItemAtPosition(position);
			if (listItem.equals(POQDConstant.POQDMyListMessageItem[0])) {// 我的信息跳转
				POQDActivityMethod.doActivity(context, POQDMyInformationActivity.class);
			}
			if (listItem.equals(POQDConstant.POQDMyListMessageItem[1])) {//收藏跳转
				// An empty LoginUserID means no user is signed in, so the login screen opens
				// instead of the collection.
				if(POQDConstant.LoginUserID.equals("")){
					POQDActivityMethod.doActivity(context, LoginActivity.class);
				}else{
					POQDActivityMethod.doActivity(context, POQDMyCollectionActivity.class);
				}
			}
			if (listItem.equals(POQDConstant.POQDMyListMessageItem[2])) {// 清除缓存
				// 删除缓存目录
				POQDBaseActivityTools.deleteDirectory(Environment
						.getExternalStorageDirectory()
						+ "/2131361792");
				Toast.makeText(context, "清除缓存成功", 2000).show();
			}
			if (listItem.equals(POQDConstant.POQDMyListMessageItem[3])) {//意见反馈				
				POQDActivityMethod.doActivity(context, POQDFeedBackActivity.class);
			}
			if (listItem.equals(POQDConstant.POQDMyListMessageItem[4])) {
				POQDActivityMethod.startActivityIntent(context, POQDSubscribeWebViewActivity.class,POQDConstant.POQDMyMessageUrlString,POQDConstant.POQDMyListMessageItem[4], "false");
			}
			// The logout label comes from the ForLogin array at index 5, while the other items use
			// POQDMyListMessageItem.
			if (listItem.equals(POQDConstant.POQDMyListMessageItemForLogin[5])) {// 退出账号
				mLoginOutListener.hasLoginOut(true);
			}
		}else if(listViewMessage.equals("专题")){
			Log.i("wan_zhuanti", "点击了专题");
			// Special-topic rows keep their link in a row TextView; it is used both as the page to
			// open and, with "api" swapped for "m", as the share link.
			TextView titleTextView = (TextView)view.findViewById(R.id.listview_special_topics_layout_title);
			TextView desctitleTextView = (TextView)view.findViewById(R.id.listview_special_topics_layout_desc_content);
			TextView imgurlTextView = (TextView)view.findViewById(R.id.listview_special_topics_item_line);
			POQDConstant.ShareTitleString = titleTextView.getText().toString();
			POQDConstant.ShareContent =desctitleTextView.getText().toString();
			POQDConstant.ShareLinkUrl = imgurlTextView.getText().toString().replaceAll("api", "m");
			Log.i("wan_zhuanti", "点击了专题imgurlTextView is----"+imgurlTextView.getText().toString());
			POQDConstant.ShareImageUrl = "";
			POQDActivityMethod.startActivityIntent(context, POQDSubscribeWebViewActivity.class,imgurlTextView.getText().toString(), context.getText(com.qdxwView.R.string.app_name).toString());
		}else{
			
			// News rows: LoginNewsID and the four share fields are set first from the row's
			// TextViews, and the sub-branches below overwrite some of them before opening a
			// screen.
			ImageView listview_pic_item_left = (ImageView)view.findViewById(R.id.listview_local_pic_item).findViewById(R.id.listview_threepic_item_pic_left);
			TextView titleTextView = (TextView)view.findViewById(R.id.listview_local_item_title);
			TextView desc_titleTextView = (TextView)view.findViewById(R.id.listview_local_item_desc_title);
			TextView urlLinkTextView = (TextView)view.findViewById(R.id.listview_local_item_urlLink);
			TextView imgurlTextView = (TextView)view.findViewById(R.id.listview_local_item_img_url);
			TextView listview_local_item_news_type = (TextView)view.findViewById(R.id.listview_local_item_news_type);
			ImageView listview_local_pic_item_imageView = (ImageView)view.findViewById(R.id.listview_local_pic_item).findViewById(R.id.listview_threepic_item_pic_item_img);
			TextView listview_live_item_id = (TextView)view.findViewById(R.id.listview_live_item_id);
			POQDConstant.LoginNewsID = listview_live_item_id.getText().toString();
			TextView zhuanTiTextView=(TextView)view.findViewById(R.id.listview_local_item_zhuanti);
			POQDConstant.ShareTitleString = titleTextView.getText().toString();
			POQDConstant.ShareContent =desc_titleTextView.getText().toString();
			POQDConstant.ShareLinkUrl = urlLinkTextView.getText().toString().replaceAll("api", "m");
			POQDConstant.ShareImageUrl = imgurlTextView.getText().toString();		
			TextView listview_pic_item_record_item_post_tuji = (TextView)view.findViewById(R.id.listview_pic_item_record_post_tuji);
			
			// A type text of exactly two spaces marks a live item; the share link is rebuilt from
			// the live URL plus the id, here without the "api" to "m" swap.
			if(listview_local_item_news_type.getText().toString().equals("  ")){				
				POQDConstant.ShareLinkUrl = "http://news.example/api/zhibo.aspx?category="+listview_live_item_id.getText();
				POQDActivityMethod.startActivityIntent(context, LiveActivity.class, listview_live_item_id.getText().toString());
			}else{
				// If either picture view in the row is visible, the row is a gallery: share title
				// and content both become the picture title, and the gallery post text is passed
				// to the picture screen.
				if(listview_local_pic_item_imageView.getVisibility()==View.VISIBLE || listview_pic_item_left.getVisibility()==View.VISIBLE){
					POQDConstant.ShareLinkUrl =  ((TextView)view.findViewById(R.id.listview_local_item_urlLink)).getText().toString().replaceAll("api", "m");
					TextView titleTextPicView = (TextView)view.findViewById(R.id.listview_threepic_item_pic_item_title);
					POQDConstant.ShareTitleString = titleTextPicView.getText().toString();
					POQDConstant.ShareContent = POQDConstant.ShareTitleString;			
					POQDActivityMethod.startActivityIntent(context, PicDetailActivity.class,listview_pic_item_record_item_post_tuji.getText().toString(),titleTextPicView.getText().toString());
				}else{
					// A type text of exactly three spaces marks a special topic; its id goes into
					// POQDSpecialTopicsID because the activity is started with no extras.
					if(listview_local_item_news_type.getText().toString().equals("   ")){
						POQDConstant.POQDSpecialTopicsID=zhuanTiTextView.getText().toString();
						POQDActivityMethod.doActivity(context, POQDSpecialTopicsActivity.class);
					}else{
					// In the collection list the page opens through the collect variant with "1"
					// as the last argument, and the read state is not recorded.
					if(listViewMessage.equals(POQDConstant.POQDMyListMessageItem[1])){//收藏列表			
						POQDActivityMethod.startCollectActivityIntent(context, POQDSubscribeWebViewActivity.class,urlLinkTextView.getText().toString(),context.getString(com.qdxwView.R.string.app_name), "1");
					}else{
						Log.i("itemClick", "0:"+urlLinkTextView.getText().toString());						
						// The trimmed item id is saved as read and the title turns grey at once,
						// so the row already shows as read when the user returns.
						POQDPreferencesMethod.setReadedNew(context, listview_live_item_id.getText().toString().trim());
						titleTextView.setTextColor(Color.GRAY);
						POQDActivityMethod.startActivityIntent(context,listview_live_item_id.getText().toString(),POQDSubscribeWebViewActivity.class,urlLinkTextView.getText().toString(), context.getString(com.qdxwView.R.string.app_name));
					}
				  }
				}
			}			
		}
	}

}
