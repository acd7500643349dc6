/*
 * Serializes one LDAP-style entry to and from an RPC byte buffer: a byte-string distinguished name
 * plus an array of HarmonyCorpAttrEx attributes. The tally method predicts how many bytes the
 * encoder will write, so a caller can size out_buf first. Encode writes numAttrs, a pointer tag
 * byte, each attribute, then a tag and the zero-terminated dn. Decode reads the same order and
 * returns the offset just past the entry, so enclosing structs can chain calls by passing that
 * offset on.
 */
package com.brirolor.harmony_core;

public class HarmonyCorpEntryEx {
    /**
     * Standard LDAP search scope numbers: base object, one level and whole subtree.
     */
    public static final int HARMONY_CORP_LDAP_SCOPE_BASE        = 0;
    public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL    = 1;
    public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE     = 2;

    public byte[]            dn = null;                                 /**< A distinguished name. */
    /**
     * Only the first numAttrs elements are tallied or encoded, so when attrs is not null it must
     * hold at least that many non-null elements.
     */
    public HarmonyCorpAttrEx[]        attrs = null;
    public int                           numAttrs = 0;                                                            /**< Number of attributes. */


    /**
     * Counts one tag byte for dn, plus its bytestrlen length and a terminator when dn is present.
     * It also counts one tag byte for attrs plus each attribute's own size, and 4 bytes for
     * numAttrs. Example: a 3-byte dn with null attrs gives 1+3+1, then 1+4 for the attrs tag and
     * the count, 10 in all, which matches what encode writes.
     */
    public int trpc_CLIENT_tally_struct_HarmonyCorpEntryEx_size(HarmonyCorpEntryEx  p, int version)
    {
        int len = 0, len2= 0;



        len2 += 1;                                                              // dn
        if ( p.dn  != null ) {
            len += EFRPCUtility.bytestrlen(p.dn) + 1 + len2;
            len2=0;
        }



        len2 += 1;                                                              // attrs[]
        if (p.attrs != null)
        {

            // The pending attrs tag byte is folded in with the first attribute; when numAttrs is 0
            // it stays in len2 and is added with the count.
            for ( int i = 0; i < p.numAttrs; i++)
            {
                len2 += p.attrs[i].trpc_CLIENT_tally_struct_HarmonyCorpAttrEx_size(p.attrs[i],version);
                len += len2;
                len2 = 0;
            }  // attrs[]

        }


        len2 += 4;                                                                // numAttrs

        len += len2;
        len2=0;

        return len;
    }  // trpc_CLIENT_tally_struct_HarmonyCorpEntryEx_size


    /**
     * Writes the entry at offset and returns the position after it; out_buf must have room for the
     * tallied size. Tag 0x10 marks a present pointer and 0 an absent one.
     */
    public int trpc_CLIENT_encode_struct_HarmonyCorpEntryEx_as_input(HarmonyCorpEntryEx  p, int version, byte[] out_buf, int offset,
                                                                     HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        byte ptrTag = 0x10;

        // numAttrs goes first because the decoder reads the count before the tag.
        EFRPCUtility.int32ToBuffer(out_buf,curPos, p.numAttrs,version,serverHandle,encrypt);
        curPos += 4;




        if (p.attrs != null)
        {
            out_buf[curPos++] = (byte)ptrTag;
            for ( int i = 0;i  < p.numAttrs; i ++ )
                curPos = p.attrs[i].trpc_CLIENT_encode_struct_HarmonyCorpAttrEx_as_input(p.attrs[i],version,out_buf,curPos,serverHandle,encrypt);
        } // attrs[]
        else
        {
            out_buf[curPos++] = 0;
        }




        if (p.dn  == null)
        {
            out_buf[curPos++] = 0;
        }
        else
        {
            out_buf[curPos++] = (byte)ptrTag;
            int m = EFRPCUtility.bytestrlen(p.dn);
            System.arraycopy(p.dn,0,out_buf,curPos,m);

            // From version 10 with encrypt set, the terminator is placed first and all m+1 bytes
            // pass through encryptByte; otherwise a plain 0 follows. Both paths advance the cursor
            // by m+1.
            if((version >= 10) && (encrypt == 1))
            {
                out_buf[curPos+m] = 0;
                for(int i=curPos; i < curPos+m+1; i++)
                {
                    out_buf[i] = EFRPCUtility.encryptByte(out_buf[i],serverHandle);
                }
                curPos += m + 1;
            }
            else
            {
                curPos += m;
                out_buf[curPos++] = 0;
            }


        }  // dn

        return (curPos);
    } // trpc_CLIENT_encode_struct_HarmonyCorpEntryEx_as_input

