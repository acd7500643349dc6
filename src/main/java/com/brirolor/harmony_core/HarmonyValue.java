package com.brirolor.harmony_core;

/**
 * An attribute value: its name and the text shown for it.
 */
public class HarmonyValue
{
	public byte[] name;
	/**
	 * Text shown, such as "Long Edge" for the value DuplexNoTumble.
	 */
	public byte[] pretty_name;
}
