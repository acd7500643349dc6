/*
 * Holds a spot color as four float components and converts it to and from a byte buffer whose
 * layout depends on the protocol version. From version 7 on, each component takes a 4-byte slot
 * written by trpc_encode_float32. Below version 7, each takes a 64-byte slot written by
 * float32ToBuffer, with every ',' byte in that slot changed to '.'. The encoder and decoder both
 * handle the components in the order k, y, m, c, the reverse of the field order. The tally method
 * returns the fixed total of the four slots.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Structure that defines the spot color in CMYK coordinates.
 */
public class SpotColorCMYKDefinitionStruct {
/* Color in the unit interval. 0.0 - 1.0 */
    public float cValue = 0;
/* Color in the unit interval. 0.0 - 1.0 */
    public float mValue = 0;
/* Color in the unit interval. 0.0 - 1.0 */
    public float yValue = 0;
/* Color in the unit interval. 0.0 - 1.0 */
    public float kValue = 0;


    /**
     * The size never depends on the values: 4 × 4 = 16 bytes from version 7 on, and 4 × 64 = 256
     * bytes below it.
     */
    public int trpc_CLIENT_tally_struct_SpotColorCMYKDefinitionStruct_size(SpotColorCMYKDefinitionStruct harmony_struct, int version) {
	int struct_size = 0;
	if (version >= 7) {
	    struct_size += 4;
	} else {
	    struct_size += 64;
	}
	if (version >= 7) {
	    struct_size += 4;
	} else {
	    struct_size += 64;
	}
	if (version >= 7) {
	    struct_size += 4;
	} else {
	    struct_size += 64;
	}
	if (version >= 7) {
	    struct_size += 4;
	} else {
	    struct_size += 64;
	}
        return struct_size;
    }

    /**
     * Writes four consecutive slots starting at start_offset and returns start_offset + 16 from
     * version 7 on, or start_offset + 256 below it.
     */
    public int trpc_CLIENT_encode_struct_SpotColorCMYKDefinitionStruct_as_input(SpotColorCMYKDefinitionStruct harmony_struct, 
	int version, byte[] harmony_buffer, int start_offset, HarmonyServerHandle serverHandle, int encrypt) {
        int offset = start_offset;
	if (version < 7) {
	    EFRPCUtility.float32ToBuffer(harmony_buffer, offset, harmony_struct.kValue);
	    // The loop scans the whole 64-byte slot, not only the bytes float32ToBuffer produced, so
	    // the full slot must lie inside the buffer.
	    for (int i = 0; i < 64; i++){
		if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
	    }
	} else {
	    EFRPCUtility.trpc_encode_float32(harmony_buffer, offset, harmony_struct.kValue);
	}
	// The offset advances by the slot size separately from the write, so the components land at
	// start_offset + 0, 4, 8 and 12, or at + 0, 64, 128 and 192 below version 7.
	if (version >= 7) {
	    offset += 4;
	} else {
	    offset += 64;
	}
	if (version < 7) {
	    EFRPCUtility.float32ToBuffer(harmony_buffer, offset, harmony_struct.yValue);
	    for (int i = 0; i < 64; i++){
		if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
	    }
	} else {
	    EFRPCUtility.trpc_encode_float32(harmony_buffer, offset, harmony_struct.yValue);
	}
	if (version >= 7) {
	    offset += 4;
	} else {
	    offset += 64;
	}
	if (version < 7) {
	    EFRPCUtility.float32ToBuffer(harmony_buffer, offset, harmony_struct.mValue);
	    for (int i = 0; i < 64; i++){
		if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
	    }
	} else {
	    EFRPCUtility.trpc_encode_float32(harmony_buffer, offset, harmony_struct.mValue);
	}
	if (version >= 7) {
	    offset += 4;
	} else {
	    offset += 64;
	}
	if (version < 7) {
	    // cValue is written last, so it sits in the final slot that the decoder reads last.
	    EFRPCUtility.float32ToBuffer(harmony_buffer, offset, harmony_struct.cValue);
	    for (int i = 0; i < 64; i++){
		if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
	    }
	} else {
	    EFRPCUtility.trpc_encode_float32(harmony_buffer, offset, harmony_struct.cValue);
	}
	if (version >= 7) {
	    offset += 4;
	} else {
	    offset += 64;
	}
	return offset;
    }

    /**
     * When skip is nonzero, this steps over the fixed size of the four values without reading
     * them.
     */
    public int trpc_CLIENT_decode_struct_SpotColorCMYKDefinitionStruct_from_output(SpotColorCMYKDefinitionStruct harmony_struct, boolean zero_terminator, int version, byte[] harmony_buffer, int start_offset, int skip, int mode, HarmonyServerHandle serverHandle, int encrypt) {
        int offset = start_offset;
	// The mode bit 4 makes no difference here, since both branches decode identically.
	if ( (mode & 4) == 0 ) {
	    // Below version 7 the comma replacement is done on harmony_buffer itself before parsing,
	    // so the caller's input buffer is changed in place.
	    if (skip == 0) {
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    // kValue is read first because the encoder writes it first. Reading the slots in
		    // another order would assign each value to the wrong component.
		    harmony_struct.kValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.kValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.yValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.yValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
		// The third slot holds mValue and the fourth cValue, matching the encoder's k, y, m, c
		// order.
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.mValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.mValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.cValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.cValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
	    }
	} else {
	    // In this branch skip == 0 decodes exactly as above, and skip != 0 does nothing until the
	    // fixed step below.
	    if (skip == 0) {
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.kValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.kValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.yValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.yValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.mValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.mValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
		if (version < 7) {
		    for (int i = 0; i < 64; i++) {
			if (harmony_buffer[offset+i] == ',') harmony_buffer[offset+i] = '.';
		    }
		    harmony_struct.cValue = EFRPCUtility.bufferTofloat32(harmony_buffer, offset);
		} else {
		    harmony_struct.cValue = EFRPCUtility.trpc_decode_float32(harmony_buffer, offset);
		}
		if (version >= 7) {
		    offset += 4;
		} else {
		    offset += 64;
		}		    
	    }
	}
	// With skip set, neither branch moves offset, so the fixed size is added here. For example,
	// start_offset 10 with version 8 returns 10 + 16 = 26, and with version 6 returns 10 + 256 =
	// 266.
	if (skip != 0) offset += (version >= 7 ? 4 : 64) * 4;
        return offset;
    }

}
