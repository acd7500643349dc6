/*
 * Serializes an attribute made of an optional byte string, attr, and an optional array of
 * HarmonyAddressVal entries whose count is numVals. The tally method sums its own bytes plus each
 * entry's tally. The encode method writes the count, a presence byte and each entry through that
 * entry's own encoder, then a presence byte and the string. The decode method reads the same
 * sequence back, delegating each entry to HarmonyAddressVal. Offsets are threaded through every
 * call: each nested method takes pos and returns the position just past what it handled.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressAttr
{
    public byte[] attr = null;
    public HarmonyAddressVal[] vals = null;

    /**
     * Drives every loop over vals in all three methods, independent of vals.length, so a non-null
     * vals must hold at least numVals non-null entries when tallying or encoding.
     */
    public int numVals = 0;

    /**
     * Example: an attr of 3 bytes and two entries whose tallies are 10 each give 1 + 4 + 1 + 20 +
     * 4 = 30. A null vals adds only its presence byte even if numVals is nonzero, matching the
     * encoder, which then writes 0 and no entries.
     */
    public int trpc_CLIENT_tally_struct_HarmonyAddressAttr_size(
            HarmonyAddressAttr struct_HarmonyAddressAttr, int version)
    {
        int tally = 0;

        // presence flag
        tally += 1;

        //Tallying for attr.

        if (struct_HarmonyAddressAttr.attr != null)
        {
            int stringSize = 0;
            int strLength = EFRPCUtility.bytestrlen(struct_HarmonyAddressAttr.attr);
            stringSize += (strLength + 1); // NULL terminated string.
            tally += stringSize;
        }

        //Tallying for vals.

        // presence flag
        tally += 1;

        if (struct_HarmonyAddressAttr.vals != null)
        {
            int valsSize = 0;
            for (int i = 0; i < struct_HarmonyAddressAttr.numVals; i++)
            {
                valsSize += struct_HarmonyAddressAttr.vals[i].trpc_CLIENT_tally_struct_HarmonyAddressVal_size(
                        struct_HarmonyAddressAttr.vals[i], version);
            }

            tally += valsSize;
        }

        tally += 4; // 4 bytes to store the numVals.

        return tally;
    }

    public int trpc_CLIENT_encode_struct_HarmonyAddressAttr_as_input(HarmonyAddressAttr struct_HarmonyAddressAttr,
            int version, byte[] inbuf, int pos, HarmonyServerHandle handle, int encryption)
    {

        // The count is written before the presence byte, and even when vals is null, because the
        // decoder reads four bytes of count before checking presence.
        EFRPCUtility.int32ToBuffer(inbuf, pos, struct_HarmonyAddressAttr.numVals, version, handle, encryption);
        pos += 4;

        //Encoding for vals, each entry a HarmonyAddressVal.

        if(struct_HarmonyAddressAttr.vals != null)
        {
            inbuf[pos++] =16;

            for(int j = 0; j < struct_HarmonyAddressAttr.numVals; j++)
            {
                pos = struct_HarmonyAddressAttr.vals[j].trpc_CLIENT_encode_struct_HarmonyAddressVal_as_input(struct_HarmonyAddressAttr.vals[j], version, inbuf,
                        pos, handle, encryption);
            }
        }
        else
        {
            inbuf[pos++] =0;
        }

        // string encoding
        if(struct_HarmonyAddressAttr.attr == null)
        {
            inbuf[pos++] =0;
        }
        else
        {
            inbuf[pos++] =16;

            int lclLen = EFRPCUtility.bytestrlen(struct_HarmonyAddressAttr.attr);
            System.arraycopy(struct_HarmonyAddressAttr.attr, 0, inbuf, pos, lclLen);

            // Version 10 or later with encryption equal to 1 sends the string and its terminator
            // through encryptByte. In either branch the string occupies lclLen + 1 bytes, as the
            // tally assumes.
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
     * Bit 4 of mode selects whether this method allocates vals and its entries itself; without it,
     * vals must already hold numVals ready entries. A nonzero skip walks past the record without
     * touching struct_HarmonyAddressAttr. It still reads the count so that it knows how many
     * nested entries to step over.
     */
    public int trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(HarmonyAddressAttr struct_HarmonyAddressAttr,
            boolean zero_terminator, int version, byte[] buffer, int pos, int skip, int mode,
            HarmonyServerHandle handle, int encryption)
    {
        if((mode & 4) != 0)
        {
            // Flag 4: the vals array is allocated here before decoding.
            if(skip == 0)
            {
                struct_HarmonyAddressAttr.numVals = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for vals.

                byte present = buffer[pos++];

                if(present != 0)
                {
                    // A set presence byte with a count of zero or less leaves vals null and
                    // decodes no entries, so a zero count reads back as null just like an absent
                    // array.
                    if(struct_HarmonyAddressAttr.numVals > 0)
                        struct_HarmonyAddressAttr.vals = new HarmonyAddressVal[struct_HarmonyAddressAttr.numVals];
                    else
                        struct_HarmonyAddressAttr.vals = null;

                    // Entries are created before decoding because each decode call is an instance
                    // method on the entry it fills. Mode 4 is passed down so nested fields are
                    // allocated too.
                    for(int j = 0; j < struct_HarmonyAddressAttr.numVals; j++)
                    {
                        struct_HarmonyAddressAttr.vals[j] = new HarmonyAddressVal();
                    }

                    for(int j = 0; j < struct_HarmonyAddressAttr.numVals; j++)
                    {
                        pos = struct_HarmonyAddressAttr.vals[j].trpc_CLIENT_decode_struct_HarmonyAddressVal_from_output(struct_HarmonyAddressAttr.vals[j], zero_terminator, version, buffer, pos, 0, 4, handle, encryption);
                    }
                }
                else
                {
                    struct_HarmonyAddressAttr.vals = null;
                }

                //Decoding for attr.

                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    struct_HarmonyAddressAttr.attr = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_HarmonyAddressAttr.attr = null;
                }
            }
            else
            {
                // The count goes into a local instead of numVals so that skipping leaves the
                // struct unchanged.
                int skipCount = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                // Reading past vals without storing them.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    for(int j = 0; j < skipCount; j++)
                    {
                        // A throwaway instance is needed only to call the entry's decode method;
                        // skip 1 makes it advance pos without keeping the values.
                        HarmonyAddressVal skipVal = new HarmonyAddressVal();
                        pos = skipVal.trpc_CLIENT_decode_struct_HarmonyAddressVal_from_output(skipVal, zero_terminator, version, buffer, pos, 1, 4, handle, encryption);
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
                struct_HarmonyAddressAttr.numVals = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for vals into the already allocated array.

                byte present = buffer[pos++];

                // No allocation happens here: vals[j] must already exist for each j below numVals,
                // or a NullPointerException or ArrayIndexOutOfBoundsException follows. Mode 0 is
                // passed down so entries also decode into their existing storage.
                if(present != 0)
                {
                    for(int j = 0; j < struct_HarmonyAddressAttr.numVals; j++)
                    {
                        pos = struct_HarmonyAddressAttr.vals[j].trpc_CLIENT_decode_struct_HarmonyAddressVal_from_output(struct_HarmonyAddressAttr.vals[j], zero_terminator, version, buffer, pos, 0, 0, handle, encryption);
                    }
                }
                else
                {
                    struct_HarmonyAddressAttr.vals = null;
                }

                //Decoding for attr.

                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1] ;

                    struct_HarmonyAddressAttr.attr = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_HarmonyAddressAttr.attr = null;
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
                        HarmonyAddressVal skipVal = new HarmonyAddressVal();
                        // Mode 0 is forwarded to skipped entries as well, mirroring the allocating
                        // branch, which forwards 4.
                        pos = skipVal.trpc_CLIENT_decode_struct_HarmonyAddressVal_from_output(skipVal, zero_terminator, version, buffer, pos, 1, 0, handle, encryption);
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
