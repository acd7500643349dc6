package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 *	Harmony Scanning interface.
 *    To cancel an outstanding async request, use the cancel method in the HarmonyNBTicket object.
 *
 */
public class HarmonySCAN {

    /**
     * Worker that performs one getScanPageInfo request and reports its status through the ticket
     * it was given. It uses the bridge when trpc_use_backwards is nonzero, and the tRPC call
     * otherwise.
     */
    public class trpc_nonblocking_SCAN_getScanPageInfo extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int page;
        ScanAttributes[] pp_attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getScanPageInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getScanPageInfo_thread");
            this.handle = handle;
            this.job_id = job_id;
            this.page = page;
            this.pp_attributes = pp_attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops the references once the request has finished, so a thread object that is still
         * held does not keep the session, result array or ticket reachable.
         */
        public void free() {
            handle = null;
            pp_attributes = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = trpc_blocking_SCAN_getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
            } else {
                BridgeSCAN b = new BridgeSCAN();
                status = b.getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
            }
            // The status is handed to the ticket before free() clears it. Both the synchronous
            // wrapper and asynchronous callers read the result from there.
            if (nbticket != null) {
                nbticket.finished(status);
            }

            this.free();
        }
    }

    /**
     * Returns the attributes of a scanned page.
     *
     * <p>To specify an Asynchronous mode of operation, pass in a
     * HarmonyNBTicket; with a null ticket the call blocks until it completes.
     *
     * @param handle A pointer to the current open session handle
     * @param job_id Job_id of the scan job.
     * @param page page number
     * @param pp_attributes Pointer to morphable structure describing page
     * attributes
     * @param nbticket ticket for an asynchronous call, or null to block
     * @return error values describing the result
     */
    public int getScanPageInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        // Returns the call's status when blocking, and 0 when the request was only queued with a
        // caller ticket.
        int ret = 0;
        int trpc_use_backwards = 0;
        int errval = 0;


        // A server handle flagged as backwards routes every path through BridgeSCAN instead of
        // tRPC.
        if (handle.server_handle != null) {
            if (handle.server_handle.backwards == true) {
                trpc_use_backwards = 1;
            }
        }
        if (errval != 0) {
        } else if (nbticket == null) {
            // A blocking call on a backwards server goes straight to the bridge on the caller's
            // thread, with no worker thread.
            if (trpc_use_backwards != 0) {
                BridgeSCAN b = new BridgeSCAN();
                ret = b.getScanPageInfo(handle, job_id, page, pp_attributes, nbticket);
            } else {

                // Run the call on a worker thread and wait for its result
                HarmonyNBTicket synch_ticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getScanPageInfo caller_thread = new trpc_nonblocking_SCAN_getScanPageInfo(handle,
                        job_id,
                        page,
                        pp_attributes,
                        synch_ticket,
                        trpc_use_backwards);
                caller_thread.start();

                // Waits for the worker to call finished(). The status is then read back from the
                // ticket as actual_error1[0], so the result is the worker's status and not the
                // value of ret.
                synch_ticket.block();
                synch_ticket.cancel();

                double[] progress1 = new double[1];
                int[] reqpage1 = new int[1];
                int[] actual_error1 = new int[1];

                synch_ticket.check_progress(progress1, reqpage1, actual_error1);

                ret = actual_error1[0];


            }

        } else {
            // In asynchronous mode this method always returns 0, and the real status arrives later
            // through nbticket. This path needs handle.server_handle to be non-null because it
            // queues the thread there.
            ret = 0;
            // The ticket is tied to the server handle before the thread is queued, so it is
            // already set when the worker reports.
            nbticket.server_handle = handle.server_handle;

            trpc_nonblocking_SCAN_getScanPageInfo caller_thread = new trpc_nonblocking_SCAN_getScanPageInfo(handle,
                    job_id,
                    page,
                    pp_attributes,
                    nbticket,
                    trpc_use_backwards);

            handle.server_handle.addFunction(caller_thread);
        }
        return ret;
    }

