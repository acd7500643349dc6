package com.brirolor.harmony_core;

/** A server's disk and memory figures and its identity, as getInfo reports them. */
public class HarmonyServerInfo
{
	public int disk_available;
	public int disk_total;
	public int memory_available;
	public int memory_total;
	public byte[] locale;
	public byte[] name;
	public byte[] serial_number;
	public byte[] timezone;
	public byte[] version;
}
