/*
 * Serializes a credential record made of three optional byte strings (domain, username, password)
 * for an RPC call. The tally method computes the encoded size, encode writes the record into a
 * caller-supplied buffer, and decode reads it back or steps past it. Each string is written as a
 * one-byte presence marker (0x00 for null, 0x10 otherwise), then its bytes, then a zero
 * terminator. Encode and decode both use the order password, username, domain. Tally adds the same
 * three parts in another order, which gives the same total. Every method works on the record
 * passed as that, not on this, and the encode and decode methods return the cursor just past the
 * bytes they handled.
 */
package com.brirolor.harmony_core;

public class HarmonyFSP_Creds 
{
    public byte[] domain = null;
    public byte[] username = null;
    public byte[] password = null;

    /**
     * Each field costs one marker byte, plus bytestrlen + 1 when present for the string and its
     * terminator. Example: domain null, username of 3 bytes, password of 2 bytes gives 1 + (1 + 4)
     * + (1 + 3) = 10.
     */
    public int trpc_CLIENT_tally_struct_HarmonyFSP_Creds_size(HarmonyFSP_Creds that, int highestCommonProtocolVersion)
    {
        int tally = 0;

        tally += 1;
        if(that.domain != null)
        {
            tally += 0 + (EFRPCUtility.bytestrlen(that.domain) + 1);
            
        }

        tally += 1;
        if(that.username != null)
        {
            tally += 0 + (EFRPCUtility.bytestrlen(that.username) + 1);
            
        }

        tally += 1;
        if(that.password != null)
        {
            tally += 0 + (EFRPCUtility.bytestrlen(that.password) + 1);
            
        }

        return tally;
    }
    /**
     * The buffer must have at least the tallied size free from cursor; otherwise Java throws
     * ArrayIndexOutOfBoundsException partway through and leaves a partial record behind.
     */
    public int trpc_CLIENT_encode_struct_HarmonyFSP_Creds_as_input(HarmonyFSP_Creds that, int highestCommonProtocolVersion, byte[] buffer, int cursor, HarmonyServerHandle sh, int encryption)
    {
        int c = cursor;
        // strings are encrypted from protocol version 10 on when encryption is 1
        if(that.password == null)
        {
            buffer[c++] = 0x00;
        }
        else
        {
            buffer[c++] = 0x10;
            int len = EFRPCUtility.bytestrlen(that.password);
            System.arraycopy(that.password, 0, buffer, c, len);
            if(highestCommonProtocolVersion >= 10 && encryption == 1)
            {
                // The terminator is placed before the loop so the loop runs over len + 1 bytes and
                // encrypts the terminator too; in the plain branch a literal 0x00 is written
                // instead, and both branches advance c by len + 1.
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

        // Same marker, copy and terminator steps as for the password, so the username follows the
        // password directly.
        if(that.username == null)
        {
            buffer[c++] = 0x00;
        }
        else
        {
            buffer[c++] = 0x10;
            int len = EFRPCUtility.bytestrlen(that.username);
            System.arraycopy(that.username, 0, buffer, c, len);
            if(highestCommonProtocolVersion >= 10 && encryption == 1)
            {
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

        // The domain comes last; the decoder reads the fields in this same order.
        if(that.domain == null)
        {
            buffer[c++] = 0x00;
        }
        else
        {
            buffer[c++] = 0x10;
            int len = EFRPCUtility.bytestrlen(that.domain);
            System.arraycopy(that.domain, 0, buffer, c, len);
            if(highestCommonProtocolVersion >= 10 && encryption == 1)
            {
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
    /**
     * The 0x04 bit of mode picks a branch, but both branches run the same steps. With skip
     * nonzero, the strings are still parsed so the cursor can pass them, and the fields of that
     * are left unchanged.
     */
    public int trpc_CLIENT_decode_struct_HarmonyFSP_Creds_from_output(HarmonyFSP_Creds that, boolean zero_terminator, int highestCommonProtocolVersion, byte[] buffer, int cursor, int skip, int mode, HarmonyServerHandle sh, int encryption)
    {
        int c = cursor;
        // skip 0 decodes, any other value skips the data
        if((mode & 0x04) == 0x00)
        {
            if(skip == 0)
            {

                // The marker byte is consumed in both cases; 0x00 means null, and any other value
                // is read as a present string.
                if(buffer[c++] == 0x00)
                {
                    that.password = null;
                }
                else
                {
                    // A one-element array serves as an out-parameter: bufferToString stores in it
                    // the number of bytes the cursor must move past.
                    int[] lenB = new int[1];
                    that.password = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }

                if(buffer[c++] == 0x00)
                {
                    that.username = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.username = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }

                if(buffer[c++] == 0x00)
                {
                    that.domain = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.domain = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
            }
            else
            {
                // To skip, the length is still learned through bufferToString, and the returned
                // bytes are dropped.
                if(buffer[c++] != 0x00)
                {
                    int[] lenB = new int[1];
                    EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
                if(buffer[c++] != 0x00)
                {
                    int[] lenB = new int[1];
                    EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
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
            // This branch, taken when the 0x04 bit is set, repeats the steps of the branch above.
            if(skip == 0)
            {
                
                if(buffer[c++] == 0x00)
                {
                    that.password = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.password = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }

                if(buffer[c++] == 0x00)
                {
                    that.username = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.username = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }

                if(buffer[c++] == 0x00)
                {
                    that.domain = null;
                }
                else
                {
                    int[] lenB = new int[1];
                    that.domain = EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
            }
            else
            {
                if(buffer[c++] != 0x00)
                {
                    int[] lenB = new int[1];
                    EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
                if(buffer[c++] != 0x00)
                {
                    int[] lenB = new int[1];
                    EFRPCUtility.bufferToString(buffer, c, zero_terminator, highestCommonProtocolVersion, sh, lenB, encryption);
                    c += lenB[0];
                }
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
