/*
 * Holds the custom permission name string as a constant for code to reference.
 */
package com.torrato.www.activity;

public final class Manifest {
	public static final class permission {
		/**
		 * 自己定义规则名称
		 */
		public static final String activity = "getui.permission.GetuiService.com.ycen.www.activity";
	}
}
