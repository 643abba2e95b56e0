/*
 * Serializable bag of page state: a survey id, ask status, praised and focused strings, a praise
 * string and an int praise count, subscription and article-praise flags, an institution-detail
 * flag, a webInOs int and a font size. Fields are plain values with getters and setters and no
 * checks, and two of the flags can be written through either of two setter names.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * JS 描述 data 类 bean.
 */
public class JSData implements Serializable {

	private static final long serialVersionUID = 7953483272203916020L;
	/**
	 * These String fields have no initializer, so they read null until set, unlike most beans here
	 * that default to empty strings.
	 */
	private String survey_id;
	private String ask_status;
	private String ask_praised;
	private String ask_focused;
	private int fontSize;
	
	public String getAsk_status() {
		return ask_status;
	}

	public void setAsk_status(String ask_status) {
		this.ask_status = ask_status;
	}

	public String getSurvey_id() {
		return survey_id;
	}

	public void setSurvey_id(String survey_id) {
		this.survey_id = survey_id;
	}

	private String praise;

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}
	
	//Đăng ký hoặc không
	private boolean isSubscribed;
	
	//文章 赞 hoặc không
	private boolean paraisArticle;

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	public boolean isParaisArticle() {
		return paraisArticle;
	}

	public void setParaisArticle(boolean paraisArticle) {
		this.paraisArticle = paraisArticle;
	}

	/**
	 * Kept beside the String praise field; the two are stored separately and nothing here keeps
	 * them in step.
	 */
	private int praise_num;
	private int webInOs;

	
	public int getWebInOs() {
		return webInOs;
	}

	public void setWebInOs(int webInOs) {
		this.webInOs = webInOs;
	}

	private boolean isFromInstitutionDetail;// Có phải mở từ trang chi tiết cơ quan không

	public boolean isFromInstitutionDetail() {
		return isFromInstitutionDetail;
	}

	public void setFromInstitutionDetail(boolean isFromInstitutionDetail) {
		this.isFromInstitutionDetail = isFromInstitutionDetail;
	}

	public int getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}

	/**
	 * Writes the same field as setSubscribed, so either name has the same effect.
	 */
	public void setIsSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}

	/**
	 * Writes the same field as setFromInstitutionDetail.
	 */
	public void setIsFromInstitutionDetail(boolean isFromInstitutionDetail) {
		this.isFromInstitutionDetail = isFromInstitutionDetail;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getAsk_praised() {
		return ask_praised;
	}

	public void setAsk_praised(String ask_praised) {
		this.ask_praised = ask_praised;
	}

	public String getAsk_focused() {
		return ask_focused;
	}

	public void setAsk_focused(String ask_focused) {
		this.ask_focused = ask_focused;
	}

	/**
	 * Leaves ask_status, ask_praised, ask_focused and fontSize out of the output.
	 */
	@Override
	public String toString() {
		return "JSData [survey_id=" + survey_id + ", praise=" + praise + ", isSubscribed=" + isSubscribed
				+ ", paraisArticle=" + paraisArticle + ", praise_num=" + praise_num + ", webInOs=" + webInOs
				+ ", isFromInstitutionDetail=" + isFromInstitutionDetail + "]";
	}
	
	
}
