/*
 * Converts a per-document spot color summary to and from the RPC byte buffer. The record holds a
 * page count, an optional run of page records and a per-page color limit. The tally method returns
 * the exact number of bytes the encode method writes, so callers can size the array before
 * encoding. Both methods hand each page to SpotColorPageStruct. The decode method reads the same
 * layout in the same order and either fills existing page objects, allocates new ones, or only
 * advances the index past the record.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SpotColorInfoStruct {

	public int maxNumberOfSpotColorsPerPage = 0;
	public SpotColorPageStruct[] pageStructs = null;
	/**
	 * Number of page records on the wire. Encode and decode step through exactly this many entries
	 * of pageStructs, so a non-null array must hold at least numPages elements.
	 */
	public int numPages = 0;
	  public int trpc_CLIENT_tally_struct_SpotColorInfoStruct_size(
			SpotColorInfoStruct input, int version) {
			int cnt = 0;

			cnt += 4;// numPages=input.numPages;

			// One presence-flag byte comes before the page list even when the list is null. For
			// example, two pages of 20 bytes each tally 4 + 1 + 40 + 4 = 49 bytes, and a null list
			// tallies 9.
			cnt++;
			if (input.pageStructs != null) {

				for (int cnt2 = 0; cnt2 < input.numPages; cnt2++) {
					cnt += input.pageStructs[cnt2].trpc_CLIENT_tally_struct_SpotColorPageStruct_size(
							input.pageStructs[cnt2], version);
				}

			}

			cnt += 4;// maxNumberOfSpotColorsPerPage=input.maxNumberOfSpotColorsPerPage;

			return cnt;
	  }

	  public int trpc_CLIENT_encode_struct_SpotColorInfoStruct_as_input(
				SpotColorInfoStruct input, int version,
				byte[] array, int index, HarmonyServerHandle serverHandle, int encrypt) {
					EFRPCUtility.int32ToBuffer(array, index,  input.numPages,
						version, serverHandle, encrypt);
				index += 4;

				if (input.pageStructs == null) {
					// Flag byte 0 marks an absent page list, and any nonzero flag tells the
					// decoder that numPages page records follow.
					array[index++] = 0;
				} else {
					array[index++] = 16;
					for (int cnt2 = 0; cnt2 < input.numPages; cnt2++) {
						index = input.pageStructs[cnt2]
								.trpc_CLIENT_encode_struct_SpotColorPageStruct_as_input(
										input.pageStructs[cnt2], version,
										array, index, serverHandle, encrypt);

					}
				}

					// The per-page limit is written after the page records, matching the order the
					// tally counts them in.
					EFRPCUtility.int32ToBuffer(array, index, input.maxNumberOfSpotColorsPerPage,
						version, serverHandle, encrypt);
				index += 4;

				return index;
		}
	  public int
	  trpc_CLIENT_decode_struct_SpotColorInfoStruct_from_output(
			SpotColorInfoStruct output, boolean zero_terminator,
			int version, byte[] array, int index, int skip,
			int mode, HarmonyServerHandle serverHandle, int encrypt) {
		int cnt2 = 0;

		int state = 16;
		/* mode bit 4 set: allocate the output objects, otherwise reuse them */
		if ((mode & 4) == 0) { // reuse

			// Reuse mode writes into the page objects already in output.pageStructs, so the caller
			// must have created numPages of them beforehand. Nested pages are decoded with mode 0,
			// so they reuse their own children as well.
			if (skip == 0) { // read the values

				output.numPages = EFRPCUtility
						.bufferToint32(array, index, version, serverHandle, encrypt);

				index += 4;
				state = array[index++];
				if (state != 0) {

					for (cnt2 = 0; cnt2 < output.numPages; cnt2++) {
						index = output.pageStructs[cnt2]
								.trpc_CLIENT_decode_struct_SpotColorPageStruct_from_output(
										output.pageStructs[cnt2], zero_terminator,
										version, array, index, 0, 0,
										serverHandle, encrypt);
					}
				} else {
					output.pageStructs = null;
				}

					output.maxNumberOfSpotColorsPerPage = EFRPCUtility.bufferToint32(array, index, version,
						serverHandle, encrypt);

				index += 4;
			} else {

				/* skip numPages */
				int skipPages = EFRPCUtility.bufferToint32(array, index, version, serverHandle, encrypt);
				index += 4;
				state = array[index++];
				if (state != 0) {
					// In skip mode the count read from the buffer drives the loop and output is
					// left untouched. Each page is decoded into a throwaway object with skip 1
					// only to move the index forward.
					for (cnt2 = 0; cnt2 < skipPages; cnt2++) {
						SpotColorPageStruct skipPage = new SpotColorPageStruct();
						index = skipPage
								.trpc_CLIENT_decode_struct_SpotColorPageStruct_from_output(
										skipPage, zero_terminator,
										version, array, index, 1, 0,
										serverHandle, encrypt);
					}
				}
				/* skip maxNumberOfSpotColorsPerPage */
				index += 4;
			}

		} else {
			if (skip == 0) { // read the values

					output.numPages = EFRPCUtility.bufferToint32(array, index, version, serverHandle,
						encrypt);

				index += 4;
				state = array[index++];
				if (state != 0) {

					// If the count is zero or negative but the flag is nonzero, pageStructs stays
					// null and both loops do nothing, so the index goes straight to the trailing
					// int.
					if (output.numPages <= 0) {
						output.pageStructs = null;
					} else {
						output.pageStructs = new SpotColorPageStruct[output.numPages];
					}

					// All page objects are created before any is decoded. Each one is decoded with
					// mode 4 so that its nested values are allocated too.
					for (cnt2 = 0; cnt2 < output.numPages; cnt2++) {
						output.pageStructs[cnt2] = new SpotColorPageStruct();
					}

					for (cnt2 = 0; cnt2 < output.numPages; cnt2++) {
						index = output.pageStructs[cnt2]
								.trpc_CLIENT_decode_struct_SpotColorPageStruct_from_output(
										output.pageStructs[cnt2], zero_terminator,
										version, array, index, 0, 4,
										serverHandle, encrypt);
					}
				} else {
					output.pageStructs = null;
				}

					output.maxNumberOfSpotColorsPerPage = EFRPCUtility.bufferToint32(array, index, version,
						serverHandle, encrypt);

				index += 4;
			} else {

				int skipPages = EFRPCUtility.bufferToint32(array, index, version, serverHandle, encrypt);
				index += 4;
				state = array[index++];
				if (state != 0) {
					for (cnt2 = 0; cnt2 < skipPages; cnt2++) {
						SpotColorPageStruct skipPage = new SpotColorPageStruct();
						index = skipPage
								.trpc_CLIENT_decode_struct_SpotColorPageStruct_from_output(
										skipPage, zero_terminator,
										version, array, index, 1, 4,
										serverHandle, encrypt);
					}
				}
				// Moves past maxNumberOfSpotColorsPerPage without reading it.
				index += 4;
			}
		}
		// The returned index is the first byte after this record, and the caller continues
		// decoding from there.
		return index;
	}
}
