/*
 * Gives the app's cache and files directories, creating each one as it is asked for.
 */
package com.torrato.www.base;

import java.io.File;

/**
 * The app's cache directories, in the app's own storage.
 */
public class FileCache {

    private static String getDirectory(File parent, String name) {
        File dir = new File(parent, name);
        // Creates the folder on first use, so callers need not check for it before writing into
        // the returned path.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Where downloaded images are cached; ImageCache keeps its files here.
     */
    public static String getAppImageCacheDirectory() {
        return getDirectory(App.getInstance().getCacheDir(), "images");
    }

    /**
     * Where the default share logos are kept.
     */
    public static String getDefaultLogoPath() {
        // This one is under the files directory, not the cache directory.
        return getDirectory(App.getInstance().getFilesDir(), "logo");
    }
}
