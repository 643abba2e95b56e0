/*
 * Holds the payload of one user center answer. The class has only getters, so nothing here sets
 * its fields: every field stays null until something outside fills it, such as the parser building
 * a UserCenterResult. One class serves every request, so each answer uses just the fields that
 * request returns, such as userId and token after a login or the two region lists after asking for
 * regions.
 */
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
	private String userId;
	private String token;
	private String nickName;
	private String email;
	private String phone;
	private String gender;
	private String regionName;
	private String peopleId;
	/**
	 * No initializer, so both lists are null rather than empty on answers that carry no regions,
	 * and callers must check for null before iterating.
	 */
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

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getGender() {
		return gender;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getPeopleId() {
		return peopleId;
	}
}
