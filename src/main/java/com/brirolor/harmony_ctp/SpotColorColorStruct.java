/*
 * Holds one spot color and converts it to and from a byte buffer: a name, a screen angle, three
 * short flags, and optional CMYK and LAB definitions. The tally method adds up the sizes and asks
 * each nested struct for its own. The encoder writes the fields in reverse declaration order, from
 * labDefinition to colorName, calling the nested encoders at the running offset. The decoder reads
 * the same order back and returns the offset past the struct. Its mode bit 4 decides whether
 * nested structs are filled in place or newly allocated, and skip makes it step over the data
 * without storing it. labDefinition, cmykDefinition and colorName each carry a one-byte presence
 * marker, while screenAngle and the shorts are always written.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Struct that is used as a result message attribute in a getSpotColorValuesReply
 */
public class SpotColorColorStruct {
/* Name of the spot color. */
    public byte[] colorName = null;
/* Screen angle of the spot color. Absolute angle. */
    public SpotColorValueStruct screenAngle;
/* This field is only valid if this structure has been created by a setSpotColorValues call.
	It indicates whether this spot color has been created because of this call. */
    public short createSeparation = 0;
/* Does this color name appear in the LL-Color Database. */
    public short knownName = 0;
/* Is this color name a mapping to another color name in the currently loaded LL-Color Database. */
    public short mappedName = 0;
/* CMYK definition of the spot color */
    public SpotColorCMYKDefinitionStruct cmykDefinition;
/* LAB definition of the spot color */
    public SpotColorLABDefinitionStruct labDefinition;

    /**
     * screenAngle is tallied with no null check and no marker byte, so it must be non-null here.
     * Example for version 7 or later, with a colorName of length 4, a CMYK definition and no LAB
     * definition: 1 + 5 for the name, the screenAngle size, 6 for the shorts, 1 + 16 for CMYK and
     * 1 for the absent LAB. That gives 30 plus the screenAngle size.
     */
    public int trpc_CLIENT_tally_struct_SpotColorColorStruct_size(SpotColorColorStruct harmony_struct, int version) {
	int struct_size = 0;
	struct_size++;
	if (harmony_struct.colorName != null) {
	    struct_size += (0 + (EFRPCUtility.bytestrlen(harmony_struct.colorName) + 1));
	}
	struct_size += harmony_struct.screenAngle.trpc_CLIENT_tally_struct_SpotColorValueStruct_size(harmony_struct.screenAngle, version);
	// Each of createSeparation, knownName and mappedName occupies exactly 2 bytes.
	struct_size += 2;
	struct_size += 2;
	struct_size += 2;
	struct_size++;
	if (harmony_struct.cmykDefinition != null) {
	    struct_size += harmony_struct.cmykDefinition.trpc_CLIENT_tally_struct_SpotColorCMYKDefinitionStruct_size(harmony_struct.cmykDefinition, version);
	}
	struct_size++;
	if (harmony_struct.labDefinition != null) {
	    struct_size += harmony_struct.labDefinition.trpc_CLIENT_tally_struct_SpotColorLABDefinitionStruct_size(harmony_struct.labDefinition, version);
	}
        return struct_size;
    }

