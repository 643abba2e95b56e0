package com.torrato.www.entry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dữ liệu danh sách bình luận: tổng số, trạng thái trực tiếp và danh sách bình luận.
 */
public class CommentData implements Serializable {

	private static final long serialVersionUID = -8179633093899621186L;

	/** Biểu thị tổng số bình luận. */
	private String count;

	/** Trạng thái phát sóng trực tiếp. */
	private String live_status;

	/** Danh sách bình luận. */
	private ArrayList<CommentBlock> comments;

	/**
	 * count, live_status and comments have no defaults and are null until set. count is a string,
	 * so parse it before doing arithmetic.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<CommentBlock> getComments() {
		return comments;
	}

	public void setComments(ArrayList<CommentBlock> comments) {
		this.comments = comments;
	}

	public String getLive_status() {
		return live_status;
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	@Override
	public String toString() {
		return "CommentData{" +
				"count='" + count + '\'' +
				", live_status='" + live_status + '\'' +
				", comments=" + comments +
				'}';
	}
}
