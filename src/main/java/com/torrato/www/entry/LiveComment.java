/*
 * Serializable holder splitting CommentBlock items into a top list and a normal list; both lists
 * stay null until their setters run and are returned as the same references.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveComment implements Serializable{
	private ArrayList<CommentBlock> topList;
	private ArrayList<CommentBlock> normalList;
	public ArrayList<CommentBlock> getTopList() {
		return topList;
	}
	public void setTopList(ArrayList<CommentBlock> topList) {
		this.topList = topList;
	}
	public ArrayList<CommentBlock> getNormalList() {
		return normalList;
	}
	public void setNormalList(ArrayList<CommentBlock> normalList) {
		this.normalList = normalList;
	}
	 
	

}
