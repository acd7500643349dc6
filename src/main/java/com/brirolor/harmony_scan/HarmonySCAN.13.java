package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN   {

    // trpc_blocking:
    public int trpc_blocking_SCAN_getServerAttribute
			(HarmonySessionHandle session_handle, byte[] p_key, byte[] p_value, HarmonyNBTicket p_ticket ) {
		int input_index = 0;
		int output_index = 0;
		int output_length = 0;
		int RPC_buffer_length_this_string = 0;
		int C_error = 0;
        int return_value = 0;
		byte[] input = null;
		byte[] output = null;
        // Get server handle from session handle
		HarmonyServerHandle server_handle = session_handle.server_handle;
		String fingerprint = "36a6b3e9e37021a46a2ef48e5a69c32c";
		String alternate_fingerprint = "b123dad109478849bf4a273ddfdcd22c";
		// The lookup runs once per HarmonySCAN instance and its result is cached in the field. 0
		// fails every call with -99, 1 sends "match" in trpc_call, and any other value sends the
		// alternate fingerprint. -2 takes the alternate path for this call and also clears the
		// cache, so the next call runs the lookup again.
		if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == -1 ) { // Haven't initialized fingerprint value cache yet.
			trpc_blocking_SCAN_getServerAttribute_fingerprint 
			      = session_handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, alternate_fingerprint ); 
		}
		// Fails before any I/O or locking when the lookup has returned 0.
		if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == 0 ) { return -99; }
		// -2 resets the cache so the lookup runs again next time.
		if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == -2 ) { trpc_blocking_SCAN_getServerAttribute_fingerprint = -1; }
		
        if ( session_handle.server_handle == null )  {
            return -12;
        }
		// Everything from reading the fish counter through decoding the reply holds
		// fish_state_mutex. Calls on the same server handle are serialized so that the counter and
		// the encryption state stay in step with the bytes that are sent and read.
		synchronized ( server_handle.fish_state_mutex ) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int enc_type     = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int input_length =            0;  // Cumulative length of new input buffer needed
		input_length +=      4; // secure_handle
		input_length +=      1; // Test p_key for null.
		if ( p_key != null ) {
			input_length      += 0 ;
			// Only the C string length is counted, and one more byte is reserved for the
			// terminator written below. Any bytes after the first zero in p_key are not sent.
			RPC_buffer_length_this_string = EFRPCUtility.bytestrlen(p_key);
			input_length +=       1 + RPC_buffer_length_this_string;  // Use C string length after conversion.
		}
		input_length +=      1; // Test p_value for null.
		input_length +=      0;
		// input_length is never below 6 here (4 for the handle plus two flag bytes), so the buffer
		// is always allocated. For a key of length 5 the total is 4 + 1 + (1 + 5) + 1 = 12 bytes.
		if ( input_length > 0 ) {
			input = new byte[input_length];
		}
		// Parameters go on the wire in reverse order: the p_value presence flag first, then p_key,
		// then secure_handle last. The server decodes by position, so reordering these writes
		// breaks the call even when input_length still matches.
		if ( p_value == null ) {
			input[input_index++] = 0;
		} else {
			// For p_value only a presence flag is sent (16 if present, 0 if null). Its contents
			// never go into the request; the array only receives the reply.
			input[input_index++] = 16;
		}
		if ( p_key != null ) {
			input[input_index++] = 16;
			System.arraycopy ( p_key, 0, input, input_index, RPC_buffer_length_this_string );
			if ( (trpc_version >= 10) && (enc_type==1) ) {
				// With protocol version 10 or later and encryption type 1, the terminator byte is
				// written before the loop so that it is encrypted along with the key bytes; the
				// loop therefore runs over length + 1 bytes.
				input[input_index+RPC_buffer_length_this_string] = 0; // Terminator is encrypted along with the string.
				for ( int i = input_index; i < input_index + RPC_buffer_length_this_string + 1; i++ ) {
                     input[i] = EFRPCUtility.encryptByte( input[i], server_handle );
				}
			  input_index += RPC_buffer_length_this_string + 1;  // Add one to length to account for terminator added.
			} else {
			  input_index += RPC_buffer_length_this_string;
              input[input_index++] = 0;
			}
		} else {
			input[input_index++] = 0;
		}
		EFRPCUtility.int32ToBuffer ( input, input_index, session_handle.secure_handle, trpc_version, server_handle, enc_type );
		input_index += 4;
		// This mismatch is only logged and the call still goes ahead, so length and encode steps
		// that disagree show up only on the server side.
		if ( input_index != input_length ) {
			System.err.println("SCAN_getServerAttribute: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
		// Make the RPC and get the resultant output and output_length.
        int[] p_sign_return_value_holder = new int[1];

        p_sign_return_value_holder[0] = 0;   // No error yet
        if ( C_error != 0 ) {
			p_sign_return_value_holder[0] = -89;
			output = null;
		}

		if ( session_handle.server_handle.m_socket == null ) {
			p_sign_return_value_holder[0] = -88;  // Server socket null
			output = null;
		}
		if ( p_sign_return_value_holder[0] == 0 ) {
			if ( trpc_blocking_SCAN_getServerAttribute_fingerprint == 1 ) {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getServerAttribute", input, p_sign_return_value_holder,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "match", p_ticket );
			} else {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getServerAttribute", input, p_sign_return_value_holder,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "b123dad109478849bf4a273ddfdcd22c", p_ticket );
			}
		}
		// A null reply with no negative code is turned into -1030, so a missing reply always ends
		// up as return code -10 and never as success.
		if ( output != null ) {
			output_length = output.length;
		} else if ( p_sign_return_value_holder[0] >= 0 ) {
			p_sign_return_value_holder[0] = -1030;  // No output and no error code
		}
		// Only the negative code is stored in output_length, which keeps the unpack step below
		// from running on a failed call. Codes not listed here map to -100.
		if ( p_sign_return_value_holder[0] < 0 ) {  // Map the transport error code to a return code.
			output_length = p_sign_return_value_holder[0];
			if ( output_length == -2 ) {
				return_value = -2;
			} else if ( output_length == -4 ) {
				return_value = -99;
			} else if ( output_length == -90 ) {
				return_value = -102;
			} else if ( output_length == -1027 ) {
				return_value = -103;
			} else if ( output_length == -1030 ) {
				return_value = -10;
			} else if ( output_length == -1035 ) {
				return_value = -60;
			} else if ( output_length == -89 ) {
				return_value = -41;
			} else if ( output_length == -88 ) { // Server socket null
				return_value = -12;
			} else if ( output_length == -87 ) {
				return_value = -24;
			} else {
				return_value = -100;  // Any other failure
			}
		}
		// The reply is laid out as a 4-byte return value, then a presence flag byte, then the
		// string if the flag is nonzero. Every byte must be used up; leftover or missing bytes set
		// the return value to -3.
		if ( output_length >= 0 ) {  // Unpack the reply payload
			// Output -> return_value conversion
			return_value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
			output_index += 4;
            if ( output[output_index++] == 0 ) {
                /* Value not present in reply. */
            } else {  // Output -> value conversion
			    int[] p_RPC_buffer_length_this_string_holder = new int[1];
                byte[] p_value_byte_array = EFRPCUtility.bufferToString ( output, output_index, zero_terminator, trpc_version,
					                             server_handle, p_RPC_buffer_length_this_string_holder, enc_type );
				// The decoded string is copied only up to the shorter of the two lengths, so a
				// short p_value gets a cut-off value. output_index still moves past the full
				// encoded length.
				if ( p_value != null ) {
					System.arraycopy ( p_value_byte_array, 0, p_value, 0, Math.min( p_value_byte_array.length, p_value.length ) );
				}
				output_index += p_RPC_buffer_length_this_string_holder[0];
			}
			if ( output_index != output_length ) {
				System.err.println("SCAN_getServerAttribute: ERROR: output_index "+output_index+" != output_length "+output_length);
                return_value = -3;
			}
		}
		} //synchronized
		return return_value;
	}  // end of blocking call
	private int trpc_blocking_SCAN_getServerAttribute_fingerprint=-1; 
	
	/**
	 * Runs one getServerAttribute call on its own thread. It either goes through the blocking RPC
	 * path or, when trpc_use_backwards is nonzero, through BridgeSCAN, and then reports the result
	 * through the ticket.
	 */
	public static class trpc_nonblocking_SCAN_getServerAttribute extends java.lang.Thread {
        private final HarmonySCAN this$0;
        HarmonySessionHandle handle;
        byte[] key;
        byte[] value;
        int trpc_use_backwards;
		HarmonyNBTicket nbticket;
		public trpc_nonblocking_SCAN_getServerAttribute ( HarmonySCAN outerRef,
				HarmonySessionHandle handle, 
				byte[] key, 
				byte[] value, 
			    HarmonyNBTicket nbticket,
			    int trpc_use_backwards
                ) {
			super("trpc_nonblocking_SCAN_getServerAttribute_thread");
            this.this$0 = outerRef;
            this.handle = handle;
            this.key = key;
            this.value = value;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
		}
		public void free() {
            handle = null;
            key = null;
            value = null;
            nbticket = null;
		} 
		public void run() {
			int return_value = 0;
			if ( trpc_use_backwards == 0 ) {
			   return_value = this$0.trpc_blocking_SCAN_getServerAttribute(handle,key,value,nbticket);
			} else {
               return_value = new BridgeSCAN().getServerAttribute
                            ( handle, key, value, nbticket );
			}
			// The ticket is completed before free() drops the references, so anything waiting on
			// the ticket is released with the result already set.
			if ( nbticket != null ) nbticket.finished(return_value);  // Set the ticket ...
			this.free();
		} // Run routine
	} // Nonblocking thread class

	/**
	 * With no ticket the call blocks and returns the result. With a ticket it returns 0 at once
	 * and the result arrives later through the ticket. A backwards server handle makes the
	 * blocking form call BridgeSCAN directly on the caller's thread.
	 */
	public int getServerAttribute( HarmonySessionHandle session_handle,
                                     byte[] p_key,
                                     byte[] p_value,
									 HarmonyNBTicket p_ticket ) {
		int return_value = 0;
		int use_backwards=0; // 1 if backwards linkage here.
        if ( (session_handle.server_handle != null)
            && (session_handle.server_handle.backwards == true)
           ) use_backwards = 1;
		int getServerAttribute_state = 0;
		if ( getServerAttribute_state == 0 ) {
			if ( p_ticket == null ) {  // No ticket: blocking call.
				if ( use_backwards != 0 ) {
                    return_value = new BridgeSCAN().getServerAttribute
                           ( session_handle, p_key, p_value, p_ticket );
				} else {
					// Run the call on its own thread and wait on a private ticket.
					HarmonyNBTicket p_zombie_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SCAN_getServerAttribute local_thread
                       = new trpc_nonblocking_SCAN_getServerAttribute ( this,
				              session_handle, 
				              p_key, 
				              p_value, 
			                  p_zombie_ticket,
			                  use_backwards
                          );
                    local_thread.start();
					// Block here until we are done.
					p_zombie_ticket.block();
					p_zombie_ticket.cancel();
					double[] p_progress_holder = new double[1];
					int[] use_backwards_holder = new int[1];
					int[] p_return_value_holder = new int[1];
					p_zombie_ticket.check_progress(p_progress_holder,use_backwards_holder,p_return_value_holder);
					p_zombie_ticket = null;
					return_value = p_return_value_holder[0]; // Result of the call, read back through the ticket.
				}
			} else {  // Non-blocking: hand the thread to the server handle.
				return_value=0;
				// The ticket is tied to the server handle before the thread is queued through
				// addFunction. In this path the method does not start the thread itself.
				p_ticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_SCAN_getServerAttribute local_thread
                       = new trpc_nonblocking_SCAN_getServerAttribute ( this,
				              session_handle, 
				              p_key, 
				              p_value, 
			                  p_ticket,
			                  use_backwards
                          );
				session_handle.server_handle.addFunction(local_thread);
			}  // End of splitting on blocking vs. nonblocking
		}
		return return_value;
	} // Entry-point routine

    // trpc_blocking:
    public int trpc_blocking_SCAN_initiateScan
			(HarmonySessionHandle session_handle, ScanAttributes p_attributes, int[] p_job_id, HarmonyNBTicket p_ticket ) {
		int input_index = 0;
		int output_index = 0;
		int output_length = 0;
		int C_error = 0;
        int return_value = 0;
		byte[] input = null;
		byte[] output = null;
        // Get server handle from session handle
		HarmonyServerHandle server_handle = session_handle.server_handle;
		String fingerprint = "01c88ad1d19f7ee4c72d453e0cb32fe1";
		String alternate_fingerprint = "45d63f72e91e022b9edab10178b7d5a2";
		if ( trpc_blocking_SCAN_initiateScan_fingerprint == -1 ) { // Haven't initialized fingerprint value cache yet.
			trpc_blocking_SCAN_initiateScan_fingerprint 
			      = session_handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, alternate_fingerprint ); 
		}
		if ( trpc_blocking_SCAN_initiateScan_fingerprint == 0 ) { return -99; }
		// -2 resets the cache so the lookup runs again next time.
		if ( trpc_blocking_SCAN_initiateScan_fingerprint == -2 ) { trpc_blocking_SCAN_initiateScan_fingerprint = -1; }
		
        if ( session_handle.server_handle == null )  {
            return -12;
        }
		synchronized ( server_handle.fish_state_mutex ) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int enc_type     = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int input_length =            0;  // Cumulative length of new input buffer needed
		input_length +=      4; // secure_handle
		input_length +=      1; // Test p_attributes for null.
		// The struct's size is worked out for this protocol version and must match exactly what
		// the encode step writes below, otherwise the length check that follows will log a
		// mismatch.
		if ( p_attributes != null ) {
			input_length      += 0;
			input_length      +=
				p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes,trpc_version) ;
		}
		input_length +=      1; // Test p_job_id for null.
		if ( input_length > 0 ) {
			input = new byte[input_length];
		}
		// As in the other calls, the output-only holder's flag comes first, then the attributes,
		// then secure_handle. For p_job_id only a presence flag is sent.
		if ( p_job_id == null ) {
			input[input_index++] = 0;
		} else {
			input[input_index++] = 16;
		}
		if ( p_attributes == null ) {
			input[input_index++] = 0;
		} else {
			input[input_index++] = 16;
			// The encoder returns the next free index, so input_index picks up the struct's real
			// encoded size.
			input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input
				( p_attributes, trpc_version, input, input_index, server_handle, enc_type );
		}
		EFRPCUtility.int32ToBuffer ( input, input_index, session_handle.secure_handle, trpc_version, server_handle, enc_type );
		input_index += 4;
		if ( input_index != input_length ) {
			System.err.println("SCAN_initiateScan: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
		// Make the RPC and get the resultant output and output_length.
        int[] p_sign_return_value_holder = new int[1];

        p_sign_return_value_holder[0] = 0;   // No error yet
        if ( C_error != 0 ) {
			p_sign_return_value_holder[0] = -89;
			output = null;
		}

		if ( session_handle.server_handle.m_socket == null ) {
			p_sign_return_value_holder[0] = -88;  // Server socket null
			output = null;
		}
		if ( p_sign_return_value_holder[0] == 0 ) {
			if ( trpc_blocking_SCAN_initiateScan_fingerprint == 1 ) {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_initiateScan", input, p_sign_return_value_holder,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "match", p_ticket );
			} else {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_initiateScan", input, p_sign_return_value_holder,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "45d63f72e91e022b9edab10178b7d5a2", p_ticket );
			}
		}
		if ( output != null ) {
			output_length = output.length;
		} else if ( p_sign_return_value_holder[0] >= 0 ) {
			p_sign_return_value_holder[0] = -1030;  // No output and no error code
		}
		if ( p_sign_return_value_holder[0] < 0 ) {  // Map the transport error code to a return code.
			output_length = p_sign_return_value_holder[0];
			if ( output_length == -2 ) {
				return_value = -2;
			} else if ( output_length == -4 ) {
				return_value = -99;
			} else if ( output_length == -90 ) {
				return_value = -102;
			} else if ( output_length == -1027 ) {
				return_value = -103;
			} else if ( output_length == -1030 ) {
				return_value = -10;
			} else if ( output_length == -1035 ) {
				return_value = -60;
			} else if ( output_length == -89 ) {
				return_value = -41;
			} else if ( output_length == -88 ) { // Server socket null
				return_value = -12;
			} else if ( output_length == -87 ) {
				return_value = -24;
			} else {
				return_value = -100;  // Any other failure
			}
		}
		if ( output_length >= 0 ) {  // Unpack the reply payload
			// Output -> return_value conversion
			return_value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
			output_index += 4;
            // Whether p_job_id is null or not, the reply's flag byte and the 4-byte job id are
            // used up, so the final length check gives the same result either way.
            if ( p_job_id != null ) {
            if ( output[output_index++] == 0 ) {
                /* Value not present in reply. */
            } else {  // Output -> value conversion
		    p_job_id[0] = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
                output_index += 4;
			} }
			else {
				if ( output[output_index++] != 0 ) {     // No holder: skip the value.
					output_index += 4;
				}
			}
			if ( output_index != output_length ) {
				System.err.println("SCAN_initiateScan: ERROR: output_index "+output_index+" != output_length "+output_length);
                return_value = -3;
			}
		}
		} //synchronized
		return return_value;
	}  // end of blocking call
	private int trpc_blocking_SCAN_initiateScan_fingerprint=-1; 
	
	/**
	 * Thread wrapper for initiateScan; it works the same way as the getServerAttribute wrapper.
	 */
	public static class trpc_nonblocking_SCAN_initiateScan extends java.lang.Thread {
        private final HarmonySCAN this$0;
        HarmonySessionHandle handle;
        ScanAttributes p_attributes;
        int trpc_use_backwards;
		HarmonyNBTicket nbticket;
		int[] p_job_id;
		public trpc_nonblocking_SCAN_initiateScan ( HarmonySCAN outerRef,
				HarmonySessionHandle handle, 
				ScanAttributes p_attributes, 
				int[] p_job_id, 
			    HarmonyNBTicket nbticket,
			    int trpc_use_backwards
                ) {
			super("trpc_nonblocking_SCAN_initiateScan_thread");
            this.this$0 = outerRef;
            this.handle = handle;
            this.p_attributes = p_attributes;
            this.p_job_id = p_job_id;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
		}
		/**
		 * p_job_id is not cleared here, unlike the other references.
		 */
		public void free() {
            handle = null;
            p_attributes = null;
            nbticket = null;
		} 
		public void run() {
			int return_value = 0;
			if ( trpc_use_backwards == 0 ) {
			   return_value = this$0.trpc_blocking_SCAN_initiateScan(handle,p_attributes,p_job_id,nbticket);
			} else {
               return_value = new BridgeSCAN().initiateScan
                            ( handle, p_attributes, p_job_id, nbticket );
			}
			if ( nbticket != null ) nbticket.finished(return_value);  // Set the ticket ...
			this.free();
		} // Run routine
	} // Nonblocking thread class

	/**
	 * Same blocking and ticket dispatch as getServerAttribute. When the call completes, the job id
	 * is written into p_job_id[0] if the array is given.
	 */
	public int initiateScan( HarmonySessionHandle session_handle,
                                     ScanAttributes p_attributes,
                                     int[] p_job_id,
									 HarmonyNBTicket p_ticket ) {
		int return_value = 0;
		int use_backwards=0; // 1 if backwards linkage here.
        if ( (session_handle.server_handle != null)
            && (session_handle.server_handle.backwards == true)
           ) use_backwards = 1;
		int initiateScan_state = 0;
		if ( initiateScan_state == 0 ) {
			if ( p_ticket == null ) {  // No ticket: blocking call.
				if ( use_backwards != 0 ) {
                    return_value = new BridgeSCAN().initiateScan
                           ( session_handle, p_attributes, p_job_id, p_ticket );
				} else {
					// Run the call on its own thread and wait on a private ticket.
					HarmonyNBTicket p_zombie_ticket = new HarmonyNBTicket();
                    trpc_nonblocking_SCAN_initiateScan local_thread
                       = new trpc_nonblocking_SCAN_initiateScan ( this,
				              session_handle, 
				              p_attributes, 
				              p_job_id, 
			                  p_zombie_ticket,
			                  use_backwards
                          );
                    local_thread.start();
					// Block here until we are done.
					p_zombie_ticket.block();
					p_zombie_ticket.cancel();
					double[] p_progress_holder = new double[1];
					int[] use_backwards_holder = new int[1];
					int[] p_return_value_holder = new int[1];
					p_zombie_ticket.check_progress(p_progress_holder,use_backwards_holder,p_return_value_holder);
					p_zombie_ticket = null;
					return_value = p_return_value_holder[0]; // Result of the call, read back through the ticket.
				}
			} else {  // Non-blocking: hand the thread to the server handle.
				return_value=0;
				p_ticket.server_handle = session_handle.server_handle;
				trpc_nonblocking_SCAN_initiateScan local_thread
                       = new trpc_nonblocking_SCAN_initiateScan ( this,
				              session_handle, 
				              p_attributes, 
				              p_job_id, 
			                  p_ticket,
			                  use_backwards
                          );
				session_handle.server_handle.addFunction(local_thread);
			}  // End of splitting on blocking vs. nonblocking
		}
		return return_value;
	} // Entry-point routine

    // trpc_blocking:
    public int trpc_blocking_SCAN_getScanPageInfo
			(HarmonySessionHandle session_handle, int page_index, int job_id, ScanAttributes[] p_attributes, HarmonyNBTicket p_ticket ) {
		int input_index = 0;
		int output_index = 0;
		int output_length = 0;
		int C_error = 0;
        int return_value = 0;
		byte[] input = null;
		byte[] output = null;
        // Get server handle from session handle
		HarmonyServerHandle server_handle = session_handle.server_handle;
		String fingerprint = "4c9622fc51225a2397558d6fea0e057c";
		String alternate_fingerprint = "f3ac683c1902bfb3ca6825fba882943d";
		if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == -1 ) { // Haven't initialized fingerprint value cache yet.
			trpc_blocking_SCAN_getScanPageInfo_fingerprint 
			      = session_handle.server_handle.trpc_client_fingerprint_lookup ( fingerprint, alternate_fingerprint ); 
		}
		if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == 0 ) { return -99; }
		// -2 resets the cache so the lookup runs again next time.
		if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == -2 ) { trpc_blocking_SCAN_getScanPageInfo_fingerprint = -1; }
		
        if ( session_handle.server_handle == null )  {
            return -12;
        }
		synchronized ( server_handle.fish_state_mutex ) {
		long fish_counter = EFRPCUtility.getFishCounter(server_handle);
		int trpc_version = session_handle.server_handle.trpc_version;
		int enc_type     = session_handle.server_handle.encrypt;
		boolean zero_terminator = session_handle.server_handle.zero_terminator;
		int input_length =            0;  // Cumulative length of new input buffer needed
		input_length +=      4; // secure_handle
		input_length +=      4; // page_index
		input_length +=      4; // job_id
		// The request is fixed at 13 bytes: the p_attributes flag, job_id, page_index, then
		// secure_handle, written in that order. The order is the reverse of the parameter list.
		input_length +=      1; // Test p_attributes for null.
		input_length +=      0;
		if ( input_length > 0 ) {
			input = new byte[input_length];
		}
		if ( p_attributes == null ) {
			input[input_index++] = 0;
		} else {
			input[input_index++] = 16;
		}
		EFRPCUtility.int32ToBuffer ( input, input_index, job_id, trpc_version, server_handle, enc_type );
		input_index += 4;
		EFRPCUtility.int32ToBuffer ( input, input_index, page_index, trpc_version, server_handle, enc_type );
		input_index += 4;
		EFRPCUtility.int32ToBuffer ( input, input_index, session_handle.secure_handle, trpc_version, server_handle, enc_type );
		input_index += 4;
		if ( input_index != input_length ) {
			System.err.println("SCAN_getScanPageInfo: ERROR: input_index "+input_index+" != input_length "+input_length);
		}
		// Make the RPC and get the resultant output and output_length.
        int[] p_sign_return_value_holder = new int[1];

        p_sign_return_value_holder[0] = 0;   // No error yet
        if ( C_error != 0 ) {
			p_sign_return_value_holder[0] = -89;
			output = null;
		}

		if ( session_handle.server_handle.m_socket == null ) {
			p_sign_return_value_holder[0] = -88;  // Server socket null
			output = null;
		}
		if ( p_sign_return_value_holder[0] == 0 ) {
			if ( trpc_blocking_SCAN_getScanPageInfo_fingerprint == 1 ) {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfo", input, p_sign_return_value_holder,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "match", p_ticket );
			} else {
			  output = session_handle.server_handle.m_socket.trpc_call("SCAN_getScanPageInfo", input, p_sign_return_value_holder,
                             trpc_version, 1, 4001, session_handle.server_handle.timeout, 0, fish_counter, "f3ac683c1902bfb3ca6825fba882943d", p_ticket );
			}
		}
		if ( output != null ) {
			output_length = output.length;
		} else if ( p_sign_return_value_holder[0] >= 0 ) {
			p_sign_return_value_holder[0] = -1030;  // No output and no error code
		}
		if ( p_sign_return_value_holder[0] < 0 ) {  // Map the transport error code to a return code.
			output_length = p_sign_return_value_holder[0];
			if ( output_length == -2 ) {
				return_value = -2;
			} else if ( output_length == -4 ) {
				return_value = -99;
			} else if ( output_length == -90 ) {
				return_value = -102;
			} else if ( output_length == -1027 ) {
				return_value = -103;
			} else if ( output_length == -1030 ) {
				return_value = -10;
			} else if ( output_length == -1035 ) {
				return_value = -60;
			} else if ( output_length == -89 ) {
				return_value = -41;
			} else if ( output_length == -88 ) { // Server socket null
				return_value = -12;
			} else if ( output_length == -87 ) {
				return_value = -24;
			} else {
				return_value = -100;  // Any other failure
			}
		}
		if ( output_length >= 0 ) {  // Unpack the reply payload
			// Output -> return_value conversion
			return_value = EFRPCUtility.bufferToint32( output, output_index, trpc_version, server_handle, enc_type );
			output_index += 4;
            // A zero flag stores null in p_attributes[0], so callers have to check for null. The
            // numbers 0 and 6 passed to the decoder are passed through as they stand.
            if ( p_attributes != null ) {
            if ( output[output_index++] == 0 ) {
                p_attributes[0] = null;
            } else {
			p_attributes[0] = new ScanAttributes();
				output_index = p_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output
				            ( p_attributes[0], zero_terminator, trpc_version, output, output_index, 0, 6,
							  server_handle, enc_type	);
            } }
			else {
				// With no holder the struct is still decoded into a throwaway object, with 1 in
				// place of 0, so that output_index moves past it and the length check still
				// passes.
				if ( output[output_index++] != 0 ) {     
					ScanAttributes skipped_attributes = new ScanAttributes();
					output_index = skipped_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output ( skipped_attributes,
						zero_terminator, trpc_version, output, output_index, 1, 6, server_handle, enc_type );
				}
			}
			if ( output_index != output_length ) {
				System.err.println("SCAN_getScanPageInfo: ERROR: output_index "+output_index+" != output_length "+output_length);
                return_value = -3;
			}
		}
		} //synchronized
		return return_value;
	}  // end of blocking call
	private int trpc_blocking_SCAN_getScanPageInfo_fingerprint=-1; 
}
