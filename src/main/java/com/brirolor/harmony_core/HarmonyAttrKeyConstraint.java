package com.brirolor.harmony_core;

/**
 * A constraint between two keys: key set to value can't go with constrained_key set to
 * constrained_value; an empty value stands for any value but None, False or Off.
 */
public class HarmonyAttrKeyConstraint
{
	/**
	 * Raw bytes; an empty value array is the "any value" case.
	 */
	public byte[] key;
	public byte[] value;
	public byte[] constrained_key;
	public byte[] constrained_value;
}
