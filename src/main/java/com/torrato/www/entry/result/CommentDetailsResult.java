/*
 * Serializable BaseResult whose typed payload is one CommentBlock; getData returns null until
 * setData stores a value.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.CommentBlock;

public class CommentDetailsResult extends BaseResult {

	private static final long serialVersionUID = 7238917041125473962L;

	private CommentBlock data;

	public void setData(CommentBlock data) {
		this.data = data;
	}

	@Override
	public CommentBlock getData() {
		return data;
	}
	
}
