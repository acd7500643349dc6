package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {
	/**
	 * Blocking call for EFIM_sizestruct_om. Returns the server's 32-bit result, or a negative code
	 * for a transport or framing failure. When foo is non-null, foo[0] receives the decoded
	 * struct, or null if the server sent none.
	 */
	public int trpc_blocking_EFIM_sizestruct_om(HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, HarmonyNBTicket trpc_T)
	{
		int trpc_input_length = 0;
		int trpc_input_index = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte[] trpc_input = null;
		byte[] trpc_output = null;
		int trpc_upcall = 0;
		int struct_nested = 16;
		int trpc_oob = 0;
		HarmonyServerHandle trpc_mgr = trpc_server_handle;
		String trpc_fingerprint1 = "219f617a3b898fa924b603c01396778c";
		String trpc_fingerprint2 = "ca13de89f849e2304c7c839eaedad894";
		// the fingerprint is looked up once and cached; -2 asks for a new lookup next time
		if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -1 && trpc_server_handle != null) {
			trpc_blocking_EFIM_sizestruct_om_fingerprint = trpc_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint1, trpc_fingerprint2);
		}
	
		// A cached 0 makes every later call fail with -99 without touching the socket.
		if (trpc_blocking_EFIM_sizestruct_om_fingerprint == 0) {
			return -99;
		}
	
		// -2 is used for this call and then reset to -1, so the next call looks the fingerprint up
		// again.
		if (trpc_blocking_EFIM_sizestruct_om_fingerprint == -2) {
			trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
		}
	
	
		// This check comes after the fingerprint block, so a null handle returns -12 only when the
		// cached value is not 0.
		if (trpc_server_handle == null)
		{
			return -12;
		}
	
		// The fish counter and the encode/decode steps below all use trpc_mgr. Holding its mutex
		// keeps one call's counter and encryption state from interleaving with another call's.
		synchronized (trpc_mgr.fish_state_mutex) {
	
	
	
	
	
			long trpc_fname_hash = EFRPCUtility.getFishCounter(trpc_mgr);
	
	
			int trpc_version = trpc_server_handle.trpc_version;
			int trpc_encrypt = trpc_server_handle.encrypt;
			boolean trpc_zt = trpc_server_handle.zero_terminator;
			int trpc_cd=0;
	
	
	
	
	
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			// The request carries only a one-byte presence flag for the out parameter, so the
			// input is always exactly 1 byte.
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			if (trpc_input_length > 0)
			{
				trpc_input = new byte[trpc_input_length];
			}
	
			if (foo == null)
			{
			trpc_input[trpc_input_index++] = 0;
			}
			else
			{
			// 16 marks a supplied out slot and 0 marks none. The struct itself is not sent.
			trpc_input[trpc_input_index++] = 16;
			}
	
			if (trpc_input_index != trpc_input_length) {
				System.err.println("EFIM_sizestruct_om: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
			}
	
	
			int trpc_status[] = new int[1];
	
			trpc_status[0] = 0;
	
			if (trpc_oob == 1) {
				trpc_status[0] = -89;
				trpc_output = null;
			}
				
			if (trpc_server_handle.m_socket == null) {
				trpc_status[0] = -88;
				trpc_output = null;
			}
	
	
			// A status already set by the oob or socket checks skips the call entirely.
			if (trpc_status[0] == 0) {
	
				// Fingerprint 1 sends "match". Any other cached value sends the second fingerprint
				// for the server to compare.
				if (trpc_blocking_EFIM_sizestruct_om_fingerprint == 1) {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_sizestruct_om", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, trpc_fname_hash, "match", trpc_T);
				}
				else {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_sizestruct_om", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, trpc_fname_hash, "ca13de89f849e2304c7c839eaedad894", trpc_T);
				}
			}
	
			if (trpc_output != null) {
				trpc_output_length = trpc_output.length;
			}
			else {
				// A null reply with no error status is treated as -1030, which the mapping below
				// turns into -10.
				if (trpc_status[0] >= 0) {
					trpc_status[0] = -1030;
				}
			}
	
	
			int _return=0;
			// map transport status codes to API result codes
			if (trpc_status[0] < 0) {
	
				_return = trpc_status[0];
				if (_return == -2) {
					return -2;
				}
				else if (_return == -4) {
					return -99;
				}
				else if (_return == -90) {
					return -102;
				}
				else if (_return == -1027) {
					return -103;
				}
				else if (_return == -1030) {
					return -10;
				}
				else if (_return == -1035) {
					return -60;
				}
				else if (_return == -89) {
					return -41;
				}
				else if (_return == -88) {
					return -12;
				}
				else if (_return == -87) {
					return -24;
				}
				else {
					return -100;
				}
			}
	
	
			// The reply layout is a 4-byte result, then a one-byte presence flag, then the encoded
			// struct when the flag is non-zero.
			if (_return >= 0) {
			_return = EFRPCUtility.bufferToint32(trpc_output,trpc_output_index,trpc_version,trpc_mgr,trpc_encrypt);
			trpc_output_index += 4;
	
			if (foo != null) {
			if (trpc_output[trpc_output_index++] == 0) {
				foo[0] = null;
			}
			else {
				foo[0] = new com.brirolor.harmony_efi.SizeStruct();
				trpc_output_index = foo[0].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0],trpc_zt,trpc_version,trpc_output,trpc_output_index, 0,6,trpc_mgr,trpc_encrypt);
			}
			}
			else if (trpc_output[trpc_output_index++] != 0) {
				trpc_output_index = foo[0].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[0],trpc_zt,trpc_version,trpc_output,trpc_output_index, 1,6,trpc_mgr,trpc_encrypt);
			}
	
			// Every reply byte must be consumed. Leftover or missing bytes replace the result with
			// -3.
			if (trpc_output_index != trpc_output_length) {
				System.err.println("EFIM_sizestruct_om: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
				_return = -3;
			}
			}
	
			return _return;
		}
	
	}

	/**
	 * Per-instance fingerprint cache: -1 means unknown, 0 means rejected, 1 means matched, and -2
	 * means use once and then re-check.
	 */
	private int trpc_blocking_EFIM_sizestruct_om_fingerprint = -1;
	/**
	 * Runs one call on its own thread and reports the result through the ticket. In backwards mode
	 * it calls BridgeEFIM instead.
	 */
	public static class trpc_nonblocking_EFIM_sizestruct_om extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efi.SizeStruct[] foo;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards=0;
		private final HarmonyEFIM efim;
	
		public trpc_nonblocking_EFIM_sizestruct_om(HarmonyEFIM efim, HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, HarmonyNBTicket nbt, int use) {
			super("trpc_nonblocking_EFIM_sizestruct_om_thread");
			this.efim = efim;
			server_handle = trpc_server_handle;
			this.foo = foo;
			this.nbticket = nbt;
			trpc_use_backwards = use;
		}
	
		/**
		 * Drops the references once the ticket has been signalled, so the thread object does not
		 * keep the caller's data alive.
		 */
		public void free() {
			server_handle = null;
			foo = null;
			nbticket = null;
		}
	
		public void run()
		{
			int result=0;
	
			if (trpc_use_backwards==0) {
				result = efim.trpc_blocking_EFIM_sizestruct_om(server_handle, foo, nbticket);
			}else{
				BridgeEFIM foo2 = new BridgeEFIM();
				result = foo2.sizestruct_om(server_handle, foo, nbticket);
			}
	
			if (nbticket != null) {
				nbticket.finished(result);
			}
	
			free();
		}
	
	}

	/**
	 * Public entry for EFIM_sizestruct_om. Without a ticket it waits for the result. With a ticket
	 * it queues the call on the handle, returns 0 at once, and delivers the real result through
	 * the ticket.
	 */
	public int sizestruct_om(HarmonyServerHandle server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, HarmonyNBTicket trpc_T)
	{
	
		int result=0;
		int trpc_use_backwards = 0;
		int is_async=0;
	
	
		if ((server_handle != null) && (server_handle.backwards == true)) {
			trpc_use_backwards = 1;
		}
	
		if (is_async==0) {
	
			if (trpc_T == null) {
				// In backwards mode with no ticket, the bridge runs directly on the caller's
				// thread.
				if (trpc_use_backwards != 0) {
	
					BridgeEFIM w = new BridgeEFIM();
					result = w.sizestruct_om(server_handle, foo, trpc_T);
	
				}else{
	
					HarmonyNBTicket w_NBTicket = new HarmonyNBTicket();
					// Otherwise the call runs on a worker thread and this thread waits on a
					// private ticket.
					new trpc_nonblocking_EFIM_sizestruct_om(this, server_handle, foo, w_NBTicket, trpc_use_backwards).start();
	
					w_NBTicket.block();
					w_NBTicket.cancel();
	
					Object[] progress_data = null;
					double[] progress_i = new double[1];
					int[] iftarg = new int[1];
					int[] pt = new int[1];
					// The worker's result comes back through the ticket, in pt[0].
					w_NBTicket.check_progress(progress_i, iftarg, pt);
					progress_data = null;
	
					result = pt[0];
				}
			}else{
				result = 0;
				trpc_T.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_sizestruct_om(this, server_handle, foo, trpc_T, trpc_use_backwards));
				Object progress_data = null;
			}
		}
	
		return result;
	
	}

	/**
	 * Blocking call for EFIM_asizestruct8_i. It sends sz and the first sz structs of foo, then
	 * returns the server's 32-bit result.
	 */
	public int trpc_blocking_EFIM_asizestruct8_i(HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, byte sz, HarmonyNBTicket trpc_T)
	{
		int trpc_input_length = 0;
		int trpc_input_index = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte[] trpc_input = null;
		byte[] trpc_output = null;
		int trpc_upcall = 0;
		int struct_nested = 16;
		int trpc_oob = 0;
		HarmonyServerHandle trpc_mgr = trpc_server_handle;
		String trpc_fingerprint1 = "8b22205fa70ed9fb312b9721487b6a47";
		String trpc_fingerprint2 = "bc27b0b8d6a0de7df55d0a8635eaa0e5";
		// the fingerprint is looked up once and cached; -2 asks for a new lookup next time
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == -1 && trpc_server_handle != null) {
			trpc_blocking_EFIM_asizestruct8_i_fingerprint = trpc_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint1, trpc_fingerprint2);
		}
	
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == 0) {
			return -99;
		}
	
		if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == -2) {
			trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;
		}
	
	
		if (trpc_server_handle == null)
		{
			return -12;
		}
	
		synchronized (trpc_mgr.fish_state_mutex) {
	
	
	
	
	
			long trpc_fname_hash = EFRPCUtility.getFishCounter(trpc_mgr);
	
	
			int trpc_version = trpc_server_handle.trpc_version;
			int trpc_encrypt = trpc_server_handle.encrypt;
			boolean trpc_zt = trpc_server_handle.zero_terminator;
			int trpc_cd=0;
	
	
	
	
	
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			if (foo != null) {
			// sz is a signed byte, so a negative sz encodes no elements. foo must hold at least sz
			// non-null entries.
			for (int i=0; i < sz; i++) {
			trpc_input_length = trpc_input_length + (int) trpc_cd + foo[i].trpc_CLIENT_tally_struct_SizeStruct_size(foo[i], trpc_version);
			trpc_cd = 0;
			}
			}
			// Input size is 1 byte for sz, 1 flag byte, and the tallied struct sizes. For example,
			// sz=3 with structs of 8 bytes each gives 1+1+24 = 26 bytes.
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			if (trpc_input_length > 0)
			{
				trpc_input = new byte[trpc_input_length];
			}
	
			trpc_input[trpc_input_index] = (byte)sz;
			// Only the sz byte is encrypted here, and only when version >= 10 and encryption is
			// on. The struct encoder handles its own bytes.
			if (trpc_version >= 10 && trpc_encrypt==1) {
				trpc_input[trpc_input_index] = EFRPCUtility.encryptByte(trpc_input[trpc_input_index], trpc_mgr);
			}
			trpc_input_index = trpc_input_index+1;
			if (foo != null) {
				// The flag precedes the structs, so the server can tell a null array from an empty
				// one.
				trpc_input[trpc_input_index++] = 16;
	
				for (int foo_i=0; foo_i < sz; foo_i++) {
					trpc_input_index = foo[foo_i].trpc_CLIENT_encode_struct_SizeStruct_as_input(foo[foo_i],trpc_version,trpc_input,trpc_input_index, trpc_mgr, trpc_encrypt);
				}
			}else{
				trpc_input[trpc_input_index++] = 0;
			}
	
			// This only logs the mismatch. The request is still sent.
			if (trpc_input_index != trpc_input_length) {
				System.err.println("EFIM_asizestruct8_i: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
			}
	
	
			int trpc_status[] = new int[1];
	
			trpc_status[0] = 0;
	
			if (trpc_oob == 1) {
				trpc_status[0] = -89;
				trpc_output = null;
			}
				
			if (trpc_server_handle.m_socket == null) {
				trpc_status[0] = -88;
				trpc_output = null;
			}
	
	
			if (trpc_status[0] == 0) {
	
				if (trpc_blocking_EFIM_asizestruct8_i_fingerprint == 1) {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct8_i", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, trpc_fname_hash, "match", trpc_T);
				}
				else {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct8_i", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, trpc_fname_hash, "bc27b0b8d6a0de7df55d0a8635eaa0e5", trpc_T);
				}
			}
	
			if (trpc_output != null) {
				trpc_output_length = trpc_output.length;
			}
			else {
				if (trpc_status[0] >= 0) {
					trpc_status[0] = -1030;
				}
			}
	
	
			int _return=0;
			// map transport status codes to API result codes
			if (trpc_status[0] < 0) {
	
				_return = trpc_status[0];
				if (_return == -2) {
					return -2;
				}
				else if (_return == -4) {
					return -99;
				}
				else if (_return == -90) {
					return -102;
				}
				else if (_return == -1027) {
					return -103;
				}
				else if (_return == -1030) {
					return -10;
				}
				else if (_return == -1035) {
					return -60;
				}
				else if (_return == -89) {
					return -41;
				}
				else if (_return == -88) {
					return -12;
				}
				else if (_return == -87) {
					return -24;
				}
				else {
					return -100;
				}
			}
	
	
			// This call has no out parameters, so the reply must be exactly the 4-byte result.
			if (_return >= 0) {
			_return = EFRPCUtility.bufferToint32(trpc_output,trpc_output_index,trpc_version,trpc_mgr,trpc_encrypt);
			trpc_output_index += 4;
	
	
			if (trpc_output_index != trpc_output_length) {
				System.err.println("EFIM_asizestruct8_i: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
				_return = -3;
			}
			}
	
			return _return;
		}
	
	}

	/**
	 * Fingerprint cache for EFIM_asizestruct8_i, with the same states as the one above.
	 */
	private int trpc_blocking_EFIM_asizestruct8_i_fingerprint = -1;
	public static class trpc_nonblocking_EFIM_asizestruct8_i extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efi.SizeStruct[] foo;
		byte sz;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards=0;
		private final HarmonyEFIM efim;
	
		public trpc_nonblocking_EFIM_asizestruct8_i(HarmonyEFIM efim, HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, byte sz, HarmonyNBTicket nbt, int use) {
			super("trpc_nonblocking_EFIM_asizestruct8_i_thread");
			this.efim = efim;
			server_handle = trpc_server_handle;
			this.foo = foo;
			this.sz = sz;
			this.nbticket = nbt;
			trpc_use_backwards = use;
		}
	
		public void free() {
			server_handle = null;
			foo = null;
			nbticket = null;
		}
	
		public void run()
		{
			int result=0;
	
			if (trpc_use_backwards==0) {
				result = efim.trpc_blocking_EFIM_asizestruct8_i(server_handle, foo, sz, nbticket);
			}else{
				BridgeEFIM foo2 = new BridgeEFIM();
				result = foo2.asizestruct8_i(server_handle, foo, sz, nbticket);
			}
	
			if (nbticket != null) {
				nbticket.finished(result);
			}
	
			free();
		}
	
	}

	/**
	 * Public entry for EFIM_asizestruct8_i. The blocking, ticket and backwards paths work as in
	 * sizestruct_om.
	 */
	public int asizestruct8_i(HarmonyServerHandle server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, byte sz, HarmonyNBTicket trpc_T)
	{
	
		int result=0;
		int trpc_use_backwards = 0;
		int is_async=0;
	
	
		if ((server_handle != null) && (server_handle.backwards == true)) {
			trpc_use_backwards = 1;
		}
	
		if (is_async==0) {
	
			if (trpc_T == null) {
				if (trpc_use_backwards != 0) {
	
					BridgeEFIM w = new BridgeEFIM();
					result = w.asizestruct8_i(server_handle, foo, sz, trpc_T);
	
				}else{
	
					HarmonyNBTicket w_NBTicket = new HarmonyNBTicket();
					new trpc_nonblocking_EFIM_asizestruct8_i(this, server_handle, foo, sz, w_NBTicket, trpc_use_backwards).start();
	
					w_NBTicket.block();
					w_NBTicket.cancel();
	
					Object[] progress_data = null;
					double[] progress_i = new double[1];
					int[] iftarg = new int[1];
					int[] pt = new int[1];
					w_NBTicket.check_progress(progress_i, iftarg, pt);
					progress_data = null;
	
					result = pt[0];
				}
			}else{
				result = 0;
				trpc_T.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_asizestruct8_i(this, server_handle, foo, sz, trpc_T, trpc_use_backwards));
				Object progress_data = null;
			}
		}
	
		return result;
	
	}

	/**
	 * Blocking call for EFIM_asizestruct16_o. sz[0] goes out as the capacity and comes back as the
	 * element count. foo receives that many decoded structs in place.
	 */
	public int trpc_blocking_EFIM_asizestruct16_o(HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, short[] sz, HarmonyNBTicket trpc_T)
	{
		int trpc_input_length = 0;
		int trpc_input_index = 0;
		int trpc_output_length = 0;
		int trpc_output_index = 0;
		byte[] trpc_input = null;
		byte[] trpc_output = null;
		int trpc_upcall = 0;
		int struct_nested = 16;
		int trpc_oob = 0;
		HarmonyServerHandle trpc_mgr = trpc_server_handle;
		String trpc_fingerprint1 = "ccfa35ac66f01b95b742aec91c2247fc";
		String trpc_fingerprint2 = "6457d01192d20b967937c41c0be1f18d";
		// the fingerprint is looked up once and cached; -2 asks for a new lookup next time
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == -1 && trpc_server_handle != null) {
			trpc_blocking_EFIM_asizestruct16_o_fingerprint = trpc_server_handle.trpc_client_fingerprint_lookup(trpc_fingerprint1, trpc_fingerprint2);
		}
	
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == 0) {
			return -99;
		}
	
		if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == -2) {
			trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;
		}
	
	
		if (trpc_server_handle == null)
		{
			return -12;
		}
	
		synchronized (trpc_mgr.fish_state_mutex) {
	
	
	
	
	
			long trpc_fname_hash = EFRPCUtility.getFishCounter(trpc_mgr);
	
	
			int trpc_version = trpc_server_handle.trpc_version;
			int trpc_encrypt = trpc_server_handle.encrypt;
			boolean trpc_zt = trpc_server_handle.zero_terminator;
			int trpc_cd=0;
	
	
	
	
	
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			trpc_input_length = trpc_input_length + (int) 1;
			// There are two presence flags, one for sz and one for foo. A non-null sz adds 2
			// bytes, so the request is 4 bytes with sz and 2 bytes without.
			trpc_input_length = trpc_input_length + (int) 1;
			trpc_cd = 0;
			if (sz != null) {
			trpc_input_length = trpc_input_length + (int) trpc_cd + 2;
			}
			trpc_input_length = trpc_input_length + (int) 0;
			trpc_cd = 0;
			if (trpc_input_length > 0)
			{
				trpc_input = new byte[trpc_input_length];
			}
	
			if (sz == null)
			{
			trpc_input[trpc_input_index++] = 0;
			}
			else
			{
			trpc_input[trpc_input_index++] = 16;
				// Only sz[0] is sent. Any further elements of sz are ignored.
				EFRPCUtility.int16ToBuffer(trpc_input, trpc_input_index, sz[0], trpc_version, trpc_mgr, trpc_encrypt);
				trpc_input_index += 2;
			}
	
			if (foo == null)
			{
			trpc_input[trpc_input_index++] = 0;
			}
			else
			{
			trpc_input[trpc_input_index++] = 16;
			}
	
			if (trpc_input_index != trpc_input_length) {
				System.err.println("EFIM_asizestruct16_o: ERROR: input_index " + trpc_input_index + " != input_length " + trpc_input_length);
			}
	
	
			int trpc_status[] = new int[1];
	
			trpc_status[0] = 0;
	
			if (trpc_oob == 1) {
				trpc_status[0] = -89;
				trpc_output = null;
			}
				
			if (trpc_server_handle.m_socket == null) {
				trpc_status[0] = -88;
				trpc_output = null;
			}
	
	
			if (trpc_status[0] == 0) {
	
				if (trpc_blocking_EFIM_asizestruct16_o_fingerprint == 1) {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct16_o", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, trpc_fname_hash, "match", trpc_T);
				}
				else {
					trpc_output = trpc_server_handle.m_socket.trpc_call("EFIM_asizestruct16_o", trpc_input, trpc_status, trpc_version, 1, 19, trpc_server_handle.timeout, 0, trpc_fname_hash, "6457d01192d20b967937c41c0be1f18d", trpc_T);
				}
			}
	
			if (trpc_output != null) {
				trpc_output_length = trpc_output.length;
			}
			else {
				if (trpc_status[0] >= 0) {
					trpc_status[0] = -1030;
				}
			}
	
	
			int _return=0;
			// map transport status codes to API result codes
			if (trpc_status[0] < 0) {
	
				_return = trpc_status[0];
				if (_return == -2) {
					return -2;
				}
				else if (_return == -4) {
					return -99;
				}
				else if (_return == -90) {
					return -102;
				}
				else if (_return == -1027) {
					return -103;
				}
				else if (_return == -1030) {
					return -10;
				}
				else if (_return == -1035) {
					return -60;
				}
				else if (_return == -89) {
					return -41;
				}
				else if (_return == -88) {
					return -12;
				}
				else if (_return == -87) {
					return -24;
				}
				else {
					return -100;
				}
			}
	
	
			// The reply layout is a 4-byte result, then a flag and an optional 2-byte sz, then a
			// flag and the foo structs.
			if (_return >= 0) {
			_return = EFRPCUtility.bufferToint32(trpc_output,trpc_output_index,trpc_version,trpc_mgr,trpc_encrypt);
			trpc_output_index += 4;
	
			if (sz != null) {
			if (trpc_output[trpc_output_index++] == 0) {
				// This reassigns only the local reference; the caller's array keeps its old value.
				// With sz now null, a following non-zero foo flag fails the range check with -3.
				sz = null;
			}
			else {
				sz[0] = EFRPCUtility.bufferToint16(trpc_output,trpc_output_index, trpc_version, trpc_mgr, trpc_encrypt);
				trpc_output_index += 2;
			}
			}
			else if (trpc_output[trpc_output_index++] != 0) {
				// The count is still consumed to stay aligned with the reply, even though there is
				// nowhere to store it.
				trpc_output_index += 2;
			}
	
			if (trpc_output[trpc_output_index++] != 0) {
				// The returned count must lie between 0 and foo.length before any foo[i] is
				// decoded. Otherwise the call returns -3 without checking the trailing length.
				if (foo == null || sz == null || sz[0] < 0 || sz[0] > foo.length) {
					System.err.println("EFIM_asizestruct16_o: ERROR: array count out of range");
					return -3;
				}
				for (int i=0; i < sz[0]; i++) {
					// This decodes into the existing foo[i], so those entries must already be
					// non-null.
					trpc_output_index = foo[i].trpc_CLIENT_decode_struct_SizeStruct_from_output(foo[i],trpc_zt,trpc_version,trpc_output,trpc_output_index, 0, 2, trpc_mgr, trpc_encrypt);
				}
			}
			else {
				Object foo_data = null;
			}
	
			if (trpc_output_index != trpc_output_length) {
				System.err.println("EFIM_asizestruct16_o: ERROR: output_index " + trpc_output_index + " != output_length " + trpc_output_length);
				_return = -3;
			}
			}
	
			return _return;
		}
	
	}

	/**
	 * Fingerprint cache for EFIM_asizestruct16_o, with the same states as the ones above.
	 */
	private int trpc_blocking_EFIM_asizestruct16_o_fingerprint = -1;
	/**
	 * Worker thread for EFIM_asizestruct16_o. It keeps the caller's sz array, so the count decoded
	 * into sz[0] is visible to the caller after the ticket finishes.
	 */
	public static class trpc_nonblocking_EFIM_asizestruct16_o extends Thread {
		HarmonyServerHandle server_handle;
		com.brirolor.harmony_efi.SizeStruct[] foo;
		short[] sz;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards=0;
		private final HarmonyEFIM efim;
	
		public trpc_nonblocking_EFIM_asizestruct16_o(HarmonyEFIM efim, HarmonyServerHandle trpc_server_handle, com.brirolor.harmony_efi.SizeStruct[] foo, short[] sz, HarmonyNBTicket nbt, int use) {
			super("trpc_nonblocking_EFIM_asizestruct16_o_thread");
			this.efim = efim;
			server_handle = trpc_server_handle;
			this.foo = foo;
			this.sz = sz;
			this.nbticket = nbt;
			trpc_use_backwards = use;
		}
	
		public void free() {
			server_handle = null;
			foo = null;
			nbticket = null;
		}
	
		public void run()
		{
			int result=0;
	
			if (trpc_use_backwards==0) {
				result = efim.trpc_blocking_EFIM_asizestruct16_o(server_handle, foo, sz, nbticket);
			}else{
				BridgeEFIM foo2 = new BridgeEFIM();
				result = foo2.asizestruct16_o(server_handle, foo, sz, nbticket);
			}
	
			if (nbticket != null) {
				nbticket.finished(result);
			}
	
			free();
		}
	
	}

}
