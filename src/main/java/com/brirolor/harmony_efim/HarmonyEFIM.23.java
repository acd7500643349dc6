package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

    /**
     * This method dispatches locl_addStrings the same way as importIPPPaperCatalog. It returns 0
     * right away when a ticket is given and the result otherwise. With a ticket it needs a
     * non-null server_handle.
     */
    public int locl_addStrings (HarmonyServerHandle server_handle,
                byte[][] str, byte[][] translation,
                byte[][] locale, int[] device_index, int[] replace,
                byte[][] encoding, int num_strings,
                HarmonyNBTicket nbticket)
    {
        int status;
        boolean trpc_use_backwards;
        boolean trpc_async_always = false;
        if ( (server_handle!=null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        } else {
            trpc_use_backwards = false;
        }
        status = 0;
        if ( !trpc_async_always ) {
            if ( nbticket==null ) {
                if ( trpc_use_backwards ) {
                    status = new BridgeEFIM().locl_addStrings(server_handle,
                    str,translation,locale,device_index,replace,encoding,num_strings,nbticket);
                } else {
                    /* synchronous */
                    HarmonyNBTicket nb = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_locl_addStrings work =
                    new trpc_nonblocking_EFIM_locl_addStrings(this,server_handle,str,translation,locale,device_index,replace,encoding,num_strings,nb,(trpc_use_backwards ? 1 : 0));
                    work.start();
                    nb.block();
                    nb.cancel();
                    work = null;
                    double[] fraction = new double[1];
                    int[] ints = new int[1];
                    int[] code = new int[1];
                    nb.check_progress(fraction, ints, code);
                    fraction = null;
                    status = code[0];
                }
            } else {
                /* asynchronous */
                status = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_locl_addStrings(this,server_handle,str,translation,locale,device_index,replace,encoding,num_strings,nbticket,(trpc_use_backwards ? 1 : 0)));
            }
        }
        return status;
    }

    /**
     * This worker runs locl_addStrings on its own thread and reports through the ticket. It relies
     * on trpc_blocking_EFIM_locl_addStrings being available on efim.
     */
    public static class trpc_nonblocking_EFIM_locl_addStrings extends Thread {
        HarmonyServerHandle        server_handle;
        byte[][]        str;
        byte[][]        translation;
        byte[][]        locale;
        int[] device_index;
        int[] replace;
        byte[][]        encoding;
        int num_strings;
        HarmonyNBTicket            nbticket;
        int                        trpc_use_backwards;

        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_locl_addStrings(HarmonyEFIM hefim,HarmonyServerHandle server_handle,
                    byte[][] str,
                    byte[][] translation,
                    byte[][] locale,
                    int[] device_index,
               int[] replace,
                    byte[][] encoding,
                    int num_strings,
                    HarmonyNBTicket nbticket,
                    int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_locl_addStrings_thread");
            this.efim = hefim;

            this.server_handle=server_handle;
            this.str=str;
            this.translation=translation;
            this.locale=locale;
            this.device_index=device_index;
            this.replace=replace;
            this.encoding=encoding;
            this.num_strings=num_strings;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        /**
         * free() leaves device_index and replace referenced, and it clears everything else.
         */
        public void free() {
            server_handle = null;
            str = null;
            translation = null;
            locale = null;
            encoding = null;
            nbticket = null;
        }

        public void run () {
            int status = 0;
            if ( trpc_use_backwards == 0 ) {
                status =
                efim.trpc_blocking_EFIM_locl_addStrings(server_handle,
                                str,
                                translation,
                                locale,
                                device_index,
                                replace,
                                encoding,
                                num_strings,
                                nbticket);
               } else {
                   status = (new BridgeEFIM()).locl_addStrings(server_handle,
            str,translation,locale,device_index,replace,encoding,num_strings,nbticket);
               }
            if ( nbticket!=null ) {
                nbticket.finished(status);
            }
            free();
        }

    }





    /**
     * EFIM_importIPPPaperCatalog
     * @param uri  (IN) catalog URI
     * @return returns -99 if the RPC client was not compiled with the specified function; otherwise the value returned by the server, or an error code.
     */
    public int trpc_blocking_EFIM_importIPPPaperCatalog 
        (
            HarmonyServerHandle server_handle,
            byte[] uri,
            HarmonyNBTicket nbticket
        ) {
        
                    /* Local variables */
                    final String fname = "EFIM_importIPPPaperCatalog";
                    String fingerprint_val = null;
                    int status;
                    int[] status_;
                    byte[] input;
                    int input_length, input_index;
                    byte[] output = null;
                    int output_length = 0, output_index = 0;
                    int encrypt;
                    int simulate_failures = 0;
                    String fingerprint_key = "2816da053ac98a79a96ba64dd268d6a0";
                    String fingerprint_key_derivation = "2268dfe34f360af5fd1fab72187fe581";
                    long fish_counter = 0;

                    /*
                     *  Check whether this function is compiled in this client:
                     *  1 if it is, 0 if not.
                     */
                    if (trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == -1 && server_handle != null )
                    {
                        trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint =
                        server_handle.trpc_client_fingerprint_lookup(fingerprint_key,fingerprint_key_derivation);
                    }
                    // A result of 0 means the function is absent in this client. The method then
                    // returns -99 without touching the handle.
                    if ( trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint==0 )
                        return -99;
                    if ( trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint==-2 )
                        trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;
                    // The string "match" is sent only when the lookup gave 1. Otherwise the
                    // derivation key is sent.
                    fingerprint_val = 
                        trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 1 ?
                                "match" : fingerprint_key_derivation;




            /* Set misc. other variables */
            status = 0;

            /* Check for null server_handle */
            if ( server_handle == null ) {
                // The null check comes after the fingerprint step, and that step only looks up
                // when the handle is non-null. A null handle therefore returns -12 here, unless an
                // earlier cached 0 returned -99 first.
                return -12;
            }

            // Reading the fish counter, encoding with encryptByte, and making the call all happen
            // under one mutex on the handle. This stops concurrent calls on the same handle from
            // interleaving their counter and encryption state.
            synchronized (server_handle.fish_state_mutex) {
                
                fish_counter = EFRPCUtility.getFishCounter(server_handle);
                encrypt = server_handle.encrypt;
                
                /* Encode the input */
                input = null;
                
                // The input size is one type byte, plus bytestrlen(uri)+1 for the string and its
                // zero terminator when uri is present. A null uri gives 1 byte and a 3-byte uri
                // gives 5 bytes. The marker written below must stay in step with this count, or
                // the check against input_index reports a mismatch.
                input_length = 0 
                        + 1 /* byte type storage (input) */
                        + 0 /* constant store length */
                
                        ;
                /* Account for string storage */
                if ( uri != null ) {
                
                    input_length += 1
                        + EFRPCUtility.bytestrlen(uri);
                
                }
                input_length +=
                        + 0 /* constant fish store length */
                        ;
                if ( input_length > 0 ) {
                    input = new byte[input_length];
                
                }
                input_index = 0;
            
                
                /* input code string member */
                if ( uri == null ) {
                    // A lone 0 type byte encodes a null string, while 0x10 marks a string that
                    // follows with its terminator.
                    input[input_index++] = 0;
                } else {
                    input[input_index++] = 0x10;
                    System.arraycopy(
                        uri,
                        0, input, input_index,
                        EFRPCUtility.bytestrlen(uri));
                    if ( server_handle.trpc_version >= 10
                        && encrypt == 1 ) {
                        // Under protocol version 10 or higher with encryption on, the terminator
                        // is written before the loop so that the trailing zero is encrypted along
                        // with the string bytes. For uri "ab", bytes 1..3 are encrypted and
                        // input_index goes from 1 to 4.
                        input[input_index+EFRPCUtility.bytestrlen(uri)] = 0x0;
                        for (int i=input_index;
                                    i<input_index+EFRPCUtility.bytestrlen(uri)+1;i++) {
                            input[i] = EFRPCUtility.encryptByte(input[i],server_handle);
                        }
                        input_index += EFRPCUtility.bytestrlen(uri)+1;
                    } else {
                        // On the unencrypted path the terminator is appended in clear after the
                        // copied bytes. Both paths advance input_index by bytestrlen(uri)+1, so
                        // either one matches the size reserved above.
                        input_index += EFRPCUtility.bytestrlen(uri);
                        /* Add zero terminator. */
                        input[input_index++] = 0x0;
                    }
                }
                
                
                // A mismatch here is only logged and the request is still sent, so any change to
                // the layout must keep the size sum and the writes equal.
                if ( input_index != input_length ) {
                    System.err.println(
                    fname + ": ERROR: input_index " + input_index +
                    " != input_length " + input_length);
                }


                status_ = new int[1];
                status_[0] = 0;

                /* Debug -- use this section to simulate failures in a test client. */
                if ( simulate_failures != 0 ) {
                    status_[0] = -89;
                    output = null;
                }

                // A missing socket is recorded as transport status -88, which the switch below
                // maps to -12, the same code as a null handle.
                if ( server_handle.m_socket == null ) {
                    status_[0] = -88;
                    output = null;
                }
                
                
                
                if ( status_[0] == 0 ) {
                    if ( trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint == 1 ) {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_val, nbticket);
                    } else {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_key_derivation, nbticket);
                    }
                }
                if (output!=null) {
                    output_length=output.length;
                } else {
                    /* If we have no output we need to make sure that hard errors
                       are preserved. */
                    if (status_[0]>=0) {
                        status_[0] = -1030;
                    }
                }
                // A negative transport status is also stored in output_length. That makes both
                // output blocks below skip, so the mapped error code is returned as it is.
                if (status_[0]<0) {
                    output_length=status_[0];
                    /* Map the transport error code to the returned error code. */
                    switch (status_[0]) {
                        case -2:
                            status = -2;
                            break;
                        case -4:
                            status = -99;
                            break;
                        case -90:
                            status = -102;
                            break;
                        case -1027:
                            status = -103;
                            break;
                        case -1030:
                            status = -10;
                            break;
                        case -1035:
                            status = -60;
                            break;
                        case -89:
                            status = -41;
                            break;
                        case -88:
                            status = -12;
                            break;
                        case -87:
                            status = -24;
                            break;
                        default:
                            status = -100;
                            break;
                    }
                }
                
                /* Case where output is raw data */
                if (!false) {
                    if ( output_length >= 0 ) {
                        /* Copy the output */
                        output_index=0;
                        // A successful reply carries exactly one 4-byte int32, which is the
                        // server's return value.
                        status =
                            EFRPCUtility.bufferToint32(output,output_index,server_handle.trpc_version,server_handle,encrypt);
                        output_index+=4;
                    }
                }
                if ( output_length >= 0 ) {
                    // A reply of any length other than 4 bytes discards the decoded value and
                    // returns -3.
                    if ( output_index != output_length ) {
                        System.err.println(
                            fname +
                            ": ERROR: output_index " + output_index +
                            " != output_length " + output_length);
                        status = -3;
                    }
                }
                
            } /* End of synchronize. */
            return (status);
        }

    /**
     * The fingerprint is cached per HarmonyEFIM instance and read and written without
     * synchronization.
     */
    private int trpc_blocking_EFIM_importIPPPaperCatalog_fingerprint = -1;

    /**
     * This worker runs one call on its own thread. It hands the result to the ticket through
     * finished() and then drops its references.
     */
    public static class trpc_nonblocking_EFIM_importIPPPaperCatalog extends Thread {
        HarmonyServerHandle        server_handle;
        byte[]        uri;
        HarmonyNBTicket            nbticket;
        int                        trpc_use_backwards;

        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_importIPPPaperCatalog(HarmonyEFIM hefim,HarmonyServerHandle server_handle,
                    byte[] uri,
                    HarmonyNBTicket nbticket,
                    int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_importIPPPaperCatalog_thread");
            this.efim = hefim;

            this.server_handle=server_handle;
            this.uri=uri;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            uri = null;
            nbticket = null;
        }

        public void run () {
            int status = 0;
            // A value of 0 uses the RPC path, and any other value goes through BridgeEFIM.
            if ( trpc_use_backwards == 0 ) {
                status =
                efim.trpc_blocking_EFIM_importIPPPaperCatalog(server_handle,
                                uri,
                                nbticket);
               } else {
                   status = (new BridgeEFIM()).importIPPPaperCatalog(server_handle,
            uri,nbticket);
               }
            if ( nbticket!=null ) {
                nbticket.finished(status);
            }
            free();
        }

    }
    /**
     * This method dispatches importIPPPaperCatalog. With no ticket it runs synchronously and
     * returns the result. With a ticket it queues the work on the handle and returns 0 at once,
     * and the real status arrives later through the ticket.
     */
    public int importIPPPaperCatalog(HarmonyServerHandle server_handle,
            byte[] uri,
            HarmonyNBTicket nbticket)
    {
        int status;
        boolean trpc_use_backwards;
        boolean trpc_async_always = false;
        if ( (server_handle!=null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        } else {
            trpc_use_backwards = false;
        }
        status = 0;
        if ( !trpc_async_always ) {
            if ( nbticket==null ) {
                // The backwards bridge path runs directly on the caller's thread with a null
                // ticket.
                if ( trpc_use_backwards ) {
                    status = new BridgeEFIM().importIPPPaperCatalog(server_handle,
            uri,nbticket);
                } else {
                    /* synchronous */
                    HarmonyNBTicket nb = new HarmonyNBTicket();
                    // Even the synchronous RPC path runs on a worker thread and waits on a private
                    // ticket. This lets the call go through the ticket-based trpc_call.
                    trpc_nonblocking_EFIM_importIPPPaperCatalog work =
                    new trpc_nonblocking_EFIM_importIPPPaperCatalog(this,server_handle,uri,nb,(trpc_use_backwards ? 1 : 0));
                    work.start();
                    nb.block();
                    nb.cancel();
                    work = null;
                    double[] fraction = new double[1];
                    int[] ints = new int[1];
                    int[] code = new int[1];
                    // The result code is read back from the ticket that finished() filled in on
                    // the worker thread.
                    nb.check_progress(fraction, ints, code);
                    fraction = null;
                    status = code[0];
                }
            } else {
                /* asynchronous */
                status = 0;
                // When a ticket is given, the handle is dereferenced here without a null check, so
                // the asynchronous path needs a non-null handle.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_importIPPPaperCatalog(this,server_handle,uri,nbticket,(trpc_use_backwards ? 1 : 0)));
            }
        }
        return status;
    }

    /**
     * EFIM_mapBookletToImpositon
     * @param JobID  (IN) Job ID 
     * @return returns -99 if the RPC client was not compiled with the specified function; otherwise the value returned by the server, or an error code.
     */
    public int trpc_blocking_EFIM_mapBookletToImpositon 
        (
            HarmonyServerHandle server_handle,
            byte[] JobID,
            HarmonyNBTicket nbticket
        ) {
        
                    /* Local variables */
                    final String fname = "EFIM_mapBookletToImpositon";
                    String fingerprint_val = null;
                    int status;
                    int[] status_;
                    byte[] input;
                    int input_length, input_index;
                    byte[] output = null;
                    int output_length = 0, output_index = 0;
                    int encrypt;
                    int simulate_failures = 0;
                    String fingerprint_key = "9c93f7a925f60ff4c16a00ac28cbae59";
                    String fingerprint_key_derivation = "683e537ddc6906939c4feadc31b295fd";
                    long fish_counter = 0;

                    /*
                     *  Check whether this function is compiled in this client:
                     *  1 if it is, 0 if not.
                     */
                    if (trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == -1 && server_handle != null )
                    {
                        trpc_blocking_EFIM_mapBookletToImpositon_fingerprint =
                        server_handle.trpc_client_fingerprint_lookup(fingerprint_key,fingerprint_key_derivation);
                    }
                    if ( trpc_blocking_EFIM_mapBookletToImpositon_fingerprint==0 )
                        return -99;
                    if ( trpc_blocking_EFIM_mapBookletToImpositon_fingerprint==-2 )
                        trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;
                    fingerprint_val = 
                        trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 1 ?
                                "match" : fingerprint_key_derivation;




            /* Set misc. other variables */
            status = 0;

            /* Check for null server_handle */
            if ( server_handle == null ) {
                return -12;
            }

            synchronized (server_handle.fish_state_mutex) {
                
                fish_counter = EFRPCUtility.getFishCounter(server_handle);
                encrypt = server_handle.encrypt;
                
                /* Encode the input */
                input = null;
                
                // The input size is one type byte, plus bytestrlen(JobID)+1 when JobID is present.
                input_length = 0 
                        + 1 /* byte type storage (input) */
                        + 0 /* constant store length */
                
                        ;
                /* Account for string storage */
                if ( JobID != null ) {
                
                    input_length += 1
                        + EFRPCUtility.bytestrlen(JobID);
                
                }
                input_length +=
                        + 0 /* constant fish store length */
                        ;
                if ( input_length > 0 ) {
                    input = new byte[input_length];
                
                }
                input_index = 0;
            
                
                /* input code string member */
                if ( JobID == null ) {
                    input[input_index++] = 0;
                } else {
                    input[input_index++] = 0x10;
                    System.arraycopy(
                        JobID,
                        0, input, input_index,
                        EFRPCUtility.bytestrlen(JobID));
                    // JobID is encoded exactly like uri above. The terminator is encrypted
                    // together with the string under version 10 or higher when encryption is on,
                    // and appended in clear otherwise.
                    if ( server_handle.trpc_version >= 10
                        && encrypt == 1 ) {
                        input[input_index+EFRPCUtility.bytestrlen(JobID)] = 0x0;
                        for (int i=input_index;
                                    i<input_index+EFRPCUtility.bytestrlen(JobID)+1;i++) {
                            input[i] = EFRPCUtility.encryptByte(input[i],server_handle);
                        }
                        input_index += EFRPCUtility.bytestrlen(JobID)+1;
                    } else {
                        input_index += EFRPCUtility.bytestrlen(JobID);
                        /* Add zero terminator. */
                        input[input_index++] = 0x0;
                    }
                }
                
                
                if ( input_index != input_length ) {
                    System.err.println(
                    fname + ": ERROR: input_index " + input_index +
                    " != input_length " + input_length);
                }


                status_ = new int[1];
                status_[0] = 0;

                /* Debug -- use this section to simulate failures in a test client. */
                if ( simulate_failures != 0 ) {
                    status_[0] = -89;
                    output = null;
                }

                if ( server_handle.m_socket == null ) {
                    status_[0] = -88;
                    output = null;
                }
                
                
                
                if ( status_[0] == 0 ) {
                    if ( trpc_blocking_EFIM_mapBookletToImpositon_fingerprint == 1 ) {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_val, nbticket);
                    } else {
                        output = server_handle.m_socket.trpc_call(fname, input, status_,
                            server_handle.trpc_version,1,19,server_handle.timeout,0,fish_counter,fingerprint_key_derivation, nbticket);
                    }
                }
                if (output!=null) {
                    output_length=output.length;
                } else {
                    /* If we have no output we need to make sure that hard errors
                       are preserved. */
                    if (status_[0]>=0) {
                        status_[0] = -1030;
                    }
                }
                // The error-mapping table here must match the one in importIPPPaperCatalog.
                if (status_[0]<0) {
                    output_length=status_[0];
                    /* Map the transport error code to the returned error code. */
                    switch (status_[0]) {
                        case -2:
                            status = -2;
                            break;
                        case -4:
                            status = -99;
                            break;
                        case -90:
                            status = -102;
                            break;
                        case -1027:
                            status = -103;
                            break;
                        case -1030:
                            status = -10;
                            break;
                        case -1035:
                            status = -60;
                            break;
                        case -89:
                            status = -41;
                            break;
                        case -88:
                            status = -12;
                            break;
                        case -87:
                            status = -24;
                            break;
                        default:
                            status = -100;
                            break;
                    }
                }
                
                /* Case where output is raw data */
                if (!false) {
                    if ( output_length >= 0 ) {
                        /* Copy the output */
                        output_index=0;
                        status =
                            EFRPCUtility.bufferToint32(output,output_index,server_handle.trpc_version,server_handle,encrypt);
                        output_index+=4;
                    }
                }
                // The reply must be exactly 4 bytes, or the result becomes -3.
                if ( output_length >= 0 ) {
                    if ( output_index != output_length ) {
                        System.err.println(
                            fname +
                            ": ERROR: output_index " + output_index +
                            " != output_length " + output_length);
                        status = -3;
                    }
                }
                
            } /* End of synchronize. */
            return (status);
        }

    private int trpc_blocking_EFIM_mapBookletToImpositon_fingerprint = -1;

    public static class trpc_nonblocking_EFIM_mapBookletToImpositon extends Thread {
        HarmonyServerHandle        server_handle;
        byte[]        JobID;
        HarmonyNBTicket            nbticket;
        int                        trpc_use_backwards;

        private final HarmonyEFIM efim;
        public trpc_nonblocking_EFIM_mapBookletToImpositon(HarmonyEFIM hefim,HarmonyServerHandle server_handle,
                    byte[] JobID,
                    HarmonyNBTicket nbticket,
                    int trpc_use_backwards) {
            super("trpc_nonblocking_EFIM_mapBookletToImpositon_thread");
            this.efim = hefim;

            this.server_handle=server_handle;
            this.JobID=JobID;
            this.nbticket=nbticket;
            this.trpc_use_backwards=trpc_use_backwards;
        }

        public void free() {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run () {
            int status = 0;
            if ( trpc_use_backwards == 0 ) {
                status =
                efim.trpc_blocking_EFIM_mapBookletToImpositon(server_handle,
                                JobID,
                                nbticket);
               } else {
                   status = (new BridgeEFIM()).mapBookletToImpositon(server_handle,
            JobID,nbticket);
               }
            if ( nbticket!=null ) {
                nbticket.finished(status);
            }
            free();
        }

    }
    /**
     * This method dispatches mapBookletToImpositon. A supplied ticket means an asynchronous call
     * that returns 0, and a null ticket blocks until the worker finishes.
     */
    public int mapBookletToImpositon(HarmonyServerHandle server_handle,
            byte[] JobID,
            HarmonyNBTicket nbticket)
    {
        int status;
        boolean trpc_use_backwards;
        boolean trpc_async_always = false;
        if ( (server_handle!=null) && (server_handle.backwards) ) {
            trpc_use_backwards = true;
        } else {
            trpc_use_backwards = false;
        }
        status = 0;
        if ( !trpc_async_always ) {
            if ( nbticket==null ) {
                if ( trpc_use_backwards ) {
                    status = new BridgeEFIM().mapBookletToImpositon(server_handle,
            JobID,nbticket);
                } else {
                    /* synchronous */
                    HarmonyNBTicket nb = new HarmonyNBTicket();
                    trpc_nonblocking_EFIM_mapBookletToImpositon work =
                    new trpc_nonblocking_EFIM_mapBookletToImpositon(this,server_handle,JobID,nb,(trpc_use_backwards ? 1 : 0));
                    work.start();
                    nb.block();
                    nb.cancel();
                    work = null;
                    double[] fraction = new double[1];
                    int[] ints = new int[1];
                    int[] code = new int[1];
                    nb.check_progress(fraction, ints, code);
                    fraction = null;
                    status = code[0];
                }
            } else {
                /* asynchronous */
                status = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_mapBookletToImpositon(this,server_handle,JobID,nbticket,(trpc_use_backwards ? 1 : 0)));
            }
        }
        return status;
    }

}
