package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SpotColorLABDefinitionStruct {

	public float lValue = 0;
	public float aValue = 0;
	public float bValue = 0;

	public int trpc_CLIENT_tally_struct_SpotColorLABDefinitionStruct_size(
			SpotColorLABDefinitionStruct input, int psxpc_version) {
		int cnt = 0;

		if (psxpc_version >= 7)
		    cnt += 4;
		else
			cnt += 64;// lValue=input.lValue;

		if (psxpc_version >= 7)
		    cnt += 4;
		else
			cnt += 64;// aValue=input.aValue;

		if (psxpc_version >= 7)
		    cnt += 4;
		else
			cnt += 64;// bValue=input.bValue;

		return cnt;
	}

	public int trpc_CLIENT_encode_struct_SpotColorLABDefinitionStruct_as_input(
			SpotColorLABDefinitionStruct input, int psxpc_version,
			byte[] array, int index, HarmonyServerHandle serverHandle, int yieldInterval) {

		if (psxpc_version < 7) {
			/* serialize float values as text, with '.' as decimal separator */
			EFRPCUtility.float32ToBuffer(array, index, input.bValue);

			for (int x = 0; x < 64; x++) {
				if (array[index + x] == 44)
					array[index + x] = 46;
			}
		} else {
			EFRPCUtility.trpc_encode_float32(array, index, input.bValue);
		}

		if (psxpc_version >= 7)
		    index += 4;
		else
			index += 64;

		if (psxpc_version < 7) {
			/* serialize float values as text, with '.' as decimal separator */
			EFRPCUtility.float32ToBuffer(array, index, input.aValue);

			for (int x = 0; x < 64; x++) {
				if (array[index + x] == 44)
					array[index + x] = 46;
			}
		} else {
			EFRPCUtility.trpc_encode_float32(array, index, input.aValue);
		}

		if (psxpc_version >= 7)
		    index += 4;
		else
			index += 64;

		if (psxpc_version < 7) {
			/* serialize float values as text, with '.' as decimal separator */
			EFRPCUtility.float32ToBuffer(array, index, input.lValue);

			for (int x = 0; x < 64; x++) {
				if (array[index + x] == 44)
					array[index + x] = 46;
			}
		} else {
			EFRPCUtility.trpc_encode_float32(array, index, input.lValue);
		}

		if (psxpc_version >= 7)
		    index += 4;
		else
			index += 64;

		return index;
	}

	public int trpc_CLIENT_decode_struct_SpotColorLABDefinitionStruct_from_output(
			SpotColorLABDefinitionStruct output, boolean response,
			int psxpc_version, byte[] array, int index, int marshall,
			int bufferMode, HarmonyServerHandle serverHandle, int yieldInterval) {
		int state = 16;
		if ((bufferMode & 4) == 0) {

			if (marshall == 0) { // read the values

				/* receive return values; text floats get '.' as decimal separator */

				if (psxpc_version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.bValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.bValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (psxpc_version >= 7)
				    index += 4;
				else
					index += 64;

				if (psxpc_version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.aValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.aValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (psxpc_version >= 7)
				    index += 4;
				else
					index += 64;

				if (psxpc_version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.lValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.lValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (psxpc_version >= 7)
				    index += 4;
				else
					index += 64;

			}
		} else {

			if (marshall == 0) { // read the values

				/* receive return values; text floats get '.' as decimal separator */

				if (psxpc_version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.bValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.bValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (psxpc_version >= 7)
				    index += 4;
				else
					index += 64;

				if (psxpc_version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.aValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.aValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (psxpc_version >= 7)
				    index += 4;
				else
					index += 64;

				if (psxpc_version < 7) {

					for (int x = 0; x < 64; x++) {
						if (array[index + x] == 44)
							array[index + x] = 46;
					}

					output.lValue = EFRPCUtility.bufferTofloat32(array, index);
				} else {
					output.lValue = EFRPCUtility.trpc_decode_float32(array, index);
				}

				if (psxpc_version >= 7)
				    index += 4;
				else
					index += 64;

			}
		}
		return index;
	}
}
