/*
 * Serializes an entry made of an optional byte string, dn, and an optional array of
 * HarmonyAddressAttr records counted by numAttrs. Those records carry HarmonyAddressVal entries,
 * so encoding and decoding recurse two levels. The tally method adds each attribute's own tally,
 * the encoder writes the count, a presence byte, each attribute and then the dn string, and the
 * decoder mirrors that order. Offsets flow through every nested call, and mode and skip are
 * forwarded so a whole subtree is allocated, filled or skipped the same way.
 */
package com.brirolor.harmony_core;

public class HarmonyAddressEntry
{
    public byte[] dn = null;
    public HarmonyAddressAttr[] attrs = null;
    /**
     * Controls each loop over attrs and is written even when attrs is null. A non-null attrs must
     * supply at least numAttrs non-null records before tallying or encoding.
     */
    public int numAttrs = 0;

    /**
     * Example: a 4-byte dn and one attribute whose tally is 30 give 1 + 5 + 1 + 30 + 4 = 41 bytes,
     * the same amount by which the encoder advances pos.
     */
    public int trpc_CLIENT_tally_struct_HarmonyAddressEntry_size(
            HarmonyAddressEntry struct_HarmonyAddressEntry, int version)
    {
        int tally = 0;

        // presence flag
        tally += 1;

        //Tallying for dn.

        if (struct_HarmonyAddressEntry.dn != null)
        {
            int stringSize = 0;
            int strLength = EFRPCUtility.bytestrlen(struct_HarmonyAddressEntry.dn);
            stringSize += (strLength + 1); // NULL terminated string.
            tally += stringSize;
        }

        //Tallying for attrs.

        // presence flag
        tally += 1;

        if (struct_HarmonyAddressEntry.attrs != null)
        {
            int attrsSize = 0;

            for (int i = 0; i < struct_HarmonyAddressEntry.numAttrs; i++)
            {
                attrsSize += struct_HarmonyAddressEntry.attrs[i].trpc_CLIENT_tally_struct_HarmonyAddressAttr_size(
                        struct_HarmonyAddressEntry.attrs[i], version);
            }

            tally += attrsSize;
        }

        tally += 4; // 4 bytes to store the numAttrs.

        return tally;
    }

