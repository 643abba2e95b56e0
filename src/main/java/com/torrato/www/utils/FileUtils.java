/*
 * Builds file paths for serialized app data and reads and writes objects at them. Paths fall under
 * two roots: cached web data goes under the cache directory's "data" folder, keyed by a
 * subdirectory and an id, and user records are single files under the files directory's "record"
 * folder. Every path helper makes the parent directory before returning, so callers can write
 * straight away. serializeObject, unserializeObject and appendKeyValue all lock on the FileUtils
 * class, so a read-modify-write through appendKeyValue cannot interleave with another write
 * through these methods. clearCache and getAutoCacheSize walk the same two trees: the data root
 * and FileCache's image cache directory.
 */
package com.torrato.www.utils;

import android.os.Environment;

import com.torrato.www.base.App;
import com.torrato.www.base.FileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Locale;

/**
 * Objects kept in files by Java serialization. Data fetched from the web is kept under the cache
 * directory, which clearCache empties; the user's own records (praise, subscriptions, favourites,
 * questions, input history) are kept under the files directory.
 */
public class FileUtils {

    /**
     * Resolved from App's cache directory on every call, so App.getInstance() must already be set
     * before any path is asked for.
     */
    private static File getDataRoot() {
        return new File(App.getInstance().getCacheDir(), "data");
    }

    /**
     * Under the files directory rather than the cache directory, so clearCache, which empties only
     * the data root and the image cache, never touches these records.
     */
    private static File getRecordRoot() {
        return new File(App.getInstance().getFilesDir(), "record");
    }

    /**
     * A null dir puts the file straight in root. String.valueOf turns a null name into the file
     * name "null" rather than throwing. The result of mkdirs is ignored, so a failure only shows
     * when the file is written.
     */
    private static String getPath(File root, String dir, String name) {
        File parent = dir == null ? root : new File(root, dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, String.valueOf(name)).getAbsolutePath();
    }

    /**
     * The cache file name in directory dir, e.g. ("news_detail", "123").
     */
    public static String getFileUrl(String dir, String name) {
        return getPath(getDataRoot(), dir, name);
    }

