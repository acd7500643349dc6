package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EfimStruct;

/**
 * Client stubs for the EFIM calls s_io, s_om and as_i. Each call has a dispatcher, a worker thread
 * class, and a blocking method that encodes the request, sends it over server_handle.m_socket and
 * decodes the reply.
 */
public class HarmonyEFIM extends Object {
    /**
     * With a null nbticket the call is synchronous. In backwards mode it goes straight to
     * BridgeEFIM; otherwise it runs on a worker thread and this thread waits on a private ticket.
     * With a non-null ticket the call is queued on server_handle and this method returns 0 at
     * once.
     */
    public int s_io(HarmonyServerHandle server_handle, EfimStruct foo, HarmonyNBTicket nbticket) {
	int stat;
	int trpc_use_backwards;
	int trpc_tmp_a;

	stat = 0;
	trpc_use_backwards = 0;
	trpc_tmp_a = 0;

	// A null server_handle counts as not backwards, so the call still reaches the blocking method,
	// which returns -12 for a null handle only after the fingerprint lookup has run on it.
	if (server_handle != null && server_handle.backwards)
	    trpc_use_backwards = 1;

	// trpc_tmp_a is always 0 here, so this branch is always taken.
	if (trpc_tmp_a == 0) {
	    if (nbticket == null) {
		if (trpc_use_backwards!=0) {
		    BridgeEFIM b = new BridgeEFIM();

		    stat = b.s_io(server_handle, foo, nbticket);
		} else {
		    HarmonyNBTicket nbt = new HarmonyNBTicket();

		    trpc_nonblocking_EFIM_s_io c = new trpc_nonblocking_EFIM_s_io(this, server_handle, foo, nbt, trpc_use_backwards);
		    
		    c.start();
		    // The ticket must be blocked on before cancel and check_progress. Otherwise the status
		    // could be read before the worker has called finished().
		    nbt.block();
		    nbt.cancel();
		    double trpc_progress[] = new double[1];
                    int trpc_callstat[] = new int[1];
                    int trpc_request_id[] = new int[1];
		    nbt.check_progress(trpc_progress, trpc_callstat, trpc_request_id);
		    c = null;
		    // The call status comes back through the request-id slot of check_progress, not
		    // through trpc_callstat.
		    stat = trpc_request_id[0];
		}
	    } else {
		stat = 0;

		// The ticket is tied to the handle before the worker is queued, so the work is bound to
		// this handle while it is pending.
		nbticket.server_handle = server_handle;

		trpc_nonblocking_EFIM_s_io c = new trpc_nonblocking_EFIM_s_io(this, server_handle, foo, nbticket, trpc_use_backwards);

		server_handle.addFunction(c);
		c = null;
	    }
	}

	return stat;
    }

    /**
     * Runs one s_io call off the caller's thread. The result is reported through
     * nbticket.finished, and the fields are cleared afterwards.
     */
    public static class trpc_nonblocking_EFIM_s_io extends Thread {
	HarmonyServerHandle server_handle;
	EfimStruct foo;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyEFIM efim;
	
	public trpc_nonblocking_EFIM_s_io(HarmonyEFIM eimp_efim,HarmonyServerHandle sh, EfimStruct foo, HarmonyNBTicket nbt, int bw) {
	    super("trpc_nonblocking_EFIM_s_io_thread");
	    efim = eimp_efim;
	    server_handle = sh;
	    this.foo = foo;
	    nbticket = nbt;;
	    trpc_use_backwards = bw;
	}
	
	public void free() {
	    server_handle = null;
	    foo = null;
	    nbticket = null;
	}
	
	public void run() {
	    int stat = 0;

	    if (trpc_use_backwards == 0) {
		stat = efim.trpc_blocking_EFIM_s_io(server_handle, foo, nbticket);
	    } else {
		BridgeEFIM b = new BridgeEFIM();
		
		stat = b.s_io(server_handle, foo, nbticket);
	    }
	    
	    if (nbticket != null)
		nbticket.finished(stat);
	    // References are dropped only after finished() has been called, so the ticket always sees
	    // the status first.
	    free();
	}
    }

    /**
     * Cached result of the fingerprint lookup. -1 means not looked up yet, 0 makes the call fail
     * with -99, 1 sends "match" instead of remote_fp, and -2 is used once and then resets the
     * cache to -1 so the next call looks up again.
     */
    private int trpc_blocking_EFIM_s_io_fingerprint = -1;

