/*
 * Serializes a path string together with its HarmonyFSP_Creds record. On the wire the credentials
 * come first, followed by the path's presence marker, its bytes and a zero terminator. Tally adds
 * the same pieces. creds must be non-null for tally and encode, while decode creates it when
 * needed. HarmonyFSP_List calls these methods once for each entry.
 */
package com.brirolor.harmony_core;

public class HarmonyFSP_Path
{

    public byte[]                  path = null;
    public HarmonyFSP_Creds        creds;

    /**
     * Example: a 3-byte path costs 1 + 4 = 5 bytes, plus whatever the creds tally returns. A null
     * creds throws NullPointerException here.
     */
    public int trpc_CLIENT_tally_struct_HarmonyFSP_Path_size(HarmonyFSP_Path that, int highestCommonProtocolVersion)
    {
        int tally = 0;

        tally += 1;
        if(that.path != null)
        {
            tally += 0 + (EFRPCUtility.bytestrlen(that.path) + 1);
            
        }


        tally += that.creds.trpc_CLIENT_tally_struct_HarmonyFSP_Creds_size(that.creds, highestCommonProtocolVersion);

        return tally;
    }
    public int trpc_CLIENT_encode_struct_HarmonyFSP_Path_as_input(HarmonyFSP_Path that, int highestCommonProtocolVersion, byte[] buffer, int cursor, HarmonyServerHandle sh, int encryption)
    {
        int c = cursor;

        // The credentials are written before the path, and decode reads them in the same order;
        // swapping the two would misalign every later field.
        c = that.creds.trpc_CLIENT_encode_struct_HarmonyFSP_Creds_as_input(that.creds, highestCommonProtocolVersion, buffer, c, sh, encryption);

        if(that.path == null)
        {
            buffer[c++] = 0x00;
        }
        else
        {
            buffer[c++] = 0x10;
            int len = EFRPCUtility.bytestrlen(that.path);
            System.arraycopy(that.path, 0, buffer, c, len);
            // the string is encrypted from protocol version 10 on when encryption is 1
            if(highestCommonProtocolVersion >= 10 && encryption == 1)
            {
                // As in the credentials, the terminator is written first so the encryption loop
                // covers it.
                buffer[c+len] = 0x00;
                for(int i = c; i < c + len + 1; ++i)
                {
                    buffer[i] = EFRPCUtility.encryptByte(buffer[i], sh);
                }
                c += len + 1;
            }
            else
            {
                c += len;
                buffer[c++] = 0x00;
            }
        }


        return c;
    }
    public int trpc_CLIENT_decode_struct_HarmonyFSP_Path_from_output(HarmonyFSP_Path that, boolean zero_terminator, int highestCommonProtocolVersion, byte[] buffer, int cursor, int skip, int mode, HarmonyServerHandle sh, int encryption)
    {
        int c = cursor;

        // skip 0 decodes, any other value skips the data
        if((mode & 0x04) == 0x00)
        {                
            if(skip == 0)
            {
                // Without the 0x04 bit, an existing creds object is reused and its fields are
                // overwritten; a new one is made only when it is null.
                if(that.creds == null)
                    that.creds = new HarmonyFSP_Creds();

                c = that.creds.trpc_CLIENT_decode_struct_HarmonyFSP_Creds_from_output(that.creds, zero_terminator, highestCommonProtocolVersion, buffer, c, 0, 0, sh, encryption);

                if(buffer[c++] == 0x00)
                {
                    that.path = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.path = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
            }
            else
            {
                // Skipping decodes into a throwaway creds with skip 1 just to move the cursor past
                // the record.
                HarmonyFSP_Creds skipCreds = new HarmonyFSP_Creds();
                c = skipCreds.trpc_CLIENT_decode_struct_HarmonyFSP_Creds_from_output(skipCreds, zero_terminator, highestCommonProtocolVersion, buffer, c, 1, 0, sh, encryption);    
                
                if(buffer[c++] != 0x00)
                {
                    int[] lenB = new int[1];
                    EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
            }
        }
        else
        {
            if(skip == 0)
            {          
                // With the 0x04 bit set, a new creds object always replaces any existing one.
                that.creds = new HarmonyFSP_Creds();

                c = that.creds.trpc_CLIENT_decode_struct_HarmonyFSP_Creds_from_output(that.creds, zero_terminator, highestCommonProtocolVersion, buffer, c, 0, 0x04, sh, encryption);    

                if(buffer[c++] == 0x00)
                {
                    that.path = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.path = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }

            }
            else //skipping data
            {
                HarmonyFSP_Creds skipCreds = new HarmonyFSP_Creds();
                c = skipCreds.trpc_CLIENT_decode_struct_HarmonyFSP_Creds_from_output(skipCreds, zero_terminator, highestCommonProtocolVersion, buffer, c, 1, 0x04, sh, encryption);    

                if(buffer[c++] != 0x00)
                {
                    int[] lenB = new int[1];
                    EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
            }
        }
        return c;
    }
}
