/*
 * Bean for one audio item with its host details, media URL and counters, all stored as private
 * strings behind getters and setters.
 */
package com.melnedor.models;

public class POQDZhiboAudioTwoModel {
	/**
	 * The fields are private, so only the setters or reflection can fill them.
	 */
	private String title;
	private String bgimg;
	private String description;
	private String compere_name;
	private String compere_description;
	private String compere_photo;
	private String audio_url;
	/**
	 * comments_num and play_num are text, not numbers, so they must be parsed before comparing or
	 * adding.
	 */
	private String comments_num;
	private String play_num;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBgimg() {
		return bgimg;
	}
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCompere_name() {
		return compere_name;
	}
	public void setCompere_name(String compere_name) {
		this.compere_name = compere_name;
	}
	public String getCompere_description() {
		return compere_description;
	}
	public void setCompere_description(String compere_description) {
		this.compere_description = compere_description;
	}
	public String getCompere_photo() {
		return compere_photo;
	}
	public void setCompere_photo(String compere_photo) {
		this.compere_photo = compere_photo;
	}
	public String getAudio_url() {
		return audio_url;
	}
	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}
	public String getComments_num() {
		return comments_num;
	}
	public void setComments_num(String comments_num) {
		this.comments_num = comments_num;
	}
	public String getPlay_num() {
		return play_num;
	}
	public void setPlay_num(String play_num) {
		this.play_num = play_num;
	}
	
	
}
