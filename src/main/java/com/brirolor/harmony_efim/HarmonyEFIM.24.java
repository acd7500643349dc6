package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/** <p>High level client stubs for the Harmony API's EFIM services.</p>
 *
 *	@see com.brirolor.harmony_core.HarmonyServerHandle
 *	@see com.brirolor.harmony_core.HarmonyNBTicket
 */

public class HarmonyEFIM
{
	/**
	 *	Asks the server for the outline data of a job. When the server
	 *	sends a file name back it is copied into remote_file_name.
	 *	@param	connection The connection with the Harmony server
	 *	@param	JobID The job identifier, zero terminated
	 *	@param	recreate Recreate flag sent to the server
	 *	@param	remote_file_name Receives the returned file name
	 *	@param	nbticket The ticket of the call, may be null
	 */

	public int trpc_blocking_EFIM_getOutlineData(HarmonyServerHandle connection, byte[] JobID, int recreate, byte[] remote_file_name, HarmonyNBTicket nbticket)
	{
		int input_pos = 0;
		int input_length = 0;
		int output_pos = 0;
		int output_length = 0;
		byte[] input_data = null;
		byte[] output_data = null;

int retval = 0 ;

		String trpc_fingerprint;
		String trpc_signature;
		long fish_counter;
		int trpc_version;
		int encrypt;
		boolean zero_terminator;

		trpc_signature = "0515ef8f3bd0c9de00783116f83e4a7d";
		trpc_fingerprint = "7c4bd0dd737698a20be665733b442722";

		// The lookup runs once per instance while the state is -1; a null connection skips it so
		// the -12 check below still returns.
		if (trpc_blocking_EFIM_getOutlineData_fingerprint == -1 && connection != null) {
			trpc_blocking_EFIM_getOutlineData_fingerprint = connection.trpc_client_fingerprint_lookup(trpc_fingerprint, trpc_signature);
		}

		if (trpc_blocking_EFIM_getOutlineData_fingerprint == 0) {
			return -99;
		}

		// A -2 state lets this call go ahead with the full signature and resets to -1, so the next
		// call looks the fingerprint up again.
		if (trpc_blocking_EFIM_getOutlineData_fingerprint == -2) {
			trpc_blocking_EFIM_getOutlineData_fingerprint = -1;
		}

		if (connection == null) {
			return -12;
		}

		populate_input_data: {
			// The fish counter, version and encryption settings are read and the whole request is
			// built, sent and parsed under this lock, so the counter and the encryption of the
			// bytes stay in step with other calls on the same connection.
			synchronized(connection.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(connection);

				trpc_version = connection.trpc_version;
				zero_terminator = connection.zero_terminator;
				encrypt = connection.encrypt;

				// compute input length

				input_length = 0;
				// The layout must match the fill order below: presence byte of remote_file_name,
				// the 32 bit recreate value, then JobID's presence byte and its bytes plus
				// terminator. For a 5 byte JobID this gives 1 + 4 + 1 + 6 = 12.
				input_length += 1;	// presence byte of remote_file_name
				if (JobID != null) {
					input_length += EFRPCUtility.bytestrlen(JobID) + 1;
				}
				input_length += 4 ; // 32 bit int
				input_length += 1;	// presence byte of JobID

				// allocate the request buffer
				if (input_length > 0) {
					input_data = new byte[input_length];
				}

				// remote_file_name is an output: only tell whether a buffer was passed
				if (remote_file_name == null) {
					// Only a marker is sent for remote_file_name, never its contents; 16 marks
					// that the caller passed a buffer.
					input_data[input_pos++] = 0;
				} else {
					input_data[input_pos++] = 16;
				}

				// fill buffer: int32
				EFRPCUtility.int32ToBuffer(input_data, input_pos, recreate, trpc_version, connection, encrypt);
				input_pos += 4;  // 32 bit int

				// fill buffer: optional zero terminated string
				if (JobID == null) {
					input_data[input_pos++] = 0;
				} else {
					input_data[input_pos++] = 16;
					int str_len = EFRPCUtility.bytestrlen(JobID);
					System.arraycopy(JobID, 0, input_data, input_pos, str_len);
					// From protocol version 10 with encryption on, the terminator byte is
					// encrypted together with the string, so the loop covers str_len + 1 bytes;
					// otherwise the terminator is written in clear after the copied bytes.
					if (trpc_version >= 10 && encrypt == 1) {
						// the terminator is encrypted along with the string
						input_data[input_pos + str_len] = 0;
						for (int k = input_pos; k < input_pos + str_len + 1; k++) {
							input_data[k] = EFRPCUtility.encryptByte(input_data[k], connection);
						}
						input_pos += str_len + 1;
					} else {
						input_pos += str_len;
						input_data[input_pos++] = 0;
					}
				}

				if (input_pos != input_length) {
					System.err.println( "EFIM_getOutlineData: ERROR: input_index " + input_pos + " != input_length " + input_length );
				}

				output_data = null;
				output_pos = 0;

				int trpc_error[] = new int[1];
				trpc_error[0] = 0;

				if ( false ) {
					trpc_error[0] = -89;
					output_data = null;
				}

				if (connection.m_socket == null) {
					trpc_error[0] = -88;
					output_data = null;
				}

				if (trpc_error[0] == 0) {
					if (trpc_blocking_EFIM_getOutlineData_fingerprint == 1) {
						// A matched fingerprint sends "match" instead of the signature.
						output_data = connection.m_socket.trpc_call("EFIM_getOutlineData", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, "match", nbticket);
					} else {
						output_data = connection.m_socket.trpc_call("EFIM_getOutlineData", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, trpc_signature, nbticket);
					}
				}

				// A null reply with no negative error is treated as -1030, which maps to return
				// code -10.
				if (output_data != null) {
					output_length = output_data.length;
				} else {
					if (trpc_error[0] >= 0) {
						trpc_error[0] = -1030;
					}
				}

				// a negative transport error becomes the output length and
				// is mapped to an EFIM return code

				if (trpc_error[0] < 0) {
					// Storing the negative error in output_length makes both parse branches below
					// skip, so the mapped return code is kept.
					output_length = trpc_error[0];
					int tempt = trpc_error[0];
					retval = -100;
					if (tempt == -2) {
						retval = -2;
					} else if (tempt == -4) {
						retval = -99;
					} else if (tempt == -90) {
						retval = -102;
					} else if (tempt == -1027) {
						retval = -103;
					} else if (tempt == -1030) {
						retval = -10;
					} else if (tempt == -1035) {
						retval = -60;
					} else if (tempt == -89) {
						retval = -41;
					} else if (tempt == -88) {
						retval = -12;
					} else if (tempt == -87) {
						retval = -24;
					}
				}

				// we do have some data .. parse it

				if (output_length >= 0 && output_length < 5) {
					System.err.println( "EFIM_getOutlineData: ERROR: output_length " + output_length + " too short" );
					retval = -3;
				} else if (output_length >= 0) {
					boolean name_fits = true;
					retval = EFRPCUtility.bufferToint32(output_data, output_pos, trpc_version, connection, encrypt);
					output_pos += 4;
					// A zero presence byte means the server sent no file name; any other value is
					// followed by a string whose consumed length is reported in string_length.
					if (output_data[output_pos++] != 0) {
						int[] string_length = new int[1];
						byte[] str = EFRPCUtility.bufferToString(output_data, output_pos, zero_terminator, trpc_version, connection, string_length, encrypt);
						// The name is copied only when it fits; on a null or too short
						// remote_file_name the bytes are still skipped so the length check below
						// stays valid, and the call returns -3.
						if (str != null && remote_file_name != null && str.length <= remote_file_name.length) {
							System.arraycopy(str, 0, remote_file_name, 0, str.length);
						} else {
							System.err.println( "EFIM_getOutlineData: ERROR: remote_file_name cannot hold the returned file name" );
							name_fits = false;
						}
						output_pos += string_length[0];
					}
					// Any bytes left over or missing after parsing turn the result into -3,
					// overriding the server's return value.
					if (output_pos != output_length) {
						System.err.println( "EFIM_getOutlineData: ERROR: output_index " + output_pos + " != output_length " + output_length );
							retval = -3;
					} else if (!name_fits) {
						retval = -3;
					}
				}

			} // end synchronized(connection.fish_state_mutex)
		} //	end populate_input_data
		return(retval);
	} //	end trpc_blocking_EFIM_getOutlineData()

