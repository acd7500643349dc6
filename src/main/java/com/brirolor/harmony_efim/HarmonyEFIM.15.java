package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each remote call comes in three forms: a blocking encoder, a Thread wrapper, and a public entry
 * point that chooses between them. Each call caches its own fingerprint state in a separate field.
 */
public class HarmonyEFIM
{
 /**
  * Fingerprint cache. -1 means not yet looked up. 0 makes every later call return -99 without
  * touching the network. 1 sends "match" instead of the full print. Other values send
  * function_print.
  */
 private int trpc_blocking_EFIM_ai32_io_fingerprint = -1;

 /**
  * Sends count and then values to the server as one buffer, and returns the server's 4-byte result
  * or a negative error. The whole exchange runs under the handle's fish_state_mutex, so calls on
  * one handle never interleave.
  */
 public int trpc_blocking_EFIM_ai32_io(HarmonyServerHandle server_handle,  int values[],  int count,  HarmonyNBTicket nbticket)
  {
    int result = 0;
    int code_id = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte input[] = null;
    byte template_output[] = null;
    int dummy_int = 16;
    boolean  trpc_clean_up_finish = false;
    HarmonyServerHandle handle = server_handle;
    //////////////// determine fingerprint //////////////////////////////////////////////////////////////////////////
    String function_hash = "039e33e86ea59245c3f81073c5bd2988";
    String function_print = "3e9a4a5e47db3c2eb67462a4650d8ad3";
    // The lookup happens only while the cached value is -1, so the first call on this instance
    // does the lookup and later calls reuse the answer.
    if (trpc_blocking_EFIM_ai32_io_fingerprint == -1) { trpc_blocking_EFIM_ai32_io_fingerprint = handle.trpc_client_fingerprint_lookup(function_hash, function_print); }
    if (trpc_blocking_EFIM_ai32_io_fingerprint == 0) { return -99; }
    // -2 is not kept: resetting to -1 makes the next call ask again, while this call goes on with
    // the non-"match" form.
    if (trpc_blocking_EFIM_ai32_io_fingerprint == -2) { trpc_blocking_EFIM_ai32_io_fingerprint = -1; }
    ////////////// end determine fingerprint //////////////////////////////////////////////////////////////////////

    if(handle == null) { return -12; }

    // Reading the fish counter and sending the call inside the same lock ties the counter value to
    // this one request.
    synchronized(handle.fish_state_mutex)
      {
        //////////////////////////////////  get current fish_counter value here
        long current_fish_counter_value = EFRPCUtility.getFishCounter(handle);
        /////////////////////////////////////////////////////////////////////////

        int trpc_version = handle.trpc_version;
        // The encrypt setting and trpc_version are read once under the lock and passed to every
        // encode and decode step, so both directions use the same settings.
        int encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;
        ///////////////////////////////////////// encode Java input fields to mod_trpc format ///////////////////////
        int input_length = 0;

        {
          int param_len = 0;
          param_len += 0;
          // The array always costs one marker byte, even when it is null.
          param_len += 1;  //for the null/present marker byte of the array
          if(values != null)
          {
          int sz = 1;
          // Size example: count 3 with values present gives 1 + 4*3 = 13 bytes here, plus the
          // 4-byte count below, so 17. With values null, the buffer is 4 + 1 = 5 bytes and count
          // is still sent.
          sz *= count;
          int c = 0;
          c += 4;
          c *= sz;
          param_len += c;
          param_len += 0;
          }
          input_length += param_len;
        }

        {
          //// count //////////////////////////////////////////////////
          int tmp_input_length = 4;
          input_length += tmp_input_length;
        }

        //////////////////////////////////////////////// place all param data into buffer through call
        input_length += 0;
        // input_length is at least 5 here, so the buffer always exists.
        if (input_length > 0)
          input = new byte[input_length];

        // Wire order is fixed: the count comes first, then the marker byte, then the elements. The
        // server decodes in this same order.
        EFRPCUtility.int32ToBuffer(input, input_index, count, trpc_version, handle, encrypt); input_index += 4;

        if(values != null)
        {
          // 16 marks a present array and 0 marks a null one. The loop reads exactly count
          // elements, so values must hold at least that many.
          input[input_index++] = 16;
          for(int loop_index = 0; loop_index < count; ++loop_index)
          {
            EFRPCUtility.int32ToBuffer(input, input_index, values[loop_index], trpc_version, handle, encrypt); input_index += 4;
          }
        }
        else { input[input_index++] = 0; }

        // A length mismatch is only printed. The buffer is still sent.
        if (input_index != input_length) {System.err.println("EFIM_ai32_io: ERROR: input_index " + input_index + " != input_length " + input_length);}
        /////////////////////////////////////////////// end input encode
        ///////////////////////////////////////// end encode Java input fields to mod_trpc format ///////////////////////

      ///////////////////// prepare buffer for client call /////////////////////////////////////////////////////////////////////
        int valid_bytes[] = new int[1];
        // valid_bytes is an out parameter. trpc_call writes its status or byte count into it, and
        // negative values are error codes.
        valid_bytes[0] = 0;

          if(trpc_clean_up_finish)
          {
            valid_bytes[0] = -89;
            template_output = null;
          }
        // With no socket, the call is skipped, and -88 is mapped to -12 below.
        if(handle.m_socket == null) { valid_bytes[0] = -88; template_output = null; }
      ///////////////////// end prepare buffer for client call /////////////////////////////////////////////////////////////////

      /////////// call trpc_call to connect to the server ///////////////////////////////////////////////
        if (valid_bytes[0] == 0)
          {
            if(trpc_blocking_EFIM_ai32_io_fingerprint == 1) { template_output = handle.m_socket.trpc_call("EFIM_ai32_io", input, valid_bytes, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, "match", nbticket);  }
            else { template_output = handle.m_socket.trpc_call("EFIM_ai32_io", input, valid_bytes, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, function_print, nbticket);  }
          }

        // A null reply with no error code is turned into -1030, which is reported to the caller as
        // -10.
        if(template_output != null) { output_length = template_output.length; }
        else if(valid_bytes[0] >= 0) { valid_bytes[0] = -1030; }
      //////////////////// end call trpc_call ///////////////////////////////////////////////////////////////

      /////////////////// deal with any errors from trpc ///////////////////////////
        if(valid_bytes[0] < 0)
        {
          // Setting output_length to the negative code makes the decode step below skip, so result
          // keeps the mapped error.
          output_length = valid_bytes[0];
          int err_result_code = valid_bytes[0];
          // Transport codes are translated to caller codes. Any code not listed becomes -100.
          if(err_result_code == -2) { result = -2; }
          else if(err_result_code == -4) { result = -99; }
          else if(err_result_code == -90) { result = -102; }
          else if(err_result_code == -1027) { result = -103; }
          else if(err_result_code == -1030) { result = -10; }
          else if(err_result_code == -1035) { result = -60; }
          else if(err_result_code == -89) { result = -41; }
          else if(err_result_code == -88) { result = -12; }
          else if(err_result_code == -87) { result = -24; }
          else { result = -100; }
        }

      //////////////////// decode into Java output fields from trpc format //////////////////////
        if(output_length >= 0)
        {
          // A successful reply must be exactly the 4-byte result. Any other length replaces the
          // result with -3.
          result = EFRPCUtility.bufferToint32(template_output, output_index, trpc_version, handle, encrypt); output_index += 4;
         {
          if (output_index != output_length) {System.err.println("EFIM_ai32_io: ERROR: output_index " + output_index + " != output_length " + output_length); result = -3;}
          }
        }
       ////////////////////////////// end decode of results from trpc returned buffer ///////////////////////////////

      } ///////////////////// end lock fish_state_mutex /////////////////////

      return result;
    }

