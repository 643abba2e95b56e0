package com.igexin.sdk;

/**
 * Stand-in for Getui's PushConsts: the extra that names the command of a broadcast to the app's
 * receiver, and the command for a message payload.
 */
public class PushConsts {

    public static final String CMD_ACTION = "action";
    public static final int GET_MSG_DATA = 10001;
}
