package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {
    
    private int trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;
    public int trpc_blocking_SCAN_getSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[] displayname, ScanAttributes[] pp_attributes, HarmonyNBTicket ticket) {
    	//
    	//	variable declarations
    	//
    
    	int status;
    	int server_code;
    	int m_state;
    	byte[] input;
    	byte[] output;
    	int input_length;
    	int output_length;
    
    	int input_buffer_size;
    	int output_buffer_size;
    	int input_index;
    	int output_index;
    	int m_bytes_to_post;
    	int fishfuz = 0;
    	long fishie;
    	byte ZERO_TERM = 0;
    
    	int trpc_version = 0;
    	boolean zero_terminator = true;
    	int encrypt = 0;
    
    	String str_session_info = "8bd9625752b63ee01c759a19e947e7eb";
    	String str_function_name = "3f503ae35de1ff65cfcb6d5a05002ef2";
    
    	status = 0;
    	server_code = 0;
    	m_state = 0;
    	input =null;
    	output = null;
    	input_length = 0;
    	output_length = 0;
    
    	input_buffer_size = 16;
    	output_buffer_size = 16;
    	input_index = 0;
    	output_index = 0;
    	m_bytes_to_post = 0;
    
    	// -1 means no lookup has been made yet. The result is cached per instance, so the server
    	// is asked once per HarmonySCAN object, not once per call.
    	if (trpc_blocking_SCAN_getSavedAttributes_fingerprint == -1) {
    	    trpc_blocking_SCAN_getSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(str_session_info, str_function_name);
    	}
    
    	// A cached 0 makes every later call on this instance return -99 at once, without touching
    	// the socket.
    	if (trpc_blocking_SCAN_getSavedAttributes_fingerprint == 0) {
    	    return -99;
    	}
    
    	// -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead and
    	// takes the non-"match" branch of trpc_call.
    	if (trpc_blocking_SCAN_getSavedAttributes_fingerprint == -2) {
    	    trpc_blocking_SCAN_getSavedAttributes_fingerprint = -1;
    	}
    
    	//
    	//Check and return if the server handle is NULL
    	//
    	if (handle.server_handle == null) {
    	    return -12;
    	}
    
    
    	// Reading the fish counter, encoding, the RPC and decoding all run under fish_state_mutex.
    	// Calls that share a server handle are therefore serialized, and the counter read here is
    	// the one sent with this call.
    	synchronized(handle.server_handle.fish_state_mutex) {
    	    //
    	    //	extract fish state
    	    //
    	    {
    		fishie = EFRPCUtility.getFishCounter(handle.server_handle);
    	    }
    
    	    //
    	    //	extract other values
    	    //
    
    	    trpc_version = handle.server_handle.trpc_version;
    	    encrypt = handle.server_handle.encrypt;
    	    zero_terminator = handle.server_handle.zero_terminator;
    
    	    // Only the total matters here, so the order of this tally need not match the encoding
    	    // order. Each string costs tag + bytestrlen + terminator, and a null costs 1 byte.
    	    // Example: mailbox "ab" costs 1+2+1 = 4.
    	    m_bytes_to_post = 0;
    	    if (mailbox == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(mailbox);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (password == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(password);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (aliasname == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(aliasname);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    // displayname and pp_attributes are sent only as a one-byte presence flag; their
    	    // contents are never posted. With every argument null, the total is 1+1+1+1+1+4 = 9
    	    // bytes.
    	    m_bytes_to_post += 1; // for displayname null
    	    m_bytes_to_post += 1; // for p_attributes null
    	    m_bytes_to_post += 4; // for input_handle
    
    	    //
    	    //	allocate memory
    	    //
    
    	    input_length = m_bytes_to_post+fishfuz;
    
    	    input_index = 0;
    
    	    //
    	    //	encode the parameters
    	    //
    
    	    input_buffer_size = 0;
    
    	    if (input_length > 0) {
    	        input = new byte[input_length] ;
    	    }
    
    	    // Wire order is pp_attributes, displayname, aliasname, password, mailbox, then the
    	    // 4-byte handle. This is the reverse of the tally order, and the receiver depends on
    	    // this sequence.
    	    if (pp_attributes == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        // 16 marks a present value and 0 (ZERO_TERM) marks null.
    	        input[input_index++] = (byte) 16;
    	    }
    
    	    if (displayname == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	    }
    
    	    if (aliasname == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(aliasname);
    
    	        System.arraycopy(aliasname, 0, input, input_index, len);
    	        // aliasname is encrypted only when version >= 10 and encrypt == 1. The terminator
    	        // byte is encrypted too. Both branches advance input_index by len + 1.
    	        if( (trpc_version >= 10) && (encrypt == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (password == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(password);
    
    	        System.arraycopy(password, 0, input, input_index, len);
    	        // from version 12 on this value is always encrypted
    	       if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (mailbox == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(mailbox);
    
    	        System.arraycopy(mailbox, 0, input, input_index, len);
    	        // from version 12 on this value is always encrypted
    	       if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    // secure_handle is written as 4 bytes using the same version and encrypt settings as
    	    // the strings, which is why 4 was reserved in the tally.
    	    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
    	    input_index += 4;
    
    	    // A size mismatch is only logged. The call still goes ahead with the buffer as filled.
    	    if ( input_index != input_length ) {
    		System.err.println( "SCAN_getSavedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length );
    	    }
    
    	    //
    	    //	make the rpc call
    	    //
    
    	    output = null;
    	    int[] aStatus = new int[1];
    	    aStatus[0] = 0;
    	    // m_state is set to 0 and never changed, so this branch does not fire here.
    	    if (0 != m_state) {
    	        aStatus[0] = -89; // HARMONY_TRPCCLIENT _SERVER_ERR_ABORTED
    	        output = null;
    	    }
    
    	    // A missing socket yields -88, which is later mapped to status -12.
    	    if (handle.server_handle.m_socket == null) {
    	        aStatus[0] = -88; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_HOST
    	        output = null;
    	    }
    
    	    if (aStatus[0] == 0) {
    		// A fingerprint of 1 sends the literal "match"; any other value sends the
    		// function-name string.
    		if(trpc_blocking_SCAN_getSavedAttributes_fingerprint == 1){
    		    output = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes", input, aStatus
    	       		, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, "match",ticket);
    		}else{
    	    	    output = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributes", input, aStatus
    		       , trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, str_function_name, ticket);
    	    	}
    	     }
    
    	    // A null reply with no error status is turned into -1030 so that it cannot pass as
    	    // success.
    	    if (output != null) {
    	        output_length = output.length;
    	    } else if (aStatus[0] >= 0 ) {
    	        aStatus[0] = -1030; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_DATA
    	    }
    
    	    //
    	    //	examine the result
    	    //
    	    if (aStatus[0] < 0){
    		// A negative output_length makes the decode block below skip, so the mapped error
    		// status is what gets returned.
    		output_length = aStatus[0];
    		if (aStatus[0] == -2) { // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS
    		    status = -2; // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS_BY_CLIENT
    		} else if (aStatus[0] == -4) { // HARMONY_TRPCCLIENT_SERVER_ERR_BAD_FINGERPRINT
    		    status = -99;
    		} else if (aStatus[0] == -90) {
    		    status = -102; // HARMONY_SERVER_ERR_NOT_READY;
    		} else if (aStatus[0] == -1027) {
    		    status = -103; // HARMONY_SERVER_ERR_BUSY;
    		} else if (aStatus[0] == -1030) {
    		    status = -10;  // no data returned from a protected function - bad data
    		} else if (aStatus[0] == -1035) {
    		    status = -60;  // no data - disconnected socket during a long function
    		} else if (aStatus[0] == -89) {
    		    status = -41; // aborted
    		} else if (aStatus[0] == -88) {
    		    status = -12; // no socket object
    		} else if (aStatus[0] == -87) { //HARMONY_TRPCCLIENT_ERROR_SOCKET_MISMATCH
    		    status = -24; // thread tried to use a socket from another thread
    		} else if( aStatus[0] < 0 ){
    		    status = -100; // catch all unknown errors
    		}
    	    }
    
    
    	    // Reply layout: int32 status, then a presence byte with the attributes struct, then a
    	    // presence byte with the displayname string.
    	    if (output_length >= 0) {
    	        output_index = 0;
    
    	        //
    	        //	extract return value
    	        //
    
    	        {
    		int value;
    
    		// The server's own return value replaces any status set so far.
    		value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, handle.server_handle, encrypt );
    		output_index += 4;
    
    		status = value;
    	        }
    
    	        //
    	        //	extract pointed-to items
    	        //
    
                    if (pp_attributes != null){
                       //First decide if we really got the value or not
                       //
                       {
                        int masked_value = (int) output[output_index++];
    
                        // A zero presence byte means the server sent no attributes; the caller's
                        // slot is set to null.
                        if (masked_value == 0) {
                            pp_attributes[0] = null;
                        } else {
                            pp_attributes[0] = new ScanAttributes();
                            // The decoder returns the index just past the struct, and the next
                            // field is read from there.
                            output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_version, output, output_index, 0, 6, handle.server_handle, encrypt);
                        }
                       }
                    } else {
                        //First decide if we really got the value or not
                        //
                        {
                       	 int masked_value = (int) output[output_index++];
                       	 if (masked_value != 0) {
                       	     output_index = pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_attributes[0], zero_terminator, trpc_version, output, output_index, 1, 6, handle.server_handle, encrypt);
                       	 } 
                      }  
                    }
    
    		// Values return as blocking parameters
    	       //  Could be Null could be the value
    	       //	  extracting displayname
    
    	       //
    	         int masked_value = (int) output[output_index++];
    	         // On zero, the caller's displayname buffer is left as it was.
    	         if (masked_value == 0) {
    	             //	 Doing nothing will leave the null value as is
    	             Object o1  = null;
    	          
    	         } else {
    	    	      int[] x_string_length = new int[1];
    
    	             /* Get the string value from the output */
    	             byte[] val = EFRPCUtility.bufferToString( output, output_index, zero_terminator, trpc_version, handle.server_handle, x_string_length, encrypt );
    	    	      // The decoded bytes are copied into the caller's buffer from offset 0. The
    	    	      // caller sees the result through that array.
    	    	      System.arraycopy(val,0,displayname,0,val.length);
    	    	      // x_string_length holds the bytes used on the wire, which may differ from
    	    	      // val.length, so the index moves by it.
    	    	      output_index += x_string_length[0];
    	          } 
    	    
    
    	        // Both leftover and missing bytes override the server status with -3.
    	        if ( output_index != output_length ) {
    		System.err.println( "SCAN_getSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length );
    		status = -3;
    	        }
    	    }
    	}
    
    	//
    	//	finish
    	//
    
    	originalClientCallCompletionRoutine:
    	{
    	    return status;
    	}
    }
    
    
    
    
    
    
    /**
     * One call per thread. It runs either the direct RPC or the bridge, reports the status to the
     * ticket, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_getSavedAttributes extends Thread {
    
    	HarmonySessionHandle	handle;
    	byte[]	mailbox;
    	byte[]	password;
    	byte[]	aliasname;
    	byte[]	displayname;
    	ScanAttributes[]	pp_attributes;
    	HarmonyNBTicket		nbticket;
    
    	int trpc_use_backwards;
    
    	private final HarmonySCAN scan;
    
    	public void free() {
    	    this.handle = null;
    	    this.mailbox = null;
    	    this.password = null;
    	    this.aliasname = null;
    	    this.displayname = null;
    	    this.pp_attributes = null;
    	    this.nbticket = null;
    	}
    
    
    	public trpc_nonblocking_SCAN_getSavedAttributes( HarmonySCAN scan ,
    					       HarmonySessionHandle handle ,
    					       byte[] 	mailbox ,
    					       byte[] 	password ,
    					       byte[] 	aliasname ,
    					       byte[] 	displayname ,
    					       ScanAttributes[] 	pp_attributes ,
    					       HarmonyNBTicket 	nbticket ,
    					       int trpc_use_backwards )
    	{
    	    super( "trpc_nonblocking_SCAN_getSavedAttributes_thread" );
    
    	    this.scan = scan;
    	    this.handle = handle;
    	    this.mailbox = mailbox;
    	    this.password = password;
    	    this.aliasname = aliasname;
    	    this.displayname = displayname;
    	    this.pp_attributes = pp_attributes;
    	    this.nbticket = nbticket;
    
    	    this.trpc_use_backwards = trpc_use_backwards;
    	}
    
    	public void run() {
    	    int status = 0;
    	    // trpc_use_backwards, taken from server_handle.backwards, routes the call through
    	    // BridgeSCAN instead of the socket RPC.
    	    if (0 == trpc_use_backwards) {
    	        status = scan.trpc_blocking_SCAN_getSavedAttributes( handle ,
    				      mailbox ,
    				      password ,
    				      aliasname ,
    				      displayname ,
    				      pp_attributes ,
    				      nbticket );
    	    } else {
    	        BridgeSCAN bridgeobj = new BridgeSCAN();
    
    	        status = bridgeobj.getSavedAttributes( handle ,
    					     mailbox ,
    					     password ,
    					     aliasname ,
    					     displayname ,
    					     pp_attributes ,
    					     nbticket );
    	    }
    
    	    // With a null ticket the status is lost; only the ticket carries the result back.
    	    if (nbticket != null) {
    	        nbticket.finished( status );
    	    }
    
    	    // free() runs only after finished(), so the ticket is told before the references are
    	    // dropped.
    	    free();
    	}
    }

	/**
	 * Without a ticket, this call blocks and returns the result. With a ticket, it returns 0 at
	 * once and the result arrives through the ticket.
	 */
	public int getSavedAttributes( HarmonySessionHandle  handle , byte[] 	mailbox , byte[] 	password , byte[]	aliasname , byte[]   displayname, ScanAttributes[] 	pp_attributes , HarmonyNBTicket ticket )
	{
	    int status = 0;
	    int backwards = 0;
	    int state = 0;
	
	    // A null server_handle leaves backwards at 0. The blocking path then reaches the
	    // server_handle check in the worker and returns -12.
	    if (handle.server_handle != null) {
		if (handle.server_handle.backwards)
		    backwards = 1;
	    }
	    // internal state used to specify how call is being serviced
	    if (state == 0) {
		if (ticket == null) {
		    // no ticket specified and were not in a ticket done call back so we block
		    if (backwards != 0) {
			BridgeSCAN bridgeobj = new BridgeSCAN();
			status = bridgeobj.getSavedAttributes( handle, mailbox, password, aliasname, displayname, pp_attributes, ticket );
		    } else {
			// The call runs on its own thread even in blocking mode. The private ticket receives
			// the status, and this thread waits on it.
			HarmonyNBTicket ticket1 = new HarmonyNBTicket();
			trpc_nonblocking_SCAN_getSavedAttributes handlerobj = 
			    new trpc_nonblocking_SCAN_getSavedAttributes( this,
									  handle, mailbox, password, aliasname, displayname, pp_attributes, ticket1, backwards );
			handlerobj.start();
			ticket1.block();
			ticket1.cancel();
			double[] lastprogress_string = new double[1];
			int[] lastprogress_int = new int[1];
			int[] laststate = new int[1];
			// The worker's status is read back from the ticket's laststate.
			ticket1.check_progress( lastprogress_string, lastprogress_int, laststate );
			status = laststate[0];
			lastprogress_string = null;
		    }
		} else {
		    // a ticket was specified so we start the thread and add the life
		    // iterator corresponding to the thread to the tickets working list
		    status = 0;
		    // The ticket is tied to this server handle before the work is queued.
		    ticket.server_handle = handle.server_handle;
	
		    trpc_nonblocking_SCAN_getSavedAttributes handlerobj =
			new trpc_nonblocking_SCAN_getSavedAttributes( this,
								      handle, mailbox, password, aliasname, displayname, pp_attributes, ticket, backwards );
		    // The worker is handed to the server handle via addFunction rather than started here.
		    handle.server_handle.addFunction(handlerobj);
		    handlerobj = null;
		}
	    } else {
		status = 0 ;
	    }
	    return status;
	}
	
private int trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;
public int trpc_blocking_SCAN_setSavedAttributes( HarmonySessionHandle handle, byte[] mailbox, byte[] password, byte[] aliasname, byte[]  displayname, ScanAttributes attributes, HarmonyNBTicket ticket) {
    //
    	//	variable declarations
    	//
    
    	int status;
    	int server_code;
    	int m_state;
    	byte[] input;
    	byte[] output;
    	int input_length;
    	int output_length;
    
    	int input_buffer_size;
    	int output_buffer_size;
    	int input_index;
    	int output_index;
    	int m_bytes_to_post;
    	int fishfuz = 0;
    	long fishie;
    	byte ZERO_TERM = 0;
    
    	int trpc_version = 0;
    	boolean zero_terminator = true;
    	int encrypt = 0;
    
    	String str_session_info =    "211422c3b35db9ce46b95165b938fbe1";
    	String str_function_name =    "075e9393047f50afd5b1a55acdf30b76";
    
    	status = 0;
    	server_code = 0;
    	m_state = 0;
    	input =null;
    	output = null;
    	input_length = 0;
    	output_length = 0;
    
    	input_buffer_size = 16;
    	output_buffer_size = 16;
    	input_index = 0;
    	output_index = 0;
    	m_bytes_to_post = 0;
    
    	// Same fingerprint caching as in getSavedAttributes: -1 means look up, 0 means fail with
    	// -99, -2 means retry on the next call.
    	if (trpc_blocking_SCAN_setSavedAttributes_fingerprint == -1) {
    	    trpc_blocking_SCAN_setSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(str_session_info, str_function_name);
    	}
    
    	if (trpc_blocking_SCAN_setSavedAttributes_fingerprint == 0) {
    	    return -99;
    	}
    
    	if (trpc_blocking_SCAN_setSavedAttributes_fingerprint == -2) {
    	    trpc_blocking_SCAN_setSavedAttributes_fingerprint = -1;
    	}
    
    	//
    	//Check and return if the server handle is NULL
    	//
    	if (handle.server_handle == null) {
    	    return -12;
    	}
    
    
    	synchronized(handle.server_handle.fish_state_mutex) {
    	    //
    	    //	extract fish state
    	    //
    	    {
    		fishie = EFRPCUtility.getFishCounter(handle.server_handle);
    	    }
    	    trpc_version = handle.server_handle.trpc_version;
    	    encrypt = handle.server_handle.encrypt;
    	    zero_terminator = handle.server_handle.zero_terminator;
    	    m_bytes_to_post = 0;
    
    	    if (mailbox == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(mailbox);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (password == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(password);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (aliasname == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(aliasname);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    
    	    // Unlike the get call, displayname is sent in full here: tag + bytes + terminator.
    	    if (displayname == null) {
    	        m_bytes_to_post += 1; // for null
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        m_bytes_to_post += EFRPCUtility.bytestrlen(displayname);
    	        m_bytes_to_post += 1; // for null
    	    }
    
    	    if (attributes == null) {
    	        m_bytes_to_post += 1; // for null
    
    	    } else {
    	        m_bytes_to_post += 1; // for tag
    	        // The struct size comes from the ScanAttributes tally and must equal what the
    	        // encoder writes, or the length check below reports a mismatch.
    	        m_bytes_to_post += attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(attributes, trpc_version); // bytes to_post to contain the full struct
    
    	    }
    
    	    m_bytes_to_post += 4; // for input_handle
    
    	    //
    	    //	allocate memory
    	    //
    
    	    input_length = m_bytes_to_post + fishfuz;
    	    if (input_length > 0) {
    	        input = new byte[input_length];
    	    }
    
    	    //
    	    //	encode the parameters
    	    //
    
    	    input_buffer_size = 0;
    	    input_index = 0;
    
    	    // Wire order is attributes, displayname, aliasname, password, mailbox, then the 4-byte
    	    // handle.
    	    if (attributes == null) {
    		input[input_index++] = ZERO_TERM;
    
    	    } else {
                           input[input_index++] = (byte) 16;
                           // The encoder returns the index just past the struct.
                           input_index = attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(attributes, trpc_version, input, input_index, handle.server_handle, encrypt);
                        }
    
    	    if (displayname == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(displayname);
    
    	        System.arraycopy(displayname, 0, input, input_index, len);
    	        // displayname, like aliasname, is encrypted only when version >= 10 and encrypt ==
    	        // 1.
    	        if((trpc_version >= 10) && (encrypt == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (aliasname == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(aliasname);
    	        System.arraycopy(aliasname, 0, input, input_index, len);
    	        if((trpc_version >= 10) && (encrypt == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (password == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(password);
    	        System.arraycopy(password, 0, input, input_index, len);
    	        // from version 12 on this value is always encrypted
    	        if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    if (mailbox == null) {
    	        input[input_index++] = ZERO_TERM;
    	    } else {
    	        input[input_index++] = (byte) 16;
    	        int len = EFRPCUtility.bytestrlen(mailbox);
    
    	        System.arraycopy(mailbox, 0, input, input_index, len);
    
    	        // from version 12 on this value is always encrypted
    	        if((trpc_version >= 10) && ((trpc_version < 12 ? encrypt : 1) == 1)) {
    		input[input_index + len] = 0;
    		for (int i = input_index; i < input_index + len + 1; i++) {
    		    input[i] = EFRPCUtility.encryptByte(input[i], handle.server_handle);
    		}
    		input_index = input_index + len + 1;
    	        } else {
    		input_index += len;
    		input[input_index++] = 0;
    	        }
    	    }
    
    	    EFRPCUtility.int32ToBuffer(input, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
    	    input_index += 4;
    
    	    if ( input_index != input_length ) {
    		System.err.println( "SCAN_setSavedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length );
    	    }
    
    	    //
    	    //	make the rpc call
    	    //
    
    	    output = null;
    
    	    int[] aStatus = new int[1];
    	    aStatus[0] = 0;
    	    if (0 != m_state) {
    	        aStatus[0] = -89; // HARMONY_TRPCCLIENT _SERVER_ERR_ABORTED
    	        output = null;
    	    }
    
    	    if (handle.server_handle.m_socket == null) {
    	        aStatus[0] = -88; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_HOST
    	        output = null;
    	    }
    
    	    if (aStatus[0] == 0) {
    		if(trpc_blocking_SCAN_setSavedAttributes_fingerprint == 1){
    		    output = handle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes", input, aStatus
    				, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, "match",ticket);
    		}else{
    	    	    output = handle.server_handle.m_socket.trpc_call("SCAN_setSavedAttributes", input, aStatus
    		       , trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishie, str_function_name, ticket);
    	    	}
    	    }
    
    	    if (output != null) {
    	        output_length = output.length;
    	    } else if (aStatus[0] >= 0 ) {
    	        aStatus[0] = -1030; // HARMONY_TRPCCLIENT_SERVER_ERR_NO_DATA
    	    }
    
    	    //
    	    //	examine the result
    	    //
    	    if (aStatus[0] < 0){
    		output_length = aStatus[0];
    		if (aStatus[0] == -2) { // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS
    		    status = -2; // HARMONY_TRPCCLIENT_SERVER_ERR_IN_PROGRESS_BY_CLIENT 
    		} else if (aStatus[0] == -4) { // HARMONY_TRPCCLIENT_SERVER_ERR_BAD_FINGERPRINT
    		    status = -99;
    		} else if (aStatus[0] == -90) {
    		    status = -102; // HARMONY_SERVER_ERR_NOT_READY; 
    		} else if (aStatus[0] == -1027) {
    		    status = -103; // HARMONY_SERVER_ERR_BUSY;
    		} else if (aStatus[0] == -1030) {
    		    status = -10;  // no data returned from a protected function - bad data
    		} else if (aStatus[0] == -1035) {
    		    status = -60;  // no data - disconnected socket during a long function
    		} else if (aStatus[0] == -89) {
    		    status = -41; // aborted
    		} else if (aStatus[0] == -88) {
    		    status = -12; // no socket object
    		} else if (aStatus[0] == -87) { //HARMONY_TRPCCLIENT_ERROR_SOCKET_MISMATCH
    		    status = -24; // thread tried to use a socket from another thread
    		} else if( aStatus[0] < 0 ){
    		    status = -100; // catch all unknown errors
    		}
    	    }
    
    	    // The reply holds only the int32 status. Any extra or missing byte forces -3.
    	    if (output_length >= 0) {
    	        output_index = 0;
    
    	        //
    	        //	extract return value
    	        //
    
    	        {
    		int value;
    
    		value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, handle.server_handle, encrypt );
    		output_index += 4;
    
    		status = value;
    	        }
    	
    	    if ( output_index != output_length ) {
    	        System.err.println( "SCAN_setSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length );
    		status = -3;
    	    }
    	    
    	  }
        }
    	
    	//
    	//	finish
    	//
    originalClientCallCompletionRoutine:
    	{
    	    return status;
    	}
        }
    
    
    
/**
 * Worker for setSavedAttributes. It behaves like the get worker but carries a single
 * ScanAttributes rather than an output array.
 */
public static class trpc_nonblocking_SCAN_setSavedAttributes extends Thread {
  
    	HarmonySessionHandle	handle;
    	byte[]	mailbox;
    	byte[]	password;
    	byte[]	aliasname;
    	byte[]   displayname;
    	ScanAttributes p_attributes;
    	HarmonyNBTicket		nbticket;
    
    	int 				trpc_use_backwards;
    
    	private final HarmonySCAN scan;
    
    	public void free() {
    	    this.handle = null;
    	    this.mailbox = null;
    	    this.password = null;
    	    this.aliasname = null;
    	    this.displayname = null;
    	    this.p_attributes = null;
    	    this.nbticket = null;
    	}
    
    
    	public trpc_nonblocking_SCAN_setSavedAttributes( HarmonySCAN scan ,
    					      HarmonySessionHandle 	handle ,
    					      byte[] 	mailbox ,
    					      byte[] 	password ,
    					      byte[] 	aliasname ,
    					      byte[] 	displayname ,
    					      ScanAttributes p_attributes ,
    					      HarmonyNBTicket 	nbticket ,
    					      int trpc_use_backwards )
    	{
    	    super( "trpc_nonblocking_SCAN_setSavedAttributes_thread" );
    
    	    this.scan = scan;
    	    this.handle = handle;
    	    this.mailbox = mailbox;
    	    this.password = password;
    	    this.aliasname = aliasname;
    	    this.displayname = displayname;
    	    this.p_attributes = p_attributes;
    	    this.nbticket = nbticket;
    
    	    this.trpc_use_backwards = trpc_use_backwards;
    	}
    
    	public void run() {
    	    int status = 0;
    	    // 0 selects the direct RPC; any other value goes through BridgeSCAN.
    	    if (0 == trpc_use_backwards) {
    	        status = scan.trpc_blocking_SCAN_setSavedAttributes( handle ,
    				     mailbox ,
    				     password ,
    				     aliasname ,
    				     displayname ,
    				     p_attributes ,
    				     nbticket );
    	    } else {
    	        BridgeSCAN bridgeobj = new BridgeSCAN();
    
    	        status = bridgeobj.setSavedAttributes( handle ,
    					    mailbox ,
    					    password ,
    					    aliasname ,
    					    displayname ,
    					    p_attributes ,
    					    nbticket );
    	    }
    
    	    if (nbticket != null) {
    	        nbticket.finished( status );
    	    }
    
    	    // References are released only after the ticket has been notified.
    	    free();
    	}
    }
}
