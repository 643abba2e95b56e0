/*
 * BaseResult carrying one RedPacket payload, null until setData runs.
 */
package com.torrato.www.entry.result;

import com.torrato.www.entry.BaseResult;
import com.torrato.www.redpacket.RedPacket;

public class RedPacketResult extends BaseResult {
	/**
	 * Package access lets classes in this package read or assign the payload without the
	 * accessors.
	 */
	RedPacket data;

	@Override
	public RedPacket getData() {
		return data;
	}

	public void setData(RedPacket data) {
		this.data = data;
	}
	
}
