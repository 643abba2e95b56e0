/*
 * Serializable track record for the audio play list, passed in broadcast extras and compared by
 * its music id alone. DDAudioManager plays path when that file exists, and url otherwise.
 */
package com.dd.music.entry;

import java.io.Serializable;

/**
 * One entry of the audio play list. url is the remote link and path the local copy, if any.
 * Two entries are equal when their music ids are, so a list rebuilt from new objects still
 * contains the track that is playing.
 */
public class Music implements Serializable {

    private String musicId;
    private String musicName;
    private String newsId;
    private String newsTagId;
    private String newsLink;
    private String newsType;
    private String url;
    /**
     * Local file, used by DDAudioManager only when it names a file that exists.
     */
    private String path;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTagId() {
        return newsTagId;
    }

    public void setNewsTagId(String newsTagId) {
        this.newsTagId = newsTagId;
    }

    public String getNewsLink() {
        return newsLink;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Music)) return false;
        // An entry with a null id equals only itself, so indexOf will not find a rebuilt copy of
        // it and the play index becomes -1. Other fields do not count: two entries with the same
        // id and different urls are equal.
        return musicId != null && musicId.equals(((Music) o).musicId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and every null-id entry hashes to
        // 0.
        return musicId == null ? 0 : musicId.hashCode();
    }
}
