package com.brirolor.harmony_core;

/** One rip (raster image processor) of a server, as getRipInfo reports it. */
public class HarmonyRipInfo
{
	/**
	 * Index as getRipInfo takes it, from 0 below getNumRips.
	 */
	public int rip_index;
	public int state;
	public byte[] rip_name;
	public byte[] device_pretty_name;
}
