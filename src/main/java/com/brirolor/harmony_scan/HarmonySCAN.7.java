package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////
    // Java Harmony interface methods
    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // SCAN_mergeSavedAttributesEx
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // Blocking call into SCAN_mergeSavedAttributesEx.
    ////////////////////////////////////////////////////////////////////////////////
    public int trpc_blocking_SCAN_mergeSavedAttributesEx (HarmonySessionHandle p_sh, byte[] mailbox, byte[] password, int category, ScanAttributes p_base_attributes, byte[][] dev_name_alias, int num_alias, ScanAttributes[] pp_returned_attributes, HarmonyNBTicket nbticket) {

        int trpc_return = 0;
        int trpc_canceled = 0;

        int input_index = 0;
        int input_length = 0;
	byte[] input_buf = null;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;

        final int present = 16;

        // time to load fingerprint, when we find out if client already has it
        if (p_sh.server_handle != null && trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -1) {
            String fingerprint = "748fe4881dfcc6075084dba522955c94";
            String hash_value = "cf22e1c82ce71e1743448b998209743f";
            trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = p_sh.server_handle.trpc_client_fingerprint_lookup (fingerprint, hash_value);
        }

        // A fingerprint of 0 means the call is unavailable for this client, so the call fails
        // before any connection check.
        if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 0) {
            return -99;
        }

        // -2: forget the result so that the next call looks it up again
        if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == -2) {
            trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;
        }

        // Check if connection to server exists
        if (p_sh.server_handle == null) {
            return -12;
        }

        // The fish counter, version and encryption settings are read and the request is built and
        // sent under this lock, so concurrent calls on the same connection cannot interleave their
        // counters or encrypted bytes.
        synchronized (p_sh.server_handle.fish_state_mutex) {

            // retrieve the current fish_counter for this connection
            long fish_counter = EFRPCUtility.getFishCounter (p_sh.server_handle);

            // protocol version and encryption mode of this connection
            int t_base = p_sh.server_handle.trpc_version;
            int e_base = p_sh.server_handle.encrypt;

            boolean zero_terminator = p_sh.server_handle.zero_terminator;

            ////////////////////////////////////////////////////////////////////////////////
            // Determine size of input struct
            ////////////////////////////////////////////////////////////////////////////////

            input_length = 0;

            // size for an int32
            input_length += 4;

            // +1 for the presence flag
            input_length ++;

            // add on byte[] mailbox if its there
            if (mailbox != null) {
                input_length += EFRPCUtility.bytestrlen(mailbox) + 1;
            }

            // +1 for the presence flag
            input_length ++;

            // add on byte[] password if its there
            if (password != null) {
                input_length += EFRPCUtility.bytestrlen(password) + 1;
            }

            // size for an int32
            input_length += 4;

            // +1 for the presence flag
            input_length ++;

            // add on ScanAttributes p_base_attributes if its there
            if (p_base_attributes != null) {
                input_length += p_base_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size (p_base_attributes, t_base);
            }

            // +1 for the presence flag
            input_length ++;

            // add on byte[] dev_name_alias[0] if its there
            if (dev_name_alias != null) {
                // Only the first alias is sized and sent, even though num_alias is sent
                // separately; a non-null array with a null or missing element [0] fails here.
                input_length += EFRPCUtility.bytestrlen(dev_name_alias[0]) + 1;
            }

	    //  size for the secure handle
            input_length += 4;

	    //  +1 for the result flag
            input_length ++;

            ////////////////////////////////////////////////////////////////////////////////
            // Fill input structure with data
            ////////////////////////////////////////////////////////////////////////////////

            // allocate space for input request
	    if (input_length > 0) {
		input_buf = new byte [input_length];
	    }

	    // flag whether the caller wants the result
	    if (pp_returned_attributes == null) {
		// The flag byte goes first on the wire even though it is counted last in the size tally;
		// the fields below are also written in reverse order of the tally, so the total length
		// must match whichever order is used.
		input_buf[input_index++] = 0;
	    }
	    else {
		input_buf[input_index++] = present;
	    }

            // store int num_alias
            EFRPCUtility.int32ToBuffer (input_buf, input_index, num_alias, t_base, p_sh.server_handle, e_base);
            input_index += 4;

            // handle input byte array dev_name_alias[0]
            if (dev_name_alias == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // find size for memory allocation
                int dev_name_alias_length = EFRPCUtility.bytestrlen(dev_name_alias[0]);

                // store the delimited data
                System.arraycopy (dev_name_alias[0], 0, input_buf, input_index, dev_name_alias_length);

                // encrypt data as necessary
                //
                // from protocol version 10 on the terminator is
                // encrypted along with the chars
                if ((t_base >= 10) && (e_base == 1)) {
                    input_buf[input_index + dev_name_alias_length] = 0; // terminator
                    for (int i = input_index; i < input_index + dev_name_alias_length + 1; i++) {
                        input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], p_sh.server_handle);
                    }
                    input_index += dev_name_alias_length + 1;
                }
                else {
                    // otherwise the chars go unencrypted,
                    // followed by a plain zero
                    input_index += dev_name_alias_length;
                    input_buf[input_index++] = 0;
                }
            }

            // encode ScanAttributes member struct
            if (p_base_attributes == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // The struct encoder returns the new write position, so input_index is reassigned
                // rather than advanced by a fixed size; the byte count was taken beforehand from
                // the tally method using the same t_base.
                input_index = p_base_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input (p_base_attributes, t_base, input_buf, input_index, p_sh.server_handle, e_base);
            }

            // store int category
            EFRPCUtility.int32ToBuffer (input_buf, input_index, category, t_base, p_sh.server_handle, e_base);
            input_index += 4;

            // handle input byte array password
            if (password == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // find size for memory allocation
                int password_length = EFRPCUtility.bytestrlen(password);

                // store the delimited data
                System.arraycopy (password, 0, input_buf, input_index, password_length);

                // encrypt data as necessary
                //
                // from protocol version 10 on the terminator is
                // encrypted along with the chars
                if ((t_base >= 10) && ((t_base < 12 ? e_base : 1) == 1)) {
                    input_buf[input_index + password_length] = 0; // terminator
                    for (int i = input_index; i < input_index + password_length + 1; i++) {
                        input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], p_sh.server_handle);
                    }
                    input_index += password_length + 1;
                }
                else {
                    // otherwise the chars go unencrypted,
                    // followed by a plain zero
                    input_index += password_length;
                    input_buf[input_index++] = 0;
                }
            }

            // handle input byte array mailbox
            if (mailbox == null) {
                input_buf[input_index++] = 0; // aka NULL
            }
            else {
                // single flag
                input_buf[input_index++] = present;

                // find size for memory allocation
                int mailbox_length = EFRPCUtility.bytestrlen(mailbox);

                // store the delimited data
                System.arraycopy (mailbox, 0, input_buf, input_index, mailbox_length);

                // encrypt data as necessary
                //
                // from protocol version 10 on the terminator is
                // encrypted along with the chars
                if ((t_base >= 10) && ((t_base < 12 ? e_base : 1) == 1)) {
                    input_buf[input_index + mailbox_length] = 0; // terminator
                    for (int i = input_index; i < input_index + mailbox_length + 1; i++) {
                        input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], p_sh.server_handle);
                    }
                    input_index += mailbox_length + 1;
                }
                else {
                    // otherwise the chars go unencrypted,
                    // followed by a plain zero
                    input_index += mailbox_length;
                    input_buf[input_index++] = 0;
                }
            }

	    // tack on the secure handle (it is tacked on _last_)
	    EFRPCUtility.int32ToBuffer (input_buf, input_index, p_sh.secure_handle, t_base, p_sh.server_handle, e_base);
	    input_index += 4;

            // A mismatch means the tally and the encoders disagree; the request is still sent as
            // is, so the sizing and the encoding steps have to be kept in step by hand.
            if (input_index != input_length) {
                System.err.println ("SCAN_mergeSavedAttributesEx: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

	    int status[] = new int[1];
	    status[0] = 0;

	    // CANCEL
	    if (trpc_canceled != 0) {
		status[0] = -89;
		output_buf = null;
	    }

	    // SERVER_NOT_CONNECTED
	    if (p_sh.server_handle.m_socket == null) {
		status[0] = -88;
		output_buf = null;
	    }

	    if (status[0] == 0) {
                // call down to base trpc_call function
                if (trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint == 1) {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_mergeSavedAttributesEx", input_buf, status, t_base, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "match", nbticket);
                }
                else {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_mergeSavedAttributesEx", input_buf, status, t_base, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "cf22e1c82ce71e1743448b998209743f", nbticket);
                }
	    }

	    // encode the status 
	    if (output_buf != null) {
		output_length = output_buf.length;
	    }
	    else {
		// A null reply with no error status is reported as -1030, which is then mapped to -10
		// below.
		if (status[0] >= 0) {
		    status[0] = -1030;
		}
	    }

	    // handle socket framework server errors
	    if (status[0] < 0) {
		// output_length is set negative here, so the decode step below is skipped for every error.
		output_length = status[0];

		// Socket-level codes are mapped to API return codes; any code not listed becomes -100.
		if (output_length == -2) {
		    trpc_return = -2;
		}
		else if (output_length == -4) {
		    trpc_return = -99;
		}
		else if (output_length == -90) {
		    trpc_return = -102;
		}
		else if (output_length == -1027) {
		    trpc_return = -103;
		}
		else if (output_length == -1030) {
		    trpc_return = -10;
		}
		else if (output_length == -1035) {
		    trpc_return = -60;
		}
		else if (output_length == -89) {
		    trpc_return = -41;
		}
		else if (output_length == -88) {
		    trpc_return = -12;
		}
		else if (output_length == -87) {
		    trpc_return = -24;
		}
		else {
		    trpc_return = -100;
		}
	    }
	    
	    // call succeeded, decode returned struct
	    if (output_length >= 0) {

		// decode an int
		trpc_return = EFRPCUtility.bufferToint32(output_buf, output_index, t_base, p_sh.server_handle, e_base);
		output_index += 4;

		// decode an array
		if (pp_returned_attributes != null) {

		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
            		pp_returned_attributes[0] = null;
        	    } else { // array is non-NULL, represented by present (16) indicator

			// instantiate an object for the data to go in
			pp_returned_attributes[0] = new ScanAttributes();

			// attempt to decode an array member
			output_index = pp_returned_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output (pp_returned_attributes[0], zero_terminator, t_base, output_buf, output_index, 0, 6, p_sh.server_handle, e_base);
		    }
		} else {
		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
			// nothing to decode
        	    } else { // array is non-NULL, represented by present (16) indicator
			// attempt to decode an array member
			output_index = pp_returned_attributes[0].trpc_CLIENT_decode_struct_ScanAttributes_from_output (pp_returned_attributes[0], zero_terminator, t_base, output_buf, output_index, 1, 6, p_sh.server_handle, e_base);
		    }
		}

		// Any unread or overrun bytes in the reply turn the result into -3, even if the server
		// reported success.
		if (output_index != output_length) {
		    System.err.println ("SCAN_mergeSavedAttributesEx: ERROR: output_index " + output_index + " != output_length " + output_length);
		    // FAKE_UNPACK_ERROR 
		    trpc_return = -3;
		}
	    }
        }

        return trpc_return;
    }
    /**
     * Cached per instance: -1 means not yet looked up, -2 means look up again on the next call, 0
     * means unavailable, 1 means the client matches.
     */
    private int trpc_blocking_SCAN_mergeSavedAttributesEx_fingerprint = -1;

    ////////////////////////////////////////////////////////////////////////////////
    // Nonblocking thread class to call trpc_blocking_SCAN_mergeSavedAttributesEx.
    ////////////////////////////////////////////////////////////////////////////////
    static public class trpc_nonblocking_SCAN_mergeSavedAttributesEx
	extends java.lang.Thread {

	HarmonyNBTicket nbticket;
	HarmonySessionHandle p_sh;
	byte[] mailbox;
	byte[] password;
	int category;
	ScanAttributes p_base_attributes;
	byte[][] dev_name_alias;
	int num_alias;
	ScanAttributes[] pp_returned_attributes;
	private final HarmonySCAN p_HarmonySCAN;

        int trpc_use_backwards;

	public trpc_nonblocking_SCAN_mergeSavedAttributesEx (HarmonySCAN P_HarmonySCAN, HarmonySessionHandle P_SH, byte[] MAILBOX, byte[] PASSWORD, int CATEGORY, ScanAttributes P_BASE_ATTRIBUTES, byte[][] DEV_NAME_ALIAS, int NUM_ALIAS, ScanAttributes[] PP_RETURNED_ATTRIBUTES, HarmonyNBTicket nbticket, int p_use_backwards) {
	    super("trpc_nonblocking_SCAN_mergeSavedAttributesEx_thread");

	    this.p_HarmonySCAN = P_HarmonySCAN;
	    this.p_sh = P_SH;
	    this.mailbox = MAILBOX;
	    this.password = PASSWORD;
	    this.category = CATEGORY;
	    this.p_base_attributes = P_BASE_ATTRIBUTES;
	    this.dev_name_alias = DEV_NAME_ALIAS;
	    this.num_alias = NUM_ALIAS;
	    this.pp_returned_attributes = PP_RETURNED_ATTRIBUTES;
	    this.nbticket = nbticket;

            this.trpc_use_backwards = p_use_backwards;
	}

        public void free () {

	    this.p_sh = null;
	    this.mailbox = null;
	    this.password = null;
	    this.p_base_attributes = null;
	    this.dev_name_alias = null;
	    this.pp_returned_attributes = null;
	    this.nbticket = null;
        }

	public void run() {

            int trpc_return = 0;

            // A value of 0 uses the direct path of the owning HarmonySCAN; any other value goes
            // through a new BridgeSCAN.
            if (this.trpc_use_backwards == 0) {

                trpc_return = p_HarmonySCAN.trpc_blocking_SCAN_mergeSavedAttributesEx (p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket);
            }
            else {
		BridgeSCAN p_SCAN = new BridgeSCAN();

                trpc_return = p_SCAN.mergeSavedAttributesEx (p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket);
            }

	    // Notify blocked polling thread.
	    if (nbticket != null) {

		// The waiting caller is released only through the ticket, so without a ticket the return
		// value is lost.
		nbticket.finished (trpc_return);
	    }

            // We are done in here cleanup
            this.free();

	    return;
	}
    }

    /**
     * With a null ticket this blocks until the call is done and returns its code; with a ticket it
     * queues the call on the server handle and returns 0 at once, the result arriving through the
     * ticket.
     */
    public int mergeSavedAttributesEx(HarmonySessionHandle p_sh, byte[] mailbox, byte[] password, int category, ScanAttributes p_base_attributes, byte[][] dev_name_alias, int num_alias, ScanAttributes[] pp_returned_attributes, HarmonyNBTicket nbticket) {

        boolean it_worked = false;
        int api_type = 0; // 0 = direct call, 1 = BridgeSCAN

	////////////////////////////////////////////////////////////////////////////////
	// Make the call.
	////////////////////////////////////////////////////////////////////////////////

        int trpc_return = 0;

        // backwards connections go through BridgeSCAN
        if (p_sh.server_handle != null) {

            // backwards connections take BridgeSCAN for a blocking call; for a queued call
            // api_type is handed to the thread, which makes the same choice.
            if (p_sh.server_handle.backwards == true) {
                api_type = 1;
            }
        }

        if (it_worked == false) {
            if (nbticket == null) { // BLOCKING

                it_worked = true;

                if (api_type == 1) { // BridgeSCAN
                    BridgeSCAN p_SCAN = new BridgeSCAN();

                    trpc_return = p_SCAN.mergeSavedAttributesEx (p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket);

                }
                else { // API

                    // Even a blocking direct call goes through a worker thread and a private
                    // ticket, so it follows the same run path as a queued call.
                    nbticket = new HarmonyNBTicket ();
                    trpc_nonblocking_SCAN_mergeSavedAttributesEx trpc_thread = new trpc_nonblocking_SCAN_mergeSavedAttributesEx (this, p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket, api_type);
                    trpc_thread.start();

                    // block waits for the worker to call finished; cancel then runs on a ticket
                    // that is already done, and check_progress reads the return code into retval.
                    nbticket.block ();
                    nbticket.cancel ();

                    double[] progress = new double[1];
                    int[] trpc_errno = new int[1];
                    int[] retval = new int[1];

                    nbticket.check_progress (progress, trpc_errno, retval);

                    progress = null;
                    trpc_errno = null;

                    trpc_return = retval[0];
                }
            }

            // nonblocking: queue the call on the server handle
            if (it_worked == false) {

                it_worked = true;

                // Keep track of the connection on the ticket
                nbticket.server_handle = p_sh.server_handle;

                trpc_nonblocking_SCAN_mergeSavedAttributesEx trpc_thread = new trpc_nonblocking_SCAN_mergeSavedAttributesEx (this, p_sh, mailbox, password, category, p_base_attributes, dev_name_alias, num_alias, pp_returned_attributes, nbticket, api_type);

                // hand the call to the server handle
                p_sh.server_handle.addFunction(trpc_thread);

                trpc_thread = null;
            }
        }

	return trpc_return;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // SCAN_getNumJobs
    ////////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////////
    // Blocking call into SCAN_getNumJobs.
    ////////////////////////////////////////////////////////////////////////////////
    public int trpc_blocking_SCAN_getNumJobs (HarmonySessionHandle p_sh, int[] p_num_jobs, HarmonyNBTicket nbticket) {

        int trpc_return = 0;
        int trpc_canceled = 0;

        int input_index = 0;
        int input_length = 0;
	byte[] input_buf = null;
        int output_index = 0;
        int output_length = 0;
        byte[] output_buf = null;

        final int present = 16;

        // time to load fingerprint, when we find out if client already has it
        if (p_sh.server_handle != null && trpc_blocking_SCAN_getNumJobs_fingerprint == -1) {
            String fingerprint = "9a0a69cfed93611416d85c56d350b400";
            String hash_value = "00f60f7a6b11dcb6b512ab465e1c3a4b";
            trpc_blocking_SCAN_getNumJobs_fingerprint = p_sh.server_handle.trpc_client_fingerprint_lookup (fingerprint, hash_value);
        }

        if (trpc_blocking_SCAN_getNumJobs_fingerprint == 0) {
            return -99;
        }

        // -2: forget the result so that the next call looks it up again
        if (trpc_blocking_SCAN_getNumJobs_fingerprint == -2) {
            trpc_blocking_SCAN_getNumJobs_fingerprint = -1;
        }

        // Check if connection to server exists
        if (p_sh.server_handle == null) {
            return -12;
        }

        synchronized (p_sh.server_handle.fish_state_mutex) {

            // retrieve the current fish_counter for this connection
            long fish_counter = EFRPCUtility.getFishCounter (p_sh.server_handle);

            // protocol version and encryption mode of this connection
            int t_base = p_sh.server_handle.trpc_version;
            int e_base = p_sh.server_handle.encrypt;

            ////////////////////////////////////////////////////////////////////////////////
            // Determine size of input struct
            ////////////////////////////////////////////////////////////////////////////////

            input_length = 0;

            // +1 for the result flag
            input_length ++;

	    //  size for HANDLE
            input_length += 4;

            ////////////////////////////////////////////////////////////////////////////////
            // Fill input structure with data
            ////////////////////////////////////////////////////////////////////////////////

            // allocate space for input request
	    if (input_length > 0) {
		input_buf = new byte [input_length];
	    }

	    // flag whether the caller wants the result
	    if (p_num_jobs == null) {
		input_buf[input_index++] = 0;
	    }
	    else {
		input_buf[input_index++] = present;
	    }

	    // tack on the secure handle
	    EFRPCUtility.int32ToBuffer (input_buf, input_index, p_sh.secure_handle, t_base, p_sh.server_handle, e_base);
	    input_index += 4;

            if (input_index != input_length) {
                System.err.println ("SCAN_getNumJobs: ERROR: input_index " + input_index + " != input_length " + input_length);
            }

	    int status[] = new int[1];
	    status[0] = 0;

	    // CANCEL
	    if (trpc_canceled != 0) {
		status[0] = -89;
		output_buf = null;
	    }

	    // SERVER_NOT_CONNECTED
	    if (p_sh.server_handle.m_socket == null) {
		status[0] = -88;
		output_buf = null;
	    }

	    if (status[0] == 0) {
                // call down to base trpc_call function
                if (trpc_blocking_SCAN_getNumJobs_fingerprint == 1) {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_getNumJobs", input_buf, status, t_base, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "match", nbticket);
                }
                else {
                    output_buf = p_sh.server_handle.m_socket.trpc_call (
                        "SCAN_getNumJobs", input_buf, status, t_base, 1, 
                        4001,
                        p_sh.server_handle.timeout, 
                        0,
                        fish_counter, "00f60f7a6b11dcb6b512ab465e1c3a4b", nbticket);
                }
	    }

	    // encode the status 
	    if (output_buf != null) {
		output_length = output_buf.length;
	    }
	    else {
		if (status[0] >= 0) {
		    status[0] = -1030;
		}
	    }

	    // handle socket framework server errors
	    if (status[0] < 0) {
		output_length = status[0];

		if (output_length == -2) {
		    trpc_return = -2;
		}
		else if (output_length == -4) {
		    trpc_return = -99;
		}
		else if (output_length == -90) {
		    trpc_return = -102;
		}
		else if (output_length == -1027) {
		    trpc_return = -103;
		}
		else if (output_length == -1030) {
		    trpc_return = -10;
		}
		else if (output_length == -1035) {
		    trpc_return = -60;
		}
		else if (output_length == -89) {
		    trpc_return = -41;
		}
		else if (output_length == -88) {
		    trpc_return = -12;
		}
		else if (output_length == -87) {
		    trpc_return = -24;
		}
		else {
		    trpc_return = -100;
		}
	    }
	    
	    // call succeeded, decode returned struct
	    if (output_length >= 0) {

		// decode an int
		trpc_return = EFRPCUtility.bufferToint32(output_buf, output_index, t_base, p_sh.server_handle, e_base);
		output_index += 4;

		// decode an array
		if (p_num_jobs != null) {

		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
			// nothing to decode
        	    } else { // array is non-NULL, represented by present (16) indicator
			p_num_jobs[0] = EFRPCUtility.bufferToint32(output_buf, output_index, t_base, p_sh.server_handle, e_base);
			output_index += 4;
		    }
		} else {
		    // array is NULL, represented with NULL (zero)
		    if (output_buf[output_index++] == 0) {
			// nothing to decode
        	    } else { // array is non-NULL, represented by present (16) indicator
			// skip the unrequested value
			output_index += 4;
		    }
		}

		if (output_index != output_length) {
		    System.err.println ("SCAN_getNumJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
		    // FAKE_UNPACK_ERROR 
		    trpc_return = -3;
		}
	    }
        }

        return trpc_return;
    }
    /**
     * Same states as the SCAN_mergeSavedAttributesEx fingerprint: -1 unknown, -2 recheck, 0
     * unavailable, 1 match.
     */
    private int trpc_blocking_SCAN_getNumJobs_fingerprint = -1;

    ////////////////////////////////////////////////////////////////////////////////
    // Nonblocking thread class to call trpc_blocking_SCAN_getNumJobs.
    ////////////////////////////////////////////////////////////////////////////////
    static public class trpc_nonblocking_SCAN_getNumJobs
	extends java.lang.Thread {

	HarmonyNBTicket nbticket;
	HarmonySessionHandle p_sh;
	int[] p_num_jobs;
	private final HarmonySCAN p_HarmonySCAN;

        int trpc_use_backwards;

	public trpc_nonblocking_SCAN_getNumJobs (HarmonySCAN P_HarmonySCAN, HarmonySessionHandle P_SH, int[] P_NUM_JOBS, HarmonyNBTicket nbticket, int p_use_backwards) {
	    super("trpc_nonblocking_SCAN_getNumJobs_thread");

	    this.p_HarmonySCAN = P_HarmonySCAN;
	    this.p_sh = P_SH;
	    this.p_num_jobs = P_NUM_JOBS;
	    this.nbticket = nbticket;

            this.trpc_use_backwards = p_use_backwards;
	}

        /**
         * p_num_jobs is not cleared here, so the thread keeps its reference to the caller's array.
         */
        public void free () {

	    this.p_sh = null;
	    this.nbticket = null;
        }

	public void run() {

            int trpc_return = 0;

            if (this.trpc_use_backwards == 0) {

                trpc_return = p_HarmonySCAN.trpc_blocking_SCAN_getNumJobs (p_sh, p_num_jobs, nbticket);
            }
            else {
		BridgeSCAN p_SCAN = new BridgeSCAN();

                trpc_return = p_SCAN.getNumJobs (p_sh, p_num_jobs, nbticket);
            }

	    // Notify blocked polling thread.
	    if (nbticket != null) {

		nbticket.finished (trpc_return);
	    }

            // We are done in here cleanup
            this.free();

	    return;
	}
    }

    /**
     * Same blocking and nonblocking dispatch as mergeSavedAttributesEx; the count lands in
     * p_num_jobs[0] only if the reply marks it present.
     */
    public int getNumJobs(HarmonySessionHandle p_sh, int[] p_num_jobs, HarmonyNBTicket nbticket) {

        boolean it_worked = false;
        int api_type = 0; // 0 = direct call, 1 = BridgeSCAN

	////////////////////////////////////////////////////////////////////////////////
	// Make the call.
	////////////////////////////////////////////////////////////////////////////////

        int trpc_return = 0;

        // backwards connections go through BridgeSCAN
        if (p_sh.server_handle != null) {

            if (p_sh.server_handle.backwards == true) {
                api_type = 1;
            }
        }

        if (it_worked == false) {
            if (nbticket == null) { // BLOCKING

                it_worked = true;

                if (api_type == 1) { // BridgeSCAN
                    BridgeSCAN p_SCAN = new BridgeSCAN();

                    trpc_return = p_SCAN.getNumJobs (p_sh, p_num_jobs, nbticket);

                }
                else { // API

                    nbticket = new HarmonyNBTicket ();
                    trpc_nonblocking_SCAN_getNumJobs trpc_thread = new trpc_nonblocking_SCAN_getNumJobs (this, p_sh, p_num_jobs, nbticket, api_type);
                    trpc_thread.start();

                    nbticket.block ();
                    nbticket.cancel ();

                    double[] progress = new double[1];
                    int[] trpc_errno = new int[1];
                    int[] retval = new int[1];

                    nbticket.check_progress (progress, trpc_errno, retval);

                    progress = null;
                    trpc_errno = null;

                    trpc_return = retval[0];
                }
            }

            // nonblocking: queue the call on the server handle
            if (it_worked == false) {

                it_worked = true;

                // Keep track of the connection on the ticket
                nbticket.server_handle = p_sh.server_handle;

                trpc_nonblocking_SCAN_getNumJobs trpc_thread = new trpc_nonblocking_SCAN_getNumJobs (this, p_sh, p_num_jobs, nbticket, api_type);

                // hand the call to the server handle
                p_sh.server_handle.addFunction(trpc_thread);

                trpc_thread = null;
            }
        }

	return trpc_return;
    }

}
