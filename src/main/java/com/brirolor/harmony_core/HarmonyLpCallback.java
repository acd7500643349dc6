/*
 * A callback interface with a single notify method that receives a HarmonyLpEvent.
 */
package com.brirolor.harmony_core;

public interface HarmonyLpCallback
{
	public void notify(HarmonyLpEvent msg);
}
