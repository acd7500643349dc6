package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
    public int deleteJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, HarmonyNBTicket nbticket)
    {
        int result = 0;

        int trpc_use_backwards = 0;
        boolean trpc_function_skip_call = false;
        // With no server handle the call is treated as not backwards, and the trpc path handles
        // the missing handle.
        if (handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if (! trpc_function_skip_call)
        {
            // With no ticket the call is synchronous. It runs on a worker thread with a private
            // ticket and waits for it. With a ticket the call is queued and this method returns 0
            // at once, and the real result arrives through the ticket.
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = new BridgeSCAN().deleteJobInMailbox(handle, mailbox, password, job_id, nbticket);
                }
                else
                {
                    HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteJobInMailbox (this, handle, mailbox, password, job_id, trpc_ticket, trpc_use_backwards).start();
                    // block waits for the worker to call finished. check_progress then reports the
                    // worker's result in status_codes[0].
                    trpc_ticket.block();
                    trpc_ticket.cancel();
                    double [] progress = new double[1];
                    int [] a_progress = new int[1];
                    int [] status_codes = new int[1];
                    trpc_ticket.check_progress(progress, a_progress, status_codes);
                    trpc_ticket = null;
                    result = status_codes[0];
                }
            }
            else
            {
                result = 0;
                // The ticket is tied to the server before the work is queued, so it refers to the
                // connection that runs the call.
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteJobInMailbox trpc_function_SCAN_deleteJobInMailbox = new trpc_nonblocking_SCAN_deleteJobInMailbox (this, handle, mailbox, password, job_id, nbticket, trpc_use_backwards);
                // Queued work runs later on the server handle's side. The arrays passed in must
                // stay valid until the ticket finishes.
                handle.server_handle.addFunction(trpc_function_SCAN_deleteJobInMailbox);
                trpc_function_SCAN_deleteJobInMailbox = null;
            }
        }
        return result;
    }
    public int trpc_blocking_SCAN_deleteAllJobsInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket nbticket)
    {
        // params for all functions
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_output_length = 0;

        /** the input and output buffers */
        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int result = 0;
        int FUNC_TYPE = 16;
        boolean trpc_function_cancelled = false;
        HarmonyServerHandle the_server = handle.server_handle;

        String trpc_client_fingerprint = "6cd9a20d73987b286f63cdf110b0f74d";
        String trpc_server_fingerprint = "5299003c01a059b8f3bb38510ef633c1";
        // The cached lookup result means -1 not yet looked up, 0 incompatible, 1 matched, and -2
        // retry. A 0 returns -99 without any network traffic. A -2 is reset to -1 so the next call
        // looks it up again, while this call still goes ahead.
        if (this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -1)
            this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_server_fingerprint);

        if (this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 0)
            return -99;
        if (this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == -2)
            this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;


        if (handle.server_handle == null)
            return -12;

        /*
         * We need to synchronize over the entire marshalling operation since this modifies shared state
         */
        synchronized (the_server.fish_state_mutex) {

          // The counter is captured before marshalling, and that value goes with the call.
          long sending_fish = (long) EFRPCUtility.getFishCounter(the_server);

          int negotiated_server_version = handle.server_handle.trpc_version;
          int negotiated_fish = handle.server_handle.encrypt;
          boolean is_zero_packed_version = handle.server_handle.zero_terminator;

          // The input size is the secure handle (4), plus a presence byte for each string, plus
          // the string length and terminator when the string is present. For example, mailbox "ab"
          // with password null gives 4 + 1 + 3 + 1 = 9 bytes. Encryption works byte for byte, so
          // the size is the same in both branches.
          trpc_input_length += 4; /* secure handle */
          trpc_input_length++; /* presence flag */
          if (mailbox != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(mailbox) + 1); /*  mailbox */
          trpc_input_length++; /* presence flag */
          if (password != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(password) + 1); /*  password */


          trpc_input_buffer = null;
          if (trpc_input_length > 0)
            trpc_input_buffer = new byte[trpc_input_length];

          /*
           * Marshalling
           */

          /* password */

          if (password == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(password);
              System.arraycopy(password, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              // Strings go out in plain form for negotiated versions below 10, and for versions 10
              // and 11 when encrypt is not 1. Otherwise, including every version 12 and up, the
              // string bytes and their terminator are passed through encryptByte. This test must
              // match the server's view of the same negotiated values, or the server will read
              // garbled strings.
              if ((negotiated_server_version < ((int)10))
                      || (negotiated_server_version >= ((int)12)?false:negotiated_fish != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 // The terminator is written before encryption so that it is encrypted along with
                 // the string bytes. That gives trpc_parameter_length + 1 encrypted bytes, the
                 // same count the plain branch writes.
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          /* mailbox */
          if (mailbox == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(mailbox);
              System.arraycopy(mailbox, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              if ((negotiated_server_version < ((int)10))
                      || (negotiated_server_version >= ((int)12)?false:negotiated_fish != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, handle.secure_handle,negotiated_server_version, the_server, negotiated_fish);
          trpc_input_index += 4;


          // An input size mismatch is only logged. The call is still sent.
          if (trpc_input_index != trpc_input_length)
          {
            System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
          }

          /*
           * Function call
           */

        int[] trpc_status = new int[1];
        trpc_status[0] = 0; /* success */
        if (trpc_function_cancelled)
        {
            /* cancel now, even if socket isn't null */
            trpc_status[0] = -89;
            trpc_output_buffer = null;
        }
        // A missing socket overrides a cancel status, so -88 wins over -89.
        if (handle.server_handle.m_socket == null)
        {
            /* no connection */
            trpc_status[0] = -88;
            trpc_output_buffer = null;
        }
        if (trpc_status[0] == 0)
        {
            // When the fingerprints matched, the literal "match" is sent in place of the server
            // fingerprint.
            if(this.trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint == 1)
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", trpc_input_buffer, trpc_status, negotiated_server_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, "match", nbticket );
            }
            else
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobsInMailbox", trpc_input_buffer, trpc_status, negotiated_server_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, trpc_server_fingerprint, nbticket);
            }
        }

         if (trpc_output_buffer != null)
         {
          /* we` ve received a reply */
             trpc_output_length = trpc_output_buffer.length;
         }
         else
         {
             /* a reply was expected */
             if (trpc_status[0] >= 0)
             trpc_status[0] = -1030;

        }

         if (trpc_status[0] < 0)
         {
             /* Some error (trpc-layer not function result) */
             trpc_output_length = trpc_status[0];
             // Transport statuses are mapped to API results. Any status not listed here becomes
             // -100.
             if (trpc_status[0] == -2)
                 result = -2;
             else if (trpc_status[0] == -4)
                 result = -99;
             else if (trpc_status[0] == -90)
                 result = -102;
             else if (trpc_status[0] == -1027)
                 result = -103;
             else if (trpc_status[0] == -1030)
                 result = -10;
             else if (trpc_status[0] == -1035)
                 result = -60;
             else if (trpc_status[0] == -89)
                 result = -41;
             else if (trpc_status[0] == -88)
                 result = -12;
             else if (trpc_status[0] == -87)
                 result = -24;
             else
                 result = -100; // arbitrary unspecified error
         }


         if (trpc_output_length >= 0)
         {
          // The first 4 bytes of the reply are the function's own result. It replaces any earlier
          // value.
          result = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, negotiated_server_version, the_server, negotiated_fish);
          trpc_output_index += 4;

          // Any bytes left over or missing mean the reply layout disagrees. Then -3 replaces the
          // decoded result.
          if (trpc_output_index != trpc_output_length)
          {
            System.err.println("SCAN_deleteAllJobsInMailbox: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
            // The marshalling has failed; so we overrride any existing reason
            result = -3;
          }

         }
        } // end of synchronized block
        return result;
    }


    /**
     * This cache is per instance, and there is no locking around it. Concurrent first calls may
     * each do the lookup.
     */
    private int trpc_blocking_SCAN_deleteAllJobsInMailbox_fingerprint = -1;
    /**
     * This worker runs one call, reports its result through the ticket and then drops its
     * references.
     */
    static public class trpc_nonblocking_SCAN_deleteAllJobsInMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte [] mailbox;
        byte [] password;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        /** Creates a new instance of trpc_nonblocking_SCAN_deleteAllJobsInMailbox_thread */
        public trpc_nonblocking_SCAN_deleteAllJobsInMailbox (
            HarmonySCAN scan,
            HarmonySessionHandle handle,
            byte [] mailbox,
            byte [] password,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteAllJobsInMailbox_thread");
            this.scan = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            nbticket = null;
        }

        /**
         * Backwards servers go through the legacy bridge, and all others through the trpc path.
         * Both report through the same ticket.
         */
        public void run()
        {
            int result = 0;
            if (this.trpc_use_backwards == 0)
            {
                result = this.scan.trpc_blocking_SCAN_deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
            }
            else
            {
                // Process legacy API
                result = new BridgeSCAN().deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
            }
            // The ticket is told of the result before the references are cleared. Waiters blocked
            // on it are released here.
            if (nbticket != null) nbticket.finished(result);
            // found and job_id are not cleared here, and the scan reference is final.
            free();
        }
        private final HarmonySCAN scan;

    }

    public int deleteAllJobsInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket nbticket)
    {
        int result = 0;

        int trpc_use_backwards = 0;
        boolean trpc_function_skip_call = false;
        if (handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if (! trpc_function_skip_call)
        {
            // Same dispatch as deleteJobInMailbox. With no ticket it runs blocking on a worker
            // thread, and with a ticket it is queued and returns 0.
            if (nbticket == null)
            {
                // The legacy bridge is called directly on the caller's thread with a null ticket,
                // with no worker thread.
                if (trpc_use_backwards != 0)
                {
                    result = new BridgeSCAN().deleteAllJobsInMailbox(handle, mailbox, password, nbticket);
                }
                else
                {
                    HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteAllJobsInMailbox (this, handle, mailbox, password, trpc_ticket, trpc_use_backwards).start();
                    trpc_ticket.block();
                    trpc_ticket.cancel();
                    double [] progress = new double[1];
                    int [] a_progress = new int[1];
                    int [] status_codes = new int[1];
                    trpc_ticket.check_progress(progress, a_progress, status_codes);
                    trpc_ticket = null;
                    result = status_codes[0];
                }
            }
            else
            {
                result = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteAllJobsInMailbox trpc_function_SCAN_deleteAllJobsInMailbox = new trpc_nonblocking_SCAN_deleteAllJobsInMailbox (this, handle, mailbox, password, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(trpc_function_SCAN_deleteAllJobsInMailbox);
                trpc_function_SCAN_deleteAllJobsInMailbox = null;
            }
        }
        return result;
    }
    public int trpc_blocking_SCAN_isJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, boolean [] found, HarmonyNBTicket nbticket)
    {
        // params for all functions
        int trpc_input_index = 0;
        int trpc_output_index = 0;
        int trpc_input_length = 0;
        int trpc_output_length = 0;

        /** the input and output buffers */
        byte[] trpc_input_buffer = null;
        byte[] trpc_output_buffer = null;

        int result = 0;
        int FUNC_TYPE = 16;
        boolean trpc_function_cancelled = false;
        HarmonyServerHandle the_server = handle.server_handle;

        String trpc_client_fingerprint = "62cce47d8cde7a06d3433f1cb73c82b9";
        String trpc_server_fingerprint = "d19f7de7c70e677dd86cb425f34d1595";
        if (this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == -1)
            this.trpc_blocking_SCAN_isJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(trpc_client_fingerprint, trpc_server_fingerprint);

        if (this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == 0)
            return -99;
        if (this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == -2)
            this.trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;


        if (handle.server_handle == null)
            return -12;

        /*
         * We need to synchronize over the entire marshalling operation since this modifies shared state
         */
        synchronized (the_server.fish_state_mutex) {

          long sending_fish = (long) EFRPCUtility.getFishCounter(the_server);

          int negotiated_server_version = handle.server_handle.trpc_version;
          int negotiated_fish = handle.server_handle.encrypt;
          boolean is_zero_packed_version = handle.server_handle.zero_terminator;

          trpc_input_length += 4; /* secure handle */
          trpc_input_length++; /* presence flag */
          if (mailbox != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(mailbox) + 1); /*  mailbox */
          trpc_input_length++; /* presence flag */
          if (password != null)
            trpc_input_length += (EFRPCUtility.bytestrlen(password) + 1); /*  password */
            // These two lines run whether or not password is null, because only the line above
            // belongs to the if. They reserve 4 bytes for job_id and 1 presence byte for found.
            // For example, mailbox "ab" with password null gives 4 + 1 + 3 + 1 + 4 + 1 = 14.
            trpc_input_length += 4; /*  job_id */
            trpc_input_length++;

          trpc_input_buffer = null;
          if (trpc_input_length > 0)
            trpc_input_buffer = new byte[trpc_input_length];

          /*
           * Marshalling
           */

          /* found */

          if (found == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
                  trpc_input_buffer[trpc_input_index ++] = 16;

          EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index , (int) job_id, negotiated_server_version, the_server, negotiated_fish);
          trpc_input_index += 4;
          /* password */
          if (password == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(password);
              System.arraycopy(password, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              if ((negotiated_server_version < ((int)10))
                      || (negotiated_server_version >= ((int)12)?false:negotiated_fish != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          /* mailbox */
          if (mailbox == null)
                   trpc_input_buffer[trpc_input_index ++] = 0;
          else
          {
            trpc_input_buffer[trpc_input_index ++] = 16;
              int trpc_parameter_length = EFRPCUtility.bytestrlen(mailbox);
              System.arraycopy(mailbox, 0, trpc_input_buffer, trpc_input_index, trpc_parameter_length);

              if ((negotiated_server_version < ((int)10))
                      || (negotiated_server_version >= ((int)12)?false:negotiated_fish != ((int)1)))
              {
                 trpc_input_index += trpc_parameter_length;
                 trpc_input_buffer[trpc_input_index++] = ((byte) 0);
              }
              else
              {
                 trpc_input_buffer[trpc_input_index + trpc_parameter_length] = ((byte) 0);
                 /*
                  * length was upper bound for marshalled data
                  */
                 for (int i = trpc_input_index; i < trpc_input_index + trpc_parameter_length + 1; i++)
                 {
                     trpc_input_buffer[i] = EFRPCUtility.encryptByte(trpc_input_buffer[i], the_server);
                 }
                 trpc_input_index += trpc_parameter_length + 1;

              }
          }
          EFRPCUtility.int32ToBuffer(trpc_input_buffer, trpc_input_index, handle.secure_handle,negotiated_server_version, the_server, negotiated_fish);
          trpc_input_index += 4;


          if (trpc_input_index != trpc_input_length)
          {
            System.err.println("SCAN_isJobInMailbox: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
          }

          /*
           * Function call
           */

        int[] trpc_status = new int[1];
        trpc_status[0] = 0; /* success */
        if (trpc_function_cancelled)
        {
            /* cancel now, even if socket isn't null */
            trpc_status[0] = -89;
            trpc_output_buffer = null;
        }
        if (handle.server_handle.m_socket == null)
        {
            /* no connection */
            trpc_status[0] = -88;
            trpc_output_buffer = null;
        }
        if (trpc_status[0] == 0)
        {
            if(this.trpc_blocking_SCAN_isJobInMailbox_fingerprint == 1)
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", trpc_input_buffer, trpc_status, negotiated_server_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, "match", nbticket );
            }
            else
            {
                trpc_output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_isJobInMailbox", trpc_input_buffer, trpc_status, negotiated_server_version, 1 /*func_type*/, 4001, handle.server_handle.timeout, 0, sending_fish, trpc_server_fingerprint, nbticket);
            }
        }

         if (trpc_output_buffer != null)
         {
          /* we` ve received a reply */
             trpc_output_length = trpc_output_buffer.length;
         }
         else
         {
             /* a reply was expected */
             if (trpc_status[0] >= 0)
             trpc_status[0] = -1030;

        }

         if (trpc_status[0] < 0)
         {
             /* Some error (trpc-layer not function result) */
             trpc_output_length = trpc_status[0];
             if (trpc_status[0] == -2)
                 result = -2;
             else if (trpc_status[0] == -4)
                 result = -99;
             else if (trpc_status[0] == -90)
                 result = -102;
             else if (trpc_status[0] == -1027)
                 result = -103;
             else if (trpc_status[0] == -1030)
                 result = -10;
             else if (trpc_status[0] == -1035)
                 result = -60;
             else if (trpc_status[0] == -89)
                 result = -41;
             else if (trpc_status[0] == -88)
                 result = -12;
             else if (trpc_status[0] == -87)
                 result = -24;
             else
                 result = -100; // arbitrary unspecified error
         }
         
         if (trpc_output_length >= 0)
         {
          // The reply is a 4-byte result, then a presence byte for found, then 4 bytes for the
          // value when that byte is nonzero. For example, a full reply is 9 bytes long.
          result = EFRPCUtility.bufferToint32(trpc_output_buffer, trpc_output_index, negotiated_server_version, the_server, negotiated_fish);
          trpc_output_index += 4;

          if (found != null) {

            // This nulls only the local reference. The caller's array keeps its old contents when
            // the server sends no value.
            if (trpc_output_buffer[trpc_output_index ++] == (byte)0)
                found = null; 
            else
           { 
               found[0] = EFRPCUtility.bufferToboolean(trpc_output_buffer, trpc_output_index, negotiated_server_version, the_server, negotiated_fish);
              trpc_output_index += 4;
           }
          }
          else
          {
             // When the caller passed no array, a value the server sent is still skipped, so the
             // final length check lines up.
             if (trpc_output_buffer[trpc_output_index ++] != (byte)0)  
                trpc_output_index += 4;
          }
          
          if (trpc_output_index != trpc_output_length)
          {
            System.err.println("SCAN_isJobInMailbox: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
            // The marshalling has failed; so we overrride any existing reason
            result = -3;
          }

         }
        } // end of synchronized block
        return result;
    }


    /**
     * This is the per-instance lookup cache for isJobInMailbox. It uses the same codes as the
     * deleteAllJobsInMailbox cache.
     */
    private int trpc_blocking_SCAN_isJobInMailbox_fingerprint = -1;
    /**
     * This worker runs isJobInMailbox off the caller's thread. found is written by this thread, so
     * the caller should read it only after the ticket finishes.
     */
    static public class trpc_nonblocking_SCAN_isJobInMailbox extends Thread
    {
        HarmonySessionHandle handle;
        byte [] mailbox;
        byte [] password;
        int job_id;
        boolean[] found;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        /** Creates a new instance of trpc_nonblocking_SCAN_isJobInMailbox_thread */
        public trpc_nonblocking_SCAN_isJobInMailbox (
            HarmonySCAN scan,
            HarmonySessionHandle handle,
            byte [] mailbox,
            byte [] password,
            int job_id,
            boolean[] found,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_isJobInMailbox_thread");
            this.scan = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.job_id = job_id;
            this.found = found;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void free()
        {
            this.handle = null;
            this.mailbox = null;
            this.password = null;
            nbticket = null;
        }

        /**
         * The result goes to the ticket. found is filled in place by whichever path runs.
         */
        public void run()
        {
            int result = 0;
            if (this.trpc_use_backwards == 0)
            {
                result = this.scan.trpc_blocking_SCAN_isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
            }
            else
            {
                // Process legacy API
                result = new BridgeSCAN().isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
            }
            if (nbticket != null) nbticket.finished(result);
            free();
        }
        private final HarmonySCAN scan;

    }

    public int isJobInMailbox(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int job_id, boolean[] found, HarmonyNBTicket nbticket)
    {
        int result = 0;

        int trpc_use_backwards = 0;
        boolean trpc_function_skip_call = false;
        if (handle.server_handle != null && handle.server_handle.backwards)
            trpc_use_backwards = 1;

        if (! trpc_function_skip_call)
        {
            // Same dispatch as the other entry points. For the queued form, found is filled only
            // after the ticket finishes.
            if (nbticket == null)
            {
                if (trpc_use_backwards != 0)
                {
                    result = new BridgeSCAN().isJobInMailbox(handle, mailbox, password, job_id, found, nbticket);
                }
                else
                {
                    HarmonyNBTicket trpc_ticket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_isJobInMailbox (this, handle, mailbox, password, job_id, found, trpc_ticket, trpc_use_backwards).start();
                    trpc_ticket.block();
                    trpc_ticket.cancel();
                    double [] progress = new double[1];
                    int [] a_progress = new int[1];
                    int [] status_codes = new int[1];
                    trpc_ticket.check_progress(progress, a_progress, status_codes);
                    trpc_ticket = null;
                    result = status_codes[0];
                }
            }
            else
            {
                result = 0;
                nbticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_isJobInMailbox trpc_function_SCAN_isJobInMailbox = new trpc_nonblocking_SCAN_isJobInMailbox (this, handle, mailbox, password, job_id, found, nbticket, trpc_use_backwards);
                handle.server_handle.addFunction(trpc_function_SCAN_isJobInMailbox);
                trpc_function_SCAN_isJobInMailbox = null;
            }
        }
        return result;
    }
}
