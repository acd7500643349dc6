package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Each RPC here comes as a worker thread, a blocking encoder where shown, and a public entry point
 * that chooses between them. The public entry point either waits for the result or queues the
 * worker on the server handle.
 */
public class HarmonyEFIM {

	// TRPC BLOCKING AND NON-BLOCKING UNITS

	public static class trpc_nonblocking_EFIM_createFileMapping extends Thread {
		private final HarmonyEFIM owner;
		HarmonyServerHandle server_handle;
		byte[] real_name;
		byte[][] ft_name;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_createFileMapping(HarmonyEFIM owner, HarmonyServerHandle server_handle,
				byte[] real_name, byte[][] ft_name, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_createFileMapping_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.real_name = real_name;
			this.ft_name = ft_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			real_name = null;
			ft_name = null;
			nbticket = null;
		}

		/**
		 * The result is handed to the ticket before free() clears the fields, so the waiter always
		 * receives it. Afterwards the thread keeps no reference to the handle, the names or the
		 * ticket.
		 */
		public void run() {
			int ret = 0;
			// A nonzero trpc_use_backwards routes the call through BridgeEFIM rather than the TRPC
			// encoder.
			if (this.trpc_use_backwards == 0)
				ret = owner.trpc_blocking_EFIM_createFileMapping(server_handle, real_name, ft_name, nbticket);
			else {
				ret = new BridgeEFIM().createFileMapping(server_handle, real_name, ft_name, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(ret);
			free();
		}
	}

	public int createFileMapping(HarmonyServerHandle server_handle, byte[] real_name, byte[][] ft_name,
			HarmonyNBTicket nbticket) {
		int ret = 0;
		int trpc_use_backwards = 0;
		boolean trpc_rejected = false;
		// A null handle counts as not backwards, so a blocking call with a null handle still goes
		// through the worker thread.
		if ((server_handle != null) && server_handle.backwards)
			trpc_use_backwards = 1;

		if (!trpc_rejected) {
			// A null nbticket means blocking. A private ticket is created and waited on here, so
			// the caller gets the real result code.
			if (nbticket == null) // blocking call
			{
				// In backwards mode the blocking call runs on this thread, with no worker and no
				// ticket.
				if (trpc_use_backwards != 0) {
					ret = new BridgeEFIM().createFileMapping(server_handle, real_name, ft_name, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();

					new trpc_nonblocking_EFIM_createFileMapping(this, server_handle, real_name, ft_name, ticket,
							trpc_use_backwards).start();

					// Wait for the worker to call finished(), then read the result from the third
					// slot of check_progress.
					ticket.block();
					ticket.cancel();

					double[] progress = new double[1];
					int[] num_bytes = new int[1];
					int[] the_result = new int[1];
					ticket.check_progress(progress, num_bytes, the_result);

					ret = the_result[0];
				}
			} else // non-blocking call
			{
				// A non-blocking call always returns 0 at once. The actual result reaches the
				// caller through nbticket. The server_handle must be non-null here, because it is
				// dereferenced right away.
				ret = 0;

				nbticket.server_handle = server_handle;

				server_handle.addFunction(new trpc_nonblocking_EFIM_createFileMapping(this, server_handle, real_name,
						ft_name, nbticket, trpc_use_backwards));
			}
		}
		return ret;
	}

	/**
	 * Cached lookup state: -1 means not looked up yet, 0 means the lookup failed, and 1 means the
	 * fingerprints matched. The value is per instance and shared by every call on it.
	 */
	private int trpc_blocking_EFIM_readPPD_fingerprint = -1;

	public int trpc_blocking_EFIM_readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index,
			byte[] scopename, int[] num_keys, int action, int send_scope_event, int send_key_events,
			boolean can_set_default, HarmonyNBTicket nbticket) {
		int ret;
		int iret = 0;
		byte[] buffer = null;
		byte[] rbuffer = null;
		StringBuffer trpc_fingerprint = new StringBuffer("caca84e2773a7e094115361b7cd4e9a8");
		StringBuffer server_fingerprint = new StringBuffer("6e2fc1b80f83359d86094c7f3860c4c6");
		// The lookup runs only once per instance unless it returns -2. That value is reset to -1
		// so that the next call looks up again.
		if (trpc_blocking_EFIM_readPPD_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_readPPD_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(trpc_fingerprint.toString(), server_fingerprint.toString());
		}
		// A failed lookup is sticky, so every later call on this instance returns -99 without
		// contacting the server.
		if (trpc_blocking_EFIM_readPPD_fingerprint == 0) {
			return -99; // lookup failed
		}
		if (trpc_blocking_EFIM_readPPD_fingerprint == -2)
			trpc_blocking_EFIM_readPPD_fingerprint = -1;
		if (server_handle == null)
			return -12; // Handle is NULL

		// The fish counter, the encryption of the arguments and the call itself all run under the
		// handle's mutex, so concurrent calls on the same handle cannot interleave them.
		synchronized (server_handle.fish_state_mutex) {
			long key = EFRPCUtility.getFishCounter(server_handle); // fish counter

			// packet version

			int packet_version = server_handle.trpc_version;

			int encrypt = server_handle.encrypt;
			boolean endian = server_handle.zero_terminator;

			int input_index = 0;
			int input_length = 0;
			int output_length = 0;
			int output_index = 0;

			// determine length for input args: a string is a marker byte plus its zero-terminated bytes

			input_length++;
			// Worked example: ppd_path "abc" and a null scopename give 1+4 + 4 + 1 + 1 + 16 = 27
			// bytes. Every term here must match a write below, or the index check reports a
			// mismatch.
			if (ppd_path != null)
				input_length += EFRPCUtility.bytestrlen(ppd_path) + 1;
			input_length += 4; // device_index
			input_length++;
			if (scopename != null)
				input_length += EFRPCUtility.bytestrlen(scopename) + 1;
			input_length++; // num_keys marker
			input_length += 4; // action
			input_length += 4; // send_scope_event
			input_length += 4; // send_key_events
			input_length += 4; // can_set_default

			if (input_length > 0)
				buffer = new byte[input_length];

			// args are encoded last to first

			EFRPCUtility.booleanToBuffer(buffer, input_index, can_set_default, packet_version, server_handle, encrypt);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(buffer, input_index, send_key_events, packet_version, server_handle, encrypt);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(buffer, input_index, send_scope_event, packet_version, server_handle, encrypt);
			input_index += 4;
			EFRPCUtility.int32ToBuffer(buffer, input_index, action, packet_version, server_handle, encrypt);
			input_index += 4;

			// num_keys is an output only, send its marker
			if (num_keys == null)
				buffer[input_index++] = 0;
			else
				buffer[input_index++] = 16;

			// scopename
			if (scopename == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(scopename);
				System.arraycopy(scopename, 0, buffer, input_index, length);
				// With packet version 10 or above and encryption on, the terminator is encrypted
				// along with the text. Otherwise it is written as a plain zero. Both branches take
				// length+1 bytes.
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			EFRPCUtility.int32ToBuffer(buffer, input_index, device_index, packet_version, server_handle, encrypt);
			input_index += 4;

			// ppd_path
			if (ppd_path == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(ppd_path);
				System.arraycopy(ppd_path, 0, buffer, input_index, length);
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			// A size mismatch is only logged, and the call still goes out.
			if (input_index != input_length)
				System.err
						.println("EFIM_readPPD: ERROR: input_index " + input_index + " != input_length " + input_length);

			// the RPC call

			int ecb = 0;

			int[] sts = { 0 };
			sts[0] = 0;
			if (ecb != 0) {
				sts[0] = -89;
				rbuffer = null;
			}
			// A missing socket overrides the status set above, so the final result is -12, the
			// same code as a null handle.
			if (server_handle.m_socket == null) {
				sts[0] = -88;
				rbuffer = null;
			}
			if (sts[0] == 0) {
				// When the fingerprints matched, the literal "match" is sent in place of the
				// server fingerprint.
				if (trpc_blocking_EFIM_readPPD_fingerprint == 1)
					rbuffer = server_handle.m_socket.trpc_call("EFIM_readPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, key, "match", nbticket);
				else
					rbuffer = server_handle.m_socket.trpc_call("EFIM_readPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, key, "6e2fc1b80f83359d86094c7f3860c4c6", nbticket);
			}

			// The return buffer indicates the message size

			if (rbuffer != null)
				output_length = rbuffer.length;
			else if (sts[0] >= 0)
				sts[0] = -1030;

			// map the transport status to a result code
			if (sts[0] < 0) {
				// A negative status is stored in output_length so the decode block below is
				// skipped. Any status not listed maps to -100.
				output_length = sts[0];
				if (output_length == -2)
					iret = -2;
				else if (output_length == -4)
					iret = -99;
				else if (output_length == -90)
					iret = -102;
				else if (output_length == -1027)
					iret = -103;
				else if (output_length == -1030)
					iret = -10;
				else if (output_length == -1035)
					iret = -60;
				else if (output_length == -89)
					iret = -41;
				else if (output_length == -88)
					iret = -12;
				else if (output_length == -87)
					iret = -24;
				else
					iret = -100;
			}

			// Reply layout: a 4-byte return value, a marker byte, and 4 bytes of num_keys only
			// when the marker is nonzero. For example, 4+1+4 = 9 bytes.
			if (output_length >= 0) {
				// return value

				iret = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle, encrypt);
				output_index += 4;

				// num_keys, preceded by a marker byte
				if (num_keys != null) {
					if (rbuffer[output_index++] != 0) {
						num_keys[0] = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle,
								encrypt);
						output_index += 4;
					}
				} else if (rbuffer[output_index++] != 0) {
					// The value is skipped even when the caller passed no num_keys array, so the
					// index stays aligned.
					output_index += 4;
				}

				// A length mismatch replaces whatever result the server returned with -3.
				if (output_index != output_length) {
					System.err.println(
							"EFIM_readPPD: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		ret = iret;

		return ret;
	}

	public static class trpc_nonblocking_EFIM_readPPD extends Thread {
		private final HarmonyEFIM owner;
		HarmonyServerHandle server_handle;
		byte[] ppd_path;
		int device_index;
		byte[] scopename;
		int[] num_keys;
		int action;
		int send_scope_event;
		int send_key_events;
		boolean can_set_default;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_readPPD(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] ppd_path,
				int device_index, byte[] scopename, int[] num_keys, int action, int send_scope_event,
				int send_key_events, boolean can_set_default, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_readPPD_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.ppd_path = ppd_path;
			this.device_index = device_index;
			this.scopename = scopename;
			this.num_keys = num_keys;
			this.action = action;
			this.send_scope_event = send_scope_event;
			this.send_key_events = send_key_events;
			this.can_set_default = can_set_default;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		/**
		 * num_keys is not cleared here because it is the caller's output array.
		 */
		public void free() {
			server_handle = null;
			ppd_path = null;
			scopename = null;
			nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (this.trpc_use_backwards == 0)
				ret = owner.trpc_blocking_EFIM_readPPD(server_handle, ppd_path, device_index, scopename, num_keys,
						action, send_scope_event, send_key_events, can_set_default, nbticket);
			else {
				ret = new BridgeEFIM().readPPD(server_handle, ppd_path, device_index, scopename, num_keys, action,
						send_scope_event, send_key_events, can_set_default, nbticket);
			}
			if (nbticket != null)
				nbticket.finished(ret);
			free();
		}
	}

	public int readPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index, byte[] scopename,
			int[] num_keys, int action, int send_scope_event, int send_key_events, boolean can_set_default,
			HarmonyNBTicket nbticket) {
		int ret = 0;
		int trpc_use_backwards = 0;
		boolean trpc_rejected = false;
		// Same dispatch rules as createFileMapping: backwards mode is used only with a non-null
		// handle flagged backwards.
		if ((server_handle != null) && server_handle.backwards)
			trpc_use_backwards = 1;

		if (!trpc_rejected) {
			if (nbticket == null) // blocking call
			{
				if (trpc_use_backwards != 0) {
					ret = new BridgeEFIM().readPPD(server_handle, ppd_path, device_index, scopename, num_keys, action,
							send_scope_event, send_key_events, can_set_default, nbticket);
				} else {
					HarmonyNBTicket ticket = new HarmonyNBTicket();

					// The worker runs the blocking encoder and hands its result to the private
					// ticket. This thread waits for that result below.
					new trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path, device_index, scopename, num_keys,
							action, send_scope_event, send_key_events, can_set_default, ticket, trpc_use_backwards)
							.start();

					ticket.block();
					ticket.cancel();

					double[] progress = new double[1];
					int[] num_bytes = new int[1];
					int[] the_result = new int[1];
					ticket.check_progress(progress, num_bytes, the_result);

					ret = the_result[0];
				}
			} else // non-blocking call
			{
				// Returns 0 at once. num_keys is filled in only when the queued worker runs, and
				// the result arrives through nbticket.
				ret = 0;

				nbticket.server_handle = server_handle;

				server_handle.addFunction(new trpc_nonblocking_EFIM_readPPD(this, server_handle, ppd_path,
						device_index, scopename, num_keys, action, send_scope_event, send_key_events, can_set_default,
						nbticket, trpc_use_backwards));
			}
		}
		return ret;
	}

	/**
	 * Same cache states as the readPPD fingerprint: -1 not looked up, 0 failed (sticky), 1
	 * matched, and -2 means look up again on the next call.
	 */
	private int trpc_blocking_EFIM_loclPPD_fingerprint = -1;

	public int trpc_blocking_EFIM_loclPPD(HarmonyServerHandle server_handle, byte[] ppd_path, int device_index,
			byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket) {
		int ret;
		int iret = 0;
		byte[] buffer = null;
		byte[] rbuffer = null;
		StringBuffer trpc_fingerprint = new StringBuffer("88b940b09215d7353cf7448e138b2eb3");
		StringBuffer server_fingerprint = new StringBuffer("cfb6367a59991240a5e500dc22f1de5f");
		if (trpc_blocking_EFIM_loclPPD_fingerprint == -1 && server_handle != null) {
			trpc_blocking_EFIM_loclPPD_fingerprint = server_handle
					.trpc_client_fingerprint_lookup(trpc_fingerprint.toString(), server_fingerprint.toString());
		}
		if (trpc_blocking_EFIM_loclPPD_fingerprint == 0) {
			return -99; // lookup failed
		}
		if (trpc_blocking_EFIM_loclPPD_fingerprint == -2)
			trpc_blocking_EFIM_loclPPD_fingerprint = -1;
		if (server_handle == null)
			return -12; // Handle is NULL

		synchronized (server_handle.fish_state_mutex) {
			long key = EFRPCUtility.getFishCounter(server_handle); // fish counter

			// packet version

			int packet_version = server_handle.trpc_version;

			int encrypt = server_handle.encrypt;
			boolean endian = server_handle.zero_terminator;

			int input_index = 0;
			int input_length = 0;
			int output_length = 0;
			int output_index = 0;

			// determine length for input args: a string is a marker byte plus its zero-terminated bytes

			input_length++;
			if (ppd_path != null)
				input_length += EFRPCUtility.bytestrlen(ppd_path) + 1;
			input_length += 4; // device_index
			input_length++;
			if (language != null)
				input_length += EFRPCUtility.bytestrlen(language) + 1;
			input_length++; // num_keys marker
			input_length += 4; // replace_keys

			if (input_length > 0)
				buffer = new byte[input_length];

			// args are encoded last to first

			EFRPCUtility.int32ToBuffer(buffer, input_index, replace_keys, packet_version, server_handle, encrypt);
			input_index += 4;

			// num_keys is an output only, send its marker
			if (num_keys == null)
				buffer[input_index++] = 0;
			else
				buffer[input_index++] = 16;

			// language
			if (language == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(language);
				System.arraycopy(language, 0, buffer, input_index, length);
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			EFRPCUtility.int32ToBuffer(buffer, input_index, device_index, packet_version, server_handle, encrypt);
			input_index += 4;

			// ppd_path
			if (ppd_path == null)
				buffer[input_index++] = 0;
			else {
				buffer[input_index++] = 16;
				int length = EFRPCUtility.bytestrlen(ppd_path);
				System.arraycopy(ppd_path, 0, buffer, input_index, length);
				if (packet_version >= 10 && encrypt == 1) {
					// encrypt the string together with its terminator
					buffer[input_index + length] = 0;
					for (int ii = input_index; ii < input_index + length + 1; ii++)
						buffer[ii] = EFRPCUtility.encryptByte(buffer[ii], server_handle);
					input_index += length + 1;
				} else {
					input_index += length;
					buffer[input_index++] = 0;
				}
			}

			if (input_index != input_length)
				System.err
						.println("EFIM_loclPPD: ERROR: input_index " + input_index + " != input_length " + input_length);

			// the RPC call

			int ecb = 0;

			int[] sts = { 0 };
			sts[0] = 0;
			if (ecb != 0) {
				sts[0] = -89;
				rbuffer = null;
			}
			// A missing socket yields status -88, which becomes result -12.
			if (server_handle.m_socket == null) {
				sts[0] = -88;
				rbuffer = null;
			}
			if (sts[0] == 0) {
				if (trpc_blocking_EFIM_loclPPD_fingerprint == 1)
					rbuffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, key, "match", nbticket);
				else
					rbuffer = server_handle.m_socket.trpc_call("EFIM_loclPPD", buffer, sts, packet_version, 1, 19,
							server_handle.timeout, 0, key, "cfb6367a59991240a5e500dc22f1de5f", nbticket);
			}

			// The return buffer indicates the message size

			if (rbuffer != null)
				output_length = rbuffer.length;
			else if (sts[0] >= 0)
				sts[0] = -1030;

			// map the transport status to a result code
			if (sts[0] < 0) {
				output_length = sts[0];
				if (output_length == -2)
					iret = -2;
				else if (output_length == -4)
					iret = -99;
				else if (output_length == -90)
					iret = -102;
				else if (output_length == -1027)
					iret = -103;
				else if (output_length == -1030)
					iret = -10;
				else if (output_length == -1035)
					iret = -60;
				else if (output_length == -89)
					iret = -41;
				else if (output_length == -88)
					iret = -12;
				else if (output_length == -87)
					iret = -24;
				else
					iret = -100;
			}

			if (output_length >= 0) {
				// return value

				iret = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle, encrypt);
				output_index += 4;

				// num_keys, preceded by a marker byte
				if (num_keys != null) {
					// A zero marker leaves num_keys[0] unchanged, so the caller's prior value
					// remains.
					if (rbuffer[output_index++] != 0) {
						num_keys[0] = EFRPCUtility.bufferToint32(rbuffer, output_index, packet_version, server_handle,
								encrypt);
						output_index += 4;
					}
				} else if (rbuffer[output_index++] != 0) {
					output_index += 4;
				}

				// A mismatch between the bytes read and the reply length makes the call return -3.
				if (output_index != output_length) {
					System.err.println(
							"EFIM_loclPPD: ERROR: output_index " + output_index + " != output_length " + output_length);
					iret = -3;
				}
			}
		}
		ret = iret;

		return ret;
	}

	public static class trpc_nonblocking_EFIM_loclPPD extends Thread {
		private final HarmonyEFIM owner;
		HarmonyServerHandle server_handle;
		byte[] ppd_path;
		int device_index;
		byte[] language;
		int[] num_keys;
		int replace_keys;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_loclPPD(HarmonyEFIM owner, HarmonyServerHandle server_handle, byte[] ppd_path,
				int device_index, byte[] language, int[] num_keys, int replace_keys, HarmonyNBTicket nbticket,
				int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_loclPPD_thread");
			this.owner = owner;
			this.server_handle = server_handle;
			this.ppd_path = ppd_path;
			this.device_index = device_index;
			this.language = language;
			this.num_keys = num_keys;
			this.replace_keys = replace_keys;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free() {
			server_handle = null;
			ppd_path = null;
			language = null;
			nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (this.trpc_use_backwards == 0)
				ret = owner.trpc_blocking_EFIM_loclPPD(server_handle, ppd_path, device_index, language, num_keys,
						replace_keys, nbticket);
			else {
				ret = new BridgeEFIM().loclPPD(server_handle, ppd_path, device_index, language, num_keys,
						replace_keys, nbticket);
			}
			// A null ticket only skips reporting. The result is then lost, which happens only if a
			// caller builds this worker directly.
			if (nbticket != null)
				nbticket.finished(ret);
			free();
		}
	}
}
