/*
 * Shows one-time guide overlay dialogs. Each guide key maps to a drawable, and a boolean
 * preference stored under the same key records that the guide was shown. The one-key show displays
 * a single guide. The two-key show chains a second guide after the first is dismissed, or shows
 * the second at once when the first was already seen. Flags are read through the application
 * context but written with the caller's context.
 */
package com.torrato.www.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.torrato.www.R;
import com.torrato.www.activity.widget.GuideDialog;
import com.torrato.www.base.App;

public class GuideHelper {
	
	public static final String CONFIG_FILE_NAME = "guide";
	
	/**语音搜索**/
	public static final String GUIDE_VOICE_SEARCH = "guide_voice_search";
	/**政务互动**/
	public static final String GUIDE_GOV = "guide_gov";
	/**我的**/
	public static final String GUIDE_MY = "guide_my";
	/**评论**/
	public static final String GUIDE_COMMENT = "guide_comment";
	/**音频**/
	public static final String GUIDE_AUDIO = "guide_audio";
	/**读报**/
	public static final String GUIDE_PAPER = "guide_paper";
	/**语音评论**/
	public static final String GUIDE_VOICE_COMMENT = "guide_voice_comment";
	
	/**
	 * These fields hold the key, follow-up key and context of the latest show call. The dismiss
	 * listener reads them when the dialog is dismissed, so another show on the same instance
	 * before that changes which flag it checks.
	 */
	private String mGuide;
	private String mGuideNext;
	private Context mContext;
	
	public void show(Context context, String guide) {	
		mGuide = guide;
		mContext = context;
		
		if (!isEverShowed()) {			
			GuideDialog dialog = new GuideDialog(context, getRes(guide));
			dialog.show();
			// The flag is saved as soon as the dialog opens rather than on dismiss, so a guide
			// counts as seen even if the user leaves at once.
			PreferenceNoClearUtils.saveBoolPreference(mGuide, true, mContext);
		}
	}
	
	public void show(Context context, String guide, String guide_next) {	
		mGuide = guide;
		mContext = context;
		mGuideNext = guide_next;
		final GuideDialog dialog = new GuideDialog(context, getRes(guide));
		final GuideDialog mDialog = new GuideDialog(context, getRes(guide_next));
		
		// On a first run with both flags false, guide shows first and next follows after
		// dismissal. Once guide is true, only next can appear; once both are true, nothing shows.
		if (!isEverShowed()) {	
			dialog.show();
			PreferenceNoClearUtils.saveBoolPreference(mGuide, true, mContext);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!isEverShowed(mGuideNext)) {	
						mDialog.show();
						PreferenceNoClearUtils.saveBoolPreference(mGuideNext, true, mContext);			
					} 
				}
			});
		} else {
			if (!isEverShowed(mGuideNext)) {	
				mDialog.show();
				PreferenceNoClearUtils.saveBoolPreference(mGuideNext, true, mContext);			
			} 
		}
		 	
	}
	
	/**
	 * An unknown or null key falls through every comparison to 0.
	 */
	private int getRes(String guide) {
		return GUIDE_VOICE_SEARCH.equals(guide) ? R.drawable.guide_voice :
			   GUIDE_GOV.equals(guide) ? R.drawable.guide_gov : 
			   GUIDE_MY.equals(guide) ? R.drawable.guide_my :
			   GUIDE_COMMENT.equals(guide) ? R.drawable.guide_comment :
			   GUIDE_AUDIO.equals(guide) ? R.drawable.guide_audio :
			   GUIDE_PAPER.equals(guide) ? R.drawable.guide_paper :
			   GUIDE_VOICE_COMMENT.equals(guide) ? R.drawable.guide_comment_voice :

			   0;
	}
	
	private boolean isEverShowed() {		
		return PreferenceNoClearUtils.getBoolPreference(mGuide, false, App.getInstance());		
	}
	
	private boolean isEverShowed(String flag) {		
		return PreferenceNoClearUtils.getBoolPreference(flag, false, App.getInstance());		
	}
}
