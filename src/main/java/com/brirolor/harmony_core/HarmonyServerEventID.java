/*
 * Holds server event codes 0 to 11 as class constants, numbered without gaps.
 */
package com.brirolor.harmony_core;

public class HarmonyServerEventID {
	public final static int HARMONY_EVENT_SERVER_INFO_CHANGE = 0;
	public final static int HARMONY_EVENT_RIP_DISCONNECTED = 1;
	public final static int HARMONY_EVENT_RIP_OFFLINE = 2;
	public final static int HARMONY_EVENT_RIP_ONLINE = 3;
	public final static int HARMONY_EVENT_SERVER_SAFE_ERASE_OCURRED = 4;
	public final static int HARMONY_EVENT_SERVER_SAFE_ERASE_FINISHED = 5;
	public final static int HARMONY_EVENT_SERVER_ABOUT_SLEEP = 6;
	public final static int HARMONY_EVENT_SERVER_SLEEP_MODE = 7;
	public final static int HARMONY_EVENT_SERVER_WAKE_UP_MODE = 8;
	public final static int HARMONY_EVENT_SERVER_NO_ACTIVITY = 9;
	public final static int HARMONY_EVENT_SERVER_UNKNOWN_EVENT = 10;
	public final static int HARMONY_EVENT_SERVER_STATUS_EVENT = 11;
	/**
	 * One past the last code, so it can size an array indexed by event code or serve as an
	 * exclusive upper bound in a range check.
	 */
	public final static int HARMONY_EVENT_SERVER_MAX = 12;

}