//----------------------------------------------------------------------------------
// HarmonySCAN.getScanPageInfo - END
//----------------------------------------------------------------------------------
    public int trpc_blocking_SCAN_getScanPageInfoInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        int ret = 0;
        int input_item_offset = 0;
        int input_size = 0;
        int output_item_offset = 0;
        int output_size = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        int errval = 0;
        int NATIVE_NULL_MARKER = 0x10;
        int skip_trpc_call = 0;
        String trpcfrom_colon_header_md5hash = "deb7af7d6eb07ad06237588c6417a30b";
        String trpcfrom_colon_body_md5hash = "fe7195b76782c511e16752b75d5ec5b8";

        if (handle.server_handle == null) {
            return -12;
        }
        // One-time lookup of how data is exchanged with the server for this function.
        if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -1) {
            trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpcfrom_colon_header_md5hash, trpcfrom_colon_body_md5hash);
        }
        if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 0) {
            return -99;
        }
        // A result of -2 puts the cache back to -1, so the next call looks it up again. This call
        // still goes ahead, sending the body hash.
        if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == -2) {
            trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1;
        }


        // The fish counter, version and encrypt settings are read, and the request is encoded,
        // sent and decoded, all under one lock. Concurrent calls on the same server handle
        // therefore cannot interleave counter or encryption state.
        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_counter = 0;
            fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

            int encrypt = 0;
            int trpc_version = 0;
            trpc_version = handle.server_handle.trpc_version;
            encrypt = handle.server_handle.encrypt;

            boolean zero_terminate = true;
            zero_terminate = handle.server_handle.zero_terminator;

            // Each string takes one marker byte plus its bytes plus a terminator. For example,
            // mailbox "ab" and password "xyz" give 4+1+3+1+4+4+4+1 = 22 bytes. A null string takes
            // only its 1-byte marker.
            input_size = 0;

            //Compute size of input_size by adding size of each variable. 
            // For records allocate only NULL_MARKER of one byte
            input_size += 4;    //page
            input_size += 1;
            if (mailbox != null) {
                input_size += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            input_size += 1;
            if (password != null) {
                input_size += EFRPCUtility.bytestrlen(password) + 1;
            }

            input_size += 4; //job_id
            input_size += 4; //secure handle
            input_size += 1; // Attribute NULL_MARKER
           if (input_size > 0)
            {
                input_buf = new byte[input_size]; // Set space aside to hold RPC parameters
            }

            // The marker tells the server whether the caller supplied a result array: 0x10 means
            // yes, 0 means no.
            if (pp_attributes == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) NATIVE_NULL_MARKER;
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, page, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, job_id, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;

            if (password == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) NATIVE_NULL_MARKER;
                int strlen = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buf, input_item_offset, strlen);

                // From version 12 every string is encrypted. Versions 10 and 11 encrypt only when
                // encrypt is 1, and older versions never do. Either way the string uses strlen+1
                // bytes, so the size computed above still holds.
                if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
                    // The terminator is written before encrypting, so the loop also encrypts the
                    // terminator byte.
                    input_buf[input_item_offset + strlen] = 0;

                    // Encrypt the string and its terminator
                    for (int k = input_item_offset; k < (input_item_offset + strlen + 1); k++) {
                        input_buf[k] = EFRPCUtility.encryptByte(input_buf[k], handle.server_handle);
                    }

                    input_item_offset += (strlen + 1);
                } else {
                    input_item_offset += strlen;

                    // Add zero terminator
                    input_buf[input_item_offset++] = 0;
                }
            }

            if (mailbox == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) NATIVE_NULL_MARKER;
                int strlen = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buf, input_item_offset, strlen);

                if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
                    input_buf[input_item_offset + strlen] = 0;

                    // Encrypt the string and its terminator
                    for (int k = input_item_offset; k < (input_item_offset + strlen + 1); k++) {
                        input_buf[k] = EFRPCUtility.encryptByte(input_buf[k], handle.server_handle);
                    }

                    input_item_offset += (strlen + 1);
                } else {
                    input_item_offset += strlen;

                    // Add zero terminator
                    input_buf[input_item_offset++] = 0;
                }
            }

            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;
           // A size mismatch is only logged here, and the request is still sent as built.
           if (input_item_offset != input_size) {
                System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: input_index " + input_item_offset + " != input_length " + input_size);
            }

            int[] contentlength_for_incoming_packet = new int[1];
            contentlength_for_incoming_packet[0] = 0;



            // Once the length holder is negative, the send is skipped and the value flows into the
            // error mapping below. A missing socket maps to -12, the same code returned for a
            // missing server handle.
            if (skip_trpc_call != 0) {
                contentlength_for_incoming_packet[0] = -89;
                output_buf = null;
            }

            if (handle.server_handle.m_socket == null) {
                contentlength_for_incoming_packet[0] = -88;
                output_buf = null;
            }

            if (contentlength_for_incoming_packet[0] == 0) {
                // This will stream any actual data associated with the send
if (trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint == 1)
{
// the sender knows the remote fingerprint
output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                        input_buf,
                        contentlength_for_incoming_packet,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        nbticket);
}
else
{
                        output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfoInMailbox",
                        input_buf,
                        contentlength_for_incoming_packet,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        trpcfrom_colon_body_md5hash,
                        nbticket);
}
            }


            // A null reply with a nonnegative length is treated as -1030, which maps to -10.
            if (output_buf != null) {
                output_size = output_buf.length;
            } else {
                if (contentlength_for_incoming_packet[0] >= 0) {
                    contentlength_for_incoming_packet[0] = -1030;
                }
            }

            // Maps negative transport codes to this API's error codes; any code not listed becomes
            // -100. output_size takes the negative value, so the decoding below is skipped and
            // errval keeps the mapped code.
            if (contentlength_for_incoming_packet[0] < 0) {
               switch (contentlength_for_incoming_packet[0]) {
                    case -2:
                        errval = -2;
                        break;
                    case -4:
                        errval = -99;
                        break;
                    case -87:
                        errval = -24;
                        break;
                    case -1030:
                        errval = -10;
                        break;
                    case -1035:
                        errval = -60;
                        break;
                    case -1027:
                        errval = -103;
                        break;
                    case -90:
                        errval = -102;
                        break;
                    case -89:
                        errval = -41;
                        break;
                    case -88:
                        errval = -12;
                        break;
                    default:
                        errval = -100;
                        break;
                }
                output_size = contentlength_for_incoming_packet[0];
            }


            if (output_size >= 0) {
                // The first four bytes of the reply are the server's status for the call. It
                // becomes the return value unless the length check below replaces it.
                errval = EFRPCUtility.bufferToint32(output_buf, output_item_offset, trpc_version, handle.server_handle, encrypt);
                output_item_offset += 4;

                // A zero marker means no attributes follow
                if (pp_attributes != null) {
                    // A zero byte means no attributes follow, and the caller's slot is set to
                    // null. Any other value means a structure follows, and decoding it returns the
                    // next offset.
                    if (output_buf[output_item_offset++] == 0x0) {
                        pp_attributes[0] = null;
                    } else {
                        pp_attributes[0] = new ScanAttributes();

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 0, 6, handle.server_handle, encrypt);
                    }
                } else {
                    if (output_buf[output_item_offset++] != 0x0) {

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 1, 6, handle.server_handle, encrypt);
                    }
                }

                // Every byte of the reply must be consumed. If any are left over or overrun, -3
                // replaces the server's status.
                if (output_item_offset != output_size) {
                    System.err.println("SCAN_getScanPageInfoInMailbox: ERROR: output_index " + output_item_offset + " != output_length " + output_size);
                    errval = -3;
                }
            }


        } // END synchronized for FISH
        ret = errval;
        return ret;
    }

