package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Umeng push's UMessage: one push message as the handlers read it. display_type
 * "custom" marks a custom message; any other value is shown as a notification.
 */
public class UMessage {

    public String display_type = "notification";
    public int builder_id;
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra = new HashMap<String, String>();
}
