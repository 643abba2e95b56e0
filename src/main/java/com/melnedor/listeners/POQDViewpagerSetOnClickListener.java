/*
 * Handles a tap on one carousel item. It copies the item's title, image and link into the shared
 * POQDConstant share fields, records the news ID looked up for the link, and then opens a screen
 * chosen by the type stored for the link. Types 0 and 4 open the link in the web view activity
 * titled with the app name; type 1 opens picture details for the item's position and replaces the
 * share fields.
 */
package com.melnedor.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.melnedor.constant.POQDConstant;
import com.melnedor.utils.POQDActivityMethod;
import com.qdxwView.R;
import com.qdxwView.autoscrollviewpager.WalkCloudsViewPager;
import com.torrato.www.activity.POQDSubscribeWebViewActivity;
import com.torrato.www.activity.PicDetailActivity;

public class POQDViewpagerSetOnClickListener implements View.OnClickListener {
 
    private Context context;
    private String urlString;
    private String titleString;
    private String imageUrl;
    private WalkCloudsViewPager mViewPager;
    /**
     * Index into the POQDConstant picture-detail arrays read only for type 1.
     */
    private int position;
    private int newType;
    public POQDViewpagerSetOnClickListener(
    		int position,
    		WalkCloudsViewPager mPosterPager,
    		String urlString,
    		String titleString,
    		String imageUrl,
            Context context,
            int newType) {
    	this.position = position;
        this.mViewPager = mPosterPager;
        this.urlString = urlString;
        this.titleString = titleString;
        this.imageUrl = imageUrl;
        this.context = context;
        this.newType = newType;
    }
    
    @Override
    public void onClick(View v) { 
        Log.i("wan", "into click method-------------------------");
       POQDConstant.ShareTitleString = titleString;
       POQDConstant.ShareImageUrl = imageUrl;
       POQDConstant.ShareLinkUrl = urlString;
       POQDConstant.ShareContent = titleString;
       // Both maps are keyed by the link, so a link missing from either one makes these lookups
       // throw.
       POQDConstant.LoginNewsID = POQDConstant.ViewPagerCountMap.get(urlString).toString();
       switch (Integer.valueOf(POQDConstant.ViewPagerCountPost_cartMap.get(urlString))) {
   		case 0:
   			POQDActivityMethod.startActivityIntent((Activity)context, POQDSubscribeWebViewActivity.class, urlString,
   					context.getText(R.string.app_name).toString());
   			break;
   		case 1:
   			// Replaces every api in the link with m for sharing.
   			POQDConstant.ShareLinkUrl = urlString.replaceAll("api", "m");
   			POQDConstant.ShareTitleString = POQDConstant.POQDPIcDetailsTitleStrings[position];
   			POQDConstant.ShareContent = POQDConstant.POQDPIcDetailsTitleStrings[position];
   			POQDActivityMethod.startActivityIntent(context, PicDetailActivity.class,
   					POQDConstant.picDetailsTujiStrings[position],POQDConstant.picDetailsTitleStrings[position]);
   			break;
       case 4:
		POQDActivityMethod.startActivityIntent((Activity)context, POQDSubscribeWebViewActivity.class, urlString,
				context.getText(R.string.app_name).toString());
		break;
   		// Other types only update the share fields and open nothing.
   		default:
   			break;
   		}
    }
}
