package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's shareable media type: images and per-platform share contents.
 */
public interface UMediaObject {
}
