package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng social's SocializeEntity, the share state handed to post listeners.
 */
public class SocializeEntity {
}
