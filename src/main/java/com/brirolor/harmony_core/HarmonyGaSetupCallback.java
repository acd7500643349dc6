/*
 * A callback interface with a single notify method that receives a GASetupEvent.
 */
package com.brirolor.harmony_core;

public interface HarmonyGaSetupCallback
{
	public void notify(GASetupEvent event);
}
