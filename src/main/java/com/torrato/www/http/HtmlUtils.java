/*
 * Builds the HTML shown for a news article. getReplaceContent loads the index.html asset template
 * and substitutes its video, content, font size and image mode placeholders, so callers pass a
 * body already prepared with removeImgTags, when images are off, and a video block from
 * getVideoHtml.
 */
package com.torrato.www.http;

import android.content.Context;
import android.text.TextUtils;

import com.activity.pdframework.util.StringUtils;

import java.util.regex.Pattern;

public class HtmlUtils {
	/**
	 * Font levels 1 to 5 are written into the template as that plain number.
	 */
	public static final int FONT_SIZE_SMALL = 1;
	public static final int FONT_SIZE_MIDDLE = 2;
	public static final int FONT_SIZE_BIG = 3;
	public static final int FONT_SIZE_LARGE = 4;
	public static final int FONT_SIZE_HUGE = 5;

	public static String getReplaceContent(Context context, String videoContent, String content, int size, boolean noImageMode) {
		String basicTemplate = StringUtils.readFromAssets(context, "index.html");
		if (videoContent != null) {
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", videoContent);
		} else {
			basicTemplate = basicTemplate.replace("{!*VIDEO*!}", "");
		}

		if (content != null) {
			// String.replace substitutes every occurrence of the placeholder, and a null argument
			// leaves it empty.
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", content);
		} else {
			basicTemplate = basicTemplate.replace("{!*CONTENT*!}", "");
		}

		basicTemplate = basicTemplate.replace("{!*FontSize*!}", size + "");
		// The flag is inverted: passing noImageMode false writes true into the template.
		basicTemplate = basicTemplate.replace("{!*IMAGEMODE*!}", !noImageMode + "");
		return basicTemplate;
	}

	public static String removeImgTags(Context context, String content) {
		// Only img tags whose src value is quoted with single or double quotes match and are
		// removed; other img tags stay.
		return Pattern.compile("(<img\\s*[^>]*?src\\s*=\\s*['\"])([^\"']+)[\"']\\s*.*?>").matcher(content).replaceAll("");
	}

	public static String getVideoHtml(String imgUrl) {
		// htmlEncode escapes quotes and angle brackets so the URL stays inside the single-quoted
		// src attribute; a null URL becomes the text null.
		String videoHtml = "<div id='videobox'><a href='#' onclick='window.video.playVideo()'><img class='ivideo' src='" + TextUtils.htmlEncode(String.valueOf(imgUrl)) + "'><span></span></a></div>";
		return videoHtml;
	}
}
