package com.brirolor.harmony_bridge.tool;

/** A device attached to the older server: its name and the PPD text the server gives for it. */
public class SPFieryDevice
{
	private final String name;
	/** The device's PPD, as the server sent it. */
	public String ppd_text;

	public SPFieryDevice(String name, String ppd_text)
	{
		this.name = name;
		this.ppd_text = ppd_text;
	}

	public String GetDeviceName()
	{
		return name;
	}
}
