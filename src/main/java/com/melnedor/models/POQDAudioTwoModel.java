/*
 * Holds one audio entry as Gson fills it, with every field, including lengths, sizes, counts and
 * the added time, kept as a String.
 */
package com.melnedor.models;

public class POQDAudioTwoModel {
	public String id;
	public String title;
	/**
	 * picture and bgpic hold image references as plain strings, and nothing here checks their
	 * form.
	 */
	public String picture;
	public String audiourl;
	/**
	 * Length and size are text, so callers must parse them before doing arithmetic or comparing
	 * them as numbers.
	 */
	public String audiolength;
	public String audiosize;
	public String description;
	public String bgpic;
	/**
	 * playnum is also text, so sorting it as a string orders "10" before "9".
	 */
	public String playnum;
	public String addtime;
	
	public String getPlaynum() {
		return playnum;
	}
	public void setPlaynum(String playnum) {
		this.playnum = playnum;
	}
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getAudiourl() {
		return audiourl;
	}
	public void setAudiourl(String audiourl) {
		this.audiourl = audiourl;
	}
	public String getAudiolength() {
		return audiolength;
	}
	public void setAudiolength(String audiolength) {
		this.audiolength = audiolength;
	}
	public String getAudiosize() {
		return audiosize;
	}
	public void setAudiosize(String audiosize) {
		this.audiosize = audiosize;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getBgpic() {
		return bgpic;
	}
	public void setBgpic(String bgpic) {
		this.bgpic = bgpic;
	}
	
	/**
	 * Lists every field in declaration order. POQDAudioOneModel.toString includes this for each
	 * list entry, so the log line in POQDAudioListAsyncTask prints all of them.
	 */
	@Override
	public String toString() {
		return "POQDAudioTwoModel [id=" + id + ", title=" + title
				+ ", picture=" + picture + ", audiourl=" + audiourl
				+ ", audiolength=" + audiolength + ", audiosize=" + audiosize
				+ ", description=" + description + ", bgpic=" + bgpic
				+ ", playnum=" + playnum + ", addtime=" + addtime + "]";
	}
}