    /**
     * The cache directory dir, made when missing.
     */
    public static String getDirUrl(String dir) {
        // Unlike getFileUrl, this returns the directory itself; e.g. getDirUrl("weather") gives
        // the absolute path of cache/data/weather.
        File file = new File(getDataRoot(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * A record file of the given name.
     */
    public static String getCollectFileUrl(String name) {
        return getPath(getRecordRoot(), null, name);
    }

    public static String getPraiseFilePath() {
        return getCollectFileUrl("praise");
    }

    public static String getSubscribeFilePath() {
        return getCollectFileUrl("subscribe");
    }

    public static String getMyLoveFilePath() {
        return getCollectFileUrl("my_love");
    }

    public static String getLoveRecomFilePath() {
        return getCollectFileUrl("love_recommend");
    }

    public static String getMyQuestionFilePath() {
        return getCollectFileUrl("my_question");
    }

    public static String getInputHistoryFilePath() {
        return getCollectFileUrl("input_history");
    }

    public static String getPaperDownloadFilePath() {
        return getCollectFileUrl("paper_download");
    }

    public static String getAskFollowFilePath() {
        return getCollectFileUrl("ask_follow");
    }

    public static String getAskPraiseFilePath() {
        return getCollectFileUrl("ask_praise");
    }

    public static String getAskSubjectPraiseFilePath() {
        return getCollectFileUrl("ask_subject_praise");
    }

    public static String getAskEvaluateFilePath() {
        return getCollectFileUrl("ask_evaluate");
    }

    public static String getAskEvaluateStep2FilePath() {
        return getCollectFileUrl("ask_evaluate_step2");
    }

    public static String getAskIsPressFilePath() {
        return getCollectFileUrl("ask_is_press");
    }

    /**
     * Each ask id gets its own file in a per-kind subdirectory; e.g. askId "42" gives
     * cache/data/ask_detail/42.
     */
    public static String getAskDetailFilePath(String askId) {
        return getFileUrl("ask_detail", askId);
    }

    public static String getAskCommentFilePath(String askId) {
        return getFileUrl("ask_comment", askId);
    }

    public static String getAskRelatedFilePath(String askId) {
        return getFileUrl("ask_related", askId);
    }

    public static String getAskTopicFilePath(String topicId) {
        return getFileUrl("ask_topic", topicId);
    }

    /**
     * Lists shared by all asks sit together in the "ask" subdirectory under fixed file names.
     */
    public static String getAskFieldFilePath() {
        return getFileUrl("ask", "ask_field");
    }

    public static String getCountryFilePath() {
        return getFileUrl("ask", "country");
    }

    public static String getSubjectFilePath(String articleId) {
        return getFileUrl("subject", articleId);
    }

    public static String getInstitutionAboutFilePath(String id) {
        return getFileUrl("institution_about", id);
    }

    public static String getLocalWeatherFilePath(String categoryId) {
        return getFileUrl("weather", categoryId);
    }

    /**
     * Where a downloaded apk of the given name (without ".apk") is kept.
     */
    public static File getApkSDUrl(String fileName) {
        // getExternalFilesDir returns null while shared storage is unavailable; the internal files
        // directory's "download" folder is used then.
        File dir = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(App.getInstance().getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName + ".apk");
    }

    /**
     * Writes obj to the file, replacing what it held. A failure is logged and leaves the old file.
     */
    public static synchronized void serializeObject(String path, Object obj) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The object is written to a sibling ".tmp" file first, and the target is replaced only
        // once that stream is closed, so a write that fails midway leaves the previous contents in
        // place.
        File temp = new File(path + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(obj);
            // Closing before the rename flushes the serialized bytes to the temp file; out is then
            // cleared so the finally block does not close it a second time.
            out.close();
            out = null;
            // renameTo may refuse to replace an existing file, so the old file is then deleted and
            // the rename is tried once more.
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
            // Removes the partial temp file so it is never mistaken for data.
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The object in the file; null when there is no file or it cannot be read.
     */
    public static synchronized Object unserializeObject(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, and both give null without
        // opening a stream.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            // A truncated file, or one whose stored classes no longer match, also throws here and
            // reads as null.
            MLog.printStackTrace(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Puts key and value into the map kept in the file.
     */
    @SuppressWarnings("unchecked")
    public static synchronized void appendKeyValue(String key, Object value, String path) {
        // The synchronized read and write reenter the class lock this method already holds, so the
        // read, put and write run as one step against other callers of these methods.
        Object stored = unserializeObject(path);
        // Anything but a HashMap (no file, an unreadable file, another stored type) starts an
        // empty map, so the write that follows replaces the file with a map holding only this key.
        HashMap<String, Object> map = stored instanceof HashMap ? (HashMap<String, Object>) stored
                : new HashMap<String, Object>();
        map.put(key, value);
        serializeObject(path, map);
    }

    /**
     * The value under key in the map kept in the file; null when it is missing or of another type.
     */
    public static <T> T getKeyValue(String key, Class<T> type, String path) {
        // Reads the whole map on every call. A missing file, a non-map, a missing key or a null
        // value all give null, and asking for Integer where a String is stored also gives null
        // instead of throwing.
        Object stored = unserializeObject(path);
        if (stored instanceof HashMap) {
            Object value = ((HashMap<?, ?>) stored).get(key);
            if (type.isInstance(value)) {
                return type.cast(value);
            }
        }
        return null;
    }

    public static void delFile(String path) {
        new File(path).delete();
    }

    /**
     * Deletes everything in the directory, which stays; a file path deletes that file.
     */
    public static void delAllFiles(String path) {
        File file = new File(path);
        // Depth-first: a subdirectory's children are deleted before the subdirectory itself,
        // because File.delete fails on a non-empty directory. The directory passed in is emptied
        // but never deleted.
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error; the directory is then left as it is.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        delAllFiles(child.getAbsolutePath());
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * Empties the cached web data and images.
     */
    public static void clearCache() {
        delAllFiles(getDataRoot().getAbsolutePath());
        delAllFiles(FileCache.getAppImageCacheDirectory());
    }

    /**
     * Size of what clearCache empties, e.g. "512B", "12.5KB", "3.2MB".
     */
    public static String getAutoCacheSize() {
        long size = getSize(getDataRoot()) + getSize(new File(FileCache.getAppImageCacheDirectory()));
        // The thresholds are powers of 1024: below 1024 the byte count is printed as an integer,
        // and e.g. 1536 bytes is 1536/1024 = 1.5, giving "1.5KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Locale.CHINA keeps the decimal separator a dot whatever the device's locale.
            return String.format(Locale.CHINA, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f);
    }

    /**
     * A missing path is not a file and lists no children, so it counts as 0 bytes.
     */
    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