  /**
   * Runs one blocking call on its own thread and reports the result through the ticket. A
   * trpc_use_backwards value of 1 routes the call to BridgeEFIM instead.
   */
  public class trpc_nonblocking_EFIM_ai32_io extends Thread
 {
   HarmonyServerHandle server_handle;
    int foo[];
    int num;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_EFIM_ai32_io( HarmonyServerHandle server_handle,  int values[],  int count,  HarmonyNBTicket nbticket, int trpc_use_backwards )
   {
     super("trpc_nonblocking_EFIM_ai32_io_thread");
     this.server_handle = server_handle;
      this.foo = values;
      this.num = count;
     this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }

   /**
    * Drops the handle and ticket references once the run is over.
    */
   public void free()
   {
     server_handle = null;
     nbticket = null;
   }

   public void run()
   {
     int result_code = 0;
      if (trpc_use_backwards == 0)  { result_code = trpc_blocking_EFIM_ai32_io( server_handle, foo, num, nbticket); }
      else
        {
          result_code = new BridgeEFIM().ai32_io( server_handle, foo, num, nbticket);
        }

    // The ticket receives the result code. This is how ai32_io and other waiters read the outcome.
    if (nbticket != null) { nbticket.finished(result_code);  }

    free(); return;
   }
 }

  /**
   * Entry point. With no ticket and no backwards mode, it runs the call on a worker thread, waits,
   * and returns the result. With a ticket, it queues the work on the handle and returns 0 at once;
   * the result arrives through the ticket. In backwards mode with no ticket, it calls BridgeEFIM
   * directly on this thread.
   */
  public int ai32_io( HarmonyServerHandle server_handle,  int values[],  int count,  HarmonyNBTicket nbticket)
 {
   int result_code = 0;
    boolean  trpc_clean_up_finish = false;
    boolean trpc_use_backwards = false;
    // A null handle leaves backwards mode off, so the call still goes through the worker path.
    if(server_handle != null) { if(server_handle.backwards) { trpc_use_backwards = true; } }
    boolean  trpc_non_blocking_finish = false;

    if(trpc_clean_up_finish) return result_code;

    // IF blocking need to allocate this first..for progress ticket
    if(nbticket == null && !trpc_use_backwards)
    {
      // Creating this private ticket is what turns the blocking case into the thread path below.
      nbticket = new HarmonyNBTicket();
      trpc_non_blocking_finish = true;
    }

    if(trpc_non_blocking_finish)
    {
      trpc_nonblocking_EFIM_ai32_io thread2 = new trpc_nonblocking_EFIM_ai32_io ( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ); thread2.start();
      // block waits for the worker. The result is then read back out of the ticket's finished
      // slot.
      nbticket.block(); nbticket.cancel();
    double progress_percent[] = new double[1];
    int progress_code[] = new int[1];
    int finished[] = new int[1];
    nbticket.check_progress(progress_percent, progress_code, finished);
    result_code = finished[0];

    }
    else
    {
      // The caller's ticket is bound to the handle before the work is queued. This path needs a
      // non-null server_handle.
      if(nbticket != null) { nbticket.server_handle = server_handle; server_handle.addFunction( new trpc_nonblocking_EFIM_ai32_io( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ) ); nbticket = null;}
      else if(trpc_use_backwards) { result_code = new BridgeEFIM().ai32_io( server_handle, values, count, nbticket); }
    }

   return result_code;
 }


