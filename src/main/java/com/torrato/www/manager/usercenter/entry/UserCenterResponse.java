package com.torrato.www.manager.usercenter.entry;

import java.io.Serializable;
import java.util.List;

/**
 * What the user center answers: an error code and message, or the data asked for.
 */
public class UserCenterResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMsg;
	private String avatar;
	private List<Regions> hotRegions;
	private List<Regions> allRegions;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<Regions> getHotRegions() {
		return hotRegions;
	}

	public List<Regions> getAllRegions() {
		return allRegions;
	}
}
