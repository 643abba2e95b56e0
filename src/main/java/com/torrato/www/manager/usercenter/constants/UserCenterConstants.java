/*
 * Declares an empty public class with no fields or methods.
 */
package com.torrato.www.manager.usercenter.constants;

public class UserCenterConstants {
}