 /**
  * Fingerprint cache for ai64_io, with the same meanings as the ai32 cache above.
  */
 private int trpc_blocking_EFIM_ai64_io_fingerprint = -1;

 /**
  * Same as the ai32 call, but count is sent as 8 bytes. The elements are still 4-byte ints.
  */
 public int trpc_blocking_EFIM_ai64_io(HarmonyServerHandle server_handle,  int values[],  long count,  HarmonyNBTicket nbticket)
  {
    int result = 0;
    int code_id = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte input[] = null;
    byte template_output[] = null;
    int dummy_int = 16;
    boolean  trpc_clean_up_finish = false;
    HarmonyServerHandle handle = server_handle;
    //////////////// determine fingerprint //////////////////////////////////////////////////////////////////////////
    String function_hash = "54c6b4a2e4530171ad0d9adbb7ffc222";
    String function_print = "76a8e05bf0c107b039adb4387d813b76";
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -1) { trpc_blocking_EFIM_ai64_io_fingerprint = handle.trpc_client_fingerprint_lookup(function_hash, function_print); }
    if (trpc_blocking_EFIM_ai64_io_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_ai64_io_fingerprint == -2) { trpc_blocking_EFIM_ai64_io_fingerprint = -1; }
    ////////////// end determine fingerprint //////////////////////////////////////////////////////////////////////

