/*
 * Declares int constants for scan event IDs, which run from 0 to 17 with no gaps, together with
 * length limits for scan attribute keys, values and related strings.
 */
package com.brirolor.harmony_core;

/**
 * Scan event IDs and related length limits for scan notification.
 */
public class HarmonyScanEventID
{
    /**
     * These limits have the same values as the ones in HarmonyScanEventEx but are separate
     * constants, so changing one set does not change the other.
     */
    public static final int MAX_SCAN_ATTR_VAL_LEN      = 80;
    public static final int MAX_SCAN_ATTR_KEY_LEN      = 16;

    public static final int MAX_CTIME_LEN              = 32;
    public static final int MAX_FILENAME_LEN           = 32;
    public static final int MAX_USERNAME_LEN            = 32;

    /**
     * Job events use 0 to 6, the configuration change uses 7, and page progress uses 8 and 9.
     */
    public static final int HARMONY_EVENT_SCAN_CREATED            = 0;
    public static final int HARMONY_EVENT_SCAN_DELETED            = 1;
    public static final int HARMONY_EVENT_SCAN_CANCELED           = 2;
    public static final int HARMONY_EVENT_SCAN_FAILED             = 3;
    public static final int HARMONY_EVENT_SCAN_INVALID            = 4;
    public static final int HARMONY_EVENT_SCAN_INITIATED          = 5;
    public static final int HARMONY_EVENT_SCAN_TIMEOUT            = 6;

    public static final int HARMONY_EVENT_SCAN_CONFIG_CHANGED     = 7;

    public static final int HARMONY_EVENT_SCAN_PAGE_SCANNED       = 8;
    public static final int HARMONY_EVENT_SCAN_PAGE_DONE          = 9;

    // Alerts
    public static final int HARMONY_EVENT_SCAN_ALERT_INVALID      = 10;
    /**
     * The alert IDs continue without gaps up to 17. As compile-time constants, their values are
     * copied into the classes that use them, so those classes need recompiling if a value changes.
     */
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_JAM      = 11;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_OPEN     = 12;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_FEEDER_EMPTY = 13;
    public static final int HARMONY_EVENT_SCAN_ALERT_DISK_FULL    = 14;
    public static final int HARMONY_EVENT_SCAN_ALERT_CLEAR_ALL    = 15;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_ERROR    = 16;
    public static final int HARMONY_EVENT_SCAN_ALERT_ADF_RELOAD_ORIGINALS = 17;
}
