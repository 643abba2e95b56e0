/*
 * Mutable bean for one image folder: its name, the path of its cover image and its Photo list, all
 * set through setters with no checks.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A folder of images on the device.
 */
public class PhotoDirectory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String coverPath;
	/**
	 * photos holds whatever list the caller sets, not a copy, so later changes to that list show
	 * up here.
	 */
	private List<Photo> photos;

	public String getName() {
		return name;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}
}
