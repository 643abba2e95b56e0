package com.torrato.www.manager.usercenter.Utils;

/**
 * 用户中心读写的偏好设置，与应用的PreferenceUtils是同一份存储
 */
public class PreferenceUtils extends com.activity.pdframework.util.PreferenceUtils {
}