    /**
     * The buffer must hold the tally size from start_offset on. Each nested encoder receives the
     * current offset and returns the offset after its own bytes, which becomes the next write
     * position.
     */
    public int trpc_CLIENT_encode_struct_SpotColorColorStruct_as_input(SpotColorColorStruct harmony_struct, 
	int version, byte[] harmony_buffer, int start_offset, HarmonyServerHandle serverHandle, int encrypt) {
        int offset = start_offset;
	if (harmony_struct.labDefinition == null) {
	    harmony_buffer[offset++] = 0x00;
	} else {
	    // A present nested struct is marked with 0x10 and followed directly by its own encoding. A
	    // null one is written as a single 0x00 byte.
	    harmony_buffer[offset++] = (byte)0x10;
	    offset = harmony_struct.labDefinition.trpc_CLIENT_encode_struct_SpotColorLABDefinitionStruct_as_input(harmony_struct.labDefinition, version, harmony_buffer, offset, serverHandle, encrypt);
	}
	if (harmony_struct.cmykDefinition == null) {
	    harmony_buffer[offset++] = 0x00;
	} else {
	    harmony_buffer[offset++] = (byte)0x10;
	    offset = harmony_struct.cmykDefinition.trpc_CLIENT_encode_struct_SpotColorCMYKDefinitionStruct_as_input(harmony_struct.cmykDefinition, version, harmony_buffer, offset, serverHandle, encrypt);
	}
	// The shorts go out as mappedName, knownName and createSeparation, the order the decoder reads
	// them, each advancing offset by a fixed 2.
	EFRPCUtility.int16ToBuffer(harmony_buffer, offset, harmony_struct.mappedName, version, serverHandle, encrypt);
	offset += 2;
	EFRPCUtility.int16ToBuffer(harmony_buffer, offset, harmony_struct.knownName, version, serverHandle, encrypt);
	offset += 2;
	EFRPCUtility.int16ToBuffer(harmony_buffer, offset, harmony_struct.createSeparation, version, serverHandle, encrypt);
	offset += 2;
	// screenAngle has no presence marker, so it is encoded unconditionally and must be non-null.
	offset = harmony_struct.screenAngle.trpc_CLIENT_encode_struct_SpotColorValueStruct_as_input(harmony_struct.screenAngle, version, harmony_buffer, offset, serverHandle, encrypt);
	if (harmony_struct.colorName == null) {
	    harmony_buffer[offset++] = 0x00;
	} else {
	    harmony_buffer[offset++] = (byte)0x10;
	    int len = EFRPCUtility.bytestrlen(harmony_struct.colorName);
	    System.arraycopy(harmony_struct.colorName, 0, harmony_buffer, offset, len);
	    // For version 10 or later with encrypt equal to 1, the name bytes and the terminator
	    // written before the loop pass through encryptByte, len + 1 bytes in all. The early return
	    // yields the same offset as the plain path.
	    if ( (version >= 10) && (encrypt == 1) ) {
		harmony_buffer[offset + len] = (byte)0x00;
		for (int i = offset; i < offset + len + 1; i++) {
		    harmony_buffer[i] = EFRPCUtility.encryptByte(harmony_buffer[i], serverHandle);
		}
		return offset + (len + 1);
	    } else {
		offset += len;
		harmony_buffer[offset++] = (byte)0x00;
	    }
	}
	return offset;
    }

