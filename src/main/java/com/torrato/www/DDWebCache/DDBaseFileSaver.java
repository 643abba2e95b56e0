/*
 * Persists a response's JSON string under its cache key through FileUtils serialization.
 */
package com.torrato.www.DDWebCache;

import com.torrato.www.utils.FileUtils;

public class DDBaseFileSaver implements DDSaverCallback {
    @Override
    public void save(String key, String json, DDRequestConfig config) {
        FileUtils.serializeObject(key, json);
    }
}
