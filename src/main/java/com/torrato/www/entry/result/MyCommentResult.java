/*
 * Serializable BaseResult whose payload is a list of MyComment entries; getData returns null, not
 * an empty list, until set.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.MyComment;

import java.util.List;

public class MyCommentResult extends BaseResult {
	private static final long serialVersionUID = -3007016864372161678L;

	private List<MyComment> data;

	public void setData(List<MyComment> data) {
		this.data = data;
	}

	@Override
	public List<MyComment> getData() {
		return data;
	}
	
}