    public int trpc_CLIENT_encode_struct_HarmonyAddressEntry_as_input(HarmonyAddressEntry struct_HarmonyAddressEntry,
            int version, byte[] inbuf, int pos, HarmonyServerHandle handle, int encryption)
    {

        // The count comes first because the decoder reads four bytes of count before it looks at
        // the attrs presence byte.
        EFRPCUtility.int32ToBuffer(inbuf, pos, struct_HarmonyAddressEntry.numAttrs, version, handle, encryption);
        pos += 4;

        //Encoding for attrs, each entry a HarmonyAddressAttr.

        if(struct_HarmonyAddressEntry.attrs != null)
        {
            // 16 flags the array as present, and the decoder accepts any nonzero value. Each
            // attribute writes its own count, vals and string, then returns the next free offset.
            inbuf[pos++] =16;

            for(int j = 0; j < struct_HarmonyAddressEntry.numAttrs; j++)
            {
                pos = struct_HarmonyAddressEntry.attrs[j].trpc_CLIENT_encode_struct_HarmonyAddressAttr_as_input(struct_HarmonyAddressEntry.attrs[j], version, inbuf,
                        pos, handle, encryption);
            }
        }
        else
        {
            inbuf[pos++] =0;
        }

        // string encoding
        if(struct_HarmonyAddressEntry.dn == null)
        {
            inbuf[pos++] =0;
        }
        else
        {
            inbuf[pos++] =16;

            int lclLen = EFRPCUtility.bytestrlen(struct_HarmonyAddressEntry.dn);
            System.arraycopy(struct_HarmonyAddressEntry.dn, 0, inbuf, pos, lclLen);

            // Only version 10 or later with encryption 1 passes the string and its zero terminator
            // through encryptByte. Both branches consume lclLen + 1 bytes, so the tally stays
            // correct.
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
     * Mode bit 4 means this decoder allocates attrs and each HarmonyAddressAttr, and passes 4 down
     * so their vals are allocated too. Without it, the whole nested structure must already exist,
     * and 0 is passed down. A nonzero skip reads the count and steps over each attribute with skip
     * 1, leaving the struct unchanged.
     */
    public int trpc_CLIENT_decode_struct_HarmonyAddressEntry_from_output(HarmonyAddressEntry struct_HarmonyAddressEntry,
            boolean zero_terminator, int version, byte[] buffer, int pos, int skip, int mode,
            HarmonyServerHandle handle, int encryption)
    {
        if((mode & 4) != 0)
        {
            // Flag 4: the attrs array is allocated here before decoding.
            if(skip == 0)
            {
                struct_HarmonyAddressEntry.numAttrs = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for attrs.

                byte present = buffer[pos++];

                if(present != 0)
                {
                    // A present array with a count of zero or below becomes null, and no
                    // attributes are read.
                    if(struct_HarmonyAddressEntry.numAttrs > 0)
                        struct_HarmonyAddressEntry.attrs = new HarmonyAddressAttr[struct_HarmonyAddressEntry.numAttrs];
                    else
                        struct_HarmonyAddressEntry.attrs = null;

                    for(int j = 0; j < struct_HarmonyAddressEntry.numAttrs; j++)
                    {
                        struct_HarmonyAddressEntry.attrs[j] = new HarmonyAddressAttr();
                    }


                    for(int j = 0; j < struct_HarmonyAddressEntry.numAttrs; j++)
                    {
                        // Each attribute consumes its own numVals, vals and attr bytes. The
                        // returned offset starts the next attribute or the dn presence byte.
                        pos = struct_HarmonyAddressEntry.attrs[j].trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(struct_HarmonyAddressEntry.attrs[j], zero_terminator, version, buffer, pos, 0, 4, handle, encryption);
                    }
                }
                else
                {
                    struct_HarmonyAddressEntry.attrs = null;
                }

                //Decoding for dn.

                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    // size[0] receives the number of bytes bufferToString consumed, and pos
                    // advances by that count.
                    struct_HarmonyAddressEntry.dn = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_HarmonyAddressEntry.dn = null;
                }
            }
            else
            {
                // A local count keeps numAttrs untouched while skipping.
                int skipCount = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                // Reading past attrs without storing them.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    for(int j = 0; j < skipCount; j++)
                    {
                        // The temporary attribute only serves as the receiver of the decode call.
                        // With skip 1 it reads nested counts and strings to advance pos but stores
                        // nothing.
                        HarmonyAddressAttr skipAttr = new HarmonyAddressAttr();
                        pos = skipAttr.trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(skipAttr, zero_terminator, version, buffer, pos, 1, 4, handle, encryption);
                    }
                }

                // Reading past dn without storing it.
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
                struct_HarmonyAddressEntry.numAttrs = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                //Decoding for attrs into the already allocated array.

                byte present = buffer[pos++];

                if(present != 0)
                {
                    // Nothing is allocated here, so attrs must already hold numAttrs records, each
                    // with its own vals ready. Mode 0 is forwarded, so the nested decoder also
                    // fills existing arrays.
                    for(int j = 0; j < struct_HarmonyAddressEntry.numAttrs; j++)
                    {
                        pos = struct_HarmonyAddressEntry.attrs[j].trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(struct_HarmonyAddressEntry.attrs[j], zero_terminator, version, buffer, pos, 0, 0, handle, encryption);
                    }
                }
                else
                {
                    struct_HarmonyAddressEntry.attrs = null;
                }

                //Decoding for dn.

                present = buffer[pos++];
                if(present != 0)
                {
                    int[] size = new int[1];

                    struct_HarmonyAddressEntry.dn = EFRPCUtility.bufferToString(buffer, pos, zero_terminator, version, handle, size, encryption);
                    pos += size[0];
                }
                else
                {
                    struct_HarmonyAddressEntry.dn = null;
                }
            }
            else
            {
                int skipCount = EFRPCUtility.bufferToint32(buffer, pos, version, handle, encryption);
                pos += 4;

                // Reading past attrs without storing them.
                byte present = buffer[pos++];
                if(present != 0)
                {
                    for(int j = 0; j < skipCount; j++)
                    {
                        HarmonyAddressAttr skipAttr = new HarmonyAddressAttr();
                        pos = skipAttr.trpc_CLIENT_decode_struct_HarmonyAddressAttr_from_output(skipAttr, zero_terminator, version, buffer, pos, 1, 0, handle, encryption);
                    }
                }

                // Reading past dn without storing it.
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
