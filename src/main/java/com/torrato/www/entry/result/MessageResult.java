/*
 * Serializable BaseResult whose typed payload is one MessageData; getData returns null until
 * setData stores a value.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.MessageData;

public class MessageResult extends BaseResult {

	private static final long serialVersionUID = 2844984800497308023L;
	
	private MessageData data;
	public void setData(MessageData data) {
		this.data = data;
	}

	@Override
	public MessageData getData() {
		return data;
	}
	
}
