/*
 * Holds process-wide fetcher and saver instances that DDWebCache and DDBaseWebFetcher look up on
 * every request. Setters replace them for all later requests. Because the setters are typed to the
 * base classes, any replacement must extend those classes.
 */
package com.torrato.www.DDWebCache;

public class DDWebCacheConfig {
    private static DDBaseWebFetcher webFetcher = new DDBaseWebFetcher();
    private static DDBaseFileFetcher fileFetcher = new DDBaseFileFetcher();
    private static DDBaseAssertFetcher assetFetcher = new DDBaseAssertFetcher();
    private static DDBaseFileSaver fileSaver = new DDBaseFileSaver();

    public static DDBaseFileFetcher getFileFetcher() {
        return fileFetcher;
    }

    public static void setFileFetcher(DDBaseFileFetcher mFileFetcher) {
        DDWebCacheConfig.fileFetcher = mFileFetcher;
    }

    public static DDBaseWebFetcher getWebFetcher() {
        return webFetcher;
    }

    public static void setWebFetcher(DDBaseWebFetcher mWebFetcher) {
        DDWebCacheConfig.webFetcher = mWebFetcher;
    }

    public static DDBaseAssertFetcher getAssetFetcher() {
        return assetFetcher;
    }

    public static void setAssetFetcher(DDBaseAssertFetcher mAssetFetcher) {
        DDWebCacheConfig.assetFetcher = mAssetFetcher;
    }

    public static DDBaseFileSaver getFileSaver() {
        return fileSaver;
    }

    /**
     * The saver runs after each web response with error code 0 when the config asks for caching.
     */
    public static void setFileSaver(DDBaseFileSaver mFileSaver) {
        DDWebCacheConfig.fileSaver = mFileSaver;
    }
}
