package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EFIMDictList;

/**
 * HarmonyEFIM - TRPC Client for component EFIM
 */

public class HarmonyEFIM {

    // CLIENT side function
    public int trpc_blocking_EFIM_dictEncrypt (HarmonyServerHandle server_handle,
                          byte[] dictname,
                          HarmonyNBTicket nbticket) {
        int i = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0, output_index = 0;
        int retval = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        byte tmpbuffer_encrypted_input_data = (byte)0x10;
        HarmonyServerHandle trpcserver = server_handle;
        String fp_func = "f7ce342ebc798af9510cbefa05f59425";
        String fp_args = "5f16a45c38241137905cdfc41b3ca933";

        int aborted = 0;

        // The fingerprint is cached per instance: -1 means not looked up yet, 0 means the server
        // lacks the function, 1 means an exact match. A lookup returning -2 is reset to -1, so the
        // next call looks it up again.
        if( trpc_blocking_EFIM_dictEncrypt_fingerprint == -1 && trpcserver != null ) {
            trpc_blocking_EFIM_dictEncrypt_fingerprint =
                trpcserver.trpc_client_fingerprint_lookup(fp_func, fp_args);
        }
        // The unsupported check runs before the null-handle check, so a cached 0 returns -99 even
        // when the handle is null.
        if(trpc_blocking_EFIM_dictEncrypt_fingerprint == 0) { return -99; }
        if(trpc_blocking_EFIM_dictEncrypt_fingerprint == -2) {
            trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;
        }
        if( trpcserver == null ) return -12;
        // Holding fish_state_mutex keeps the fish counter, version, encryption state and the call
        // itself together, so concurrent calls on one handle cannot interleave their state.
        synchronized(trpcserver.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(trpcserver);
            int trpc_client_version = trpcserver.trpc_version;

            int trpc_client_encrypt = trpcserver.encrypt;
            { // dictEncrypt / 0
                input_length += 1; // type byte

                if( dictname != null )
                {
                    // The length counts bytes up to the terminator only, so trailing data after a
                    // 0 byte is never sent. The extra 1 is for the terminator, giving 1 + len + 1
                    // bytes per non-null string.
                    input_length += EFRPCUtility.bytestrlen(dictname) + 1; // string plus terminator
                }
            }

            if( input_length > 0 ) {
                input_data = new byte[input_length];
            }
            if( dictname == null )
            {
                input_data[input_index++] = 0; // NULL
            }
            else
            {
                // The 0x10 marker tells the receiver a string follows; a null argument is sent as
                // a single 0 byte with nothing after it.
                input_data[input_index++] = tmpbuffer_encrypted_input_data;

                int dictname_len = EFRPCUtility.bytestrlen(dictname);
                System.arraycopy( dictname, 0, input_data, input_index,
                                  dictname_len);
                // Strings are encrypted from protocol version 0xc on, and at 0xA or 0xB only when
                // the handle has encrypt set to 1. Below 0xA they always go out in clear.
                if( (trpc_client_version >= 0xA) &&
                    ((trpc_client_version >= 0xc) || (trpc_client_encrypt == 1)) )
                {
                    // encrypt
                    input_data[input_index + dictname_len] = 0; // null terminator
                    // The terminator is written before the loop so it gets encrypted with the
                    // string. The loop runs dictname_len+1 times; a 5-byte name encrypts 6 bytes.
                    for( i = input_index; i < input_index + dictname_len+1; i++ )
                        input_data[i] = EFRPCUtility.encryptByte( input_data[i], trpcserver );
                    input_index += dictname_len+1;
                }
                else
                {
                    // don't encrypt the data
                    input_index += dictname_len;
                    input_data[input_index++] = 0; // null terminator
                }
            } // end of if (dictname == null)

            // The buffer size and the bytes written must agree. A mismatch is only reported here
            // and the call still goes ahead.
            if( input_index != input_length ) {
                System.err.println("EFIM_dictEncrypt: ERROR: input_index " + input_index
                                   + " != input_length " + input_length );
            }

            int exception[] = new int[1];

            exception[0] = 0;

            if( aborted != 0 ) {
                exception[0] = -89;
                output_data = null;
            }
            // A handle without a socket fails with -88, which maps to -12, the same code as a null
            // handle.
            if( trpcserver.m_socket == null ) {
                exception[0] = -88;
                output_data = null;
            }

            if( exception[0] == 0 ) { // still OK?
                if( trpc_blocking_EFIM_dictEncrypt_fingerprint == 1 ) {
                    // On an exact fingerprint match "match" is sent; otherwise the argument
                    // fingerprint goes out so the server can adapt the layout.
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEncrypt", input_data,
                                                                 exception, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "match", nbticket );
                } else {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEncrypt", input_data,
                                                                 exception, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "5f16a45c38241137905cdfc41b3ca933", nbticket );
                }
            }
            if( output_data != null ) {
                output_length = output_data.length;
            } else if ( exception[0] >= 0 ) { // Safety net
                exception[0] = -1030;
            }

