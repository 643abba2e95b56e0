package com.melnedor.utils;

/**
 * The push switches read at boot from the "set_local" preferences: push on or off (mqtt_push),
 * and whether a push message sounds (mqtt_push_s) and vibrates (mqtt_push_v). MQTTService reads
 * them when it shows a message.
 */
public class CommonApplication {
	public static boolean isPush = true;
	public static boolean isPush_s = true;
	public static boolean isPush_v = true;
}
