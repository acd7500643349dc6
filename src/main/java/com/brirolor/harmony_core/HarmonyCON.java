/*
 * Issues three remote calls through a server handle (register for an event, deregister for an
 * event and query the server's API version), plus a client-version query that needs no server.
 * Each remote call has a blocking method that holds the handle's fish_state_mutex, reads the FISH
 * counter, packs its arguments into a byte buffer, sends it with the socket's trpc_call, then
 * checks or decodes the reply. Each call also has a Thread subclass whose run() performs the call
 * and then marks its ticket finished. Each call has a public entry method that builds that thread
 * and submits or starts it. Without a caller ticket the entry creates a temporary one and calls
 * block() on it; with a ticket it returns once the worker is handed over.
 */
package com.brirolor.harmony_core;

import com.brirolor.harmony_bridge.BridgeCONMAN;

/*
** Class HarmonyCON
**/

public class HarmonyCON
{
    //### <Members>
    private int trpc_blocking_CON_register_for_event_fingerprint = -1;
    /**
     * Like the register flag above it, this starts at -1; the blocking deregister call sends the
     * literal "match" as its fingerprint only when this equals 1, and sends its fp_generation
     * string otherwise.
     */
    private int trpc_blocking_CON_deregister_for_event_fingerprint = -1;
    /**
     * Same rule for the version query: only the value 1 selects "match", and any other value,
     * including the starting -1, sends the generated fingerprint.
     */
    private int trpc_blocking_CON_query_api_version_fingerprint = -1;

    //### </Members>

    //### <Methods>
    /*
    ** register_for_event
     */
    public void
    trpc_physical_trpc_blocking_CON_register_for_event(
        HarmonyServerHandle server_handle,
        int p_handle,
        int event_id,
        HarmonyNBTicket nbticket)
    {
        // input_length and input_index are byte counts; after packing, each method compares them
        // and prints a mismatch to standard error rather than failing.
        int input_length = 0;
        int input_index = 0;
      int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;

        int HEADER_SIZE = 16;
        int trpc_status = 0;
        HarmonyServerHandle trpc_handle = server_handle;

    // Fingerprints
    String fp_reference = "579d53d6bb76ed8aa10f696ca3c6d0f8";
    String fp_generation = "076327cb6205a82aa90c4224a9cb16ce";

    // A null handle returns at once: nothing is sent and the ticket, if any, is left for the
    // worker's run() to mark finished.
    if(trpc_handle == null) { return; }

        // The lock is held from reading the counter through the socket call and the reply check.
        // So register, deregister and query calls on the same handle run one at a time, and each
        // sends the counter value it read.
        synchronized(trpc_handle.fish_state_mutex) {
          
          // Get the current FISH counter;
           long fishCounter = EFRPCUtility.getFishCounter(trpc_handle);
          
          // Version and encrypt are read once and passed to every encode call and to trpc_call, so
          // the whole request uses one setting even if the handle changes meanwhile.
          int trpc_version = trpc_handle.trpc_version;
        int encrypt = trpc_handle.encrypt;
        boolean zero_terminator = trpc_handle.zero_terminator;

        //### <Compute_call_argument_size>
        input_length +=  0; // async_ticket
        input_length +=  0; // async_expiry
        // Two 4-byte ints make the request 8 bytes: event_id at offset 0, then p_handle at offset
        // 4.
        input_length +=  4; // event_id 
        input_length +=  4; // handle 
        input_length += 0;
        //### </Compute_call_argument_size>

        // Additional FISH padding
        int numberOfAddedInts = 0;
        // With zero added ints this adds nothing, so input_length stays 8.
        input_length += numberOfAddedInts*4; // reserve space for $n$ additional ints
        
      // Allocate input buffer
      if(input_length > 0)
        {
            // The guard would leave input_buffer null for a zero-length request; here the length
            // is always 8, so the buffer always exists.
            input_buffer = new byte[input_length];
        }

      //### <Write_input_parameters>
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, event_id, trpc_version, trpc_handle, encrypt);
        input_index += 4;
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle, trpc_version, trpc_handle, encrypt);
        input_index += 4;


