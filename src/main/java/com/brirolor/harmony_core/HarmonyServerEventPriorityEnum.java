/*
 * Interface copy of the four priorities 1 to 4 and the bound 5; keep its values equal to the class
 * constants.
 */
package com.brirolor.harmony_core;

public interface HarmonyServerEventPriorityEnum{
	public static final int HARMONY_SERVER_EVENT_URGENT_ERROR = 1;
	public static final int HARMONY_SERVER_EVENT_URGENT_STATUS = 2;
	public static final int HARMONY_SERVER_EVENT_ERROR = 3;
	public static final int HARMONY_SERVER_EVENT_STATUS = 4;
	public static final int HARMONY_SERVER_EVENT_NUM_PRIORITIES = 5;
}