    if(handle == null) { return -12; }

    synchronized(handle.fish_state_mutex)
      {
        //////////////////////////////////  get current fish_counter value here
        long current_fish_counter_value = EFRPCUtility.getFishCounter(handle);
        /////////////////////////////////////////////////////////////////////////

        int trpc_version = handle.trpc_version;
        int encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;
        ///////////////////////////////////////// encode Java input fields to mod_trpc format ///////////////////////
        int input_length = 0;

        {
          int param_len = 0;
          param_len += 0;
          param_len += 1;  //for the null/present marker byte of the array
          if(values != null)
          {
          int sz = 1;
          // The compound assignment narrows the long count to int, so the size and the loop below
          // both use the low 32 bits.
          sz *= count;
          int c = 0;
          c += 4;
          c *= sz;
          param_len += c;
          param_len += 0;
          }
          input_length += param_len;
        }

        {
          //// count //////////////////////////////////////////////////
          int tmp_input_length = 8;
          input_length += tmp_input_length;
        }

        //////////////////////////////////////////////// place all param data into buffer through call
        input_length += 0;
        if (input_length > 0)
          input = new byte[input_length];

        // Count goes first as 64 bits, before the marker byte.
        EFRPCUtility.int64ToBuffer(input, input_index, count, trpc_version, handle, encrypt); input_index += 8;

        if(values != null)
        {
          input[input_index++] = 16;
          for(int loop_index = 0; loop_index < (int) count; ++loop_index)
          {
            EFRPCUtility.int32ToBuffer(input, input_index, values[loop_index], trpc_version, handle, encrypt); input_index += 4;
          }
        }
        else { input[input_index++] = 0; }

        if (input_index != input_length) {System.err.println("EFIM_ai64_io: ERROR: input_index " + input_index + " != input_length " + input_length);}
        /////////////////////////////////////////////// end input encode
        ///////////////////////////////////////// end encode Java input fields to mod_trpc format ///////////////////////

      ///////////////////// prepare buffer for client call /////////////////////////////////////////////////////////////////////
        int valid_bytes[] = new int[1];
        valid_bytes[0] = 0;

          if(trpc_clean_up_finish)
          {
            valid_bytes[0] = -89;
            template_output = null;
          }
        if(handle.m_socket == null) { valid_bytes[0] = -88; template_output = null; }
      ///////////////////// end prepare buffer for client call /////////////////////////////////////////////////////////////////

      /////////// call trpc_call to connect to the server ///////////////////////////////////////////////
        if (valid_bytes[0] == 0)
          {
            if(trpc_blocking_EFIM_ai64_io_fingerprint == 1) { template_output = handle.m_socket.trpc_call("EFIM_ai64_io", input, valid_bytes, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, "match", nbticket);  }
            else { template_output = handle.m_socket.trpc_call("EFIM_ai64_io", input, valid_bytes, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, function_print, nbticket);  }
          }

        if(template_output != null) { output_length = template_output.length; }
        else if(valid_bytes[0] >= 0) { valid_bytes[0] = -1030; }
      //////////////////// end call trpc_call ///////////////////////////////////////////////////////////////

      /////////////////// deal with any errors from trpc ///////////////////////////
        if(valid_bytes[0] < 0)
        {
          output_length = valid_bytes[0];
          int err_result_code = valid_bytes[0];
          if(err_result_code == -2) { result = -2; }
          else if(err_result_code == -4) { result = -99; }
          else if(err_result_code == -90) { result = -102; }
          else if(err_result_code == -1027) { result = -103; }
          else if(err_result_code == -1030) { result = -10; }
          else if(err_result_code == -1035) { result = -60; }
          else if(err_result_code == -89) { result = -41; }
          else if(err_result_code == -88) { result = -12; }
          else if(err_result_code == -87) { result = -24; }
          else { result = -100; }
        }

      //////////////////// decode into Java output fields from trpc format //////////////////////
        if(output_length >= 0)
        {
          // The reply is again a single 4-byte result. Any other length becomes -3.
          result = EFRPCUtility.bufferToint32(template_output, output_index, trpc_version, handle, encrypt); output_index += 4;
         {
          if (output_index != output_length) {System.err.println("EFIM_ai64_io: ERROR: output_index " + output_index + " != output_length " + output_length); result = -3;}
          }
        }
       ////////////////////////////// end decode of results from trpc returned buffer ///////////////////////////////

      } ///////////////////// end lock fish_state_mutex /////////////////////

