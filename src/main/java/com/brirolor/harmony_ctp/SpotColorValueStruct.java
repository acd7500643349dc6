/*
 * Holds a spot color reading as a value with min and max bounds, and moves it to and from a byte
 * buffer. The tally method gives the encoded size, encode writes max, min and value into
 * consecutive fixed-width slots, and decode reads them back in that same order. The slot width
 * depends on the protocol version: 4 bytes from version 7 on, 64 bytes below it. In the wide form,
 * any comma byte in a slot is turned into a period on both the encode and the decode side.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class SpotColorValueStruct {
	public float value;
	public float min;
	public float max;

	public SpotColorValueStruct() {
		this.value = 0.0f;

		this.min = 0.0f;

		this.max = 0.0f;

	}

	/**
	 * The result depends only on version, and vs is not read. For example, version 7 gives 3 × 4 =
	 * 12, and version 6 gives 3 × 64 = 192.
	 */
	public int trpc_CLIENT_tally_struct_SpotColorValueStruct_size(
			SpotColorValueStruct vs, int version) {
		int i = 0;

		i += 0;

		if (version >= 7)
			i += 4;
		else
			i += 64;

		i += 0;

		if (version >= 7)
			i += 4;
		else
			i += 64;

		i += 0;

		if (version >= 7)
			i += 4;
		else
			i += 64;

		i += 0;
		return i;
	}

	/**
	 * The buffer must hold the tally size from offset onward. Below version 7, each field's full
	 * 64-byte slot is scanned whatever was written into it.
	 */
	public int trpc_CLIENT_encode_struct_SpotColorValueStruct_as_input(
			SpotColorValueStruct vs, int version, byte[] buffer,
			int offset, HarmonyServerHandle serverHandle, int encrypt) {
		int _offset = offset;

		// progress through the marshalled values
		if (version < 7) {

			EFRPCUtility.float32ToBuffer(buffer, _offset, vs.max);

			// The scan covers the whole 64-byte slot, so no comma byte is left anywhere in it
			// after writing.
			for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
				if (buffer[_offset + byteProgress] == ',')
					buffer[_offset + byteProgress] = '.';
			}
		} else {
			EFRPCUtility.trpc_encode_float32(buffer, _offset, vs.max);
		}
		// The offset advances by the fixed slot width, not by the bytes actually written, so each
		// field sits at a fixed position. With offset 10 and version 6, min starts at 74 and value
		// starts at 138.
		if (version >= 7)
			_offset += 4;
		else
			_offset += 64;

		// progress through the marshalled values
		if (version < 7) {

			EFRPCUtility.float32ToBuffer(buffer, _offset, vs.min);

			for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
				if (buffer[_offset + byteProgress] == ',')
					buffer[_offset + byteProgress] = '.';
			}
		} else {
			EFRPCUtility.trpc_encode_float32(buffer, _offset, vs.min);
		}
		if (version >= 7)
			_offset += 4;
		else
			_offset += 64;

		// progress through the marshalled values
		if (version < 7) {

			EFRPCUtility.float32ToBuffer(buffer, _offset, vs.value);

			for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
				if (buffer[_offset + byteProgress] == ',')
					buffer[_offset + byteProgress] = '.';
			}
		} else {
			EFRPCUtility.trpc_encode_float32(buffer, _offset, vs.value);
		}
		if (version >= 7)
			_offset += 4;
		else
			_offset += 64;

		return (_offset);
	}

	/**
	 * Reads max, min, value in the order encode writes them. With nonzero skip no field is read
	 * and offset is returned unchanged; otherwise the result is 12 or 192 bytes further on. Fields
	 * not read keep their previous values in vs.
	 */
	public int trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(
			SpotColorValueStruct vs, boolean zero_terminator,
			int version, byte[] buffer, int offset, int skip,
			int mode, HarmonyServerHandle serverHandle, int encrypt) {
		int _offset = offset;

		// the fields are only decoded when skip is zero; otherwise their fixed size is stepped over
		if ((mode & 4) == 0) {
			if (skip == 0) {

				if (version < 7) {
					// Commas are rewritten in the caller's buffer in place before parsing, so
					// decoding changes the input bytes.
					for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
						if (buffer[_offset + byteProgress] == ',')
							buffer[_offset + byteProgress] = '.';
					}

					vs.max = EFRPCUtility.bufferTofloat32(buffer, _offset);
				} else
					vs.max = EFRPCUtility.trpc_decode_float32(buffer, _offset);
				if (version >= 7)
					_offset += 4;
				else
					_offset += 64;

				if (version < 7) {
					for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
						if (buffer[_offset + byteProgress] == ',')
							buffer[_offset + byteProgress] = '.';
					}

					vs.min = EFRPCUtility.bufferTofloat32(buffer, _offset);
				} else
					vs.min = EFRPCUtility.trpc_decode_float32(buffer, _offset);
				if (version >= 7)
					_offset += 4;
				else
					_offset += 64;

				if (version < 7) {
					for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
						if (buffer[_offset + byteProgress] == ',')
							buffer[_offset + byteProgress] = '.';
					}

					vs.value = EFRPCUtility.bufferTofloat32(buffer, _offset);
				} else
					vs.value = EFRPCUtility.trpc_decode_float32(buffer, _offset);
				if (version >= 7)
					_offset += 4;
				else
					_offset += 64;
			}

		} else if (skip == 0) {

			if (version < 7) {
				for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
					if (buffer[_offset + byteProgress] == ',')
						buffer[_offset + byteProgress] = '.';
				}

				vs.max = EFRPCUtility.bufferTofloat32(buffer, _offset);
			} else
				vs.max = EFRPCUtility.trpc_decode_float32(buffer, _offset);
			if (version >= 7)
				_offset += 4;
			else
				_offset += 64;

			if (version < 7) {
				for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
					if (buffer[_offset + byteProgress] == ',')
						buffer[_offset + byteProgress] = '.';
				}

				vs.min = EFRPCUtility.bufferTofloat32(buffer, _offset);
			} else
				vs.min = EFRPCUtility.trpc_decode_float32(buffer, _offset);
			if (version >= 7)
				_offset += 4;
			else
				_offset += 64;

			if (version < 7) {
				for (int byteProgress = 0; byteProgress < 64; byteProgress++) {
					if (buffer[_offset + byteProgress] == ',')
						buffer[_offset + byteProgress] = '.';
				}

				vs.value = EFRPCUtility.bufferTofloat32(buffer, _offset);
			} else
				vs.value = EFRPCUtility.trpc_decode_float32(buffer, _offset);
			if (version >= 7)
				_offset += 4;
			else
				_offset += 64;
		}
		// With nonzero skip, the three slots are stepped over without being read. Version 7
		// returns offset + 12, and version 6 returns offset + 192.
		if (skip != 0) _offset += (version >= 7 ? 4 : 64) * 3;

		// Whether fields were read or skipped, the result is always offset plus 12 or 192, the
		// same as the tally size for that version.
		return _offset;
	}

}
