/*
 * Converts one page's spot color data to and from the RPC buffer. The data is a color count, an
 * optional list of SpotColorColorStruct entries, an optional zero-terminated color model string, a
 * nested SpotColorValueStruct for screen frequency, and the page number. The tally adds these
 * parts in the reverse of the wire order that encode and decode use, which is numColors, colors,
 * colorModel, screenFrequency, pageNumber. The totals still match because each part is counted
 * once. Decode follows encode and has the same reuse, allocate and skip modes as the other
 * records, passing the chosen mode down to the nested color and frequency records.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SpotColorPageStruct {

	public int pageNumber = 0;
	/**
	 * Tally and encode call into screenFrequency without a null check, so it must be set before
	 * either runs. Allocate-mode decode creates a fresh one.
	 */
	public SpotColorValueStruct screenFrequency;
	public byte[] colorModel = null;
	public SpotColorColorStruct[] colorStruct = null;
	/**
	 * Number of color records on the wire. When colorStruct is non-null it must hold at least this
	 * many entries.
	 */
	public int numColors = 0;

	public int trpc_CLIENT_tally_struct_SpotColorPageStruct_size(
			SpotColorPageStruct input, int version) {
		int cnt = 0;

		cnt += 4;// pageNumber=input.pageNumber;

		cnt += input.screenFrequency.trpc_CLIENT_tally_struct_SpotColorValueStruct_size(
				input.screenFrequency, version);

		// The string costs one flag byte, then its bytes, then one terminator; a 4-character model
		// costs 1 + 4 + 1 = 6 bytes. A null model costs only the flag byte.
		cnt++;
		if (input.colorModel != null) {

			cnt += (EFRPCUtility.bytestrlen(input.colorModel) + 1);

		}

		// The color list likewise costs a flag byte plus the sum of its entries' own tallies.
		cnt++;
		if (input.colorStruct != null) {

			for (int cnt2 = 0; cnt2 < input.numColors; cnt2++) {
				cnt += input.colorStruct[cnt2].trpc_CLIENT_tally_struct_SpotColorColorStruct_size(
						input.colorStruct[cnt2], version);
			}

		}

		cnt += 4;// numColors=input.numColors;

		return cnt;
	}

	public int trpc_CLIENT_encode_struct_SpotColorPageStruct_as_input(
			SpotColorPageStruct input, int version, byte[] array,
			int index, HarmonyServerHandle serverHandle, int encrypt) {
		EFRPCUtility.int32ToBuffer(array, index, input.numColors,
				version, serverHandle, encrypt);
		index += 4;

		if (input.colorStruct == null) {
			array[index++] = 0;

		} else {
			array[index++] = 16;
			for (int cnt2 = 0; cnt2 < input.numColors; cnt2++) {

				index = input.colorStruct[cnt2]
						.trpc_CLIENT_encode_struct_SpotColorColorStruct_as_input(
								input.colorStruct[cnt2], version, array,
								index, serverHandle, encrypt);
			}
		}

		if (input.colorModel == null) {
			array[index++] = 0;

		} else {
			array[index++] = 16;

			/* serialize the string and its terminating zero */
			int size = EFRPCUtility.bytestrlen(input.colorModel);
			// Only the bytes before the first zero, as measured by bytestrlen, are copied. The
			// terminator is written separately below.
			System.arraycopy(input.colorModel, 0, array, index, size);

			// From version 10 with encrypt set to 1, the terminator is placed first and then the
			// string and terminator go through encryptByte one byte at a time. Otherwise the bytes
			// stay as copied and a plain zero follows them.
			if (version >= 10 && encrypt == 1) {
				array[index + size] = 0;

				size++;
				for (int x = index; x < index + size; x++) {
					array[x] = EFRPCUtility.encryptByte(array[x],
							serverHandle);
				}
				index += size;
			} else {
				index += size;
				array[index++] = 0;
			}
		}

		// Screen frequency comes after the string; it writes its own fields and returns the next
		// free index.
		index = input.screenFrequency
				.trpc_CLIENT_encode_struct_SpotColorValueStruct_as_input(
						input.screenFrequency, version, array, index,
						serverHandle, encrypt);

		EFRPCUtility.int32ToBuffer(array, index, input.pageNumber,
				version, serverHandle, encrypt);
		index += 4;

		return index;
	}

	public int trpc_CLIENT_decode_struct_SpotColorPageStruct_from_output(
			SpotColorPageStruct output, boolean zero_terminator, int version,
			byte[] array, int index, int skip, int mode,
			HarmonyServerHandle serverHandle, int encrypt) {
		int cnt2 = 0;

		int state = 16;
		/* mode bit 4 set: allocate the output objects, otherwise reuse them */
		if ((mode & 4) == 0) { // reuse

			// Reuse mode decodes in place, so colorStruct must already hold numColors objects and
			// screenFrequency must be non-null.
			if (skip == 0) { // read the values

				output.numColors = EFRPCUtility.bufferToint32(array, index,
						version, serverHandle, encrypt);

				index += 4;
				state = array[index++];
				if (state != 0) {

					for (cnt2 = 0; cnt2 < output.numColors; cnt2++) {
						index = output.colorStruct[cnt2]
								.trpc_CLIENT_decode_struct_SpotColorColorStruct_from_output(
										output.colorStruct[cnt2], zero_terminator,
										version, array, index, 0, 0,
										serverHandle, encrypt);
					}
				} else {
					output.colorStruct = null;
				}
				// The second flag byte is read here; a value of 0 means there is no color model
				// string, so colorModel becomes null.
				state = array[index++];
				if (state == 0) {
					output.colorModel = null;
				} else {

					// bufferToString reports how many bytes it consumed through this one-element
					// array, and the index is advanced by that count.
					int[] __string_len_array = new int[1];
					output.colorModel = EFRPCUtility.bufferToString(array,
							index, zero_terminator, version, serverHandle,
							__string_len_array, encrypt);
					index += __string_len_array[0];
				}

				index = output.screenFrequency
						.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(
								output.screenFrequency, zero_terminator,
								version, array, index, 0, 0,
								serverHandle, encrypt);

				/* read simple datatype */

				output.pageNumber = EFRPCUtility.bufferToint32(array, index,
						version, serverHandle, encrypt);

				index += 4;
			} else {

				// Skip mode reads the count from the buffer to learn how many color records to
				// pass over, and it leaves output unchanged.
				int skipColors = EFRPCUtility.bufferToint32(array, index,
						version, serverHandle, encrypt);
				index += 4;

				state = array[index++];
				if (state != 0) {
					for (cnt2 = 0; cnt2 < skipColors; cnt2++) {
						SpotColorColorStruct skipColor = new SpotColorColorStruct();
						index = skipColor
								.trpc_CLIENT_decode_struct_SpotColorColorStruct_from_output(
										skipColor, zero_terminator,
										version, array, index, 1, 0,
										serverHandle, encrypt);
					}
				}
				state = array[index++];
				if (state != 0) {

					int[] __string_len_array = new int[1];
					// The decoded string is thrown away; only the number of bytes it consumed
					// matters here.
					EFRPCUtility.bufferToString(array, index, zero_terminator,
							version, serverHandle, __string_len_array,
							encrypt);
					index += __string_len_array[0];
				}

				SpotColorValueStruct skipFrequency = new SpotColorValueStruct();
				index = skipFrequency
						.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(
								skipFrequency, zero_terminator,
								version, array, index, 1, 0,
								serverHandle, encrypt);

				// Moves past pageNumber without reading it.
				index += 4;
			}

		} else {
			if (skip == 0) { // read the values

				output.numColors = EFRPCUtility.bufferToint32(array, index,
						version, serverHandle, encrypt);

				index += 4;
				state = array[index++];
				if (state != 0) {

					// If the count is zero or negative but the flag is nonzero, the array stays
					// null and no colors are read.
					if (output.numColors <= 0) {
						output.colorStruct = null;
					} else {
						output.colorStruct = new SpotColorColorStruct[output.numColors];
					}

					for (cnt2 = 0; cnt2 < output.numColors; cnt2++) {
						output.colorStruct[cnt2] = new SpotColorColorStruct();
					}

					for (cnt2 = 0; cnt2 < output.numColors; cnt2++) {
						index = output.colorStruct[cnt2]
								.trpc_CLIENT_decode_struct_SpotColorColorStruct_from_output(
										output.colorStruct[cnt2], zero_terminator,
										version, array, index, 0, 4,
										serverHandle, encrypt);
					}
				} else {
					output.colorStruct = null;
				}

				state = array[index++];
				if (state == 0) {
					output.colorModel = null;
				} else {

					int[] __string_len_array = new int[1];
					output.colorModel = EFRPCUtility.bufferToString(array,
							index, zero_terminator, version, serverHandle,
							__string_len_array, encrypt);
					index += __string_len_array[0];
				}

				// Allocate mode replaces screenFrequency with a new object before decoding into it
				// with mode 4.
				output.screenFrequency = new SpotColorValueStruct();

				index = output.screenFrequency
						.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(
								output.screenFrequency, zero_terminator,
								version, array, index, 0, 4,
								serverHandle, encrypt);

				/* read simple datatype */

				output.pageNumber = EFRPCUtility.bufferToint32(array, index,
						version, serverHandle, encrypt);

				index += 4;
			} else {

				int skipColors = EFRPCUtility.bufferToint32(array, index,
						version, serverHandle, encrypt);
				index += 4;
				state = array[index++];
				if (state != 0) {
					for (cnt2 = 0; cnt2 < skipColors; cnt2++) {
						SpotColorColorStruct skipColor = new SpotColorColorStruct();
						index = skipColor
								.trpc_CLIENT_decode_struct_SpotColorColorStruct_from_output(
										skipColor, zero_terminator,
										version, array, index, 1, 4,
										serverHandle, encrypt);
					}
				}
				state = array[index++];
				if (state != 0) {

					int[] __string_len_array = new int[1];
					EFRPCUtility.bufferToString(array, index, zero_terminator,
							version, serverHandle, __string_len_array,
							encrypt);
					index += __string_len_array[0];
				}

				SpotColorValueStruct skipFrequency = new SpotColorValueStruct();
				index = skipFrequency
						.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(
								skipFrequency, zero_terminator,
								version, array, index, 1, 4,
								serverHandle, encrypt);

				// The last four bytes of the record hold the page number, which is skipped here.
				index += 4;
			}
		}
		return index;
	}
}
