package cn.sharesdk.yixin.utils;

/**
 * Stand-in for ShareSDK's Yixin message, handed to YixinHandlerActivity.
 */
public class YXMessage {
}