//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanPageInfoInMailbox - END
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanPageInfoInMailbox - FINGERPRINT
//----------------------------------------------------------------------------------
    private int trpc_blocking_SCAN_getScanPageInfoInMailbox_fingerprint = -1;

//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanPageInfoInMailbox - FINGERPRINT END
//----------------------------------------------------------------------------------	
    // ----------- trpc_nonblocking_SCAN_getScanPageInfoInMailbox -----------------------
    public class trpc_nonblocking_SCAN_getScanPageInfoInMailbox extends Thread {
        HarmonySessionHandle handle;
        byte[] mailbox;
        byte[] password;
        int job_id;
        int page;
        ScanAttributes[] pp_attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getScanPageInfoInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getScanPageInfoInMailbox_thread");
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.job_id = job_id;
            this.page = page;
            this.pp_attributes = pp_attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Also clears the mailbox and password references once the request is done.
         */
        public void free() {
            handle = null;
            mailbox = null;
            password = null;
            pp_attributes = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = trpc_blocking_SCAN_getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
            } else {
                BridgeSCAN b = new BridgeSCAN();
                status = b.getScanPageInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
            }
            // The status goes to the ticket before free(), because the waiting caller reads it
            // from there.
            if (nbticket != null) {
                nbticket.finished(status);
            }

            this.free();
        }
    }
