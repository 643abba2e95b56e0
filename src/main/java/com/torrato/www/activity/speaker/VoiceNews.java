/*
 * Contract for fetching voice news from a URL and reporting the result to a listener.
 */
package com.torrato.www.activity.speaker;

public interface VoiceNews {
    void loadVoiceNews(String url, String httpType, VoiceNewsImpl.OnLoadNewsListListener listener);
}
