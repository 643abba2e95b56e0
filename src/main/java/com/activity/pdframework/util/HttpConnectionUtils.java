/*
 * Builds query strings onto urls and probes a url for a non-empty 200 answer. setUrlParameter
 * URL-encodes every key and value through encode. checkUrlAndHaveContent opens a blocking GET, so
 * it must not run on the main thread.
 */
package com.activity.pdframework.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpConnectionUtils {

    /**
     * Appends the parameters to the url as an encoded query, after "?" or, when the url already
     * has a query, after "&". A null value is sent empty. No parameters give the url unchanged.
     */
    public static String setUrlParameter(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Separator: "?" when the url has no query, nothing when it already ends in "?" or "&",
        // else "&"; e.g. "a?x=1" with {y: 2} gives "a?x=1&y=2".
        sb.append(url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?");
        boolean first = true;
        // Order follows the map's iteration, so a LinkedHashMap keeps the caller's order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Whether the url answers 200 with a body; false on any failure.
     */
    public static boolean checkUrlAndHaveContent(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Five-second limits on connecting and reading keep a dead host from blocking the
            // caller for long.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long length = conn.getContentLengthLong();
            // A known positive length is enough; an unknown length (-1) reads one byte to see
            // whether a body follows; a length of 0 gives false.
            return length > 0 || (length < 0 && conn.getInputStream().read() != -1);
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (conn != null) {
                // disconnect in finally releases the connection on every path, early returns
                // included.
                conn.disconnect();
            }
        }
    }
}
