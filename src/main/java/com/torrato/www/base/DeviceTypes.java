/*
 * Three size classes for a device, from extra large down to normal.
 */
package com.torrato.www.base;

public enum DeviceTypes {
    XLARGE,
    LARGE,
    NORMAL
}
