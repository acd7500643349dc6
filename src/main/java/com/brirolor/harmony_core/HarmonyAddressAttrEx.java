/*
 * Serializes an attribute record of an optional byte string and an optional array of
 * HarmonyAddressValEx entries counted by numVals. Size is predicted by the tally method, bytes are
 * written by the encoder starting at a given offset, and the decoder either rebuilds the fields or
 * steps past them. Each nested entry handles its own bytes through the matching
 * HarmonyAddressValEx method. Every method returns or accumulates a position, so the offset
 * returned by one call is the start of the next field.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressAttrEx
{
    public byte[] attr = null;
    public HarmonyAddressValEx[] vals = null;

    /**
     * Number of entries sent and read back. Loops use it rather than vals.length, so when vals is
     * set it needs at least numVals non-null elements before tallying or encoding.
     */
    public int numVals = 0;

    /**
     * Worked case: a 2-byte attr and three entries tallying 8 each give 1 + 3 + 1 + 24 + 4 = 33
     * bytes. Each presence byte is counted whether or not its field is null, because the encoder
     * always writes one.
     */
    public int trpc_CLIENT_tally_struct_HarmonyAddressAttrEx_size(
            HarmonyAddressAttrEx struct_HarmonyAddressAttrEx, int version)
    {
        int tally = 0;

        // presence flag
        tally += 1;

        //Tallying for attr.

        if (struct_HarmonyAddressAttrEx.attr != null)
        {
            int stringSize = 0;
            int strLength = EFRPCUtility.bytestrlen(struct_HarmonyAddressAttrEx.attr);
            stringSize += (strLength + 1); // NULL terminated string.
            tally += stringSize;
        }

        //Tallying for vals.

        // presence flag
        tally += 1;

        if (struct_HarmonyAddressAttrEx.vals != null)
        {
            int valsSize = 0;
            for (int i = 0; i < struct_HarmonyAddressAttrEx.numVals; i++)
            {
                valsSize += struct_HarmonyAddressAttrEx.vals[i].trpc_CLIENT_tally_struct_HarmonyAddressValEx_size(
                        struct_HarmonyAddressAttrEx.vals[i], version);
            }

            tally += valsSize;
        }

        tally += 4; // 4 bytes to store the numVals.

        return tally;
    }

    public int trpc_CLIENT_encode_struct_HarmonyAddressAttrEx_as_input(HarmonyAddressAttrEx struct_HarmonyAddressAttrEx,
            int version, byte[] inbuf, int pos, HarmonyServerHandle handle, int encryption)
    {

        // Four bytes of count lead the record in all cases, since the decoder reads them first and
        // only then the vals presence byte.
        EFRPCUtility.int32ToBuffer(inbuf, pos, struct_HarmonyAddressAttrEx.numVals, version, handle, encryption);
        pos += 4;

        //Encoding for vals, each entry a HarmonyAddressValEx.

        if(struct_HarmonyAddressAttrEx.vals != null)
        {
            // The decoder treats any nonzero presence byte as present. A non-null array with
            // numVals of 0 still writes 16 and no entries.
            inbuf[pos++] =16;

            for(int j = 0; j < struct_HarmonyAddressAttrEx.numVals; j++)
            {
                pos = struct_HarmonyAddressAttrEx.vals[j].trpc_CLIENT_encode_struct_HarmonyAddressValEx_as_input(struct_HarmonyAddressAttrEx.vals[j], version, inbuf,
                        pos, handle, encryption);
            }
        }
        else
        {
            inbuf[pos++] =0;
        }

        // string encoding
        if(struct_HarmonyAddressAttrEx.attr == null)
        {
            inbuf[pos++] =0;
        }
        else
        {
            inbuf[pos++] =16;

            int lclLen = EFRPCUtility.bytestrlen(struct_HarmonyAddressAttrEx.attr);
            System.arraycopy(struct_HarmonyAddressAttrEx.attr, 0, inbuf, pos, lclLen);

            // With encryption 1 on version 10 or newer, the terminator is placed first so that it
            // is encrypted along with the string. Otherwise a plain zero follows the copied bytes,
            // and pos advances lclLen + 1 in both cases.
            if((version >= 10) && (encryption == 1))
            {
                inbuf[pos + lclLen] = 0;

                for(int b = pos; b < pos + lclLen + 1; b++)
                    inbuf[b] = EFRPCUtility.encryptByte(inbuf[b], handle);

                pos += (lclLen + 1);
            }
            else
            {
                pos += lclLen;
                inbuf[pos++] =0;
            }
        }

        return pos;
    }

    /**
     * Reads the layout the encoder writes: count, vals presence byte and entries, then the attr
     * presence byte and string. When mode has bit 4 set, the method creates vals and each entry;
     * otherwise it decodes into the array already present. With skip nonzero, the fields are read
     * only to advance pos and the struct is left as it was.
     */
    public int trpc_CLIENT_decode_struct_HarmonyAddressAttrEx_from_output(HarmonyAddressAttrEx struct_HarmonyAddressAttrEx,
            boolean zero_terminator, int version, byte[] buffer, int pos, int skip, int mode,
            HarmonyServerHandle handle, int encryption)
    {
        if((mode & 4) != 0)
        {
            // Flag 4: the vals array is allocated here before decoding.
            if(skip == 0)
            {
                struct_HarmonyAddressAttrEx.numVals = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for vals.

                byte present = buffer[pos++];

                if(present != 0)
                {
                    // Example: a count of 0 with the presence byte set yields vals == null and
                    // zero entry reads, the same result as an absent array.
                    if(struct_HarmonyAddressAttrEx.numVals > 0)
                        struct_HarmonyAddressAttrEx.vals = new HarmonyAddressValEx[struct_HarmonyAddressAttrEx.numVals];
                    else
                        struct_HarmonyAddressAttrEx.vals = null;

                    // Each slot is filled before the decode loop because the entry decoder runs as
                    // an instance method of the object it fills. Passing mode 4 lets that entry
                    // allocate its own nested data.
                    for(int j = 0; j < struct_HarmonyAddressAttrEx.numVals; j++)
                    {
                        struct_HarmonyAddressAttrEx.vals[j] = new HarmonyAddressValEx();
                    }

                    for(int j = 0; j < struct_HarmonyAddressAttrEx.numVals; j++)
                    {
                        pos = struct_HarmonyAddressAttrEx.vals[j].trpc_CLIENT_decode_struct_HarmonyAddressValEx_from_output(struct_HarmonyAddressAttrEx.vals[j], zero_terminator, version, buffer, pos, 0, 4, handle, encryption);
                    }
                }
                else
                {
                    struct_HarmonyAddressAttrEx.vals = null;
                }

                //Decoding for attr.

                present = buffer[pos++];
                if(present != 0)
                {
                    // bufferToString returns the string and writes into size[0] how many bytes it
                    // consumed, and that count is what moves pos.
                    int[] size = new int[1];

                    struct_HarmonyAddressAttrEx.attr = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);

                    pos += size[0];
                }
                else
                {
                    struct_HarmonyAddressAttrEx.attr = null;
                }
            }
            else
            {
                // Held in a local so that skipping never overwrites numVals, yet still tells the
                // loop how many entries to step over.
                int skipCount = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                // Reading past vals without storing them.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    for(int j = 0; j < skipCount; j++)
                    {
                        // A fresh entry is made only as the receiver of the decode call; skip 1
                        // tells it to move pos without storing anything.
                        HarmonyAddressValEx skipVal = new HarmonyAddressValEx();
                        pos = skipVal.trpc_CLIENT_decode_struct_HarmonyAddressValEx_from_output(skipVal, zero_terminator, version, buffer, pos, 1, 4, handle, encryption);
                    }
                }

                // Reading past attr without storing it.
                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
            }

        }
        else
        {
            if(skip == 0)
            {
                struct_HarmonyAddressAttrEx.numVals = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for vals into the already allocated array.

                byte present = buffer[pos++];

                // Relies on vals already holding numVals non-null entries, since nothing is
                // allocated on this path. A count larger than the array throws
                // ArrayIndexOutOfBoundsException.
                if(present != 0)
                {
                    for(int j = 0; j < struct_HarmonyAddressAttrEx.numVals; j++)
                    {
                        pos = struct_HarmonyAddressAttrEx.vals[j].trpc_CLIENT_decode_struct_HarmonyAddressValEx_from_output(struct_HarmonyAddressAttrEx.vals[j], zero_terminator, version, buffer, pos, 0, 0, handle, encryption);
                    }
                }
                else
                {
                    struct_HarmonyAddressAttrEx.vals = null;
                }

                //Decoding for attr.

                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    struct_HarmonyAddressAttrEx.attr = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_HarmonyAddressAttrEx.attr = null;
                }
            }
            else
            {
                int skipCount = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                // Reading past vals without storing them.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    for(int j = 0; j < skipCount; j++)
                    {
                        HarmonyAddressValEx skipVal = new HarmonyAddressValEx();
                        // Skipped entries receive mode 0 here, mirroring the 4 passed on the
                        // allocating side.
                        pos = skipVal.trpc_CLIENT_decode_struct_HarmonyAddressValEx_from_output(skipVal, zero_terminator, version, buffer, pos, 1, 0, handle, encryption);
                    }
                }

                // Reading past attr without storing it.
                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
            }
        }

        return pos;
    }
}