	/**
	 *	<p>Fingerprint state of EFIM_getOutlineData.</p>
	 *
	 *	<ul>
	 *		<li>-1: not yet looked up</li>
	 *		<li>0: function not available, calls return -99</li>
	 *		<li>1: fingerprint matched, calls send "match"</li>
	 *		<li>-2: looked up again on the next call</li>
	 *	</ul>
	 */

	private int trpc_blocking_EFIM_getOutlineData_fingerprint = -1;

	/**
	 * Worker thread that runs one getOutlineData call and reports its return code through the
	 * ticket. remote_file_name is filled from this thread, so the caller must not read it before
	 * the ticket finishes.
	 */
	public class trpc_nonblocking_EFIM_getOutlineData extends Thread {
		HarmonyServerHandle server_handle;
		byte[] JobID;
		int recreate;
		byte[] remoteFileName;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_getOutlineData(HarmonyServerHandle server_handle, byte[] JobID, int recreate, byte[] remote_file_name, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_getOutlineData_thread");
			this.server_handle = server_handle;
			this.JobID = JobID;
			this.recreate = recreate;
			this.remoteFileName = remote_file_name;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		}

		public void free()
		{
			server_handle = null;
			JobID = null;
			remoteFileName = null;
			nbticket = null;
		}

		public void run()
		{
int retval = 0 ;

			if (trpc_use_backwards == 0) {
				// Both paths hand their result to the ticket, which is how a waiting caller gets
				// the return code.
				retval = trpc_blocking_EFIM_getOutlineData(server_handle, JobID, recreate, remoteFileName, nbticket);
			} else {
				retval = (new BridgeEFIM()).getOutlineData(server_handle, JobID, recreate, remoteFileName, nbticket);
			}
			if (nbticket != (HarmonyNBTicket)null) {
				nbticket.finished(retval);
			}
			// References are dropped once the ticket has been told, so the thread no longer holds
			// the caller's buffers.
			this.free();
		}
	}

