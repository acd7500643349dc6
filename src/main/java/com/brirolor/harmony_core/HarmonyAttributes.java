package com.brirolor.harmony_core;

/**
 * A list of attribute key/value pairs, each with a locked flag and an optional nested list.
 *
 * Wire form: the count (4 bytes), then for each attribute its key and value (a presence byte,
 * 16 or 0, then the 0-terminated string), its locked flag (4 bytes) and the presence byte of its
 * nested list, followed by that list when present.
 */
public class HarmonyAttributes
{
	/**
	 * Entries 0 to num_attributes - 1 are used; keys and values need at least that many slots.
	 */
	public int num_attributes;
	public byte[][] keys;
	public byte[][] values;
	/**
	 * May be null, which encodes every locked flag as false.
	 */
	public boolean[] locked;
	/**
	 * May be null, or hold null entries; either way the entry gets no nested list.
	 */
	public HarmonyAttributes[] subattrs;

	/**
	 * Presence byte, plus text and terminator when present: "ab" takes 1 + 2 + 1 = 4 bytes, null
	 * takes 1.
	 */
	private static int tally_string(byte[] s)
	{
		return 1 + (s == null ? 0 : EFRPCUtility.bytestrlen(s) + 1);
	}

	/**
	 * Must match what the encode method writes, since the caller sizes the buffer from it.
	 */
	public int trpc_CLIENT_tally_struct_HarmonyAttributes_size(HarmonyAttributes attrs, int version)
	{
		int size = 4;
		for (int i = 0; i < attrs.num_attributes; i++) {
			// Each entry adds 4 for its locked flag and 1 for its nested-list presence byte. Key
			// "ab" with a null value and no nested list gives 4 + 4 + 1 + 4 + 1 = 14 bytes.
			size += tally_string(attrs.keys[i]) + tally_string(attrs.values[i]) + 4 + 1;
			HarmonyAttributes sub = attrs.subattrs == null ? null : attrs.subattrs[i];
			if (sub != null) size += sub.trpc_CLIENT_tally_struct_HarmonyAttributes_size(sub, version);
		}
		return size;
	}

	private static int encode_string(byte[] s, int version, byte[] buf, int pos, HarmonyServerHandle handle, int encrypt)
	{
		if (s == null) {
			buf[pos++] = 0;
			return pos;
		}
		// The presence byte is never encrypted, so the reader can tell an absent string before
		// decrypting.
		buf[pos++] = 16;
		int len = EFRPCUtility.bytestrlen(s);
		System.arraycopy(s, 0, buf, pos, len);
		buf[pos + len] = 0;
		// Only the text and its terminator are encrypted, and only from version 10 with encrypt
		// set to 1.
		if (version >= 10 && encrypt == 1) {
			for (int b = pos; b < pos + len + 1; b++) buf[b] = EFRPCUtility.encryptByte(buf[b], handle);
		}
		return pos + len + 1;
	}

	public int trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(HarmonyAttributes attrs, int version, byte[] buf, int pos, HarmonyServerHandle handle, int encrypt)
	{
		EFRPCUtility.int32ToBuffer(buf, pos, attrs.num_attributes, version, handle, encrypt);
		pos += 4;
		for (int i = 0; i < attrs.num_attributes; i++) {
			pos = encode_string(attrs.keys[i], version, buf, pos, handle, encrypt);
			pos = encode_string(attrs.values[i], version, buf, pos, handle, encrypt);
			EFRPCUtility.booleanToBuffer(buf, pos, attrs.locked != null && attrs.locked[i], version, handle, encrypt);
			pos += 4;
			HarmonyAttributes sub = attrs.subattrs == null ? null : attrs.subattrs[i];
			if (sub == null) {
				buf[pos++] = 0;
			} else {
				buf[pos++] = 16;
				pos = sub.trpc_CLIENT_encode_struct_HarmonyAttributes_as_input(sub, version, buf, pos, handle, encrypt);
			}
		}
		return pos;
	}

	/**
	 * Reads the list at pos into attrs; with skip nonzero the bytes are stepped over and attrs is
	 * left as it is. Returns the position after the list.
	 */
	public int trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(HarmonyAttributes attrs, boolean zero_terminator, int version, byte[] buf, int pos, int skip, int mode, HarmonyServerHandle handle, int encrypt)
	{
		// A negative count makes the array allocations below throw NegativeArraySizeException.
		int n = EFRPCUtility.bufferToint32(buf, pos, version, handle, encrypt);
		pos += 4;
		// The list is decoded into fresh arrays and stored only at the end, so skip never leaves
		// attrs half filled.
		byte[][] keys = new byte[n][];
		byte[][] values = new byte[n][];
		boolean[] locked = new boolean[n];
		HarmonyAttributes[] subattrs = new HarmonyAttributes[n];
		int[] size = new int[1];
		for (int i = 0; i < n; i++) {
			// A zero presence byte leaves the slot null.
			if (buf[pos++] != 0) {
				keys[i] = EFRPCUtility.bufferToString(buf, pos, zero_terminator, version, handle, size, encrypt);
				// Advances by the byte count bufferToString put in size[0].
				pos += size[0];
			}
			if (buf[pos++] != 0) {
				values[i] = EFRPCUtility.bufferToString(buf, pos, zero_terminator, version, handle, size, encrypt);
				pos += size[0];
			}
			locked[i] = EFRPCUtility.bufferToboolean(buf, pos, version, handle, encrypt);
			pos += 4;
			if (buf[pos++] != 0) {
				subattrs[i] = new HarmonyAttributes();
				pos = subattrs[i].trpc_CLIENT_decode_struct_HarmonyAttributes_from_output(subattrs[i], zero_terminator, version, buf, pos, skip, mode, handle, encrypt);
			}
		}
		if (skip == 0) {
			attrs.num_attributes = n;
			attrs.keys = keys;
			attrs.values = values;
			attrs.locked = locked;
			attrs.subattrs = subattrs;
		}
		return pos;
	}
}
