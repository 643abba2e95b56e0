/*
 * Holds the app's custom permission name as a string constant.
 */
package com.torrato.www;

public final class Manifest {
  public static final class permission {
    public static final String www = "getui.permission.GetuiService.com.ycen.www";
  }
}
