/*
 * A dialog pinned to the bottom of the screen, spanning its full width, with a grid of six share
 * targets and a cancel button. The setData overloads and the three preset setters load the content
 * into a single ShareEntry, and the last call made replaces any earlier one. onCreate and onStart
 * both set the content view and run init, so each time the dialog starts it rebuilds its layout
 * and icons for the current night-mode state. Picking a grid item hands the item's position and
 * the ShareEntry to a new ShareManager and closes the dialog.
 */
package com.torrato.www.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.ShareAdapter;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.entry.ShareEntry;
import com.torrato.www.manager.ShareManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.EnityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 分享对话框 */
public class ShareDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener{

	private GridView mShareGv; // 分享的gridview
	private Button mCancelBtn; // 取消按钮
	private RelativeLayout share_bg;
	private RelativeLayout bg_layout;
	private ShareEntry shareEntry;
	private String govLogoUrl;
	private Context context;
	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(StyleManager.getInstance().isNightMode()){
			setContentView(R.layout.simple_video_view);
		}else{
			setContentView(R.layout.simple_player_view_player);
		}
		init();
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(StyleManager.getInstance().isNightMode()){
			setContentView(R.layout.simple_video_view);
		}else{
			setContentView(R.layout.simple_player_view_player);
		}
		init();
		this.setCanceledOnTouchOutside(true);
	}

	public void setData(GroupData groupData){
		shareEntry = EnityUtils.GroupDataToShareEntry(groupData);
	}

	public void setData(NewsDetail detail){
		shareEntry = EnityUtils.NewsDetailToShareEntry(detail);
	}
	/**
	 * Preset for an ordinary share of an item: it fixes the image-type string and leaves the
	 * image, music, extension, media-type and logo fields as empty strings.
	 */
	public void setShareAboutData(String id,String share_title,String share_desc,String share_url){
		setData(id,share_title,share_desc,share_url,"","","","share_normal_news","","");
	}

	public void setCommentData(String id,String share_title,String share_desc,String share_url){
		setData(id,share_title,share_desc,share_url,"","","","share_comment","","");
	}
	/**
	 * Like the preset above but with an image URL and its own fixed type string.
	 */
	public void setInstitutionData(String id,String share_title,String share_desc,String share_url,String share_img_url){
		setData(id,share_title,share_desc,share_url,share_img_url,"","","share_gov_institution","","");
	}

	public void setData(String id,String share_title,String share_desc,String share_url,String share_img_url,String share_music_url
			,String share_extenson_url,String share_type_img,String share_type_media,String share_logo){
		// A fresh ShareEntry is built on every call, so no field from an earlier setData call
		// carries over.
		shareEntry = new ShareEntry();
		shareEntry.setId(id);
		shareEntry.setTitle(share_title);
		shareEntry.setDesc(share_desc);
		shareEntry.setShare_url(share_url);
		shareEntry.setMusic_url(share_music_url);
		shareEntry.setImg_url(share_img_url);
		shareEntry.setExtenson_url(share_extenson_url);
		shareEntry.setShare_type_img(share_type_img);
		shareEntry.setShare_type_media(share_type_media);
		shareEntry.setShare_logo(share_logo);
	}

	/** 控件初始化 */
	private void init() {
		bg_layout = (RelativeLayout) findViewById(R.id.app_video_center_box);
		share_bg = (RelativeLayout) findViewById(R.id.app_video_volume_box);
		mShareGv= (GridView) findViewById(R.id.app_video_volume_icon);
		mShareGv.setOnItemClickListener(this);
		mCancelBtn=(Button) findViewById(R.id.app_video_brightness_box);
		mCancelBtn.setOnClickListener(this);
		bg_layout.setOnClickListener(this);

		ArrayList<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The grid's six labels; an item's position in this array is the position that onItemClick
		// passes to ShareManager.
		String[] titleString = {"微信好友", "微信朋友圈", "新浪微博", "QQ好友", "QQ空间", "复制链接"};
		Class<com.torrato.www.R.drawable> res = com.torrato.www.R.drawable.class;
		Field field;
		try {
			for (int i = 0; i < titleString.length; i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				if (StyleManager.getInstance().isNightMode()) {
					// Looks up the icon by name on the generated drawable class; getInt(null)
					// reads the static resource id, and index i matches the label at
					// titleString[i].
					field = res.getDeclaredField("share_icon_night_" + i);
					listItem.put("ItemImage", field.getInt(null));
					listItem.put("ItemText", titleString[i]);
					listItems.add(listItem);
				} else {
					field = res.getDeclaredField("share_icon_" + i);
					listItem.put("ItemImage", field.getInt(null));
					listItem.put("ItemText", titleString[i]);
					listItems.add(listItem);
				}
			}
		} catch (Resources.NotFoundException e) {
			// One catch covers the whole loop, so the first missing icon field ends the loop and
			// the grid gets only the items built before it.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		ShareAdapter mShareAdapter = new ShareAdapter(context, listItems);
		mShareGv.setAdapter(mShareAdapter);
	
		/** 设置宽高 */
		WindowManager.LayoutParams attrs;
		// The width and height are changed on the window's own attributes object and then applied
		// through onWindowAttributesChanged, which makes the dialog full width and as tall as its
		// content.
		attrs = this.getWindow().getAttributes();
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.onWindowAttributesChanged(attrs);
	
		/** 设置对话框的样式 */
		Window mWindow = this.getWindow();
		// The window is anchored at the bottom and given the share animation style, so the dialog
		// slides in at the screen's lower edge.
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.share_dialog_animation);
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A new ShareManager is made for each pick, and the dialog closes right after doShare
		// returns.
		ShareManager mShareManager = new ShareManager(context);
		mShareManager.doShare(position, shareEntry, false);
		dismiss();
	}

	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			// Both the area behind the panel and the cancel button only close the dialog; neither
			// one shares anything.
			case R.id.app_video_center_box://点中间消失
				dismiss();
				break;
			case R.id.app_video_brightness_box: //取消
				dismiss();
				break;
		}
	}

}