        //### </Write_input_parameters>

        if(input_index != input_length)
        {
            // After both writes input_index is 8, equal to input_length; a mismatch only prints a
            // message, and the call still goes ahead.
            System.err.println("CON_register_for_event: ERROR: input_index " + input_index
                               +" != input_length " + input_length);
        }


        // status is passed to trpc_call in a one-element array and read back after it; 0 means
        // nothing has failed yet.
        int[] status = new int[1];
        status[0] = 0;
        if(trpc_status != 0)
        {
            status[0] = -89;
            output_buffer = null;
        }
        // Without a socket no call is attempted, so output_buffer stays null and the later checks
        // keep -88 instead of turning it into -1030.
        if(trpc_handle.m_socket == null)
        {
            status[0] = -88; // no socket
            output_buffer = null;
        }
        if(status[0] == 0)
        {
            // Only the value 1 sends the literal "match"; with the starting value -1 the generated
            // fingerprint is sent instead.
            if(trpc_blocking_CON_register_for_event_fingerprint == 1)
            {
                output_buffer = trpc_handle.m_socket.trpc_call("CON_register_for_event",
                                                               input_buffer, status,
                                                               trpc_version, 0,
                                                               0, trpc_handle.timeout,
                                                               0, fishCounter,
                                                               "match",
                                                               nbticket);
            }
            else
            {
                output_buffer = trpc_handle.m_socket.trpc_call("CON_register_for_event",
                                                               input_buffer, status,
                                                               trpc_version, 0,
                                                               0, trpc_handle.timeout,
                                                               0, fishCounter,
                                                               fp_generation,
                                                               nbticket);
            }
        }

        if(output_buffer != null)
        {
            output_length = output_buffer.length;
        }
        else
        {
          // -1030 is set only when the status is not already negative, so an earlier code such as
          // -88 survives.
          if( status[0]>=0 ) status[0] = -1030; // no reply
        }

        if(status[0]<0)
        {
          // A negative code is copied into output_length, which makes the length check below be
          // skipped.
          output_length = status[0];
        }

