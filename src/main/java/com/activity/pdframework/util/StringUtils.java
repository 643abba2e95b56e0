/*
 * Text helpers: phone and e-mail checks, byte length in a charset, compact counts in 万, assets
 * reading, coloured spans, lazy-image rewriting of html, MD5 of text and clipboard copy. The
 * patterns are compiled once as static fields and shared; no method keeps other state.
 * formatCommentCount also backs formatNumber and CommonUtils.getNumberFormat, and getMD5Str hands
 * UTF-8 bytes to MD5Util.
 */
package com.activity.pdframework.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * The whole trimmed string: 1 and then ten digits, e.g. "12345678901" matches, "+12345678901"
     * does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * An img tag's src attribute, with its quote, which may be escaped as \" inside JSON text.
     */
    private static final Pattern IMG_SRC = Pattern.compile("(<img\\b[^<>]*?)\\ssrc=(\\\\?[\"'])");

    /**
     * A transparent 1x1 gif that stands in for an image until it is loaded.
     */
    private static final String PLACEHOLDER_SRC = "data:image/gif;base64,R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7";

    public static boolean contains(String[] array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (String item : array) {
            // value.equals(item) lets the array hold nulls without failing.
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneRight(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmailRight(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Length of str in bytes of the given charset, e.g. 2 for one Chinese character in GBK.
     */
    public static int getBytesLength(String str, String charsetName) {
        if (str == null) {
            return 0;
        }
        try {
            return str.getBytes(charsetName).length;
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default instead of failing.
            return str.getBytes().length;
        }
    }

    /**
     * Counts of ten thousand and more in 万 with one decimal: "12345" is "1.2万", "20000" is "2万".
     * Smaller counts stay as they are, empty gives "", and text that is no number is returned as
     * it is.
     */
    public static String formatCommentCount(String count) {
        if (CheckUtils.isEmptyStr(count)) {
            return "";
        }
        long num;
        try {
            // Trimmed, so " 42 " is 42; text that is not numeric or is beyond the long range fails
            // and is returned unchanged.
            num = Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return count;
        }
        if (num < 10000) {
            // Below ten thousand the parsed value is returned, so "0042" becomes "42"; negatives
            // land here too.
            return String.valueOf(num);
        }
        // Tenths of 万 by truncation, not rounding: 19999 / 1000 = 19, "1.9万"; 100000 gives 100,
        // "10万".
        long tenths = num / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Formats a count as formatCommentCount does.
     */
    public static String formatNumber(String count) {
        return formatCommentCount(count);
    }

    /**
     * The text of an assets file, read as UTF-8; "" when it cannot be read.
     */
    public static String readFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // Bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 4096-byte reads stays whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    // A close failure is ignored; the text already read is still returned.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * text with the characters from start to end (exclusive) in the colour resource; null when the
     * range does not fit the text.
     */
    public static SpannableStringBuilder setStringColor(Context context, String text, int start, int end, int colorRes) {
        // A reversed range or one outside the text gives null rather than a throw from setSpan;
        // e.g. "abc" with 1 to 3 colours "bc".
        if (text == null || start < 0 || end > text.length() || start > end) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // EXCLUSIVE_EXCLUSIVE: text later inserted at either edge is not coloured.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Gives every img tag a placeholder src and moves its address to data-original, so the page
     * loads the images itself. escaped says the html sits in JSON text, with quotes written \".
     */
    public static String replaceImg(String str, boolean escaped) {
        if (str == null) {
            return null;
        }
        // The written quote matches the html's form: \" inside JSON text, a plain " otherwise; a
        // single-quoted src also gets double quotes around the placeholder.
        String quote = escaped ? "\\\"" : "\"";
        Matcher m = IMG_SRC.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps the backslash of an escaped quote and any $ from being read
            // as replacement syntax. The match ends at the opening quote, so the address and its
            // closing quote follow data-original= unchanged: <img src="a.png"> becomes <img
            // src="placeholder" data-original="a.png">.
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + " src=" + quote + PLACEHOLDER_SRC
                    + quote + " data-original=" + m.group(2)));
        }
        // Copies the text after the last match, so html with no img tag comes back unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    public static String getMD5Str(String str) {
        if (str == null) {
            return null;
        }
        try {
            // UTF-8 bytes make the hash of a string the same on every device.
            return MD5Util.getMD5(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return MD5Util.getMD5(str.getBytes());
        }
    }

    /**
     * str without its last character, e.g. "s1|a;s2|b;" is "s1|a;s2|b". Null and "" are returned
     * as they are.
     */
    public static String cutLastChar(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, str.length() - 1);
    }

    /**
     * Puts text on the clipboard and says so.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label "text" only describes the clip; the message via ToastUtils is shown
            // only when the clipboard service exists.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.show(context, "已复制到剪贴板");
        }
    }
}
