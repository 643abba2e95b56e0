/*
 * Serializable data holder for one video, so it can travel between screens as an Intent extra; the
 * player reads its url and title.
 */
package com.activity.video;

import java.io.Serializable;

/**
 * A video to play: its id, its url (a file path or a stream), its title and cover image. It goes
 * to PDVideoFullScreenActivity as the "data" extra.
 */
public class PDVideo implements Serializable {

    private String id;
    /**
     * Handed to PDLiveView as it is, whether a local path or a stream address.
     */
    private String url;
    private String title;
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