        if(output_length>=0)
        {



          // Nothing is decoded for this call, so output_index stays 0: an empty reply passes, and
          // a reply of, say, 4 bytes is reported as 0 != 4.
          if(output_index != output_length)
          {
              System.err.println("CON_register_for_event: ERROR: output_index " + output_index
                                 +" != output_length " + output_length);
          }
        }
        }
    }



    /**
     * Worker thread for one register call; it holds the arguments plus an explicit reference to
     * the HarmonyCON whose blocking method it runs.
     */
    public static class trpc_physical_trpc_nonblocking_CON_register_for_event extends Thread {
  /**
   * The class is static, so this field, set from the constructor's instance argument, is how run()
   * reaches the outer object.
   */
  private final HarmonyCON this$0;

    //### <Members>
        int trpc_use_backwards;

        HarmonyServerHandle server_handle;

    int event_id;
    int p_handle;
    //### </Members>

        HarmonyNBTicket nbticket;



        //### <Constructor>
        public trpc_physical_trpc_nonblocking_CON_register_for_event(HarmonyCON instance, HarmonyServerHandle _server_handle,
                                              int  _p_handle,
                                              int  _event_id,
                                              HarmonyNBTicket _nbticket,
                        int  _trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_CON_register_for_event_thread");
    this$0 = instance;

            server_handle = _server_handle;
      p_handle = _p_handle;
      event_id = _event_id;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }
    //### <Constructor>

        public void free()
        {
          // Drops the handle and ticket once run() no longer needs them; the int arguments are
          // left as they are.
          server_handle = null;
          nbticket = null;
        }

        public void run()
        {
            // Only 0 runs the blocking call; any other value skips to finishing the ticket without
            // contacting the server.
            if(trpc_use_backwards == 0)
            {


              this$0.trpc_physical_trpc_blocking_CON_register_for_event(server_handle,
                                                                        p_handle,
                                                                        event_id,
                                                                        nbticket);

            }

            // finished() is called once the blocking call returns, whatever status it ended with,
            // so the ticket is also marked on a null handle, a missing socket or no reply.
            if(nbticket != null) nbticket.finished();

            // free() runs last so that the ticket is still set when finished() is called.
            free();
        }
    }


        /**
         * Public register entry: without a ticket it calls block() on a temporary one before
         * returning, with a ticket it only hands the worker to the handle.
         */
        public void
    trpc_physical_CON_register_for_event(HarmonyServerHandle server_handle,
                                 int  p_handle,
                                 int  event_id,
                                 HarmonyNBTicket nbticket)


    {
        // Fixed at 0, so both checks on it below always pass and the worker always takes the
        // blocking socket path.
        int  trpc_use_backwards = 0;

        if(trpc_use_backwards == 0)
        {

            // server_handle must be non-null on both branches, because addFunction is called on
            // it.
            if(nbticket == null)
            {
                if(trpc_use_backwards == 0)
                {
                    // A temporary ticket gives this call something to block on when the caller
                    // supplied none.
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();

          trpc_physical_trpc_nonblocking_CON_register_for_event trpc_thread =
                            new trpc_physical_trpc_nonblocking_CON_register_for_event(this, server_handle,
                                                                      p_handle,
                                                                      event_id,
                                                                      tmp_nbticket,
                                                                      trpc_use_backwards);

                    // The worker is handed to the handle instead of being started here; block() is
                    // then called on the ticket that the worker's run() ends by marking finished.
                    server_handle.addFunction(trpc_thread);
                    tmp_nbticket.block();
                    // After block() returns, the temporary ticket is cancelled and check_progress
                    // fills throwaway arrays whose values are discarded.
                    tmp_nbticket.cancel();

                    tmp_nbticket.check_progress(new double[1], new int[1], new int[1]);
                    tmp_nbticket = null;

                                }
            }
            else
            {
                // The caller's ticket is bound to this handle before the worker is submitted; the
                // method then returns at once and the caller follows progress through the ticket.
                nbticket.server_handle = server_handle;

                trpc_physical_trpc_nonblocking_CON_register_for_event trpc_thread =
                            new trpc_physical_trpc_nonblocking_CON_register_for_event(this, server_handle,
                                                                p_handle,
                                                                event_id,
                                                                nbticket,
                                                                trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                // Clears only the local parameter; the worker keeps its own reference to the
                // ticket.
                nbticket = null; 
            }
        }
    }

    /*
    ** deregister_for_event
     */
    public void
    trpc_physical_trpc_blocking_CON_deregister_for_event(
        HarmonyServerHandle server_handle,
        int p_handle,
        int event_id,
        HarmonyNBTicket nbticket)
    {
        int input_length = 0;
        int input_index = 0;
      int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;

        int HEADER_SIZE = 16;
        int trpc_status = 0;
        HarmonyServerHandle trpc_handle = server_handle;

    // Fingerprints
    String fp_reference = "4ede0caaf7b862d1e7aa85f02ff00b0d";
    String fp_generation = "ff91992b2869d1d9ff5c0db2a3113177";

    // Same early return as register: a null handle sends nothing and sets no status.
    if(trpc_handle == null) { return; }

        // Holding this same mutex keeps a deregister from interleaving with a register or query on
        // the same handle.
        synchronized(trpc_handle.fish_state_mutex) {
          
          // Get the current FISH counter;
           long fishCounter = EFRPCUtility.getFishCounter(trpc_handle);
          
          int trpc_version = trpc_handle.trpc_version;
        int encrypt = trpc_handle.encrypt;
        boolean zero_terminator = trpc_handle.zero_terminator;

        //### <Compute_call_argument_size>
        input_length +=  0; // async_ticket
        input_length +=  0; // async_expiry
        // The request has the same 8-byte layout as register: event_id at offset 0, p_handle at
        // offset 4.
        input_length +=  4; // event_id 
        input_length +=  4; // handle 
        input_length += 0;
        //### </Compute_call_argument_size>

        // Additional FISH padding
        int numberOfAddedInts = 0;
        input_length += numberOfAddedInts*4; // reserve space for $n$ additional ints
        
      // Allocate input buffer
      if(input_length > 0)
        {
            input_buffer = new byte[input_length];
        }

      //### <Write_input_parameters>
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, event_id, trpc_version, trpc_handle, encrypt);
        // The index advances by 4 after each int; the check below expects 8.
        input_index += 4;
        EFRPCUtility.int32ToBuffer(input_buffer, input_index, p_handle, trpc_version, trpc_handle, encrypt);
        input_index += 4;


        //### </Write_input_parameters>

        if(input_index != input_length)
        {
            System.err.println("CON_deregister_for_event: ERROR: input_index " + input_index
                               +" != input_length " + input_length);
        }


        int[] status = new int[1];
        status[0] = 0;
        if(trpc_status != 0)
        {
            status[0] = -89;
            output_buffer = null;
        }
        // As in register, a missing socket gives -88 and skips the call entirely.
        if(trpc_handle.m_socket == null)
        {
            status[0] = -88; // no socket
            output_buffer = null;
        }
        if(status[0] == 0)
        {
            // Selects "match" only when the deregister flag is exactly 1.
            if(trpc_blocking_CON_deregister_for_event_fingerprint == 1)
            {
                output_buffer = trpc_handle.m_socket.trpc_call("CON_deregister_for_event",
                                                               input_buffer, status,
                                                               trpc_version, 0,
                                                               0, trpc_handle.timeout,
                                                               0, fishCounter,
                                                               "match",
                                                               nbticket);
            }
            else
            {
                output_buffer = trpc_handle.m_socket.trpc_call("CON_deregister_for_event",
                                                               input_buffer, status,
                                                               trpc_version, 0,
                                                               0, trpc_handle.timeout,
                                                               0, fishCounter,
                                                               fp_generation,
                                                               nbticket);
            }
        }

        if(output_buffer != null)
        {
            output_length = output_buffer.length;
        }
        else
        {
          // A null reply with no earlier error becomes -1030.
          if( status[0]>=0 ) status[0] = -1030; // no reply
        }

        if(status[0]<0)
        {
          // A negative output_length skips the check below, so a failed call prints nothing here.
          output_length = status[0];
        }

        if(output_length>=0)
        {



          // No reply fields are read, so only an empty reply matches.
          if(output_index != output_length)
          {
              System.err.println("CON_deregister_for_event: ERROR: output_index " + output_index
                                 +" != output_length " + output_length);
          }
        }
        }
    }



    /**
     * Worker thread for one deregister call, built like the register worker.
     */
    public static class trpc_physical_trpc_nonblocking_CON_deregister_for_event extends Thread {
  /**
   * Outer instance passed in explicitly, since this static class has no implicit one.
   */
  private final HarmonyCON this$0;

    //### <Members>
        int trpc_use_backwards;

        HarmonyServerHandle server_handle;

    int event_id;
    int p_handle;
    //### </Members>

        HarmonyNBTicket nbticket;



        //### <Constructor>
        public trpc_physical_trpc_nonblocking_CON_deregister_for_event(HarmonyCON instance, HarmonyServerHandle _server_handle,
                                              int  _p_handle,
                                              int  _event_id,
                                              HarmonyNBTicket _nbticket,
                        int  _trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_CON_deregister_for_event_thread");
    this$0 = instance;

            server_handle = _server_handle;
      p_handle = _p_handle;
      event_id = _event_id;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }
    //### <Constructor>

        public void free()
        {
          server_handle = null;
          nbticket = null;
        }

        public void run()
        {
            // Any value other than 0 skips the socket call and goes straight to marking the
            // ticket.
            if(trpc_use_backwards == 0)
            {


              this$0.trpc_physical_trpc_blocking_CON_deregister_for_event(server_handle,
                                                                        p_handle,
                                                                        event_id,
                                                                        nbticket);

            }

            // The ticket is marked finished after the blocking call, whether it succeeded or not.
            if(nbticket != null) nbticket.finished();

            free();
        }
    }


        /**
         * Public deregister entry; its paths match register's, with the same need for a non-null
         * server_handle.
         */
        public void
    trpc_physical_CON_deregister_for_event(HarmonyServerHandle server_handle,
                                 int  p_handle,
                                 int  event_id,
                                 HarmonyNBTicket nbticket)


    {
        // Always 0 here, so the blocking path is the only one used.
        int  trpc_use_backwards = 0;

        if(trpc_use_backwards == 0)
        {

            if(nbticket == null)
            {
                if(trpc_use_backwards == 0)
                {
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();

          trpc_physical_trpc_nonblocking_CON_deregister_for_event trpc_thread =
                            new trpc_physical_trpc_nonblocking_CON_deregister_for_event(this, server_handle,
                                                                      p_handle,
                                                                      event_id,
                                                                      tmp_nbticket,
                                                                      trpc_use_backwards);

                    // Submitted through the handle, like register, rather than started directly.
                    server_handle.addFunction(trpc_thread);
                    tmp_nbticket.block();
                    // cancel() follows block() on the temporary ticket, which is then dropped.
                    tmp_nbticket.cancel();

                    tmp_nbticket.check_progress(new double[1], new int[1], new int[1]);
                    tmp_nbticket = null;

                                }
            }
            else
            {
                // Binding the caller's ticket to the handle happens before submission, so the
                // ticket already refers to the handle when the worker runs.
                nbticket.server_handle = server_handle;

                trpc_physical_trpc_nonblocking_CON_deregister_for_event trpc_thread =
                            new trpc_physical_trpc_nonblocking_CON_deregister_for_event(this, server_handle,
                                                                p_handle,
                                                                event_id,
                                                                nbticket,
                                                                trpc_use_backwards);
                server_handle.addFunction(trpc_thread);
                // Only the local variable is cleared; the worker still holds the ticket.
                nbticket = null; 
            }
        }
    }

    /*
    ** query_api_version
     */
    public void
    trpc_blocking_CON_query_api_version(
        HarmonyServerHandle server_handle,
        int[] major,
        int[] minor,
        HarmonyNBTicket nbticket)
    {
        int input_length = 0;
        int input_index = 0;
      int output_length = 0;
        int output_index = 0;
        byte[] input_buffer = null;
        byte[] output_buffer = null;

        int HEADER_SIZE = 16;
        int trpc_status = 0;
        HarmonyServerHandle trpc_handle = server_handle;

    // Fingerprints
    String fp_reference = "59651f3826f7cc5c6f18816351d212a2";
    String fp_generation = "86f2e67360bb6621a913b9a969d2d237";

    // Returning on a null handle leaves major and minor untouched.
    if(trpc_handle == null) { return; }

        // The lock also covers the reply decode, so major and minor are filled before another call
        // on this handle can start.
        synchronized(trpc_handle.fish_state_mutex) {
          
          // Get the current FISH counter;
           long fishCounter = EFRPCUtility.getFishCounter(trpc_handle);
          
          int trpc_version = trpc_handle.trpc_version;
        int encrypt = trpc_handle.encrypt;
        boolean zero_terminator = trpc_handle.zero_terminator;

        //### <Compute_call_argument_size>
        input_length +=  0; // async_ticket
        input_length +=  0; // async_expiry
        // One flag byte per output makes the request 2 bytes: minor's flag at offset 0, then
        // major's at offset 1, the reverse of the parameter order.
        input_length +=  1; // minor
        input_length +=  1; // major
      //### </Compute_call_argument_size>

        // Additional FISH padding
        int numberOfAddedInts = 0;
        input_length += numberOfAddedInts*4; // reserve space for $n$ additional ints
        
      // Allocate input buffer
      if(input_length > 0)
        {
            // input_length is 2 here, so the buffer always exists before the flag writes.
            input_buffer = new byte[input_length];
        }

      //### <Write_input_parameters>
        // Presence flag for each output argument
        if(minor == null)
        {
            // A null array sends 0 and a given array sends 16, so the request says which outputs
            // the caller wants.
            input_buffer[input_index++] = (byte)0;
        }
        else
        {
            input_buffer[input_index++] = (byte)16;
        }
        // major's flag goes second; the reply is read in the same minor-then-major order.
        if(major == null)
        {
            input_buffer[input_index++] = (byte)0;
        }
        else
        {
            input_buffer[input_index++] = (byte)16;
        }


        //### </Write_input_parameters>

        if(input_index != input_length)
        {
            // Both flag writes advance input_index to 2, matching input_length.
            System.err.println("CON_query_api_version: ERROR: input_index " + input_index
                               +" != input_length " + input_length);
        }


        int[] status = new int[1];
        status[0] = 0;
        if(trpc_status != 0)
        {
            status[0] = -89;
            output_buffer = null;
        }
        if(trpc_handle.m_socket == null)
        {
            status[0] = -88; // no socket
            output_buffer = null;
        }
        if(status[0] == 0)
        {
            // Only the value 1 sends "match"; otherwise fp_generation is sent.
            if(trpc_blocking_CON_query_api_version_fingerprint == 1)
            {
                output_buffer = trpc_handle.m_socket.trpc_call("CON_query_api_version",
                                                               input_buffer, status,
                                                               trpc_version, 0,
                                                               0, trpc_handle.timeout,
                                                               0, fishCounter,
                                                               "match",
                                                               nbticket);
            }
            else
            {
                output_buffer = trpc_handle.m_socket.trpc_call("CON_query_api_version",
                                                               input_buffer, status,
                                                               trpc_version, 0,
                                                               0, trpc_handle.timeout,
                                                               0, fishCounter,
                                                               fp_generation,
                                                               nbticket);
            }
        }

        if(output_buffer != null)
        {
            output_length = output_buffer.length;
        }
        else
        {
          // A missing reply with no earlier error becomes -1030, and the decode below is skipped.
          if( status[0]>=0 ) status[0] = -1030; // no reply
        }

        if(status[0]<0)
        {
          output_length = status[0];
        }

        // Decoding runs only on success, so on any error major and minor keep whatever the caller
        // put in them.
        if(output_length>=0)
        {



          // Each output is read as one flag byte, followed by a 4-byte int only when the flag is
          // non-zero.
          if(minor != null)
          {
            if(output_buffer[output_index++] != 0)
            {
            // The int is decoded with the same version and encrypt setting as the request; only
            // element 0 of the array is written.
            minor[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_handle, encrypt); 
            output_index += 4;
            }
            else
            {
              Object garbage = null;
            }
          }
          else
          {
              // With no array to fill, the flag is still consumed and any value present is
              // skipped, so major is read at the right offset.
              if(output_buffer[output_index++] != 0) output_index += 4;
          }
          // Reading starts right after minor's field: at offset 1 when minor's flag was 0, or
          // offset 5 when it was set.
          if(major != null)
          {
            if(output_buffer[output_index++] != 0)
            {
            major[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, trpc_handle, encrypt); 
            output_index += 4;
            }
            else
            {
              Object garbage = null;
            }
          }
          else
          {
              // As for minor, a present value is skipped when the caller passed no array.
              if(output_buffer[output_index++] != 0) output_index += 4;
          }

          // Example: both flags set gives 1+4+1+4 = 10 bytes and output_index ends at 10; both
          // flags 0 gives a 2-byte reply and an index of 2.
          if(output_index != output_length)
          {
              System.err.println("CON_query_api_version: ERROR: output_index " + output_index
                                 +" != output_length " + output_length);
          }
        }
        }
    }



    /**
     * Worker for one version query; it can run either the socket call or the BridgeCONMAN bridge.
     */
    public static class trpc_nonblocking_CON_query_api_version extends Thread {
  private final HarmonyCON this$0;

    //### <Members>
        int trpc_use_backwards;

        HarmonyServerHandle server_handle;

    int[]  major;
    int[]  minor;
    //### </Members>

        HarmonyNBTicket nbticket;



        //### <Constructor>
        public trpc_nonblocking_CON_query_api_version(HarmonyCON instance, HarmonyServerHandle _server_handle,
                                              int  _major[],
                                              int  _minor[],
                                              HarmonyNBTicket _nbticket,
                        int  _trpc_use_backwards)
        {
            super("trpc_nonblocking_CON_query_api_version_thread");
    this$0 = instance;

            server_handle = _server_handle;
      major = _major;
      minor = _minor;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }
    //### <Constructor>

        public void free()
        {
          server_handle = null;
          nbticket = null;
        }

        public void run()
        {
            // 0 runs the socket call; any other value calls the bridge with the same arrays and
            // ticket.
            if(trpc_use_backwards == 0)
            {


              this$0.trpc_blocking_CON_query_api_version(server_handle,
                                                                        major,
                                                                        minor,
                                                                        nbticket);

            }
            else
            {
                (new BridgeCONMAN()).query_api_version(server_handle,
                                                          major,
                                                          minor,
                                                          nbticket);
            }

            // The ticket is marked finished after either path returns.
            if(nbticket != null) nbticket.finished();

            free();
        }
    }


        /**
         * Public version-query entry; unlike register and deregister it can route the call through
         * the bridge.
         */
        public void
    query_api_version(HarmonyServerHandle server_handle,
                                 int  major[],
                                 int  minor[],
                                 HarmonyNBTicket nbticket)


    {
        // Replaced just below by the handle's backwards setting.
        int  trpc_use_backwards = 0;

        //### <Backwards>
        // Use the backwards bridge only if the server handle exists and has backwards set
        if(server_handle==null || !server_handle.backwards)
        {
          // A null handle always takes the normal path, so server_handle.backwards is read only
          // when the handle exists.
          trpc_use_backwards = 0;
        }
        else
        {
          trpc_use_backwards = 1;
        }
        //### </Backwards>

        if(nbticket == null)
        {
            // With backwards set and no ticket, the bridge runs on the caller's thread with the
            // null ticket, and no worker or temporary ticket is made.
            if(trpc_use_backwards!=0)
            {
              (new BridgeCONMAN()).query_api_version(server_handle,major,minor,nbticket);
            }
            else
            {
                // The temporary ticket is used only on the normal path, where a worker thread does
                // the call.
                HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();

          trpc_nonblocking_CON_query_api_version trpc_thread =
                            new trpc_nonblocking_CON_query_api_version(this, server_handle,
                                                                      major,
                                                                      minor,
                                                                      tmp_nbticket,
                                                                      trpc_use_backwards);
                    // This worker is started directly rather than through addFunction, so a null
                    // handle works here: the blocking method returns at once and run() still marks
                    // the ticket.
                    trpc_thread.start();
                    tmp_nbticket.block();
                    // After block() returns, the temporary ticket is cancelled, polled into
                    // throwaway arrays, then dropped.
                    tmp_nbticket.cancel();

                    tmp_nbticket.check_progress(new double[1], new int[1], new int[1]);
                    tmp_nbticket = null;

                                }
        }
        else
        {
            // With a ticket, server_handle must be non-null, since addFunction is called on it;
            // the backwards choice goes with the worker and decides which path run() takes.
            nbticket.server_handle = server_handle;

            trpc_nonblocking_CON_query_api_version trpc_thread =
                            new trpc_nonblocking_CON_query_api_version(this, server_handle,
                                                                major,
                                                                minor,
                                                                nbticket,
                                                                trpc_use_backwards);
            // Returns without waiting; the caller reads major and minor once its ticket reports
            // the call done.
            server_handle.addFunction(trpc_thread);
            nbticket = null; 
        }
    }

    /*
    ** client_api_version
     */
    public static class trpc_nonblocking_CON_client_api_version extends Thread {
  /**
   * Kept so run() can reach the package-private client-version method on the outer object.
   */
  private final HarmonyCON this$0;

    //### <Members>
        int trpc_use_backwards;


    int[]  major;
    int[]  minor;
    //### </Members>

        HarmonyNBTicket nbticket;



        //### <Constructor>
        public trpc_nonblocking_CON_client_api_version(HarmonyCON instance, 
        int  _major[],
        int  _minor[],
                                              HarmonyNBTicket _nbticket,
                        int  _trpc_use_backwards)
        {
            // This worker has no server handle; it works only on the caller's arrays.
            super("trpc_nonblocking_CON_client_api_version_thread");
    this$0 = instance;


      major = _major;
      minor = _minor;
            nbticket = _nbticket;
            trpc_use_backwards = _trpc_use_backwards;
        }
    //### <Constructor>

        public void free()
        {
          // With no handle to drop, only the ticket reference is cleared.
          nbticket = null;
        }

        public void run()
        {
            // 0 calls the local method; any other value calls the bridge's client_api_version.
            if(trpc_use_backwards == 0)
            {


              this$0.trpc_blocking_CON_client_api_version(major,
                                                                        minor,
                                                                        nbticket);

            }
            else
            {
                (new BridgeCONMAN()).client_api_version(major,
                                                          minor,
                                                          nbticket);
            }

            // Marked finished after the version arrays have been filled.
            if(nbticket != null) nbticket.finished();

            free();
        }
    }


        /**
         * Reports the client's own version; no server handle or socket is involved.
         */
        public void
    client_api_version(
                                 int  major[],
                                 int  minor[],
                                 HarmonyNBTicket nbticket)


    {
        // Fixed at 0, so workers built here always use the local method, never the bridge.
        int  trpc_use_backwards = 0;

        if(trpc_use_backwards == 0)
        {

            if(nbticket == null)
            {
                if(trpc_use_backwards == 0)
                {
                    HarmonyNBTicket tmp_nbticket = new HarmonyNBTicket();

          trpc_nonblocking_CON_client_api_version trpc_thread =
                            new trpc_nonblocking_CON_client_api_version(this, 
                                                                      major,
                                                                      minor,
                                                                      tmp_nbticket,
                                                                      trpc_use_backwards);
                    // Started directly, since there is no server handle to submit the worker to.
                    trpc_thread.start();
                    tmp_nbticket.block();
                    tmp_nbticket.cancel();

                    tmp_nbticket.check_progress(new double[1], new int[1], new int[1]);
                    tmp_nbticket = null;

                                }
            }
            else
            {
                // The caller's ticket belongs to no handle here, so its server_handle is set to
                // null.
                nbticket.server_handle = null;

                trpc_nonblocking_CON_client_api_version trpc_thread =
                            new trpc_nonblocking_CON_client_api_version(this,
                                                                major,
                                                                minor,
                                                                nbticket,
                                                                trpc_use_backwards);
                // The worker is started and the method returns; the caller waits on its own
                // ticket.
                trpc_thread.start();
                // Clears the local reference only; the running thread is unaffected.
                trpc_thread = null; 
            }
        }
    }


    /**
     * Runs on the worker thread; both arrays must be non-null and have at least one element, since
     * element 0 of each is written.
     */
    void
        trpc_blocking_CON_client_api_version(
                                int  major[],
                                int  minor[],
                                HarmonyNBTicket nbticket)

    {
        // The client side always reports version 0.0
        major[0] = 0;
        minor[0] = 0;
    }
    //### <Methods>
}
