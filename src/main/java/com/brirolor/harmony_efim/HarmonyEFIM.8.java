package com.brirolor.harmony_efim;

import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {
    private int trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;

    /**
     * Checks that the first count rows exist and each has at least width entries. Returns false
     * for a null array, a negative count, or a count above rows.length. A count of 0 returns true.
     */
    private static boolean trpc_rows_fit(int [][] rows, long count, int width)
    {
        if (rows == null || count < 0 || count > rows.length) {
            return false;
        }
        for (int i = 0; i < (int) count; i++) {
            if (rows[i] == null || rows[i].length < width) {
                return false;
            }
        }
        return true;
    }

    /*
     * Call on client: trpc_blocking_EFIM_trpcDebugFinish()
     * No parameters to send!
     * No return values to receive!
     */

    public static class trpc_nonblocking_EFIM_trpcDebugFinish
             extends Thread
    {
        HarmonyServerHandle server_handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_trpcDebugFinish(HarmonyEFIM efim,
                                                     HarmonyServerHandle server_handle,
                                                     HarmonyNBTicket nbticket,
                                                     int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_trpcDebugFinish_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /* Drops the references held by this call */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /* Runs the call and reports to the ticket that it has finished */
        public void run()
        {
            // A zero flag sends the call over this client's own protocol. Any other value routes
            // it through the bridge for handles marked backwards.
            if (this.trpc_use_backwards == 0) {
                efim.trpc_blocking_EFIM_trpcDebugFinish(server_handle, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                bridge.trpcDebugFinish(server_handle, nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished();
            }
            free();
        }
    }

    /**
     * Only the backwards path is called directly without a ticket. Otherwise the call runs on a
     * helper thread and this method waits on a private ticket. When the caller passes a ticket,
     * the call is queued on the handle and this method returns at once.
     */
    public void trpcDebugFinish(HarmonyServerHandle server_handle,
                                  HarmonyNBTicket nbticket)
    {
        int trpc_use_backwards = 0;
        int trpc_use_nonblocking = 0;
        if (server_handle != null && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }
        // trpc_use_nonblocking is always 0 here, so this outer branch is always taken.
        if (trpc_use_nonblocking == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    bridge.trpcDebugFinish(server_handle, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    Thread t = new trpc_nonblocking_EFIM_trpcDebugFinish(this,
                                                                           server_handle,
                                                                           ticket,
                                                                           trpc_use_backwards);
                    t.start();
                    // block() waits until the helper thread calls finished() on the ticket. The
                    // ticket is cancelled afterwards because it is not used again.
                    ticket.block();
                    ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_id = new int[1];
                    int[] trpc_status = new int[1];
                    ticket.check_progress(trpc_progress, trpc_id, trpc_status);
                    ticket = null;
                }
            } else {
                // The ticket is tied to the handle before queueing, so a caller ticket requires a
                // non-null server_handle.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_trpcDebugFinish(this,
                                                                                      server_handle,
                                                                                      nbticket,
                                                                                      trpc_use_backwards));
            }
        }
    }

    /*
     * Call on client: trpc_blocking_EFIM_testTRPCPIA()
     */
    public int trpc_blocking_EFIM_testTRPCPIA(HarmonyServerHandle server_handle,
                                               short [][] ain,
                                               int [][] aout,
                                               long [] n,
                                               HarmonyNBTicket nbticket)
    {
        /* General variables needed for client */
        int return_len = 0;
        int curr_pos = 0;
        int return_pos = 0;
        byte [] trpc_request_buf = null;
        byte [] trpc_result_buf = null;
        int trpc_reply = 0;
        int res = 0;
        String trpc_client_fingerprint = "79141abbad2c255ca3f44671ec1e38fc";
        String trpc_function_fingerprint = "531b050a6902dc51db1e0c31524cd2f8";
        /* Variables and constants needed to use TRPC_msg */
        String id_name = "EFIM_testTRPCPIA";
        int version_number = 1;
        int msg_type = 19;
        int encoding = 0;

        /* Prepare the client */
      if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -1 && server_handle != null) {
          trpc_blocking_EFIM_testTRPCPIA_fingerprint = server_handle.trpc_client_fingerprint_lookup( trpc_client_fingerprint, trpc_function_fingerprint );
      }
      // A lookup result of 0 makes every later call on this instance return -99 without contacting
      // the server, because the cached value is never cleared.
      if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 0) {
          return -99;
      }
      // A result of -2 is not kept, so the next call repeats the lookup. The current call still
      // goes ahead and sends the full function fingerprint.
      if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == -2) {
          trpc_blocking_EFIM_testTRPCPIA_fingerprint = -1;
      }
      if (server_handle == null) {
          return -12;
      }
      // Reading the sequence counter, encoding the request and the whole call and decode all
      // happen under this lock. This keeps the counter, version and encryption state of the handle
      // consistent for one message at a time.
      synchronized(server_handle.fish_state_mutex) {
            long seq_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            /* Calculate message length: one presence flag per parameter plus its data */
            int bytes_written = 0;
            // The length is summed over the parameters in declaration order, while the writes
            // below go in reverse order. Only the total has to match. Example: n[0] = 2 with ain
            // and n present gives 1 + 2*4 + 1 + 1 + 4 = 15 bytes.
            bytes_written += 1;
            if (ain != null) {
                // When ain is non-null, n must also be non-null, because n[0] gives the row count
                // here and in the write loop. Each row needs at least 4 entries.
                for (int trpc_array_pos_0=0; trpc_array_pos_0 < (int) n[0]; trpc_array_pos_0++){
                    for (int trpc_array_pos_1=0; trpc_array_pos_1 < 4; trpc_array_pos_1++){
                        bytes_written += 1;
                    }
                }
            }
            bytes_written += 1;
            bytes_written += 1;
            if (n != null) {
                bytes_written += 4;
            }
            int input_length = bytes_written;
            if (input_length > 0) {
                trpc_request_buf = new byte[input_length];
            }

        /* n */
        if ( n == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            // 16 marks a parameter as present and 0 as absent. The reply uses the same convention,
            // where any nonzero byte counts as present.
            trpc_request_buf[curr_pos++] = (byte) 16;
            EFRPCUtility.uint32ToBuffer(trpc_request_buf, curr_pos, n[0], trpc_version, server_handle, encrypt);
            curr_pos += 4;
        }
        /* aout: only its presence flag is sent */
        if ( aout == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
        }
        /* ain */
        if ( ain != null ) {
            trpc_request_buf[curr_pos++] = (byte) 16;
            for (int trpc_array_pos_0=0; trpc_array_pos_0 < (int) n[0]; trpc_array_pos_0++) {
                for (int trpc_array_pos_1=0; trpc_array_pos_1 < 4; trpc_array_pos_1++) {
                    // Each short is narrowed to one byte and only its low 8 bits are kept.
                    // Example: 300 is sent as 44.
                    trpc_request_buf[curr_pos] = (byte) ain[trpc_array_pos_0][trpc_array_pos_1];
                    // Per-byte encryption applies only from protocol version 10 upward and only
                    // when the handle has encryption set to 1.
                    if (trpc_version >= 10 && encrypt == 1) {
                        trpc_request_buf[curr_pos] = EFRPCUtility.encryptByte(trpc_request_buf[curr_pos], server_handle);
                    }
                    curr_pos++;
                }
            }
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        // A length mismatch is only logged. The request is still sent.
        if ( curr_pos != input_length) {
            System.err.println("EFIM_testTRPCPIA: ERROR: input_index " + curr_pos + " != input_length " + input_length );
        }
        int[] trpcTempStatus = new int[1];
        trpcTempStatus[0] = 0;
        // res is never changed before this point, so this branch is not taken as written.
        if ( res != 0 ) {
            trpcTempStatus[0] = -89;
            trpc_result_buf = null;
        }
        if (server_handle.m_socket == null) {
            trpcTempStatus[0] = -88;
            trpc_result_buf = null;
        }
        if ( trpcTempStatus[0] == 0 ) {
            // A cached lookup value of 1 sends the literal "match" in place of the function
            // fingerprint.
            if (trpc_blocking_EFIM_testTRPCPIA_fingerprint == 1) {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, encoding, seq_counter, "match", nbticket);
            }
            else {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, encoding, seq_counter, trpc_function_fingerprint, nbticket);
            }
        }

        if ( trpc_result_buf != null ) {
            return_len = trpc_result_buf.length;
        }
        else {
            // A null buffer with a non-negative status is treated as a missing reply (-1030),
            // which maps to -10 below.
            if ( trpcTempStatus[0] >= 0) {
                trpcTempStatus[0] = -1030;
            }
        }

        /* Map the transport status to the value returned to the caller */
        if ( trpcTempStatus[0] < 0 ) {
            return_len = trpcTempStatus[0];
            if (return_len == -2) {
                trpc_reply = -2;
            } else if (return_len == -4) {
                trpc_reply = -99;
            } else if (return_len == -90) {
                trpc_reply = -102;
            } else if (return_len == -1027) {
                trpc_reply = -103;
            } else if (return_len == -1030) {
                trpc_reply = -10;
            } else if (return_len == -1035) {
                trpc_reply = -60;
            } else if (return_len == -89) {
                trpc_reply = -41;
            } else if (return_len == -88) {
                trpc_reply = -12;
            } else if (return_len == -87) {
                trpc_reply = -24;
            } else {
                trpc_reply = -100;
            }
        }

        // A successful reply always starts with the 4-byte function result, followed by each
        // parameter as a flag plus data, in request order.
        if ( return_len >= 0 ) {
            trpc_reply = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
            return_pos += 4;
            /* n */
            if (n != null) {
                // If the server reports n as absent, only the local reference is dropped and the
                // caller's array is left unchanged. The aout count then becomes -1, and the fit
                // check below rejects the reply with -3.
                if ( trpc_result_buf[return_pos++] == (byte) 0 ) {
                    n = null;
                }
                else {
                    n[0] = EFRPCUtility.bufferTouint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                    return_pos += 4;
                }
            }
            else if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                return_pos += 4;
            }
            /* aout */
            if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                long trpc_count = (n != null) ? n[0] : -1;
                // aout must have at least trpc_count rows of width 3, and the reply must still
                // hold trpc_count * 3 two-byte values. Example: count 2 needs 12 bytes past
                // return_pos. The sum is done in long, so a large count cannot wrap around.
                if ( !trpc_rows_fit(aout, trpc_count, 3)
                        || (long) return_pos + trpc_count * 3 * 2 > (long) return_len ) {
                    System.err.println("EFIM_testTRPCPIA: ERROR: aout count " + trpc_count + " does not fit output");
                    trpc_reply = -3;
                }
                else {
                    for (int trpc_array_pos_0=0; trpc_array_pos_0 < (int) trpc_count; trpc_array_pos_0++) {
                        for (int trpc_array_pos_1=0; trpc_array_pos_1 < 3; trpc_array_pos_1++) {
                            aout[trpc_array_pos_0][trpc_array_pos_1] = EFRPCUtility.bufferTouint16(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                            return_pos += 2;
                        }
                    }
                }
            }
            // Any leftover or overrun bytes make the whole call return -3, even if the server's
            // own result was a success.
            if ( return_pos != return_len ) {
                System.err.println("EFIM_testTRPCPIA: ERROR: output_index " + return_pos + " != output_length " + return_len );
                trpc_reply = -3;
            }
        }
      }
      return trpc_reply;
    }

    /**
     * Thread wrapper for testTRPCPIA. It holds the caller's arrays, so the results land in them
     * when run() finishes.
     */
    public static class trpc_nonblocking_EFIM_testTRPCPIA
             extends Thread
    {
        HarmonyServerHandle server_handle;
        short [][] ain;
        int [][] aout;
        long [] n;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_testTRPCPIA(HarmonyEFIM efim,
                                                 HarmonyServerHandle server_handle,
                                                 short [][] ain,
                                                 int [][] aout,
                                                 long [] n,
                                                 HarmonyNBTicket nbticket,
                                                 int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_testTRPCPIA_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.ain = ain;
            this.aout = aout;
            this.n = n;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /* Drops the references held by this call */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /* Runs the call and hands its result to the ticket */
        public void run()
        {
            int trpc_response = 0;
            if (this.trpc_use_backwards == 0) {
                // The ticket is passed into the blocking call as well, which lets the transport
                // see it while the call runs.
                trpc_response = efim.trpc_blocking_EFIM_testTRPCPIA(server_handle, ain, aout, n, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                trpc_response = bridge.testTRPCPIA(server_handle, ain, aout, n, nbticket);
            }
            if (nbticket != null)
            {
                // The result code is stored in the ticket. The synchronous wrapper reads it back
                // as the status from check_progress.
                nbticket.finished(trpc_response);
            }
            free();
        }
    }

    /**
     * Returns the call result in the synchronous case. When a ticket is given, it returns 0
     * immediately and the real result arrives through that ticket.
     */
    public int testTRPCPIA(HarmonyServerHandle server_handle,
                             short [][] ain,
                             int [][] aout,
                             long [] n,
                             HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int trpc_use_backwards = 0;
        int trpc_use_nonblocking = 0;
        if (server_handle != null && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }
        if (trpc_use_nonblocking == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.testTRPCPIA(server_handle, ain, aout, n, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    Thread t = new trpc_nonblocking_EFIM_testTRPCPIA(this,
                                                                       server_handle,
                                                                       ain,
                                                                       aout,
                                                                       n,
                                                                       ticket,
                                                                       trpc_use_backwards);
                    t.start();
                    ticket.block();
                    ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_id = new int[1];
                    int[] trpc_status = new int[1];
                    ticket.check_progress(trpc_progress, trpc_id, trpc_status);
                    ticket = null;
                    // The result comes from the ticket status that the helper thread set through
                    // finished(trpc_response).
                    return_value = trpc_status[0];
                }
            } else {
                // A queued call has not run yet, so 0 here means queued, not succeeded.
                return_value = 0;
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_testTRPCPIA(this,
                                                                                  server_handle,
                                                                                  ain,
                                                                                  aout,
                                                                                  n,
                                                                                  nbticket,
                                                                                  trpc_use_backwards));
            }
        }
        return return_value;
    }

    private int trpc_blocking_EFIM_testFloats_fingerprint = -1;

    /*
     * Call on client: trpc_blocking_EFIM_testFloats()
     * tests floats
     */
    public int trpc_blocking_EFIM_testFloats(HarmonyServerHandle server_handle,
                                              int [] int_param_1,
                                              float [] float_param_1,
                                              double [] float_param_2,
                                              int [] int_param_2,
                                              HarmonyNBTicket nbticket)
    {
        /* General variables needed for client */
        int return_len = 0;
        int curr_pos = 0;
        int return_pos = 0;
        byte [] trpc_request_buf = null;
        byte [] trpc_result_buf = null;
        int trpc_reply = 0;
        int res = 0;
        String trpc_client_fingerprint = "af4190fe15128cb5e9351e9b5b74b84b";
        String trpc_function_fingerprint = "1870aee6c5514b7369a38554f150b1b6";
        /* Variables and constants needed to use TRPC_msg */
        String id_name = "EFIM_testFloats";
        int version_number = 1;
        int msg_type = 19;
        int encoding = 0;

        /* Prepare the client */
      if (trpc_blocking_EFIM_testFloats_fingerprint == -1 && server_handle != null) {
          trpc_blocking_EFIM_testFloats_fingerprint = server_handle.trpc_client_fingerprint_lookup( trpc_client_fingerprint, trpc_function_fingerprint );
      }
      if (trpc_blocking_EFIM_testFloats_fingerprint == 0) {
          return -99;
      }
      if (trpc_blocking_EFIM_testFloats_fingerprint == -2) {
          trpc_blocking_EFIM_testFloats_fingerprint = -1;
      }
      if (server_handle == null) {
          return -12;
      }
      synchronized(server_handle.fish_state_mutex) {
            long seq_counter = EFRPCUtility.getFishCounter(server_handle);
            int trpc_version = server_handle.trpc_version;
            int encrypt = server_handle.encrypt;
            /* Calculate message length: one presence flag per parameter plus its data */
            int bytes_written = 0;
            /* Pointer: int_param_1 */
            bytes_written += 1;
            // Integers always take 4 bytes after the flag.
            if (int_param_1 != null) {
                bytes_written += 4;
            }
            /* Pointer: float_param_1 */
            bytes_written += 1;
            if (float_param_1 != null) {
                // From protocol version 7, floats are sent as 4- or 8-byte IEEE values. Older
                // versions use a fixed 64-byte text field for both widths. Example: all four
                // parameters present on version 7 gives 4 + 1 + 8 + 1 + 4 + 1 + 4 + 1 = 24 bytes.
                if (trpc_version >= 7) {
                    bytes_written += 4; /* IEEE */
                } else {
                    bytes_written += 64; /* TXT */
                }
            }
            /* Pointer: float_param_2 */
            bytes_written += 1;
            if (float_param_2 != null) {
                if (trpc_version >= 7) {
                    bytes_written += 8; /* IEEE */
                } else {
                    bytes_written += 64; /* TXT */
                }
            }
            /* Pointer: int_param_2 */
            bytes_written += 1;
            if (int_param_2 != null) {
                bytes_written += 4;
            }
            int input_length = bytes_written;
            if (input_length > 0) {
                trpc_request_buf = new byte[input_length];
            }

        /* int_param_2 */
        if ( int_param_2 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            EFRPCUtility.int32ToBuffer(trpc_request_buf, curr_pos, int_param_2[0], trpc_version, server_handle, encrypt);
            curr_pos += 4;
        }
        /* float_param_2 */
        if ( float_param_2 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            if (trpc_version < 7) {
                EFRPCUtility.float64ToBuffer(trpc_request_buf, curr_pos, float_param_2[0]);
                /* exchange , against . to prevent different decimal point exchange on server or client */
                for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                    if (trpc_request_buf[curr_pos+trpc_i] == (byte) 44)  {
                        trpc_request_buf[curr_pos+trpc_i] = (byte) 46;
                    }
                }
            }
            else {
                EFRPCUtility.trpc_encode_float64(trpc_request_buf, curr_pos, float_param_2[0]);
            }
            // The step must match the size counted above (8 or 64 bytes), or the final length
            // check fails.
            if (trpc_version >= 7) {
                curr_pos += 8;
            } else {
                curr_pos += 64;
            }
        }
        /* float_param_1 */
        if ( float_param_1 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            if (trpc_version < 7) {
                EFRPCUtility.float32ToBuffer(trpc_request_buf, curr_pos, float_param_1[0]);
                /* exchange , against . to prevent different decimal point exchange on server or client */
                for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                    if (trpc_request_buf[curr_pos+trpc_i] == (byte) 44)  {
                        trpc_request_buf[curr_pos+trpc_i] = (byte) 46;
                    }
                }
            }
            else {
                EFRPCUtility.trpc_encode_float32(trpc_request_buf, curr_pos, float_param_1[0]);
            }
            // A float32 takes 4 bytes on version 7 and later, and the same 64 text bytes as a
            // double on older versions.
            if (trpc_version >= 7) {
                curr_pos += 4;
            } else {
                curr_pos += 64;
            }
        }
        /* int_param_1 */
        if ( int_param_1 == null ) {
            trpc_request_buf[curr_pos++] = (byte) 0;
        }
        else {
            trpc_request_buf[curr_pos++] = (byte) 16;
            EFRPCUtility.int32ToBuffer(trpc_request_buf, curr_pos, int_param_1[0], trpc_version, server_handle, encrypt);
            curr_pos += 4;
        }
        // A length mismatch is only logged. The request is still sent.
        if ( curr_pos != input_length) {
            System.err.println("EFIM_testFloats: ERROR: input_index " + curr_pos + " != input_length " + input_length );
        }
        int[] trpcTempStatus = new int[1];
        trpcTempStatus[0] = 0;
        if ( res != 0 ) {
            trpcTempStatus[0] = -89;
            trpc_result_buf = null;
        }
        if (server_handle.m_socket == null) {
            trpcTempStatus[0] = -88;
            trpc_result_buf = null;
        }
        if ( trpcTempStatus[0] == 0 ) {
            if (trpc_blocking_EFIM_testFloats_fingerprint == 1) {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, encoding, seq_counter, "match", nbticket);
            }
            else {
                trpc_result_buf = server_handle.m_socket.trpc_call(id_name, trpc_request_buf, trpcTempStatus, trpc_version, version_number, msg_type, server_handle.timeout, encoding, seq_counter, trpc_function_fingerprint, nbticket);
            }
        }

        if ( trpc_result_buf != null ) {
            return_len = trpc_result_buf.length;
        }
        else {
            if ( trpcTempStatus[0] >= 0) {
                trpcTempStatus[0] = -1030;
            }
        }

        /* Map the transport status to the value returned to the caller */
        if ( trpcTempStatus[0] < 0 ) {
            return_len = trpcTempStatus[0];
            if (return_len == -2) {
                trpc_reply = -2;
            } else if (return_len == -4) {
                trpc_reply = -99;
            } else if (return_len == -90) {
                trpc_reply = -102;
            } else if (return_len == -1027) {
                trpc_reply = -103;
            } else if (return_len == -1030) {
                trpc_reply = -10;
            } else if (return_len == -1035) {
                trpc_reply = -60;
            } else if (return_len == -89) {
                trpc_reply = -41;
            } else if (return_len == -88) {
                trpc_reply = -12;
            } else if (return_len == -87) {
                trpc_reply = -24;
            } else {
                trpc_reply = -100;
            }
        }

        if ( return_len >= 0 ) {
            trpc_reply = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
            return_pos += 4;
            /* int_param_2 */
            if (int_param_2 != null) {
                // A present value overwrites the caller's element. An absent one leaves it
                // unchanged.
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    int_param_2[0] = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                    return_pos += 4;
                }
            }
            else if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                return_pos += 4;
            }
            /* float_param_2 */
            if (float_param_2 != null) {
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    if (trpc_version < 7) {
                        /* exchange , against . to prevent different decimal point exchange on server or client */
                        for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                            if (trpc_result_buf[return_pos+trpc_i] == (byte) 44)  {
                                trpc_result_buf[return_pos+trpc_i] = (byte) 46;
                            }
                        }
                        float_param_2[0] = EFRPCUtility.bufferTofloat64(trpc_result_buf, return_pos);
                    }
                    else {
                        float_param_2[0] = EFRPCUtility.trpc_decode_float64(trpc_result_buf, return_pos);
                    }
                    if (trpc_version >= 7) {
                        return_pos += 8;
                    } else {
                        return_pos += 64;
                    }
                }
            }
            else {
                // With no caller array, only the flag byte is skipped. This assumes the server
                // sends no float data for a parameter that was not passed.
                return_pos++;
            }
            /* float_param_1 */
            if (float_param_1 != null) {
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    if (trpc_version < 7) {
                        /* exchange , against . to prevent different decimal point exchange on server or client */
                        for (int  trpc_i=0; trpc_i < 64; trpc_i++) {
                            if (trpc_result_buf[return_pos+trpc_i] == (byte) 44)  {
                                trpc_result_buf[return_pos+trpc_i] = (byte) 46;
                            }
                        }
                        float_param_1[0] = EFRPCUtility.bufferTofloat32(trpc_result_buf, return_pos);
                    }
                    else {
                        float_param_1[0] = EFRPCUtility.trpc_decode_float32(trpc_result_buf, return_pos);
                    }
                    if (trpc_version >= 7) {
                        return_pos += 4;
                    } else {
                        return_pos += 64;
                    }
                }
            }
            else {
                return_pos++;
            }
            /* int_param_1 */
            if (int_param_1 != null) {
                if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                    int_param_1[0] = EFRPCUtility.bufferToint32(trpc_result_buf, return_pos, trpc_version, server_handle, encrypt);
                    return_pos += 4;
                }
            }
            else if ( trpc_result_buf[return_pos++] != (byte) 0 ) {
                return_pos += 4;
            }
            // Any leftover or overrun bytes turn the result into -3, even if the server reported
            // success.
            if ( return_pos != return_len ) {
                System.err.println("EFIM_testFloats: ERROR: output_index " + return_pos + " != output_length " + return_len );
                trpc_reply = -3;
            }
        }
      }
      return trpc_reply;
    }

    /**
     * Thread wrapper for testFloats. The output values are written into the arrays given here once
     * run() completes.
     */
    public static class trpc_nonblocking_EFIM_testFloats
             extends Thread
    {
        HarmonyServerHandle server_handle;
        int [] int_param_1;
        float [] float_param_1;
        double [] float_param_2;
        int [] int_param_2;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;

        public trpc_nonblocking_EFIM_testFloats(HarmonyEFIM efim,
                                                HarmonyServerHandle server_handle,
                                                int [] int_param_1,
                                                float [] float_param_1,
                                                double [] float_param_2,
                                                int [] int_param_2,
                                                HarmonyNBTicket nbticket,
                                                int trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_testFloats_thread");
            this.efim = efim;
            this.server_handle = server_handle;
            this.int_param_1 = int_param_1;
            this.float_param_1 = float_param_1;
            this.float_param_2 = float_param_2;
            this.int_param_2 = int_param_2;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        /* Drops the references held by this call */
        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        /* Runs the call and hands its result to the ticket */
        public void run()
        {
            int trpc_response = 0;
            if (this.trpc_use_backwards == 0) {
                trpc_response = efim.trpc_blocking_EFIM_testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
            } else {
                BridgeEFIM bridge = new BridgeEFIM();
                trpc_response = bridge.testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
            }
            if (nbticket != null)
            {
                nbticket.finished(trpc_response);
            }
            free();
        }
    }

    /**
     * Returns the call result in the synchronous case. When a ticket is given, it returns 0
     * immediately and the result arrives through that ticket.
     */
    public int testFloats(HarmonyServerHandle server_handle,
                            int [] int_param_1,
                            float [] float_param_1,
                            double [] float_param_2,
                            int [] int_param_2,
                            HarmonyNBTicket nbticket)
    {
        int return_value = 0;
        int trpc_use_backwards = 0;
        int trpc_use_nonblocking = 0;
        if (server_handle != null && server_handle.backwards)
        {
            trpc_use_backwards = 1;
        }
        if (trpc_use_nonblocking == 0) {
            if (nbticket == null) {
                if (trpc_use_backwards != 0) {
                    BridgeEFIM bridge = new BridgeEFIM();
                    return_value = bridge.testFloats(server_handle, int_param_1, float_param_1, float_param_2, int_param_2, nbticket);
                } else {
                    HarmonyNBTicket ticket = new HarmonyNBTicket();
                    Thread t = new trpc_nonblocking_EFIM_testFloats(this,
                                                                      server_handle,
                                                                      int_param_1,
                                                                      float_param_1,
                                                                      float_param_2,
                                                                      int_param_2,
                                                                      ticket,
                                                                      trpc_use_backwards);
                    t.start();
                    // block() waits for the helper thread to finish. The status read afterwards is
                    // the return value of the blocking call.
                    ticket.block();
                    ticket.cancel();

                    double[] trpc_progress = new double[1];
                    int[] trpc_id = new int[1];
                    int[] trpc_status = new int[1];
                    ticket.check_progress(trpc_progress, trpc_id, trpc_status);
                    ticket = null;
                    return_value = trpc_status[0];
                }
            } else {
                return_value = 0;
                // The ticket is tied to the handle before queueing, so a caller ticket requires a
                // non-null server_handle.
                nbticket.server_handle = server_handle;
                server_handle.addFunction(new trpc_nonblocking_EFIM_testFloats(this,
                                                                                 server_handle,
                                                                                 int_param_1,
                                                                                 float_param_1,
                                                                                 float_param_2,
                                                                                 int_param_2,
                                                                                 nbticket,
                                                                                 trpc_use_backwards));
            }
        }
        return return_value;
    }

}
