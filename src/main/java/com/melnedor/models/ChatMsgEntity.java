package com.melnedor.models;

/**
 * One message of a live chat: who wrote it and when, its text, and the picture, audio and video
 * addresses it carries.
 */
public class ChatMsgEntity {
	private String date;
	private String name;
	private String himgurl;
	private boolean msgType;
	private String rurl;
	private String hint;
	private String nickName;
	private String text;
	private String raudio;
	private String rvideo;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHimgurl() {
		return himgurl;
	}
	public void setHimgurl(String himgurl) {
		this.himgurl = himgurl;
	}
	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
	public String getRurl() {
		return rurl;
	}
	public void setRurl(String rurl) {
		this.rurl = rurl;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getRaudio() {
		return raudio;
	}
	public void setRaudio(String raudio) {
		this.raudio = raudio;
	}
	public String getRvideo() {
		return rvideo;
	}
	public void setRvideo(String rvideo) {
		this.rvideo = rvideo;
	}
}
