package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each remote call has a public entry point and a thread class. The entry point either runs the
 * call synchronously or queues it on the server handle with the caller's ticket. The blocking
 * method serializes the arguments, calls the server and decodes the reply into the caller's
 * arrays.
 */
public class HarmonyEFIM {

//------------------------------------------------------------
// API call
//------------------------------------------------------------
public int as_om
(
  HarmonyServerHandle  server_handle_arg,
  com.brirolor.harmony_efi.EfimStruct [][] structs_arg,
  int [] count_arg,
  HarmonyNBTicket  nbticket_arg
)
{
  int ret_val = 0;
  int trpc_use_backwards = 0;
  boolean skip_to_return = false;

  if (server_handle_arg != null)
  {
     trpc_use_backwards = server_handle_arg.backwards ? 1 : 0;
  }

  // With no ticket the call is synchronous. The backwards path runs the bridge call on this
  // thread. Otherwise a worker thread runs with a private ticket, and the result is read from that
  // ticket's status once block returns.
  if (!skip_to_return && nbticket_arg == null)
  {
    if (trpc_use_backwards != 0)
    {
      ret_val = (new  BridgeEFIM()).as_om(server_handle_arg, structs_arg, count_arg, null);
    }
    else
    {
      HarmonyNBTicket nbt = new HarmonyNBTicket();
      trpc_nonblocking_EFIM_as_om threadobj = new trpc_nonblocking_EFIM_as_om(this, server_handle_arg, structs_arg, count_arg, nbt, 0);
      threadobj.start();

      nbt.block();
      nbt.cancel();

      double[] percent = new double[1];
      int [] reason = new int[1];
      int [] status = new int[1];

      nbt.check_progress(percent, reason, status);

      nbt = null;

      ret_val = status[0];
    }
  }
  else if (!skip_to_return)
  {
    // With a ticket the call is only queued, and 0 means queued, not finished. server_handle_arg
    // must be non-null here. The ticket gets the handle before the work is queued.
    ret_val = 0;

    nbticket_arg.server_handle = server_handle_arg;
    server_handle_arg.addFunction(new trpc_nonblocking_EFIM_as_om(this, server_handle_arg, structs_arg, count_arg, nbticket_arg, trpc_use_backwards));
  }

  return ret_val;
}

private int trpc_blocking_EFIM_aps_i_fingerprint = -1;

// Runs the aps_i call on its own thread and reports the result on the ticket.
public static class trpc_nonblocking_EFIM_aps_i extends Thread
{
  public trpc_nonblocking_EFIM_aps_i
  (
  	  HarmonyEFIM ref_class,
    HarmonyServerHandle  server_handle_arg,
    com.brirolor.harmony_efi.EfimStruct [] structs_arg,
    int  count_arg,
    HarmonyNBTicket  nbticket_arg,
    int trpc_use_backwards_arg
  )
  {
    super("trpc_nonblocking_EFIM_aps_i_thread");
    this.ref_class	= ref_class;
    server_handle 	= server_handle_arg;
    structs 		= structs_arg;
    count 			= count_arg;
    nbticket      	= nbticket_arg;
    trpc_use_backwards = trpc_use_backwards_arg;
  }

  /**
   * References are dropped after the run, so the finished thread no longer holds the caller's
   * arrays or ticket.
   */
  public void free()
  {
    server_handle = null;
    structs = null;
    nbticket = null;
  }

  public void run()
  {
    int ret_value = 0;
    if (trpc_use_backwards == 0) {
      ret_value = ref_class.trpc_blocking_EFIM_aps_i(server_handle, structs, count, nbticket);
    } else {
      ret_value = (new BridgeEFIM()).aps_i(server_handle, structs, count, nbticket);
    }

    // The ticket is null only if a caller passed none. In that case the result is dropped.
    if (nbticket != null)
      nbticket.finished(ret_value);

    free();
  }

