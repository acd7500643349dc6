package com.brirolor.harmony_efim;

/**
 * Each remote function follows the same pattern: a blocking encoder/decoder, a thread class that
 * runs it, and a public entry that picks a blocking or queued path.
 */
public class HarmonyEFIM
{
	/**
	 * blocking call of remote function ignoreBuffer
	 */
	public int trpc_blocking_EFIM_ignoreBuffer(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] buffer, int buf_len, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;

		int input_index;
		int output_index;
		int input_length;
		int output_length;
		byte[] server_input_buffer = null;
		byte[] server_output_buffer = null;

		int
			payload_size,          /* accumulate payload size */
			trpc_version,          /* server trpc version */
			encrypt,               /* server trpc default encrypt byte */
			vec_size = 16;         /* item size for packed or standard vector io */

		long
			syncnum = 0;           /* fish state sync# */

		boolean
			zero_terminator = false; /* server trpc zero terminator string */

		boolean
			DO_TRPC_FIELD_BOUNDS_TESTS = false;

		/* assign fsname and xname */
		final String fsname = "EFIM_ignoreBuffer";
		String
			xname = "",
			fingerprint = null;
		xname = "528398da1a820b9b1577b473e2c5638d";

		/* check client fingerprint */
		com.brirolor.harmony_core.HarmonyServerHandle xserver_handle = null;
		xserver_handle = server_handle;
		{
			fingerprint = "0eb1620fae8d899d17279d36729e7276";
			/* look up once; a missing handle is reported below */
			if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -1 && xserver_handle != null)
				trpc_blocking_EFIM_ignoreBuffer_fingerprint = xserver_handle.trpc_client_fingerprint_lookup( xname, fingerprint );
			// A lookup result of 0 rejects the call with -99 before the handle is even checked for
			// null.
			if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 0) return -99;
			// A result of -2 is not kept, so the next call repeats the lookup.
			if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == -2) trpc_blocking_EFIM_ignoreBuffer_fingerprint=-1;
		}

		// The null check comes after the fingerprint block, whose lookup is skipped for a null
		// handle, so a null handle gets -12 here.
		if (server_handle == null) /* test bad arguments */
		{
			return -12;
		}

		// Holding the mutex for the whole encode, call and decode keeps calls on the same server
		// handle from interleaving, and makes the counter read below match this call.
		synchronized (server_handle.fish_state_mutex) /* lock server handle while processing a function */
		{
			/* set flags for trpc... */
			syncnum = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;

			/* get payload size of input parms byte encoded - no encryption */
			payload_size = 0;
			// The input size is one check byte plus the data bytes plus the 4-byte length; for
			// buf_len 3 that is 1 + 3 + 4 = 8 bytes.
			payload_size += 1; /* add parmcnt chec byte size */
			// With a null buffer no data bytes are counted, yet buf_len is still written into the
			// header below, so the header can carry a nonzero length with no data following.
			if (buffer != null) payload_size += buf_len;
			payload_size += 4;
			input_length = payload_size; /* encode input_length */

			/* allocate server_input buffer if any work to be done */
			if (input_length > 0)
				server_input_buffer = new byte[input_length];

			/* initialize i/o pointers */
			input_index = 0;
			output_index = 0;

			/* encode input buffer header */
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(server_input_buffer, input_index, buf_len, trpc_version, server_handle, encrypt);
			input_index += 4;

			/* encode input buffer byte array */
			if (buffer != null)
			{
				/* encode parmcnt chec */
				server_input_buffer[input_index++] = (byte)0x10;

				/* encode item data elements */
				for (int idx=0; idx<buf_len; idx++)
				{
					// Each data byte is copied one by one so that it can be encrypted on its own.
					server_input_buffer[input_index] = buffer[idx];
					// Per-byte encryption happens only from trpc version 10 on and only when the
					// handle's encrypt flag is 1; otherwise the bytes go out unchanged.
					if (trpc_version >= 10 && encrypt == 1) {
						server_input_buffer[input_index] = com.brirolor.harmony_core.EFRPCUtility.encryptByte(server_input_buffer[input_index], server_handle);
					}
					input_index++;
				}
			}
			else
			{
				/* encode parmcnt chec */
				server_input_buffer[input_index++] = (byte)0x00;
			}

			/* check input_index */
			if (input_index != input_length)
			{
				// A size mismatch is only logged; the call still goes ahead with the buffer as
				// built.
				System.err.println(fsname+": ERROR: input_index "+input_index+" != input_length "+input_length);
			}

			/* call fish unless bad bookkeeping */
			int[] xstatus = new int[1];
			xstatus[0] = 0;

			/* stop the call before fish when bounds tests are enabled */
			if (DO_TRPC_FIELD_BOUNDS_TESTS) {
				// The bounds test flag is a local constant that is false, so this branch never
				// runs; if it did, the call would be skipped and the caller would get -41.
				xstatus[0] = -89;
				server_output_buffer = null;
			}

			// A handle without a socket never reaches the remote call and ends up as result -12
			// through the mapping below.
			if (server_handle.m_socket == null)
			{
				xstatus[0] = -88;
				server_output_buffer = null;
			}

			if (xstatus[0] == 0)
			{
				// Once the lookup has reported 1, the literal "match" is sent in place of the
				// fingerprint; any other cached value sends the fingerprint itself.
				if (trpc_blocking_EFIM_ignoreBuffer_fingerprint == 1)
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"match",
						nbticket);
				}
				else
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"0eb1620fae8d899d17279d36729e7276",
						nbticket);
				}
			}

			/* process server_output_buffer */
			if (server_output_buffer != null)
			{
				output_length = server_output_buffer.length;
			}
			else
			{
				// A missing reply with no error status is still treated as a failure, status
				// -1030, which maps to result -10.
				output_length = 0;
				/* if fish error hasn't been set (other than successful), set it */
				if (xstatus[0] >= 0)
					xstatus[0] = -1030;
			}

			/* check for rpc errors before further processing */
			if (xstatus[0] < 0)
			{
				/* not really rpc errors - package status for result return */
				output_length = xstatus[0];

				/* translate fish errors for package */
				if (output_length == -2)
					result = -2;
				else if (output_length == -4)
					result = -99;
				else if (output_length == -90)
					result = -102;
				else if (output_length == -1027)
					result = -103;
				else if (output_length == -1030)
					result = -10;
				else if (output_length == -1035)
					result = -60;
				else if (output_length == -89)
					result = -41;
				else if (output_length == -88)
					result = -12;
				else if (output_length == -87)
					result = -24;
				else /* all other errors mapped to unknown */
					result = -100;
			}

			/* process server_output_buffer if output_length is not negative */
			if (output_length >= 0)
			{
				/* get output value using v io return */
				result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(server_output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				/* check output_index */
				if (output_index != output_length)
				{
					System.err.println(fsname+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result = -3;
				}
			}

		} /* end lock server handle while processing a function */

		return result;
	}

	/**
	 * This cache belongs to each HarmonyEFIM instance, not to the class, so a new instance looks
	 * the fingerprint up again; it is read and written without a lock.
	 */
	private int trpc_blocking_EFIM_ignoreBuffer_fingerprint = -1;


	/* nonblocking thread to call blocking function */
	public static class trpc_nonblocking_EFIM_ignoreBuffer extends Thread
	{
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = null;
		byte[] buffer = null;
		int buf_len = 0;
		com.brirolor.harmony_core.HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		/* util */
		public void free()
		{
			server_handle = null;
			buffer = null;
			nbticket = null;
		}

		public trpc_nonblocking_EFIM_ignoreBuffer(HarmonyEFIM efim, com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] buffer, int buf_len, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_ignoreBuffer_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.buffer = buffer;
			this.buf_len = buf_len;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void run()
		{
			int result = 0;

			if (trpc_use_backwards == 0)
				result = this.efim.trpc_blocking_EFIM_ignoreBuffer(this.server_handle, this.buffer, this.buf_len, this.nbticket);
			else
				result = (new com.brirolor.harmony_bridge.BridgeEFIM()).ignoreBuffer(this.server_handle, this.buffer, this.buf_len, this.nbticket);

			/* call finished if ticket is present */
			if (this.nbticket != null)
			{
				// The ticket is told the result before free clears the reference, so this order
				// must be kept.
				this.nbticket.finished(result);
			}
			this.free(); /* free up thread resources */
		}
	};

	/**
	 * Without a ticket this blocks until the result is known; with a ticket it queues the work on
	 * the handle and returns 0 at once, with the real result delivered through the ticket.
	 */
	public int ignoreBuffer(com.brirolor.harmony_core.HarmonyServerHandle server_handle, byte[] buffer, int buf_len, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;
		int trpc_use_backwards = 0;
		// This is always false here, so the branch below always runs.
		boolean trpc_syncmode = false;

		/* check for backwards compatibility mode */
		if (server_handle != null)
		{
			// A null handle leaves the native path selected, and the blocking call then reports
			// -12.
			if (server_handle.backwards) trpc_use_backwards = 1;
		}

		/* choose between calling bridge methods or thread-based nonblocking calls */
		if (!trpc_syncmode)
		{
			if (nbticket == null)
			{
				/* normal operation - block and do work */
				if (trpc_use_backwards != 0)
					result = (new com.brirolor.harmony_bridge.BridgeEFIM()).ignoreBuffer(server_handle, buffer, buf_len, nbticket);
				else
				{
					// Even the blocking path runs the work on its own thread, waiting on a private
					// ticket, so both paths share the same thread code.
					nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
					new HarmonyEFIM.trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket, trpc_use_backwards).start();
					nbticket.block();
					// The ticket is cancelled after block returns, before its stored result is
					// read.
					nbticket.cancel();

					/* get result from ticket */
					double[] fill_percent = new double[1];
					int[] fish_status = new int[1];
					int[] ticket_result = new int[1];
					// Only ticket_result is used; the fill and status outputs are discarded.
					nbticket.check_progress(fill_percent, fish_status, ticket_result);

					/* clean up */
					fill_percent = null;
					fish_status = null;

					/* set result to ticket result */
					result = ticket_result[0];
				}
			}
			else
			{
				result = 0;

				/* get ticket from caller - fill in handle */
				nbticket.server_handle = server_handle;

				// In this branch server_handle must not be null, because addFunction is called on
				// it without a check; the handle then decides when the thread runs.
				server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_ignoreBuffer(this, server_handle, buffer, buf_len, nbticket, trpc_use_backwards));

				// This clears only the local reference; the caller's ticket and the queued thread
				// still hold it.
				nbticket = null;
			}
		}
		return result;
	}

	/**
	 * blocking call of remote function enableRealFTDriveNames
	 */
	public int trpc_blocking_EFIM_enableRealFTDriveNames(com.brirolor.harmony_core.HarmonySessionHandle fthandle, boolean enable, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;

		int input_index;
		int output_index;
		int input_length;
		int output_length;
		byte[] server_input_buffer = null;
		byte[] server_output_buffer = null;

		int
			payload_size,          /* accumulate payload size */
			trpc_version,          /* server trpc version */
			encrypt,               /* server trpc default encrypt byte */
			vec_size = 16;         /* item size for packed or standard vector io */

		long
			syncnum = 0;           /* fish state sync# */

		boolean
			zero_terminator = false; /* server trpc zero terminator string */

		boolean
			DO_TRPC_FIELD_BOUNDS_TESTS = false;

		/* assign fsname and xname */
		final String fsname = "EFIM_enableRealFTDriveNames";
		String
			xname = "",
			fingerprint = null;
		// Same pattern as ignoreBuffer; here the server handle is taken from the session handle.
		xname = "62eb05d5a968b78b03e84d95e323b073";

		/* check client fingerprint */
		com.brirolor.harmony_core.HarmonyServerHandle xserver_handle = null;
		// fthandle itself must not be null, because it is dereferenced before any check.
		xserver_handle = fthandle.server_handle;
		{
			fingerprint = "4c863653c20dd879578cbfa31adcc951";
			/* look up once; a missing handle is reported below */
			if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -1 && xserver_handle != null)
				trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = xserver_handle.trpc_client_fingerprint_lookup( xname, fingerprint );
			if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 0) return -99;
			if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == -2) trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint=-1;
		}

		if (fthandle.server_handle == null) /* test bad arguments */
		{
			return -12;
		}

		synchronized (fthandle.server_handle.fish_state_mutex) /* lock server handle while processing a function */
		{
			/* set flags for trpc... */
			syncnum = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(fthandle.server_handle);

			trpc_version = fthandle.server_handle.trpc_version;
			encrypt = fthandle.server_handle.encrypt;
			zero_terminator = fthandle.server_handle.zero_terminator;

			/* get payload size of input parms byte encoded - no encryption */
			payload_size = 0;
			// The input is 8 bytes: the boolean packed into 4 bytes, then the 4-byte session
			// secure_handle.
			payload_size += 4;
			payload_size += 4;
			input_length = payload_size; /* encode input_length */

			/* allocate server_input buffer if any work to be done */
			if (input_length > 0)
				server_input_buffer = new byte[input_length];

			/* initialize i/o pointers */
			input_index = 0;
			output_index = 0;

			/* encode input parm _boolean */
			com.brirolor.harmony_core.EFRPCUtility.booleanToBuffer(server_input_buffer, input_index, enable, trpc_version, fthandle.server_handle, encrypt);
			input_index += 4;

			/* encode input parm int32 */
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(server_input_buffer, input_index, fthandle.secure_handle, trpc_version, fthandle.server_handle, encrypt);
			input_index += 4;

			/* check input_index */
			if (input_index != input_length)
			{
				System.err.println(fsname+": ERROR: input_index "+input_index+" != input_length "+input_length);
			}

			/* call fish unless bad bookkeeping */
			int[] xstatus = new int[1];
			xstatus[0] = 0;

			/* stop the call before fish when bounds tests are enabled */
			if (DO_TRPC_FIELD_BOUNDS_TESTS) {
				xstatus[0] = -89;
				server_output_buffer = null;
			}

			if (fthandle.server_handle.m_socket == null)
			{
				xstatus[0] = -88;
				server_output_buffer = null;
			}

			if (xstatus[0] == 0)
			{
				// Once the lookup has reported 1, "match" is sent in place of the fingerprint, as
				// in ignoreBuffer.
				if (trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint == 1)
				{
					server_output_buffer = fthandle.server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						fthandle.server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"match",
						nbticket);
				}
				else
				{
					server_output_buffer = fthandle.server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						fthandle.server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"4c863653c20dd879578cbfa31adcc951",
						nbticket);
				}
			}

			/* process server_output_buffer */
			if (server_output_buffer != null)
			{
				output_length = server_output_buffer.length;
			}
			else
			{
				output_length = 0;
				/* if fish error hasn't been set (other than successful), set it */
				if (xstatus[0] >= 0)
					xstatus[0] = -1030;
			}

			/* check for rpc errors before further processing */
			if (xstatus[0] < 0)
			{
				/* not really rpc errors - package status for result return */
				output_length = xstatus[0];

				/* translate fish errors for package */
				if (output_length == -2)
					result = -2;
				else if (output_length == -4)
					result = -99;
				else if (output_length == -90)
					result = -102;
				else if (output_length == -1027)
					result = -103;
				else if (output_length == -1030)
					result = -10;
				else if (output_length == -1035)
					result = -60;
				else if (output_length == -89)
					result = -41;
				else if (output_length == -88)
					result = -12;
				else if (output_length == -87)
					result = -24;
				else /* all other errors mapped to unknown */
					result = -100;
			}

			/* process server_output_buffer if output_length is not negative */
			if (output_length >= 0)
			{
				/* get output value using v io return */
				result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(server_output_buffer, output_index, trpc_version, fthandle.server_handle, encrypt);
				output_index += 4;

				/* check output_index */
				if (output_index != output_length)
				{
					System.err.println(fsname+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result = -3;
				}
			}

		} /* end lock server handle while processing a function */

		return result;
	}

	/**
	 * This cache belongs to each instance and starts as not yet looked up, as for ignoreBuffer.
	 */
	private int trpc_blocking_EFIM_enableRealFTDriveNames_fingerprint = -1;


	/* nonblocking thread to call blocking function */
	public static class trpc_nonblocking_EFIM_enableRealFTDriveNames extends Thread
	{
		com.brirolor.harmony_core.HarmonySessionHandle fthandle = null;
		boolean enable;
		com.brirolor.harmony_core.HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		/* util */
		public void free()
		{
			fthandle = null;
			nbticket = null;
		}

		public trpc_nonblocking_EFIM_enableRealFTDriveNames(HarmonyEFIM efim, com.brirolor.harmony_core.HarmonySessionHandle fthandle, boolean enable, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_enableRealFTDriveNames_thread");
			this.efim = efim;
			this.fthandle = fthandle;
			this.enable = enable;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void run()
		{
			int result = 0;

			if (trpc_use_backwards == 0)
				result = this.efim.trpc_blocking_EFIM_enableRealFTDriveNames(this.fthandle, this.enable, this.nbticket);
			else
				result = (new com.brirolor.harmony_bridge.BridgeEFIM()).enableRealFTDriveNames(this.fthandle, this.enable, this.nbticket);

			/* call finished if ticket is present */
			if (this.nbticket != null)
			{
				this.nbticket.finished(result);
			}
			this.free(); /* free up thread resources */
		}
	};

	/**
	 * This behaves like ignoreBuffer: it blocks when no ticket is given and queues the work when
	 * one is given.
	 */
	public int enableRealFTDriveNames(com.brirolor.harmony_core.HarmonySessionHandle fthandle, boolean enable, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;
		int trpc_use_backwards = 0;
		boolean trpc_syncmode = false;

		/* check for backwards compatibility mode */
		if (fthandle.server_handle != null)
		{
			if (fthandle.server_handle.backwards) trpc_use_backwards = 1;
		}

		/* choose between calling bridge methods or thread-based nonblocking calls */
		if (!trpc_syncmode)
		{
			if (nbticket == null)
			{
				/* normal operation - block and do work */
				if (trpc_use_backwards != 0)
					result = (new com.brirolor.harmony_bridge.BridgeEFIM()).enableRealFTDriveNames(fthandle, enable, nbticket);
				else
				{
					nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
					new HarmonyEFIM.trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					/* get result from ticket */
					double[] fill_percent = new double[1];
					int[] fish_status = new int[1];
					int[] ticket_result = new int[1];
					nbticket.check_progress(fill_percent, fish_status, ticket_result);

					/* clean up */
					fill_percent = null;
					fish_status = null;

					/* set result to ticket result */
					result = ticket_result[0];
				}
			}
			else
			{
				result = 0;

				/* get ticket from caller - fill in handle */
				nbticket.server_handle = fthandle.server_handle;

				// This needs a non-null server handle on the session; it queues the work and
				// returns 0 at once.
				fthandle.server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_enableRealFTDriveNames(this, fthandle, enable, nbticket, trpc_use_backwards));

				nbticket = null;
			}
		}
		return result;
	}

	/**
	 * blocking call of remote function unhideATTRKeys
	 */
	public int trpc_blocking_EFIM_unhideATTRKeys(com.brirolor.harmony_core.HarmonyServerHandle server_handle, int attrhandle, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;

		int input_index;
		int output_index;
		int input_length;
		int output_length;
		byte[] server_input_buffer = null;
		byte[] server_output_buffer = null;

		int
			payload_size,          /* accumulate payload size */
			trpc_version,          /* server trpc version */
			encrypt,               /* server trpc default encrypt byte */
			vec_size = 16;         /* item size for packed or standard vector io */

		long
			syncnum = 0;           /* fish state sync# */

		boolean
			zero_terminator = false; /* server trpc zero terminator string */

		boolean
			DO_TRPC_FIELD_BOUNDS_TESTS = false;

		/* assign fsname and xname */
		final String fsname = "EFIM_unhideATTRKeys";
		String
			xname = "",
			fingerprint = null;
		// Same pattern as ignoreBuffer with a single int32 argument.
		xname = "613d73842b1775021255dee5958d83ba";

		/* check client fingerprint */
		com.brirolor.harmony_core.HarmonyServerHandle xserver_handle = null;
		xserver_handle = server_handle;
		{
			fingerprint = "ffc1b86d0497a7e0b8a97276204fff20";
			/* look up once; a missing handle is reported below */
			if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -1 && xserver_handle != null)
				trpc_blocking_EFIM_unhideATTRKeys_fingerprint = xserver_handle.trpc_client_fingerprint_lookup( xname, fingerprint );
			if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 0) return -99;
			if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == -2) trpc_blocking_EFIM_unhideATTRKeys_fingerprint=-1;
		}

		if (server_handle == null) /* test bad arguments */
		{
			return -12;
		}

		synchronized (server_handle.fish_state_mutex) /* lock server handle while processing a function */
		{
			/* set flags for trpc... */
			syncnum = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(server_handle);

			trpc_version = server_handle.trpc_version;
			encrypt = server_handle.encrypt;
			zero_terminator = server_handle.zero_terminator;

			/* get payload size of input parms byte encoded - no encryption */
			payload_size = 0;
			// The input is exactly the 4-byte attrhandle.
			payload_size += 4;
			input_length = payload_size; /* encode input_length */

			/* allocate server_input buffer if any work to be done */
			if (input_length > 0)
				server_input_buffer = new byte[input_length];

			/* initialize i/o pointers */
			input_index = 0;
			output_index = 0;

			/* encode input parm int32 */
			com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(server_input_buffer, input_index, attrhandle, trpc_version, server_handle, encrypt);
			input_index += 4;

			/* check input_index */
			if (input_index != input_length)
			{
				System.err.println(fsname+": ERROR: input_index "+input_index+" != input_length "+input_length);
			}

			/* call fish unless bad bookkeeping */
			int[] xstatus = new int[1];
			xstatus[0] = 0;

			/* stop the call before fish when bounds tests are enabled */
			if (DO_TRPC_FIELD_BOUNDS_TESTS) {
				xstatus[0] = -89;
				server_output_buffer = null;
			}

			if (server_handle.m_socket == null)
			{
				xstatus[0] = -88;
				server_output_buffer = null;
			}

			if (xstatus[0] == 0)
			{
				// Once the lookup has reported 1, "match" is sent in place of the fingerprint.
				if (trpc_blocking_EFIM_unhideATTRKeys_fingerprint == 1)
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"match",
						nbticket);
				}
				else
				{
					server_output_buffer = server_handle.m_socket.trpc_call(fsname,
						server_input_buffer,
						xstatus,
						trpc_version,
						1,
						19,
						server_handle.timeout, /* server_handle.timeout */
						0,
						syncnum,
						"ffc1b86d0497a7e0b8a97276204fff20",
						nbticket);
				}
			}

			/* process server_output_buffer */
			if (server_output_buffer != null)
			{
				output_length = server_output_buffer.length;
			}
			else
			{
				output_length = 0;
				/* if fish error hasn't been set (other than successful), set it */
				if (xstatus[0] >= 0)
					xstatus[0] = -1030;
			}

			/* check for rpc errors before further processing */
			if (xstatus[0] < 0)
			{
				/* not really rpc errors - package status for result return */
				output_length = xstatus[0];

				/* translate fish errors for package */
				if (output_length == -2)
					result = -2;
				else if (output_length == -4)
					result = -99;
				else if (output_length == -90)
					result = -102;
				else if (output_length == -1027)
					result = -103;
				else if (output_length == -1030)
					result = -10;
				else if (output_length == -1035)
					result = -60;
				else if (output_length == -89)
					result = -41;
				else if (output_length == -88)
					result = -12;
				else if (output_length == -87)
					result = -24;
				else /* all other errors mapped to unknown */
					result = -100;
			}

			/* process server_output_buffer if output_length is not negative */
			if (output_length >= 0)
			{
				/* get output value using v io return */
				result = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(server_output_buffer, output_index, trpc_version, server_handle, encrypt);
				output_index += 4;

				/* check output_index */
				if (output_index != output_length)
				{
					System.err.println(fsname+": ERROR: output_index "+output_index+" != output_length "+output_length);
					result = -3;
				}
			}

		} /* end lock server handle while processing a function */

		return result;
	}

	/**
	 * This cache belongs to each instance and starts as not yet looked up.
	 */
	private int trpc_blocking_EFIM_unhideATTRKeys_fingerprint = -1;


	/* nonblocking thread to call blocking function */
	public static class trpc_nonblocking_EFIM_unhideATTRKeys extends Thread
	{
		com.brirolor.harmony_core.HarmonyServerHandle server_handle = null;
		int attrhandle = 0;
		com.brirolor.harmony_core.HarmonyNBTicket nbticket = null;
		int trpc_use_backwards = 0;
		private final HarmonyEFIM efim;
		/* util */
		public void free()
		{
			server_handle = null;
			nbticket = null;
		}

		public trpc_nonblocking_EFIM_unhideATTRKeys(HarmonyEFIM efim, com.brirolor.harmony_core.HarmonyServerHandle server_handle, int attrhandle, com.brirolor.harmony_core.HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_unhideATTRKeys_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.attrhandle = attrhandle;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void run()
		{
			int result = 0;

			if (trpc_use_backwards == 0)
				result = this.efim.trpc_blocking_EFIM_unhideATTRKeys(this.server_handle, this.attrhandle, this.nbticket);
			else
				result = (new com.brirolor.harmony_bridge.BridgeEFIM()).unhideATTRKeys(this.server_handle, this.attrhandle, this.nbticket);

			/* call finished if ticket is present */
			if (this.nbticket != null)
			{
				this.nbticket.finished(result);
			}
			this.free(); /* free up thread resources */
		}
	};

	/**
	 * This behaves like ignoreBuffer: it blocks when no ticket is given and queues the work when
	 * one is given.
	 */
	public int unhideATTRKeys(com.brirolor.harmony_core.HarmonyServerHandle server_handle, int attrhandle, com.brirolor.harmony_core.HarmonyNBTicket nbticket)
	{
		int result = 0;
		int trpc_use_backwards = 0;
		boolean trpc_syncmode = false;

		/* check for backwards compatibility mode */
		if (server_handle != null)
		{
			if (server_handle.backwards) trpc_use_backwards = 1;
		}

		/* choose between calling bridge methods or thread-based nonblocking calls */
		if (!trpc_syncmode)
		{
			if (nbticket == null)
			{
				/* normal operation - block and do work */
				if (trpc_use_backwards != 0)
					result = (new com.brirolor.harmony_bridge.BridgeEFIM()).unhideATTRKeys(server_handle, attrhandle, nbticket);
				else
				{
					nbticket = new com.brirolor.harmony_core.HarmonyNBTicket();
					new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys(this, server_handle, attrhandle, nbticket, trpc_use_backwards).start();
					nbticket.block();
					nbticket.cancel();

					/* get result from ticket */
					double[] fill_percent = new double[1];
					int[] fish_status = new int[1];
					int[] ticket_result = new int[1];
					nbticket.check_progress(fill_percent, fish_status, ticket_result);

					/* clean up */
					fill_percent = null;
					fish_status = null;

					/* set result to ticket result */
					result = ticket_result[0];
				}
			}
			else
			{
				result = 0;

				/* get ticket from caller - fill in handle */
				nbticket.server_handle = server_handle;

				// A null server_handle with a ticket fails here, since the handle is not checked
				// on this path.
				server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_unhideATTRKeys(this, server_handle, attrhandle, nbticket, trpc_use_backwards));

				nbticket = null;
			}
		}
		return result;
	}

}
