package com.melnedor.models;

import java.io.Serializable;

/**
 * One picture of a live post; a list of them is handed to the picture pager in an Intent.
 */
public class LiveDetailDataRurl implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	public String getUrl() {
		return url;
	}
}