// ----------- trpc_nonblocking_SCAN_getScanPageInfoInMailbox -----------------------   
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_nonblocking_SCAN_getScanPageInfoInMailbox
//----------------------------------------------------------------------------------

    /**
     * Returns the attributes of a scanned page of a job in the given mailbox.
     *
     * <p>To specify an Asynchronous mode of operation, pass in a
     * HarmonyNBTicket; with a null ticket the call blocks until it completes.
     */
    public int getScanPageInfoInMailbox(HarmonySessionHandle sessionhandle, byte[] toapple_user_mailbox, byte[] toapple_user_password, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        int ret = 0;
        int trpc_use_backwards = 0;
        int errval = 0;
        if (sessionhandle.server_handle != null) {
            if (sessionhandle.server_handle.backwards == true) {
                trpc_use_backwards = 1;
            }
        }
        if (errval != 0) {
        } else if (nbticket == null) {
            if (trpc_use_backwards != 0) {
                BridgeSCAN b = new BridgeSCAN();
                ret = b.getScanPageInfoInMailbox(sessionhandle, toapple_user_mailbox, toapple_user_password, job_id, page, pp_attributes, nbticket);
            } else {
                // Run the call on a worker thread and wait for its result
                HarmonyNBTicket synch_ticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_getScanPageInfoInMailbox caller_thread = new trpc_nonblocking_SCAN_getScanPageInfoInMailbox(sessionhandle, toapple_user_mailbox, toapple_user_password, job_id, page, pp_attributes, synch_ticket, trpc_use_backwards);
                caller_thread.start();
                // The worker's ticket is the only route for the status back to this thread. It is
                // read after block() returns.
                synch_ticket.block();
                synch_ticket.cancel();
                double[] progress1 = new double[1];
                int[] reqpage1 = new int[1];
                int[] actual_error1 = new int[1];
                synch_ticket.check_progress(progress1, reqpage1, actual_error1);
                ret = actual_error1[0];
            }
        } else {
            ret = 0;
            nbticket.server_handle = sessionhandle.server_handle;
            trpc_nonblocking_SCAN_getScanPageInfoInMailbox caller_thread = new trpc_nonblocking_SCAN_getScanPageInfoInMailbox(sessionhandle, toapple_user_mailbox, toapple_user_password, job_id, page, pp_attributes, nbticket, trpc_use_backwards);
            sessionhandle.server_handle.addFunction(caller_thread);
        }
        return ret;
    }
