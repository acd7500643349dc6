/*
 * Serializes a counted list of HarmonyCorpEntryEx objects to and from an RPC byte buffer, using
 * the same layout as the plain list. That layout is a 32-bit count, an array tag, and per element
 * an optional tag (version 2 and later) followed by the entry's encoding. Tally gives the size
 * encode will write, and decode reads it back, returning the offset after the list so an enclosing
 * struct can continue from there.
 */
package com.brirolor.harmony_core;

public class HarmonyCorpListEx {
    public static final int HARMONY_CORP_LDAP_SCOPE_BASE        = 0;
    public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL    = 1;
    public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE     = 2;
    public HarmonyCorpEntryEx[]                    entries = null;                        /**< An array of LDAP entries. */
    public int                                    count = 0;                                             /**< The length or number of entries in this list. */

    /**
     * Returns 4 for count and 1 for the array tag. Each element adds a tag byte from version 2 on,
     * plus its own size when non-null. Example: count 1, version 1, an entry with no dn and no
     * attrs (1+1+4 = 6) gives 1 + 6 + 4 = 11.
     */
    public int trpc_CLIENT_tally_struct_HarmonyCorpListEx_size(HarmonyCorpListEx  p, int version)
    {
        int len = 0, len2= 0;

        len2 += 1;                             // entries
        if (p.entries  != null)
        {
            for ( int i = 0; i < p.count; i++)
            {

                if ( version >= 2)
                    len2 += 1;

                // A null element adds only its tag byte, or nothing before version 2.
                if (p.entries[i] != null)
                    len2 += p.entries[i].trpc_CLIENT_tally_struct_HarmonyCorpEntryEx_size(p.entries[i],version);

                len += len2;
                len2 = 0;
            }  // entries

        }



        len2 += 4;                                                                // count

        len += len2;

        len2=0;

        return len;
    }  // trpc_CLIENT_tally_struct_HarmonyCorpListEx_size


    /**
     * Writes the list at offset and returns the position after it; out_buf must have room for the
     * tallied size. Only the first count elements are visited.
     */
    public int trpc_CLIENT_encode_struct_HarmonyCorpListEx_as_input(HarmonyCorpListEx  p, int version, byte[] out_buf, int offset,
                                                                    HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        byte ptrTag = 0x10;

        EFRPCUtility.int32ToBuffer(out_buf,curPos, p.count,version,serverHandle,encrypt);
        curPos += 4;

        if (p.entries != null)
        {
            out_buf[curPos++] = (byte)ptrTag;
            for ( int i = 0;i  < p.count; i ++ )
            {
                // Before version 2 a null element writes nothing, while decode for that version
                // assumes every element is present.
                if ( p.entries[i] == null )
                {
                    if ( version >= 2)
                        out_buf[curPos++] = 0;
                }
                else
                {

                    if ( version >= 2)
                    {
                        out_buf[curPos++] = (byte)ptrTag;
                    }

                    curPos = p.entries[i].trpc_CLIENT_encode_struct_HarmonyCorpEntryEx_as_input(p.entries[i],version,out_buf,curPos,serverHandle,encrypt);
                }
            }
        } // entries
        else
        {
            out_buf[curPos++] = 0;
        }

        return (curPos);
    } // trpc_CLIENT_encode_struct_HarmonyCorpListEx_as_input

    /**
     * Reads the layout written by the encoder and returns the position after it. Without mode bit
     * 4, existing entries are filled in place. With bit 4 (marked NEG), the entries array and each
     * element are allocated. Nonzero skip consumes the bytes without changing p.
     */
    public int trpc_CLIENT_decode_struct_HarmonyCorpListEx_from_output(HarmonyCorpListEx  p, boolean zero_terminator, int version, byte[] out_buf, int offset,
                                                                       int skip, int mode, HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        byte ptr_tag = 0x10;

        if((mode & 4) == 0)   //not NEG
        {
            if(skip == 0)
            {
                p.count = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    for ( int i = 0; i < p.count; i ++)
                    {
                        // With no per-entry tag before version 2, the element is taken as present.
                        if ( version >= 2 )
                            ptr_tag = out_buf[curPos++];

                        else
                            ptr_tag = 0x10;

                        // Without mode bit 4, a present element is decoded into the existing
                        // p.entries[i], whose decoder in turn expects its attrs elements to exist.
                        if(ptr_tag == 0)
                            p.entries[i] = null;
                        else                /* ptr */
                            curPos = p.entries[i].trpc_CLIENT_decode_struct_HarmonyCorpEntryEx_from_output(p.entries[i],zero_terminator,version,out_buf,curPos,0,0,serverHandle,encrypt);
                    }  // entries_
                }
                else
                {
                    p.entries = null;
                }
            }
            else
            {
                // The element count comes from the buffer so the right number of entries is passed
                // over.
                int skipCount = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    for ( int i = 0; i < skipCount; i ++)
                    {
                        if ( version >= 2 )
                            ptr_tag = out_buf[curPos++];

                        else
                            ptr_tag = 0x10;

                        if(ptr_tag != 0)
                        {
                            HarmonyCorpEntryEx skipEntry = new HarmonyCorpEntryEx();
                            curPos = skipEntry.trpc_CLIENT_decode_struct_HarmonyCorpEntryEx_from_output(skipEntry,zero_terminator,version,out_buf,curPos,1,0,serverHandle,encrypt);
                        }
                    }  // entries_
                }
            }

        }
        else  //NEG
        {
            if(skip == 0)
            {
                p.count = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    // A count of zero or less leaves entries null, and both loops then do nothing.
                    if(p.count <= 0)
                        p.entries = null;
                    else
                        p.entries = new HarmonyCorpEntryEx[p.count];

                    for ( int i = 0; i < p.count; i ++)
                        p.entries[i] = new HarmonyCorpEntryEx();

                    for ( int i = 0; i < p.count; i ++)
                    {
                        if ( version >= 2 )
                            ptr_tag = out_buf[curPos++];

                        else
                            ptr_tag = 0x10;

                        if(ptr_tag == 0)
                            p.entries[i] = null;
                        else
                        {
                            // Each present slot gets a fresh HarmonyCorpEntryEx, and mode 4 makes
                            // its decoder allocate attrs from the decoded numAttrs.
                            p.entries[i] = new HarmonyCorpEntryEx();

                            curPos = p.entries[i].trpc_CLIENT_decode_struct_HarmonyCorpEntryEx_from_output(p.entries[i],zero_terminator,version,out_buf,curPos,0,4,serverHandle,encrypt);
                        }
                    }
                }
                else
                {
                    p.entries = null;
                }

            }
            else
            {
                int skipCount = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;

                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    for ( int i = 0; i < skipCount; i ++)
                    {
                        if ( version >= 2 )
                            ptr_tag = out_buf[curPos++];

                        else
                            ptr_tag = 0x10;

                        if(ptr_tag != 0)
                        {
                            HarmonyCorpEntryEx skipEntry = new HarmonyCorpEntryEx();
                            // Skip 1 makes the scratch entry's decoder only advance past its
                            // bytes.
                            curPos = skipEntry.trpc_CLIENT_decode_struct_HarmonyCorpEntryEx_from_output(skipEntry,zero_terminator,version,out_buf,curPos,1,4,serverHandle,encrypt);
                        }
                    }  // entries_
                }
            }
        }

        return(curPos);
    } // trpc_CLIENT_decode_struct_HarmonyCorpListEx_from_output
}
