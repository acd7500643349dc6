package com.brirolor.harmony_bridge;

/**
 * The older server's disk (KB) and memory figures as decimal text, its platform (0 VxWorks,
 * 1 Windows, 2 Linux) and its setup key; filled from the query service and from event packets.
 */
public class BridgeDocument
{
	/**
	 * Until the first set the figures read "0" and the setup key is empty.
	 */
	private String freeDisk = "0", totalDisk = "0", freeMemory = "0", totalMemory = "0";
	private int platform;
	private String cwsSetupKey = "";

	/**
	 * All six fields change under the object lock; setSpace relies on it to keep the current
	 * platform and key. set takes free before total, setSpace total before free.
	 */
	public synchronized void set(String freeDisk, String totalDisk, String freeMemory, String totalMemory, int platform, String cwsSetupKey)
	{
		this.freeDisk = freeDisk;
		this.totalDisk = totalDisk;
		this.freeMemory = freeMemory;
		this.totalMemory = totalMemory;
		this.platform = platform;
		this.cwsSetupKey = cwsSetupKey;
	}

	/** The figures an event packet carries. */
	public synchronized void setSpace(int totalDisk, int freeDisk, int totalMemory, int freeMemory)
	{
		set(String.valueOf(freeDisk), String.valueOf(totalDisk), String.valueOf(freeMemory), String.valueOf(totalMemory), platform, cwsSetupKey);
	}

	public synchronized String getFreeDiskSpace() { return freeDisk; }
	public synchronized String getTotalDiskSpace() { return totalDisk; }
	public synchronized String getFreeMemorySpace() { return freeMemory; }
	public synchronized String getTotalMemorySpace() { return totalMemory; }
	public synchronized int getPlatForm() { return platform; }
	public synchronized String getCwsSetupKey() { return cwsSetupKey; }
}
