/*
 * Serializes a list of HarmonyFSP_Path entries together with an int scope. The layout is a 4-byte
 * nElems, a presence marker, each path encoded in turn by HarmonyFSP_Path, then a 4-byte scope.
 * nElems, not paths.length, sets how many entries are tallied, written and read, so when paths is
 * non-null it must hold at least nElems non-null entries. When decoding with the 0x04 bit of mode
 * set, new path objects are allocated; without that bit, the objects already in paths are filled
 * in.
 */
package com.brirolor.harmony_core;

public class HarmonyFSP_List 
{

    public int scope = 0;
    public HarmonyFSP_Path[] paths = null;
    public int nElems = 0;


    /**
     * Example: with paths null this gives 4 + 1 + 4 = 9. With two paths tallied at 20 bytes each
     * it gives 4 + 1 + 40 + 4 = 49.
     */
    public int trpc_CLIENT_tally_struct_HarmonyFSP_List_size(HarmonyFSP_List that, int highestCommonProtocolVersion)
    {
        int tally = 0;

        // nElems, the paths marker and paths, then scope
        tally += 4;
            tally += 1;
            if(that.paths != null)
            {
                for(int i = 0; i < that.nElems; ++i)
                {
                    tally += that.paths[i].trpc_CLIENT_tally_struct_HarmonyFSP_Path_size(that.paths[i], highestCommonProtocolVersion);
                }
            
            }
        tally += 4; 

        return tally;
    }
    public int trpc_CLIENT_encode_struct_HarmonyFSP_List_as_input(HarmonyFSP_List that, int highestCommonProtocolVersion, byte[] buffer, int cursor, HarmonyServerHandle sh, int encryption)
    {
        int c = cursor;
        
        // The count is written before the paths because the decoder needs it to know how many
        // entries follow.
        EFRPCUtility.int32ToBuffer( buffer, c, that.nElems, highestCommonProtocolVersion, sh, encryption);
        c += 4;

        if(that.paths == null)
        {
            buffer[c++] = 0x00;
        }
        else
        {
            // With nElems 0 and a non-null array, the marker is still 0x10 and no entries follow.
            buffer[c++] = 0x10;
            for(int i = 0; i < that.nElems; ++i)
            {
                c = that.paths[i].trpc_CLIENT_encode_struct_HarmonyFSP_Path_as_input(that.paths[i], highestCommonProtocolVersion, buffer, c, sh, encryption);
            }

        }

        EFRPCUtility.int32ToBuffer( buffer, c, that.scope, highestCommonProtocolVersion, sh, encryption);
        c += 4; 

        return c;
    }
    public int trpc_CLIENT_decode_struct_HarmonyFSP_List_from_output(HarmonyFSP_List that, boolean zero_terminator, 
        int highestCommonProtocolVersion, byte[] buffer, int cursor, int skip, int mode, 
            HarmonyServerHandle sh, int encryption)
    {
        int c = cursor;

        // skip 0 decodes, any other value skips the data
        if((mode & 0x04) == 0x00)
        {
            // Without the 0x04 bit, decoding writes into that.paths[0..nElems-1] as they already
            // exist, using nElems as read from the wire. If the array is shorter or holds nulls,
            // an exception is thrown.
            if(skip == 0)
            {        
                that.nElems = EFRPCUtility.bufferToint32( buffer, c, highestCommonProtocolVersion, sh, encryption );
                c += 4;
                if(buffer[c++] != 0x00)
                {
                    for(int i = 0 ; i < that.nElems; ++i)
                    {
                        // Passing mode 0 lets each path reuse the creds object it already holds.
                        c = that.paths[i].trpc_CLIENT_decode_struct_HarmonyFSP_Path_from_output(that.paths[i], 
                            zero_terminator, highestCommonProtocolVersion, buffer, c, 0, 0, 
                                    sh, encryption);
                    }
                }
                else
                {
                    that.paths = null;
                }
                that.scope = EFRPCUtility.bufferToint32( buffer, c, highestCommonProtocolVersion, sh, encryption ); 
                c += 4;
            }
            else //skipping data
            {
                // The count is read only to know how many entries to step past; that.nElems is not
                // changed.
                int skipCount = EFRPCUtility.bufferToint32( buffer, c, highestCommonProtocolVersion, sh, encryption );
                c += 4;
                if(buffer[c++] != 0x00)
                {
                    for(int i = 0 ; i < skipCount; ++i)
                    {
                        // A throwaway path is decoded with skip 1 only to advance the cursor.
                        HarmonyFSP_Path skipPath = new HarmonyFSP_Path();
                        c = skipPath.trpc_CLIENT_decode_struct_HarmonyFSP_Path_from_output( skipPath,
                            zero_terminator, highestCommonProtocolVersion, buffer, c, 1, 0x00,
                            sh, encryption);
                    }
                }
                // The scope is a fixed 4 bytes, so it is passed over without being read.
                c += 4;
            }
        }
        else
        {
            if(skip == 0)
            {            

                that.nElems = EFRPCUtility.bufferToint32( buffer, c, highestCommonProtocolVersion, sh, encryption );
                c += 4;

                if(buffer[c++] != 0x00)
                {

                    // A present marker with a count of 0 or less still yields a null array, and
                    // the loops below then do nothing.
                    if(that.nElems <= 0)
                    {
                        //just get a null ref.
                        that.paths = null;
                    }
                    else
                    {
                        that.paths = new HarmonyFSP_Path[that.nElems];
                    }

                    // All entries are allocated first. Each is then decoded with mode 0x04, which
                    // also gives it a new creds object.
                    for(int i = 0 ; i < that.nElems; ++i)
                    {
                        that.paths[i] = new HarmonyFSP_Path();
                    }

                    for(int i = 0 ; i < that.nElems; ++i)
                    {
                        c = that.paths[i].trpc_CLIENT_decode_struct_HarmonyFSP_Path_from_output( that.paths[i],
                            zero_terminator, highestCommonProtocolVersion, buffer, c, 0, 0x04,
                            sh, encryption);
                    }

                }
                else
                {
                    //array was set to NULL on the server side.
                    that.paths = null;
                }
                // The scope is read last, matching where encode writes it.
                that.scope = EFRPCUtility.bufferToint32( buffer, c, highestCommonProtocolVersion, sh, encryption );
                c += 4;

            }
            else //skipping data
            {
                int skipCount = EFRPCUtility.bufferToint32( buffer, c, highestCommonProtocolVersion, sh, encryption );
                c += 4;
                if(buffer[c++] != 0x00)
                {
                    for(int i = 0 ; i < skipCount; ++i)
                    {
                        HarmonyFSP_Path skipPath = new HarmonyFSP_Path();
                        c = skipPath.trpc_CLIENT_decode_struct_HarmonyFSP_Path_from_output( skipPath,
                            zero_terminator, highestCommonProtocolVersion, buffer, c, 1, 0x04,
                            sh, encryption);
                    }
                }
                c += 4;
            }
        }
        return c;
    }
}