            // Transport codes are mapped to API codes, for example -1030 to -10 and -88 to -12.
            // Any code not listed becomes -100.
            if( exception[0] < 0 ) {
                // Translate the transport error codes
                output_length = exception[0];
                if( output_length == -2 ) {
                    return -2;
                } else if( output_length == -4 ) {
                    return -99;
                } else if( output_length == -90 ) {
                    return -102;
                } else if( output_length == -1027 ) {
                    return -103;
                } else if( output_length == -1030 ) {
                    return -10;
                } else if( output_length == -1035 ) {
                    return -60;
                } else if( output_length == -89 ) {
                    return -41;
                } else if( output_length == -88 ) {
                    return -12;
                } else if( output_length == -87 ) {
                    return -24;
                }
                return -100;
            }

            // else the output data was returned

            if( output_length >= 0 ) {
                { // dictEncrypt / 0
                    // return value
                    retval = EFRPCUtility.bufferToint32(output_data, output_index, trpc_client_version,trpcserver, trpc_client_encrypt);
                    output_index += 4;

                }
                // The reply must be exactly the 4-byte return value. Any extra or missing bytes
                // override the server result with -3.
                if( output_index != output_length ) {
                    System.err.println("EFIM_dictEncrypt: ERROR: output_index " + output_index
                                       + " != output_length " + output_length );

                    retval = -3;
                }
            } // end of output_length >= 0
        }
        return retval;
    }
    /**
     * This cached value is shared by every thread using this instance and is accessed without a
     * lock.
     */
    private int trpc_blocking_EFIM_dictEncrypt_fingerprint = -1;

    // worker thread running the blocking call
    public static class trpc_nonblocking_EFIM_dictEncrypt extends Thread {
        HarmonyServerHandle server_handle;
        byte[] dictname;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_dictEncrypt(HarmonyEFIM efim,
                                                            HarmonyServerHandle server_handle,
                                                            byte[] dictname,
                                                            HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_dictEncrypt_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.dictname = dictname;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            dictname = null;
            nbticket = null;
        }
        public void run() {
            int retval = 0;
            // A nonzero flag routes the call through BridgeEFIM instead of the TRPC path.
            if( trpc_use_backwards == 0 ) {
                retval = efim.trpc_blocking_EFIM_dictEncrypt(server_handle, dictname,  nbticket);
            } else {
                BridgeEFIM backward = new BridgeEFIM();
                retval = backward.dictEncrypt(server_handle, dictname,  nbticket);
            }
            // The ticket is null only when this thread was started without one. Otherwise the
            // waiter is released by finished().
            if( nbticket != null ) {
                nbticket.finished(retval);
            }
            this.free();
        }
    }

    /**
     * Dispatches dictEncrypt. With no ticket it blocks until done and returns the server result;
     * with a ticket it queues the work on the handle and returns 0 at once.
     */
    public int dictEncrypt( HarmonyServerHandle server_handle,
                    byte[] dictname,
                    HarmonyNBTicket nbticket ) {
        int retval = 0;
        boolean trpc_use_backwards = false;
        int trpc_internal_error = 0;

        // A null handle takes the TRPC path and later yields -12 from the blocking call.
        if( (server_handle != null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        }
        if( trpc_internal_error == 0) {
            if( nbticket == null ) {
                // blocking case
                if( trpc_use_backwards ) {
                    BridgeEFIM backward = new BridgeEFIM();
                    retval = backward.dictEncrypt(server_handle, dictname, nbticket);
                } else {
                    // Even the blocking TRPC case runs on a worker thread with a private ticket,
                    // so the call goes through the same ticket machinery as the non-blocking path.
                    HarmonyNBTicket blockingticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_dictEncrypt runthread =
                        new trpc_nonblocking_EFIM_dictEncrypt(this, server_handle, dictname, blockingticket, 0);
                    runthread.start();
                    // Waits for the worker to call finished(). The result code is read only after
                    // the wait returns.
                    blockingticket.block();
                    blockingticket.cancel();

                    // fetch the result code
                    double[] retprogress = new double[1];
                    int[] reterror = new int[1];
                    int[] retcode = new int[1];
                    // Only the result code is used; progress and error are read and then ignored.
                    blockingticket.check_progress(retprogress, reterror, retcode);
                    retval = retcode[0];
                }
            } else { // non blocking case
                retval = 0;
                // The caller's ticket is tied to the handle before the worker is queued. A null
                // handle here throws NullPointerException.
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_dictEncrypt runthread =
                    new trpc_nonblocking_EFIM_dictEncrypt(this, server_handle, dictname, nbticket, trpc_use_backwards ? 1 : 0);
                server_handle.addFunction(runthread);
            }
        }
        return(retval);
    }


    // CLIENT side function
    public int trpc_blocking_EFIM_dictEnumerateDicts (HarmonyServerHandle server_handle,
                          EFIMDictList[] pp_dictlist,
                          HarmonyNBTicket nbticket) {
        int input_index = 0;
        int input_length = 0;
        int output_length = 0, output_index = 0;
        int retval = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        byte tmpbuffer_encrypted_input_data = (byte)0x10;
        HarmonyServerHandle trpcserver = server_handle;
        String fp_func = "f37f32d26d419600dca024fc3c81aa71";
        String fp_args = "4798fcf93900cad22542b1aac3316325";

        int aborted = 0;

        if( trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -1 && trpcserver != null ) {
            trpc_blocking_EFIM_dictEnumerateDicts_fingerprint =
                trpcserver.trpc_client_fingerprint_lookup(fp_func, fp_args);
        }
        if(trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 0) { return -99; }
        if(trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == -2) {
            trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;
        }
        if( trpcserver == null ) return -12;
        synchronized(trpcserver.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(trpcserver);
            int trpc_client_version = trpcserver.trpc_version;

            int trpc_client_encrypt = trpcserver.encrypt;
            // This flag is only needed for decoding the returned structure.
            boolean trpc_client_zero_terminator = trpcserver.zero_terminator;
            { // dictEnumerateDicts / 0
                input_length += 1; // type byte
            }

            if( input_length > 0 ) {
                input_data = new byte[input_length];
            }
            // The request carries only a marker saying whether the caller wants the list: 0 when
            // the array is null, 0x10 otherwise.
            if( pp_dictlist == null )
                input_data[input_index++] = 0; // NULL
            else
            {
                input_data[input_index++] = tmpbuffer_encrypted_input_data;
            }
            if( input_index != input_length ) {
                System.err.println("EFIM_dictEnumerateDicts: ERROR: input_index " + input_index
                                   + " != input_length " + input_length );
            }

            int exception[] = new int[1];

            exception[0] = 0;

            if( aborted != 0 ) {
                exception[0] = -89;
                output_data = null;
            }
            if( trpcserver.m_socket == null ) {
                exception[0] = -88;
                output_data = null;
            }

            if( exception[0] == 0 ) { // still OK?
                if( trpc_blocking_EFIM_dictEnumerateDicts_fingerprint == 1 ) {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEnumerateDicts", input_data,
                                                                 exception, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "match", nbticket );
                } else {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictEnumerateDicts", input_data,
                                                                 exception, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "4798fcf93900cad22542b1aac3316325", nbticket );
                }
            }
            if( output_data != null ) {
                output_length = output_data.length;
            } else if ( exception[0] >= 0 ) { // Safety net
                exception[0] = -1030;
            }

            if( exception[0] < 0 ) {
                // Translate the transport error codes
                output_length = exception[0];
                if( output_length == -2 ) {
                    return -2;
                } else if( output_length == -4 ) {
                    return -99;
                } else if( output_length == -90 ) {
                    return -102;
                } else if( output_length == -1027 ) {
                    return -103;
                } else if( output_length == -1030 ) {
                    return -10;
                } else if( output_length == -1035 ) {
                    return -60;
                } else if( output_length == -89 ) {
                    return -41;
                } else if( output_length == -88 ) {
                    return -12;
                } else if( output_length == -87 ) {
                    return -24;
                }
                return -100;
            }

            // else the output data was returned

            if( output_length >= 0 ) {
                { // dictEnumerateDicts / 0
                    // return value
                    retval = EFRPCUtility.bufferToint32(output_data, output_index, trpc_client_version,trpcserver, trpc_client_encrypt);
                    output_index += 4;

                    // After the 4-byte return value, one presence byte follows. A 0 means no list
                    // and stores null in slot 0; otherwise the structure is decoded from there and
                    // the decoder returns the new index.
                    if( pp_dictlist != null ) {
                        if( 0 == output_data[output_index++] )
                            pp_dictlist[0] = null;
                        else
                        {
                            pp_dictlist[0] = new EFIMDictList();
                            output_index =
                                pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output(
                                   pp_dictlist[0], trpc_client_zero_terminator, trpc_client_version,
                                   output_data, output_index, 0, 6, trpcserver, trpc_client_encrypt);
                        }
                    } else {
                        // received a non-null but going to a null parameter
                        if( 0 != output_data[output_index++] )
                            output_index =
                                pp_dictlist[0].trpc_CLIENT_decode_struct_EFIMDictList_from_output(
                                   pp_dictlist[0], trpc_client_zero_terminator, trpc_client_version,
                                   output_data, output_index, 1, 6, trpcserver, trpc_client_encrypt);
                    }
                }
                // The decoded bytes must use up the reply exactly, or the result becomes -3.
                if( output_index != output_length ) {
                    System.err.println("EFIM_dictEnumerateDicts: ERROR: output_index " + output_index
                                       + " != output_length " + output_length );

                    retval = -3;
                }
            } // end of output_length >= 0
        }
        return retval;
    }
    private int trpc_blocking_EFIM_dictEnumerateDicts_fingerprint = -1;

    // worker thread running the blocking call
    public static class trpc_nonblocking_EFIM_dictEnumerateDicts extends Thread {
        HarmonyServerHandle server_handle;
        EFIMDictList[] pp_dictlist;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_dictEnumerateDicts(HarmonyEFIM efim,
                                                            HarmonyServerHandle server_handle,
                                                            EFIMDictList[] pp_dictlist,
                                                            HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_dictEnumerateDicts_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.pp_dictlist = pp_dictlist;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            pp_dictlist = null;
            nbticket = null;
        }
        public void run() {
            int retval = 0;
            if( trpc_use_backwards == 0 ) {
                retval = efim.trpc_blocking_EFIM_dictEnumerateDicts(server_handle, pp_dictlist,  nbticket);
            } else {
                BridgeEFIM backward = new BridgeEFIM();
                retval = backward.dictEnumerateDicts(server_handle, pp_dictlist,  nbticket);
            }
            if( nbticket != null ) {
                nbticket.finished(retval);
            }
            this.free();
        }
    }

    /**
     * Same dispatch as dictEncrypt. In the blocking case pp_dictlist[0] is filled by the time this
     * returns.
     */
    public int dictEnumerateDicts( HarmonyServerHandle server_handle,
                    EFIMDictList[] pp_dictlist,
                    HarmonyNBTicket nbticket ) {
        int retval = 0;
        boolean trpc_use_backwards = false;
        int trpc_internal_error = 0;

        if( (server_handle != null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        }
        if( trpc_internal_error == 0) {
            if( nbticket == null ) {
                // blocking case
                if( trpc_use_backwards ) {
                    BridgeEFIM backward = new BridgeEFIM();
                    retval = backward.dictEnumerateDicts(server_handle, pp_dictlist, nbticket);
                } else {
                    HarmonyNBTicket blockingticket = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_dictEnumerateDicts runthread =
                        new trpc_nonblocking_EFIM_dictEnumerateDicts(this, server_handle, pp_dictlist, blockingticket, 0);
                    runthread.start();
                    blockingticket.block();
                    blockingticket.cancel();

                    // fetch the result code
                    double[] retprogress = new double[1];
                    int[] reterror = new int[1];
                    int[] retcode = new int[1];
                    // The list was already stored by the worker; only the status comes back
                    // through the ticket.
                    blockingticket.check_progress(retprogress, reterror, retcode);
                    retval = retcode[0];
                }
            } else { // non blocking case
                retval = 0;
                nbticket.server_handle = server_handle;
                trpc_nonblocking_EFIM_dictEnumerateDicts runthread =
                    new trpc_nonblocking_EFIM_dictEnumerateDicts(this, server_handle, pp_dictlist, nbticket, trpc_use_backwards ? 1 : 0);
                server_handle.addFunction(runthread);
            }
        }
        return(retval);
    }


    // CLIENT side function
    public int trpc_blocking_EFIM_dictLoad (HarmonyServerHandle server_handle,
                          byte[] dictname,
                          byte[] filename,
                          HarmonyNBTicket nbticket) {
        int i = 0;
        int input_index = 0;
        int input_length = 0;
        int output_length = 0, output_index = 0;
        int retval = 0;
        byte input_data[] = null;
        byte output_data[] = null;
        byte tmpbuffer_encrypted_input_data = (byte)0x10;
        HarmonyServerHandle trpcserver = server_handle;
        String fp_func = "badea31837a1a47bf26dbc4947ad0569";
        String fp_args = "0cf7bc9e783e7061466d962c2aeb20e5";

        int aborted = 0;

        if( trpc_blocking_EFIM_dictLoad_fingerprint == -1 && trpcserver != null ) {
            trpc_blocking_EFIM_dictLoad_fingerprint =
                trpcserver.trpc_client_fingerprint_lookup(fp_func, fp_args);
        }
        if(trpc_blocking_EFIM_dictLoad_fingerprint == 0) { return -99; }
        if(trpc_blocking_EFIM_dictLoad_fingerprint == -2) {
            trpc_blocking_EFIM_dictLoad_fingerprint = -1;
        }
        if( trpcserver == null ) return -12;
        synchronized(trpcserver.fish_state_mutex) {

            long fish_counter = EFRPCUtility.getFishCounter(trpcserver);
            int trpc_client_version = trpcserver.trpc_version;

            int trpc_client_encrypt = trpcserver.encrypt;
            { // dictLoad / 0
                // Each string argument costs one type byte plus, when non-null, its length and a
                // terminator. Names of 4 and 8 bytes give 1+5+1+9 = 16 bytes in all.
                input_length += 1; // type byte

                if( dictname != null )
                {
                    input_length += EFRPCUtility.bytestrlen(dictname) + 1; // string plus terminator
                }
            }

            { // dictLoad / 1
                input_length += 1; // type byte

                if( filename != null )
                {
                    input_length += EFRPCUtility.bytestrlen(filename) + 1; // string plus terminator
                }
            }

            if( input_length > 0 ) {
                input_data = new byte[input_length];
            }
            // filename is packed before dictname, in the reverse of the parameter order. The
            // server reads them in this order.
            if( filename == null )
            {
                input_data[input_index++] = 0; // NULL
            }
            else
            {
                input_data[input_index++] = tmpbuffer_encrypted_input_data;

                int filename_len = EFRPCUtility.bytestrlen(filename);
                System.arraycopy( filename, 0, input_data, input_index,
                                  filename_len);
                // Same version and encryption rule as for the other string arguments.
                if( (trpc_client_version >= 0xA) &&
                    ((trpc_client_version >= 0xc) || (trpc_client_encrypt == 1)) )
                {
                    // encrypt
                    input_data[input_index + filename_len] = 0; // null terminator
                    for( i = input_index; i < input_index + filename_len+1; i++ )
                        input_data[i] = EFRPCUtility.encryptByte( input_data[i], trpcserver );
                    input_index += filename_len+1;
                }
                else
                {
                    // don't encrypt the data
                    input_index += filename_len;
                    input_data[input_index++] = 0; // null terminator
                }
            } // end of if (filename == null)

            if( dictname == null )
            {
                input_data[input_index++] = 0; // NULL
            }
            else
            {
                input_data[input_index++] = tmpbuffer_encrypted_input_data;

                int dictname_len = EFRPCUtility.bytestrlen(dictname);
                System.arraycopy( dictname, 0, input_data, input_index,
                                  dictname_len);
                if( (trpc_client_version >= 0xA) &&
                    ((trpc_client_version >= 0xc) || (trpc_client_encrypt == 1)) )
                {
                    // encrypt
                    input_data[input_index + dictname_len] = 0; // null terminator
                    for( i = input_index; i < input_index + dictname_len+1; i++ )
                        input_data[i] = EFRPCUtility.encryptByte( input_data[i], trpcserver );
                    input_index += dictname_len+1;
                }
                else
                {
                    // don't encrypt the data
                    input_index += dictname_len;
                    input_data[input_index++] = 0; // null terminator
                }
            } // end of if (dictname == null)

            // Both strings add up to the same total in either order, so this check does not detect
            // their order.
            if( input_index != input_length ) {
                System.err.println("EFIM_dictLoad: ERROR: input_index " + input_index
                                   + " != input_length " + input_length );
            }

            int exception[] = new int[1];

            exception[0] = 0;

            if( aborted != 0 ) {
                exception[0] = -89;
                output_data = null;
            }
            if( trpcserver.m_socket == null ) {
                exception[0] = -88;
                output_data = null;
            }

            if( exception[0] == 0 ) { // still OK?
                if( trpc_blocking_EFIM_dictLoad_fingerprint == 1 ) {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictLoad", input_data,
                                                                 exception, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "match", nbticket );
                } else {
                    output_data = trpcserver.m_socket.trpc_call( "EFIM_dictLoad", input_data,
                                                                 exception, trpc_client_version, 1,
                                                                 19, trpcserver.timeout, 0,
                                                                 fish_counter, "0cf7bc9e783e7061466d962c2aeb20e5", nbticket );
                }
            }
            if( output_data != null ) {
                output_length = output_data.length;
            } else if ( exception[0] >= 0 ) { // Safety net
                exception[0] = -1030;
            }

            if( exception[0] < 0 ) {
                // Translate the transport error codes
                output_length = exception[0];
                if( output_length == -2 ) {
                    return -2;
                } else if( output_length == -4 ) {
                    return -99;
                } else if( output_length == -90 ) {
                    return -102;
                } else if( output_length == -1027 ) {
                    return -103;
                } else if( output_length == -1030 ) {
                    return -10;
                } else if( output_length == -1035 ) {
                    return -60;
                } else if( output_length == -89 ) {
                    return -41;
                } else if( output_length == -88 ) {
                    return -12;
                } else if( output_length == -87 ) {
                    return -24;
                }
                return -100;
            }

            // else the output data was returned

            if( output_length >= 0 ) {
                { // dictLoad / 0
                    // return value
                    retval = EFRPCUtility.bufferToint32(output_data, output_index, trpc_client_version,trpcserver, trpc_client_encrypt);
                    output_index += 4;

                }
                // The reply holds only the 4-byte status.
                if( output_index != output_length ) {
                    System.err.println("EFIM_dictLoad: ERROR: output_index " + output_index
                                       + " != output_length " + output_length );

                    retval = -3;
                }
            } // end of output_length >= 0
        }
        return retval;
    }
    private int trpc_blocking_EFIM_dictLoad_fingerprint = -1;

    // worker thread running the blocking call
    public static class trpc_nonblocking_EFIM_dictLoad extends Thread {
        HarmonyServerHandle server_handle;
        byte[] dictname;
        byte[] filename;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_dictLoad(HarmonyEFIM efim,
                                                            HarmonyServerHandle server_handle,
                                                            byte[] dictname,
                                                            byte[] filename,
                                                            HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_dictLoad_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.dictname = dictname;
            this.filename = filename;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        public void free() {
            server_handle = null;
            dictname = null;
            filename = null;
            nbticket = null;
        }
        public void run() {
            int retval = 0;
            if( trpc_use_backwards == 0 ) {
                retval = efim.trpc_blocking_EFIM_dictLoad(server_handle, dictname, filename, nbticket);
            } else {
                BridgeEFIM backward = new BridgeEFIM();
                retval = backward.dictLoad(server_handle, dictname, filename, nbticket);
            }
            if( nbticket != null ) {
                nbticket.finished(retval);
            }
            this.free();
        }
    }

}