    /**
     * Sends EFIM_s_io and blocks. It returns the server's int32 result, or a negative client code
     * when the transport or framing fails.
     */
    public int trpc_blocking_EFIM_s_io(HarmonyServerHandle server_handle, EfimStruct foo, HarmonyNBTicket nbticket) {
	String transform_name, remote_fp = null;
	int return_code = 0;
	int trpc_abort = 0;

	transform_name = "15011a204905925eb406a4f785088563";
	remote_fp = "336fc74edf65848b2dc2c3c23efecb5f";
	if (trpc_blocking_EFIM_s_io_fingerprint == -1) {
	    // The lookup runs before the null check below, so a null server_handle reaches this call
	    // when the cache is -1.
	    trpc_blocking_EFIM_s_io_fingerprint = server_handle.trpc_client_fingerprint_lookup(transform_name, remote_fp);
	}

	if (trpc_blocking_EFIM_s_io_fingerprint == 0) {
	    return -99;
	} else if (trpc_blocking_EFIM_s_io_fingerprint == -2) {
	    trpc_blocking_EFIM_s_io_fingerprint = -1;
	}

	if (server_handle == null)
	    return -12;

	// The fish counter is read and the whole exchange runs under fish_state_mutex. Calls on one
	// handle therefore take turns, and each request carries the counter value that was current
	// when it was sent.
	synchronized(server_handle.fish_state_mutex) {
	    long fish_data = EFRPCUtility.getFishCounter(server_handle);

	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    
	    int input_length, input_index;
	    int output_length, output_index;
	    
	    byte input[] = null, output[] = null;
	    
	    trpc_version = server_handle.trpc_version;
	    encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;
	    
	    input_index = 0;
	    input_length = 0;
	    // Request layout is a 1-byte presence flag, 0 or 0x10, followed by the encoded struct only
	    // when foo is non-null. For a null foo the request is exactly 1 byte.
	    input_length += 1; /*  EfimStruct *foo */
	    if (foo != null) {
		input_length += foo.trpc_CLIENT_tally_struct_EfimStruct_size(foo, trpc_version);
	    }
	    input_length += 0;
	    
	    if (input_length > 0)
		input = new byte[input_length];

	    if (foo == null) {
		input[input_index++] = 0;
	    } else {
		input[input_index++] = 0x10;
		input_index = foo.trpc_CLIENT_encode_struct_EfimStruct_as_input(foo, trpc_version, input, input_index, server_handle, encrypt);
	    }
	    
	    // A mismatch means the tally and the encoder disagree. It is only logged and the request
	    // is still sent.
	    if (input_index != input_length) {
		System.err.println("EFIM_s_io: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }
	    
	    int trpc_send_stat[] = new int[1];
	    trpc_send_stat[0] = 0;
	    
	    if (trpc_abort != 0) {
		trpc_send_stat[0] = -89;
		output = null;
	    }
	    
	    if (server_handle.m_socket == null) {
		trpc_send_stat[0] = -88;
		output = null;
	    }
	    if (trpc_send_stat[0] == 0) {
		if (trpc_blocking_EFIM_s_io_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_s_io",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      "match",
							      nbticket);
		} else {
		    output = server_handle.m_socket.trpc_call("EFIM_s_io",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      remote_fp,
							      nbticket);
		}
	    }
	    
	    if (output != null) {
		output_length = output.length;
	    } else {
		// A null reply with no error status set is treated as -1030, which maps to return code
		// -10.
		if (trpc_send_stat[0] >= 0)
		    trpc_send_stat[0] = -1030;
		output_length = trpc_send_stat[0];
	    }
	    
	    /* map the transport status to the client return code */
	    if (trpc_send_stat[0] < 0) {
		output_length = trpc_send_stat[0];
		
		if (output_length == -2) {
		    return_code = -2;
		} else if (output_length == -4) {
		    return_code = -99;
		} else if (output_length == -90) {
		    return_code = -102;
		} else if (output_length == -1027) {
		    return_code = -103;
		} else if (output_length == -1030) {
		    return_code = -10;
		} else if (output_length == -1035) {
		    return_code = -60;
		} else if (output_length == -89) {
		    return_code = -41;
		} else if (output_length == -88) {
		    return_code = -12;
		} else if (output_length == -87) {
		    return_code = -24;
		} else {
		    /* generic return code */
		    return_code = -100;
		}
	    }
	    
	    output_index = 0;
	    
	    // Reply layout is an int32 result, then a presence byte, then the updated struct when that
	    // byte is non-zero. The presence byte is read without checking output_length.
	    if (output_length >= 0) {
		return_code = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		
		if (output[output_index++] == 0) {
		    foo = null;
		} else {
		    // foo is decoded in place, pass by reference. This assumes foo was non-null when the
		    // server reports the struct as present.
		    output_index = foo.trpc_CLIENT_decode_struct_EfimStruct_from_output(foo, zero_terminator, trpc_version, output, output_index, 0 /* TRPC_pass_by_ref */, 3, server_handle, encrypt);
		}
		// Leftover or missing reply bytes override the server's result with -3.
		if (output_index != output_length) {
		    System.err.println("EFIM_s_io: ERROR: output_index " + output_index + " != output_length " + output_length);
		    return_code = -3;
		}
	    }
	    
	    input = null;
	    output = null;
	}
	
	return return_code;
    }

    /**
     * Same dispatch as s_io, but foo is an out-array whose slot 0 receives the struct returned by
     * the server.
     */
    public int s_om(HarmonyServerHandle server_handle, EfimStruct [] foo, HarmonyNBTicket nbticket) {
	int stat;
	int trpc_use_backwards;
	int trpc_tmp_a;

	stat = 0;
	trpc_use_backwards = 0;
	trpc_tmp_a = 0;

	if (server_handle != null && server_handle.backwards)
	    trpc_use_backwards = 1;

	if (trpc_tmp_a == 0) {
	    if (nbticket == null) {
		if (trpc_use_backwards!=0) {
		    BridgeEFIM b = new BridgeEFIM();
		    stat = b.s_om(server_handle, foo, nbticket);
		} else {
		    HarmonyNBTicket nbt = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_s_om c = new trpc_nonblocking_EFIM_s_om(this, server_handle, foo, nbt, trpc_use_backwards);
		    c.start();
		    nbt.block();
		    nbt.cancel();
		    double trpc_progress[] = new double[1];
                    int trpc_callstat[] = new int[1];
                    int trpc_request_id[] = new int[1];
		    nbt.check_progress(trpc_progress, trpc_callstat, trpc_request_id);
		    c = null;
		    stat = trpc_request_id[0];
		}
	    } else {
		stat = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_s_om c = new trpc_nonblocking_EFIM_s_om(this, server_handle, foo, nbticket, trpc_use_backwards);
		server_handle.addFunction(c);
		c = null;
	    }
	}

	return stat;
    }

    public static class trpc_nonblocking_EFIM_s_om extends Thread {
	HarmonyServerHandle server_handle;
	EfimStruct [] foo;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyEFIM efim;
	
	public trpc_nonblocking_EFIM_s_om(HarmonyEFIM eimp_efim,HarmonyServerHandle sh, EfimStruct [] foo, HarmonyNBTicket nbt, int bw) {
	    super("trpc_nonblocking_EFIM_s_om_thread");
	    efim = eimp_efim;
	    server_handle = sh;
	    this.foo = foo;
	    nbticket = nbt;;
	    trpc_use_backwards = bw;
	}
	
	public void free() {
	    server_handle = null;
	    foo = null;
	    nbticket = null;
	}
	
	public void run() {
	    int stat = 0;

	    if (trpc_use_backwards == 0) {
		stat = efim.trpc_blocking_EFIM_s_om(server_handle, foo, nbticket);
	    } else {
		BridgeEFIM b = new BridgeEFIM();
		
		stat = b.s_om(server_handle, foo, nbticket);
	    }
	    
	    if (nbticket != null)
		nbticket.finished(stat);
	    free();
	}
    }

    private int trpc_blocking_EFIM_s_om_fingerprint = -1;

    public int trpc_blocking_EFIM_s_om(HarmonyServerHandle server_handle, EfimStruct [] foo, HarmonyNBTicket nbticket) {
	String transform_name, remote_fp = null;
	int return_code = 0;
	int trpc_abort = 0;

	transform_name = "b5a3f289a6913272d606aada69685a62";
	remote_fp = "49f56946f3090eae5f084b3ee6db3adf";
	if (trpc_blocking_EFIM_s_om_fingerprint == -1) {
	    trpc_blocking_EFIM_s_om_fingerprint = server_handle.trpc_client_fingerprint_lookup(transform_name, remote_fp);
	}

	if (trpc_blocking_EFIM_s_om_fingerprint == 0) {
	    return -99;
	} else if (trpc_blocking_EFIM_s_om_fingerprint == -2) {
	    trpc_blocking_EFIM_s_om_fingerprint = -1;
	}

	if (server_handle == null)
	    return -12;

	synchronized(server_handle.fish_state_mutex) {
	    long fish_data = EFRPCUtility.getFishCounter(server_handle);

	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    
	    int input_length, input_index;
	    int output_length, output_index;
	    
	    byte input[] = null, output[] = null;
	    
	    trpc_version = server_handle.trpc_version;
	    encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;
	    
	    input_index = 0;
	    input_length = 0;
	    // Only the presence flag is sent. The struct contents of foo are never encoded for this
	    // call.
	    input_length += 1; /*  presence flag for foo */
	    input_length += 0;
	    
	    if (input_length > 0)
		input = new byte[input_length];

	    if (foo == null) {
		input[input_index++] = 0;
	    } else {
		input[input_index++] = 0x10;
	    }
	    
	    if (input_index != input_length) {
		System.err.println("EFIM_s_om: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }
	    
	    int trpc_send_stat[] = new int[1];
	    trpc_send_stat[0] = 0;
	    
	    if (trpc_abort != 0) {
		trpc_send_stat[0] = -89;
		output = null;
	    }
	    
	    if (server_handle.m_socket == null) {
		trpc_send_stat[0] = -88;
		output = null;
	    }
	    if (trpc_send_stat[0] == 0) {
		if (trpc_blocking_EFIM_s_om_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_s_om",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      "match",
							      nbticket);
		} else {
		    output = server_handle.m_socket.trpc_call("EFIM_s_om",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      remote_fp,
							      nbticket);
		}
	    }
	    
	    if (output != null) {
		output_length = output.length;
	    } else {
		if (trpc_send_stat[0] >= 0)
		    trpc_send_stat[0] = -1030;
		output_length = trpc_send_stat[0];
	    }
	    
	    /* map the transport status to the client return code */
	    if (trpc_send_stat[0] < 0) {
		output_length = trpc_send_stat[0];
		
		if (output_length == -2) {
		    return_code = -2;
		} else if (output_length == -4) {
		    return_code = -99;
		} else if (output_length == -90) {
		    return_code = -102;
		} else if (output_length == -1027) {
		    return_code = -103;
		} else if (output_length == -1030) {
		    return_code = -10;
		} else if (output_length == -1035) {
		    return_code = -60;
		} else if (output_length == -89) {
		    return_code = -41;
		} else if (output_length == -88) {
		    return_code = -12;
		} else if (output_length == -87) {
		    return_code = -24;
		} else {
		    /* generic return code */
		    return_code = -100;
		}
	    }
	    
	    output_index = 0;
	    
	    if (output_length >= 0) {
		return_code = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		
		// When the caller passed an array, slot 0 gets a fresh EfimStruct or null depending on the
		// reply's presence byte.
		if (foo != null) {
		    if (output[output_index++] == 0) {
			foo[0] = null;
		    } else {
			foo[0] = new EfimStruct();
			output_index = foo[0].trpc_CLIENT_decode_struct_EfimStruct_from_output(foo[0], zero_terminator, trpc_version, output, output_index, 0 /* TRPC_pass_by_ref */, 6, server_handle, encrypt);
		    }
		} else {
		    // With a null foo a present struct would be decoded into foo[0].
		    if (output[output_index++] == 0) {
		    } else {
			output_index = foo[0].trpc_CLIENT_decode_struct_EfimStruct_from_output(foo[0], zero_terminator, trpc_version, output, output_index, 1 /* TRPC_pass_by_val */, 6, server_handle, encrypt);
		    }
		}
		if (output_index != output_length) {
		    System.err.println("EFIM_s_om: ERROR: output_index " + output_index + " != output_length " + output_length);
		    return_code = -3;
		}
	    }
	    
	    input = null;
	    output = null;
	}
	
	return return_code;
    }

    /**
     * Same dispatch as s_io, for an array of sz structs.
     */
    public int as_i(HarmonyServerHandle server_handle, EfimStruct [] foo, int sz, HarmonyNBTicket nbticket) {
	int stat;
	int trpc_use_backwards;
	int trpc_tmp_a;

	stat = 0;
	trpc_use_backwards = 0;
	trpc_tmp_a = 0;

	if (server_handle != null && server_handle.backwards)
	    trpc_use_backwards = 1;

	if (trpc_tmp_a == 0) {
	    if (nbticket == null) {
		if (trpc_use_backwards!=0) {
		    BridgeEFIM b = new BridgeEFIM();
		    stat = b.as_i(server_handle, foo, sz, nbticket);
		} else {
		    HarmonyNBTicket nbt = new HarmonyNBTicket();
		    trpc_nonblocking_EFIM_as_i c = new trpc_nonblocking_EFIM_as_i(this, server_handle, foo, sz, nbt, trpc_use_backwards);
		    c.start();
		    nbt.block();
		    nbt.cancel();
		    double trpc_progress[] = new double[1];
                    int trpc_callstat[] = new int[1];
                    int trpc_request_id[] = new int[1];
		    nbt.check_progress(trpc_progress, trpc_callstat, trpc_request_id);
		    c = null;
		    stat = trpc_request_id[0];
		}
	    } else {
		stat = 0;
		nbticket.server_handle = server_handle;
		trpc_nonblocking_EFIM_as_i c = new trpc_nonblocking_EFIM_as_i(this, server_handle, foo, sz, nbticket, trpc_use_backwards);
		server_handle.addFunction(c);
		c = null;
	    }
	}

	return stat;
    }

    public static class trpc_nonblocking_EFIM_as_i extends Thread {
	HarmonyServerHandle server_handle;
	EfimStruct [] foo;
	int sz;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonyEFIM efim;
	
	public trpc_nonblocking_EFIM_as_i(HarmonyEFIM eimp_efim,HarmonyServerHandle sh, EfimStruct [] foo, int sz, HarmonyNBTicket nbt, int bw) {
	    super("trpc_nonblocking_EFIM_as_i_thread");
	    efim = eimp_efim;
	    server_handle = sh;
	    this.foo = foo;
	    this.sz = sz;
	    nbticket = nbt;;
	    trpc_use_backwards = bw;
	}
	
	public void free() {
	    server_handle = null;
	    foo = null;
	    nbticket = null;
	}
	
	public void run() {
	    int stat = 0;

	    if (trpc_use_backwards == 0) {
		stat = efim.trpc_blocking_EFIM_as_i(server_handle, foo, sz, nbticket);
	    } else {
		BridgeEFIM b = new BridgeEFIM();
		
		stat = b.as_i(server_handle, foo, sz, nbticket);
	    }
	    
	    if (nbticket != null)
		nbticket.finished(stat);
	    free();
	}
    }

    private int trpc_blocking_EFIM_as_i_fingerprint = -1;

    /**
     * Sends EFIM_as_i. The reply carries only an int32 result.
     */
    public int trpc_blocking_EFIM_as_i(HarmonyServerHandle server_handle, EfimStruct [] foo, int sz, HarmonyNBTicket nbticket) {
	String transform_name, remote_fp = null;
	int return_code = 0;
	int trpc_abort = 0;

	transform_name = "fd7aaf5f5dce292de04f0401c5e9d239";
	remote_fp = "e8191ea48fbce8bca0ce78153933d885";
	if (trpc_blocking_EFIM_as_i_fingerprint == -1) {
	    trpc_blocking_EFIM_as_i_fingerprint = server_handle.trpc_client_fingerprint_lookup(transform_name, remote_fp);
	}

	if (trpc_blocking_EFIM_as_i_fingerprint == 0) {
	    return -99;
	} else if (trpc_blocking_EFIM_as_i_fingerprint == -2) {
	    trpc_blocking_EFIM_as_i_fingerprint = -1;
	}

	if (server_handle == null)
	    return -12;

	synchronized(server_handle.fish_state_mutex) {
	    long fish_data = EFRPCUtility.getFishCounter(server_handle);

	    int trpc_version;
	    int encrypt;
	    boolean zero_terminator;
	    
	    int input_length, input_index;
	    int output_length, output_index;
	    
	    byte input[] = null, output[] = null;
	    
	    trpc_version = server_handle.trpc_version;
	    encrypt = server_handle.encrypt;
	    zero_terminator = server_handle.zero_terminator;
	    
	    input_index = 0;
	    input_length = 0;
	    // Size is 1 flag byte, plus the encoded size of foo[0] through foo[sz-1], plus 4 bytes for
	    // sz. Example: sz = 2 with structs of 10 and 12 bytes gives 1 + 22 + 4 = 27.
	    input_length += 1; /*  EfimStruct *foo */
	    if (foo != null) {
		int i;

		// foo must hold at least sz non-null entries, otherwise this loop throws.
		for (i = 0; i < sz; i++) {
		    input_length += foo[i].trpc_CLIENT_tally_struct_EfimStruct_size(foo[i], trpc_version);
		}
	    }
	    input_length += 4;
	    input_length += 0;
	    
	    if (input_length > 0)
		input = new byte[input_length];

	    // sz is written first as int32, before the flag byte. The tally above adds these fields in
	    // a different order but reaches the same total.
	    EFRPCUtility.int32ToBuffer(input, input_index, sz, trpc_version, server_handle, encrypt);
	    input_index += 4;
	    if (foo == null) {
		input[input_index++] = 0;
	    } else {
		int i;
		input[input_index++] = 0x10;
		for (i = 0; i < sz; i++) {
		    input_index = foo[i].trpc_CLIENT_encode_struct_EfimStruct_as_input(foo[i], trpc_version, input, input_index, server_handle, encrypt);
		}
	    }
	    
	    if (input_index != input_length) {
		System.err.println("EFIM_as_i: ERROR: input_index " + input_index + " != input_length " + input_length);
	    }
	    
	    int trpc_send_stat[] = new int[1];
	    trpc_send_stat[0] = 0;
	    
	    if (trpc_abort != 0) {
		trpc_send_stat[0] = -89;
		output = null;
	    }
	    
	    if (server_handle.m_socket == null) {
		trpc_send_stat[0] = -88;
		output = null;
	    }
	    if (trpc_send_stat[0] == 0) {
		if (trpc_blocking_EFIM_as_i_fingerprint == 1) {
		    output = server_handle.m_socket.trpc_call("EFIM_as_i",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      "match",
							      nbticket);
		} else {
		    output = server_handle.m_socket.trpc_call("EFIM_as_i",
							      input,
							      trpc_send_stat,
							      trpc_version,
							      1,
							      19,
							      server_handle.timeout,
							      0,
							      fish_data,
							      remote_fp,
							      nbticket);
		}
	    }
	    
	    if (output != null) {
		output_length = output.length;
	    } else {
		if (trpc_send_stat[0] >= 0)
		    trpc_send_stat[0] = -1030;
		output_length = trpc_send_stat[0];
	    }
	    
	    /* map the transport status to the client return code */
	    if (trpc_send_stat[0] < 0) {
		output_length = trpc_send_stat[0];
		
		if (output_length == -2) {
		    return_code = -2;
		} else if (output_length == -4) {
		    return_code = -99;
		} else if (output_length == -90) {
		    return_code = -102;
		} else if (output_length == -1027) {
		    return_code = -103;
		} else if (output_length == -1030) {
		    return_code = -10;
		} else if (output_length == -1035) {
		    return_code = -60;
		} else if (output_length == -89) {
		    return_code = -41;
		} else if (output_length == -88) {
		    return_code = -12;
		} else if (output_length == -87) {
		    return_code = -24;
		} else {
		    /* generic return code */
		    return_code = -100;
		}
	    }
	    
	    output_index = 0;
	    
	    if (output_length >= 0) {
		return_code = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
		output_index += 4;
		
		// Any bytes after the 4-byte result make the call fail with -3.
		if (output_index != output_length) {
		    System.err.println("EFIM_as_i: ERROR: output_index " + output_index + " != output_length " + output_length);
		    return_code = -3;
		}
	    }
	    
	    input = null;
	    output = null;
	}
	
	return return_code;
    }

}
