/*
 * Size classes of a device, from phone to large tablet.
 */
package app.util;

public enum DeviceType {
    PHONE,
    TABLET,
    LARGE_TABLET
}
