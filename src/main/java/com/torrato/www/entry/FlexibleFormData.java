package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * Dữ liệu form linh hoạt.
 */
public class FlexibleFormData implements Serializable {

	private static final long serialVersionUID = -6087589304009368146L;

	/** ID. */
	private String id = "";

	/** Mô tả. */
	private String desc = "";

	/** Đầu form. */
	private FlexibleFormHeader head = null;

	/** Form. */
	private List<FlexibleFormItem> form = null;

	/** cho phép tải lên hay không, "1" là cho phép. */
	private String allow_upload = "";

	/** Bắt buộc tải lên hay không, "1" là bắt buộc. */
	private String upload_required = "";

	/**
	 * head, form and share start null and need null checks before use.
	 */
	private FlexibleShareDate share = null;

	
	/**
	 * Only the exact string "1" counts. The "" default and any other value read as false.
	 */
	public boolean isUpload_required() {
		return upload_required.equals("1");
	}

	public FlexibleShareDate getShare() {
		return share;
	}

	public void setShare(FlexibleShareDate share) {
		this.share = share;
	}

	/**
	 * Follows the same rule as isUpload_required: true only for "1".
	 */
	public boolean isAllow_upload() {
		return allow_upload.equals("1");
	}

	public List<FlexibleFormItem> getForm() {
		return form;
	}

	public void setForm(List<FlexibleFormItem> form) {
		this.form = form;
	}

	public FlexibleFormHeader getHead() {
		return head;
	}

	public void setHead(FlexibleFormHeader head) {
		this.head = head;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
