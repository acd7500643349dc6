package com.brirolor.harmony_core;

/**
 * Callback interface that the client program implements to be told of attribute events
 * (BridgeATTR.getEvents).
 */
public interface HarmonyAttrCallback
{
	public void notify(HarmonyAttributes event);
}
