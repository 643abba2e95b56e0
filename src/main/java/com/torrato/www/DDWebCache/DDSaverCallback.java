/*
 * Stores a response's JSON under a cache key for later file fetches.
 */
package com.torrato.www.DDWebCache;

public interface DDSaverCallback   {
       void save(String key, String json, DDRequestConfig config);
}
