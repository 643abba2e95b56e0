/*
 * Serializable wrapper around one list of NewsComment items; the list stays null until
 * setComments_items is called, and toString prints it through the list's own toString.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentGroup implements Serializable {

	private static final long serialVersionUID = -8770135991547796093L;
	
	private ArrayList<NewsComment> comments_items;

	public ArrayList<NewsComment> getComments_items() {
		return comments_items;
	}

	public void setComments_items(ArrayList<NewsComment> comments_items) {
		this.comments_items = comments_items;
	}

	@Override
	public String toString() {
		return "CommentGroup [comments_items=" + comments_items + "]";
	}
	

}
