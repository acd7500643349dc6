/*
 * Gives the same three display-type values as interface constants; change both copies together.
 */
package com.brirolor.harmony_core;

public interface HarmonyServerEventDisplayTypeEnum{
	public final static int HARMONY_SERVER_EVENT_DISPLAY_HIGHEST_PRIORITY = 1;
	public final static int HARMONY_SERVER_EVENT_DISPLAY_MOST_CURRENT = 2;
	public final static int HARMONY_SERVER_EVENT_NUM_DISPLAY_TYPE = 3;
}
