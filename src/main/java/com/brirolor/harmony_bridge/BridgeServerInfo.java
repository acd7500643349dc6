package com.brirolor.harmony_bridge;

/** The older server's identity, as its query service gives it. */
public class BridgeServerInfo
{
	/**
	 * Plain public fields; each stays null until set.
	 */
	public String locale;
	public String name;
	public String serial_number;
	public String timezone;
	public String version;
}
