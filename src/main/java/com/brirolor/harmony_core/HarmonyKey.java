package com.brirolor.harmony_core;

/**
 * An attribute key: its name and the text shown for it.
 */
public class HarmonyKey
{
	/**
	 * Byte strings as decoded, not Java Strings; the caller picks the charset.
	 */
	public byte[] name;
	public byte[] pretty_name;
}