    /**
     * Bit 4 of mode selects the branch marked NEG, which allocates attrs from the decoded count.
     * Without it, the objects in p.attrs must already exist and are filled in place. A nonzero
     * skip reads the same layout into scratch objects only to move the cursor, and leaves p
     * untouched.
     */
    public int trpc_CLIENT_decode_struct_HarmonyCorpEntryEx_from_output(HarmonyCorpEntryEx  p, boolean zero_terminator, int version, byte[] out_buf, int offset,
                                                                        int skip, int mode, HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        int ptr_tag = 0x10;

        if((mode & 4) == 0)   //not NEG
        {
            if(skip == 0)
            {
                p.numAttrs = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                // A zero tag means the encoder saw null attrs and wrote no attribute bytes.
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    for ( int i = 0; i < p.numAttrs; i ++)
                        curPos = p.attrs[i].trpc_CLIENT_decode_struct_HarmonyCorpAttrEx_from_output(p.attrs[i],zero_terminator, version,out_buf,curPos,0,0,serverHandle,encrypt);
                }  // attrs
                else
                {
                    p.attrs = null;
                }

                ptr_tag = out_buf[curPos++];
                if(ptr_tag == 0)
                {
                    p.dn = null;
                }
                else
                {
                    int[] intRef = new int[1];
                    // bufferToString stores the number of bytes it consumed in intRef[0], and that
                    // number advances the cursor.
                    p.dn = EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }  // dn
            }
            else
            {
                int skipCount = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    // One scratch attribute is reused for every skipped element because its values
                    // are discarded.
                    HarmonyCorpAttrEx skipAttr = new HarmonyCorpAttrEx();
                    for ( int i = 0; i < skipCount; i ++)
                        curPos = skipAttr.trpc_CLIENT_decode_struct_HarmonyCorpAttrEx_from_output(skipAttr,zero_terminator, version,out_buf,curPos,1,0,serverHandle,encrypt);
                }  // attrs
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    int[] intRef = new int[1];
                    EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }  // dn
            }

        }
        else  //NEG
        {
            if(skip == 0)
            {
                p.numAttrs = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    // A present tag with a count of zero or less yields null attrs, and the loops
                    // below then run zero times.
                    if(p.numAttrs <= 0)
                        p.attrs = null;
                    else
                        p.attrs = new HarmonyCorpAttrEx[p.numAttrs];

                    for ( int i = 0; i < p.numAttrs; i ++)
                        p.attrs[i] = new HarmonyCorpAttrEx();

                    // Passing mode 4 down lets each attribute's decoder take its allocating branch
                    // as well.
                    for ( int i = 0; i < p.numAttrs; i ++)
                        curPos = p.attrs[i].trpc_CLIENT_decode_struct_HarmonyCorpAttrEx_from_output(p.attrs[i],zero_terminator, version,out_buf,curPos,0,4,serverHandle,encrypt);
                }  // attrs
                else
                {
                    p.attrs = null;
                }


                ptr_tag = out_buf[curPos++];
                if(ptr_tag == 0)
                {
                    p.dn = null;
                }
                else
                {
                    int[] intRef = new int[1];
                    p.dn = EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }  // dn
            }
            else
            {
                int skipCount = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {

                    HarmonyCorpAttrEx skipAttr = new HarmonyCorpAttrEx();
                    for ( int i = 0; i < skipCount; i ++)
                        curPos = skipAttr.trpc_CLIENT_decode_struct_HarmonyCorpAttrEx_from_output(skipAttr,zero_terminator, version,out_buf,curPos,1,4,serverHandle,encrypt);
                }  // attrs

                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    int[] intRef = new int[1];
                    EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }  // dn
            }
        }

        return(curPos);
    } // trpc_CLIENT_decode_struct_HarmonyCorpEntryEx_from_output
}
