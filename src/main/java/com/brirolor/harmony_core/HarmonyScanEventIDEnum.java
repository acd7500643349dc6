/*
 * Holds integer constants only: five maximum lengths and eighteen scan event codes numbered 0 to
 * 17 with no gaps, so a code can index an array of 18 entries.
 */
package com.brirolor.harmony_core;

public interface HarmonyScanEventIDEnum {
    /**
     * These limits are plain numbers; nothing in this interface checks a string or buffer against
     * them, so each caller must apply them itself.
     */
    public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
    public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
    public static final int MAX_CTIME_LEN = 32;
    public static final int MAX_FILENAME_LEN = 32;
    public static final int MAX_USERNAME_LEN = 32;
    /**
     * Codes 10 to 17 carry SCAN_ALERT in their names; codes 0 to 9 do not.
     */
    public static final int HARMONY_EVENT_SCAN_CREATED = 0;
    public static final int HARMONY_EVENT_SCAN_DELETED = 1;
    public static final int HARMONY_EVENT_SCAN_CANCELED = 2;
    public static final int HARMONY_EVENT_SCAN_FAILED = 3;
    public static final int HARMONY_EVENT_SCAN_INVALID = 4;
    public static final int HARMONY_EVENT_SCAN_INITIATED = 5;
    public static final int HARMONY_EVENT_SCAN_TIMEOUT = 6;
    public static final int HARMONY_EVENT_SCAN_CONFIG_CHANGED = 7;
    public static final int HARMONY_EVENT_SCAN_PAGE_SCANNED = 8;
    public static final int HARMONY_EVENT_SCAN_PAGE_DONE = 9;
    public static final int HARMONY_EVENT_SCAN_ALERT_INVALID = 10;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_JAM = 11;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_OPEN = 12;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_FEEDER_EMPTY = 13;
    public static final int HARMONY_EVENT_SCAN_ALERT_DISK_FULL = 14;
    public static final int HARMONY_EVENT_SCAN_ALERT_CLEAR_ALL = 15;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_ERROR = 16;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_RELOAD_ORIGINALS = 17;
}
