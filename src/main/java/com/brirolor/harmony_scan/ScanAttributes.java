package com.brirolor.harmony_scan;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * A set of scan attributes: n key/value pairs (keys up to MAX_SCAN_ATTR_KEY_LEN, values up to
 * MAX_SCAN_ATTR_VAL_LEN). Wire form: n (4 bytes), then each key, then each value, every string
 * a presence byte (16 or 0) and, when present, its 0-terminated text.
 */
public class ScanAttributes {

	public static final int MAX_SCAN_ATTR_VAL_LEN = 80;
	public static final int MAX_SCAN_ATTR_KEY_LEN = 16;
	public byte[][] keys = null;
	public byte[][] values = null;
	public int n = 0;

	private static int tally(byte[][] strings, int n)
	{
		int size = 0;
		for (int i = 0; i < n; i++) {
			// One presence byte per slot, even when the whole array is null.
			size += 1;
			if (strings != null && strings[i] != null) size += EFRPCUtility.bytestrlen(strings[i]) + 1;
		}
		return size;
	}

	public int trpc_CLIENT_tally_struct_ScanAttributes_size(ScanAttributes a, int toVersion)
	{
		// Keys {"res"} and values {"300"} with n = 1 give 4 + 5 + 5 = 14 bytes.
		return 4 + tally(a.keys, a.n) + tally(a.values, a.n);
	}

	/**
	 * A null array or entry sends a zero presence byte, so n slots are always written.
	 */
	private static int encode(byte[][] strings, int n, int toVersion, byte[] buffer, int pos, HarmonyServerHandle serverhandle, int encryption)
	{
		for (int i = 0; i < n; i++) {
			if (strings == null || strings[i] == null) {
				buffer[pos++] = 0;
				continue;
			}
			buffer[pos++] = 16;
			int len = EFRPCUtility.bytestrlen(strings[i]);
			System.arraycopy(strings[i], 0, buffer, pos, len);
			buffer[pos + len] = 0;
			if (toVersion >= 10 && encryption == 1) {
				for (int b = pos; b < pos + len + 1; b++) buffer[b] = EFRPCUtility.encryptByte(buffer[b], serverhandle);
			}
			pos += len + 1;
		}
		return pos;
	}

	public int trpc_CLIENT_encode_struct_ScanAttributes_as_input(ScanAttributes a, int toVersion, byte[] buffer, int offset, HarmonyServerHandle serverhandle, int encryption)
	{
		// All n keys go first and then all n values, not in pairs; decode reads them in that
		// order.
		EFRPCUtility.int32ToBuffer(buffer, offset, a.n, toVersion, serverhandle, encryption);
		int pos = encode(a.keys, a.n, toVersion, buffer, offset + 4, serverhandle, encryption);
		return encode(a.values, a.n, toVersion, buffer, pos, serverhandle, encryption);
	}

	private static int decode(byte[][] strings, boolean zero_terminator, int toVersion, byte[] buffer, int pos, HarmonyServerHandle serverhandle, int encryption)
	{
		int[] size = new int[1];
		// The length is the n read from the buffer, since the caller sized the array with it.
		for (int i = 0; i < strings.length; i++) {
			if (buffer[pos++] != 0) {
				strings[i] = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, toVersion, serverhandle, size, encryption);
				pos += size[0];
			}
		}
		return pos;
	}

	/**
	 * Reads the set at offset into a; with skip nonzero the bytes are stepped over and a is left
	 * as it is. Returns the position after the set.
	 */
	public int trpc_CLIENT_decode_struct_ScanAttributes_from_output(ScanAttributes a, boolean zero_terminator, int toVersion, byte[] buffer, int offset, int skip, int mode, HarmonyServerHandle serverhandle, int encryption)
	{
		// A negative n makes the allocations throw NegativeArraySizeException.
		int n = EFRPCUtility.bufferToint32(buffer, offset, toVersion, serverhandle, encryption);
		byte[][] keys = new byte[n][];
		byte[][] values = new byte[n][];
		// Decoded into fresh arrays and stored only when skip is 0.
		int pos = decode(keys, zero_terminator, toVersion, buffer, offset + 4, serverhandle, encryption);
		pos = decode(values, zero_terminator, toVersion, buffer, pos, serverhandle, encryption);
		if (skip == 0) {
			a.n = n;
			a.keys = keys;
			a.values = values;
		}
		return pos;
	}
}
