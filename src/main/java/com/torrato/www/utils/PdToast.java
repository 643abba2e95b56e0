/*
 * Declares an empty PdToast class with no members.
 */
package com.torrato.www.utils;

public class PdToast {
}
