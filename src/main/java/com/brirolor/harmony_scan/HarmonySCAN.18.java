package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {
  /**********************************************************************
  *
  * This class provides methods to access the SCAN service.
  *
  **********************************************************************/

  /**********************************************************************
  *
  * The following methods are associated with the SCAN_verifyMailboxPassword
  * RPC. They are in the order of blocking, nonblocking (which creates
  * a thread to execute a blocking), and the method used to access
  * the RPC (which can handle a harmony server or a backwards compatibility
  * server).
  *
  **********************************************************************/
  public int trpc_blocking_SCAN_verifyMailboxPassword(HarmonySessionHandle handle, byte[] mailbox, byte[] password, HarmonyNBTicket ticket)
  {
    int inputIndex = 0;
    int outputLength = 0;
    int outputIndex = 0;
    byte[] input = null;
    byte[] output= null;
    int result = 0;
    int i;
    int ptrTag;
    int encrypt;


    ptrTag = 0x10;

    /*
     * Grab the server handle for code compactness below.
     */
    HarmonyServerHandle server_handle = handle.server_handle;
    if (handle.server_handle == null) return -12;
    /**** <Begin> Fingerprint check for this RPC. */
    String fp_key = "bbbe538eb03c2ff9513576c800f14851";
    String fp_description = "2bddaf49e6c4fa46669af2485f854654";
    // The lookup result is cached per instance: -1 means not looked up yet, 0 means the server
    // lacks this RPC, 1 means exact match, and -2 forces a fresh lookup on the next call.
    if (this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -1)
      this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp_key, fp_description);
    // Returning -99 here matches the result given to the -4 transport status below, so both report
    // an RPC the server lacks.
    if (this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == -2)
      this.trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;
    /**** <End> Fingerprint check for this RPC. */


    /*
     * Hold the FISH state lock while the RPC is in flight, so that the
     * RPCs on this server handle are serialized on the client end.
     */
    synchronized(server_handle.fish_state_mutex) {

    long fishCounter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;

    encrypt = handle.server_handle.encrypt;

    boolean use_zero_terminator = handle.server_handle.zero_terminator;




    int input_size_total = 0;

    /* RPC handle */
    input_size_total += 4;

    /* mailbox */
    input_size_total++;
    if ( mailbox != null ) {
      // Only the bytes up to the first zero count, plus one for the terminator; a string "abc"
      // adds 1 tag byte plus 4 bytes.
      input_size_total += 0 + (EFRPCUtility.bytestrlen(mailbox) + 1);
    }


    /* password */
    input_size_total++;
    if ( password != null ) {
      input_size_total += 0 + (EFRPCUtility.bytestrlen(password) + 1);
    }

    // With the fixed 4-byte handle plus one tag byte per argument, input_size_total is always at
    // least 6 here, so the buffer is always allocated.
    if (input_size_total > 0) input = new byte[input_size_total];




    /*
     * Encrypt if needed.
     */

    /* password (marshal input) */
    if  				  (password==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 int lparray_length0 = EFRPCUtility.bytestrlen(password);
    		 System.arraycopy(password, 0, input, inputIndex, lparray_length0);	/* represent as a byte array */
    		 /* If encryption is on, then encrypt the data together with its terminator. */
    		 if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
    		   /* Outgoing data string terminator is always present. */
    		 input[inputIndex + lparray_length0] = 0;
    		 // The terminator is written and encrypted along with the data, so a 5-byte password
    		 // takes 1 tag byte plus 6 encrypted bytes.
    		 for (i = inputIndex; i < (inputIndex + lparray_length0 + 1); i++)
    		   input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
    		 /* skip the data and its (encrypted) terminator */
    		 inputIndex += lparray_length0 + 1;
    		 }
    		 else
    		 {
    		 // On the unencrypted path the terminator is left plain after the copied bytes; the
    		 // byte count is the same as on the encrypted path, so the size computed above stays
    		 // correct.
    		 inputIndex += lparray_length0;

    		 input[inputIndex++] = 0;
    		 }
    		 }
    		 }
    /* mailbox (marshal input) */
    if  				  (mailbox==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 int lparray_length1 = EFRPCUtility.bytestrlen(mailbox);
    		 System.arraycopy(mailbox, 0, input, inputIndex, lparray_length1);	/* represent as a byte array */
    		 /* If encryption is on, then encrypt the data together with its terminator. */
    		 if (trpc_version >= 10 && ((trpc_version < 12) ? encrypt : 1) == 1) {
    		   /* Outgoing data string terminator is always present. */
    		 input[inputIndex + lparray_length1] = 0;
    		 for (i = inputIndex; i < (inputIndex + lparray_length1 + 1); i++)
    		   input[i] = EFRPCUtility.encryptByte(input[i], server_handle);
    		 /* skip the data and its (encrypted) terminator */
    		 inputIndex += lparray_length1 + 1;
    		 }
    		 else
    		 {
    		 inputIndex += lparray_length1;

    		 input[inputIndex++] = 0;
    		 }
    		 }
    		 }
    /* RPC handle (marshal input) */
    EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpc_version, server_handle, encrypt);	/* represent as a byte array */
    inputIndex += 4;

    // A mismatch means the size pass and the marshal pass disagree; it is only logged, and the
    // buffer is still sent.
    if (inputIndex != input_size_total)
      System.err.println("SCAN_verifyMailboxPassword: ERROR: input_index "+inputIndex+" != input_length " + input_size_total);

    int statusRef[] = new int[1];
    statusRef[0] = 0;


    boolean abort = false;


    if (abort) { statusRef[0] = -89; output = null; }

    /*
     * No socket: the server connection is gone.
     */
    if (handle.server_handle.m_socket == null) {
      statusRef[0] = -88;
      output = null;
    }

    if (statusRef[0] == 0) {
      if (trpc_blocking_SCAN_verifyMailboxPassword_fingerprint == 1 )  {
        // An exact fingerprint match sends "match"; any other cached value sends the description,
        // which lets the server check compatibility itself.
        output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_verifyMailboxPassword", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
      }
      else {
      output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_verifyMailboxPassword", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, fp_description, ticket);
      }
    }

    // A null reply with a non-negative status is turned into -1030, which the mapping below
    // reports as -10.
    if (output != null)
      outputLength = output.length;
    else
      if (statusRef[0] >= 0)
	statusRef[0] = -1030;

    /* Map the transport status to the RPC result. */
    if (statusRef[0] < 0) {
    	// The negative status is stored in outputLength so that the decode block below is skipped
    	// for every failed call.
    	outputLength = statusRef[0];
    	if (outputLength == -2) {
    	  result = -2;
    	}
    	else if (outputLength == -4) {
    	  result =  -99;
    	}
    	else if (outputLength == -90) {
    	  result =  -102;
    	}
    	else if (outputLength == -1027) {
    	  result =  -103;
    	}
    	else if (outputLength == -1030) {
    	  result = -10;
    	}
    	else if (outputLength == -1035) {
    	  result = -60;
    	}
    	else if (outputLength == -89) {
    	  result = -41;
    	}
    	else if (outputLength == -88) {
    	  result = -12;
    	}
    	else if (outputLength == -87) {
    	  result = -24;
    	}
    	else {
    	  result = -100;
    	}

    }

    // A reply shorter than 4 bytes makes bufferToint32 read past the end of the buffer, since only
    // the sign of outputLength is checked.
    if (outputLength >= 0) {

    /* RPC status for the SCAN_verifyMailboxPassword RPC (unmarshal output) */
    result = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    outputIndex += 4;

    // Leftover or missing reply bytes replace the server's status with -3, even if the server
    // reported success.
    if (outputIndex != outputLength)
    {
      System.err.println("SCAN_verifyMailboxPassword: ERROR: output_index "+outputIndex+" != output_length " + outputLength);
      result = -3;
    }
    }
    } // ...end synchronized(fish_state_mutex)...

    return result;
  }

  /**
   * This cache is shared by every call on this instance, including calls made from the worker
   * threads, and it is not synchronized.
   */
  private int trpc_blocking_SCAN_verifyMailboxPassword_fingerprint = -1;

  /**
   * Thread class for nonblocking SCAN_verifyMailboxPassword...
   */
  public static class trpc_nonblocking_SCAN_verifyMailboxPassword extends Thread {

  	/* Local copies of parms to thread function. */
  	HarmonySessionHandle handle;
    byte[] mailbox;
    byte[] password;
  	HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	private final HarmonySCAN owner;

    /**
     * Thread constructor for nonblocking SCAN_verifyMailboxPassword...
     */
	public trpc_nonblocking_SCAN_verifyMailboxPassword(HarmonySCAN owner, HarmonySessionHandle trpc_ConnHandle, byte[] mailbox, byte[] password,  HarmonyNBTicket ticket, int backwards) {
		super("trpc_nonblocking_SCAN_verifyMailboxPassword_thread");
		this.owner = owner;

		/* Parms. */
        this.handle = trpc_ConnHandle;
        this.mailbox = mailbox;
        this.password = password;
        this.nbticket = ticket;

		// A value of 0 runs the native blocking call; any other value routes the call through
		// BridgeSCAN.
		this.trpc_use_backwards = backwards;
	}

	/**
	 * Drops the references to the call parameters.
	 */
	public void free() {
		// Clearing these references after run lets the arguments and ticket be collected while the
		// thread object itself is still held, for example by a queue.
		this.handle = null;
        this.mailbox = null;
        this.password = null;
        this.nbticket = null;
	}

    public void run() {
    	int result = 0;

    	if (trpc_use_backwards == 0)
    		result = this.owner.trpc_blocking_SCAN_verifyMailboxPassword(this.handle, this.mailbox, this.password, this.nbticket);
    	else {
    	        result = new BridgeSCAN().verifyMailboxPassword(this.handle, this.mailbox, this.password, this.nbticket);
    	}

        /* Return results via the callback parm. */
        if (this.nbticket != null) this.nbticket.finished(result);

        /* Clean up... */
        this.free();
    }
  }

  public int verifyMailboxPassword(HarmonySessionHandle trpc_ConnHandle, byte[] mailbox, byte[] password,  HarmonyNBTicket ticket) {
    int result = 0;

    int trpc_use_backwards = 0;
    boolean override = false;


    // Determine if the server handle's backwards flag is set.
    if (trpc_ConnHandle.server_handle != null) {
      // This handle is read without a null check, so a null trpc_ConnHandle throws here; a null
      // server_handle means the native path is used, and the blocking method then returns -12.
      if (trpc_ConnHandle.server_handle.backwards == true) trpc_use_backwards = 1;
    }

    /* Only execute the logic below if the override is not in effect. */
    if (!override) {

      /* A NULL ticket means that we are not to return until the RPC completes. */
      if (ticket == null) {
    	if (trpc_use_backwards != 0) {
	        result = new BridgeSCAN().verifyMailboxPassword(trpc_ConnHandle, mailbox, password, ticket);
    	}
    	else {
    		/* Create a nonblocking ticket to pass to the RPC. */
    		HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
    		// A blocking native call still runs on its own thread, so that it can report progress
    		// through a private ticket while this caller waits.
    		trpc_nonblocking_SCAN_verifyMailboxPassword thread = new trpc_nonblocking_SCAN_verifyMailboxPassword(this, trpc_ConnHandle, mailbox, password, trpc_nbticket, trpc_use_backwards);
    		thread.start();
    		/* The thread runs the blocking function; block on the new ticket
             * until it has completed.
             */
    		trpc_nbticket.block();
    		// The private ticket is cancelled once block() returns, before its status is read;
    		// check_progress then gives the value that run() passed to finished().
    		trpc_nbticket.cancel();
    		/* Get the RPC result from the ticket. */
    		double progr[] = new double[1];
    		int prog_state[] = new int[1];
    		int status[] = new int[1];
    		trpc_nbticket.check_progress(progr, prog_state, status);
    		result = status[0];
    	}


      }
      /* Calling the nonblocking version of the RPC. */
      else {
    		/* Bridge uses the same logic as the Harmony implmentation if ticket != null */
    		/* Change ticket to reference the server handle of the connection handle. */
    		ticket.server_handle = trpc_ConnHandle.server_handle;

    		// An asynchronous call returns 0 right away; the real result reaches the caller only
    		// through the ticket.
    		result = 0;

    		/* Allocate a new nonblocking parm structure. */
    		trpc_nonblocking_SCAN_verifyMailboxPassword thread = new trpc_nonblocking_SCAN_verifyMailboxPassword(this, trpc_ConnHandle, mailbox, password,  ticket, trpc_use_backwards);

    		/* Put this RPC on a queue for processing. */
    		trpc_ConnHandle.server_handle.addFunction(thread);

      }

    } /* end: if (!override) */


    return result;
  }

  /**********************************************************************
  *
  * The following methods are associated with the SCAN_getMailboxList
  * RPC. They are in the order of blocking, nonblocking (which creates
  * a thread to execute a blocking), and the method used to access
  * the RPC (which can handle a harmony server or a backwards compatibility
  * server).
  *
  **********************************************************************/
  public int trpc_blocking_SCAN_getMailboxList(HarmonySessionHandle handle, ScanMailboxList_t[] mboxlist_p,  HarmonyNBTicket ticket)
  {
    int inputIndex = 0;
    int outputLength = 0;
    int outputIndex = 0;
    byte[] input = null;
    byte[] output= null;
    int result = 0;
    int ptrTag;
    int encrypt;


    ptrTag = 0x10;

    /*
     * Grab the server handle for code compactness below.
     */
    HarmonyServerHandle server_handle = handle.server_handle;
    if (handle.server_handle == null) return -12;
    /**** <Begin> Fingerprint check for this RPC. */
    String fp_key = "c4407fac6fe82cb8b012f868af5166e8";
    String fp_description = "be8ff010d310cb5fb6eda2d3d106fdfb";
    if (this.trpc_blocking_SCAN_getMailboxList_fingerprint == -1)
      this.trpc_blocking_SCAN_getMailboxList_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fp_key, fp_description);
    if (this.trpc_blocking_SCAN_getMailboxList_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SCAN_getMailboxList_fingerprint == -2)
      this.trpc_blocking_SCAN_getMailboxList_fingerprint = -1;
    /**** <End> Fingerprint check for this RPC. */


    /*
     * Hold the FISH state lock while the RPC is in flight, so that the
     * RPCs on this server handle are serialized on the client end.
     */
    synchronized(server_handle.fish_state_mutex) {

    long fishCounter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.server_handle.trpc_version;

    encrypt = handle.server_handle.encrypt;

    boolean use_zero_terminator = handle.server_handle.zero_terminator;




    int input_size_total = 0;

    /* RPC handle */
    input_size_total += 4;

    /* mboxlist_p */
    input_size_total++;

    if (input_size_total > 0) input = new byte[input_size_total];




    /* mboxlist_p (marshal input) */
    if  				  (mboxlist_p==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 // Only a presence tag is sent for the output-only list argument; its contents come
    		 // back in the reply.
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    /* RPC handle (marshal input) */
    EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpc_version, server_handle, encrypt);	/* represent as a byte array */
    inputIndex += 4;

    if (inputIndex != input_size_total)
      System.err.println("SCAN_getMailboxList: ERROR: input_index "+inputIndex+" != input_length " + input_size_total);

    int statusRef[] = new int[1];
    statusRef[0] = 0;


    boolean abort = false;


    if (abort) { statusRef[0] = -89; output = null; }

    /*
     * No socket: the server connection is gone.
     */
    if (handle.server_handle.m_socket == null) {
      statusRef[0] = -88;
      output = null;
    }

    if (statusRef[0] == 0) {
      if (trpc_blocking_SCAN_getMailboxList_fingerprint == 1 )  {
        output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_getMailboxList", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
      }
      else {
      output = (byte[]) handle.server_handle.m_socket.trpc_call("SCAN_getMailboxList", input, statusRef, trpc_version, 1, 4001, handle.server_handle.timeout, 0, fishCounter, fp_description, ticket);
      }
    }

    if (output != null)
      outputLength = output.length;
    else
      if (statusRef[0] >= 0)
	statusRef[0] = -1030;

    /* Map the transport status to the RPC result. */
    if (statusRef[0] < 0) {
    	outputLength = statusRef[0];
    	if (outputLength == -2) {
    	  result = -2;
    	}
    	else if (outputLength == -4) {
    	  result =  -99;
    	}
    	else if (outputLength == -90) {
    	  result =  -102;
    	}
    	else if (outputLength == -1027) {
    	  result =  -103;
    	}
    	else if (outputLength == -1030) {
    	  result = -10;
    	}
    	else if (outputLength == -1035) {
    	  result = -60;
    	}
    	else if (outputLength == -89) {
    	  result = -41;
    	}
    	else if (outputLength == -88) {
    	  result = -12;
    	}
    	else if (outputLength == -87) {
    	  result = -24;
    	}
    	else {
    	  result = -100;
    	}

    }

    if (outputLength >= 0) {

    /* RPC status for the SCAN_getMailboxList RPC (unmarshal output) */
    result = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    outputIndex += 4;

    /* mboxlist_p (unmarshal output) */
     if (mboxlist_p != null) {
    		  // Only the first element of mboxlist_p is written: set to null when the server's
    		  // presence byte is zero, otherwise replaced by a freshly built ScanMailboxList_t
    		  // that the decoder fills in place.
    		  if (output[outputIndex++] == 0) {mboxlist_p[0] = null; } else { mboxlist_p[0] = new ScanMailboxList_t();
    		  // The flag argument 0 tells the decoder to fill the target; the value 6 is passed as
    		  // is.
    		  outputIndex = mboxlist_p[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(mboxlist_p[0],  use_zero_terminator, trpc_version, output, outputIndex, 0, 6, server_handle, encrypt);
    		 }} else { if (output[outputIndex++] != 0) {
    		  // This branch runs only when mboxlist_p is null, yet it dereferences mboxlist_p[0],
    		  // so a nonzero presence byte from the server throws here instead of being skipped.
    		  outputIndex = mboxlist_p[0].trpc_CLIENT_decode_struct_ScanMailboxList_t_from_output(mboxlist_p[0],  use_zero_terminator, trpc_version, output, outputIndex, 1, 6, server_handle, encrypt);
    	}
    	}

    if (outputIndex != outputLength)
    {
      System.err.println("SCAN_getMailboxList: ERROR: output_index "+outputIndex+" != output_length " + outputLength);
      result = -3;
    }
    }
    } // ...end synchronized(fish_state_mutex)...

    return result;
  }

  private int trpc_blocking_SCAN_getMailboxList_fingerprint = -1;

  /**
   * Thread class for nonblocking SCAN_getMailboxList...
   */
  public static class trpc_nonblocking_SCAN_getMailboxList extends Thread {

  	/* Local copies of parms to thread function. */
  	HarmonySessionHandle handle;
    ScanMailboxList_t[] pp_mboxlist;
  	HarmonyNBTicket nbticket;
    int trpc_use_backwards;
	private final HarmonySCAN owner;

    /**
     * Thread constructor for nonblocking SCAN_getMailboxList...
     */
	public trpc_nonblocking_SCAN_getMailboxList(HarmonySCAN owner, HarmonySessionHandle trpc_ConnHandle, ScanMailboxList_t[] pp_mboxlist,  HarmonyNBTicket ticket, int backwards) {
		super("trpc_nonblocking_SCAN_getMailboxList_thread");
		this.owner = owner;

		/* Parms. */
        this.handle = trpc_ConnHandle;
        this.pp_mboxlist = pp_mboxlist;
        this.nbticket = ticket;

		this.trpc_use_backwards = backwards;
	}

	/**
	 * Drops the references to the call parameters.
	 */
	public void free() {
		this.handle = null;
        this.pp_mboxlist = null;
        this.nbticket = null;
	}

    public void run() {
    	int result = 0;

    	if (trpc_use_backwards == 0)
    		result = this.owner.trpc_blocking_SCAN_getMailboxList(this.handle, this.pp_mboxlist, this.nbticket);
    	else {
    	        result = new BridgeSCAN().getMailboxList(this.handle, this.pp_mboxlist, this.nbticket);
    	}

        /* Return results via the callback parm. */
        if (this.nbticket != null) this.nbticket.finished(result);

        /* Clean up... */
        this.free();
    }
  }

  public int getMailboxList(HarmonySessionHandle trpc_ConnHandle, ScanMailboxList_t[] pp_mboxlist,  HarmonyNBTicket ticket) {
    int result = 0;

    int trpc_use_backwards = 0;
    boolean override = false;


    // Determine if the server handle's backwards flag is set.
    if (trpc_ConnHandle.server_handle != null) {
      if (trpc_ConnHandle.server_handle.backwards == true) trpc_use_backwards = 1;
    }

    /* Only execute the logic below if the override is not in effect. */
    if (!override) {

      /* A NULL ticket means that we are not to return until the RPC completes. */
      if (ticket == null) {
    	if (trpc_use_backwards != 0) {
	        result = new BridgeSCAN().getMailboxList(trpc_ConnHandle, pp_mboxlist, ticket);
    	}
    	else {
    		/* Create a nonblocking ticket to pass to the RPC. */
    		HarmonyNBTicket trpc_nbticket = new HarmonyNBTicket();
    		trpc_nonblocking_SCAN_getMailboxList thread = new trpc_nonblocking_SCAN_getMailboxList(this, trpc_ConnHandle, pp_mboxlist, trpc_nbticket, trpc_use_backwards);
    		thread.start();
    		/* The thread runs the blocking function; block on the new ticket
             * until it has completed.
             */
    		trpc_nbticket.block();
    		trpc_nbticket.cancel();
    		/* Get the RPC result from the ticket. */
    		double progr[] = new double[1];
    		int prog_state[] = new int[1];
    		int status[] = new int[1];
    		trpc_nbticket.check_progress(progr, prog_state, status);
    		result = status[0];
    	}


      }
      /* Calling the nonblocking version of the RPC. */
      else {
    		/* Bridge uses the same logic as the Harmony implmentation if ticket != null */
    		/* Change ticket to reference the server handle of the connection handle. */
    		ticket.server_handle = trpc_ConnHandle.server_handle;

    		result = 0;

    		/* Allocate a new nonblocking parm structure. */
    		trpc_nonblocking_SCAN_getMailboxList thread = new trpc_nonblocking_SCAN_getMailboxList(this, trpc_ConnHandle, pp_mboxlist,  ticket, trpc_use_backwards);

    		/* Put this RPC on a queue for processing. */
    		trpc_ConnHandle.server_handle.addFunction(thread);

      }

    } /* end: if (!override) */


    return result;
  }

  /**********************************************************************
  *
  * The following method is associated with the SCAN_runUnitTests RPC.
  *
  **********************************************************************/
  public int trpc_blocking_SCAN_runUnitTests(HarmonyServerHandle handle, int[] flagRef, int[] countRef, byte[][] textRef,  HarmonyNBTicket ticket)
  {
    int inputIndex = 0;
    int outputLength = 0;
    int outputIndex = 0;
    byte[] input = null;
    byte[] output= null;
    int result = 0;
    int ptrTag;
    int encrypt;


    ptrTag = 0x10;

    /*
     * Grab the server handle for code compactness below.
     */
    HarmonyServerHandle server_handle = handle;
    // This RPC takes a server handle directly rather than a session handle, so no secure handle is
    // sent and only the three presence tags make up the request.
    if (handle == null) return -12;
    /**** <Begin> Fingerprint check for this RPC. */
    String fp_key = "b6e9ffa4576ffa536b3711d1bcd9a36d";
    String fp_description = "a3cdceb5536d4fba98a3c6edfea7d1b9";
    if (this.trpc_blocking_SCAN_runUnitTests_fingerprint == -1)
      this.trpc_blocking_SCAN_runUnitTests_fingerprint = handle.trpc_client_fingerprint_lookup(fp_key, fp_description);
    if (this.trpc_blocking_SCAN_runUnitTests_fingerprint == 0)
      return -99;
    if (this.trpc_blocking_SCAN_runUnitTests_fingerprint == -2)
      this.trpc_blocking_SCAN_runUnitTests_fingerprint = -1;
    /**** <End> Fingerprint check for this RPC. */


    /*
     * Hold the FISH state lock while the RPC is in flight, so that the
     * RPCs on this server handle are serialized on the client end.
     */
    synchronized(server_handle.fish_state_mutex) {

    long fishCounter = EFRPCUtility.getFishCounter(server_handle);

    int trpc_version = handle.trpc_version;

    encrypt = handle.encrypt;

    boolean use_zero_terminator = handle.zero_terminator;




    // The request is exactly three tag bytes, one for each output reference, in the order textRef,
    // countRef, flagRef.
    int input_size_total = 0;

    /* textRef, countRef and flagRef: one pointer tag each */
    input_size_total++;
    input_size_total++;
    input_size_total++;

    if (input_size_total > 0) input = new byte[input_size_total];




    /* textRef (marshal input) */
    if  				  (textRef==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    /* countRef (marshal input) */
    if  				  (countRef==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    /* flagRef (marshal input) */
    if  				  (flagRef==null) {
    		 input[inputIndex++] = 0x00;
    		 } else {
    		 {
    		 input[inputIndex++] = (byte)(ptrTag & 0xff);

    		 /* no encryption needed on struct */
    		 }
    		 }
    if (inputIndex != input_size_total)
      System.err.println("SCAN_runUnitTests: ERROR: input_index "+inputIndex+" != input_length " + input_size_total);

    int statusRef[] = new int[1];
    statusRef[0] = 0;


    boolean abort = false;


    if (abort) { statusRef[0] = -89; output = null; }

    /*
     * No socket: the server connection is gone.
     */
    if (handle.m_socket == null) {
      statusRef[0] = -88;
      output = null;
    }

    if (statusRef[0] == 0) {
      if (trpc_blocking_SCAN_runUnitTests_fingerprint == 1 )  {
        output = (byte[]) handle.m_socket.trpc_call("SCAN_runUnitTests", input, statusRef, trpc_version, 1, 4001, handle.timeout, 0, fishCounter, "match", ticket);
      }
      else {
      output = (byte[]) handle.m_socket.trpc_call("SCAN_runUnitTests", input, statusRef, trpc_version, 1, 4001, handle.timeout, 0, fishCounter, fp_description, ticket);
      }
    }

    if (output != null)
      outputLength = output.length;
    else
      if (statusRef[0] >= 0)
	statusRef[0] = -1030;

    /* Map the transport status to the RPC result. */
    if (statusRef[0] < 0) {
    	outputLength = statusRef[0];
    	if (outputLength == -2) {
    	  result = -2;
    	}
    	else if (outputLength == -4) {
    	  result =  -99;
    	}
    	else if (outputLength == -90) {
    	  result =  -102;
    	}
    	else if (outputLength == -1027) {
    	  result =  -103;
    	}
    	else if (outputLength == -1030) {
    	  result = -10;
    	}
    	else if (outputLength == -1035) {
    	  result = -60;
    	}
    	else if (outputLength == -89) {
    	  result = -41;
    	}
    	else if (outputLength == -88) {
    	  result = -12;
    	}
    	else if (outputLength == -87) {
    	  result = -24;
    	}
    	else {
    	  result = -100;
    	}

    }

    if (outputLength >= 0) {

    /* RPC status for the SCAN_runUnitTests RPC (unmarshal output) */
    result = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    outputIndex += 4;

    /* textRef (unmarshal output) */
     if (textRef != null) {
    		  // The length written back by bufferToString is how far the decoder moves forward, so
    		  // it must count every byte the string took in the reply, terminator included.
    		  if (output[outputIndex++] == 0) {textRef[0] = null; } else { int[] lparray_length2 = new int [1]; textRef[0] = EFRPCUtility.bufferToString(output, outputIndex, use_zero_terminator, trpc_version, server_handle, lparray_length2, encrypt);	/* get as a bytestring remove the byte array */
    		   outputIndex += lparray_length2[0];
    		 } } else { if (output[outputIndex++] != 0) {
    		  // Adding the first element of a new one-element int array adds zero, so when textRef
    		  // is null a string the server sent is not skipped and the final length check reports
    		  // a mismatch.
    		  outputIndex += (new int [1])[0];
    	}
    	}

    /* countRef (unmarshal output); left unchanged when absent */
     if (countRef != null) {
    		  // When the presence byte is zero, countRef[0] keeps whatever value the caller put
    		  // there, so callers cannot tell "not sent" from a stale value.
    		  if (output[outputIndex++] != 0) {countRef[0] = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    		  outputIndex += 4;
    		 }} else { if (output[outputIndex++] != 0) {
    		  // When countRef is null the 4-byte value is still skipped, so that the later fields
    		  // stay aligned.
    		  outputIndex += 4;
    	}
    	}

    /* flagRef (unmarshal output); left unchanged when absent */
     if (flagRef != null) {
    		  if (output[outputIndex++] != 0) {flagRef[0] = EFRPCUtility.bufferToint32(output, outputIndex, trpc_version, server_handle, encrypt);
    		  outputIndex += 4;
    		 }} else { if (output[outputIndex++] != 0) {
    		  outputIndex += 4;
    	}
    	}

    if (outputIndex != outputLength)
    {
      System.err.println("SCAN_runUnitTests: ERROR: output_index "+outputIndex+" != output_length " + outputLength);
      result = -3;
    }
    }
    } // ...end synchronized(fish_state_mutex)...

    return result;
  }

  private int trpc_blocking_SCAN_runUnitTests_fingerprint = -1;

}
