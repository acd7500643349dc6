/*
 * Serializes one value to and from an RPC buffer: a zero-terminated byte string plus a separate
 * 32-bit len field. Encode writes a tag byte (0x10 present, 0 null), the string bytes and a
 * terminator, then len. Tally counts the same bytes, and decode reads them back in that order,
 * returning the offset after the value.
 */
package com.brirolor.harmony_core;

public class HarmonyCorpVal {
    public static final int HARMONY_CORP_LDAP_SCOPE_BASE        = 0;
    public static final int HARMONY_CORP_LDAP_SCOPE_ONELEVEL    = 1;
    public static final int HARMONY_CORP_LDAP_SCOPE_SUBTREE     = 2;

    public byte[]        val = null; /**< The value, which may include binary data. */
    public int             len = 0;/**< The length of \c val in bytes. */

    /**
     * Returns 4 for len plus 1 for the tag, plus bytestrlen and a terminator byte when val is
     * present. The value of len does not affect the size. Example: a 5-byte string gives 4 + 1 + 5
     * + 1 = 11, and a null val gives 5.
     */
    public int trpc_CLIENT_tally_struct_HarmonyCorpVal_size(HarmonyCorpVal  p, int version)
    {
        int len = 0, len2= 0;

        len2 += 4;                                                                // len

        len += len2;

        len2=0;

        len2 += 1;                              // val
        if (p.val  != null)
        {
            len += EFRPCUtility.bytestrlen(p.val) + 1 + len2;
            len2 = 0;
        }



        len += len2;

        len2=0;


        return len;
    }  // trpc_CLIENT_tally_struct_HarmonyCorpVal_size




    public int trpc_CLIENT_encode_struct_HarmonyCorpVal_as_input(HarmonyCorpVal  p, int version, byte[] out_buf, int offset,
                                                                 HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        byte ptrTag = 0x10;


        if (p.val  == null)
        {
            out_buf[curPos++] = 0;
        }
        else
        {
            out_buf[curPos++] = (byte)ptrTag;
            int m = EFRPCUtility.bytestrlen(p.val);
            // The copy is bytestrlen(val) bytes long, so the string length, not len, decides how
            // much is written.
            System.arraycopy(p.val,0,out_buf,curPos,m);

            // From version 10 with encrypt set, the string bytes and the terminator each pass
            // through encryptByte; otherwise a plain 0 follows. Both paths advance the cursor by
            // m+1.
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

        }



        // len follows the string, so the decoder must consume the string before reading it.
        EFRPCUtility.int32ToBuffer(out_buf,curPos, p.len,version,serverHandle,encrypt);
        curPos += 4;  // len


        return (curPos);
    } // trpc_CLIENT_encode_struct_HarmonyCorpVal_as_input

    /**
     * Reads the tag, then the string via bufferToString, which returns its consumed byte count in
     * intRef[0], then len. A nonzero skip moves past the same bytes without touching p, stepping
     * over len as a fixed 4 bytes. The two mode branches do the same work.
     */
    public int trpc_CLIENT_decode_struct_HarmonyCorpVal_from_output(HarmonyCorpVal  p, boolean zero_terminator, int version, byte[] out_buf, int offset,
                                                                    int skip, int mode, HarmonyServerHandle serverHandle, int encrypt)
    {
        int curPos = offset;
        int ptr_tag = 0x10;


        if((mode & 4) == 0)   //not NEG
        {
            if(skip == 0)
            {
                ptr_tag = out_buf[curPos++];

                if(ptr_tag == 0)
                {
                    p.val = null;
                }
                else
                {
                    int[] intRef = new int[1];
                    p.val = EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }
                p.len = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;  // len



            }
            else
            {
                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    int[] intRef = new int[1];
                    EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }

                // The 4 len bytes are passed over without being read.
                curPos +=4;                          // len

            }

        }
        else  //NEG
        {
            if(skip == 0)
            {
                ptr_tag = out_buf[curPos++];

                if(ptr_tag == 0)
                {
                    p.val = null;
                }
                else
                {
                    int[] intRef = new int[1];
                    p.val = EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }
                p.len = EFRPCUtility.bufferToint32(out_buf,curPos,version,serverHandle,encrypt);
                curPos += 4;  // len




            }
            else
            {

                ptr_tag = out_buf[curPos++];
                if(ptr_tag != 0)
                {
                    int[] intRef = new int[1];
                    EFRPCUtility.bufferToString(out_buf,curPos,zero_terminator,version,serverHandle,intRef,encrypt);
                    curPos += intRef[0];
                }

                curPos +=4;                          // len

            }
        }
        return curPos;
    }  // trpc_CLIENT_decode_struct_HarmonyCorpVal_from_output

}