  private final HarmonyEFIM ref_class;
  HarmonyServerHandle  server_handle;
  com.brirolor.harmony_efi.EfimStruct [] structs;
  int  count;
  HarmonyNBTicket  nbticket;
  int trpc_use_backwards;
};

//------------------------------------------------------------
// API call
//------------------------------------------------------------
public int aps_i
(
  HarmonyServerHandle  server_handle_arg,
  com.brirolor.harmony_efi.EfimStruct [] structs_arg,
  int  count_arg,
  HarmonyNBTicket  nbticket_arg
)
{
  int ret_val = 0;
  int trpc_use_backwards = 0;
  boolean skip_to_return = false;

  if (server_handle_arg != null)
  {
     trpc_use_backwards = server_handle_arg.backwards ? 1 : 0;
  }

  if (!skip_to_return && nbticket_arg == null)
  {
    if (trpc_use_backwards != 0)
    {
      ret_val = (new  BridgeEFIM()).aps_i(server_handle_arg, structs_arg, count_arg, null);
    }
    else
    {
      HarmonyNBTicket nbt = new HarmonyNBTicket();
      trpc_nonblocking_EFIM_aps_i threadobj = new trpc_nonblocking_EFIM_aps_i(this, server_handle_arg, structs_arg, count_arg, nbt, 0);
      threadobj.start();

      nbt.block();
      nbt.cancel();

      double[] percent = new double[1];
      int [] reason = new int[1];
      int [] status = new int[1];

      nbt.check_progress(percent, reason, status);

      nbt = null;

      ret_val = status[0];
    }
  }
  else if (!skip_to_return)
  {
    ret_val = 0;

    nbticket_arg.server_handle = server_handle_arg;
    server_handle_arg.addFunction(new trpc_nonblocking_EFIM_aps_i(this, server_handle_arg, structs_arg, count_arg, nbticket_arg, trpc_use_backwards));
  }

  return ret_val;
}

//========================================
// Blocking client call for aps_i
public int trpc_blocking_EFIM_aps_i
(
  HarmonyServerHandle   p_remote_socket,
  com.brirolor.harmony_efi.EfimStruct [] structs,
  int  count,
  HarmonyNBTicket ticket
)
{
//input values
  byte[] input_buffer = null;
  int input_index = 0;
  final int trpc_func_ordinal = 19;
//output values
  byte [] output_buffer = null;
  int output_index = 0;
  int output_length = 0;


  // <fingerprint-check>

    String fp_hash_client = "65e41023d3641407f891805433a58cac";
    String fp_hash_interface = "92f9c4cf4fa5615660791a8f5dc1ff29";

    // The lookup result is cached per instance. -1 means not yet asked, so the lookup runs on the
    // first call that has a handle. 0 rejects every later call with -99. 1 lets the call send
    // "match" instead of the interface hash. Any other value keeps sending the hash.
    if (trpc_blocking_EFIM_aps_i_fingerprint == -1 && p_remote_socket != null)
    {
        trpc_blocking_EFIM_aps_i_fingerprint =
        p_remote_socket.trpc_client_fingerprint_lookup(fp_hash_client,fp_hash_interface);
    }

    if (trpc_blocking_EFIM_aps_i_fingerprint == 0)
    {
        return -99;
    }
    else if (trpc_blocking_EFIM_aps_i_fingerprint == -2)
    {
        trpc_blocking_EFIM_aps_i_fingerprint = -1;
    }

  // </fingerprint-check>

  if (p_remote_socket == null)
  {
    return -12;
  }

  long client_reply_id = 0;

  // The reply id, the protocol version, the encrypt setting and the whole round trip all stay
  // under this handle's lock. Calls on one handle therefore run one at a time, and each reply id
  // matches the buffer it was taken for.
  synchronized(p_remote_socket.fish_state_mutex)
  {
    client_reply_id = EFRPCUtility.getFishCounter(p_remote_socket);

    int trpc_version = p_remote_socket.trpc_version;
    int encrypt = p_remote_socket.encrypt;
    boolean zero_terminator = p_remote_socket.zero_terminator;

	//serialize input values
	int input_length=0;

	// serialize function arguments
		// stack variable: structs
	  input_length += 1;
	  if (structs != null)
	  {
		  int temp_tally_value = 0;
		  // count, not structs.length, sets how many elements are sent. count must not exceed the
		  // array length.
		  for (int i=0; i < count; i++)
		  {
			  temp_tally_value = 0;

			  if (trpc_version >= 2) {
				  temp_tally_value += 1;
			  }

			  if (structs[i] != null)
				temp_tally_value += structs[i].trpc_CLIENT_tally_struct_EfimStruct_size(structs[i], trpc_version);

			   input_length += temp_tally_value;
		  }
	  }
		// stack variable: count
	  input_length += 4;

    // allocate the input buffer
    if (input_length > 0)
    {
      input_buffer = new byte[input_length];
    }

    //------------------------------------
    //------------------------------------
    //serialize

   //Serialize stack variable "count"
 		EFRPCUtility.int32ToBuffer( input_buffer, input_index, count, trpc_version, p_remote_socket, encrypt);
      input_index += 4;

  // Serialize stack variable "structs"
  //structs[]
     if (structs == null) {
      //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;


     }
     else {
      //Serialize the data, a valid pointer, and move the index
		input_buffer[input_index]=16;
		++input_index;


      for (int i = 0; i < count; i++) {

	  if (structs[i] == null ) {
	   //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;

	  } else {
	   //Serialize the data, a valid pointer, and move the index
		if (trpc_version >= 2) {
			input_buffer[input_index]=16;
			++input_index;
		}

		// now serialize the struct itself
		input_index = structs[i].trpc_CLIENT_encode_struct_EfimStruct_as_input( structs[i], trpc_version, input_buffer, input_index, p_remote_socket, encrypt);



       }
     }
   }


    // A mismatch is only logged. The buffer is still sent as it stands.
    if (input_index != input_length)
    {
      System.err.println("EFIM_aps_i: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
  //------------------------------------
  //------------------------------------

  //send the call to the server and wait for a reply
  int[] call_status = new int[1];
  call_status[0] = 0;

  // Test switch; forces the client-process-output error when set.
  boolean TRPC_TEST_client_process_output = false;
  if (TRPC_TEST_client_process_output) {
	  call_status[0] = -89;
	  output_buffer = null;
  }

  //check to see if there's a valid socket
  if (p_remote_socket.m_socket == null)
  {
    call_status[0] = -88;
    output_buffer = null;
  }

  // A forced test status or a missing socket leaves the status nonzero, so no call is made and the
  // status is mapped below.
  if (call_status[0] == 0){
	  if (trpc_blocking_EFIM_aps_i_fingerprint == 1) {
		  // fingerprints match
			output_buffer = p_remote_socket.m_socket.trpc_call("EFIM_aps_i", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, p_remote_socket.timeout, 0, client_reply_id, "match", ticket);
		} else {
			// otherwise send the interface fingerprint
			output_buffer = p_remote_socket.m_socket.trpc_call("EFIM_aps_i", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, p_remote_socket.timeout, 0, client_reply_id, fp_hash_interface, ticket);
		}
  }
  if (output_buffer != null)
  {
    output_length = output_buffer.length;
  }
  else
  {
    // A null reply with no error status is treated as -1030, which maps to -10. Later code never
    // reads a null buffer.
    if (call_status[0] >= 0)
      call_status[0] = -1030;
  }

  if (call_status[0] < 0)
  {
      // map the transport status to the result code
      switch (call_status[0])
      {
	  case -2:
              return -2;
	  case -4:
              return -99;
	  case -90:
              return -102;
	  case -1027:
              return -103;
	  case -1030:
              return -10;
	  case -1035:
              return -60;
	  case -89:
              return -41;
	  case -88:
              return -12;
	  case -87:
              return -24;
      default:
      return -100;
    }
  }

  // The reply starts with the 4-byte return value. aps_i has no out-parameters, so any bytes after
  // it turn the result into -3.
  if (output_length >= 0)
  {
    //start parsing output
   int received_EFIM_aps_i_return_value;

   // Deserialize the return value
 		received_EFIM_aps_i_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_remote_socket, encrypt);
  output_index += 4;

    if (output_index != output_length)
    {
      System.err.println("EFIM_aps_i: ERROR: output_index " + output_index + " != output_length " + output_length);
      received_EFIM_aps_i_return_value = -3;
    }

    return received_EFIM_aps_i_return_value;
  }

  // This is only here so every path returns a value.
  return 0; // not reached: output_length is never negative here
  }
}

private int trpc_blocking_EFIM_aps_o_fingerprint = -1;

// Runs the aps_o call on its own thread and reports the result on the ticket.
public static class trpc_nonblocking_EFIM_aps_o extends Thread
{
  public trpc_nonblocking_EFIM_aps_o
  (
  	  HarmonyEFIM ref_class,
    HarmonyServerHandle  server_handle_arg,
    com.brirolor.harmony_efi.EfimStruct [] structs_arg,
    int [] count_arg,
    HarmonyNBTicket  nbticket_arg,
    int trpc_use_backwards_arg
  )
  {
    super("trpc_nonblocking_EFIM_aps_o_thread");
    this.ref_class	= ref_class;
    server_handle 	= server_handle_arg;
    structs 		= structs_arg;
    count 			= count_arg;
    nbticket      	= nbticket_arg;
    trpc_use_backwards = trpc_use_backwards_arg;
  }

  public void free()
  {
    server_handle = null;
    structs = null;
    nbticket = null;
  }

  public void run()
  {
    int ret_value = 0;
    if (trpc_use_backwards == 0) {
      ret_value = ref_class.trpc_blocking_EFIM_aps_o(server_handle, structs, count, nbticket);
    } else {
      ret_value = (new BridgeEFIM()).aps_o(server_handle, structs, count, nbticket);
    }

    if (nbticket != null)
      nbticket.finished(ret_value);

    free();
  }

  private final HarmonyEFIM ref_class;
  HarmonyServerHandle  server_handle;
  com.brirolor.harmony_efi.EfimStruct [] structs;
  int [] count;
  HarmonyNBTicket  nbticket;
  int trpc_use_backwards;
};

//------------------------------------------------------------
// API call
//------------------------------------------------------------
public int aps_o
(
  HarmonyServerHandle  server_handle_arg,
  com.brirolor.harmony_efi.EfimStruct [] structs_arg,
  int [] count_arg,
  HarmonyNBTicket  nbticket_arg
)
{
  int ret_val = 0;
  int trpc_use_backwards = 0;
  boolean skip_to_return = false;

  if (server_handle_arg != null)
  {
     trpc_use_backwards = server_handle_arg.backwards ? 1 : 0;
  }

  if (!skip_to_return && nbticket_arg == null)
  {
    if (trpc_use_backwards != 0)
    {
      ret_val = (new  BridgeEFIM()).aps_o(server_handle_arg, structs_arg, count_arg, null);
    }
    else
    {
      HarmonyNBTicket nbt = new HarmonyNBTicket();
      trpc_nonblocking_EFIM_aps_o threadobj = new trpc_nonblocking_EFIM_aps_o(this, server_handle_arg, structs_arg, count_arg, nbt, 0);
      threadobj.start();

      nbt.block();
      nbt.cancel();

      double[] percent = new double[1];
      int [] reason = new int[1];
      int [] status = new int[1];

      nbt.check_progress(percent, reason, status);

      nbt = null;

      ret_val = status[0];
    }
  }
  else if (!skip_to_return)
  {
    ret_val = 0;

    nbticket_arg.server_handle = server_handle_arg;
    server_handle_arg.addFunction(new trpc_nonblocking_EFIM_aps_o(this, server_handle_arg, structs_arg, count_arg, nbticket_arg, trpc_use_backwards));
  }

  return ret_val;
}

//========================================
// Blocking client call for aps_o
public int trpc_blocking_EFIM_aps_o
(
  HarmonyServerHandle   p_remote_socket,
  com.brirolor.harmony_efi.EfimStruct [] structs,
  int [] count,
  HarmonyNBTicket ticket
)
{
//input values
  byte[] input_buffer = null;
  int input_index = 0;
  final int trpc_func_ordinal = 19;
//output values
  byte [] output_buffer = null;
  int output_index = 0;
  int output_length = 0;
  // presence flag of the current struct; only sent per element from version 2 on
  byte struct_present = 16;


  // <fingerprint-check>

    String fp_hash_client = "63f6d1103a864df3f4010040150a4092";
    String fp_hash_interface = "a0bf81b122f6523c7b1faf3ecde40950";

    if (trpc_blocking_EFIM_aps_o_fingerprint == -1 && p_remote_socket != null)
    {
        trpc_blocking_EFIM_aps_o_fingerprint =
        p_remote_socket.trpc_client_fingerprint_lookup(fp_hash_client,fp_hash_interface);
    }

    if (trpc_blocking_EFIM_aps_o_fingerprint == 0)
    {
        return -99;
    }
    else if (trpc_blocking_EFIM_aps_o_fingerprint == -2)
    {
        trpc_blocking_EFIM_aps_o_fingerprint = -1;
    }

  // </fingerprint-check>

  if (p_remote_socket == null)
  {
    return -12;
  }

  long client_reply_id = 0;

  synchronized(p_remote_socket.fish_state_mutex)
  {
    client_reply_id = EFRPCUtility.getFishCounter(p_remote_socket);

    int trpc_version = p_remote_socket.trpc_version;
    int encrypt = p_remote_socket.encrypt;
    boolean zero_terminator = p_remote_socket.zero_terminator;

	//serialize input values
	int input_length=0;

	// serialize function arguments
		// stack variable: structs
	  input_length += 1;
		// stack variable: count
	  input_length += 1;
	  if (count != null)
	  {
	 input_length += 4;
	  }

    // allocate the input buffer
    if (input_length > 0)
    {
      input_buffer = new byte[input_length];
    }

    //------------------------------------
    //------------------------------------
    //serialize

   //Serialize stack variable "count"
  //count
		if (count== null)
		{
		  //Serialize the data, a NULL pointer, and move the index
		  input_buffer[input_index]=0;
		  ++input_index;


		}
		else {
		  //Serialize the data, a valid pointer, and move the index
		  input_buffer[input_index]=16;
		  ++input_index;

		EFRPCUtility.int32ToBuffer( input_buffer, input_index, count[0], trpc_version, p_remote_socket, encrypt);
		    input_index += 4;

		}

  // Serialize stack variable "structs"
  //structs[]
		if (structs == null)
		{
		//Serialize the data, a NULL pointer, and move the index
		  input_buffer[input_index]=0;
		  ++input_index;


		}
		else {
		//Serialize the data, a valid pointer, and move the index
		  input_buffer[input_index]=16;
		  ++input_index;


		}


    if (input_index != input_length)
    {
      System.err.println("EFIM_aps_o: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
  //------------------------------------
  //------------------------------------

  //send the call to the server and wait for a reply
  int[] call_status = new int[1];
  call_status[0] = 0;

  // Test switch; forces the client-process-output error when set.
  boolean TRPC_TEST_client_process_output = false;
  if (TRPC_TEST_client_process_output) {
	  call_status[0] = -89;
	  output_buffer = null;
  }

  //check to see if there's a valid socket
  if (p_remote_socket.m_socket == null)
  {
    call_status[0] = -88;
    output_buffer = null;
  }

  if (call_status[0] == 0){
	  if (trpc_blocking_EFIM_aps_o_fingerprint == 1) {
		  // fingerprints match
			output_buffer = p_remote_socket.m_socket.trpc_call("EFIM_aps_o", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, p_remote_socket.timeout, 0, client_reply_id, "match", ticket);
		} else {
			// otherwise send the interface fingerprint
			output_buffer = p_remote_socket.m_socket.trpc_call("EFIM_aps_o", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, p_remote_socket.timeout, 0, client_reply_id, fp_hash_interface, ticket);
		}
  }
  if (output_buffer != null)
  {
    output_length = output_buffer.length;
  }
  else
  {
    if (call_status[0] >= 0)
      call_status[0] = -1030;
  }

  if (call_status[0] < 0)
  {
      // map the transport status to the result code
      switch (call_status[0])
      {
	  case -2:
              return -2;
	  case -4:
              return -99;
	  case -90:
              return -102;
	  case -1027:
              return -103;
	  case -1030:
              return -10;
	  case -1035:
              return -60;
	  case -89:
              return -41;
	  case -88:
              return -12;
	  case -87:
              return -24;
      default:
      return -100;
    }
  }

  if (output_length >= 0)
  {
    //start parsing output
   int received_EFIM_aps_o_return_value;

   // Deserialize the return value
 		received_EFIM_aps_o_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_remote_socket, encrypt);
  output_index += 4;

   //Deserialize stack variable "count"
  //count
		if (count != null)
		{
		if (output_buffer[output_index]==0) {
			++output_index;
		//Deserialize the data, a NULL pointer, and move the index
		  count = null;
		}
		else {
			 ++output_index;
		//Deserialize the data, a valid pointer, and move the index
		 count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_remote_socket, encrypt);
		  output_index += 4;

		}
		}
		else {
		if (output_buffer[output_index]==0) {
			++output_index;
		//a NULL pointer, move the index
		}
		else {
			++output_index;
		//a valid pointer, skip the value and move the index
		  output_index += 4;

		}
		}


  // Deserialize stack variable "structs"
  //structs[]
		if (output_buffer[output_index++] != 0)
		{
		  // The count from the reply sets how many elements are read into the caller's array. This
		  // check keeps the loop inside the array. A present array with no usable count makes the
		  // result -3.
		  if (count == null || structs == null || count[0] < 0 || count[0] > structs.length)
		  {
		    System.err.println("EFIM_aps_o: ERROR: reply count does not fit the structs array");
		    return -3;
		  }
		  for (int i = 0; i < count[0]; i++) {

		   if (trpc_version >= 2) {
				struct_present = output_buffer[output_index++];
		   }

		   if (struct_present == 0)
			{
				structs[i] = null;
			}
		   else
			{
			  // Each present element is decoded into the struct object that is already there. The
			  // caller must pre-fill structs with non-null objects for every index the reply may
			  // mark present.
			  output_index = structs[i].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[i], zero_terminator, trpc_version, output_buffer, output_index, 0, 2, p_remote_socket, encrypt);
			}
		  }
		}


    // Leftover or missing reply bytes replace the server's return value with -3.
    if (output_index != output_length)
    {
      System.err.println("EFIM_aps_o: ERROR: output_index " + output_index + " != output_length " + output_length);
      received_EFIM_aps_o_return_value = -3;
    }

    return received_EFIM_aps_o_return_value;
  }

  return 0; // not reached: output_length is never negative here
  }
}

private int trpc_blocking_EFIM_aps_io_fingerprint = -1;

//========================================
// Blocking client call for aps_io
public int trpc_blocking_EFIM_aps_io
(
  HarmonyServerHandle   p_remote_socket,
  com.brirolor.harmony_efi.EfimStruct [] structs,
  int [] count,
  HarmonyNBTicket ticket
)
{
//input values
  byte[] input_buffer = null;
  int input_index = 0;
  final int trpc_func_ordinal = 19;
//output values
  byte [] output_buffer = null;
  int output_index = 0;
  int output_length = 0;
  // presence flag of the current struct; only sent per element from version 2 on
  byte struct_present = 16;


  // <fingerprint-check>

    String fp_hash_client = "5e9fc0abcbca34e28a907df94cce20a5";
    String fp_hash_interface = "726a92658e3b120d1bcb6facfb886d70";

    if (trpc_blocking_EFIM_aps_io_fingerprint == -1 && p_remote_socket != null)
    {
        trpc_blocking_EFIM_aps_io_fingerprint =
        p_remote_socket.trpc_client_fingerprint_lookup(fp_hash_client,fp_hash_interface);
    }

    if (trpc_blocking_EFIM_aps_io_fingerprint == 0)
    {
        return -99;
    }
    else if (trpc_blocking_EFIM_aps_io_fingerprint == -2)
    {
        trpc_blocking_EFIM_aps_io_fingerprint = -1;
    }

  // </fingerprint-check>

  if (p_remote_socket == null)
  {
    return -12;
  }

  long client_reply_id = 0;

  synchronized(p_remote_socket.fish_state_mutex)
  {
    client_reply_id = EFRPCUtility.getFishCounter(p_remote_socket);

    int trpc_version = p_remote_socket.trpc_version;
    int encrypt = p_remote_socket.encrypt;
    boolean zero_terminator = p_remote_socket.zero_terminator;

	//serialize input values
	int input_length=0;

	// serialize function arguments
		// stack variable: structs
	  input_length += 1;
	  // When structs is non-null, count must be non-null too, because count[0] bounds both the
	  // tally and the writer.
	  if (structs != null)
	  {
		  int temp_tally_value = 0;
		  for (int i=0; i < count[0]; i++)
		  {
			  temp_tally_value = 0;

			  if (trpc_version >= 2) {
				  temp_tally_value += 1;
			  }

			  if (structs[i] != null)
				temp_tally_value += structs[i].trpc_CLIENT_tally_struct_EfimStruct_size(structs[i], trpc_version);

			   input_length += temp_tally_value;
		  }
	  }
		// stack variable: count
	  input_length += 1;
	  if (count != null)
	  {
	 input_length += 4;
	  }

    // allocate the input buffer
    if (input_length > 0)
    {
      input_buffer = new byte[input_length];
    }

    //------------------------------------
    //------------------------------------
    //serialize

   //Serialize stack variable "count"
  //count
		if (count== null)
		{
		  //Serialize the data, a NULL pointer, and move the index
		  input_buffer[input_index]=0;
		  ++input_index;


		}
		else {
		  //Serialize the data, a valid pointer, and move the index
		  input_buffer[input_index]=16;
		  ++input_index;

		EFRPCUtility.int32ToBuffer( input_buffer, input_index, count[0], trpc_version, p_remote_socket, encrypt);
		    input_index += 4;

		}

  // Serialize stack variable "structs"
  //structs[]
     if (structs == null) {
      //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;


     }
     else {
      //Serialize the data, a valid pointer, and move the index
		input_buffer[input_index]=16;
		++input_index;


      for (int i = 0; i < count[0]; i++) {

	  if (structs[i] == null ) {
	   //Serialize the data, a NULL pointer, and move the index
		input_buffer[input_index]=0;
		++input_index;

	  } else {
	   //Serialize the data, a valid pointer, and move the index
		if (trpc_version >= 2) {
			input_buffer[input_index]=16;
			++input_index;
		}

		// now serialize the struct itself
		input_index = structs[i].trpc_CLIENT_encode_struct_EfimStruct_as_input( structs[i], trpc_version, input_buffer, input_index, p_remote_socket, encrypt);



       }
     }
   }


    if (input_index != input_length)
    {
      System.err.println("EFIM_aps_io: ERROR: input_index " + input_index + " != input_length " + input_length);
    }
  //------------------------------------
  //------------------------------------

  //send the call to the server and wait for a reply
  int[] call_status = new int[1];
  call_status[0] = 0;

  // Test switch; forces the client-process-output error when set.
  boolean TRPC_TEST_client_process_output = false;
  if (TRPC_TEST_client_process_output) {
	  call_status[0] = -89;
	  output_buffer = null;
  }

  //check to see if there's a valid socket
  if (p_remote_socket.m_socket == null)
  {
    call_status[0] = -88;
    output_buffer = null;
  }

  if (call_status[0] == 0){
	  if (trpc_blocking_EFIM_aps_io_fingerprint == 1) {
		  // fingerprints match
			output_buffer = p_remote_socket.m_socket.trpc_call("EFIM_aps_io", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, p_remote_socket.timeout, 0, client_reply_id, "match", ticket);
		} else {
			// otherwise send the interface fingerprint
			output_buffer = p_remote_socket.m_socket.trpc_call("EFIM_aps_io", input_buffer,  call_status, trpc_version, 1, trpc_func_ordinal, p_remote_socket.timeout, 0, client_reply_id, fp_hash_interface, ticket);
		}
  }
  if (output_buffer != null)
  {
    output_length = output_buffer.length;
  }
  else
  {
    if (call_status[0] >= 0)
      call_status[0] = -1030;
  }

  if (call_status[0] < 0)
  {
      // map the transport status to the result code
      switch (call_status[0])
      {
	  case -2:
              return -2;
	  case -4:
              return -99;
	  case -90:
              return -102;
	  case -1027:
              return -103;
	  case -1030:
              return -10;
	  case -1035:
              return -60;
	  case -89:
              return -41;
	  case -88:
              return -12;
	  case -87:
              return -24;
      default:
      return -100;
    }
  }

  if (output_length >= 0)
  {
    //start parsing output
   int received_EFIM_aps_io_return_value;

   // Deserialize the return value
 		received_EFIM_aps_io_return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_remote_socket, encrypt);
  output_index += 4;

   //Deserialize stack variable "count"
  //count
		if (count != null)
		{
		if (output_buffer[output_index]==0) {
			++output_index;
		//Deserialize the data, a NULL pointer, and move the index
		  count = null;
		}
		else {
			 ++output_index;
		//Deserialize the data, a valid pointer, and move the index
		 count[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, p_remote_socket, encrypt);
		  output_index += 4;

		}
		}
		else {
		if (output_buffer[output_index]==0) {
			++output_index;
		//a NULL pointer, move the index
		}
		else {
			++output_index;
		//a valid pointer, skip the value and move the index
		  output_index += 4;

		}
		}


  // Deserialize stack variable "structs"
  //structs[]
		if (output_buffer[output_index++] != 0)
		{
		  // The count from the reply must fit the caller's array, or the call returns -3 without
		  // decoding anything.
		  if (count == null || structs == null || count[0] < 0 || count[0] > structs.length)
		  {
		    System.err.println("EFIM_aps_io: ERROR: reply count does not fit the structs array");
		    return -3;
		  }
		  for (int i = 0; i < count[0]; i++) {

		   if (trpc_version >= 2) {
				struct_present = output_buffer[output_index++];
		   }

		   if (struct_present == 0)
			{
				structs[i] = null;
			}
		   else
			{
			  output_index = structs[i].trpc_CLIENT_decode_struct_EfimStruct_from_output( structs[i], zero_terminator, trpc_version, output_buffer, output_index, 0, 3, p_remote_socket, encrypt);
			}
		  }
		}


    if (output_index != output_length)
    {
      System.err.println("EFIM_aps_io: ERROR: output_index " + output_index + " != output_length " + output_length);
      received_EFIM_aps_io_return_value = -3;
    }

    return received_EFIM_aps_io_return_value;
  }

  return 0; // not reached: output_length is never negative here
  }
}

}
