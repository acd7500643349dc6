package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM
{

	public int trpc_blocking_EFIM_dictSave(HarmonyServerHandle server_handle, byte dictname[],  byte filename[], HarmonyNBTicket nbticket)
	{
		int err = 0;
		int input_index = 0;
		int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte input[] = null;
		byte output[] = null;
		int return_value = 0;

                int str_bytes;
                int b;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		HarmonyServerHandle sh;
		long fc;
		boolean skip_sync;
		int fobj;
		String fingerprint_id1;
		String fingerprint_id2;

		sh = server_handle;
		fingerprint_id1 = "78a5e7bea0fe3af7d8d13b294180dcf0";
		fingerprint_id2 = "96e225608e32bfbf311fc87fa3f48b3d";
		skip_sync = false;

		// The fingerprint is looked up once per HarmonyEFIM object and cached in a field: -1 means
		// not looked up yet, 0 makes every call return -99, -2 is reset to -1 so the next call
		// looks it up again, and any other value is kept.
		if (trpc_blocking_EFIM_dictSave_fingerprint == -1 && sh != null)
		{
			trpc_blocking_EFIM_dictSave_fingerprint = sh.trpc_client_fingerprint_lookup(fingerprint_id1, fingerprint_id2);
		}
		if (trpc_blocking_EFIM_dictSave_fingerprint == 0)
		{
			return(-99);
		}
		if (trpc_blocking_EFIM_dictSave_fingerprint == -2)
		{
			trpc_blocking_EFIM_dictSave_fingerprint = -1;
		}

		do
		{
			if (server_handle == null)
			{
				return_value = -12;
				break;
			}
	
			// Reading the fish counter, building the buffer byte by byte and making the call all
			// happen under fish_state_mutex, so two calls on the same handle cannot interleave
			// their encrypted bytes or counter values.
			synchronized(sh.fish_state_mutex)
			{
				fc = EFRPCUtility.getFishCounter(sh);

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				/* one marker byte per string */
				input_length += 1;
				str_bytes = 0;
				if (filename != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(filename) + 1;
				}
				input_length += str_bytes;
				input_length += 1;
				str_bytes = 0;
				if (dictname != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(dictname) + 1;
				}
				input_length += str_bytes;
				input_length += 0;
				if (input_length > 0)
				{
					input = new byte[input_length];
				}
				// Strings are sent in reverse parameter order, filename before dictname, and the
				// length sum above does not depend on that order.
				if (filename == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(filename);
					// Bytes are copied up to bytestrlen only, so a terminator or anything after it
					// in the caller's array never reaches the buffer; the zero byte is written
					// separately below.
					System.arraycopy(filename, 0, input, input_index, str_bytes);
					/* from version 12 strings are always encrypted, for 10 and 11 only if the handle asks for it */
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (dictname == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(dictname);
					System.arraycopy(dictname, 0, input, input_index, str_bytes);
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				// This only logs a mismatch and still sends the buffer, so the length sum and the
				// writes below must be changed together.
				if (input_index != input_length)
				{
					System.err.println("EFIM_dictSave: ERROR: input_index " + input_index + " != input_length " + input_length);
				}
				fobj = 19;

				int[] err_tmp = new int[1];
				err_tmp[0] = 0;
				// skip_sync is always false here, so -89 is never set by this method itself.
				if (skip_sync != false)
				{
					err_tmp[0] = -89;
					output = null;
				}
				if (sh.m_socket == null)
				{
					err_tmp[0] = -88;
					output = null;
				}
				if (err_tmp[0] == 0)
				{
					if (trpc_blocking_EFIM_dictSave_fingerprint == 1)
					{
						output = sh.m_socket.trpc_call("EFIM_dictSave", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "match", nbticket);
					}
					else
					{
						// When the fingerprint lookup did not give 1, the second fingerprint id is
						// sent in place of "match"; keep this string equal to fingerprint_id2
						// above.
						output = sh.m_socket.trpc_call("EFIM_dictSave", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "96e225608e32bfbf311fc87fa3f48b3d", nbticket);
					}
				}
				// A null reply with no error code set is treated as error -1030, which maps to
				// -10.
				if (output != null)
				{
					output_length = output.length;
				}
				else if (err_tmp[0] >= 0)
				{
					err_tmp[0] = -1030;
				}
				// Transport error codes are turned into the values returned to the caller; any
				// code not listed gives -100. output_length takes the negative error, which skips
				// the reply decode below.
				if (err_tmp[0] < 0)
				{
					err = err_tmp[0];
					output_length = err;
					if (err == -2)
					{
						return_value = -2;
					}
					else if (err == -4)
					{
						return_value = -99;
					}
					else if (err == -90)
					{
						return_value = -102;
					}
					else if (err == -1027)
					{
						return_value = -103;
					}
					else if (err == -1030)
					{
						return_value = -10;
					}
					else if (err == -1035)
					{
						return_value = -60;
					}
					else if (err == -89)
					{
						return_value = -41;
					}
					else if (err == -88)
					{
						return_value = -12;
					}
					else if (err == -87)
					{
						return_value = -24;
					}
					else
					{
						return_value = -100;
					}
				}
				// A good reply must hold exactly one 4-byte int32, the remote return value; any
				// other length gives -3 after it has been decoded.
				if (output_length >= 0)
				{
					return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, sh, encrypt);
					output_index += 4;
					if (output_index != output_length)
					{
						System.err.println("EFIM_dictSave: ERROR: output_index " + output_index + " != output_length " + output_length);
						return_value = -3;
					}
				}
			}
		} while(false);

		return(return_value);
	}

	/**
	 * Per-object fingerprint state; see the lookup at the top of trpc_blocking_EFIM_dictSave for
	 * what the values mean.
	 */
	private int trpc_blocking_EFIM_dictSave_fingerprint = -1;

	/**
	 * Worker thread that makes one dictSave call, either directly or through BridgeEFIM, reports
	 * the result to the ticket, and then drops its references.
	 */
	static public class trpc_nonblocking_EFIM_dictSave extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] dictname;
		byte[] filename;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_dictSave(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte[] dictname, byte[] filename, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_dictSave_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.dictname = dictname;
			this.filename = filename;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			dictname = null;
			filename = null;
			nbticket = null;
		}

		public void run()
		{
			int blocking_return_value = 0;

			// A value of 0 uses the direct call; any other value goes through BridgeEFIM.
			if (trpc_use_backwards == 0)
			{
				blocking_return_value = efim.trpc_blocking_EFIM_dictSave(server_handle, dictname, filename, nbticket);
			}
			else
			{
				BridgeEFIM bridge_obj = new BridgeEFIM();
				blocking_return_value = bridge_obj.dictSave(server_handle, dictname, filename, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(blocking_return_value);
			}
			// References are dropped only after finished(), so the ticket gets its result before
			// the thread lets go of it.
			free();
		}
	}

	/**
	 * With no ticket the call is synchronous: the bridge is called directly in backwards mode, or
	 * else a worker thread runs the call and this method waits on a private ticket. With a ticket,
	 * the work is queued on the handle and 0 is returned at once.
	 */
	public int dictSave(HarmonyServerHandle server_handle, byte[] dictname, byte[] filename, HarmonyNBTicket nbticket)
	{
		boolean trpc_use_backwards;
		int return_value;

		return_value = 0;
		trpc_use_backwards = false;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = true;
		}

		do
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards)
				{
					BridgeEFIM bridge_obj = new BridgeEFIM();
					return_value = bridge_obj.dictSave(server_handle, dictname, filename, nbticket);
					break;
				}
				HarmonyNBTicket my_nbticket;
				HarmonyNBTicket rv_nbticket;
				trpc_nonblocking_EFIM_dictSave nb_dictSave_obj;

				rv_nbticket = null;
				nb_dictSave_obj = null;
				my_nbticket = new HarmonyNBTicket();
				nb_dictSave_obj = new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, my_nbticket, trpc_use_backwards ? 1:0);
				nb_dictSave_obj.start();
				// The call waits here until the worker calls finished() on my_nbticket, and then
				// reads the result through check_progress.
				my_nbticket.block();
				my_nbticket.cancel();
				rv_nbticket = my_nbticket;
				nb_dictSave_obj = null;
				my_nbticket = null;

				int [] state = new int[1];
				int [] result = new int[1];
				double [] secs = new double[1];
				rv_nbticket.check_progress(secs, state, result);
				rv_nbticket = null;
				return_value = result[0];
			}
			else
			{
				// The handle is dereferenced without a null check on this path, so a null
				// server_handle with a non-null ticket throws here.
				return_value = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_dictSave(this, server_handle, dictname, filename, nbticket, trpc_use_backwards ? 1:0));
			}
		} while(false);

		return(return_value);
	}

	public int trpc_blocking_EFIM_dictWrite(HarmonyServerHandle server_handle, byte dictname[],  byte key[],  byte value[], HarmonyNBTicket nbticket)
	{
		int err = 0;
		int input_index = 0;
		int input_length = 0;
		int output_length = 0;
		int output_index = 0;
		byte input[] = null;
		byte output[] = null;
		int return_value = 0;

                int str_bytes;
                int b;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;
		HarmonyServerHandle sh;
		long fc;
		boolean skip_sync;
		int fobj;
		String fingerprint_id1;
		String fingerprint_id2;

		sh = server_handle;
		fingerprint_id1 = "df7ff043035e3473e2d5b49f06517fa9";
		fingerprint_id2 = "0393a7fc59c5f11aa4db486d334e8b50";
		skip_sync = false;

		// Same lookup caching as in dictSave, but with its own field and fingerprint ids.
		if (trpc_blocking_EFIM_dictWrite_fingerprint == -1 && sh != null)
		{
			trpc_blocking_EFIM_dictWrite_fingerprint = sh.trpc_client_fingerprint_lookup(fingerprint_id1, fingerprint_id2);
		}
		if (trpc_blocking_EFIM_dictWrite_fingerprint == 0)
		{
			return(-99);
		}
		if (trpc_blocking_EFIM_dictWrite_fingerprint == -2)
		{
			trpc_blocking_EFIM_dictWrite_fingerprint = -1;
		}

		do
		{
			if (server_handle == null)
			{
				return_value = -12;
				break;
			}
	
			synchronized(sh.fish_state_mutex)
			{
				fc = EFRPCUtility.getFishCounter(sh);

				trpc_version = server_handle.trpc_version;
				encrypt = server_handle.encrypt;
				zero_terminator = server_handle.zero_terminator;

				/* one marker byte per string */
				input_length += 1;
				str_bytes = 0;
				if (dictname != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(dictname) + 1;
				}
				input_length += str_bytes;
				input_length += 1;
				str_bytes = 0;
				if (key != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(key) + 1;
				}
				input_length += str_bytes;
				input_length += 1;
				str_bytes = 0;
				if (value != null)
				{
					str_bytes = EFRPCUtility.bytestrlen(value) + 1;
				}
				input_length += str_bytes;
				input_length += 0;
				if (input_length > 0)
				{
					input = new byte[input_length];
				}
				// Strings are sent in reverse parameter order: value, then key, then dictname.
				if (value == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(value);
					System.arraycopy(value, 0, input, input_index, str_bytes);
					/* from version 12 strings are always encrypted, for 10 and 11 only if the handle asks for it */
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (key == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(key);
					System.arraycopy(key, 0, input, input_index, str_bytes);
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (dictname == null)
				{
/* null string: just put a zero byte */
					input[input_index++] = (byte)0;
				}
				else
				{
/* marker byte, then the zero-terminated string */
					input[input_index++] = 16;
					str_bytes = EFRPCUtility.bytestrlen(dictname);
					System.arraycopy(dictname, 0, input, input_index, str_bytes);
					if (trpc_version >= 10 && (trpc_version < 12 ? encrypt : 1) == 1)
					{
						input[input_index + str_bytes] = 0;
						for(b = input_index; b < input_index + str_bytes+ 1; b++)
						{
							input[b] = EFRPCUtility.encryptByte(input[b], sh);
						}
						input_index += str_bytes + 1;
					}
					else
					{
						input_index += str_bytes;
						input[input_index++] = 0;
					}
				}
				if (input_index != input_length)
				{
					System.err.println("EFIM_dictWrite: ERROR: input_index " + input_index + " != input_length " + input_length);
				}
				fobj = 19;

				int[] err_tmp = new int[1];
				err_tmp[0] = 0;
				if (skip_sync != false)
				{
					err_tmp[0] = -89;
					output = null;
				}
				if (sh.m_socket == null)
				{
					err_tmp[0] = -88;
					output = null;
				}
				if (err_tmp[0] == 0)
				{
					if (trpc_blocking_EFIM_dictWrite_fingerprint == 1)
					{
						output = sh.m_socket.trpc_call("EFIM_dictWrite", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "match", nbticket);
					}
					else
					{
						// Must match fingerprint_id2 of this method.
						output = sh.m_socket.trpc_call("EFIM_dictWrite", input, err_tmp, trpc_version, 1, fobj, sh.timeout, 0, fc, "0393a7fc59c5f11aa4db486d334e8b50", nbticket);
					}
				}
				if (output != null)
				{
					output_length = output.length;
				}
				else if (err_tmp[0] >= 0)
				{
					err_tmp[0] = -1030;
				}
				if (err_tmp[0] < 0)
				{
					err = err_tmp[0];
					output_length = err;
					if (err == -2)
					{
						return_value = -2;
					}
					else if (err == -4)
					{
						return_value = -99;
					}
					else if (err == -90)
					{
						return_value = -102;
					}
					else if (err == -1027)
					{
						return_value = -103;
					}
					else if (err == -1030)
					{
						return_value = -10;
					}
					else if (err == -1035)
					{
						return_value = -60;
					}
					else if (err == -89)
					{
						return_value = -41;
					}
					else if (err == -88)
					{
						return_value = -12;
					}
					else if (err == -87)
					{
						return_value = -24;
					}
					else
					{
						return_value = -100;
					}
				}
				// As in dictSave, the reply must be exactly one int32, otherwise the result is -3.
				if (output_length >= 0)
				{
					return_value = EFRPCUtility.bufferToint32(output, output_index, trpc_version, sh, encrypt);
					output_index += 4;
					if (output_index != output_length)
					{
						System.err.println("EFIM_dictWrite: ERROR: output_index " + output_index + " != output_length " + output_length);
						return_value = -3;
					}
				}
			}
		} while(false);

		return(return_value);
	}

	private int trpc_blocking_EFIM_dictWrite_fingerprint = -1;

	/**
	 * Worker thread for one dictWrite call; it behaves like the dictSave worker.
	 */
	static public class trpc_nonblocking_EFIM_dictWrite extends Thread
	{
		HarmonyServerHandle server_handle;
		byte[] dictname;
		byte[] key;
		byte[] value;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonyEFIM efim;

		public trpc_nonblocking_EFIM_dictWrite(HarmonyEFIM efim, HarmonyServerHandle server_handle, byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_dictWrite_thread");
			this.efim = efim;
			this.server_handle = server_handle;
			this.dictname = dictname;
			this.key = key;
			this.value = value;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			dictname = null;
			key = null;
			value = null;
			nbticket = null;
		}

		public void run()
		{
			int blocking_return_value = 0;

			if (trpc_use_backwards == 0)
			{
				blocking_return_value = efim.trpc_blocking_EFIM_dictWrite(server_handle, dictname, key, value, nbticket);
			}
			else
			{
				BridgeEFIM bridge_obj = new BridgeEFIM();
				blocking_return_value = bridge_obj.dictWrite(server_handle, dictname, key, value, nbticket);
			}

			if (nbticket != null)
			{
				nbticket.finished(blocking_return_value);
			}
			free();
		}
	}

	/**
	 * The same synchronous and queued paths as dictSave, with the key and value strings added.
	 */
	public int dictWrite(HarmonyServerHandle server_handle, byte[] dictname, byte[] key, byte[] value, HarmonyNBTicket nbticket)
	{
		boolean trpc_use_backwards;
		int return_value;

		return_value = 0;
		trpc_use_backwards = false;
		if (server_handle != null && server_handle.backwards)
		{
			trpc_use_backwards = true;
		}

		do
		{
			if (nbticket == null)
			{
				if (trpc_use_backwards)
				{
					BridgeEFIM bridge_obj = new BridgeEFIM();
					return_value = bridge_obj.dictWrite(server_handle, dictname, key, value, nbticket);
					break;
				}
				HarmonyNBTicket my_nbticket;
				HarmonyNBTicket rv_nbticket;
				trpc_nonblocking_EFIM_dictWrite nb_dictWrite_obj;

				rv_nbticket = null;
				nb_dictWrite_obj = null;
				my_nbticket = new HarmonyNBTicket();
				nb_dictWrite_obj = new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, my_nbticket, trpc_use_backwards ? 1:0);
				nb_dictWrite_obj.start();
				my_nbticket.block();
				my_nbticket.cancel();
				rv_nbticket = my_nbticket;
				nb_dictWrite_obj = null;
				my_nbticket = null;

				int [] state = new int[1];
				int [] result = new int[1];
				double [] secs = new double[1];
				rv_nbticket.check_progress(secs, state, result);
				rv_nbticket = null;
				return_value = result[0];
			}
			else
			{
				return_value = 0;
				nbticket.server_handle = server_handle;
				server_handle.addFunction(new trpc_nonblocking_EFIM_dictWrite(this, server_handle, dictname, key, value, nbticket, trpc_use_backwards ? 1:0));
			}
		} while(false);

		return(return_value);
	}
}
