package com.brirolor.harmony_core;

/** Callback for the progress of a non-blocking call, told the call's ticket. */
public interface HarmonyNBCallback
{
	/**
	 * Given the ticket itself, so it can call check_progress or cancel.
	 */
	public void notify(HarmonyNBTicket ticket);
}
