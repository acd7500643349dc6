/*
 * Holds display-type codes 1 and 2; the count constant 3 is one past the highest code.
 */
package com.brirolor.harmony_core;

public class HarmonyServerEventDisplayType{
	public final static int HARMONY_SERVER_EVENT_DISPLAY_HIGHEST_PRIORITY = 1;
	public final static int HARMONY_SERVER_EVENT_DISPLAY_MOST_CURRENT = 2;
	public final static int HARMONY_SERVER_EVENT_NUM_DISPLAY_TYPE = 3;

	
}
