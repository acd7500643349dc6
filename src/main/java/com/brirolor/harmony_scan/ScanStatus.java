/*
 * Groups the scan status codes as int constants numbered 0 to 4, each one more than the one
 * before, with N_SCAN_STATUS equal to 5 as their count. The same MAX_*_LEN constants as the scan
 * list types sit beside them.
 */
package com.brirolor.harmony_scan;

public class ScanStatus {

	public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
	public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
	public static final int MAX_CTIME_LEN = 32;
	public static final int MAX_FILENAME_LEN = 32;
	public static final int MAX_USERNAME_LEN = 32;	

	public static final int SCAN_STATUS_OK = 0;
	public static final int SCAN_STATUS_CANCEL = SCAN_STATUS_OK + 1;
	public static final int SCAN_STATUS_CANCEL_KEEP = SCAN_STATUS_CANCEL + 1;
	public static final int SCAN_STATUS_ERROR = SCAN_STATUS_CANCEL_KEEP + 1;
	public static final int SCAN_STATUS_TIMEOUT = SCAN_STATUS_ERROR + 1;
	public static final int N_SCAN_STATUS = SCAN_STATUS_TIMEOUT + 1;
}
