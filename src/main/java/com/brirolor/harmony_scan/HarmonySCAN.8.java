package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
	public int trpc_blocking_SCAN_getNumJobsInMailbox(
		HarmonySessionHandle input_handle,
		byte[] input_mailbox,
		byte[] input_password,
		int[] output_p_numJobs,
		HarmonyNBTicket nbticket
			){
		// Request layout, e.g. mailbox "AB" and password "XY" give 3 indicator bytes, 3 bytes for
		// each string with its zero, and 4 for the handle: 3+3+3+4 = 13 bytes.
		int input_length = 0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int type = 16;
		int i;
		int input_to_output = 0;

		int ret0 = 0;

		HarmonyServerHandle server_config = input_handle.server_handle;
		String service_name = "62ece56a6b419b3268369eaaabda102f";
		String client_bitfield =  "e1090c8c2b3690f059427c03a9a48839";

		// The fingerprint is cached per instance: -1 means not looked up yet, 0 means the server
		// has no matching service and the call fails with -99, 1 means an exact match, and -2 is
		// reset to -1 so the lookup runs again next call.
		if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -1)
		{
			trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = input_handle.server_handle.trpc_client_fingerprint_lookup(service_name,client_bitfield);
		}

		if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 0)
		{
			return -99;
		}
		
		if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == -2)
		{
			trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;
		}

		if(input_handle.server_handle == null)
		{
			return -12;
		}

		// The call holds the server's fish mutex from reading the counter until the reply is
		// decoded, so concurrent calls on the same server cannot interleave their counter use.
		synchronized(server_config.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_config);
			int trpc_version = input_handle.server_handle.trpc_version;
			int encrypt = input_handle.server_handle.encrypt;
			boolean zero_terminator = input_handle.server_handle.zero_terminator;
			/* extra is added to input_length for all allocations */
			int extra = 0;

	
				/* calc input length */
				{
					/* input_handle */
					extra += 4;
					input_length += extra;

					/* null count is added to input_length */
					int null_count = 0;

					/* output_p_numJobs indicator */
					input_length++;
					/* input_mailbox */
					if (input_mailbox != null)
					{
 					 	{
							/* Make room for the NULL. */
							input_length += (EFRPCUtility.bytestrlen(input_mailbox)+1);
						}
						// The length pass must count exactly the bytes the encode pass writes; a
						// mismatch is only logged below, and an undercount leads to a write past
						// the end of the array.
						null_count = 0;
					}
				
					/* input_mailbox indicator */
					input_length++;
					/* input_password */
					if (input_password != null)
					{
 					 	{
							/* Make room for the NULL. */
							input_length += (EFRPCUtility.bytestrlen(input_password)+1);
						}
						null_count = 0;
					}
				
					/* input_password indicator */
					input_length++;
					input_length += null_count;
				}
				/* allocate input stream */
				if (input_length > 0)
				{

					input = new byte[input_length];
				}

				/* encode input stream */
				{
					i = 0;

					/* output_p_numJobs */
					if(output_p_numJobs == null)
					{
			
						// One indicator byte per pointer argument: 0 marks null, 16 marks present.
						// The order written here (numJobs flag, password, mailbox, handle) is the
						// order the server reads and must not change.
						input[input_index++] = 0;
					}
					else
					{
			
						input[input_index++] = 16;
					
					}

					/* input_password */
					if(input_password == null)
					{
						input[input_index++] = (0); /* NULL String Indicator */
					}
					else
					{
						input[input_index++] = (16); /* NULL String Indicator */
						i = (EFRPCUtility.bytestrlen(input_password));
						System.arraycopy(input_password,0,input,input_index,i); /* copy string over */
						if(trpc_version >= 10 &&
						   ((trpc_version < 12) ? encrypt : 1 ) == 1)
						{
							// With protocol version 10 or 11 the string bytes and their terminator
							// are encrypted only when the server's encrypt flag is 1; from version
							// 12 on they are always encrypted.
							input[input_index + i] = (0); /* Place NULL into next byte position */
							for(int j = input_index; j < input_index + i + 1; j++)
							{
								input[j] = EFRPCUtility.encryptByte(input[j],server_config);
							}
							input_index += i + 1;
						}
						else
						{
							// Plain path: the string is copied as is and a raw zero terminator
							// follows, using the same bytestrlen+1 bytes as the encrypted path.
							input_index += i;
							input[input_index++] = (0); /* Place NULL into next byte position */
						}
					}

					/* input_mailbox */
					if(input_mailbox == null)
					{
						input[input_index++] = (0); /* NULL String Indicator */
					}
					else
					{
						input[input_index++] = (16); /* NULL String Indicator */
						i = (EFRPCUtility.bytestrlen(input_mailbox));
						System.arraycopy(input_mailbox,0,input,input_index,i); /* copy string over */
						if(trpc_version >= 10 &&
						   ((trpc_version < 12) ? encrypt : 1 ) == 1)
						{
							// Encrypted path: the terminating zero is written first so it is
							// encrypted with the string; the byte count equals the bytestrlen+1
							// reserved in the length pass.
							input[input_index + i] = (0); /* Place NULL into next byte position */
							for(int j = input_index; j < input_index + i + 1; j++)
							{
								input[j] = EFRPCUtility.encryptByte(input[j],server_config);
							}
							input_index += i + 1;
						}
						else
						{
							input_index += i;
							input[input_index++] = (0); /* Place NULL into next byte position */
						}
					}
					/* input_handle */
					EFRPCUtility.int32ToBuffer(input,input_index,input_handle.secure_handle,trpc_version,server_config,encrypt);
					input_index += 4;
				}

				/* for debug only */
				if ( input_index != input_length )
				{
					// This only logs the mismatch; the request is still sent.
					System.err.println("SCAN_getNumJobsInMailbox: ERROR: input_index " + input_index + " != input_length " + input_length);
				}

				int [] trpc_call_status = new int[1];
				/* init trpc_call errors */
				trpc_call_status[0] = 0;

				if(ret0 != 0) 
				{ 
					trpc_call_status[0] = -89; 
					output = null; 
				}

 
				if ( input_handle.server_handle.m_socket == null)
				{
					trpc_call_status[0] = -88;
					output = null;
				}

				if ( trpc_call_status[0] == 0 )
				{
					// An exact fingerprint match sends "match" in place of the client bitfield.
					if(trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint == 1)
					{
						output = input_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobsInMailbox", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,"match",nbticket);
					}
					else
					{
		    			output = input_handle.server_handle.m_socket.trpc_call("SCAN_getNumJobsInMailbox", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,client_bitfield,nbticket);
					}
				}

				if(output != null)
				{
					output_length = output.length;
				}
				else /* Something went wrong But no error code assigned so pick a default*/
				{
					// A null reply with no negative status is reported as -1030, which maps to -10
					// below.
					if(trpc_call_status[0] >= 0)
					{
						trpc_call_status[0] = -1030;
					}
				}
				/* map trpc_call errors to API error codes */
				if (trpc_call_status[0] < 0)
				{
					// Transport status codes are turned into API codes; any code not listed
					// becomes -100. A negative status also stops the reply from being decoded
					// below.
					output_length = trpc_call_status[0];
					if(output_length == -2) {
						ret0 = -2;
					}
					else if(output_length == -4) {
						ret0 = -99;
					}
					else if(output_length == -90) {
						ret0 = -102;
					}
					else if(output_length == -1027) {
						ret0 = -103;
					}
					else if(output_length == -1030) {
						ret0 = -10;
					}
					else if(output_length == -1035) {
						ret0 = -60;
					}
					else if(output_length == -89)
					{
						ret0 = -41;
					}
					else if(output_length == -88)
					{
						ret0 = -12;
					}
					else if (output_length == -87)
					{
						ret0 = -24;
					}
					else
					{
						ret0 = -100; /* default for unhandled errors */
					}
				}

				/* on success, output stream is decoded */
				if (output_length >= 0)
				{
					{/* block */
						// The reply starts with the 4-byte API result, then an indicator byte and,
						// if it is non-zero, a 4-byte count.
						ret0 = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_config,encrypt);
						output_index += 4;
					}
					{
						i = 0;
					if(output_p_numJobs != null)
					{

						if (output[output_index++] == (byte)0)
						{
							/* NULL */
				 			output_p_numJobs = null;
						}
						else
						{
							/* non-NULL */
							/* decode output */
							output_p_numJobs[0] = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_config,encrypt);
							output_index += 4;
						}
					}
					else
					{
						// When the caller passed no output array the count is still skipped, so
						// the length check below stays correct.
						if(output[output_index++] != (byte)0)
						{
							output_index += 4;
						}
					}/* p_value */
					}/* Decoding */

					/* length check */
					if ( output_index != output_length )
					{
						{
							System.err.println("SCAN_getNumJobsInMailbox: ERROR: output_index " + output_index + " != output_length " + output_length);
							// Any unread or over-read bytes in the reply replace the result with
							// -3.
							ret0 = -3;
						}
						
					}

				} /* if (output_length) */

			}
			return ret0;
	}

	private int trpc_blocking_SCAN_getNumJobsInMailbox_fingerprint = -1;
	
	/**
	 * A worker thread that runs one call and hands the result to its ticket through finished();
	 * free() then drops its references so the thread does not keep the arguments alive.
	 */
	public static class trpc_nonblocking_SCAN_getNumJobsInMailbox extends Thread
	{
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int[] p_num_jobs;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		
		public trpc_nonblocking_SCAN_getNumJobsInMailbox(
			HarmonySCAN scan,
			HarmonySessionHandle input_handle,
			byte[] input_mailbox,
			byte[] input_password,
			int[] output_p_numJobs,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
				)
		{
			super("trpc_nonblocking_SCAN_getNumJobsInMailbox_thread");

			this.scan = scan;
			this.handle = input_handle;
			this.mailbox = input_mailbox;
			this.password = input_password;
			this.p_num_jobs = output_p_numJobs;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free()
		{
			this.handle = null;
			this.mailbox = null;
			this.password = null;
			this.nbticket = null;
		}

		public void run()
		{
			int harmony_value = 0;
			// Servers marked backwards are served through BridgeSCAN in place of the tRPC encoder.
			if(trpc_use_backwards == 0)
			{
				harmony_value = scan.trpc_blocking_SCAN_getNumJobsInMailbox(this.handle,this.mailbox,this.password,this.p_num_jobs,this.nbticket);
			}
			else
			{
				BridgeSCAN bridge = new BridgeSCAN();
				harmony_value = bridge.getNumJobsInMailbox(this.handle,this.mailbox,this.password,this.p_num_jobs,this.nbticket);
			}
			if(this.nbticket != null)
			{
				this.nbticket.finished(harmony_value);
			}
			free();
		}
	}



	
	/**
	 * With no ticket the call is synchronous: a backwards server goes straight to the bridge,
	 * otherwise a private ticket and worker thread are used and the caller blocks until it
	 * finishes. With a ticket, the work is queued on the server handle and 0 is returned at once;
	 * the real result arrives through the ticket.
	 */
	public int getNumJobsInMailbox(
		HarmonySessionHandle input_handle,
		byte[] input_mailbox,
		byte[] input_password,
		int[] output_p_numJobs,
		HarmonyNBTicket nbticket
			){
		int ret0 = 0;

		int trpc_use_backwards = 0;

		if(input_handle.server_handle != null && input_handle.server_handle.backwards){ trpc_use_backwards = 1; }

		/* args check */
		switch(0){case 0: ; /* default */
			// The single-case switch only gives the argument checks a block to run in.
			if(nbticket == null)
			{
				if(trpc_use_backwards != 0)
				{
					BridgeSCAN bridge = new BridgeSCAN();
					ret0 = bridge.getNumJobsInMailbox(input_handle, input_mailbox, input_password, output_p_numJobs, nbticket);
				}
				else
				{
	
					nbticket = new HarmonyNBTicket();
					
					trpc_nonblocking_SCAN_getNumJobsInMailbox nonblocking = new trpc_nonblocking_SCAN_getNumJobsInMailbox(
						this,
						input_handle,
						input_mailbox,
						input_password,
						output_p_numJobs,
						nbticket,
						trpc_use_backwards);
					nonblocking.start();
					 
					nbticket.block();
				    	
					// The private ticket is cancelled once block() returns; the call's error code
					// is then read from check_progress.
					nbticket.cancel();
					
					double [] totalTime = new double[1];
					int [] callStatus = new int[1];
					int [] callError = new int[1];
					nbticket.check_progress(totalTime,callStatus,callError);
					nonblocking = null;
					ret0 = callError[0];
				}
			}
			else
			{
				ret0 = 0;
	
				// The caller's ticket is tied to this server before the work is queued on it.
				nbticket.server_handle = input_handle.server_handle;
				
				trpc_nonblocking_SCAN_getNumJobsInMailbox nonblocking = new trpc_nonblocking_SCAN_getNumJobsInMailbox(
					this,
					input_handle,
					input_mailbox,
					input_password,
					output_p_numJobs,
					nbticket,
					trpc_use_backwards);
				input_handle.server_handle.addFunction(nonblocking);
	
				nonblocking = null;
			}
		}
		return ret0;

	}

	public int trpc_blocking_SCAN_getJobList(
		HarmonySessionHandle input_handle,
		ScanJobList[] output_pp_job_list,
		HarmonyNBTicket nbticket
			){
		int input_length = 0;
		int output_length = 0;
		int input_index = 0;
		int output_index = 0;
		byte[] input = null;
		byte[] output = null;
		int type = 16;
		int i;
		int input_to_output = 0;

		int ret0 = 0;

		// The same request, send and error-mapping steps as for getNumJobsInMailbox apply, with a
		// different service fingerprint.
		HarmonyServerHandle server_config = input_handle.server_handle;
		String service_name = "bcd8e50b8e740caa351419f133ad44de";
		String client_bitfield =  "3302e044a09f2e308b93ad0d9d93e1d6";

		if(trpc_blocking_SCAN_getJobList_fingerprint == -1)
		{
			trpc_blocking_SCAN_getJobList_fingerprint = input_handle.server_handle.trpc_client_fingerprint_lookup(service_name,client_bitfield);
		}

		if(trpc_blocking_SCAN_getJobList_fingerprint == 0)
		{
			return -99;
		}
		
		if(trpc_blocking_SCAN_getJobList_fingerprint == -2)
		{
			trpc_blocking_SCAN_getJobList_fingerprint = -1;
		}

		if(input_handle.server_handle == null)
		{
			return -12;
		}

		synchronized(server_config.fish_state_mutex)
		{
			long fish_counter = EFRPCUtility.getFishCounter(server_config);
			int trpc_version = input_handle.server_handle.trpc_version;
			int encrypt = input_handle.server_handle.encrypt;
			boolean zero_terminator = input_handle.server_handle.zero_terminator;
			/* extra is added to input_length for all allocations */
			int extra = 0;

	
				/* calc input length */
				{
					/* input_handle */
					extra += 4;
					input_length += extra;

					/* null count is added to input_length */
					int null_count = 0;

					/* output_pp_job_list indicator */
					input_length++;
					input_length += null_count;
				}
				/* allocate input stream */
				if (input_length > 0)
				{

					// A job-list request holds only the indicator byte for the output pointer plus
					// the 4-byte handle, so it is always 5 bytes.
					input = new byte[input_length];
				}

				/* encode input stream */
				{
					i = 0;

					/* output_pp_job_list */
					if(output_pp_job_list == null)
					{
						input[input_index++] = 0;
					}
					else
					{
						input[input_index++] = 16;
					}

					/* input_handle */
					EFRPCUtility.int32ToBuffer(input,input_index,input_handle.secure_handle,trpc_version,server_config,encrypt);
					input_index += 4;
				}

				/* for debug only */
				if ( input_index != input_length )
				{
					System.err.println("SCAN_getJobList: ERROR: input_index " + input_index + " != input_length " + input_length);
				}

				int [] trpc_call_status = new int[1];
				/* init trpc_call errors */
				trpc_call_status[0] = 0;

				if(ret0 != 0) 
				{ 
					trpc_call_status[0] = -89; 
					output = null; 
				}

 
				if ( input_handle.server_handle.m_socket == null)
				{
					trpc_call_status[0] = -88;
					output = null;
				}

				if ( trpc_call_status[0] == 0 )
				{
					if(trpc_blocking_SCAN_getJobList_fingerprint == 1)
					{
						output = input_handle.server_handle.m_socket.trpc_call("SCAN_getJobList", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,"match",nbticket);
					}
					else
					{
		    			output = input_handle.server_handle.m_socket.trpc_call("SCAN_getJobList", input, trpc_call_status,trpc_version,/*again,*/1,/*protocol*/4001,input_handle.server_handle.timeout,/*timeout_multiple*/0,fish_counter,client_bitfield,nbticket);
					}
				}

				if(output != null)
				{
					output_length = output.length;
				}
				else /* Something went wrong But no error code assigned so pick a default*/
				{
					if(trpc_call_status[0] >= 0)
					{
						trpc_call_status[0] = -1030;
					}
				}
				/* map trpc_call errors to API error codes */
				if (trpc_call_status[0] < 0)
				{
					output_length = trpc_call_status[0];
					if(output_length == -2) {
						ret0 = -2;
					}
					else if(output_length == -4) {
						ret0 = -99;
					}
					else if(output_length == -90) {
						ret0 = -102;
					}
					else if(output_length == -1027) {
						ret0 = -103;
					}
					else if(output_length == -1030) {
						ret0 = -10;
					}
					else if(output_length == -1035) {
						ret0 = -60;
					}
					else if(output_length == -89)
					{
						ret0 = -41;
					}
					else if(output_length == -88)
					{
						ret0 = -12;
					}
					else if (output_length == -87)
					{
						ret0 = -24;
					}
					else
					{
						ret0 = -100; /* default for unhandled errors */
					}
				}

				/* on success, output stream is decoded */
				if (output_length >= 0)
				{
					{/* block */
						ret0 = EFRPCUtility.bufferToint32(output,output_index,trpc_version,server_config,encrypt);
						output_index += 4;
					}
					{
						i = 0;
					if(output_pp_job_list != null)
					{
    						if (output[output_index++] == (byte)0)
						{
							/* NULL */
				    			output_pp_job_list[0] = null;
						}
						else
						{
							/* non-NULL */
							/* allocate output */
							output_pp_job_list[0] = new ScanJobList();
							
							// A non-null list is allocated here and filled by the struct decoder,
							// which returns the index just past the data it used.
							output_index = output_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(output_pp_job_list[0],zero_terminator,trpc_version,output,output_index,/*PTR*/0,/*count*/6,server_config,encrypt);
						}
					}
					else
					{
						// With a null output array and a non-null marker, this dereferences the
						// null array and throws.
						if(output[output_index++] != (byte)0)
						{
							output_index = output_pp_job_list[0].trpc_CLIENT_decode_struct_ScanJobList_from_output(output_pp_job_list[0],zero_terminator,trpc_version,output,output_index,/*NO PTR*/1,/*count*/6,server_config,encrypt);
						}
					}/* p_value */
					}/* Decoding */

					/* length check */
					if ( output_index != output_length )
					{
						{
							System.err.println("SCAN_getJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
							ret0 = -3;
						}
						
					}

				} /* if (output_length) */

			}
			return ret0;
	}

	/**
	 * The cache is per instance and is not synchronized, so threads sharing one instance may each
	 * perform the lookup.
	 */
	private int trpc_blocking_SCAN_getJobList_fingerprint = -1;
	
	public static class trpc_nonblocking_SCAN_getJobList extends Thread
	{
		HarmonySessionHandle handle;
		ScanJobList[] pp_job_list;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;
		private final HarmonySCAN scan;
		
		public trpc_nonblocking_SCAN_getJobList(
			HarmonySCAN scan,
			HarmonySessionHandle input_handle,
			ScanJobList[] output_pp_job_list,
			HarmonyNBTicket nbticket,
			int trpc_use_backwards
				)
		{
			super("trpc_nonblocking_SCAN_getJobList_thread");

			this.scan = scan;
			this.handle = input_handle;
			this.pp_job_list = output_pp_job_list;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;

		}

		public void free()
		{
			this.handle = null;
			this.pp_job_list = null;
			this.nbticket = null;
		}

		public void run()
		{
			int harmony_value = 0;
			if(trpc_use_backwards == 0)
			{
				harmony_value = scan.trpc_blocking_SCAN_getJobList(this.handle,this.pp_job_list,this.nbticket);
			}
			else
			{
				BridgeSCAN bridge = new BridgeSCAN();
				harmony_value = bridge.getJobList(this.handle,this.pp_job_list,this.nbticket);
			}
			if(this.nbticket != null)
			{
				this.nbticket.finished(harmony_value);
			}
			free();
		}
	}



	
	public int getJobList(
		HarmonySessionHandle input_handle,
		ScanJobList[] output_pp_job_list,
		HarmonyNBTicket nbticket
			){
		int ret0 = 0;

		int trpc_use_backwards = 0;

		if(input_handle.server_handle != null && input_handle.server_handle.backwards){ trpc_use_backwards = 1; }

		/* args check */
		switch(0){case 0: ; /* default */
			if(nbticket == null)
			{
				if(trpc_use_backwards != 0)
				{
					BridgeSCAN bridge = new BridgeSCAN();
					ret0 = bridge.getJobList(input_handle, output_pp_job_list, nbticket);
				}
				else
				{
	
					nbticket = new HarmonyNBTicket();
					
					trpc_nonblocking_SCAN_getJobList nonblocking = new trpc_nonblocking_SCAN_getJobList(
						this,
						input_handle,
						output_pp_job_list,
						nbticket,
						trpc_use_backwards);
					nonblocking.start();
					 
					nbticket.block();
				    	
					nbticket.cancel();
					
					double [] totalTime = new double[1];
					int [] callStatus = new int[1];
					int [] callError = new int[1];
					nbticket.check_progress(totalTime,callStatus,callError);
					nonblocking = null;
					ret0 = callError[0];
				}
			}
			else
			{
				ret0 = 0;
	
				nbticket.server_handle = input_handle.server_handle;
				
				trpc_nonblocking_SCAN_getJobList nonblocking = new trpc_nonblocking_SCAN_getJobList(
					this,
					input_handle,
					output_pp_job_list,
					nbticket,
					trpc_use_backwards);
				input_handle.server_handle.addFunction(nonblocking);
	
				nonblocking = null;
			}
		}
		return ret0;

	}

}
