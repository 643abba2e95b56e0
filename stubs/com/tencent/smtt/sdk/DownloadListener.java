package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's DownloadListener: the platform listener under the X5 name, so that
 * WebView.setDownloadListener takes it.
 */
public interface DownloadListener extends android.webkit.DownloadListener {
}
