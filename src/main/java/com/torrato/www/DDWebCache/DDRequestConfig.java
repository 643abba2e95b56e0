/*
 * Describes one cached request: target URL, HTTP method, parameters, optional upload files and
 * parser, and the flags that decide whether the file and asset caches are consulted. Defaults are
 * GET, file cache on and asset cache off.
 */
package com.torrato.www.DDWebCache;

import com.torrato.www.manager.parser.json.BaseJsonParser;

import java.io.File;
import java.util.Map;

public class DDRequestConfig {
    public static final String GET="GET";
    public static final String POST="POST";
    public static final boolean DEFAULT_NEED_FILE_CACHE=true;
    public static  final boolean DEFAULT_NEED_ASSET_CACHE=false;
    private String url;
    /**
     * Read by DDWebCache to try the file cache before the network, and by DDBaseWebFetcher to
     * decide whether to save successful responses.
     */
    private boolean needCache=DEFAULT_NEED_FILE_CACHE;
    /**
     * Only consulted when the file cache returned null data, to fall back to the asset fetcher.
     */
    private boolean needAssetCache=DEFAULT_NEED_ASSET_CACHE;
    private String assetPath;
    /**
     * For GET these are appended to the URL; otherwise they are passed to HttpBot's post or
     * postFile.
     */
    private Map<String,String> params;
    private Map<String, File> files;
    /**
     * When set, its getObject replaces Gson parsing of the response.
     */
    private BaseJsonParser jsonParser;
    private String httpType= DDRequestConfig.GET;

    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }

    public BaseJsonParser getJsonParser() {
        return jsonParser;
    }

    public void setJsonParser(BaseJsonParser jsonParser) {
        this.jsonParser = jsonParser;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedAssetCache() {
        return needAssetCache;
    }

    public void setNeedAssetCache(boolean needAssetCache) {
        this.needAssetCache = needAssetCache;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public void setFiles(Map<String, File> files) {
        this.files = files;
    }
}