    /**
     * Without mode bit 4, nested structs are decoded into the objects already present, so
     * labDefinition, cmykDefinition and screenAngle must be allocated beforehand whenever their
     * data is present. With bit 4 set, fresh objects are created instead.
     */
    public int trpc_CLIENT_decode_struct_SpotColorColorStruct_from_output(SpotColorColorStruct harmony_struct, boolean zero_terminator, int version, byte[] harmony_buffer, int start_offset, int skip, int mode, HarmonyServerHandle serverHandle, int encrypt) {
        int offset = start_offset;
	if ( (mode & 4) == 0 ) {
	    if (skip == 0) {
		// Any nonzero marker counts as present. A 0x00 marker sets the field to null, dropping
		// whatever object the caller had placed there.
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.labDefinition = null;
		} else {
		    // The nested decoders here get skip 0 and mode 0, so the fill-in-place behaviour also
		    // applies inside them.
		    offset = harmony_struct.labDefinition.trpc_CLIENT_decode_struct_SpotColorLABDefinitionStruct_from_output(harmony_struct.labDefinition, zero_terminator, version, harmony_buffer, offset, 0, 0, serverHandle, encrypt);
		}
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.cmykDefinition = null;
		} else {
		    offset = harmony_struct.cmykDefinition.trpc_CLIENT_decode_struct_SpotColorCMYKDefinitionStruct_from_output(harmony_struct.cmykDefinition, zero_terminator, version, harmony_buffer, offset, 0, 0, serverHandle, encrypt);
		}
		// bufferToint16 receives the same version, serverHandle and encrypt arguments that
		// int16ToBuffer gets when encoding.
		harmony_struct.mappedName = EFRPCUtility.bufferToint16(harmony_buffer, offset, version, serverHandle, encrypt);
		offset += 2;
		harmony_struct.knownName = EFRPCUtility.bufferToint16(harmony_buffer, offset, version, serverHandle, encrypt);
		offset += 2;
		harmony_struct.createSeparation = EFRPCUtility.bufferToint16(harmony_buffer, offset, version, serverHandle, encrypt);
		offset += 2;
		// screenAngle is read with no marker check, matching the encoder, which always writes it.
		offset = harmony_struct.screenAngle.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(harmony_struct.screenAngle, zero_terminator, version, harmony_buffer, offset, 0, 0, serverHandle, encrypt);
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.colorName = null;
		} else {
		    int[] hl_consumedBytes = new int[1];
		    harmony_struct.colorName = EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    } else {
		// In the skip path, the nested decoders are called with skip 1. The three
		// shorts are skipped at 2 bytes each, and colorName is read only to step over it.
		if (harmony_buffer[offset++] != 0x00) {
		    // The throwaway objects only serve to call the nested decoder with skip 1 and are
		    // discarded afterwards, so the fields of harmony_struct stay unchanged.
		    SpotColorLABDefinitionStruct skipLab = new SpotColorLABDefinitionStruct();
		    offset = skipLab.trpc_CLIENT_decode_struct_SpotColorLABDefinitionStruct_from_output(skipLab, zero_terminator, version, harmony_buffer, offset, 1, 0, serverHandle, encrypt);
		}
		if (harmony_buffer[offset++] != 0x00) {
		    SpotColorCMYKDefinitionStruct skipCmyk = new SpotColorCMYKDefinitionStruct();
		    offset = skipCmyk.trpc_CLIENT_decode_struct_SpotColorCMYKDefinitionStruct_from_output(skipCmyk, zero_terminator, version, harmony_buffer, offset, 1, 0, serverHandle, encrypt);
		}
		offset += 2;
		offset += 2;
		offset += 2;
		SpotColorValueStruct skipAngle = new SpotColorValueStruct();
		offset = skipAngle.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(skipAngle, zero_terminator, version, harmony_buffer, offset, 1, 0, serverHandle, encrypt);
		if (harmony_buffer[offset++] != 0x00) {
		    int[] hl_consumedBytes = new int[1];
		    EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    }
	} else {
	    if (skip == 0) {
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.labDefinition = null;
		} else {
		    // With mode bit 4, a new object is created for each present nested struct and for
		    // screenAngle, replacing whatever the field held. The nested decoder also receives
		    // mode 4.
		    harmony_struct.labDefinition = new SpotColorLABDefinitionStruct();
		    offset = harmony_struct.labDefinition.trpc_CLIENT_decode_struct_SpotColorLABDefinitionStruct_from_output(harmony_struct.labDefinition, zero_terminator, version, harmony_buffer, offset, 0, 4, serverHandle, encrypt);
		}
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.cmykDefinition = null;
		} else {
		    harmony_struct.cmykDefinition = new SpotColorCMYKDefinitionStruct();
		    offset = harmony_struct.cmykDefinition.trpc_CLIENT_decode_struct_SpotColorCMYKDefinitionStruct_from_output(harmony_struct.cmykDefinition, zero_terminator, version, harmony_buffer, offset, 0, 4, serverHandle, encrypt);
		}
		harmony_struct.mappedName = EFRPCUtility.bufferToint16(harmony_buffer, offset, version, serverHandle, encrypt);
		offset += 2;
		harmony_struct.knownName = EFRPCUtility.bufferToint16(harmony_buffer, offset, version, serverHandle, encrypt);
		offset += 2;
		harmony_struct.createSeparation = EFRPCUtility.bufferToint16(harmony_buffer, offset, version, serverHandle, encrypt);
		offset += 2;
		harmony_struct.screenAngle = new SpotColorValueStruct();
		offset = harmony_struct.screenAngle.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(harmony_struct.screenAngle, zero_terminator, version, harmony_buffer, offset, 0, 4, serverHandle, encrypt);
		if (harmony_buffer[offset++] == 0x00) {
		    harmony_struct.colorName = null;
		} else {
		    int[] hl_consumedBytes = new int[1];
		    harmony_struct.colorName = EFRPCUtility.bufferToString(harmony_buffer, offset, zero_terminator, version, serverHandle, hl_consumedBytes, encrypt);
		    offset += hl_consumedBytes[0];
		}
	    } else {
		if (harmony_buffer[offset++] != 0x00) {
		    SpotColorLABDefinitionStruct skipLab = new SpotColorLABDefinitionStruct();
		    // This skip path differs from the one under mode 0 only in passing mode 4 to the
		    // nested decoders.
		    offset = skipLab.trpc_CLIENT_decode_struct_SpotColorLABDefinitionStruct_from_output(skipLab, zero_terminator, version, harmony_buffer, offset, 1, 4, serverHandle, encrypt);
		}
		if (harmony_buffer[offset++] != 0x00) {
		    SpotColorCMYKDefinitionStruct skipCmyk = new SpotColorCMYKDefinitionStruct();
		    offset = skipCmyk.trpc_CLIENT_decode_struct_SpotColorCMYKDefinitionStruct_from_output(skipCmyk, zero_terminator, version, harmony_buffer, offset, 1, 4, serverHandle, encrypt);
		}
		offset += 2;
		offset += 2;
		offset += 2;
		SpotColorValueStruct skipAngle = new SpotColorValueStruct();
		offset = skipAngle.trpc_CLIENT_decode_struct_SpotColorValueStruct_from_output(skipAngle, zero_terminator, version, harmony_buffer, offset, 1, 4, serverHandle, encrypt);
		// colorName is read last here as in every path, and its consumed length moves offset to
		// the end of the struct.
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
