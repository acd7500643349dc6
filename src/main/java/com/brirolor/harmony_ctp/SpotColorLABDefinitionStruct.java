/*
 * Holds three float values, lValue, aValue and bValue, and converts them to and from the RPC
 * buffer in the order b, a, l. From version 7 on, each float takes a 4-byte binary slot through
 * trpc_encode_float32 and trpc_decode_float32; earlier versions use a 64-byte text slot. The
 * tally, encode and decode methods all apply the same version test, which keeps the sizes they
 * assume in step.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SpotColorLABDefinitionStruct {

	public float lValue = 0;
	public float aValue = 0;
	public float bValue = 0;

	public int trpc_CLIENT_tally_struct_SpotColorLABDefinitionStruct_size(
			SpotColorLABDefinitionStruct input, int version) {
		int cnt = 0;

		// Each field costs 4 bytes from version 7 and 64 bytes before that, so the whole record is
		// 12 or 192 bytes.
		if (version >= 7)
		    cnt += 4;
		else
			cnt += 64;// lValue=input.lValue;

		if (version >= 7)
		    cnt += 4;
		else
			cnt += 64;// aValue=input.aValue;

		if (version >= 7)
		    cnt += 4;
		else
			cnt += 64;// bValue=input.bValue;

		return cnt;
	}

	public int trpc_CLIENT_encode_struct_SpotColorLABDefinitionStruct_as_input(
			SpotColorLABDefinitionStruct input, int version,
			byte[] array, int index, HarmonyServerHandle serverHandle, int encrypt) {

		// In text form, float32ToBuffer writes the value and then every comma (byte 44) in the
		// 64-byte slot becomes a period (byte 46). A value formatted as 1,5 is therefore sent as
		// 1.5.
		if (version < 7) {
			/* serialize float values as text, with '.' as decimal separator */
			EFRPCUtility.float32ToBuffer(array, index, input.bValue);

			for (int x = 0; x < 64; x++) {
				if (array[index + x] == 44)
					array[index + x] = 46;
			}
		} else {
			// From version 7 the value is written as a 4-byte binary float with no text rewrite.
			EFRPCUtility.trpc_encode_float32(array, index, input.bValue);
		}

		// The index advance is separate from the write and must use the same version test.
		// Otherwise the following fields land at the wrong offset.
		if (version >= 7)
		    index += 4;
		else
			index += 64;

		if (version < 7) {
			/* serialize float values as text, with '.' as decimal separator */
			EFRPCUtility.float32ToBuffer(array, index, input.aValue);

			for (int x = 0; x < 64; x++) {
				if (array[index + x] == 44)
					array[index + x] = 46;
			}
		} else {
			EFRPCUtility.trpc_encode_float32(array, index, input.aValue);
		}

		if (version >= 7)
		    index += 4;
		else
			index += 64;

		if (version < 7) {
			/* serialize float values as text, with '.' as decimal separator */
			EFRPCUtility.float32ToBuffer(array, index, input.lValue);

			for (int x = 0; x < 64; x++) {
				if (array[index + x] == 44)
					array[index + x] = 46;
			}
		} else {
			EFRPCUtility.trpc_encode_float32(array, index, input.lValue);
		}

		if (version >= 7)
		    index += 4;
		else
			index += 64;

		return index;
	}

	public int trpc_CLIENT_decode_struct_SpotColorLABDefinitionStruct_from_output(
			SpotColorLABDefinitionStruct output, boolean zero_terminator,
			int version, byte[] array, int index, int skip,
			int mode, HarmonyServerHandle serverHandle, int encrypt) {
		// Both mode branches decode in the same way because this record has no nested objects to
		// allocate.
		if ((mode & 4) == 0) {

			// When skip is set, neither branch reads anything; the index is moved once at the end
			// instead.
			if (skip == 0) { // read the values

				/* receive return values; text floats get '.' as decimal separator */

				if (version < 7) {

					// The comma-to-period rewrite happens in the received buffer before parsing,
					// so the caller's array is changed in place.
					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.bValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.bValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (version >= 7)
				    index += 4;
				else
					index += 64;

				if (version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.aValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.aValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (version >= 7)
				    index += 4;
				else
					index += 64;

				if (version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.lValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.lValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (version >= 7)
				    index += 4;
				else
					index += 64;

			}
		} else {

			if (skip == 0) { // read the values

				/* receive return values; text floats get '.' as decimal separator */

				if (version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.bValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.bValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (version >= 7)
				    index += 4;
				else
					index += 64;

				if (version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.aValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.aValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (version >= 7)
				    index += 4;
				else
					index += 64;

				if (version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.lValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.lValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (version >= 7)
				    index += 4;
				else
					index += 64;

			}
		}
		// Skipping moves past all three slots in one step: 12 bytes from version 7, or 192 bytes
		// before.
		if (skip != 0) index += (version >= 7 ? 4 : 64) * 3;
		return index;
	}
}
