/*
 * Serializes a length-counted binary value to and from an RPC buffer; unlike HarmonyCorpVal, it
 * writes no terminator. The wire form is the 32-bit len, a tag byte (0x10 present, 0 null) and,
 * when present, exactly len raw bytes. Tally counts those bytes for buffer sizing, encode writes
 * them, and decode reads them back, returning the offset after the value.
 */
package com.brirolor.harmony_core;

public class HarmonyCorpValEx {
    public static final int HARMONY_CORP_LDAP_SCOPE_BASE        = 0;
    public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL    = 1;
    public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE     = 2;

    public byte[]        val = null; /**< The corp value, which may include binary data. */
    public int             len = 0;       /**< The length of \c val in bytes. */

    /**
     * Returns 1 for the tag and 4 for len, plus len bytes when val is present. Example: len 3 with
     * val set gives 1 + 3 + 4 = 8; a null val gives 5 whatever len holds.
     */
    public int trpc_CLIENT_tally_struct_HarmonyCorpValEx_size(HarmonyCorpValEx  p, int version)
    {
        int len = 0, len2= 0;

        len2 += 1;                              // val
        if (p.val  != null)
        {
            len2 += 1 * p.len;
            len += len2;
            len2 = 0;
        }



        len2 += 4;                                                                // len

        len += len2;
        len2=0;


        return len;
    }  // trpc_CLIENT_tally_struct_HarmonyCorpValEx_size




    public int trpc_CLIENT_encode_struct_HarmonyCorpValEx_as_input(HarmonyCorpValEx  p, int version, byte[] out_buf, int offset,
                                                                   HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        byte ptrTag = 0x10;


        // len comes first because the decoder needs it to know how many raw bytes follow the tag.
        EFRPCUtility.int32ToBuffer(out_buf,curPos, p.len,version,serverHandle,encrypt);
        curPos += 4;  // len

        if (p.val  == null)
        {
            out_buf[curPos++] = 0;
        }
        else
        {
            out_buf[curPos++] = (byte)ptrTag;

            {

                // Copies exactly len bytes, so val must hold at least that many. From version 10
                // with encrypt set, each byte is passed through encryptByte as it is written.
                for (int i=0; i< p.len; i++)
                {
                    out_buf[curPos] = p.val[i];
                    if ((version >= 10) && (encrypt == 1))
                    {
                        out_buf[curPos] = EFRPCUtility.encryptByte(out_buf[curPos],serverHandle);
                    }
                    curPos++;
                }

            }
        }


        return (curPos);
    } // trpc_CLIENT_encode_struct_HarmonyCorpValEx_as_input

    /**
     * Reads len, then the tag, then len bytes, decrypting each with decryptByte from version 10
     * when encrypt is set. Without mode bit 4, p.val must already exist with at least len bytes;
     * with bit 4 (marked NEG), it is allocated at size len. A nonzero skip only moves the cursor.
     */
    public int trpc_CLIENT_decode_struct_HarmonyCorpValEx_from_output(HarmonyCorpValEx  p, boolean zero_terminator, int version, byte[] out_buf, int offset,
                                                                      int skip, int mode, HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        int ptr_tag = 0x10;


        if((mode & 4) == 0)   //not NEG
        {
            if(skip == 0)
            {

                p.len = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;  // len

                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {

                    for (int i = 0; i< p.len; i++, curPos++)
                    {
                        if ( (version >= 10) && (encrypt == 1))
                        {
                            byte b = EFRPCUtility.decryptByte(out_buf[curPos],serverHandle);
                            p.val[i] = b;
                        }
                        else
                            p.val[i] = out_buf[curPos];
                    }
                }
                else
                {
                    p.val = null;
                }

            }
            else
            {
                // Skip mode still reads the length, because the number of raw bytes to pass over
                // depends on it.
                int skipLen = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;                       // len

                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {

                    // The empty loop body leaves only the increment, which moves curPos forward by
                    // skipLen.
                    for (int i = 0; i < skipLen; i++, curPos++)
                    {
                    }
                }
            }

        }
        else  //NEG
        {
            if(skip == 0)
            {

                p.len = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;  // len

                ptr_tag = out_buf[curPos++];
                if(ptr_tag == 0)
                {
                    p.val = null;
                }
                else
                {
                    // A len of zero or less leaves val null, and the copy loop then runs zero
                    // times.
                    if(p.len <= 0)
                        p.val = null;
                    else
                    {
                        p.val = new byte[p.len];
                    }
                    for (int i = 0; i < p.len; i++)
                    {
                    }

                    // Byte i of the buffer lands in val[i], so the value keeps the exact order the
                    // encoder wrote.
                    for (int i = 0; i < p.len; i++, curPos++)
                    {
                        if ( (version >= 10) && (encrypt == 1))
                        {
                            byte b = EFRPCUtility.decryptByte(out_buf[curPos],serverHandle);
                            p.val[i] = b;
                        }
                        else
                            p.val[i] = out_buf[curPos];
                    }
                }

            }
            else
            {
                int skipLen = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;                       // len


                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    // Passes over skipLen raw bytes without copying them.
                    for (int i = 0; i < skipLen; i++, curPos++)
                    {
                    }
                }

            }
        }
        return curPos;
    }  // trpc_CLIENT_decode_struct_HarmonyCorpValEx_from_output

}
