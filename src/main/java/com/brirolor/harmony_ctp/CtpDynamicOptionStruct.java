/*
 * Holds one server-defined option as two optional byte strings and converts it to and from a flat
 * byte buffer. The tally method returns exactly the number of bytes the encoder writes for the
 * same struct and version. Encoding writes psSnippet and then optionName. Each one is a presence
 * byte followed, when present, by the string and a zero byte. Decoding reads them back in that
 * same order and returns the offset just past the struct.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * harmony ctp Dynamic (server defined) option Structure
 */
public class CtpDynamicOptionStruct {
/* option name to be displayed */
    public byte[] optionName = null;
/* snippet to be inserted for the option */
    public byte[] psSnippet = null;


    /**
     * Each string costs one presence byte, plus its bytestrlen length and one terminator byte when
     * it is non-null. For example, an optionName of length 5 with a null psSnippet gives 1 + 6 + 1
     * = 8.
     */
    public int trpc_CLIENT_tally_struct_CtpDynamicOptionStruct_size(CtpDynamicOptionStruct harmony_struct, int version) {
	int struct_size = 0;
	struct_size++;
	if (harmony_struct.optionName != null) {
	    struct_size += (0 + (EFRPCUtility.bytestrlen(harmony_struct.optionName) + 1));
	}
	struct_size++;
	if (harmony_struct.psSnippet != null) {
	    struct_size += (0 + (EFRPCUtility.bytestrlen(harmony_struct.psSnippet) + 1));
	}
        return struct_size;
    }

    /**
     * Returns the offset just past the written data, so the buffer must have room for the tally
     * size from start_offset on. The fields go out in the reverse of their declaration order.
     */
    public int trpc_CLIENT_encode_struct_CtpDynamicOptionStruct_as_input(CtpDynamicOptionStruct harmony_struct, 
	int version, byte[] harmony_buffer, int start_offset, HarmonyServerHandle serverHandle, int encrypt) {
        int offset = start_offset;
	if (harmony_struct.psSnippet == null) {
	    harmony_buffer[offset++] = 0x00;
	} else {
	    // A null string is marked with 0x00 and writes nothing else. A present string is marked
	    // with 0x10, but the decoder treats any nonzero marker as present.
	    harmony_buffer[offset++] = (byte)0x10;
	    int len = EFRPCUtility.bytestrlen(harmony_struct.psSnippet);
	    System.arraycopy(harmony_struct.psSnippet, 0, harmony_buffer, offset, len);
	    // Only for version 10 or later with encrypt equal to 1 are the string bytes and their
	    // terminator passed one by one through encryptByte, len + 1 bytes encrypted in place;
	    // otherwise they stay plain.
	    if ( (version >= 10) && (encrypt == 1) ) {
		// The terminator is placed before the loop so that it is encrypted along with the string.
		harmony_buffer[offset + len] = (byte)0x00;
		for (int i = offset; i < offset + len + 1; i++) {
		    harmony_buffer[i] = EFRPCUtility.encryptByte(harmony_buffer[i], serverHandle);
		}
		offset += len + 1;
	    } else {
		offset += len;
		harmony_buffer[offset++] = (byte)0x00;
	    }
	}
	if (harmony_struct.optionName == null) {
	    harmony_buffer[offset++] = 0x00;
	} else {
	    harmony_buffer[offset++] = (byte)0x10;
	    int len = EFRPCUtility.bytestrlen(harmony_struct.optionName);
	    System.arraycopy(harmony_struct.optionName, 0, harmony_buffer, offset, len);
	    if ( (version >= 10) && (encrypt == 1) ) {
		harmony_buffer[offset + len] = (byte)0x00;
		for (int i = offset; i < offset + len + 1; i++) {
		    harmony_buffer[i] = EFRPCUtility.encryptByte(harmony_buffer[i], serverHandle);
		}
		// Returning here gives the same offset as advancing by len + 1 and falling through to the
		// final return.
		return offset + (len + 1);
	    } else {
		offset += len;
		harmony_buffer[offset++] = (byte)0x00;
	    }
	}
	return offset;
    }

    /**
     * The reading order must match the encoder: psSnippet first, then optionName. When skip
     * is nonzero, the strings are read only to step over them.
     */
    public int trpc_CLIENT_decode_struct_CtpDynamicOptionStruct_from_output(CtpDynamicOptionStruct harmony_struct, boolean zero_terminator, int version, byte[] harmony_buffer, int start_offset, int skip, int mode, HarmonyServerHandle serverHandle, int encrypt) {
        int offset = start_offset;
	// Both mode branches decode the same way for this struct, because it has no nested
	// structs to allocate.
	if ( (mode & 4) == 0 ) {
	    if (skip == 0) {
		// The marker byte is consumed first. bufferToString then reports through the one-element
		// array how many bytes the string took, and offset moves past them.
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.psSnippet = null;
		} else {
		    int[] hl_consumedBytes = new int[1];
		    harmony_struct.psSnippet = EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.optionName = null;
		} else {
		    int[] hl_consumedBytes = new int[1];
		    harmony_struct.optionName = EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    } else {
		// bufferToString is still called here to learn the consumed length, but its result is
		// dropped, so both fields of harmony_struct keep their previous values.
		if (harmony_buffer[offset++] != 0x00) {
		    int[] hl_consumedBytes = new int[1];
		    EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
		if (harmony_buffer[offset++] != 0x00) {
		    int[] hl_consumedBytes = new int[1];
		    EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    }
	} else {
	    if (skip == 0) {
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.psSnippet = null;
		} else {
		    int[] hl_consumedBytes = new int[1];
		    harmony_struct.psSnippet = EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.optionName = null;
		} else {
		    int[] hl_consumedBytes = new int[1];
		    harmony_struct.optionName = EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    } else {
		if (harmony_buffer[offset++] != 0x00) {
		    int[] hl_consumedBytes = new int[1];
		    EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
		if (harmony_buffer[offset++] != 0x00) {
		    int[] hl_consumedBytes = new int[1];
		    EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    }
	}
        return offset;
    }

}
