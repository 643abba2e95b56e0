/*
 * Sends HTTP requests over HttpURLConnection and returns the reply body decoded as UTF-8. get,
 * post and postFile add the shared parameters through ParamsUtil, while requestWithHttps sends
 * only the caller's map. Every one of these ends in request, which opens the connection through
 * open, writes an optional body, checks the status and reads the reply. saveToFile instead streams
 * a reply to disk and reports failure with a boolean rather than an exception. The class has no
 * mutable fields, and each call opens its own connection.
 */
package com.torrato.www.http;

import com.activity.pdframework.util.HttpConnectionUtils;
import com.torrato.www.http.HttpHelper.ParamsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 发送http请求（HttpURLConnection）。get、post和postFile都带上ParamsUtil的公共参数，
 * 调用者自己的参数同名时覆盖公共参数。返回的是服务器应答的文本，状态码不是2xx时抛出IOException。
 */
public class HttpBot {
    /**
     * Both timeouts are in milliseconds: 10 s to connect and 20 s to wait on a read. Past them
     * HttpURLConnection throws a SocketTimeoutException, which is an IOException.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;
    /**
     * Used both to encode request text and to decode every reply, whatever charset the server
     * declares.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Separates the multipart parts; by the multipart rules, this text must not occur inside any
     * field value or file content.
     */
    private static final String BOUNDARY = "----HttpBotBoundary7d4a6d158c9";

    private static HttpBot instance;

    /**
     * Creates the shared instance on first use; the method is synchronized so two first calls
     * cannot each create one.
     */
    public static synchronized HttpBot getInstance() {
        if (instance == null) {
            instance = new HttpBot();
        }
        return instance;
    }

    /**
     * The url passes through ParamsUtil.getFixedUrl before the request, and no body is sent.
     */
    public String get(String url) throws IOException {
        return request(ParamsUtil.getFixedUrl(url), "GET", null, null);
    }

    public String post(String url, Map<String, String> params) throws IOException {
        // The merged params are form-encoded into one byte array, which request sends with a fixed
        // length.
        return request(url, "POST", "application/x-www-form-urlencoded; charset=" + CHARSET,
                encode(withFixedParams(params)).getBytes(CHARSET));
    }

    /**
     * multipart/form-data上传：params为文本字段，files为文件字段
     */
    public String postFile(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        // The whole multipart body is built in memory before sending, files included. For example,
        // two fields and one 3 MB file make one array of a little over 3 MB.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : withFixedParams(params).entrySet()) {
            // A null value is skipped, so that field is not sent at all.
            if (entry.getValue() == null) {
                continue;
            }
            // Each text part is "--" plus the boundary, a Content-Disposition line naming the
            // field, a blank line, the value, then CRLF.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(CHARSET));
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // A null File is skipped, just like a null text value.
                if (file == null) {
                    continue;
                }
                body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                // The stream is closed in finally, so a read failure still releases the file
                // before the IOException leaves postFile.
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
                body.write("\r\n".getBytes(CHARSET));
            }
        }
        // The boundary followed by two extra dashes closes the body, as the multipart format
        // requires after the last part.
        body.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
        return request(url, "POST", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
    }

    /**
     * 不带公共参数的请求（第三方网关）。httpType为"POST"时表单提交，否则GET。
     */
    public String requestWithHttps(String url, Map<String, String> params, String httpType) throws IOException {
        // Only the exact string "POST" selects a form post; null, "post" or any other value falls
        // through to GET.
        if ("POST".equals(httpType)) {
            return request(url, "POST", "application/x-www-form-urlencoded; charset=" + CHARSET,
                    encode(params).getBytes(CHARSET));
        }
        // HttpConnectionUtils.setUrlParameter attaches the caller's params to the url; no shared
        // parameters are added.
        return request(HttpConnectionUtils.setUrlParameter(url, params), "GET", null, null);
    }

    /**
     * 下载url到file，成功返回true。失败时删除写了一半的文件。
     */
    public boolean saveToFile(String url, File file) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            // Any non-2xx status returns false before the file is opened, so an existing file at
            // that path is left as it was.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked; if the folder is still missing,
                // FileOutputStream throws and the catch path runs.
                dir.mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes whatever was written, so a failed download does not leave a partial file. If
            // the failure came before the file was opened, an older file at that path is deleted
            // as well.
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                // Disconnect runs on every path, including the early false return.
                conn.disconnect();
            }
        }
    }

    /**
     * Every connection gets the same timeouts. openConnection does not connect yet; that happens
     * on the first getOutputStream or getResponseCode call.
     */
    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        return conn;
    }

    private String request(String url, String method, String contentType, byte[] body) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod(method);
            // A null body means no request body, so output is enabled only when there is something
            // to write.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Sets Content-Length to the exact array size and streams without internal
                // buffering. It has to be called before getOutputStream, which is why it comes
                // first.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 304
            // gives 3 and 404 gives 4. Both of those are thrown as an IOException naming the
            // method and url, and their body is never read.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + method + " " + url);
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                copy(in, result);
            } finally {
                in.close();
            }
            // An empty reply, such as a 204, returns an empty string, not null.
            return result.toString(CHARSET);
        } finally {
            // Runs after the body is read or an exception is thrown, so the connection is released
            // on every path.
            conn.disconnect();
        }
    }

    /**
     * putAll writes the caller's entries into the map that getFixedParams returned, so a caller
     * key equal to a fixed key wins. A null params leaves only the fixed parameters.
     */
    private static Map<String, String> withFixedParams(Map<String, String> params) {
        Map<String, String> all = ParamsUtil.getFixedParams();
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    /**
     * 拼成a=1&b=2，值为null的参数不发送
     */
    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null key is dropped as well. For example, {a=1, b=null, c=x y} becomes
                // a=1&c=x+y, because URLEncoder turns a space into +; the pair order follows the
                // map's iteration order.
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                // The separator goes before every pair except the first, so no leading or trailing
                // & appears.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here; each caller closes its own streams in finally.
        byte[] buf = new byte[8192];
        int n;
        // read blocks until at least one byte arrives or returns -1 at end of stream, so > 0 ends
        // the loop exactly at the end.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