//----------------------------------------------------------------------------------
//HarmonySCAN.getScanPageInfoInMailbox - END
//----------------------------------------------------------------------------------
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - BEGIN
//----------------------------------------------------------------------------------

    public int trpc_blocking_SCAN_getScanThumbInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket) {
        int ret = 0;
        int input_item_offset = 0;
        int input_size = 0;
        int output_item_offset = 0;
        int output_size = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        int errval = 0;
        int NATIVE_NULL_MARKER = 0x10;
        int skip_trpc_call = 0;
        String trpcfrom_colon_header_md5hash = "cd6e70ca416370458a3a0c6af3decb26";
        String trpcfrom_colon_body_md5hash = "d9c11202a77f836eab95c932a1f83698";

        if (handle.server_handle == null) {
            return -12;
        }
        // One-time lookup of how data is exchanged with the server for this function.
        if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -1) {
            trpc_blocking_SCAN_getScanThumbInfo_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpcfrom_colon_header_md5hash, trpcfrom_colon_body_md5hash);
        }
        if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 0) {
            return -99;
        }
        if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == -2) {
            trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1;
        }


        // Encoding, the call and decoding share the server handle's lock with the other tRPC
        // calls, so the counter and encryption state stay consistent.
        synchronized (handle.server_handle.fish_state_mutex) {
            long fish_counter = 0;
            fish_counter = EFRPCUtility.getFishCounter(handle.server_handle);

            int encrypt = 0;
            int trpc_version = 0;
            trpc_version = handle.server_handle.trpc_version;
            encrypt = handle.server_handle.encrypt;

            boolean zero_terminate = true;
            zero_terminate = handle.server_handle.zero_terminator;

            input_size = 0;

            //Compute size for input_size by adding the size for each variable. 
            // For records allocate only 1 byte as NULL_MARKER. 
            input_size += 4;    //page
            input_size += 4; //job_id
            input_size += 4; //secure handle
            input_size += 1; // Attribute NULL_MARKER

            if (input_size > 0) {
                input_buf = new byte[input_size]; // Set space aside to hold RPC parameters
            }



            if (pp_attributes == null) {
                input_buf[input_item_offset++] = 0x0;
            } else {
                input_buf[input_item_offset++] = (byte) NATIVE_NULL_MARKER;
            }
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, page, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;
            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, job_id, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;


            EFRPCUtility.int32ToBuffer(input_buf, input_item_offset, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
            input_item_offset += 4;


           if (input_item_offset != input_size) {
                System.err.println("SCAN_getScanThumbInfo: ERROR: input_index " + input_item_offset + " != input_length " + input_size);
            }

            int[] contentlength_for_incoming_packet = new int[1];
            contentlength_for_incoming_packet[0] = 0;



            if (skip_trpc_call != 0) {
                contentlength_for_incoming_packet[0] = -89;
                output_buf = null;
            }

            if (handle.server_handle.m_socket == null) {
                contentlength_for_incoming_packet[0] = -88;
                output_buf = null;
            }

            if (contentlength_for_incoming_packet[0] == 0) {
                // This will stream any actual data associated with the send
if (trpc_blocking_SCAN_getScanThumbInfo_fingerprint == 1)
{
// the sender knows the remote fingerprint
output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                        input_buf,
                        contentlength_for_incoming_packet,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        "match",
                        nbticket);
}
else
{
                        output_buf = handle.server_handle.m_socket.trpc_call("SCAN_getScanThumbInfo",
                        input_buf,
                        contentlength_for_incoming_packet,
                        trpc_version,
                        1, // 0 is use MD5, 1 is use fingerprint 
                        4001, // DRV_SCAN_MODULE
                        handle.server_handle.timeout,
                        0,
                        fish_counter,
                        trpcfrom_colon_body_md5hash,
                        nbticket);
}
            }


            if (output_buf != null) {
                output_size = output_buf.length;
            } else {
                if (contentlength_for_incoming_packet[0] >= 0) {
                    contentlength_for_incoming_packet[0] = -1030;
                }
            }

            // Maps transport codes exactly as the mailbox variant does, and unlisted codes become
            // -100.
            if (contentlength_for_incoming_packet[0] < 0) {
                switch (contentlength_for_incoming_packet[0]) {
                    case -2:
                        errval = -2;
                        break;
                    case -4:
                        errval = -99;
                        break;
                    case -87:
                        errval = -24;
                        break;
                    case -90:
                        errval = -102;
                        break;
                    case -1030:
                        errval = -10;
                        break;
                    case -1035:
                        errval = -60;
                        break;
                    case -1027:
                        errval = -103;
                        break;
                    case -89:
                        errval = -41;
                        break;
                    case -88:
                        errval = -12;
                        break;
                    default:
                        errval = -100;
                        break;
                }
                output_size = contentlength_for_incoming_packet[0];
            }


            if (output_size >= 0) {
                // The server's status leads the reply. A byte-count mismatch after decoding
                // overrides it with -3.
                errval = EFRPCUtility.bufferToint32(output_buf, output_item_offset, trpc_version, handle.server_handle, encrypt);
                output_item_offset += 4;

                // A zero marker means no attributes follow
                if (pp_attributes != null) {
                    if (output_buf[output_item_offset++] == 0x0) {
                        pp_attributes[0] = null;
                    } else {
                        pp_attributes[0] = new ScanAttributes();

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 0, 6, handle.server_handle, encrypt);
                    }
                } else {
                    if (output_buf[output_item_offset++] != 0x0) {

                        output_item_offset = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminate, trpc_version, output_buf, output_item_offset, 1, 6, handle.server_handle, encrypt);
                    }
                }

                if (output_item_offset != output_size) {
                    System.err.println("SCAN_getScanThumbInfo: ERROR: output_index " + output_item_offset + " != output_length " + output_size);
                    errval = -3;
                }
            }


        } // END synchronized for FISH
        ret = errval;
        return ret;
    }

//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - END
//----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - FINGERPRINT
//----------------------------------------------------------------------------------
    private int trpc_blocking_SCAN_getScanThumbInfo_fingerprint = -1;

    //----------------------------------------------------------------------------------
// HarmonySCAN.trpc_blocking_SCAN_getScanThumbInfo - FINGERPRINT END
//----------------------------------------------------------------------------------


// ----------- trpc_nonblocking_SCAN_getScanThumbInfo -----------------------
    public class trpc_nonblocking_SCAN_getScanThumbInfo extends Thread {
        HarmonySessionHandle handle;
        int job_id;
        int page;
        ScanAttributes[] pp_attributes;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        public trpc_nonblocking_SCAN_getScanThumbInfo(HarmonySessionHandle handle, int job_id, int page, ScanAttributes[] pp_attributes, HarmonyNBTicket nbticket, int trpc_use_backwards) {
            super("trpc_nonblocking_SCAN_getScanThumbInfo_thread");
            this.handle = handle;
            this.job_id = job_id;
            this.page = page;
            this.pp_attributes = pp_attributes;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free() {
            handle = null;
            pp_attributes = null;
            nbticket = null;
        }

        public void run() {
            int status = 0;

            if (trpc_use_backwards == 0) {
                status = trpc_blocking_SCAN_getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
            } else {
                BridgeSCAN b = new BridgeSCAN();
                status = b.getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
            }
            if (nbticket != null) {
                nbticket.finished(status);
            }

            this.free();
        }
    }

// ----------- trpc_nonblocking_SCAN_getScanThumbInfo -----------------------   

}
