package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

	/**
	 * Runs SCAN_getScanThumbInfo. With no ticket the call blocks: in backwards mode it goes
	 * straight through the bridge, otherwise a worker thread is started and this thread waits on a
	 * private ticket. With a ticket it is queued on the server handle and 0 is returned at once,
	 * the real status arriving through the ticket.
	 */
	public int getScanThumbInfo(
		HarmonySessionHandle handle,
		int job_id,
		int page,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
		int status=0;
		Object blocking_call=null;
		boolean trpc_use_backwards=false;
		// Backwards mode is read from the server handle; with no server handle the normal path is
		// taken.
		if (handle.server_handle!=null) {
			if (handle.server_handle.backwards) trpc_use_backwards=true;
		}
		boolean trpc_use_azure=false;

		if (!trpc_use_azure) {
			if (nbticket==null) {
				if (trpc_use_backwards) {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.getScanThumbInfo(handle, job_id, page, pp_attributes, nbticket);
				} else {
					HarmonyNBTicket blocking_ticket=new HarmonyNBTicket();
					trpc_nonblocking_SCAN_getScanThumbInfo nb_function=
						new trpc_nonblocking_SCAN_getScanThumbInfo(
							this, handle, job_id, page, pp_attributes, blocking_ticket, trpc_use_backwards?1:0);
					nb_function.start();
					// The private ticket is cancelled after the wait returns, and the worker's
					// status is then read back from it through check_progress.
					blocking_ticket.block();
					blocking_ticket.cancel();
					blocking_call=null;
					double[] complete_out=new double[1];
					int[] stage_out=new int[1];
					int[] status_out=new int[1];
					blocking_ticket.check_progress(complete_out, stage_out, status_out);
					blocking_call=null;
					status=status_out[0];
				}
			} else {
				// nonblocking request
				status=0;
				// The ticket is tied to the server handle before the work is queued, so it can be
				// followed or cancelled through that server.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_SCAN_getScanThumbInfo nb_function=
					new trpc_nonblocking_SCAN_getScanThumbInfo(
						this, handle, job_id, page, pp_attributes, nbticket, trpc_use_backwards?1:0);
				handle.server_handle.addFunction(nb_function);
				blocking_call=null;
			}
		}
		return status;
	}

	/** blocking function for transport only
	 one time function: trpc named SCAN_getScanThumbInfoInMailbox.
	 @param mailbox mailbox name
	 @param password mailbox password
	 @param job_id job identifier
	 @param page page of the scan file
	 @param pp_attributes receives the attributes of the requested page
	 @return status code
	 */
	public int trpc_blocking_SCAN_getScanThumbInfoInMailbox(
		HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		int page,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
        String m_code_hash_magic_1="74c1aad993dc41f96eb153a6b7415a2e";		// code hash
        String m_code_hash_magic_2="f2d06c900d942484fc55b80af96d3627";		// fish codehash
		byte[] input=null, output=null;
		int return_value=0;			// object to be returned
		int input_length=0;	// length of input buffer - write
		int output_length=0;	// length of output buffer - returned
		int input_index=0;			// index in the buffer
		int output_index=0;			// index in the buffer
		int trpc_version=0;
		int request_cancelled=0;
		if (m_code_hash_magic_1!=null) {
			// check the fingerprint
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==-1 && handle.server_handle!=null) {
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(m_code_hash_magic_1,m_code_hash_magic_2);
			}
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==0) {
				return -99;
			}
			if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==(-2)) {
				trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint=-1;
			}
		}
		// check server connection
		if (handle.server_handle==null) return -12;
		// Serialization and the call hold the server's fish_state_mutex, so the fish counter read
		// here stays in step with the request it is sent with, and calls on one server handle run
		// one at a time.
		synchronized (handle.server_handle.fish_state_mutex) {
			long m_fish_counter=EFRPCUtility.getFishCounter(handle.server_handle);
			trpc_version=handle.server_handle.trpc_version;
			// structure start
			int my_encrypt=handle.server_handle.encrypt;
			boolean zero_terminator=handle.server_handle.zero_terminator;
			// get the length to be sent to the server
			input_length+=4; // secure handle
			input_length+=1;	// pp_attributes flag
			input_length++; // password flag
			if (password!=null) {
				int loc_len=EFRPCUtility.bytestrlen(password);
				// Each string costs its length plus one terminator byte, whether or not it is
				// encrypted later, so the buffer size does not depend on the encryption mode.
				input_length+=loc_len+1;	// string + terminator
			}
			input_length++; // mailbox flag
			if (mailbox!=null) {
				int loc_len=EFRPCUtility.bytestrlen(mailbox);
				input_length+=loc_len+1;	// string + terminator
			}
			input_length+=4; // page
			input_length+=4; // job_id
			if (input_length>0) {
				input=new byte[input_length];
			}
			if (pp_attributes!=null) {
				// A nonzero flag byte (16) tells the server a value follows; 0 means the argument
				// is null and nothing follows it.
				input[input_index]=16;	// pp_attributes
				input_index++;
			} else {
				input[input_index]=0;
				input_index++;
			}
			// serialize input
			EFRPCUtility.int32ToBuffer(input,input_index,page,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			EFRPCUtility.int32ToBuffer(input,input_index,job_id,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			if (password==null) {
				input[input_index]=0;
				input_index++;
			} else {
				input[input_index]=16;
				input_index++;
				int password_len=EFRPCUtility.bytestrlen(password);
				System.arraycopy(password,0,input,input_index,password_len);
				// Strings are encrypted from protocol version 12 on, and also in versions 10 and
				// 11 when the session has encryption switched on; below 10 they always go out as
				// plain text.
				if (trpc_version>=10 && (trpc_version>=12 || my_encrypt==1)) {
					// encrypt the string including its terminator
					input[input_index+password_len]=0;
					for (int i=input_index;i<input_index+password_len+1;i++) {
						input[i]=EFRPCUtility.encryptByte(input[i],handle.server_handle);
					}
					input_index+=password_len+1;
				} else {
					// plain string followed by a null terminator
					input_index+=password_len;
					input[input_index]=0;
					input_index++;
				}
			}
			if (mailbox==null) {
				input[input_index]=0;
				input_index++;
			} else {
				input[input_index]=16;
				input_index++;
				int mailbox_len=EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox,0,input,input_index,mailbox_len);
				if (trpc_version>=10 && (trpc_version>=12 || my_encrypt==1)) {
					// encrypt the string including its terminator
					input[input_index+mailbox_len]=0;
					for (int i=input_index;i<input_index+mailbox_len+1;i++) {
						input[i]=EFRPCUtility.encryptByte(input[i],handle.server_handle);
					}
					input_index+=mailbox_len+1;
				} else {
					// plain string followed by a null terminator
					input_index+=mailbox_len;
					input[input_index]=0;
					input_index++;
				}
			}
			// The secure handle is always the last field of the request.
			EFRPCUtility.int32ToBuffer(input,input_index,handle.secure_handle,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			// structure end
			if (input_index!=input_length) {
				System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			// do the typical function call
			int trpc_status[]=new int[1];
			trpc_status[0]=0;

			if (request_cancelled!=0) {
				trpc_status[0]=-89;
				output=null;
			}

			// With no socket the status becomes -88, which is reported as -12.
			if (handle.server_handle.m_socket==null) {
				trpc_status[0]=-88;
				output=null;
			}
			if (trpc_status[0]==0) {
				// A fingerprint of 1 sends "match" in place of the second hash; any other value
				// sends the hash itself.
				if (trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint==1) {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_getScanThumbInfoInMailbox",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,	// timeout during wait
						0,
						m_fish_counter,
						"match",
						nbticket
						);
				} else {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_getScanThumbInfoInMailbox",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,		// timeout during wait
						0,
						m_fish_counter,
						m_code_hash_magic_2,
						nbticket
						);
				}
			}
			if (output!=null) {
				output_length=output.length;
			} else if (trpc_status[0]>=0) {
				trpc_status[0]=-1030;
			}
			// translation of some errors
			if (trpc_status[0]<0) {
				// error returns might convert to something else
				output_length=trpc_status[0];
				if (output_length==-2) {
					return_value=-2;
				} else if (output_length==-4) {
					return_value=-99;
				} else if (output_length==-90) {
					return_value=-102;
				} else if (output_length==-1027) {
					return_value=-103;
				} else if (output_length==-1030) {
					return_value=-10;
				} else if (output_length==-1035) {
					return_value=-60;
				} else if (output_length==-89) {
					return_value=-41;
				} else if (output_length==-88) {
					return_value=-12;
				} else if (output_length==-87) {
					return_value=-24;
				} else {
					// no specific translation for this error
					return_value=-100;
				}
			}
			// deserialize output
			if (output_length>=0) {
				// The first four bytes of a reply are the server's own return value, which
				// replaces the status; then comes a one-byte flag saying whether attributes
				// follow.
				return_value=EFRPCUtility.bufferToint32(output,output_index,trpc_version,handle.server_handle,my_encrypt);
				output_index+=4;
				if (pp_attributes!=null) {
					if (output[output_index++]==0) {
						pp_attributes[0]=null;
					} else {
						pp_attributes[0]=new ScanAttributes();
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							0,
							6,
							handle.server_handle,
							my_encrypt);
					}
				} else {
					if (output[output_index++]!=0) {
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							1,
							6,
							handle.server_handle,
							my_encrypt);
					}
				}
				// structure end
				if (output_index!=output_length) {
					System.err.println("SCAN_getScanThumbInfoInMailbox: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_value=-3;
				}
			}
		}
		return return_value;
	}
	/**
	 * Per-instance cache of the fingerprint lookup: -1 means not yet looked up.
	 */
	private int trpc_blocking_SCAN_getScanThumbInfoInMailbox_fingerprint=-1;

	/** Runs SCAN_getScanThumbInfoInMailbox on its own thread and reports the result to the ticket.
		 */
	public static class trpc_nonblocking_SCAN_getScanThumbInfoInMailbox extends Thread 
	{
		private final HarmonySCAN scan;
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int job_id;
		int page;
		ScanAttributes[] pp_attributes;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(
			HarmonySCAN scan,
			HarmonySessionHandle trpc_handle,	
			byte[] trpc_mailbox,
			byte[] trpc_password,
			int trpc_job_id,
			int trpc_page,
			ScanAttributes[] trpc_pp_attributes,
			HarmonyNBTicket trpc_nbticket,
			int my_use_backwards) 
		{
			super("trpc_nonblocking_SCAN_getScanThumbInfoInMailbox_thread");
			this.scan = scan;
			handle=trpc_handle;	
			mailbox=trpc_mailbox;
			password=trpc_password;
			job_id=trpc_job_id;
			page=trpc_page;
			pp_attributes=trpc_pp_attributes;
			nbticket=trpc_nbticket;
			trpc_use_backwards=my_use_backwards;
		}
		public void free() 
		{
			handle=null;
			mailbox=null;
			password=null;
			pp_attributes=null;
			nbticket=null;

		}
		public void run() 
		{
			int status=0;
			// 0 sends the call over the transport; any other value sends it through the bridge.
			if (trpc_use_backwards==0) {
				status=scan.trpc_blocking_SCAN_getScanThumbInfoInMailbox(
					handle,
					mailbox,
					password,
					job_id,
					page,
					pp_attributes,
					nbticket
				);
			} else {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.getScanThumbInfoInMailbox(
					handle,
					mailbox,
					password,
					job_id,
					page,
					pp_attributes,
					nbticket
				);
			}
			// The ticket is finished before free() clears it.
			if (nbticket!=null) {
				nbticket.finished(status);
			}
			free();
		}

	}

		 /**
		  * Same blocking, bridge and queued paths as getScanThumbInfo, for a scan held in a
		  * mailbox; mailbox and password are passed on unchanged to the worker or bridge.
		  */
		 public int getScanThumbInfoInMailbox(
		HarmonySessionHandle handle,
		byte[] mailbox,
		byte[] password,
		int job_id,
		int page,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
		int status=0;
		Object blocking_call=null;
		boolean trpc_use_backwards=false;
		if (handle.server_handle!=null) {
			if (handle.server_handle.backwards) trpc_use_backwards=true;
		}
		boolean trpc_use_azure=false;

		if (!trpc_use_azure) {
			if (nbticket==null) {
				if (trpc_use_backwards) {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.getScanThumbInfoInMailbox(handle, mailbox, password, job_id, page, pp_attributes, nbticket);
				} else {
					HarmonyNBTicket blocking_ticket=new HarmonyNBTicket();
					trpc_nonblocking_SCAN_getScanThumbInfoInMailbox nb_function=
						new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(
							this, handle, mailbox, password, job_id, page, pp_attributes, blocking_ticket, trpc_use_backwards?1:0);
					nb_function.start();
					// Waits for the worker to finish the private ticket, then reads the status
					// from it.
					blocking_ticket.block();
					blocking_ticket.cancel();
					blocking_call=null;
					double[] complete_out=new double[1];
					int[] stage_out=new int[1];
					int[] status_out=new int[1];
					blocking_ticket.check_progress(complete_out, stage_out, status_out);
					blocking_call=null;
					status=status_out[0];
				}
			} else {
				// nonblocking request
				status=0;
				// Ties the ticket to the server before queuing, as in getScanThumbInfo.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_SCAN_getScanThumbInfoInMailbox nb_function=
					new trpc_nonblocking_SCAN_getScanThumbInfoInMailbox(
						this, handle, mailbox, password, job_id, page, pp_attributes, nbticket, trpc_use_backwards?1:0);
				handle.server_handle.addFunction(nb_function);
				blocking_call=null;
			}
		}
		return status;
	}

	/** blocking call for transport only
	 one time function: trpc named SCAN_serverAttributes.
	 @param pp_attributes return parameter with the server attributes
	 @return status code
	 */
	public int trpc_blocking_SCAN_serverAttributes(
		HarmonySessionHandle handle,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
        String m_code_hash_magic_1="1262e494eaa46221dd84a41e36c1082f";		// code hash
        String m_code_hash_magic_2="6bce2ea1855d9b2905894d573d72730e";		// fish codehash
		byte[] input=null, output=null;
		int return_value=0;			// object to be returned
		int input_length=0;	// length of input buffer - write
		int output_length=0;	// length of output buffer - returned
		int input_index=0;			// index in the buffer
		int output_index=0;			// index in the buffer
		int trpc_version=0;
		int request_cancelled=0;
		if (m_code_hash_magic_1!=null) {
			// check the fingerprint
			if (trpc_blocking_SCAN_serverAttributes_fingerprint==-1 && handle.server_handle!=null) {
				trpc_blocking_SCAN_serverAttributes_fingerprint=handle.server_handle.trpc_client_fingerprint_lookup(m_code_hash_magic_1,m_code_hash_magic_2);
			}
			if (trpc_blocking_SCAN_serverAttributes_fingerprint==0) {
				return -99;
			}
			if (trpc_blocking_SCAN_serverAttributes_fingerprint==(-2)) {
				trpc_blocking_SCAN_serverAttributes_fingerprint=-1;
			}
		}
		// check server connection
		if (handle.server_handle==null) return -12;
		// Holds the server mutex for the whole exchange, as in the mailbox call.
		synchronized (handle.server_handle.fish_state_mutex) {
			long m_fish_counter=EFRPCUtility.getFishCounter(handle.server_handle);
			trpc_version=handle.server_handle.trpc_version;
			// structure start
			int my_encrypt=handle.server_handle.encrypt;
			boolean zero_terminator=handle.server_handle.zero_terminator;
			// get the length to be sent to the server
			input_length+=4; // secure handle
			input_length+=1;	// pp_attributes flag
			if (input_length>0) {
				input=new byte[input_length];
			}
			if (pp_attributes!=null) {
				input[input_index]=16;	// pp_attributes
				input_index++;
			} else {
				input[input_index]=0;
				input_index++;
			}
			EFRPCUtility.int32ToBuffer(input,input_index,handle.secure_handle,trpc_version,handle.server_handle,my_encrypt);
			input_index+=4;
			// structure end
			if (input_index!=input_length) {
				System.err.println("SCAN_serverAttributes: ERROR: input_index "+input_index+" != input_length "+input_length);
			}
			// do the typical function call
			int trpc_status[]=new int[1];
			trpc_status[0]=0;

			if (request_cancelled!=0) {
				trpc_status[0]=-89;
				output=null;
			}

			if (handle.server_handle.m_socket==null) {
				trpc_status[0]=-88;
				output=null;
			}
			if (trpc_status[0]==0) {
				if (trpc_blocking_SCAN_serverAttributes_fingerprint==1) {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_serverAttributes",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,	// timeout during wait
						0,
						m_fish_counter,
						"match",
						nbticket
						);
				} else {
					output=handle.server_handle.m_socket.trpc_call(
						"SCAN_serverAttributes",
						input,
						trpc_status,
						trpc_version,
						1,
						4001,
						handle.server_handle.timeout,		// timeout during wait
						0,
						m_fish_counter,
						m_code_hash_magic_2,
						nbticket
						);
				}
			}
			if (output!=null) {
				output_length=output.length;
			} else if (trpc_status[0]>=0) {
				trpc_status[0]=-1030;
			}
			// translation of some errors
			if (trpc_status[0]<0) {
				// error returns might convert to something else
				output_length=trpc_status[0];
				if (output_length==-2) {
					return_value=-2;
				} else if (output_length==-4) {
					return_value=-99;
				} else if (output_length==-90) {
					return_value=-102;
				} else if (output_length==-1027) {
					return_value=-103;
				} else if (output_length==-1030) {
					return_value=-10;
				} else if (output_length==-1035) {
					return_value=-60;
				} else if (output_length==-89) {
					return_value=-41;
				} else if (output_length==-88) {
					return_value=-12;
				} else if (output_length==-87) {
					return_value=-24;
				} else {
					// no specific translation for this error
					return_value=-100;
				}
			}
			// deserialize output
			if (output_length>=0) {
				// Server return value first, then the attributes flag and, when it is nonzero, the
				// encoded structure.
				return_value=EFRPCUtility.bufferToint32(output,output_index,trpc_version,handle.server_handle,my_encrypt);
				output_index+=4;
				if (pp_attributes!=null) {
					if (output[output_index++]==0) {
						pp_attributes[0]=null;
					} else {
						pp_attributes[0]=new ScanAttributes();
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							0,
							6,
							handle.server_handle,
							my_encrypt);
					}
				} else {
					if (output[output_index++]!=0) {
						output_index=pp_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(
							pp_attributes[0],
							zero_terminator,
							trpc_version,
							output,
							output_index,
							1,
							6,
							handle.server_handle,
							my_encrypt);
					}
				}
				// structure end
				if (output_index!=output_length) {
					System.err.println("SCAN_serverAttributes: ERROR: output_index "+output_index+" != output_length "+output_length);
					return_value=-3;
				}
			}
		}
		return return_value;
	}
	/**
	 * Per-instance cache of the fingerprint lookup for SCAN_serverAttributes: -1 means not yet
	 * looked up.
	 */
	private int trpc_blocking_SCAN_serverAttributes_fingerprint=-1;

	/** Runs SCAN_serverAttributes on its own thread and reports the result to the ticket.
		 */
	public static class trpc_nonblocking_SCAN_serverAttributes extends Thread 
	{
		private final HarmonySCAN scan;
		HarmonySessionHandle handle;
		ScanAttributes[] pp_attributes;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_serverAttributes(
			HarmonySCAN scan,
			HarmonySessionHandle trpc_handle,	
			ScanAttributes[] trpc_pp_attributes,
			HarmonyNBTicket trpc_nbticket,
			int my_use_backwards) 
		{
			super("trpc_nonblocking_SCAN_serverAttributes_thread");
			this.scan = scan;
			handle=trpc_handle;	
			pp_attributes=trpc_pp_attributes;
			nbticket=trpc_nbticket;
			trpc_use_backwards=my_use_backwards;
		}
		public void free() 
		{
			handle=null;
			pp_attributes=null;
			nbticket=null;

		}
		public void run() 
		{
			int status=0;
			if (trpc_use_backwards==0) {
				status=scan.trpc_blocking_SCAN_serverAttributes(
					handle,
					pp_attributes,
					nbticket
				);
			} else {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.serverAttributes(
					handle,
					pp_attributes,
					nbticket
				);
			}
			if (nbticket!=null) {
				nbticket.finished(status);
			}
			free();
		}

	}

		 /**
		  * Blocking when nbticket is null, otherwise queued on the server handle, returning 0 at
		  * once with the real status delivered through the ticket.
		  */
		 public int serverAttributes(
		HarmonySessionHandle handle,
		ScanAttributes[] pp_attributes,
		HarmonyNBTicket nbticket)
	{
		int status=0;
		Object blocking_call=null;
		boolean trpc_use_backwards=false;
		if (handle.server_handle!=null) {
			if (handle.server_handle.backwards) trpc_use_backwards=true;
		}
		boolean trpc_use_azure=false;

		if (!trpc_use_azure) {
			if (nbticket==null) {
				if (trpc_use_backwards) {
					BridgeSCAN bridge=new BridgeSCAN();
					status=bridge.serverAttributes(handle, pp_attributes, nbticket);
				} else {
					HarmonyNBTicket blocking_ticket=new HarmonyNBTicket();
					trpc_nonblocking_SCAN_serverAttributes nb_function=
						new trpc_nonblocking_SCAN_serverAttributes(
							this, handle, pp_attributes, blocking_ticket, trpc_use_backwards?1:0);
					nb_function.start();
					// The caller waits here until the worker reports through the private ticket.
					blocking_ticket.block();
					blocking_ticket.cancel();
					blocking_call=null;
					double[] complete_out=new double[1];
					int[] stage_out=new int[1];
					int[] status_out=new int[1];
					blocking_ticket.check_progress(complete_out, stage_out, status_out);
					blocking_call=null;
					status=status_out[0];
				}
			} else {
				// nonblocking request
				status=0;
				// Ties the ticket to the server before queuing the worker.
				nbticket.server_handle=handle.server_handle;
				trpc_nonblocking_SCAN_serverAttributes nb_function=
					new trpc_nonblocking_SCAN_serverAttributes(
						this, handle, pp_attributes, nbticket, trpc_use_backwards?1:0);
				handle.server_handle.addFunction(nb_function);
				blocking_call=null;
			}
		}
		return status;
	}

}
