/*
 * BaseResult whose payload is an ArrayList of VoiceNewsBean items; getData returns null rather
 * than an empty list until set.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.VoiceNewsBean;

import java.util.ArrayList;

public class VoiceNewsResult extends BaseResult {

	private ArrayList<VoiceNewsBean> data;

	public void setData(ArrayList<VoiceNewsBean> data) {
		this.data = data;
	}

	@Override
	public ArrayList<VoiceNewsBean> getData() {
		return data;
	}
	
}
