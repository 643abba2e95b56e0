/*
 * Pairs one Subject with the AskListQuestion rows under it; both come through getters only, and
 * the nested Subject carries the subject's own id, title, count, share values and link.
 */
package com.torrato.www.entry;

import java.io.Serializable;
import java.util.List;

/**
 * A question subject and the questions under it.
 */
public class AskSubjectData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Subject subject;
	private List<AskListQuestion> question;

	public Subject getSubject() {
		return subject;
	}

	public List<AskListQuestion> getQuestion() {
		return question;
	}

	/**
	 * The subject itself; false_zan_num is its praise count.
	 */
	public static class Subject implements Serializable {

		/**
		 * Subject is a static nested class, so it serializes on its own without any outer
		 * AskSubjectData.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String title;
		/**
		 * The count is kept as a string and is null when absent, so a caller parses it before
		 * adding to it.
		 */
		private String false_zan_num;
		private String share_url;
		private String share_logo;
		private String share_slogan;
		private String news_link;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getFalse_zan_num() {
			return false_zan_num;
		}

		public String getShare_url() {
			return share_url;
		}

		public String getShare_logo() {
			return share_logo;
		}

		public String getShare_slogan() {
			return share_slogan;
		}

		public String getNews_link() {
			return news_link;
		}
	}
}
