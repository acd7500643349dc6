package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{
	/**
	 * Blocking client stub: sizes and marshals the arguments, makes one remote call while holding
	 * the server's fish state mutex, maps transport failures to result codes and unmarshals
	 * pp_result. It returns the server's result, or a mapped negative code when the call fails.
	 */
	public int trpc_blocking_SCAN_mergeSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, ScanAttributes p_base, byte[][] pp_aliasnames, int num_aliases, ScanAttributes[] pp_result, HarmonyNBTicket nbticket)
	{
	    // variables for fish eye
		int input_length=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		final int present_tag=0x10;
		int cancelled=0;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
	    
	    // variables for fingerprint test
	    String hashed_salt = "9a7155640e6b6c10788f579d5141a57a";
	    String stored_hash = "8e8655be780f6385ecd9be930a20240b";
	    // The lookup runs once per instance while the cached value is -1. A result of 0 refuses
	    // every later call with -99, and -2 resets the cache so the next call looks it up again.
	    if (trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -1)
	    {
	        // no stored fingerprint value exists, check authentication
	        	trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hashed_salt, stored_hash);
	    }
	    
	    if(trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == 0)
	    {
	        	return -99;
	    }
	    else if(trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == -2)
	    {
	        	trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = -1;
	    }
					
	    // This check comes after the fingerprint lookup, which already dereferences
	    // handle.server_handle, so it cannot stop a null handle from failing earlier.
	    if (handle.server_handle == null)
		{
			return -12;
		}
		
	    // Marshalling and the socket call stay under one lock, so the fish counter read here
	    // matches this request and no other thread interleaves on the same connection.
	    synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter=EFRPCUtility.getFishCounter(server_handle);	// eye counter

			// Need to know the version of the daemon
			int trpc_version=handle.server_handle.trpc_version;
			// Whether the daemon particpates in Encryption
			int encrypt=handle.server_handle.encrypt;
			// This must be worked out according to version.
			boolean zero_terminator=handle.server_handle.zero_terminator;

			int size_bytes;

			// Work out the input size - firstly the fish eye
	                input_length += 4;
			
			// the mailbox
	                input_length += 1;
    				if (mailbox != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
    				}
			
			// the password
	                input_length += 1;
    				if (password != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(password) + 1;
    				}
			
			// the p_base
	                input_length += 1;
    				if (p_base != null)
    				{
    					input_length += p_base.trpc_CLIENT_tally_struct_ScanAttributes_size(p_base, trpc_version);
    				}
			
			// the pp_aliasnames
	                input_length += 1;
    				if (pp_aliasnames != null)
    				{
    					// Only the first alias name is sized and sent, whatever num_aliases says.
    					input_length += EFRPCUtility.bytestrlen(pp_aliasnames[0]) + 1;
    				}
			
			// num_aliases
			input_length += 4;
			
			// the pp_result
	                input_length += 1;
				
			// With the fixed bytes alone the length is at least 15, so the buffer is always
			// allocated.
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}
				
			// Write the present tag of pp_result
			if (pp_result == null)
				input_buffer[input_index++] = 0x0;
			else
				input_buffer[input_index++] = present_tag;

			// store num_aliases
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, num_aliases, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			
			// store pp_aliasnames
			if (pp_aliasnames == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
    				size_bytes = EFRPCUtility.bytestrlen(pp_aliasnames[0]);
		    		// The copy leaves out the source terminator. Both branches below write the
		    		// zero at input_index+size_bytes, so each string takes size_bytes+1 bytes, as
		    		// sized above.
		    		System.arraycopy(pp_aliasnames[0], 0, input_buffer,
				  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
    				if (trpc_version >= 10 && encrypt == 1)
    				{
    					input_buffer[input_index+size_bytes] = 0;
    					for(int i = input_index; i < input_index+size_bytes+1;i++)
    					{
    						input_buffer[i] = EFRPCUtility.encryptByte
							  (input_buffer[i], handle.server_handle);
    					}
      					input_index+=size_bytes+1; // for the \0
    				}
		      		else
		      		{
      					input_index+=size_bytes;
      					input_buffer[input_index++] = 0; // for the \0
		      		}
			}
			
			// store p_base
			if (p_base == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
				// The encoder returns the new write position. It must advance by exactly what
				// trpc_CLIENT_tally_struct_ScanAttributes_size counted, or the length check below
				// reports a mismatch.
				input_index=p_base.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_base,
			           trpc_version, input_buffer, input_index, handle.server_handle, encrypt);
			}
			
			// store password
			if (password == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
    				size_bytes = EFRPCUtility.bytestrlen(password);
		    		System.arraycopy(password, 0, input_buffer,
				  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
    				if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
    				{
    					input_buffer[input_index+size_bytes] = 0;
    					for(int i = input_index; i < input_index+size_bytes+1;i++)
    					{
    						input_buffer[i] = EFRPCUtility.encryptByte
							  (input_buffer[i], handle.server_handle);
    					}
      					input_index+=size_bytes+1; // for the \0
    				}
		      		else
		      		{
      					input_index+=size_bytes;
      					input_buffer[input_index++] = 0; // for the \0
		      		}
			}
			
			// store mailbox
			if (mailbox == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
    				size_bytes = EFRPCUtility.bytestrlen(mailbox);
		    		System.arraycopy(mailbox, 0, input_buffer,
				  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
    				if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
    				{
    					input_buffer[input_index+size_bytes] = 0;
    					for(int i = input_index; i < input_index+size_bytes+1;i++)
    					{
    						input_buffer[i] = EFRPCUtility.encryptByte
							  (input_buffer[i], handle.server_handle);
    					}
      					input_index+=size_bytes+1; // for the \0
    				}
		      		else
		      		{
      					input_index+=size_bytes;
      					input_buffer[input_index++] = 0; // for the \0
		      		}
			}
				
			// store the fish eye value
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			// A mismatch is only logged and the buffer is still sent, so the size tally and the
			// writes must be kept in step by hand.
			if (input_index != input_length)
			{
				System.err.println("SCAN_mergeSavedAttributes: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
				
			// Call the actual function
			int[] status = new int[1];
			status[0] = 0;
			// See if it's been cancelled
			if (cancelled != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
			// See if the socket connection has died
			if (handle.server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
			//
			// The call
			//
			if (status[0] == 0)
			{
				// A fingerprint of 1 sends the literal "match". Any other value, including -1
				// after a reset, sends the stored hash.
				if(trpc_blocking_SCAN_mergeSavedAttributes_fingerprint == 1)
				{
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributes",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_mergeSavedAttributes",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, stored_hash, nbticket);
				}
			}
			
		      	// A null reply with a non-negative status becomes -1030, which maps to -10, so the
		      	// unmarshalling below never touches a null buffer.
		      	if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// Treat a null output buffer as an error.
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
			
			// See if had socket error (cancelled or infrastructure error)
			if (status[0] < 0)
			{
				// Some kind of error occurred
				int infrastructure_error = status[0];
				// Set the output length negative so nothing is unmarshalled.
				output_length=infrastructure_error;
				// Map the infrastructure error to a result code
				if (infrastructure_error == -2)
				{
					result = -2;
				}
				else if (infrastructure_error == -4)
				{
					result = -99;
				}
				else if (infrastructure_error == -90)
				{
					result = -102;
				}
				else if (infrastructure_error == -1027)
				{
					result = -103;
				}
				else if (infrastructure_error == -1030)
				{
					result = -10;
				}
				else if (infrastructure_error == -1035)
				{
					result = -60;
				}
				else if (infrastructure_error == -89)
				{
					result = -41;
				}
				else if (infrastructure_error == -88)
				{
					result = -12;
				}
				else if (infrastructure_error == -87)
				{
					result = -24;
				}
				else
				{
					result = -100;
				}
			}
			if (output_length >= 0)
			{
		    		// The first 4 bytes of the reply are the server's return value, and they
		    		// overwrite result.
		    		result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
		      		output_index +=  4;
				/* Unmarshalling pp_result */

				if (pp_result != null)
				{
					// The reply carries a present tag for pp_result. A zero tag stores null in the
					// caller's slot, and any other tag decodes a fresh ScanAttributes.
					if (output_buffer[output_index++] == 0)
					{
						pp_result[0] = null;
					}
					else
					{
						pp_result[0] = new ScanAttributes();
						output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, handle.server_handle, encrypt);
					}
				}
				else if (output_buffer[output_index++] != 0)
				{
					output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, handle.server_handle, encrypt);
				}

				// Check if output all parsed
				if (output_index != output_length)
				{
			      		System.err.println("SCAN_mergeSavedAttributes: ERROR: output_index " + output_index + " != output_length " + output_length);
			      		result = -3;
				}
			}
		}
		return result;
	}
	/**
	 * Cached fingerprint state per HarmonySCAN instance: -1 means not looked up yet. Access is not
	 * synchronized.
	 */
	private int trpc_blocking_SCAN_mergeSavedAttributes_fingerprint = -1;
	
	/**
	 * Worker thread that runs one call, either through the native stub or through BridgeSCAN,
	 * reports its result to the ticket and then drops its references.
	 */
	public class trpc_nonblocking_SCAN_mergeSavedAttributes extends java.lang.Thread
	 {
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		ScanAttributes p_base;
		byte[][] pp_aliasnames;
		int num_aliases;
		ScanAttributes[] pp_result;
		HarmonyNBTicket nbticket;
		int trpc_use_backwards;

		public trpc_nonblocking_SCAN_mergeSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, ScanAttributes p_base, byte[][] pp_aliasnames, int num_aliases, ScanAttributes[] pp_result, HarmonyNBTicket nbticket, int trpc_use_backwards) {
			super("trpc_nonblocking_SCAN_mergeSavedAttributes_thread");
			this.handle = handle;
			this.mailbox = mailbox;
			this.password = password;
			this.p_base = p_base;
			this.pp_aliasnames = pp_aliasnames;
			this.num_aliases = num_aliases;
			this.pp_result = pp_result;
			this.nbticket = nbticket;
			this.trpc_use_backwards = trpc_use_backwards;
		 }
		/**
		 * Clears every reference after the call so the caller's buffers and handle are not kept
		 * alive by the finished thread.
		 */
		public void free()
		 {
			handle = null;
			mailbox = null;
			password = null;
			p_base = null;
			pp_aliasnames = null;
			pp_result = null;
			nbticket = null;
	 }
		public void run()
		{
			int result=0;
			// The mode is fixed when the thread is built. A value of 0 uses the stub above, and
			// any other value uses BridgeSCAN.
			if (trpc_use_backwards == 0)
			{
		    		result = trpc_blocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
			}
			else
			{
				result = (new BridgeSCAN()).mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
			}
			// With a null ticket nobody is told the result. Both paths in mergeSavedAttributes
			// pass a non-null ticket here.
			if (nbticket != null)
			{
		    		nbticket.finished(result);
			}
			free();
		}
	}
	/**
	 * Public entry point. With no ticket it runs synchronously and returns the result. With a
	 * ticket it queues a worker on the server handle, returns 0 at once, and delivers the result
	 * through the ticket.
	 */
	public int mergeSavedAttributes(HarmonySessionHandle handle, byte[] mailbox, byte[] password, ScanAttributes p_base, byte[][] pp_aliasnames, int num_aliases, ScanAttributes[] pp_result, HarmonyNBTicket nbticket)
	 {
		int result = 0;
		int trpc_use_backwards = 0;
		boolean protected_error = false;

		// variables for check if backwards compatible
		if ((handle.server_handle != null) && (handle.server_handle.backwards))
		{
		    	trpc_use_backwards=1;
		}

		if (protected_error == false)
		{
	    		if (nbticket == null)
	    		{
	    	    		if (trpc_use_backwards != 0)
	    	    		{
	    	    			result = (new BridgeSCAN()).mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket);
	    	    		}
	    	    		else
	    	    		{
	    	        		// A synchronous native call still goes through a worker thread and a
	    	        		// private ticket. block() waits for the finish, and the result is read
	    	        		// back from status_len.
	    	        		HarmonyNBTicket local_ticket = new HarmonyNBTicket();
	    	        		new HarmonySCAN.trpc_nonblocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, local_ticket, trpc_use_backwards).start();
	    	        		local_ticket.block();
	    	        		local_ticket.cancel();
	    	        		double [] progress = new double[1];
	    	        		int [] status = new int[1];
	    	        		int [] status_len = new int[1];
	    	        		local_ticket.check_progress(progress, status, status_len);
	    	        		local_ticket = null;
	    	        		// The result is taken from the third output of check_progress, not
	    	        		// from status.
	    	        		result = status_len[0];
	    	    		}
	    		}
	    		else
	    		{
	    	    		result = 0;
	    	    		// The server handle is attached to the ticket before the worker is queued.
	    	    		// A null handle.server_handle fails at addFunction.
	    	    		nbticket.server_handle = handle.server_handle;
	    	    		HarmonySCAN.trpc_nonblocking_SCAN_mergeSavedAttributes worker = new HarmonySCAN.trpc_nonblocking_SCAN_mergeSavedAttributes(handle, mailbox, password, p_base, pp_aliasnames, num_aliases, pp_result, nbticket, trpc_use_backwards);
	    	    		handle.server_handle.addFunction(worker);
	    	    		worker = null;
	    		}
		}
		return(result);
		 }
	/**
	 * Blocking client stub that follows the same protocol as
	 * trpc_blocking_SCAN_mergeSavedAttributes. It sends flags and an optional alias, and
	 * unmarshals both pp_result and an optional returned name.
	 */
	public int trpc_blocking_SCAN_getSavedAttributesEx(HarmonySessionHandle handle, byte[] mailbox, byte[] password, int flags, byte[] alias, byte[][] name_out, ScanAttributes[] pp_result, HarmonyNBTicket nbticket)
	{
		// variables for fish eye
		int input_length=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		final int present_tag=0x10;
		int cancelled=0;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
	
		// variables for fingerprint test
		String hashed_salt = "7ed38f0b66385d640381f3d1b9f5f6ba";
		String stored_hash = "5ff2d7aedbe269770829673c1e8af6f9";
		// This method keeps its own fingerprint cache, with the same rules: -1 looks it up, 0
		// refuses with -99, and -2 forces another lookup next time.
		if (trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -1)
		{
			// no stored fingerprint value exists, check authentication
			trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(hashed_salt, stored_hash);
		}
	
		if(trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == 0)
		{
			return -99;
		}
		else if(trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == -2)
		{
			trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = -1;
		}
				
		if (handle.server_handle == null)
		{
			return -12;
		}
	
		synchronized(server_handle.fish_state_mutex)
		{
			long fishCounter=EFRPCUtility.getFishCounter(server_handle);	// eye counter
	
			// Need to know the version of the daemon
			int trpc_version=handle.server_handle.trpc_version;
			// Whether the daemon particpates in Encryption
			int encrypt=handle.server_handle.encrypt;
			// This must be worked out according to version.
			boolean zero_terminator=handle.server_handle.zero_terminator;
	
			int size_bytes;
	
			// Work out the input size - firstly the fish eye
	                input_length += 4;
			
			// the mailbox
	                input_length += 1;
    				if (mailbox != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
    				}
			
			// the password
	                input_length += 1;
    				if (password != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(password) + 1;
    				}
			
			// the flags
			input_length += 4;
			
			// the alias
	                input_length += 1;
    				if (alias != null)
    				{
    					input_length += EFRPCUtility.bytestrlen(alias) + 1;
    				}
			
			// the pp_result
	                input_length += 1;
			
			// the name_out
	                input_length += 1;
					
			if (input_length > 0)
			{
				input_buffer = new byte[input_length];
			}
					
			// Write the present tag of pp_result
			if (pp_result == null)
				input_buffer[input_index++] = 0x0;
			else
				input_buffer[input_index++] = present_tag;
			// Present tag of the name_out output
			if (name_out == null)
		      	{
				input_buffer[input_index++] = 0x0;
		      	}
		      	else
		      	{
				input_buffer[input_index++] = present_tag;
		      	}
	
			// store alias
			if (alias == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
	    			size_bytes = EFRPCUtility.bytestrlen(alias);
			    	System.arraycopy(alias, 0, input_buffer,
					  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
	    			if (trpc_version >= 10 && encrypt == 1)
	    			{
	    				input_buffer[input_index+size_bytes] = 0;
	    				for(int i = input_index; i < input_index+size_bytes+1;i++)
	    				{
	    					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
	    				}
	      				input_index+=size_bytes+1; // for the \0
	    			}
			      	else
			      	{
	      				input_index+=size_bytes;
	      				input_buffer[input_index++] = 0; // for the \0
			      	}
			}
	
			// store flags
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, flags, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			
			// store password
			if (password == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
	    			size_bytes = EFRPCUtility.bytestrlen(password);
			    	System.arraycopy(password, 0, input_buffer,
					  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
	    			if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
	    			{
	    				input_buffer[input_index+size_bytes] = 0;
	    				for(int i = input_index; i < input_index+size_bytes+1;i++)
	    				{
	    					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
	    				}
	      				input_index+=size_bytes+1; // for the \0
	    			}
			      	else
			      	{
	      				input_index+=size_bytes;
	      				input_buffer[input_index++] = 0; // for the \0
			      	}
			}
			
			// store mailbox
			if (mailbox == null)
			{
				// Used present tag sometimes NULL
				input_buffer[input_index++] = 0x0;
			}
			else
			{
				// Used present tag always not NULL
				input_buffer[input_index++] = present_tag;
	    			size_bytes = EFRPCUtility.bytestrlen(mailbox);
			    	System.arraycopy(mailbox, 0, input_buffer,
					  input_index, size_bytes);
				// If encrypted, encrypt the string and its terminator
	    			if (trpc_version >= 10 && (trpc_version>=12?1:encrypt) == 1)
	    			{
	    				input_buffer[input_index+size_bytes] = 0;
	    				for(int i = input_index; i < input_index+size_bytes+1;i++)
	    				{
	    					input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], handle.server_handle);
	    				}
	      				input_index+=size_bytes+1; // for the \0
	    			}
			      	else
			      	{
	      				input_index+=size_bytes;
	      				input_buffer[input_index++] = 0; // for the \0
			      	}
			}
				
			// store the fish eye value
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, trpc_version, handle.server_handle, encrypt);
			input_index += 4;
			if (input_index != input_length)
			{
				System.err.println("SCAN_getSavedAttributesEx: ERROR: input_index " + input_index + " != input_length " + input_length);
			}
				
			// Call the actual function
			int[] status = new int[1];
			status[0] = 0;
			// See if it's been cancelled
			if (cancelled != 0)
			{
				status[0] = -89;
				output_buffer = null;
			}
			// See if the socket connection has died
			if (handle.server_handle.m_socket == null)
			{
				status[0] = -88;
				output_buffer = null;
			}
			//
			// The call
			//
			if (status[0] == 0)
			{
				if(trpc_blocking_SCAN_getSavedAttributesEx_fingerprint == 1)
				{
						output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesEx",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, "match", nbticket);
				}
				else
				{
						output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_getSavedAttributesEx",input_buffer, status, trpc_version, 1, 4001, 
					handle.server_handle.timeout, 0, fishCounter, stored_hash, nbticket);
				}
			}
				
		      	if (output_buffer != null)
			{
				output_length = output_buffer.length;
			}
			else
			{
				// Treat a null output buffer as an error.
				if (status[0] >= 0)
				{
					status[0] = -1030;
				}
			}
			
			// See if had socket error (cancelled or infrastructure error)
			if (status[0] < 0)
			{
				// Some kind of error occurred
				int infrastructure_error = status[0];
				// Set the output length negative so nothing is unmarshalled.
				output_length=infrastructure_error;
				// Map the infrastructure error to a result code
				if (infrastructure_error == -2)
				{
					result = -2;
				}
				else if (infrastructure_error == -4)
				{
					result = -99;
				}
				else if (infrastructure_error == -90)
				{
					result = -102;
				}
				else if (infrastructure_error == -1027)
				{
					result = -103;
				}
				else if (infrastructure_error == -1030)
				{
					result = -10;
				}
				else if (infrastructure_error == -1035)
				{
					result = -60;
				}
				else if (infrastructure_error == -89)
				{
					result = -41;
				}
				else if (infrastructure_error == -88)
				{
					result = -12;
				}
				else if (infrastructure_error == -87)
				{
					result = -24;
				}
				else
				{
					result = -100;
				}
			}
			if (output_length >= 0)
			{
		    		// The reply is laid out as the server result, the pp_result tag and struct,
		    		// then the name_out tag and string. They must be read in this order.
		    		result = EFRPCUtility.bufferToint32(output_buffer, output_index, trpc_version, handle.server_handle, encrypt);
		      		output_index +=  4;
					/* Unmarshalling pp_result */
					if (pp_result != null)
					{
						if (output_buffer[output_index++] == 0)
						{
							pp_result[0] = null;
						}
						else
						{
				      			pp_result[0] = new ScanAttributes();
			      				output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 0, 6, handle.server_handle, encrypt);
						}
					}
					else if (output_buffer[output_index++] != 0)
					{
		      				output_index = pp_result[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output(pp_result[0], zero_terminator, trpc_version, output_buffer, output_index, 1, 6, handle.server_handle, encrypt);
					}
				/* Unmarshalling name_out */
				if (name_out == null)
				{
		    			// Not requested: the string is not unmarshalled
					if (output_buffer[output_index++] != 0)
					{
			      			int [] size_out = new int[1];
						output_index = output_index + size_out[0];
					}
				}
				else if (output_buffer[output_index++] == 0)
				{
					name_out[0] = null;
				}
				else
				{
		      			int [] size_out = new int[1];
			      		// bufferToString reports the bytes consumed through size_out, and
			      		// output_index advances by that count.
			      		name_out[0] = EFRPCUtility.bufferToString(output_buffer, output_index, zero_terminator, trpc_version, handle.server_handle, size_out, encrypt);
		      			output_index += size_out[0];
				}
	
				// Check if output all parsed
				if (output_index != output_length)
				{
			      		System.err.println("SCAN_getSavedAttributesEx: ERROR: output_index " + output_index + " != output_length " + output_length);
			      		result = -3;
				}
			}
		}
		return result;
	}
	/**
	 * Separate per-instance cache for this call's fingerprint, starting at -1 so the first call
	 * looks it up.
	 */
	private int trpc_blocking_SCAN_getSavedAttributesEx_fingerprint = -1;
}
