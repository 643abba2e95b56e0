/*
 * Serializable BaseResult whose payload is a list of TopChannel entries, null until set; toString
 * prints only that list, leaving out inherited fields.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.TopChannel;

import java.util.List;

public class TopChannelResult extends BaseResult {

	private static final long serialVersionUID = -2671064220909968865L;

	private List<TopChannel> data;

	public void setData(List<TopChannel> data) {
		this.data = data;
	}

	@Override
	public List<TopChannel> getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TopChannelResult{" + "data=" + data + '}';
	}
}
