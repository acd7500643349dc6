package com.brirolor.harmony_efim;

import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each operation has three parts: a blocking method that builds and sends the request, a thread
 * class that runs it for a ticket, and a public entry that picks the blocking, queued or bridge
 * path.
 */
public class HarmonyEFIM {
    /**
     * Without a ticket the call runs on a worker thread and this thread waits on a local ticket,
     * then reads the result code from it; with a ticket the work is queued on the handle and 0 is
     * returned at once.
     */
    public int loclPPD(HarmonyServerHandle server_handle, byte[] data, int dataLength, byte[] key, int [] status, int mode, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_use_backwards = 0;
	int trpc_error = 0;
	boolean trpc_backwards = false;
	if (server_handle != null)  {
	    trpc_backwards = server_handle.backwards;
            if (trpc_backwards == true)
                trpc_use_backwards = 1;
        }

	if (trpc_error == 0) {
	// A null server_handle leaves backwards false, so the first branch is taken.
	if (!trpc_backwards) {
	    if (nbticket == null) {
		HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
		new trpc_nonblocking_EFIM_loclPPD(this, server_handle, data, dataLength, key, status, mode, local_nbticket, trpc_use_backwards).start();
			
		// block waits for the worker's finished call; the result is then read through
		// check_progress.
		local_nbticket.block();
		local_nbticket.cancel();
			
		Object ignore_func;
		ignore_func = null;
		double [] progress = new double[1];
		int [] amount = new int[1];
		int [] user_return_code = new int[1];
		local_nbticket.check_progress(progress, amount, user_return_code);
		ignore_func = null;
			
		ret_code = user_return_code[0];
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_loclPPD(this, server_handle, data, dataLength, key, status, mode, nbticket, trpc_use_backwards));
	    }
	}
	else 
            if (nbticket == null) {
		ret_code = new BridgeEFIM().loclPPD(server_handle, data, dataLength, key, status, mode, nbticket);
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_loclPPD(this, server_handle, data, dataLength, key, status, mode, nbticket, trpc_use_backwards));
	    }
	}

	return ret_code;
    }
    private int trpc_blocking_EFIM_createBDP_fingerprint = -1;

    public int trpc_blocking_EFIM_createBDP(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_stopped = 0;

	String fingerprint_string = "e31bcd527711a0060f2b55cfa4767e39";
	// The lookup result is cached per instance: -1 means not yet looked up, 0 aborts with -99, -2
	// forces a new lookup on the next call, and 1 selects the "match" form of the call.
	if (trpc_blocking_EFIM_createBDP_fingerprint == -1)
	    trpc_blocking_EFIM_createBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup("f2258540e08b1f5327911934488777b1", fingerprint_string);
	// The cached value is tested before server_handle is checked for null, so a first call with a
	// null handle fails in the lookup rather than returning -12.
	if (trpc_blocking_EFIM_createBDP_fingerprint == 0)
	    return -99;
	else if (trpc_blocking_EFIM_createBDP_fingerprint == -2)
	    trpc_blocking_EFIM_createBDP_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	// Holding fish_state_mutex from reading the fish counter to the end of the call keeps counter
	// and encryption state in step between concurrent calls on one handle.
	synchronized (server_handle.fish_state_mutex) {
	    int byte_index;
	    int int_index;
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int input_length = 0;;
	    byte[] input_buffer = null;
	    byte[] output_buffer = null;
	    int output_length = 0;
	    int output_index = 0;
	    int trpc_version = server_handle.trpc_version;
	    int trpc_encrypt = server_handle.encrypt;
	    boolean trpc_zero_terminator = server_handle.zero_terminator;
	    int trpc_type_string = 16;
	    int trpc_display_user_errors = 1;

	    input_length += 1;		/* username type */
	    if (username != null) {
		input_length += EFRPCUtility.bytestrlen(username) + 1;
	    }
	    input_length += 1;		/* password type */
	    if (password != null) {
		input_length += EFRPCUtility.bytestrlen(password) + 1;
	    }

	    if (input_length > 0) {	/* Avoid creating an empty buffer */
		input_buffer = new byte[input_length];
	    }

	    /* Convert user input to network binary format */		      
	    int_index = 0;
	    byte_index = 0;
	    {
		// Password is written before username, the reverse of the order used to size the buffer;
		// the server reads fields in this order, so it must not be swapped.
		if (password == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;

		    int password_length = EFRPCUtility.bytestrlen(password);
		    System.arraycopy(password, 0, input_buffer, byte_index, password_length);

		    // Encrypted layout: from version 12 always, for 10 and 11 only when encrypt is 1. The
		    // terminating zero is placed first so it is encrypted with the text, e.g. "ab" gives
		    // five bytes: type, then three encrypted bytes.
		    if (trpc_version >= 10 && ((trpc_version < 12 && trpc_encrypt == 1) || trpc_version >= 12)) {
			input_buffer[byte_index+password_length] = 0;
			for (int i=byte_index; i<byte_index+password_length+1; i++) {
			    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
			}
			byte_index += password_length + 1;
		    }
		    else {
			// Plain layout: the text is followed by a clear zero, taking the same length as the
			// encrypted form, so input_length holds either way.
			byte_index += password_length;
			input_buffer[byte_index++] = 0; /* null character terminating string */
		    }
		} // password != null
	    }

	    {
		if (username == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;

		    int username_length = EFRPCUtility.bytestrlen(username);
		    System.arraycopy(username, 0, input_buffer, byte_index, username_length);
		    
		    if (trpc_version >= 10 && ((trpc_version < 12 && trpc_encrypt == 1) || trpc_version >= 12)) {
			input_buffer[byte_index+username_length] = 0;
			for (int i=byte_index; i<byte_index+username_length+1; i++) {
			    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
			}
			byte_index += username_length + 1;
		    }
		    else {
			byte_index += username_length;
			input_buffer[byte_index++] = 0; /* null character terminating string */
		    }
		} // username != null
	    }
	    // A mismatch is only logged; the call still goes out with the buffer as built.
	    if (byte_index != input_length)
		System.err.println(new String("EFIM_createBDP: ERROR: input_index ") + byte_index + " != input_length " + input_length);
	    {
		int [] error = new int[1]; 
		error[0] = 0;
		if (trpc_stopped != 0) {
		    error[0] = -89;
		    output_buffer = null;
		}
			
		if (server_handle.m_socket == null) {
		    error[0] = -88;
		    output_buffer = null;
		}
			
		if (error[0] == 0) {
		    if (trpc_blocking_EFIM_createBDP_fingerprint == 1)
			output_buffer = server_handle.m_socket.trpc_call("EFIM_createBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 "match", nbticket);
		    else
			output_buffer = server_handle.m_socket.trpc_call("EFIM_createBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 fingerprint_string, nbticket);
		}
			
		// A null reply with no error set is treated as error -1030 so it is never decoded.
		if (output_buffer != null) {
		    output_length = output_buffer.length;
		}
		else if (error[0] >= 0) {
		    error[0] = -1030;
		}

		// Transport errors are mapped to API return codes; output_length takes the negative error
		// so the reply is skipped below. Any code not listed becomes -100.
		if (error[0] < 0) {
		    output_length = error[0];
		    if (error[0] == -2) 
			ret_code = -2;
		    else if (error[0] == -4) 
			ret_code = -99;
		    else if (error[0] == -90) 
			ret_code = -102;
		    else if (error[0] == -1027) 
			ret_code = -103;
		    else if (error[0] == -1030) 
			ret_code = -10;
		    else if (error[0] == -1035) 
			ret_code = -60;
		    else if (error[0] == -89) 
			ret_code = -41;
		    else if (error[0] == -88) 
			ret_code = -12;
		    else if (error[0] == -87) 
			ret_code = -24;
		    else 
			ret_code = -100;
		}
	    }

	    // The reply must be exactly one 32-bit result; any other length gives -3.
	    if (output_length >= 0) {
		int_index = 0;		
		ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
		output_index += 4;

		if (output_index != output_length) {
		    System.err.println(new String("EFIM_createBDP: ERROR: output_index ") + output_index + " != output_length " + output_length);
		    ret_code = -3;
		}
	    }
	}
	return ret_code;
    }
    /**
     * Runs one createBDP call for a ticket, either over the wire or through the bridge, then
     * reports the result to the ticket.
     */
    public static class trpc_nonblocking_EFIM_createBDP extends Thread {
	HarmonyServerHandle server_handle;
	byte[] username;
	byte[] password;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
    private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_createBDP(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	    super("trpc_nonblocking_EFIM_createBDP_thread");
        this.owner = owner;
	    this.server_handle = server_handle;
	    this.username = username;
	    this.password = password;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	/**
	 * Drops references so buffers and the handle can be collected after the thread ends.
	 */
	public void free() {
	    server_handle = null;
	    username = null;
	    password = null;
	    nbticket = null;
	}

	public void run() {
		int ret_code=0;
		if (trpc_use_backwards == 0)
 		    ret_code = owner.trpc_blocking_EFIM_createBDP(server_handle, username, password, nbticket);
		else 
		    ret_code = (new BridgeEFIM()).createBDP(server_handle, username, password, nbticket);
		// The ticket is told the result before free clears it; reversing these would lose the
		// result.
		if (nbticket!= null)
		    nbticket.finished(ret_code);
		free();
	}
    }
    public int createBDP(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_use_backwards = 0;
	int trpc_error = 0;
	boolean trpc_backwards = false;
	if (server_handle != null)  {
	    trpc_backwards = server_handle.backwards;
            if (trpc_backwards == true)
                trpc_use_backwards = 1;
        }

	if (trpc_error == 0) {
	// Without a ticket the caller blocks until the worker thread finishes, so the call is
	// synchronous from outside.
	if (!trpc_backwards) {
	    if (nbticket == null) {
		HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
		new trpc_nonblocking_EFIM_createBDP(this, server_handle, username, password, local_nbticket, trpc_use_backwards).start();
			
		local_nbticket.block();
		local_nbticket.cancel();
			
		Object ignore_func;
		ignore_func = null;
		double [] progress = new double[1];
		int [] amount = new int[1];
		int [] user_return_code = new int[1];
		local_nbticket.check_progress(progress, amount, user_return_code);
		ignore_func = null;
			
		ret_code = user_return_code[0];
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_createBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}
	else 
            if (nbticket == null) {
		ret_code = new BridgeEFIM().createBDP(server_handle, username, password, nbticket);
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_createBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}

	return ret_code;
    }
    private int trpc_blocking_EFIM_getBDP_fingerprint = -1;

    /**
     * password is an output: slot 0 receives the decoded string, or null when the server sends no
     * value.
     */
    public int trpc_blocking_EFIM_getBDP(HarmonyServerHandle server_handle, byte[] username, byte[][] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_stopped = 0;

	String fingerprint_string = "c1df6bb80ee7f4209bbdc36b65c1fb7d";
	if (trpc_blocking_EFIM_getBDP_fingerprint == -1)
	    trpc_blocking_EFIM_getBDP_fingerprint = server_handle.trpc_client_fingerprint_lookup("c8709c8fdcfe3f51f18523ad4c040d47", fingerprint_string);
	if (trpc_blocking_EFIM_getBDP_fingerprint == 0)
	    return -99;
	else if (trpc_blocking_EFIM_getBDP_fingerprint == -2)
	    trpc_blocking_EFIM_getBDP_fingerprint = -1;

	if (server_handle == null)
	    return -12;

	synchronized (server_handle.fish_state_mutex) {
	    int byte_index;
	    int int_index;
	    long fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    int input_length = 0;;
	    byte[] input_buffer = null;
	    byte[] output_buffer = null;
	    int output_length = 0;
	    int output_index = 0;
	    int trpc_version = server_handle.trpc_version;
	    int trpc_encrypt = server_handle.encrypt;
	    boolean trpc_zero_terminator = server_handle.zero_terminator;
	    int trpc_type_string = 16;
	    int trpc_display_user_errors = 1;

	    input_length += 1;		/* username type */
	    if (username != null) {
		// The request carries only the has_value byte for password, never its text, so the buffer
		// is sized for it before the username is counted.
		input_length += EFRPCUtility.bytestrlen(username) + 1;
	    }
	    input_length += 1;		/* password type */

	    if (input_length > 0) {	/* Avoid creating an empty buffer */
		input_buffer = new byte[input_length];
	    }

	    /* Convert user input to network binary format */		      
	    int_index = 0;
	    byte_index = 0;
	    {
		if (password == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;
		}
	    }

	    {
		if (username == null) { /*has_value == False*/
		    input_buffer[byte_index++] = 0;
		}
		else {
		    input_buffer[byte_index++] = (byte)trpc_type_string;

		    int username_length = EFRPCUtility.bytestrlen(username);
		    System.arraycopy(username, 0, input_buffer, byte_index, username_length);

		    if (trpc_version >= 10 && ((trpc_version < 12 && trpc_encrypt == 1) || trpc_version >= 12)) {
			input_buffer[byte_index+username_length] = 0;
			for (int i=byte_index; i<byte_index+username_length+1; i++) {
			    input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], server_handle);
			}
			byte_index += username_length + 1;
		    }
		    else {
			byte_index += username_length;
			input_buffer[byte_index++] = 0; /* null character terminating string */
		    }
		} // username != null
	    }

	    if (byte_index != input_length)
		System.err.println(new String("EFIM_getBDP: ERROR: input_index ") + byte_index + " != input_length " + input_length);
	    {
		int [] error = new int[1]; 
		error[0] = 0;
		if (trpc_stopped != 0) {
		    error[0] = -89;
		    output_buffer = null;
		}
			
		if (server_handle.m_socket == null) {
		    error[0] = -88;
		    output_buffer = null;
		}
			
		if (error[0] == 0) {
		    if (trpc_blocking_EFIM_getBDP_fingerprint == 1)
			output_buffer = server_handle.m_socket.trpc_call("EFIM_getBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 "match", nbticket);
		    else
			output_buffer = server_handle.m_socket.trpc_call("EFIM_getBDP",  input_buffer,
									 error, trpc_version, 
									 trpc_display_user_errors, 
									 19, 
									 server_handle.timeout, 
									 0, 
									 fish_counter,
									 fingerprint_string, nbticket);
		}
			
		if (output_buffer != null) {
		    output_length = output_buffer.length;
		}
		else if (error[0] >= 0) {
		    error[0] = -1030;
		}

		if (error[0] < 0) {
		    output_length = error[0];
		    if (error[0] == -2) 
			ret_code = -2;
		    else if (error[0] == -4) 
			ret_code = -99;
		    else if (error[0] == -90) 
			ret_code = -102;
		    else if (error[0] == -1027) 
			ret_code = -103;
		    else if (error[0] == -1030) 
			ret_code = -10;
		    else if (error[0] == -1035) 
			ret_code = -60;
		    else if (error[0] == -89) 
			ret_code = -41;
		    else if (error[0] == -88) 
			ret_code = -12;
		    else if (error[0] == -87) 
			ret_code = -24;
		    else 
			ret_code = -100;
		}
	    }

	    if (output_length >= 0) {
		int_index = 0;		
		ret_code = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, server_handle, trpc_encrypt);
		output_index += 4;

		if (password != null) {
		    // Each reply slot starts with a has_value byte; zero leaves the caller's slot null
		    // instead of reading a string.
		    boolean has_value = (output_buffer[output_index++] != 0) ? true : false;
		    if (has_value == false) {
			password[int_index++] = null;
		    }
		    else {
			int [] length_buffer = new int[1];
			// Below version 12 the reply string follows the session encrypt setting; from 12 on it
			// is always decoded as encrypted.
			password[int_index++] = EFRPCUtility.bufferToString(output_buffer, output_index, trpc_zero_terminator, trpc_version, server_handle, length_buffer, (trpc_version < 12) ? trpc_encrypt : 1);
			output_index += length_buffer[0];
		    }
		}
		else {
		    // With no caller slot the has_value byte is still consumed so output_index stays
		    // aligned; length_buffer is never filled, so any string bytes are left unread and the
		    // length check below yields -3.
		    boolean has_value = (output_buffer[output_index++] != 0) ? true : false;
		    if (has_value == true) {
			int [] length_buffer = new int[1];
			output_index += length_buffer[0];
		    }
		}

		if (output_index != output_length) {
		    System.err.println(new String("EFIM_getBDP: ERROR: output_index ") + output_index + " != output_length " + output_length);
		    ret_code = -3;
		}
	    }
	}
	return ret_code;
    }
    /**
     * Runs one getBDP call for a ticket; the password array is filled by the worker thread before
     * the ticket is finished.
     */
    public static class trpc_nonblocking_EFIM_getBDP extends Thread {
	HarmonyServerHandle server_handle;
	byte[] username;
	byte[][] password;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
    private final HarmonyEFIM owner;

	public trpc_nonblocking_EFIM_getBDP(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] username, byte[][] password, HarmonyNBTicket nbticket, int trpc_use_backwards) {
	    super("trpc_nonblocking_EFIM_getBDP_thread");
        this.owner = owner;
	    this.server_handle = server_handle;
	    this.username = username;
	    this.password = password;
	    this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
	}

	public void free() {
	    server_handle = null;
	    username = null;
	    password = null;
	    nbticket = null;
	}

	public void run() {
		int ret_code=0;
		if (trpc_use_backwards == 0)
 		    ret_code = owner.trpc_blocking_EFIM_getBDP(server_handle, username, password, nbticket);
		else 
		    ret_code = (new BridgeEFIM()).getBDP(server_handle, username, password, nbticket);
		if (nbticket!= null)
		    nbticket.finished(ret_code);
		free();
	}
    }
    /**
     * With a ticket this returns 0 before password is filled; read it only after the ticket
     * reports completion.
     */
    public int getBDP(HarmonyServerHandle server_handle, byte[] username, byte[][] password, HarmonyNBTicket nbticket) {
	int ret_code = 0;
	int trpc_use_backwards = 0;
	int trpc_error = 0;
	boolean trpc_backwards = false;
	if (server_handle != null)  {
	    trpc_backwards = server_handle.backwards;
            if (trpc_backwards == true)
                trpc_use_backwards = 1;
        }

	if (trpc_error == 0) {
	if (!trpc_backwards) {
	    if (nbticket == null) {
		HarmonyNBTicket local_nbticket = new HarmonyNBTicket();
		new trpc_nonblocking_EFIM_getBDP(this, server_handle, username, password, local_nbticket, trpc_use_backwards).start();
			
		local_nbticket.block();
		local_nbticket.cancel();
			
		Object ignore_func;
		ignore_func = null;
		double [] progress = new double[1];
		int [] amount = new int[1];
		int [] user_return_code = new int[1];
		local_nbticket.check_progress(progress, amount, user_return_code);
		ignore_func = null;
			
		ret_code = user_return_code[0];
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_getBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}
	else 
            if (nbticket == null) {
		ret_code = new BridgeEFIM().getBDP(server_handle, username, password, nbticket);
	    }
	    else {
		ret_code = 0;
		nbticket.server_handle = server_handle;
		server_handle.addFunction(new trpc_nonblocking_EFIM_getBDP(this, server_handle, username, password, nbticket, trpc_use_backwards));
	    }
	}

	return ret_code;
    }
}