	public int getOutlineData(HarmonyServerHandle connection, byte[] JobID, int recreate, byte[] remote_file_name, HarmonyNBTicket nbticket)
	{
int retval = 0 ;
boolean can_non_block = false ;
boolean trpc_use_backwards = false ;
trpc_nonblocking_EFIM_getOutlineData nb_call;

		if ((connection != null) && (connection.backwards)) {
			trpc_use_backwards = true;
		}

		// can_non_block is always false here, so this branch is always taken.
		if (!can_non_block) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					retval = (new BridgeEFIM()).getOutlineData(connection, JobID, recreate, remote_file_name, nbticket);
				} else {
					// run on a worker thread and wait for its ticket
					HarmonyNBTicket tkt = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_getOutlineData nb = new trpc_nonblocking_EFIM_getOutlineData(connection, JobID, recreate, remote_file_name, tkt, trpc_use_backwards ? 1 : 0);
					nb.start();
					tkt.block();
					tkt.cancel();
					nb = null;

					double[] temp1 = new double[1];
					int[] temp2 = new int[1];
					int[] temp3 = new int[1];
					tkt.check_progress(temp1, temp2, temp3);
					tkt = null;
					retval = temp3[0];
					temp1 = null;
					temp2 = null;
					temp3 = null;
				}
			} else {
				// With a ticket the call is queued on the connection and 0 is returned at once;
				// the real result arrives through nbticket. A null connection here throws on the
				// field assignment.
				retval = 0;
				nbticket.server_handle = connection;
				nb_call = new trpc_nonblocking_EFIM_getOutlineData(connection, JobID, recreate, remote_file_name, nbticket, trpc_use_backwards ? 1 : 0);
				connection.addFunction(nb_call);
				nb_call = null;
			}
		}
		return(retval);
	} //	end getOutlineData()

	/**
	 *	Asks the server to shut down.
	 *	@param	connection The connection with the Harmony server
	 *	@param	nbticket The ticket of the call, may be null
	 */

	public int trpc_blocking_EFIM_harmonyShutdown(HarmonyServerHandle connection, HarmonyNBTicket nbticket)
	{
		int input_pos = 0;
		int input_length = 0;
		int output_pos = 0;
		int output_length = 0;
		byte[] input_data = null;
		byte[] output_data = null;

int retval = 0 ;

		String trpc_fingerprint;
		String trpc_signature;
		long fish_counter;
		int trpc_version;
		int encrypt;

		trpc_signature = "9aeb386a18b49c77e321afcf5e3f0722";
		trpc_fingerprint = "42688448d4ea067d7996f20882a06804";

		if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == -1 && connection != null) {
			trpc_blocking_EFIM_harmonyShutdown_fingerprint = connection.trpc_client_fingerprint_lookup(trpc_fingerprint, trpc_signature);
		}

		if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == 0) {
			return -99;
		}

		if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == -2) {
			trpc_blocking_EFIM_harmonyShutdown_fingerprint = -1;
		}

		if (connection == null) {
			return -12;
		}

		populate_input_data: {
			synchronized(connection.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(connection);

				trpc_version = connection.trpc_version;
				encrypt = connection.encrypt;	

				// this call has no input

				input_length = 0;
				// allocate the request buffer
				if (input_length > 0) {
					input_data = new byte[input_length];
				}

				if (input_pos != input_length) {
					System.err.println( "EFIM_harmonyShutdown: ERROR: input_index " + input_pos + " != input_length " + input_length );
				}

				output_data = null;
				output_pos = 0;

				int trpc_error[] = new int[1];
				trpc_error[0] = 0;

				if ( false ) {
					trpc_error[0] = -89;
					output_data = null;
				}

				if (connection.m_socket == null) {
					trpc_error[0] = -88;
					output_data = null;
				}

				if (trpc_error[0] == 0) {
					if (trpc_blocking_EFIM_harmonyShutdown_fingerprint == 1) {
						// Unlike getOutlineData and serverSleep, this call passes 1 instead of 0
						// in the eighth argument of trpc_call.
						output_data = connection.m_socket.trpc_call("EFIM_harmonyShutdown", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 1, fish_counter, "match", nbticket);
					} else {
						output_data = connection.m_socket.trpc_call("EFIM_harmonyShutdown", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 1, fish_counter, trpc_signature, nbticket);
					}
				}

				if (output_data != null) {
					output_length = output_data.length;
				} else {
					if (trpc_error[0] >= 0) {
						trpc_error[0] = -1030;
					}
				}

				// a negative transport error becomes the output length and
				// is mapped to an EFIM return code

				if (trpc_error[0] < 0) {
					output_length = trpc_error[0];
					int tempt = trpc_error[0];
					retval = -100;
					if (tempt == -2) {
						retval = -2;
					} else if (tempt == -4) {
						retval = -99;
					} else if (tempt == -90) {
						retval = -102;
					} else if (tempt == -1027) {
						retval = -103;
					} else if (tempt == -1030) {
						retval = -10;
					} else if (tempt == -1035) {
						retval = -60;
					} else if (tempt == -89) {
						retval = -41;
					} else if (tempt == -88) {
						retval = -12;
					} else if (tempt == -87) {
						retval = -24;
					}
				}

				// we do have some data .. parse it

				if (output_length >= 0 && output_length < 4) {
					System.err.println( "EFIM_harmonyShutdown: ERROR: output_length " + output_length + " too short" );
					retval = -3;
				} else if (output_length >= 0) {
					retval = EFRPCUtility.bufferToint32(output_data, output_pos, trpc_version, connection, encrypt);
					output_pos += 4;
					if (output_pos != output_length) {
						System.err.println( "EFIM_harmonyShutdown: ERROR: output_index " + output_pos + " != output_length " + output_length );
							retval = -3;
					} 
				}

			} // end synchronized(connection.fish_state_mutex)
		} //	end populate_input_data
		return(retval);
	} //	end trpc_blocking_EFIM_harmonyShutdown()

	/**
	 *	Fingerprint state of EFIM_harmonyShutdown.
	 *
	 *	-1: not yet looked up
	 *	0: function not available, calls return -99
	 *	1: fingerprint matched, calls send "match"
	 *	-2: looked up again on the next call
	 */

	private int trpc_blocking_EFIM_harmonyShutdown_fingerprint = -1;



	/**
	 * Worker thread that runs one harmonyShutdown call and reports its return code through the
	 * ticket.
	 */
	public class trpc_nonblocking_EFIM_harmonyShutdown extends Thread {
		HarmonyServerHandle server_handle;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_harmonyShutdown(HarmonyServerHandle server_handle, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_harmonyShutdown_thread");
			this.server_handle = server_handle;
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
int retval = 0 ;

			if (trpc_use_backwards == 0) {
				retval = trpc_blocking_EFIM_harmonyShutdown(server_handle, nbticket);
			} else {
				retval = (new BridgeEFIM()).harmonyShutdown(server_handle, nbticket);
			}
			if (nbticket != (HarmonyNBTicket)null) {
				nbticket.finished(retval);
			}
			this.free();
		}
	}

	public int harmonyShutdown(HarmonyServerHandle connection, HarmonyNBTicket nbticket)
	{
int retval = 0 ;
boolean can_non_block = false ;
boolean trpc_use_backwards = false ;
trpc_nonblocking_EFIM_harmonyShutdown nb_call;

		if ((connection != null) && (connection.backwards)) {
			trpc_use_backwards = true;
		}

		if (!can_non_block) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					retval = (new BridgeEFIM()).harmonyShutdown(connection, nbticket);
				} else {
					// run on a worker thread and wait for its ticket
					HarmonyNBTicket tkt = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_harmonyShutdown nb = new trpc_nonblocking_EFIM_harmonyShutdown(connection, tkt, trpc_use_backwards ? 1 : 0);
					nb.start();
					tkt.block();
					tkt.cancel();
					nb = null;

					double[] temp1 = new double[1];
					int[] temp2 = new int[1];
					int[] temp3 = new int[1];
					tkt.check_progress(temp1, temp2, temp3);
					tkt = null;
					retval = temp3[0];
					temp1 = null;
					temp2 = null;
					temp3 = null;
				}
			} else {
				// Queued on the connection; 0 is returned now and the result arrives through
				// nbticket.
				retval = 0;
				nbticket.server_handle = connection;
				nb_call = new trpc_nonblocking_EFIM_harmonyShutdown(connection, nbticket, trpc_use_backwards ? 1 : 0);
				connection.addFunction(nb_call);
				nb_call = null;
			}
		}
		return(retval);
	} //	end harmonyShutdown()

	/**
	 *	Sends a sleep flag to the server.
	 *	@param	connection The connection with the Harmony server
	 *	@param	sleepFlag The flag sent to the server
	 *	@param	nbticket The ticket of the call, may be null
	 */

	public int trpc_blocking_EFIM_serverSleep(HarmonyServerHandle connection, int sleepFlag, HarmonyNBTicket nbticket)
	{
		int input_pos = 0;
		int input_length = 0;
		int output_pos = 0;
		int output_length = 0;
		byte[] input_data = null;
		byte[] output_data = null;

int retval = 0 ;

		String trpc_fingerprint;
		String trpc_signature;
		long fish_counter;
		int trpc_version;
		int encrypt;

		trpc_signature = "d044da3d7a2d7a02c9d0d39ef1d3937a";
		trpc_fingerprint = "fd612c3f1374fa89bba06aa42de816ca";

		if (trpc_blocking_EFIM_serverSleep_fingerprint == -1 && connection != null) {
			trpc_blocking_EFIM_serverSleep_fingerprint = connection.trpc_client_fingerprint_lookup(trpc_fingerprint, trpc_signature);
		}

		if (trpc_blocking_EFIM_serverSleep_fingerprint == 0) {
			return -99;
		}

		if (trpc_blocking_EFIM_serverSleep_fingerprint == -2) {
			trpc_blocking_EFIM_serverSleep_fingerprint = -1;
		}

		if (connection == null) {
			return -12;
		}

		populate_input_data: {
			synchronized(connection.fish_state_mutex) {
				fish_counter = EFRPCUtility.getFishCounter(connection);

				trpc_version = connection.trpc_version;
				encrypt = connection.encrypt;	

				// compute input length

				input_length = 0;
				// The request holds only the sleep flag as one 32 bit int.
				input_length += 4 ; // 32 bit int

				// allocate the request buffer
				if (input_length > 0) {
					input_data = new byte[input_length];
				}

				// fill buffer: int32
				EFRPCUtility.int32ToBuffer(input_data, input_pos, sleepFlag, trpc_version, connection, encrypt);
				input_pos += 4;  // 32 bit int

				if (input_pos != input_length) {
					System.err.println( "EFIM_serverSleep: ERROR: input_index " + input_pos + " != input_length " + input_length );
				}

				output_data = null;
				output_pos = 0;

				int trpc_error[] = new int[1];
				trpc_error[0] = 0;

				if ( false ) {
					trpc_error[0] = -89;
					output_data = null;
				}

				if (connection.m_socket == null) {
					trpc_error[0] = -88;
					output_data = null;
				}

				if (trpc_error[0] == 0) {
					if (trpc_blocking_EFIM_serverSleep_fingerprint == 1) {
						output_data = connection.m_socket.trpc_call("EFIM_serverSleep", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, "match", nbticket);
					} else {
						output_data = connection.m_socket.trpc_call("EFIM_serverSleep", input_data, trpc_error, trpc_version, 1, 19, connection.timeout, 0, fish_counter, trpc_signature, nbticket);
					}
				}

				if (output_data != null) {
					output_length = output_data.length;
				} else {
					if (trpc_error[0] >= 0) {
						trpc_error[0] = -1030;
					}
				}

				// a negative transport error becomes the output length and
				// is mapped to an EFIM return code

				if (trpc_error[0] < 0) {
					output_length = trpc_error[0];
					int tempt = trpc_error[0];
					retval = -100;
					if (tempt == -2) {
						retval = -2;
					} else if (tempt == -4) {
						retval = -99;
					} else if (tempt == -90) {
						retval = -102;
					} else if (tempt == -1027) {
						retval = -103;
					} else if (tempt == -1030) {
						retval = -10;
					} else if (tempt == -1035) {
						retval = -60;
					} else if (tempt == -89) {
						retval = -41;
					} else if (tempt == -88) {
						retval = -12;
					} else if (tempt == -87) {
						retval = -24;
					}
				}

				// we do have some data .. parse it

				if (output_length >= 0 && output_length < 4) {
					System.err.println( "EFIM_serverSleep: ERROR: output_length " + output_length + " too short" );
					retval = -3;
				} else if (output_length >= 0) {
					retval = EFRPCUtility.bufferToint32(output_data, output_pos, trpc_version, connection, encrypt);
					output_pos += 4;
					if (output_pos != output_length) {
						System.err.println( "EFIM_serverSleep: ERROR: output_index " + output_pos + " != output_length " + output_length );
							retval = -3;
					} 
				}

			} // end synchronized(connection.fish_state_mutex)
		} //	end populate_input_data
		return(retval);
	} //	end trpc_blocking_EFIM_serverSleep()

	/**
	 * Same states as the other fingerprint fields: -1 not looked up, 0 unavailable, 1 matched, -2
	 * looked up again on the next call.
	 */
	private int trpc_blocking_EFIM_serverSleep_fingerprint = -1;



	/**
	 * Worker thread that runs one serverSleep call and reports its return code through the ticket.
	 */
	public class trpc_nonblocking_EFIM_serverSleep extends Thread {
		HarmonyServerHandle server_handle;
		int flag;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_EFIM_serverSleep(HarmonyServerHandle server_handle, int sleepFlag, HarmonyNBTicket nbticket, int trpc_use_backwards)
		{
			super("trpc_nonblocking_EFIM_serverSleep_thread");
			this.server_handle = server_handle;
			this.flag = sleepFlag;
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
int retval = 0 ;

			if (trpc_use_backwards == 0) {
				retval = trpc_blocking_EFIM_serverSleep(server_handle, flag, nbticket);
			} else {
				retval = (new BridgeEFIM()).serverSleep(server_handle, flag, nbticket);
			}
			if (nbticket != (HarmonyNBTicket)null) {
				nbticket.finished(retval);
			}
			this.free();
		}
	}

	public int serverSleep(HarmonyServerHandle connection, int sleepFlag, HarmonyNBTicket nbticket)
	{
int retval = 0 ;
boolean can_non_block = false ;
boolean trpc_use_backwards = false ;
trpc_nonblocking_EFIM_serverSleep nb_call;

		if ((connection != null) && (connection.backwards)) {
			trpc_use_backwards = true;
		}

		if (!can_non_block) {
			if (nbticket == null) {
				if (trpc_use_backwards) {
					retval = (new BridgeEFIM()).serverSleep(connection, sleepFlag, nbticket);
				} else {
					// run on a worker thread and wait for its ticket
					HarmonyNBTicket tkt = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_serverSleep nb = new trpc_nonblocking_EFIM_serverSleep(connection, sleepFlag, tkt, trpc_use_backwards ? 1 : 0);
					nb.start();
					tkt.block();
					tkt.cancel();
					nb = null;

					double[] temp1 = new double[1];
					int[] temp2 = new int[1];
					int[] temp3 = new int[1];
					tkt.check_progress(temp1, temp2, temp3);
					tkt = null;
					retval = temp3[0];
					temp1 = null;
					temp2 = null;
					temp3 = null;
				}
			} else {
				// Queued on the connection; 0 is returned now and the result arrives through
				// nbticket.
				retval = 0;
				nbticket.server_handle = connection;
				nb_call = new trpc_nonblocking_EFIM_serverSleep(connection, sleepFlag, nbticket, trpc_use_backwards ? 1 : 0);
				connection.addFunction(nb_call);
				nb_call = null;
			}
		}
		return(retval);
	} //	end serverSleep()
}
