package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyFSP_List;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {

	/**
	 * With NBTicket null the call blocks and returns the remote result. With a ticket it queues
	 * the work on server_handle, returns 0 at once, and delivers the result through the ticket.
	 */
	public int FSP_set( HarmonyServerHandle server_handle, HarmonyFSP_List FSP_list, HarmonyNBTicket NBTicket ) {
		int retval = 0;
		
		boolean use_backwards = false;
		boolean no_jerk_off = false;
		
		if (server_handle != null) {
			// A handle flagged backwards sends every call through BridgeEFIM instead of the tRPC
			// encoder below.
			if (server_handle.backwards) {
				use_backwards = true;
			}
		}
		
		if (no_jerk_off == false) {
			if (NBTicket == null) {
				if (use_backwards) {
					retval = new BridgeEFIM().FSP_set(server_handle,FSP_list,NBTicket);
				} else {
				
					// The blocking form still runs on a worker thread with a private ticket. It
					// waits on block() and then reads the result code out of check_progress.
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_FSP_set jerkoff = new trpc_nonblocking_EFIM_FSP_set(this,server_handle,FSP_list,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
					retval = result[0];
				}
			} else {
				retval = 0;
				// The ticket is bound to the handle before queuing. The ticket must not be null on
				// this path, and neither may server_handle, since addFunction is called on it.
				NBTicket.server_handle = server_handle;
				trpc_nonblocking_EFIM_FSP_set jerkoff = new trpc_nonblocking_EFIM_FSP_set(this,server_handle,FSP_list,NBTicket,use_backwards ? 1 : 0);
				server_handle.addFunction(jerkoff);
				jerkoff = null;
			}
		}
		return retval;
	}
	
	
	private int trpc_blocking_EFIM_FSP_set_fingerprint = -1;		// -1 == not looked up yet, 0 == calls fail with -99, -2 == look up again
		
		
	public int trpc_blocking_EFIM_FSP_set( HarmonyServerHandle server_handle, HarmonyFSP_List FSP_list, HarmonyNBTicket NBTicket ) {

		
		int retval = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
		// The fingerprint pair is sent as-is, or replaced by "match" once the lookup has returned
		// 1.
		String fingerprint_source = "9a42117f4a2b40a84526ec0fec74fd2c";
		String fingerprint = "537ee806714a6431509c240aa9016132";
		
		// The lookup runs once per HarmonyEFIM instance. Its result is cached in the field until
		// it is reset to -1 below.
		if (trpc_blocking_EFIM_FSP_set_fingerprint == -1) {		// not initialized yet
			trpc_blocking_EFIM_FSP_set_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_source,fingerprint);
		}
		
		// A lookup result of 0 disables this call for the instance. Every later call returns -99
		// without sending anything.
		if (trpc_blocking_EFIM_FSP_set_fingerprint == 0) {
			return -99;
		}
		
		// A result of -2 lets this call go out with the literal fingerprint. The cache is cleared
		// so the next call repeats the lookup.
		if (trpc_blocking_EFIM_FSP_set_fingerprint == -2) {
			trpc_blocking_EFIM_FSP_set_fingerprint = -1;
		}
		
		if (server_handle == null) {
				return -12;
		}
		// The fish counter read and the remote call happen under the same lock. Concurrent calls
		// on one handle therefore cannot interleave counter values.
		synchronized(server_handle.fish_state_mutex) {
			long encryption_counter = EFRPCUtility.getFishCounter(server_handle);
			int protocol_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminate = server_handle.zero_terminator;
			int input_length = 0;
			input_length = input_length + 0;	// previous input_length
			int input_index = 0;			// flag bit index
			// Wire layout: one flag byte per argument (16 = present, 0 = absent), then the
			// argument's encoded bytes when present.
			input_length = input_length + 1;	// move 1 byte(s) for the flag bits
			// type=efi.efim.HarmonyFSP_List
			if (FSP_list == null) {
			} else {
				input_length = input_length + 0;	// previous input_length
				// The struct size is tallied before the buffer is allocated. The encoder must
				// write exactly this many bytes, or the length check below reports a mismatch.
				input_length = input_length + FSP_list.trpc_CLIENT_tally_struct_HarmonyFSP_List_size(FSP_list, protocol_version);
			}
			input_length = input_length + 0;	// previous input_length
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
			boolean short_circuit = false;
			// A null FSP_list still gets its flag byte written, but the call is never sent. error
			// -89 maps to a return value of -41.
			if (FSP_list == null) {
				short_circuit = true;
			}
			// type=efi.efim.HarmonyFSP_List
			if (FSP_list == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
				input_index = FSP_list.trpc_CLIENT_encode_struct_HarmonyFSP_List_as_input(FSP_list, protocol_version, input_buffer, input_index,server_handle,encrypt);
			}
			if (input_index != input_length) {
				System.err.println("EFIM_FSP_set: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			int[] error_code = new int[1];
			error_code[0] = 0;
			// Precedence: a missing socket (-88) overrides the short circuit (-89). Only an error
			// code still 0 leads to a network call.
			if (short_circuit) {
				error_code[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}
			if (error_code[0] == 0) {
				if (trpc_blocking_EFIM_FSP_set_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_FSP_set",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,encryption_counter,"match",NBTicket);
				} else {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_FSP_set",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,encryption_counter,fingerprint,NBTicket);
				}
			}
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else if (error_code[0] >= 0) {
				error_code[0] = -1030;	//  some kind of bogus error is returned
			}
			if (error_code[0] < 0) {
				// Putting the negative error code into output_length makes the decode step below
				// skip itself.
				output_length = error_code[0];
				// Transport codes are translated to this API's return codes. Any code not listed
				// becomes -100.
				if (error_code[0] == -2) {
					retval = -2;
				} else if (error_code[0] == -4) {
					retval = -99;
				} else if (error_code[0] == -90) {
					retval = -102;
				} else if (error_code[0] == -1027) {
					retval = -103;
				} else if (error_code[0] == -1030) {
					retval = -10;
				} else if (error_code[0] == -1035) {
					retval = -60;
				} else if (error_code[0] == -89) {
					retval = -41;
				} else if (error_code[0] == -88) {
					retval = -12;
				} else if (error_code[0] == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				// type=int32_t
				retval = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
				output_index += 4;
				if (output_index != output_length) {
					System.err.println("EFIM_FSP_set: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
		}
		return(retval);
	}
	
	
	
	
/**
 * Runs one FSP_set call on its own thread and reports the result through NBTicket.finished(rc). It
 * is used both by the blocking wrapper and by the queued non-blocking path.
 */
public static class trpc_nonblocking_EFIM_FSP_set extends Thread {
	
	HarmonyFSP_List	FSP_list;
	
	HarmonyServerHandle	server_handle;
	HarmonyNBTicket NBTicket;
	
	int trpc_use_backwards;
	
	HarmonyEFIM proxy;

	public trpc_nonblocking_EFIM_FSP_set( HarmonyEFIM proxy,HarmonyServerHandle server_handle,HarmonyFSP_List FSP_list,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_FSP_set_thread");
		
		this.proxy = proxy;
		
		this.server_handle = server_handle;
		this.FSP_list=FSP_list;
		
		this.NBTicket=NBTicket;
		
		this.trpc_use_backwards = trpc_use_backwards;
	}
	
	/**
	 * Drops the references once the call is done, so a thread object still held by the queue does
	 * not keep the list and handle reachable.
	 */
	public void free() {
		this.server_handle = null;
		this.FSP_list = null;
		this.NBTicket = null;
	}
	
	public void run() {
		int rc = 0;
		if (trpc_use_backwards == 0) {
			rc=proxy.trpc_blocking_EFIM_FSP_set(server_handle,FSP_list,NBTicket);
		} else {
			rc=new BridgeEFIM().FSP_set(server_handle,FSP_list,NBTicket);
		}
		if (NBTicket != null) {
			NBTicket.finished(rc);
		}
		this.free();
	}	

}
	
	/**
	 * Sends JobID as a zero-terminated string. The reply is a single int32 status, decoded the
	 * same way as for FSP_set.
	 */
	public int trpc_blocking_EFIM_doQDM( HarmonyServerHandle server_handle, byte[] JobID, HarmonyNBTicket NBTicket ) {

		
		int retval = 0;
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
		String fingerprint_source = "21bcd6e6edf96d0b6c9ef935634b3a80";
		String fingerprint = "509c519c8d93d0ac58fd08853cc4025e";
		
		if (trpc_blocking_EFIM_doQDM_fingerprint == -1) {		// not initialized yet
			trpc_blocking_EFIM_doQDM_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_source,fingerprint);
		}
		
		if (trpc_blocking_EFIM_doQDM_fingerprint == 0) {
			return -99;
		}
		
		if (trpc_blocking_EFIM_doQDM_fingerprint == -2) {
			trpc_blocking_EFIM_doQDM_fingerprint = -1;
		}
		
		if (server_handle == null) {
				return -12;
		}
		synchronized(server_handle.fish_state_mutex) {
			long encryption_counter = EFRPCUtility.getFishCounter(server_handle);
			int protocol_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminate = server_handle.zero_terminator;
			int input_length = 0;
			input_length = input_length + 0;	// previous input_length
			int input_index = 0;			// flag bit index
			input_length = input_length + 1;	// move 1 byte(s) for the flag bits
			// type=string
			if (JobID == null) {
			} else {
				input_length = input_length + 0;	// previous input_length
				// String size = flag byte + bytes counted by bytestrlen + one terminator. For
				// example, a 5-byte JobID gives 1 + 5 + 1 = 7.
				input_length = input_length + EFRPCUtility.bytestrlen(JobID);
				input_length = input_length + 1;
			}
			input_length = input_length + 0;	// previous input_length
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
			// Unlike FSP_set, a null JobID is not short-circuited. Only the clear flag byte is
			// sent.
			boolean short_circuit = false;
			// type=string
			if (JobID == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
				int string_length = EFRPCUtility.bytestrlen(JobID);
				System.arraycopy(JobID, 0, input_buffer, input_index, string_length);
				// From protocol 10 on, with encryption enabled, the terminator is written first
				// and then encrypted together with the string bytes. Older versions send a plain 0
				// terminator.
				if (protocol_version >= 10 && encrypt == 1) {
					// encrypt the NULL string terminator, too
					input_buffer[input_index + string_length] = (byte)0;
					for (int i=input_index; i < input_index + string_length + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i],server_handle);
					}
					input_index += string_length + 1;
				} else {
					input_index += string_length;	
					input_buffer[input_index++] = (byte)0;
				}
			}
			if (input_index != input_length) {
				System.err.println("EFIM_doQDM: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			int[] error_code = new int[1];
			error_code[0] = 0;
			if (short_circuit) {
				error_code[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}
			if (error_code[0] == 0) {
				if (trpc_blocking_EFIM_doQDM_fingerprint == 1) {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_doQDM",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,encryption_counter,"match",NBTicket);
				} else {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_doQDM",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,encryption_counter,fingerprint,NBTicket);
				}
			}
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else if (error_code[0] >= 0) {
				error_code[0] = -1030;	//  some kind of bogus error is returned
			}
			if (error_code[0] < 0) {
				output_length = error_code[0];
				if (error_code[0] == -2) {
					retval = -2;
				} else if (error_code[0] == -4) {
					retval = -99;
				} else if (error_code[0] == -90) {
					retval = -102;
				} else if (error_code[0] == -1027) {
					retval = -103;
				} else if (error_code[0] == -1030) {
					retval = -10;
				} else if (error_code[0] == -1035) {
					retval = -60;
				} else if (error_code[0] == -89) {
					retval = -41;
				} else if (error_code[0] == -88) {
					retval = -12;
				} else if (error_code[0] == -87) {
					retval = -24;
				} else {
					retval = -100;
				}
			}
			if (output_length >= 0) {
				// type=int32_t
				retval = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
				output_index += 4;
				if (output_index != output_length) {
					System.err.println("EFIM_doQDM: ERROR: output_index " + output_index + " != output_length " + output_length);
					retval = -3;
				}
			}
		}
		return(retval);
	}
	
	
	
	
/**
 * Worker thread for doQDM. It behaves the same as the FSP_set worker, including clearing its
 * references after finished(rc).
 */
public static class trpc_nonblocking_EFIM_doQDM extends Thread {
	
	byte[]	JobID;
	
	HarmonyServerHandle	server_handle;
	HarmonyNBTicket NBTicket;
	
	int trpc_use_backwards;

	HarmonyEFIM proxy;

	public trpc_nonblocking_EFIM_doQDM( HarmonyEFIM proxy, HarmonyServerHandle server_handle,byte[] JobID,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
		super("trpc_nonblocking_EFIM_doQDM_thread");
		
		this.proxy = proxy;
		this.server_handle = server_handle;
		this.JobID=JobID;
		
		this.NBTicket=NBTicket;
		
		this.trpc_use_backwards = trpc_use_backwards;
	}
	
	public void free() {
		this.server_handle = null;
		this.JobID = null;
		this.NBTicket = null;
	}
	
	public void run() {
		int rc = 0;
		if (trpc_use_backwards == 0) {
			rc=proxy.trpc_blocking_EFIM_doQDM(server_handle,JobID,NBTicket);
		} else {
			rc=new BridgeEFIM().doQDM(server_handle,JobID,NBTicket);
		}
		if (NBTicket != null) {
			NBTicket.finished(rc);
		}
		this.free();
	}	

}
	
	/**
	 * Same dispatch rules as FSP_set: blocking when NBTicket is null, queued on server_handle
	 * otherwise, and routed through BridgeEFIM for backwards handles.
	 */
	public int doQDM( HarmonyServerHandle server_handle, byte[] JobID, HarmonyNBTicket NBTicket ) {
		int retval = 0;
		
		boolean use_backwards = false;
		boolean no_jerk_off = false;
		
		if (server_handle != null) {
			if (server_handle.backwards) {
				use_backwards = true;
			}
		}
		
		if (no_jerk_off == false) {
			if (NBTicket == null) {
				if (use_backwards) {
					retval = new BridgeEFIM().doQDM(server_handle,JobID,NBTicket);
				} else {
				
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_doQDM jerkoff = new trpc_nonblocking_EFIM_doQDM(this,server_handle,JobID,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
					retval = result[0];
				}
			} else {
				retval = 0;
				NBTicket.server_handle = server_handle;
				trpc_nonblocking_EFIM_doQDM jerkoff = new trpc_nonblocking_EFIM_doQDM(this,server_handle,JobID,NBTicket,use_backwards ? 1 : 0);
				server_handle.addFunction(jerkoff);
				jerkoff = null;
			}
		}
		return retval;
	}
	
	
	private int trpc_blocking_EFIM_doQDM_fingerprint = -1;		// -1 == not looked up yet, 0 == calls fail with -99, -2 == look up again
	
	/**
	 * The results come back through major_version[0] and minor_version[0]. A null array means that
	 * value is not wanted. Nothing is returned, so failures leave the arrays untouched.
	 */
	public void query_api_version( HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket) {
		
		boolean use_backwards = false;
		boolean no_jerk_off = false;
		
		if (server_handle != null) {
			if (server_handle.backwards) {
				use_backwards = true;
			}
		}
		
		if (no_jerk_off == false) {
			if (NBTicket == null) {
				if (use_backwards) {
					new BridgeEFIM().query_api_version(server_handle,major_version,minor_version,NBTicket);
				} else {
				
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_query_api_version jerkoff = new trpc_nonblocking_EFIM_query_api_version(this,server_handle,major_version,minor_version,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
					result = null;
	
				}
			} else {
				NBTicket.server_handle = server_handle;
				trpc_nonblocking_EFIM_query_api_version jerkoff = new trpc_nonblocking_EFIM_query_api_version(this,server_handle,major_version,minor_version,NBTicket,use_backwards ? 1 : 0);
				server_handle.addFunction(jerkoff);
				jerkoff = null;
			}
		}
	}
	
	
	/**
	 * Unlike the other calls, this field is never assigned. The fingerprint is therefore always
	 * sent, with no lookup first.
	 */
	private int trpc_blocking_EFIM_query_api_version_fingerprint = -1;		// 1 == send "match" instead of the fingerprint
		
		
	public void trpc_blocking_EFIM_query_api_version( HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket ) {

		
		int output_length = 0;
		int output_index = 0;
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
		String fingerprint_source = "d81969393611352f900e22202ca0f0dd";
		String fingerprint = "aa38589f59ae1b40598254ecb2dfc81d";
		
		if (server_handle == null) {
				return;
		}
		synchronized(server_handle.fish_state_mutex) {
			long encryption_counter = EFRPCUtility.getFishCounter(server_handle);
			int protocol_version = server_handle.trpc_version;
			int encrypt = server_handle.encrypt;
			boolean zero_terminate = server_handle.zero_terminator;
			int input_length = 0;
			input_length = input_length + 0;	// previous input_length
			int input_index = 0;			// flag bit index
			// flag bits "minor_version" and "major_version"
			input_length = input_length + 2;	// move 2 byte(s) for the flag bits
			input_length = input_length + 0;	// previous input_length
			input_length = input_length + 0;	// previous input_length
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
			boolean short_circuit = false;
			// type=int32_t
			if (minor_version == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
			}
			// type=int32_t
			if (major_version == null) {
				input_buffer[input_index++] = (byte)0;	// flag bit "input_index" is clear
			} else {
				input_buffer[input_index++] = (byte)16;	// flag bit "input_index" is set
			}
			if (input_index != input_length) {
				System.err.println("EFIM_query_api_version: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
			int[] error_code = new int[1];
			error_code[0] = 0;
			if (short_circuit) {
				error_code[0] = -89;
				output_buffer = null;
			}
			if (server_handle.m_socket == null) {
				error_code[0] = -88;
				output_buffer = null;
			}
			if (error_code[0] == 0) {
				if (trpc_blocking_EFIM_query_api_version_fingerprint == 1) {
					// using match_fingerprint
					output_buffer = server_handle.m_socket.trpc_call("EFIM_query_api_version",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,encryption_counter,"match",NBTicket);
				} else {
					output_buffer = server_handle.m_socket.trpc_call("EFIM_query_api_version",input_buffer,error_code,protocol_version,1,19,server_handle.timeout,0,encryption_counter,fingerprint,NBTicket);
				}
			}
			if (output_buffer != null) {
				output_length = output_buffer.length;
			} else if (error_code[0] >= 0) {
				error_code[0] = -1030;	//  some kind of bogus error is returned
			}
			if (error_code[0] < 0) {
				output_length = error_code[0];
			}
			// The reply has a flag byte per value in the order minor, then major, each followed by
			// 4 bytes when set. With both values set the reply is 1+4+1+4 = 10 bytes.
			if (output_length >= 0) {
				// type=int32_t
				if (minor_version == null) {
					// A value sent for a null array is skipped, not read, so the next flag byte is
					// still found at the right offset.
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// value present but not wanted: skip it
						output_index += 4;
					}
				} else {
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// flag bit "output_index" is set
						minor_version[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
						output_index += 4;
					}
				}
				// type=int32_t
				if (major_version == null) {
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// value present but not wanted: skip it
						output_index += 4;
					}
				} else {
					if (output_buffer[output_index++] == 0) {
						// flag bit "output_index" is clear
					} else {
						// flag bit "output_index" is set
						major_version[0] = EFRPCUtility.bufferToint32(output_buffer,output_index,protocol_version,server_handle,encrypt);
						output_index += 4;
					}
				}
				if (output_index != output_length) {
					System.err.println("EFIM_query_api_version: ERROR: output_index " + output_index + " != output_length " + output_length);
				}
			}
		}
	}
	
	
	/**
	 * Worker thread for query_api_version. It signals completion with finished() and no result
	 * code, because the values are delivered through the arrays.
	 */
	public static class trpc_nonblocking_EFIM_query_api_version extends Thread {
		
		int[]	major_version;
		int[]	minor_version;
		
		HarmonyServerHandle	server_handle;
		HarmonyNBTicket NBTicket;
	
		int trpc_use_backwards;

		HarmonyEFIM proxy;
	
		public trpc_nonblocking_EFIM_query_api_version( HarmonyEFIM proxy, HarmonyServerHandle server_handle,int[] major_version,int[] minor_version,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_query_api_version_thread");
			
			this.proxy = proxy;

			this.server_handle = server_handle;
			this.major_version=major_version;
			this.minor_version=minor_version;
			
			this.NBTicket=NBTicket;
			
			this.trpc_use_backwards = trpc_use_backwards;
		}
		
		public void free() {
			this.server_handle = null;
			this.NBTicket = null;
		}
		
		public void run() {
			if (trpc_use_backwards == 0) {
				proxy.trpc_blocking_EFIM_query_api_version(server_handle,major_version,minor_version,NBTicket);
			} else {
				new BridgeEFIM().query_api_version(server_handle,major_version,minor_version,NBTicket);
			}
			if (NBTicket != null) {
				NBTicket.finished();
			}
			this.free();
		}	

	}
	
	/**
	 * Worker thread for client_api_version. It needs no server handle because the version is
	 * answered locally.
	 */
	public static class trpc_nonblocking_EFIM_client_api_version extends Thread {
		
		int[]	major_version;
		int[]	minor_version;
		
		HarmonyNBTicket	NBTicket;
	
		int trpc_use_backwards;

		HarmonyEFIM proxy;
	
		public trpc_nonblocking_EFIM_client_api_version( HarmonyEFIM proxy, int[] major_version,int[] minor_version,HarmonyNBTicket NBTicket,int trpc_use_backwards) {
			super("trpc_nonblocking_EFIM_client_api_version_thread");
			
			this.proxy = proxy;

			this.major_version=major_version;
			this.minor_version=minor_version;
			
			this.NBTicket=NBTicket;
			
			this.trpc_use_backwards = trpc_use_backwards;
		}
		
		public void free() {
			this.NBTicket = null;
		}
		
		public void run() {
			if (trpc_use_backwards == 0) {
				proxy.trpc_blocking_EFIM_client_api_version(major_version,minor_version,NBTicket);
			} else {
				new BridgeEFIM().client_api_version(major_version,minor_version,NBTicket);
			}
			if (NBTicket != null) {
				NBTicket.finished();
			}
			this.free();
		}	

	}
	
	/**
	 * Reports the client's own API version with no network traffic. The blocking form still goes
	 * through a worker thread and a private ticket.
	 */
	public void client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket) {
		
		boolean use_backwards = false;
		
		if (1 == 1) {
			if (NBTicket == null) {
				if (!use_backwards) {
				
					HarmonyNBTicket ticket = new HarmonyNBTicket();
					trpc_nonblocking_EFIM_client_api_version jerkoff = new trpc_nonblocking_EFIM_client_api_version(this,major_version,minor_version,ticket,use_backwards ? 1 : 0);
					jerkoff.start();
					ticket.block();
					ticket.cancel();
					double[] percent_complete = new double[1];
					int[] status = new int[1];
					int[] result = new int[1];
					ticket.check_progress(percent_complete,status,result);
					percent_complete = null;
					status = null;
				}
			} else {
				// Without a server handle there is no queue to add the work to, so the thread is
				// started directly.
				NBTicket.server_handle = null;	// no server handle...
				trpc_nonblocking_EFIM_client_api_version jerkoff = new trpc_nonblocking_EFIM_client_api_version(this,major_version,minor_version,NBTicket,use_backwards ? 1 : 0);
				jerkoff.start();
			}
		}
	}
	
	
	/**
	 * Fixed client version 1.19. Both arrays must be non-null with at least one element.
	 */
	void trpc_blocking_EFIM_client_api_version( int[] major_version, int[] minor_version, HarmonyNBTicket NBTicket) {
		major_version[0] = 1;
		minor_version[0] = 19;
	}
}
