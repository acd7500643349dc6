/*
 * Priorities run from 1 to 4; NUM_PRIORITIES is 5, one past the last, so an array indexed by
 * priority needs 5 slots.
 */
package com.brirolor.harmony_core;

public class HarmonyServerEventPriority{
	public static final int HARMONY_SERVER_EVENT_URGENT_ERROR = 1;
	public static final int HARMONY_SERVER_EVENT_URGENT_STATUS = 2;
	public static final int HARMONY_SERVER_EVENT_ERROR = 3;
	public static final int HARMONY_SERVER_EVENT_STATUS = 4;
	public static final int HARMONY_SERVER_EVENT_NUM_PRIORITIES = 5;
}
