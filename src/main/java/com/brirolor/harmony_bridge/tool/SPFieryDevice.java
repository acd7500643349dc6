package com.brirolor.harmony_bridge.tool;

import com.brirolor.harmony_bridge.ppdparser.PPDManager;

/** A device attached to the older server: its name and the PPD text the server gives for it. */
public class SPFieryDevice
{
	private final String name;
	/** The device's PPD, as the server sent it. */
	public String ppd_text;
	private PPDManager ppd;

	public SPFieryDevice(String name, String ppd_text)
	{
		this.name = name;
		this.ppd_text = ppd_text;
	}

	public String GetDeviceName()
	{
		return name;
	}

	/** The device's PPD, parsed once, so every call for this device shares one manager. */
	public PPDManager GetPPDInfo()
	{
		// Parsed on the first call only; changing ppd_text afterwards doesn't re-parse it.
		if (ppd == null) ppd = new PPDManager(ppd_text);
		return ppd;
	}
}
