/*
 * Converts the gallery JSON in the "urlValue" extra into a list of LiveDetailDataRurl. It then
 * rewrites the intent into the extras NewPhotoDetail reads: the caption under "pic_content" and
 * the list under "list_detail_pic".
 */
package com.torrato.www.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.LiveDetailDataRurl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图集详情：NewPhotoDetail显示的图片取自"urlValue"里的图集(JSON数组[{"url":...},...])，
 * 说明文字是"titleName"。
 */
public class PicDetailActivity extends NewPhotoDetail {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		ArrayList<LiveDetailDataRurl> pics = new ArrayList<LiveDetailDataRurl>();
		try {
			LiveDetailDataRurl[] tuji = POQDConstant.gson.fromJson(intent.getStringExtra("urlValue"),
					LiveDetailDataRurl[].class);
			// Gson returns null for a null "urlValue", and malformed JSON is caught below. In both
			// cases the list stays empty rather than failing.
			if (tuji != null) {
				pics.addAll(Arrays.asList(tuji));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		intent.putExtra("pic_content", intent.getStringExtra("titleName"));
		intent.putExtra("list_detail_pic", pics);
		// super.onCreate runs last so the parent sees the extras already rewritten on the same
		// intent.
		super.onCreate(savedInstanceState);
	}
}
