package com.brirolor.harmony_core;

/**
 * Callback interface that the client program implements to be told of server events (ids from
 * HarmonyServerEventID).
 */
public interface HarmonyServerCallback
{
	/**
	 * event.server_handle is the handle the events were requested on.
	 */
	public void notify(HarmonyServerStatusInfoEvent event);
}