      return result;
    }

  public class trpc_nonblocking_EFIM_ai64_io extends Thread
 {
   HarmonyServerHandle server_handle;
    int foo[];
    long num;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_EFIM_ai64_io( HarmonyServerHandle server_handle,  int values[],  long count,  HarmonyNBTicket nbticket, int trpc_use_backwards )
   {
     super("trpc_nonblocking_EFIM_ai64_io_thread");
     this.server_handle = server_handle;
      this.foo = values;
      this.num = count;
     this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }

   public void free()
   {
     server_handle = null;
     nbticket = null;
   }

   public void run()
   {
     int result_code = 0;
      if (trpc_use_backwards == 0)  { result_code = trpc_blocking_EFIM_ai64_io( server_handle, foo, num, nbticket); }
      else
        {
          result_code = new BridgeEFIM().ai64_io( server_handle, foo, num, nbticket);
        }

    if (nbticket != null) { nbticket.finished(result_code);  }

    free(); return;
   }
 }

  public int ai64_io( HarmonyServerHandle server_handle,  int values[],  long count,  HarmonyNBTicket nbticket)
 {
   int result_code = 0;
    boolean  trpc_clean_up_finish = false;
    boolean trpc_use_backwards = false;
    if(server_handle != null) { if(server_handle.backwards) { trpc_use_backwards = true; } }
    boolean  trpc_non_blocking_finish = false;

    if(trpc_clean_up_finish) return result_code;

    // IF blocking need to allocate this first..for progress ticket
    if(nbticket == null && !trpc_use_backwards)
    {
      nbticket = new HarmonyNBTicket();
      trpc_non_blocking_finish = true;
    }

    if(trpc_non_blocking_finish)
    {
      trpc_nonblocking_EFIM_ai64_io thread2 = new trpc_nonblocking_EFIM_ai64_io ( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ); thread2.start();
      nbticket.block(); nbticket.cancel();
    double progress_percent[] = new double[1];
    int progress_code[] = new int[1];
    int finished[] = new int[1];
    nbticket.check_progress(progress_percent, progress_code, finished);
    result_code = finished[0];

    }
    else
    {
      if(nbticket != null) { nbticket.server_handle = server_handle; server_handle.addFunction( new trpc_nonblocking_EFIM_ai64_io( server_handle, values, count, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ) ); nbticket = null;}
      else if(trpc_use_backwards) { result_code = new BridgeEFIM().ai64_io( server_handle, values, count, nbticket); }
    }

   return result_code;
 }


 /**
  * Fingerprint cache for sizestruct_io, with the same meanings as above.
  */
 private int trpc_blocking_EFIM_sizestruct_io_fingerprint = -1;

 /**
  * Sends a SizeStruct and decodes the server's copy back into the same object, so the caller sees
  * the returned fields in place.
  */
 public int trpc_blocking_EFIM_sizestruct_io(HarmonyServerHandle server_handle,  com.brirolor.harmony_efi.SizeStruct SizeStruct,  HarmonyNBTicket nbticket)
  {
    int result = 0;
    int code_id = 0;
    int input_index = 0;
    int output_length = 0;
    int output_index = 0;
    byte input[] = null;
    byte template_output[] = null;
    int dummy_int = 16;
    boolean  trpc_clean_up_finish = false;
    HarmonyServerHandle handle = server_handle;
    //////////////// determine fingerprint //////////////////////////////////////////////////////////////////////////
    String function_hash = "5e982d7921c79da9df71aec493233c16";
    String function_print = "bf2dfeb1f38adacc0aae78ee1e600081";
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -1) { trpc_blocking_EFIM_sizestruct_io_fingerprint = handle.trpc_client_fingerprint_lookup(function_hash, function_print); }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == 0) { return -99; }
    if (trpc_blocking_EFIM_sizestruct_io_fingerprint == -2) { trpc_blocking_EFIM_sizestruct_io_fingerprint = -1; }
    ////////////// end determine fingerprint //////////////////////////////////////////////////////////////////////

    if(handle == null) { return -12; }

    synchronized(handle.fish_state_mutex)
      {
        //////////////////////////////////  get current fish_counter value here
        long current_fish_counter_value = EFRPCUtility.getFishCounter(handle);
        /////////////////////////////////////////////////////////////////////////

        int trpc_version = handle.trpc_version;
        int encrypt = handle.encrypt;
        boolean zero_terminator = handle.zero_terminator;
        ///////////////////////////////////////// encode Java input fields to mod_trpc format ///////////////////////
        int input_length = 0;

        {
          int param_len = 0;
          param_len += 0;
          param_len += 1;  //for the null/present marker byte of the struct
          // A struct costs one marker byte plus whatever its tally reports for this trpc_version.
          // A null struct costs the marker byte only.
          if (SizeStruct != null) { param_len += SizeStruct.trpc_CLIENT_tally_struct_SizeStruct_size(SizeStruct, trpc_version);   }
          param_len += 0;
          input_length += param_len;
        }

        //////////////////////////////////////////////// place all param data into buffer through call
        input_length += 0;
        if (input_length > 0)
          input = new byte[input_length];

        //  << setup input call for this struct...
        if (SizeStruct == null)
          input[input_index++] = 0;
        else
        {
          input[input_index++] = 16;
          // The encoder returns the next free index. Tally and encode must agree, or the mismatch
          // check below fires.
          input_index = SizeStruct.trpc_CLIENT_encode_struct_SizeStruct_as_input(SizeStruct, trpc_version, input, input_index, handle, encrypt);
        }

        if (input_index != input_length) {System.err.println("EFIM_sizestruct_io: ERROR: input_index " + input_index + " != input_length " + input_length);}
        /////////////////////////////////////////////// end input encode
        ///////////////////////////////////////// end encode Java input fields to mod_trpc format ///////////////////////

      ///////////////////// prepare buffer for client call /////////////////////////////////////////////////////////////////////
        int valid_bytes[] = new int[1];
        valid_bytes[0] = 0;

          if(trpc_clean_up_finish)
          {
            valid_bytes[0] = -89;
            template_output = null;
          }
        if(handle.m_socket == null) { valid_bytes[0] = -88; template_output = null; }
      ///////////////////// end prepare buffer for client call /////////////////////////////////////////////////////////////////

      /////////// call trpc_call to connect to the server ///////////////////////////////////////////////
        if (valid_bytes[0] == 0)
          {
            if(trpc_blocking_EFIM_sizestruct_io_fingerprint == 1) { template_output = handle.m_socket.trpc_call("EFIM_sizestruct_io", input, valid_bytes, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, "match", nbticket);  }
            else { template_output = handle.m_socket.trpc_call("EFIM_sizestruct_io", input, valid_bytes, trpc_version, 1, 19, handle.timeout, 0, current_fish_counter_value, function_print, nbticket);  }
          }

        if(template_output != null) { output_length = template_output.length; }
        else if(valid_bytes[0] >= 0) { valid_bytes[0] = -1030; }
      //////////////////// end call trpc_call ///////////////////////////////////////////////////////////////

      /////////////////// deal with any errors from trpc ///////////////////////////
        if(valid_bytes[0] < 0)
        {
          output_length = valid_bytes[0];
          int err_result_code = valid_bytes[0];
          if(err_result_code == -2) { result = -2; }
          else if(err_result_code == -4) { result = -99; }
          else if(err_result_code == -90) { result = -102; }
          else if(err_result_code == -1027) { result = -103; }
          else if(err_result_code == -1030) { result = -10; }
          else if(err_result_code == -1035) { result = -60; }
          else if(err_result_code == -89) { result = -41; }
          else if(err_result_code == -88) { result = -12; }
          else if(err_result_code == -87) { result = -24; }
          else { result = -100; }
        }

      //////////////////// decode into Java output fields from trpc format //////////////////////
        if(output_length >= 0)
        {
          result = EFRPCUtility.bufferToint32(template_output, output_index, trpc_version, handle, encrypt); output_index += 4;
          // A reply marker of 0 only clears the local reference. The caller's object is left
          // untouched.
          if(template_output[output_index++] == 0) { SizeStruct = null; }
          else
          {
            // A present marker decodes into the caller's struct. This assumes a struct was passed
            // in.
            output_index = SizeStruct.trpc_CLIENT_decode_struct_SizeStruct_from_output(SizeStruct, zero_terminator, trpc_version, template_output, output_index, 0, 3, handle, encrypt);
          }
         {
          // Any bytes left over or missing after the struct turn the result into -3.
          if (output_index != output_length) {System.err.println("EFIM_sizestruct_io: ERROR: output_index " + output_index + " != output_length " + output_length); result = -3;}
          }
        }
       ////////////////////////////// end decode of results from trpc returned buffer ///////////////////////////////

      } ///////////////////// end lock fish_state_mutex /////////////////////

      return result;
    }

  /**
   * Thread wrapper for sizestruct_io. free also drops the struct reference.
   */
  public class trpc_nonblocking_EFIM_sizestruct_io extends Thread
 {
   HarmonyServerHandle server_handle;
    com.brirolor.harmony_efi.SizeStruct foo;
   HarmonyNBTicket nbticket;
   int trpc_use_backwards;

   public trpc_nonblocking_EFIM_sizestruct_io( HarmonyServerHandle server_handle,  com.brirolor.harmony_efi.SizeStruct SizeStruct,  HarmonyNBTicket nbticket, int trpc_use_backwards )
   {
     super("trpc_nonblocking_EFIM_sizestruct_io_thread");
     this.server_handle = server_handle;
      this.foo = SizeStruct;
     this.nbticket = nbticket;
      this.trpc_use_backwards = trpc_use_backwards;
   }

   public void free()
   {
     server_handle = null;
      foo = null;
     nbticket = null;
   }

   public void run()
   {
     int result_code = 0;
      if (trpc_use_backwards == 0)  { result_code = trpc_blocking_EFIM_sizestruct_io( server_handle, foo, nbticket); }
      else
        {
          result_code = new BridgeEFIM().sizestruct_io( server_handle, foo, nbticket);
        }

    if (nbticket != null) { nbticket.finished(result_code);  }

    free(); return;
   }
 }

  /**
   * Same dispatch rules as ai32_io. In the queued case, the struct is filled in later, when the
   * worker runs.
   */
  public int sizestruct_io( HarmonyServerHandle server_handle,  com.brirolor.harmony_efi.SizeStruct SizeStruct,  HarmonyNBTicket nbticket)
 {
   int result_code = 0;
    boolean  trpc_clean_up_finish = false;
    boolean trpc_use_backwards = false;
    if(server_handle != null) { if(server_handle.backwards) { trpc_use_backwards = true; } }
    boolean  trpc_non_blocking_finish = false;

    if(trpc_clean_up_finish) return result_code;

    // IF blocking need to allocate this first..for progress ticket
    if(nbticket == null && !trpc_use_backwards)
    {
      nbticket = new HarmonyNBTicket();
      trpc_non_blocking_finish = true;
    }

    if(trpc_non_blocking_finish)
    {
      trpc_nonblocking_EFIM_sizestruct_io thread2 = new trpc_nonblocking_EFIM_sizestruct_io ( server_handle, SizeStruct, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ); thread2.start();
      nbticket.block(); nbticket.cancel();
    double progress_percent[] = new double[1];
    int progress_code[] = new int[1];
    int finished[] = new int[1];
    nbticket.check_progress(progress_percent, progress_code, finished);
    result_code = finished[0];

    }
    else
    {
      if(nbticket != null) { nbticket.server_handle = server_handle; server_handle.addFunction( new trpc_nonblocking_EFIM_sizestruct_io( server_handle, SizeStruct, nbticket, ((trpc_use_backwards == true) ? 1 : 0) ) ); nbticket = null;}
      else if(trpc_use_backwards) { result_code = new BridgeEFIM().sizestruct_io( server_handle, SizeStruct, nbticket); }
    }

   return result_code;
 }


}
