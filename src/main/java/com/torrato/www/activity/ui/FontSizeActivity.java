/*
 * Lets the user pick one of five font sizes from a list of rows, each row with a label and a check
 * image. initViews binds the rows and highlights the stored size through reSetView. Each tap
 * stores the new size, redraws the highlight, and marks the screen as changed so that back reports
 * RESULT_OK.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.SettingManager;

public class FontSizeActivity extends MActivity implements View.OnClickListener{

	private RelativeLayout mFontSize0View;
	private RelativeLayout mFontSize1View;
	private RelativeLayout mFontSize2View;
	private RelativeLayout mFontSize3View;
	private RelativeLayout mFontSize4View;
	private ImageView mIv0;
	private ImageView mIv1;
	private ImageView mIv2;
	private ImageView mIv3;
	private ImageView mIv4;
	private TextView mTv0;
	private TextView mTv1;
	private TextView mTv2;
	private TextView mTv3;
	private TextView mTv4;
	/**
	 * Set by any tap in onClick and read in back to decide whether to report a change.
	 */
	private boolean flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	
	@Override
	protected View getBottomView() {
		// This screen has no bottom bar, so null is returned.
		return null;
	}

	@Override
	protected View getCenterView() {
		View centerView = null;
		if(isNightMode){
			 centerView = inflater.inflate(R.layout.font_size_layout_night, null);
		}else{
			 centerView = inflater.inflate(R.layout.font_size_layout, null);
		}
		
		return centerView;
	}

	@Override
	protected void back() {
		// RESULT_OK is set only after a tap, so the caller can tell whether it must re-apply the
		// font size.
		if (flag) {
			setResult(RESULT_OK);
		}
		super.back();
	}
	
	@Override
	protected void next() {

	}
	private void initViews(){
		hideNextBtn();
		setTitle(R.string.user_commit_text);
		// The rows are bound in size order, so rows 0 to 4 map to sizes 1 to 5, and onClick uses
		// the same mapping.
		mFontSize0View = (RelativeLayout) findViewById(R.id.activity_descr);
		mFontSize0View.setOnClickListener(this);
		mFontSize1View = (RelativeLayout) findViewById(R.id.fontsize0);
		mFontSize1View.setOnClickListener(this);
		mFontSize2View = (RelativeLayout) findViewById(R.id.v0);
		mFontSize2View.setOnClickListener(this);
		mFontSize3View = (RelativeLayout) findViewById(R.id.fontsize2);
		mFontSize3View.setOnClickListener(this);
		mFontSize4View = (RelativeLayout) findViewById(R.id.fontsize3);
		mFontSize4View.setOnClickListener(this);
		mTv0 =(TextView) findViewById(R.id.form);
		mTv1 =(TextView) findViewById(R.id.cb_selectall);
		mTv2 =(TextView) findViewById(R.id.select1);
		mTv3 =(TextView) findViewById(R.id.tv2);
		mTv4 =(TextView) findViewById(R.id.tv3);
		mIv0 = (ImageView) findViewById(R.id.bottom_content);
		mIv1 =(ImageView) findViewById(R.id.tv0);
		mIv2 =(ImageView) findViewById(R.id.fontsize1);
		mIv3 =(ImageView) findViewById(R.id.select2);
		mIv4 =(ImageView) findViewById(R.id.select3);
		
		// The stored size is shown as soon as the views are bound.
		int size = SettingManager.getFontSize(this);
		reSetView(size);
		
		
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Each row stores its size through the static setter and redraws the highlight at once, so
		// the screen never waits for back to show the choice.
		switch (v.getId()) {
		case R.id.activity_descr:
			reSetView(1);
			SettingManager.setFontSize(1);
			break;
			
		case R.id.fontsize0:
			reSetView(2);
			SettingManager.setFontSize(2);
			break;
		
		case R.id.v0:
			reSetView(3);
			SettingManager.setFontSize(3);
			break;
			
		case R.id.fontsize2:
			reSetView(4);
			SettingManager.setFontSize(4);
			break;
			
		case R.id.fontsize3:
			reSetView(5);
			SettingManager.setFontSize(5);
			break;

		default:
			break;
		}
		// Set even when the default branch is taken, so any tap at all marks the screen as
		// changed.
		flag=true;
	}
	
	/**
	 * Resets all five rows to hidden checks and plain text color, then highlights only the row for
	 * size.
	 */
	private void reSetView(int size){
		mIv0.setVisibility(View.INVISIBLE);
		mIv1.setVisibility(View.INVISIBLE);
		mIv2.setVisibility(View.INVISIBLE);
		mIv3.setVisibility(View.INVISIBLE);
		mIv4.setVisibility(View.INVISIBLE);
		
		int mTvColor = R.color.black;
		if(isNightMode){
			mTvColor = R.color.night_row_title_text_color;
		}
		mTv0.setTextColor(getResources().getColor(mTvColor));
		mTv1.setTextColor(getResources().getColor(mTvColor));
		mTv2.setTextColor(getResources().getColor(mTvColor));
		mTv3.setTextColor(getResources().getColor(mTvColor));
		mTv4.setTextColor(getResources().getColor(mTvColor));
		
		int mTvColorSelected = R.color.skin_999999_8ed7f8;
		if(isNightMode){
			mTvColorSelected = R.color.paper_history_list_b;
		}
		// Sizes 1 to 5 each highlight one row. Any other value, such as 0, leaves every row plain
		// with no check shown.
		switch (size) {
		case 1:
			mTv0.setTextColor(getResources().getColor(mTvColorSelected));
			mIv0.setVisibility(View.VISIBLE);
			break;
			
		case 2:
			mTv1.setTextColor(getResources().getColor(mTvColorSelected));
			mIv1.setVisibility(View.VISIBLE);
			break;
		
		case 3:
			mTv2.setTextColor(getResources().getColor(mTvColorSelected));
			mIv2.setVisibility(View.VISIBLE);
			break;
			
		case 4:
			mTv3.setTextColor(getResources().getColor(mTvColorSelected));
			mIv3.setVisibility(View.VISIBLE);
			break;
			
		case 5:
			mTv4.setTextColor(getResources().getColor(mTvColorSelected));
			mIv4.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}
