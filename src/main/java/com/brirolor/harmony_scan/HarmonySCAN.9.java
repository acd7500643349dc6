package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
    /**
     * <code><b>HarmonySCAN.trpc_blocking_SCAN_getJobListInMailbox()</b></code><br>
     *
     * Fetches the job list of a mailbox from the server.
     * <p>
     * <DL>
     * <DT><b>Input Parameters</b><DD>
     *   <ul><li>byte[] Mailbox_ID</li>
     *   <li> byte[] Password </li>
     *</ul><DT><b><br>Output Parameters</b><DD><ul><li> &nbsp;ScanJobList[] mailbox_job_list </li></ul><DT><b>
     *</b><DD><ul><li> return value </li></ul></DL>
     */
    public int trpc_blocking_SCAN_getJobListInMailbox
        (
         HarmonySessionHandle handle,
         byte[] Mailbox_ID,
         byte[] Password,
         ScanJobList mailbox_job_list[],
         HarmonyNBTicket nbticket
         )
    {
        int return_value = 0;
        int operation_failed = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        byte c = (byte) 16;
        int i;
        int temp16;

        // Look up the function fingerprint on the server; -1 means it has not been looked up yet.
        HarmonyServerHandle a_server = handle.server_handle;
        {
            String classname_local = "bc3120642df0dd7d7cda5845d60735fa";
            String uid_local = "9e3c94b103be343e64265247fdbb2a02";
            // The fingerprint is cached per HarmonySCAN instance. -1 means not yet looked up. A
            // lookup result of 0 makes this and every later call return -99 without contacting the
            // server. A result of 1 makes the call send "match" instead of the uid.
            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == -1) {
                trpc_blocking_SCAN_getJobListInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(
                                classname_local,
                                uid_local
                                );
            }

            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 0) {
                return -99;
            }
            // A result of -2 lets this call go ahead with the uid, then resets the cache to -1 so
            // the next call looks it up again.
            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == -2) {
                trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;
            }
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // fish_state_mutex_synchronized_block1
        synchronized(a_server.fish_state_mutex) {

        long slantxx = 0;
        slantxx = EFRPCUtility.getFishCounter(a_server);
        int lTRPC_SERVER_VERSION = 0;
        int lENCRYPT = 0;
        boolean lSEND_ZERO_TERMINATOR = false;
        lTRPC_SERVER_VERSION = handle.server_handle.trpc_version;
        lENCRYPT = handle.server_handle.encrypt;
        lSEND_ZERO_TERMINATOR = handle.server_handle.zero_terminator;

        /*************
         *  Marshal input
         *************/
        // estimate the input length
        input_length = input_length + 
        1 + // pointer tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (Password == null ? 0 : (EFRPCUtility.bytestrlen(Password) + 1)) + // string tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (Mailbox_ID == null ? 0 : (EFRPCUtility.bytestrlen(Mailbox_ID) + 1)) + // string tally subelement in input sum
        4 + // int32 tally subelement in input sum
        0 // this line for readability
        ;
        // The sum is never below 6, so the buffer is always allocated here.
        if (input_length > 0) {
            input_buffer = new byte[input_length];
        }

        // marshal
        if (mailbox_job_list == null) {
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
        }
        if (Password == null) {
            input_buffer[input_index++] = (byte) 0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
            
                temp16 = EFRPCUtility.bytestrlen(Password);

                    System.arraycopy(Password, 0, input_buffer, input_index, temp16);
                    // Strings are encrypted only when the server version is at least 10. From
                    // version 12 on, encryption is forced; below that, the server's encrypt flag
                    // decides. For example, version 11 with encrypt 0 sends plain bytes, while
                    // version 12 with encrypt 0 still encrypts.
                    if (lTRPC_SERVER_VERSION >= 10 && (((lTRPC_SERVER_VERSION >= 12) ? 1 : lENCRYPT) == 1)) {
                        // encrypt the string together with its zero terminator, in place
                        input_buffer[(input_index + temp16)] = 0;
                        for (i = input_index; i < input_index + temp16 + 1; i++)
                            input_buffer[i] = EFRPCUtility.encryptByte(
                                    input_buffer[i],
                                    a_server
                                    );
                        input_index += temp16 + 1;
                    } else {
                        // On the plain path the string bytes are already copied, so only a literal
                        // zero terminator is appended.
                        input_index += temp16;
                        input_buffer[input_index++] = 0;
                    }

        }
        if (Mailbox_ID == null) {
            input_buffer[input_index++] = (byte) 0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
            
                temp16 = EFRPCUtility.bytestrlen(Mailbox_ID);

                    System.arraycopy(Mailbox_ID, 0, input_buffer, input_index, temp16);
                    if (lTRPC_SERVER_VERSION >= 10 && (((lTRPC_SERVER_VERSION >= 12) ? 1 : lENCRYPT) == 1)) {
                        // encrypt the string together with its zero terminator, in place
                        input_buffer[(input_index + temp16)] = 0;
                        for (i = input_index; i < input_index + temp16 + 1; i++)
                            input_buffer[i] = EFRPCUtility.encryptByte(
                                    input_buffer[i],
                                    a_server
                                    );
                        input_index += temp16 + 1;
                    } else {
                        input_index += temp16;
                        input_buffer[input_index++] = 0;
                    }

        }
        // The secure handle is always the last 4 bytes of the request and is encoded with the same
        // version and encryption settings as the strings.
        EFRPCUtility.int32ToBuffer(input_buffer,
                input_index,
                handle.secure_handle,
                lTRPC_SERVER_VERSION,
                a_server,
                lENCRYPT
                );

        input_index += 4;
            /************************
             *  consistency checks
             **********************/
            if (input_index != input_length) {
                System.err.println("SCAN_getJobListInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);                         
            }

        /*************
         *  CALL FUNCTION
         *************/
        int[] status = new int[1];
        // status is a one-element array so that trpc_call can write its result code back into it.
        status[0] = 0;

        if (operation_failed != 0) {
            status[0] = -89;
            output_buffer = null;
        }
        // Without a socket, no call is made, and -88 is reported to the caller as -12.
        if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output_buffer = null;
        }
        if (status[0] == 0) {
            // The call uses the same name, version, 4001 and timeout arguments on both paths. The
            // fingerprint result only decides whether "match" or the uid is sent.
            if (trpc_blocking_SCAN_getJobListInMailbox_fingerprint == 1) {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getJobListInMailbox",
                        input_buffer,
                        status,
                        lTRPC_SERVER_VERSION,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "match",
                        nbticket
                        );
            }
            else {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getJobListInMailbox",
                        input_buffer,
                        status,
                        lTRPC_SERVER_VERSION,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "9e3c94b103be343e64265247fdbb2a02",
                        nbticket
                        );
            }

        }

        // a missing output buffer without an error status counts as a failure
        if (output_buffer != null) {
            // If the call returns no buffer but a non-negative status, it is treated as -1030, so
            // the caller sees -10.
            output_length = output_buffer.length;
        } else if (status[0] >= 0) {
            status[0] = -1030;
        }
        // Transport status codes are mapped to API return codes: -2 to -2, -4 to -99, -90 to -102,
        // -1027 to -103, -1030 to -10, -1035 to -60, -89 to -41, -88 to -12, -87 to -24, and
        // anything else negative to -100. The negative status is also stored in output_length so
        // that unmarshalling is skipped.
        if (status[0] < 0) {
            output_length = status[0];
            if (output_length == -2) {
                return_value = -2;
            } else if (output_length == -4) {
                return_value = -99;
            } else if (output_length == -90) {
                return_value = -102;
            } else if (output_length == -1027) {
                return_value = -103;
            } else if (output_length == -1030) {
                return_value = -10;
            } else if (output_length == -1035) {
                return_value = -60;
            } else if (output_length == -89) {
                return_value = -41;
            } else if (output_length == -88) {
                return_value = -12;
            } else if (output_length == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }

        }



        /*************
         *  UNMARSHAL OUTPUT
         *************/
        if (output_length < 0) {
            ;

        } else {
            // The first 4 bytes of every reply are the server's return value. It replaces any
            // earlier value unless a later check overrides it.
            return_value = EFRPCUtility.bufferToint32(
                    output_buffer,
                    output_index,
                    lTRPC_SERVER_VERSION,
                    a_server,
                    lENCRYPT
                    );
            output_index += 4;

            if (mailbox_job_list != null) {
                // A presence byte of 0 means the server sent no job list, and the caller's slot is
                // set to null.
                if (output_buffer[output_index++] == 0x0) {
                    // the server sent no job list
                    mailbox_job_list[0] = null;
                } else {
                    // make a new job list and decode it, passing in zero for is_null
                    mailbox_job_list[0] = new ScanJobList();
                    // The decoder returns the index just past the struct, and the next consistency
                    // check relies on it.
                    output_index = mailbox_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(
                            mailbox_job_list[0],
                            lSEND_ZERO_TERMINATOR,
                            lTRPC_SERVER_VERSION,
                            output_buffer,
                            output_index,
                            0,
                            6,
                            a_server,
                            lENCRYPT
                            );
                }
            } else if (output_buffer[output_index++] != 0x0) {
                // call the decode struct routine passing in 1 for is_null
                output_index = mailbox_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(
                        mailbox_job_list[0],
                        lSEND_ZERO_TERMINATOR,
                        lTRPC_SERVER_VERSION,
                        output_buffer,
                        output_index,
                        1,
                        6,
                        a_server,
                        lENCRYPT
                        );
            }


            /************************
             *  consistency checks
             **********************/
            if (output_index != output_length) {
                System.err.println("SCAN_getJobListInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }


        return return_value;
        } // fish_state_mutex_synchronized_block1

    }

    private int trpc_blocking_SCAN_getJobListInMailbox_fingerprint = -1;

    /**
     * This thread runs one getJobListInMailbox request. It uses either the blocking RPC or the
     * bridge, chosen by trpc_use_backwards, and reports the status through the ticket.
     */
    public static class trpc_nonblocking_SCAN_getJobListInMailbox extends Thread {
        HarmonySessionHandle handle;
        byte[] mailbox;
        byte[] password;
        ScanJobList[] pp_job_list;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN outer;
        
        public trpc_nonblocking_SCAN_getJobListInMailbox (
            HarmonySCAN this_ref, 
            HarmonySessionHandle handle,
            byte[] mailbox,
            byte[] password,
            ScanJobList[] pp_job_list,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards
            )
        {
            super("trpc_nonblocking_SCAN_getJobListInMailbox_thread");
            this.outer = this_ref;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.pp_job_list = pp_job_list;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        
        public void free () {
            handle=null;
            mailbox=null;
            password=null;
            pp_job_list=null;
            nbticket=null;
        }

        public void run() { 
            int status=0;
            
            if (trpc_use_backwards == 0) {
                status = this.outer.trpc_blocking_SCAN_getJobListInMailbox(
                        this.handle,
                        this.mailbox,
                        this.password,
                        this.pp_job_list,
                        this.nbticket
                    );
            }
            else {
                status = (new BridgeSCAN()).getJobListInMailbox(
                        this.handle,
                        this.mailbox,
                        this.password,
                        this.pp_job_list,
                        this.nbticket
                    );
            }
            
            // The ticket receives the final status. A waiting caller reads that status back
            // through check_progress.
            if (this.nbticket != null) {
                nbticket.finished(status);
            }
            // References to the caller's buffers and handles are dropped once the result is
            // delivered.
            free();
        }
    }

    
    
    /**
     * Without a ticket, the backwards path calls the bridge directly. Otherwise, the blocking RPC
     * runs on a new thread while this thread waits on a local ticket. With a ticket, the work is
     * queued on the server handle and 0 is returned at once; the real status arrives later through
     * the ticket.
     */
    public int getJobListInMailbox
        (
         HarmonySessionHandle handle,
         byte[] Mailbox_ID,
         byte[] Password,
         ScanJobList mailbox_job_list[],
         HarmonyNBTicket nbticket
        )
    {
        int status = 0;
        boolean trpc_use_go_through_java = true;
        int trpc_use_backwards = 0;

        if ((handle.server_handle != null) && ((handle.server_handle.backwards == true))) {
            trpc_use_backwards = 1;
        }

        if (
                (trpc_use_go_through_java == true)
            ) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    status = (new BridgeSCAN()).getJobListInMailbox(
                                    handle, 
                                    Mailbox_ID,
                                    Password,
                                    mailbox_job_list,
                                    nbticket);
                }
                else {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // Run the blocking version of the function in a thread.
                    (new HarmonySCAN.trpc_nonblocking_SCAN_getJobListInMailbox (this, handle, Mailbox_ID, Password, mailbox_job_list, local_ticket, trpc_use_backwards)).start();
                    // Wait until the work is done.
                    local_ticket.block();
                    // The local ticket is cancelled after block returns, and only then is its
                    // status read.
                    local_ticket.cancel();
                    // Retrieve the function status
                    int[] ignore = new int[1];
                    int[] ret = new int[1];
                    double[] progress = new double[1];
                    // Only ret[0] is used; it holds the status that the worker passed to finished.
                    local_ticket.check_progress(progress, ignore, ret);
                    local_ticket=null;
                    status = ret[0];
                }
            }
            else { 
                // Hand the work to the server handle to run in a thread.
                status = 0;
                // The ticket is tied to the server handle before the thread is queued, so it is
                // set before the thread can finish with it.
                nbticket.server_handle = handle.server_handle;
                Object ref;
                trpc_nonblocking_SCAN_getJobListInMailbox mailboxThread=null;
                {
                    mailboxThread=new trpc_nonblocking_SCAN_getJobListInMailbox (this, handle, Mailbox_ID, Password, mailbox_job_list, nbticket, trpc_use_backwards);
                }
                handle.server_handle.addFunction(mailboxThread);
                ref=null;
            }
        }
        return status;
    }
    
    /**
     * <code><b>HarmonySCAN.trpc_blocking_SCAN_getData()</b></code><br>
     *
     * Fetches data of a scan job from the server.
     * <p>
     * <DL>
     * <DT><b>Input Parameters</b><DD>
     *   <ul><li>int Job_ID</li>
     *   <li> ScanAttributes p_attributes </li>
     *   <li> int PageRange </li>
     *   <li> int[] p_length </li>
     *</ul><DT><b><br>Output Parameters</b><DD><ul><li> &nbsp;byte[] data </li><li> &nbsp;int[] p_length </li></ul><DT><b>
     *</b><DD><ul><li> return value </li></ul></DL>
     */
    public int trpc_blocking_SCAN_getData
        (
         HarmonySessionHandle handle,
         int Job_ID,
         ScanAttributes p_attributes,
         int PageRange,
         byte[] data,
         int p_length[],
         HarmonyNBTicket nbticket
         )
    {
        int return_value = 0;
        int operation_failed = 0;
        int input_index = 0;
        int input_length = 0;
        int output_index = 0;
        int output_length = 0;
        byte input_buffer[] = null;
        byte output_buffer[] = null;
        byte c = (byte) 16;
        int i;

        // Look up the function fingerprint on the server; -1 means it has not been looked up yet.
        HarmonyServerHandle a_server = handle.server_handle;
        {
            String classname_local = "a336b15baf9ee91497e6b13a0d357e40";
            String uid_local = "37abf9dab45d97e2b31b27e02540a3fa";
            if (trpc_blocking_SCAN_getData_fingerprint == -1) {
                trpc_blocking_SCAN_getData_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(
                                classname_local,
                                uid_local
                                );
            }

            if (trpc_blocking_SCAN_getData_fingerprint == 0) {
                return -99;
            }
            if (trpc_blocking_SCAN_getData_fingerprint == -2) {
                trpc_blocking_SCAN_getData_fingerprint = -1;
            }
        }

        if (handle.server_handle == null) {
            return -12;
        }

        // fish_state_mutex_synchronized_block1
        synchronized(a_server.fish_state_mutex) {

        long slantxx = 0;
        slantxx = EFRPCUtility.getFishCounter(a_server);
        int lTRPC_SERVER_VERSION = 0;
        int lENCRYPT = 0;
        boolean lSEND_ZERO_TERMINATOR = false;
        lTRPC_SERVER_VERSION = handle.server_handle.trpc_version;
        lENCRYPT = handle.server_handle.encrypt;
        lSEND_ZERO_TERMINATOR = handle.server_handle.zero_terminator;

        /*************
         *  Marshal input
         *************/
        // estimate the input length
        input_length = input_length + 
        4 + // int32 tally subelement in input sum
        4 + // int32 tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (p_attributes == null ? 0 : p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, lTRPC_SERVER_VERSION)) + // pointer tally subelement in input sum
        4 + // int32 tally subelement in input sum
        1 + // pointer tally subelement in input sum
        1 + // pointer tally subelement in input sum
        (p_length == null ? 0 : (4)) + // pointer tally subelement in input sum
        0 // this line for readability
        ;
        if (input_length > 0) {
            input_buffer = new byte[input_length];
        }

        // marshal
        if (p_length == null) {
            // The getData wire order is: the p_length presence flag and its value, the data
            // presence flag, PageRange, the attributes presence flag and struct, Job_ID, and then
            // the secure handle. The server decodes the fields in this order.
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
            
                
                    // int32
                    EFRPCUtility.int32ToBuffer(input_buffer,
                            input_index,
                            p_length[0],
                            lTRPC_SERVER_VERSION,
                            a_server,
                            lENCRYPT
                            );

                    input_index += 4;

        } // end of p_length array
        if (data == null) {
            // For data, only the presence flag is sent; the caller's buffer contents are not sent.
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
        }
        
                    // int32
                    EFRPCUtility.int32ToBuffer(input_buffer,
                            input_index,
                            PageRange,
                            lTRPC_SERVER_VERSION,
                            a_server,
                            lENCRYPT
                            );

                    input_index += 4;

        if (p_attributes == null) {
            input_buffer[input_index++] = (byte) 0x0;
        } else {
            input_buffer[input_index++] = (byte) 0x10;
                // The encoder returns the index just past the attributes struct.
                input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(
                   p_attributes,
                   lTRPC_SERVER_VERSION,
                   input_buffer,
                   input_index,
                   a_server,
                   lENCRYPT
                   );
        }
        EFRPCUtility.int32ToBuffer(input_buffer,
                               input_index,
                               Job_ID,
                               lTRPC_SERVER_VERSION,
                               a_server,
                               lENCRYPT
                               );

        input_index += 4;
        EFRPCUtility.int32ToBuffer(input_buffer,
                input_index,
                handle.secure_handle,
                lTRPC_SERVER_VERSION,
                a_server,
                lENCRYPT
                );

        input_index += 4;
            /************************
             *  consistency checks
             **********************/
            if (input_index != input_length) {
                // As in the other request, a size mismatch is only logged and the call still
                // proceeds.
                System.err.println("SCAN_getData: ERROR: input_index " + input_index + " != input_length " + input_length);                         
            }

        /*************
         *  CALL FUNCTION
         *************/
        int[] status = new int[1];
        status[0] = 0;

        if (operation_failed != 0) {
            status[0] = -89;
            output_buffer = null;
        }
        if (handle.server_handle.m_socket == null) {
            status[0] = -88;
            output_buffer = null;
        }
        if (status[0] == 0) {
            if (trpc_blocking_SCAN_getData_fingerprint == 1) {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getData",
                        input_buffer,
                        status,
                        lTRPC_SERVER_VERSION,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "match",
                        nbticket
                        );
            }
            else {
                output_buffer = handle.server_handle.m_socket.trpc_call(
                        "SCAN_getData",
                        input_buffer,
                        status,
                        lTRPC_SERVER_VERSION,
                        1,
                        4001,
                        handle.server_handle.timeout,
                        0,
                        slantxx,
                        "37abf9dab45d97e2b31b27e02540a3fa",
                        nbticket
                        );
            }

        }

        // a missing output buffer without an error status counts as a failure
        if (output_buffer != null) {
            output_length = output_buffer.length;
        } else if (status[0] >= 0) {
            status[0] = -1030;
        }
        if (status[0] < 0) {
            output_length = status[0];
            if (output_length == -2) {
                return_value = -2;
            } else if (output_length == -4) {
                return_value = -99;
            } else if (output_length == -90) {
                return_value = -102;
            } else if (output_length == -1027) {
                return_value = -103;
            } else if (output_length == -1030) {
                return_value = -10;
            } else if (output_length == -1035) {
                return_value = -60;
            } else if (output_length == -89) {
                return_value = -41;
            } else if (output_length == -88) {
                return_value = -12;
            } else if (output_length == -87) {
                return_value = -24;
            } else {
                return_value = -100;
            }

        }



        /*************
         *  UNMARSHAL OUTPUT
         *************/
        if (output_length < 0) {
            ;

        } else {
            return_value = EFRPCUtility.bufferToint32(
                    output_buffer,
                    output_index,
                    lTRPC_SERVER_VERSION,
                    a_server,
                    lENCRYPT
                    );
            output_index += 4;
            // The reply carries the p_length presence byte first, followed by a 4-byte length if
            // that byte is non-zero.
            if (p_length != null) {
                if (output_buffer[output_index++] == 0x0) {
                    // the server sent no length
                    p_length = null;
                } else {
                    // The server's length overwrites the caller's p_length[0], and that value then
                    // bounds the data copy below.
                    p_length[0] = EFRPCUtility.bufferToint32(
                            output_buffer,
                            output_index,
                            lTRPC_SERVER_VERSION,
                            a_server,
                            lENCRYPT
                            );
                    output_index += 4;
                }
            } else if (output_buffer[output_index++] != 0x0) {
                // skip the length nobody asked for
                output_index += 4;
            }
            // unmarshal the output
            if (output_buffer[output_index++] == 0x0) {
                // null
                data = null;
            } else {
                // The data is copied only when the length is from 0 up to both the caller's buffer
                // size and the bytes left in the reply. Otherwise the call returns -3. For
                // example, a length of 100 with 80 bytes left is rejected.
                if (p_length == null || data == null
                        || p_length[0] < 0
                        || p_length[0] > data.length
                        || p_length[0] > output_length - output_index) {
                    System.err.println("SCAN_getData: ERROR: data length out of range");
                    return -3;
                }
                for (i = 0; i < p_length[0]; i++) {
                    // Decryption of the data bytes depends only on the server's encrypt flag and a
                    // version of at least 10.
                    if (lTRPC_SERVER_VERSION >= 10 && lENCRYPT == 1) {
                        data[i] = EFRPCUtility.decryptByte(
                                output_buffer[output_index],
                                a_server
                                );
                    } else {
                        data[i] = output_buffer[output_index];
                    }
                    output_index++;
                }
            }




            /************************
             *  consistency checks
             **********************/
            if (output_index != output_length) {
                // As above, a reply size mismatch overrides the server's return value with -3.
                System.err.println("SCAN_getData: ERROR: output_index " + output_index + " != output_length " + output_length);
                return_value = -3;
            }

        }


        return return_value;
        } // fish_state_mutex_synchronized_block1

    }

    /**
     * This fingerprint cache is separate from the job-list one and follows the same -1, 0, -2 and
     * 1 rules.
     */
    private int trpc_blocking_SCAN_getData_fingerprint = -1;

    /**
     * This thread runs one getData request on either the blocking or bridge path, then reports its
     * status through the ticket.
     */
    public static class trpc_nonblocking_SCAN_getData extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        ScanAttributes p_attributes;
        /**
         * offset holds the PageRange argument and is passed on as PageRange.
         */
        int offset;
        byte[] data;
        int[] p_length;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN outer;
        
        public trpc_nonblocking_SCAN_getData (
            HarmonySCAN this_ref, 
            HarmonySessionHandle handle,
            int job_id,
            ScanAttributes p_attributes,
            int offset,
            byte[] data,
            int[] p_length,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards
            )
        {
            super("trpc_nonblocking_SCAN_getData_thread");
            this.outer = this_ref;
            this.handle = handle;
            this.job_id = job_id;
            this.p_attributes = p_attributes;
            this.offset = offset;
            this.data = data;
            this.p_length = p_length;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }
        
        
        /**
         * p_length is left set here, unlike the other references.
         */
        public void free () {
            handle=null;
            p_attributes=null;
            data=null;
            nbticket=null;
        }

        public void run() { 
            int status=0;
            
            if (trpc_use_backwards == 0) {
                status = this.outer.trpc_blocking_SCAN_getData(
                        this.handle,
                        this.job_id,
                        this.p_attributes,
                        this.offset,
                        this.data,
                        this.p_length,
                        this.nbticket
                    );
            }
            else {
                status = (new BridgeSCAN()).getData(
                        this.handle,
                        this.job_id,
                        this.p_attributes,
                        this.offset,
                        this.data,
                        this.p_length,
                        this.nbticket
                    );
            }
            
            if (this.nbticket != null) {
                nbticket.finished(status);
            }
            free();
        }
    }

    
    
    /**
     * getData dispatches exactly as getJobListInMailbox does: without a ticket it waits for the
     * result, and with a ticket it returns 0 and queues the work.
     */
    public int getData
        (
         HarmonySessionHandle handle,
         int Job_ID,
         ScanAttributes p_attributes,
         int PageRange,
         byte[] data,
         int p_length[],
         HarmonyNBTicket nbticket
        )
    {
        int status = 0;
        boolean trpc_use_go_through_java = true;
        int trpc_use_backwards = 0;

        if ((handle.server_handle != null) && ((handle.server_handle.backwards == true))) {
            trpc_use_backwards = 1;
        }

        if (
                (trpc_use_go_through_java == true)
            ) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    status = (new BridgeSCAN()).getData(
                                    handle, 
                                    Job_ID,
                                    p_attributes,
                                    PageRange,
                                    data,
                                    p_length,
                                    nbticket);
                }
                else {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();
                    // Run the blocking version of the function in a thread.
                    (new HarmonySCAN.trpc_nonblocking_SCAN_getData (this, handle, Job_ID, p_attributes, PageRange, data, p_length, local_ticket, trpc_use_backwards)).start();
                    // Wait until the work is done.
                    local_ticket.block();
                    // The local ticket is cancelled once block returns, before its status is read.
                    local_ticket.cancel();
                    // Retrieve the function status
                    int[] ignore = new int[1];
                    int[] ret = new int[1];
                    double[] progress = new double[1];
                    local_ticket.check_progress(progress, ignore, ret);
                    local_ticket=null;
                    status = ret[0];
                }
            }
            else { 
                // Hand the work to the server handle to run in a thread.
                status = 0;
                // The ticket is tied to the server handle before the thread is queued.
                nbticket.server_handle = handle.server_handle;
                Object ref;
                trpc_nonblocking_SCAN_getData dataThread=null;
                {
                    dataThread=new trpc_nonblocking_SCAN_getData (this, handle, Job_ID, p_attributes, PageRange, data, p_length, nbticket, trpc_use_backwards);
                }
                handle.server_handle.addFunction(dataThread);
                ref=null;
            }
        }
        return status;
    }
    
}
