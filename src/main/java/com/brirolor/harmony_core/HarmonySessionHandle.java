package com.brirolor.harmony_core;

/**
 * A session opened on a server: the server's handle, the session number the server gave, and
 * whatever the bridge keeps for an older server.
 */
public class HarmonySessionHandle
{
	/**
	 * Set by openSession and cleared to null by closeSession.
	 */
	public HarmonyServerHandle server_handle;
	public int secure_handle;
	public Object otherInfo;
}
