/*
 * Holds the string keys used in this scheme's links: the scheme name, the content and list kinds,
 * and parameter names such as type, categoryId and title. The private fields mirror those keys,
 * but this class declares no accessors for them.
 */
package com.torrato.www.entry;

public class PDScheme {
	
	public static final String SCHEME = "peopledailymob";
	
	/** 内容页面 */
	public static final String KIND_CONTENT = "content";
	/** 列表页面 */
	public static final String KIND_LIST    = "list";
	
	public static final String TYPE  = "type";

	/** 普通新闻在findList接口中的categoryId */
	public static final String CATEGORY_ID = "categoryId";
	/** 政务号新闻在govnews接口中的isGovDetail */
	public static final String IS_GOV_DETAIL = "isGovDetail";
	public static final String TITLE = "title";
	public static final String REDIRECT_ID = "redirect_id";
	public static final String NEWS_LINK = "news_link";
	
	public static final String INSTITUTION_NAME = "institution_name";
	public static final String INSTITUTION_ID = "institution_id";
	public static final String INSTITUTION_URL = "institution_url";
	private String type;
	/**
	 * categoryId and isGovDetail are booleans here even though they share names with string key
	 * constants.
	 */
	private boolean categoryId;
	private boolean isGovDetail;
	private String title;
	private String redirect_id;
	private String news_link;
	private String institution_name;
	private String institution_id;
	private String institution_url;
}
