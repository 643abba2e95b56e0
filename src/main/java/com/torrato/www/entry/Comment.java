package com.torrato.www.entry;

import android.net.Uri;
import android.text.TextUtils;

import com.torrato.www.manager.praise.PraiseDataUtils;

import java.io.Serializable;

/**
 * Bình luận.
 * nhận xét class type.
 */
public class Comment implements Serializable {
	/**
	 * Keep this value fixed. CommentBlock's serialized form also carries this class's descriptor,
	 * so changing it breaks reading stored comments and blocks.
	 */
	private static final long serialVersionUID = -2472482598751221183L;

	public static final String COMMENT_FLAG_NORMAL = "0";
	public static final String COMMENT_FLAG_DELETE = "1";

	private boolean isOpenMoreContent = false;// Bình luận chứa một liên kết,
												// hoặc lối vào quá dài, khi gấp
												// lại, nhấp vào để mở rộng

	private String comment_id = "";
	private String content = "";
	private String time = "";
	private String area = "";
	private String like_num = "";
	/**
	 * user has no default and stays null until set. Every other string field starts as "".
	 */
	private CommentUser user;
	private String reply_to = "";
	private String image = "";
	private String original_image="";
	private String share_url = "";

	private String timestamp = "";

	private String floor = "";// 评论楼层索引 cho Bình luận trực tiếp
	private boolean istop = false;
	private String del = "";// Đánh dấu bình luận đã bị xóa

	public String getOriginal_image() {
		return original_image;
	}

	public void setOriginal_image(String original_image) {
		this.original_image = original_image;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isOpenMoreContent() {
		return isOpenMoreContent;
	}

	public void setOpenMoreContent(boolean isOpenMoreContent) {
		this.isOpenMoreContent = isOpenMoreContent;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Returns the larger of the server like_num and the count stored locally for this comment_id.
	 * For example, local "12" and server "9" give "12". An empty like_num is rewritten to "0" in
	 * the field itself, so later reads and toString see "0".
	 */
	public String getLike_num() {
		if (TextUtils.isEmpty(like_num)) {
			like_num = "0";
		}
		
		// Nhận số like đã lưu cục bộ, lấy giá trị lớn hơn
		String num = PraiseDataUtils.getPraiseNum(comment_id);
		if (!TextUtils.isEmpty(num)) {
			try {
				int number = Integer.parseInt(num);
				
				int likenum = Integer.parseInt(like_num);
				
			   num = ((number > likenum) ? (""+number) : (""+likenum));
			} catch (Exception e) {
				// If either side is not a number, such as "1k", the method returns like_num
				// unchanged.
				num = like_num;
			}
			
		} else {
			num = like_num;
		}
		return num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}
	
	
	public CommentUser getUser() {
		return user;
	}

	public void setUser(CommentUser user) {
		this.user = user;
	}

	public String getReply_to() {
		return reply_to;
	}

	public void setReply_to(String reply_to) {
		this.reply_to = reply_to;
	}

	public String getImage() {
		return image;
	}
	
	
	/**
	 * Get tỉ lệ rộng/cao của ảnh từ tham số width, height trong URL.
	 * 
	 * @return
	 */
	public float getImageRatio() {
		// The ratio stays at 4:3 (about 1.333) when image cannot be parsed or its width or height
		// parameter is missing or not a number. For example, width=1200&height=400 yields 3.0.
		float ratio = 4f/3f;
		try {
			Uri myUri = Uri.parse(image);
			float imageWidth = Float.valueOf(myUri.getQueryParameter("width"));
		    float imageHeight = Float.valueOf(myUri.getQueryParameter("height"));
		    // If either side is zero the default is kept, so the result is never zero or infinite.
		    if (imageWidth != 0 && imageHeight != 0) {
		    		ratio = imageWidth / imageHeight;
		    }
	} catch (Exception e) {
	}	
		return ratio;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean istop() {
		return istop;
	}

	public void setIstop(boolean istop) {
		this.istop = istop;
	}

	public String getDel() {
		return del;
	}

	public void setDel(String del) {
		this.del = del;
	}

	/**
	 * Live and interview tags share one numbering, and each value from 1 to 7 appears once across
	 * both groups.
	 */
	public static final String TAG_LIVE_LIVE="1";//cập nhật trực tiếp (Phát sóng trực tiếp)
	public static final String TAG_LIVE_CHAT="4";//nói chuyện
	
	//chỉ đối với danh sách hiển thị phân biệt
	public static final String TAG_LIVE_RANK="6";//người bảng xếp hạng
	
	public static final String TAG_INTERVIEW_ANSWER="5";//theo dõi phỏng vấn
	public static final String TAG_INTERVIEW_LIVE="2";//cập nhật trực tiếp phỏng vấn
	public static final String TAG_INTERVIEW_HOT="3";//nội dung phỏng vấn bắt mắt
	public static final String TAG_INTERVIEW_CHAT="7";//nói chuyện phỏng vấn

	
	
	@Override
	public String toString() {
		return "Comment{" + "comment_id='" + comment_id
				+ '\'' + ", content='" + content + '\'' + ", time='"
				+ time + '\'' + ", area='" + area + '\'' + ", like_num='"
				+ like_num + '\'' + ", user=" + user + ", reply_to='" + reply_to
				+ '\'' + ", image='" + image + '\'' + ", share_url='"
				+ share_url + '\'' + ", timestamp='" + timestamp + '\''
				+ ", istop=" + istop + ", isOpenMoreContent=" + isOpenMoreContent
				+ '}';
	}

	@Override
	public boolean equals(Object o) {
		if(o == null) {
			return false;
		}
		if(o instanceof Comment) {
			if(TextUtils.isEmpty(((Comment) o).getComment_id())) {
				return false;
			}else {
				return ((Comment) o).getComment_id().equals(comment_id);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		return comment_id == null ? 0 : comment_id.hashCode();
	}
}
