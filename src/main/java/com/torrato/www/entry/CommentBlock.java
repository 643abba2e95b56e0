package com.torrato.www.entry;

import java.util.ArrayList;

/**
 * Khối bình luận kèm các bình luận phản hồi.
 */
public class CommentBlock extends Comment{

	private static final long serialVersionUID = -4549352371646620404L;

	/** Phản hồi bình luận. */
	private ArrayList<Comment> reply_comment;

	/**
	 * reply_comment stays null until set.
	 */
	public ArrayList<Comment> getReply_comment() {
		return reply_comment;
	}

	public void setReply_comment(ArrayList<Comment> reply_comment) {
		this.reply_comment = reply_comment;
	}

	@Override
	public String toString() {
		// Prints only reply_comment. The inherited Comment fields are left out.
		return "CommentBlock{" +
				"reply_comment=" + reply_comment +
				'}';
	}
}
