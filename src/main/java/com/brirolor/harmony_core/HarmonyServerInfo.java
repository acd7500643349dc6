package com.brirolor.harmony_core;

/** A server's disk and memory figures and its identity, as getInfo reports them. */
public class HarmonyServerInfo
{
	/**
	 * Bytes, stored as a long: 4194304 KB is 4294967296, which is past the int range.
	 */
	public long disk_available;
	public long disk_total;
	public int memory_available;
	public int memory_total;
	public byte[] locale;
	public byte[] name;
	public byte[] serial_number;
	public byte[] timezone;
	public byte[] version;
}
