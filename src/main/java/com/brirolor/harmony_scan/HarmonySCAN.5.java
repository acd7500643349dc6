package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{

	/*
	 * Thread that runs SCAN_getSavedAttributesEx for a non-blocking call.
	 */
    public static class trpc_nonblocking_SCAN_getSavedAttributesEx extends Thread {
        	HarmonySessionHandle handle;
        	byte[] mailbox;
        	byte[] password;
        	int category;
        	byte[] aliasname;
        	byte[][] p_displayname; /* buffer for returned data */
            ScanAttributes[] pp_attributes; /* pointer for returned data */
        	HarmonyNBTicket nbticket;
        	
        	int trpc_use_backwards;
        	/* the HarmonySCAN object that owns this thread */
        	private final HarmonySCAN owner;
        	
        	/**
        	 * The value use_backwards selects the path: 0 runs the owner's trpc code, and any
        	 * other value runs BridgeSCAN.
        	 */
        	public trpc_nonblocking_SCAN_getSavedAttributesEx(HarmonySCAN t, HarmonySessionHandle hndl,
					byte[] mbox, byte[] pswd, int category,
					byte[] aliasname, byte[][] p_displayname, ScanAttributes[] pp_attributes,
					HarmonyNBTicket nbticket, int use_backwards) {
				super("trpc_nonblocking_SCAN_getSavedAttributesEx_thread");
				owner = t;
				handle = hndl;
				mailbox = mbox;
				password = pswd;
				this.category = category;
				this.aliasname = aliasname;
				this.p_displayname = p_displayname;
				this.pp_attributes = pp_attributes;
				this.nbticket = nbticket;
				
				trpc_use_backwards = use_backwards;
			}
        	/**
        	 * Drops every reference after the call, so the arguments, including the password, are
        	 * not held by a finished thread object.
        	 */
        	public void free() {
				handle = null;
				mailbox = null;
				password = null;
				aliasname = null;
				p_displayname = null;
				pp_attributes = null;
				nbticket = null;
			}

			public void run() {
				int ret = 0;
				if (trpc_use_backwards == 0) {
					ret = owner.trpc_blocking_SCAN_getSavedAttributesEx(handle, 
					            mailbox, password, category, aliasname, p_displayname, pp_attributes, 
					            nbticket);
				} else {
					BridgeSCAN bridge = new BridgeSCAN();
					ret = bridge.getSavedAttributesEx(handle, 
							mailbox, password, category, aliasname, p_displayname, pp_attributes, 
							nbticket);
				}
		        // Report our status if we have a ticket
		        if (nbticket != null) {
		        	nbticket.finished(ret);
		        }
		        free();
			}
        	
        }
    
	public int getSavedAttributesEx(HarmonySessionHandle handle,
	        byte[] mailbox, byte[] password,
	        int category, byte[] aliasname,
	        byte[][] displayname, ScanAttributes pp_attributes[],
	        HarmonyNBTicket pnbticket) {
		boolean backwards = false;
		int ret = 0;
		/* BEGIN_BACKWARDS_COMPAT_CODE */
		if (handle.server_handle != null && handle.server_handle.backwards) {
			backwards = true;
		}
		/* END_BACKWARDS_COMPAT_CODE */
		if (pnbticket == null) {
			/* blocking call */
			if (backwards) {
				BridgeSCAN bridge = new BridgeSCAN();
				ret = bridge.getSavedAttributesEx(handle, 
		                mailbox, password, category, aliasname, displayname, pp_attributes, 
		                pnbticket);
			} else {
				/* Create local ticket */
				HarmonyNBTicket nbticket = new HarmonyNBTicket();
				/* fire off non-blocking command as thread */
				trpc_nonblocking_SCAN_getSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_getSavedAttributesEx(
				                                 this, handle,
										         mailbox, password, category,
												 aliasname, displayname, pp_attributes, 
						                         nbticket, (backwards ? 1 : 0)); 
				nbscan.start();
				/* Wait for it to finish */
				nbticket.block();
				nbticket.cancel();
				nbscan = null;
				/* Fish out the status and return */
				double[] progress = new double[1];
				int[] pad_status = new int[1];
				int[] length = new int[1];
				nbticket.check_progress(progress, pad_status, length);
				pad_status = null;
				// The third slot of check_progress carries the call's return value here, not a
				// length.
				ret = length[0]; /* return value */
			}
		} else {
			/* non-blocking call */
			ret = 0;
			// The caller's ticket is tied to this server handle before the work is queued on it.
			pnbticket.server_handle = handle.server_handle;
			trpc_nonblocking_SCAN_getSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_getSavedAttributesEx(this, handle, 
					mailbox, password, category, aliasname, displayname, pp_attributes, 
			        pnbticket,
					(backwards ? 1 : 0)        	
			);
			// The thread is handed to the server handle instead of being started here, and the
			// queue decides when it runs. Here handle.server_handle must not be null, or this line
			// throws.
			handle.server_handle.addFunction(nbscan);
			nbscan = null;
		}
		return ret;
	}

	/**
	 * Fingerprint cache: -1 means not looked up yet. Other values come from
	 * trpc_client_fingerprint_lookup.
	 */
	private int trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;

	/*
	 * Thread that runs SCAN_setSavedAttributesEx for a non-blocking call.
	 * The parameters go to the constructor and fields; the owner is the
	 * HarmonySCAN instance that created it.
	 */
	public static class trpc_nonblocking_SCAN_setSavedAttributesEx extends Thread {
		HarmonySessionHandle handle;
		byte[] mailbox;
		byte[] password;
		int category;
		byte[] aliasname;
		byte[] displayname;
	    ScanAttributes p_attributes;
		HarmonyNBTicket nbticket;
		
		int trpc_use_backwards;
		/* the HarmonySCAN object that owns this thread */
		private final HarmonySCAN owner;
		
		public trpc_nonblocking_SCAN_setSavedAttributesEx(HarmonySCAN t, HarmonySessionHandle hndl,
				byte[] mbox, byte[] pswd, int category,
				byte[] aliasname, byte[] displayname, ScanAttributes p_attributes,
				HarmonyNBTicket nbticket, int use_backwards) {
			super("trpc_nonblocking_SCAN_setSavedAttributesEx_thread");
			owner = t;
			handle = hndl;
			mailbox = mbox;
			password = pswd;
			this.category = category;
			this.aliasname = aliasname;
			this.displayname = displayname;
			this.p_attributes = p_attributes;
			this.nbticket = nbticket;
			
			trpc_use_backwards = use_backwards;
		}
		public void free() {
			handle = null;
			mailbox = null;
			password = null;
			aliasname = null;
			displayname = null;
			p_attributes = null;
			nbticket = null;
		}

		public void run() {
			int ret = 0;
			if (trpc_use_backwards == 0) {
				ret = owner.trpc_blocking_SCAN_setSavedAttributesEx(handle, 
			            mailbox, password, category, aliasname, displayname, p_attributes, 
			            nbticket);
			} else {
				BridgeSCAN bridge = new BridgeSCAN();
				ret = bridge.setSavedAttributesEx(handle, 
						mailbox, password, category, aliasname, displayname, p_attributes, 
						nbticket);
			}
	        // Report our status if we have a ticket
	        if (nbticket != null) {
	        	nbticket.finished(ret);
	        }
	        free();
		}
	}
	/**
	 * Same blocking and non-blocking dispatch as getSavedAttributesEx, with single input values
	 * and no result buffers.
	 */
	public int setSavedAttributesEx(HarmonySessionHandle handle,
	        byte[] mailbox, byte[] password,
	        int category, byte[] aliasname,
	        byte[] displayname,
	        ScanAttributes p_attributes,
	        HarmonyNBTicket pnbticket)
	{
		boolean backwards = false;
		int ret = 0;
		/* BEGIN_BACKWARDS_COMPAT_CODE */
		if (handle.server_handle != null && handle.server_handle.backwards) {
			backwards = true;
		}
		/* END_BACKWARDS_COMPAT_CODE */
		if (pnbticket == null) {
			/* blocking call */
			if (backwards) {
				BridgeSCAN bridge = new BridgeSCAN();
				ret = bridge.setSavedAttributesEx(handle, 
		                mailbox, password, category, aliasname, displayname, p_attributes, 
		                pnbticket);
			} else {
				/* Create local ticket */
				HarmonyNBTicket nbticket = new HarmonyNBTicket();
				/* fire off non-blocking command as thread */
				trpc_nonblocking_SCAN_setSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_setSavedAttributesEx(
				                                 this, handle,
										         mailbox, password, category,
												 aliasname, displayname, p_attributes, 
						                         nbticket, (backwards ? 1 : 0)); 
				nbscan.start();
				/* Wait for it to finish */
				nbticket.block();
				nbticket.cancel();
				nbscan = null;
				/* Fish out the status and return */
				double[] progress = new double[1];
				int[] pad_status = new int[1];
				int[] length = new int[1];
				nbticket.check_progress(progress, pad_status, length);
				pad_status = null;
				ret = length[0]; /* return value */
			}
		} else {
			/* non-blocking call */
			ret = 0;
			pnbticket.server_handle = handle.server_handle;
			trpc_nonblocking_SCAN_setSavedAttributesEx nbscan = new trpc_nonblocking_SCAN_setSavedAttributesEx(this, handle, 
					mailbox, password, category, aliasname, displayname, p_attributes, 
			        pnbticket,
					(backwards ? 1 : 0)        	
			);
			handle.server_handle.addFunction(nbscan);
			nbscan = null;
		}
		return ret;
	}
	/**
	 * Builds the request for SCAN_setSavedAttributesEx, sends it on the server socket, and decodes
	 * a single int reply. Negative results are the error codes mapped below.
	 */
	public int trpc_blocking_SCAN_setSavedAttributesEx(HarmonySessionHandle handle,
	        byte[] mailbox, byte[] password,
	        int category, byte[] aliasname,
	        byte[] displayname,
	        ScanAttributes p_attributes,
	        HarmonyNBTicket pnbticket)
	{
	    /*
		* Declarations
		*/
	
		int full_trpc_version;
		int input_length = 0;
		int input_index = 0;
		int output_length = 0;
		int output_index = 0;
		
		byte[] input_buffer = null;
		byte[] output_buffer = null;
		
	    int ret = 0;
	    
	    int trpc_protocol_stack = 16;
	    int skip_flag = 0;
	    
	    int trpc_objid = 1;
	    int trpc_funcid = 4001;
	    String function_name = "SCAN_setSavedAttributesEx";
	    String checksum = "5132acfe7ac3a1cdc86eb07f2a051c90";
	    String checksum_match_string = "1837bd25d124b254202e93b61a6cf25f";
	    
	    
	    /*
	     * Pre-function setup
		*/

		
		// Server handle used for the synchronization block and by the encoding functions:
		HarmonyServerHandle svrhndl = handle.server_handle;
		if ( handle.server_handle == null) {
			// Returns before the fingerprint lookup or the lock. Both need the server handle.
			return -12;
		}

		/*
		 * Fingerprint cache lookup (if we haven't done it yet)
		 */
		if (this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -1) {
		    /*
		     * Checksum lookup
		     */
			this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(checksum, checksum_match_string);
		}
		// A cached 0 means a previous lookup failed. This call and every later call on this
		// instance return -99 without touching the socket.
		if (this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 0) {
		    /* We've already failed a fingerprint check, so don't attempt the call */
			return -99;
		}
		// A result of -2 is not kept. Resetting the cache to -1 makes the next call repeat the
		// lookup, while this call still goes ahead.
		if (this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == -2 ) {
		    this.trpc_blocking_SCAN_setSavedAttributesEx_fingerprint = -1;
		}
		            
		// Buffer building, encryption and the call all run under fish_state_mutex. The fish
		// counter and the encryption state then stay consistent for one request on this server
		// handle.
		synchronized (svrhndl.fish_state_mutex) {
	    		
	    	long fishCounter = EFRPCUtility.getFishCounter(svrhndl);
			full_trpc_version = svrhndl.trpc_version;
			int encrypt_with_server = handle.server_handle.encrypt;
	
			/*
			 * Create input buffer
			 */
			input_length += 4; // four bytes for secure_handle
	        /*
	         * mailbox (string pointer (inline)) (in)
	         */
			input_length += 1;
			if (mailbox != null)
			{
			    input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
			}
	
	
			/*
	         * password (string pointer (inline)) (in)
	         */
			input_length += 1;
			if (password != null)
			{
			    input_length += EFRPCUtility.bytestrlen(password) + 1;
			}
	
	
			/*
	         * category (uint32) (in)
	         */
			input_length += 4;
	
	
			/*
	         * aliasname (string pointer (inline)) (in)
	         */
			input_length += 1;
			if (aliasname != null)
			{
			    input_length += EFRPCUtility.bytestrlen(aliasname) + 1;
			}
	
	
			/*
	         * displayname (untraced byte buffer pointer (inline)) (in)
	         */
			input_length += 1;
			if (displayname != null)
			{
			    input_length += EFRPCUtility.bytestrlen(displayname) + 1;
			}
	
	
			/*
	         * p_attributes (ScanAttributes pointer (inline)) (in)
	         */
			input_length += 1;
			if (p_attributes != null)
			{
			    input_length += p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size(p_attributes, full_trpc_version);
			}
	
			
			// If the tally were 0 the buffer would stay null. The tally is always at least 14
			// bytes here: four presence bytes, category and secure_handle.
			if (input_length > 0) {
				input_buffer = new byte[input_length];
			}
	
			/*
	         * encode p_attributes (ScanAttributes pointer (inline)) (in)
	         */
			if (p_attributes == null) {
				// Fields are written in the reverse of the order in which they were tallied:
				// p_attributes first and secure_handle last. The lengths still add up the same,
				// but the byte order on the wire follows this sequence, so the blocks must not be
				// reordered.
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				input_index = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input(p_attributes, full_trpc_version, input_buffer, input_index, svrhndl, encrypt_with_server);
			}
	
			/*
	         * encode displayname (untraced byte buffer pointer (inline)) (in)
	         */
			if (displayname == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(displayname);
				System.arraycopy(displayname, 0, input_buffer, input_index, string_len);
				// Aliasname and displayname are encrypted only when the version is at least 10 and
				// encrypt_with_server is 1. In every other case they are copied as plain text with
				// a zero terminator.
				if (full_trpc_version >= 10 && encrypt_with_server == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					// The terminator is written before the loop, so the zero byte is encrypted
					// along with the string.
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode aliasname (string pointer (inline)) (in)
	         */
			if (aliasname == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(aliasname);
				System.arraycopy(aliasname, 0, input_buffer, input_index, string_len);
				if (full_trpc_version >= 10 && encrypt_with_server == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode category (uint32) (in)
	         */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, category, full_trpc_version, svrhndl, encrypt_with_server);
			input_index += 4;
			
	
			/*
	         * encode password (string pointer (inline)) (in)
	         */
			if (password == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(password);
				System.arraycopy(password, 0, input_buffer, input_index, string_len);
				// Password and mailbox follow a different encryption rule from the other strings.
				// Below version 10 they are never encrypted. From 10 to 11 they follow
				// encrypt_with_server. From 12 on they are always encrypted.
				if (full_trpc_version >= 10 && ((full_trpc_version < 12) ? encrypt_with_server : 1) == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode mailbox (string pointer (inline)) (in)
	         */
			if (mailbox == null) {
				input_buffer[input_index++] = 0;
			} else {
				input_buffer[input_index++] = (byte) 0x10;
				int string_len = EFRPCUtility.bytestrlen(mailbox);
				System.arraycopy(mailbox, 0, input_buffer, input_index, string_len);
				if (full_trpc_version >= 10 && (full_trpc_version < 12 ? encrypt_with_server : 1) == 1) {
					// Encrypt string data and null terminator
					input_buffer[input_index + string_len] = 0;
					for (int i = input_index; i < input_index + string_len + 1; i++) {
						input_buffer[i] = EFRPCUtility.encryptByte(input_buffer[i], svrhndl);
					}
					input_index += string_len + 1;
				} else {
					// Encrypt nothing, and append a null
					input_index += string_len;
					input_buffer[input_index++] = 0;
				}
			}
	
			/*
	         * encode secure_handle (uint32) (in)
	         */
			EFRPCUtility.int32ToBuffer(input_buffer, input_index, handle.secure_handle, full_trpc_version, svrhndl, encrypt_with_server);
			input_index += 4;
	
		    // This only reports a mismatch between the tally and the bytes written. The call is
		    // still sent.
		    if (input_length > 0 && input_index != input_length) {
			    System.err.println("SCAN_setSavedAttributesEx: ERROR: input_index " +
		                                               input_index + " != input_length " +
		                                               input_length );
		    }
	
	        int[] status = new int[1];
	        status[0] = 0;
	        /*
		     * If the input arguments caused a reported server compromise, don't send the call.
		     */
		    if (skip_flag != 0) {
	            status[0] = -89;
	            output_buffer = null;
	        }
		
		/*  Making call... */
		    if (handle.server_handle.m_socket == null) {
	            status[0] = -88;
		        output_buffer = null;
	        }
	
		    if (status[0] == 0) {
				// A fingerprint of 1 sends "match" in place of the checksum match string. Every
				// other remaining value sends the full string.
				if (trpc_blocking_SCAN_setSavedAttributesEx_fingerprint == 1) {
				    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, 
				         status, full_trpc_version, trpc_objid, trpc_funcid, handle.server_handle.timeout, 0, fishCounter, "match", pnbticket);
				} else {
				    output_buffer = handle.server_handle.m_socket.trpc_call(function_name, input_buffer, 
				        status, full_trpc_version, trpc_objid, trpc_funcid, handle.server_handle.timeout, 0, fishCounter, checksum_match_string, pnbticket);
				}
		    }
		    
		    if (output_buffer != null) {
				output_length = output_buffer.length;
			} else {
		        // A missing reply with a non-negative status is turned into -1030, so the mapping
		        // below reports it as -10.
		        if (status[0] >= 0) status[0] = -1030;
			}
		    
		    if (status[0] < 0) {
	
		        /*
		         * Translate the transport status into the returned error code.
		         */
				output_length = status[0];
				if (output_length == -2) ret = -2;
		        else if (output_length == -4) ret = -99;
		        else if (output_length == -90) ret = -102;
		        else if (output_length == -1027) ret = -103;
		        else if (output_length == -1030) ret = -10;
				else if (output_length == -1035) ret = -60;
				else if (output_length == -89) ret = -41;
		        else if (output_length == -88) ret = -12;
				else if (output_length == -87) ret = -24;
		        else ret = -100;
		    }
	
		    // A successful reply must be exactly one 4-byte int. For example, a 4-byte buffer
		    // gives index 4 equal to length 4, and any other size yields -3.
		    if ( output_length >= 0 ) {
		        /* 
				 * Return value
				 */
				ret = EFRPCUtility.bufferToint32(output_buffer, output_index, full_trpc_version, svrhndl, encrypt_with_server);
				output_index += 4;
	
	            if (output_index != output_length) {
		            System.err.println("SCAN_setSavedAttributesEx: ERROR: output_index " +
						output_index + " != output_length " +
						output_length );
		            ret = -3; /* the reply is not exactly one return value */
		        }
		    }
	    }
	   	return ret;
	}

}
