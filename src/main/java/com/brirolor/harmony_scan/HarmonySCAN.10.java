package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN
{

  /**
   * Runs SCAN_getDataEx. With a null nbticket the method blocks and returns the result. With a
   * ticket it queues the work on the server handle, returns 0 at once, and reports the real result
   * through the ticket.
   */
  public int getDataEx(
                      HarmonySessionHandle handle, 
                      int job_id, 
                      ScanAttributes p_attributes, 
                      int offset, 
                      byte [] data,
                      int [] p_length, 
                      HarmonyNBTicket nbticket 
                      )
    {
    int result = 0;
 
    int trpc_use_backwards = 0;
    boolean disabled = false;
    // A server handle flagged backwards sends the call through BridgeSCAN instead of the trpc
    // encoder.
    if ( (handle.server_handle != null) && (
      handle.server_handle.backwards
      ) ) trpc_use_backwards = 1;

    if (disabled == false) {

      if (nbticket == null)  {
        BridgeSCAN peer;

        if (trpc_use_backwards != 0) {
          peer = new BridgeSCAN();
          
              result = peer.getDataEx(
                      handle, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket 
                      );

              
        } else { // if backwards is disabled
              // A blocking call uses a private ticket and a worker thread, then waits on the
              // ticket. The result is read from the ticket's result code after finished() has run.
              nbticket = new HarmonyNBTicket ();
              trpc_nonblocking_SCAN_getDataEx t = 
                   new trpc_nonblocking_SCAN_getDataEx (
                      this, 
                      handle, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

              t.start();    

              nbticket.block();
              nbticket.cancel();

              t = null;

              int [] progress_code = new int[1];
              double [] percent = new double[1];
              int [] result_code = new int[1];

              nbticket.check_progress(percent, progress_code, result_code);

              progress_code = null;
              percent = null;
              result = result_code[0];

        }  // end if backwards


       
      } else { // if nbticket is not null

        result = 0;

        // The ticket is bound to the server handle before the work is queued. Here
        // handle.server_handle must not be null, or addFunction throws.
        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getDataEx t = 
             new trpc_nonblocking_SCAN_getDataEx (
                      this, 
                      handle, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

        
        handle.server_handle.addFunction (t);
        t = null;
        
      }  // end if nbticket is not null
    }  // end if not disabled


    return result;

    }


  /**
   * Same as getDataEx, but it also sends mailbox and password as terminated byte strings.
   */
  public int getDataInMailbox(
                      HarmonySessionHandle handle, 
                      byte [] mailbox, 
                      byte [] password, 
                      int job_id, 
                      ScanAttributes p_attributes, 
                      int offset, 
                      byte [] data,
                      int [] p_length, 
                      HarmonyNBTicket nbticket 
                      )
    {
    int result = 0;
 
    int trpc_use_backwards = 0;
    boolean disabled = false;
    if ( (handle.server_handle != null) && (
      handle.server_handle.backwards
      ) ) trpc_use_backwards = 1;

    if (disabled == false) {

      if (nbticket == null)  {
        BridgeSCAN peer;

        if (trpc_use_backwards != 0) {
          peer = new BridgeSCAN();
          
              result = peer.getDataInMailbox(
                      handle, 
                      mailbox, 
                      password, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket 
                      );

              
        } else { // if backwards is disabled
              nbticket = new HarmonyNBTicket ();
              trpc_nonblocking_SCAN_getDataInMailbox t = 
                   new trpc_nonblocking_SCAN_getDataInMailbox (
                      this, 
                      handle, 
                      mailbox, 
                      password, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

              t.start();    

              nbticket.block();
              nbticket.cancel();

              t = null;

              int [] progress_code = new int[1];
              double [] percent = new double[1];
              int [] result_code = new int[1];

              nbticket.check_progress(percent, progress_code, result_code);

              progress_code = null;
              percent = null;
              result = result_code[0];

        }  // end if backwards


       
      } else { // if nbticket is not null

        result = 0;

        nbticket.server_handle = handle.server_handle;
        trpc_nonblocking_SCAN_getDataInMailbox t = 
             new trpc_nonblocking_SCAN_getDataInMailbox (
                      this, 
                      handle, 
                      mailbox, 
                      password, 
                      job_id, 
                      p_attributes, 
                      offset, 
                      data,
                      p_length, 
                      nbticket, 
                      trpc_use_backwards
                      );

        
        handle.server_handle.addFunction (t);
        t = null;
        
      }  // end if nbticket is not null
    }  // end if not disabled


    return result;

    }


    /**
     * Encodes one SCAN_getDataEx request, sends it on the server socket and decodes the reply into
     * p_length, data and p_attributes. Returns the server's int result, or a negative local code
     * when the call fails or the reply is malformed.
     */
    public int trpc_blocking_SCAN_getDataEx (
	HarmonySessionHandle handle, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket 
	)

	{

	int r_offset = 0;

	int input_index = 0;
	int input_length = 0;
	int output_length = 0;
	int output_index = 0;

	byte [] input_buf = null;
	byte [] output_buf = null;

	int r_retval = 0;
	int bit_marker = 16;
	int trpc_retval = 0;

	HarmonyServerHandle svrhandle;
	svrhandle = handle.server_handle;

	String reserved_fingerprint_ID = null;
	String reserved_fingerprint_RPC = null;

	reserved_fingerprint_ID = "fe6819d0f169510a75b3b2fa0ee4398b";
	reserved_fingerprint_RPC = "ad15cb24775155622ccdb0fbc7ed701b";
	// The fingerprint lookup runs only while the cached value is -1. A result of 0 rejects every
	// later call with -99, a result of -2 resets the cache so the next call asks again, and a
	// result of 1 sends "match" in place of the RPC fingerprint.
	if (trpc_blocking_SCAN_getDataEx_fingerprint == -1 && handle.server_handle != null) trpc_blocking_SCAN_getDataEx_fingerprint = 
	  handle.server_handle.trpc_client_fingerprint_lookup (
	    reserved_fingerprint_ID, 
	    reserved_fingerprint_RPC 
	    ); 

	if (trpc_blocking_SCAN_getDataEx_fingerprint == 0) return -99;
	if (trpc_blocking_SCAN_getDataEx_fingerprint == -2) 
	trpc_blocking_SCAN_getDataEx_fingerprint = -1;

	if (handle.server_handle == null) {
	  r_retval = -12; // DISCONNECTED

	} else {



	  // Everything from reading the counter to decoding the reply holds fish_state_mutex, so
	  // requests on one server handle are encoded, sent and decoded one at a time.
	  synchronized (svrhandle.fish_state_mutex) {


	  long identity = EFRPCUtility.getFishCounter (svrhandle);

	  int version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;
	  boolean r_zts = handle.server_handle.zero_terminator;

	    // The size tally must count exactly the bytes the encoder writes below. Each pointer costs
	    // one marker byte, plus 4 bytes for a present p_length, plus the attribute struct size.
	    // With no attributes and a null p_length this comes to 4+4+1+4+1+1 = 15 bytes.
	    r_offset = 0;
	    input_length += 4; // job_id
	    input_length += 4; // offset
	    input_length += 1; // p_attributes pointer
	    if (p_attributes != null) {
	      r_offset = 0;
	      r_offset = p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size (
		p_attributes, 
		version 
		);
	      input_length += r_offset;
	      r_offset = 0;
	    }
	    input_length += 4; // secure handle
	    input_length += 1; // data pointer
	    input_length += 1; // p_length pointer
	    if (p_length != null) {
	      input_length += 4;
	    }


	  r_offset = 0;

	  // When p_length is present, input_length already counts its 4 bytes, and it is never zero.
	  // The buffer therefore always exists before the encoder writes to it.
	  if (input_length > 0) input_buf = new byte[input_length];


	      // The write order is p_length, data marker, offset, attributes, job_id, secure handle.
	      // This differs from the order of the tally, so the server must read fields in this exact
	      // sequence. Only a marker is sent for data, never its bytes.
	      if (p_length == null) {
		input_buf[r_offset++] = 0;
		p_length = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
		  EFRPCUtility.int32ToBuffer (
		  input_buf, 
		  r_offset, 
		  p_length[0], 
		  version, 
		  svrhandle,
		  encrypt 
		  );

		r_offset += 4;

	      }
	      if (data == null) {
		input_buf[r_offset++] = 0;
		data = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_attributes == null) {
		input_buf[r_offset++] = 0;
		p_attributes = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		r_offset = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input (
		  p_attributes, 
		  version, 
		  input_buf, 
		  r_offset, 
		  svrhandle,
		  encrypt 
		  );
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      job_id, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      handle.secure_handle, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	  // A mismatch here is only logged and the request is still sent. Any change to the tally or
	  // the encoder has to keep the two in step.
	  if (r_offset != input_length) {
	    System.err.println ("SCAN_getDataEx: ERROR: input_index "
	    + r_offset + " != input_length " + input_length);
	  }

	  reserved_fingerprint_RPC = "ad15cb24775155622ccdb0fbc7ed701b";
	  int [] error = new int[1];
	  error[0] = 0;

	  // trpc_retval is still 0 here, so only the socket check can stop the call.
	  if (trpc_retval != 0) {
          error[0] = -89;
          output_buf = null;
      }  // end if trpc_retval !0

      if (handle.server_handle.m_socket == null) {
          error[0] = -88;
          output_buf = null;
      }  // end if 

      if (error[0] == 0) {
          if (trpc_blocking_SCAN_getDataEx_fingerprint == 1) {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataEx" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            "match", 
                            nbticket 
                          ); 
          } else {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataEx" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            reserved_fingerprint_RPC, 
                            nbticket 
                          ); 
          }  // end if
      }  // end if

	  trpc_retval = error[0];
	  error = null;

	  input_buf = null;

	    // If the call reports success but returns no buffer, that counts as failure (-1030) and is
	    // mapped to -10 below.
	    if (output_buf != null) {
	      output_length = output_buf.length;
	    } else if (trpc_retval >= 0) {
                trpc_retval = -1030; // treat unitialized output as error
	    }

	    // Transport status codes become public result codes. Any unlisted negative code becomes
	    // -100. Setting output_length to the negative status skips all reply decoding.
	    if (trpc_retval < 0) {

	      int trpc_status = trpc_retval;
	      output_length = trpc_retval;

	      if (trpc_status == -2) {
		r_retval = -2;
	      } else if (trpc_status == -4) {
		r_retval = -99;
	      } else if (trpc_status == -90) {
		r_retval = -102;
	      } else if (trpc_status == -1027) {
		r_retval = -103;
	      } else if (trpc_status == -1030) {
		r_retval = -10;
	      } else if (trpc_status == -1035) {
		r_retval = -60;
	      } else if (trpc_status == -89) {
		r_retval = -41;
	      } else if (trpc_status == -88) {
		r_retval = -12;
	      } else if (trpc_status == -87) {
		r_retval = -24;
	      } else {
		r_retval = -100;
	      }

	    }

	    // Reply layout: the int32 result comes first, then the p_length marker with its optional
	    // int32, then the data marker with its bytes, then the attributes marker with its struct.
	    // Each optional field is read only when its marker byte is non-zero.
	    if (output_length >= 0) {

	      r_offset = 0;
	      r_retval = EFRPCUtility.bufferToint32 (
	      output_buf, 
	      r_offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_length != null) {
		if (output_buf[r_offset++] == 0) p_length = null;
		else {
		  p_length[0] = EFRPCUtility.bufferToint32 (
		    output_buf, 
		    r_offset, 
		    version, 
		    svrhandle,
		    encrypt 
		    );

		  r_offset += 4;

		}
	      } else {
		// When the caller passed no p_length, a length the server sent is still skipped, so later
		// fields stay aligned.
		if (output_buf[r_offset++] != 0) r_offset += 4;
	      }
	      if (output_buf[r_offset++] == 0) {
		data = null;
	      } else if (!trpc_data_fits (data, p_length, output_length - r_offset)) {
		System.err.println ("SCAN_getDataEx: ERROR: data length out of range");
		r_retval = -3;
		output_length = -1;
	      } else {
		// Data bytes are decrypted only when version is at least 10 and encryption is on. Exactly
		// p_length[0] bytes are consumed, so the caller's array keeps any tail beyond that length.
		for (int i=0; i<p_length[0]; i++) {
		  if ((version >= 10) && (encrypt == 1)) {
		    data[i] = EFRPCUtility.decryptByte (output_buf[(r_offset)], svrhandle);
		  } else {
		    data[i] = output_buf[(r_offset)];
		  }
		  r_offset++;
		}
		
	      }

	      if (output_length < 0) {
		p_attributes = null;
	      } else if (output_buf[r_offset++] == 0) {
		p_attributes = null;
	      } else {
      
	      // This assumes the caller passed p_attributes whenever the server marks them as present.
	      // A null p_attributes combined with a non-zero marker is not checked before this call.
	      r_offset = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output (
		p_attributes, 
		r_zts, 
		version, 
		output_buf, 
		r_offset, 
		0,
		3,
		svrhandle,
		encrypt 
		); 

		}
      
      // Every reply byte must be used. Leftover or missing bytes turn an otherwise successful
      // result into -3.
      if (output_length >= 0 && r_offset != output_length) {
        System.err.println ("SCAN_getDataEx: ERROR: output_index "
        + r_offset + " != output_length " + output_length); 
	r_retval = -3;
      }
      
      output_buf = null;

	    }  // end if output_length >= 0

	  }  // end sync




	  }  // end if handle.server_handle is not null
	  svrhandle = null;

	  return r_retval;

	}  // end SCAN_getDataEx

    /**
     * Caches the fingerprint lookup per instance. The value -1 means it has not been looked up
     * yet. Access to it is not synchronized.
     */
    private int trpc_blocking_SCAN_getDataEx_fingerprint = -1;

    /**
     * A reply may only fill data when the caller passed both data and p_length, the returned
     * length is not negative, and it fits both the caller's array and the bytes left in the reply.
     * For example, a 100-byte data array with p_length[0] = 120 fails, and so does p_length[0] =
     * 50 with only 40 reply bytes left.
     */
    private static boolean trpc_data_fits (byte [] data, int [] p_length, int available) {
	return (data != null) && (p_length != null) && (p_length[0] >= 0)
	    && (p_length[0] <= data.length) && (p_length[0] <= available);
    }


    /**
     * Worker that runs one SCAN_getDataEx, either directly or through the bridge. When it is done
     * it reports to the ticket and drops its references.
     */
    public static class trpc_nonblocking_SCAN_getDataEx extends Thread {

	HarmonySessionHandle handle;
	int job_id;
	ScanAttributes p_attributes;
	int offset;
	byte [] data;
	int [] p_length;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        private final HarmonySCAN scan;

	
      
      public trpc_nonblocking_SCAN_getDataEx (HarmonySCAN scan,
	HarmonySessionHandle handle, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket, 
	int trpc_use_backwards
	
	)
      {
        super ("trpc_nonblocking_SCAN_getDataEx_thread");
        this.scan = scan;

	this.handle = handle; 
	this.job_id = job_id; 
	this.p_attributes = p_attributes; 
	this.offset = offset; 
	this.data = data; 
	this.p_length = p_length; 
	this.nbticket = nbticket; 
	this.trpc_use_backwards = trpc_use_backwards; 
      }

      public void free () {
	handle = null;
	p_attributes = null;
	data = null;
	nbticket = null;
      }

      public void run()	{

	int r_retval = 0;

	if (trpc_use_backwards == 0) {

	  r_retval = scan.trpc_blocking_SCAN_getDataEx (
		handle, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 

	} else {
	  BridgeSCAN b = new  BridgeSCAN();
	  r_retval = b.getDataEx (
		handle, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 
	}


	// finished() must come before free(), because free() clears nbticket.
	if (nbticket != null) 
	nbticket.finished (r_retval);

	free ();

      }


    }



    /**
     * Same protocol as trpc_blocking_SCAN_getDataEx. Two string fields are added: password, then
     * mailbox, written after job_id and before the secure handle.
     */
    public int trpc_blocking_SCAN_getDataInMailbox (
	HarmonySessionHandle handle, 
	byte [] mailbox, 
	byte [] password, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket 
	)

	{

	int r_offset = 0;

	int input_index = 0;
	int input_length = 0;
	int output_length = 0;
	int output_index = 0;

	byte [] input_buf = null;
	byte [] output_buf = null;

	int r_retval = 0;
	int bit_marker = 16;
	int trpc_retval = 0;

	HarmonyServerHandle svrhandle;
	svrhandle = handle.server_handle;

	String reserved_fingerprint_ID = null;
	String reserved_fingerprint_RPC = null;

	reserved_fingerprint_ID = "53c90c35424a29349d1e082466733e66";
	reserved_fingerprint_RPC = "9629cf6c7abeff50eca5e63718265279";
	if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -1 && handle.server_handle != null) trpc_blocking_SCAN_getDataInMailbox_fingerprint = 
	  handle.server_handle.trpc_client_fingerprint_lookup (
	    reserved_fingerprint_ID, 
	    reserved_fingerprint_RPC 
	    ); 

	if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 0) return -99;
	if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == -2) 
	trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;

	if (handle.server_handle == null) {
	  r_retval = -12; // DISCONNECTED

	} else {



	  synchronized (svrhandle.fish_state_mutex) {


	  long identity = EFRPCUtility.getFishCounter (svrhandle);

	  int version = handle.server_handle.trpc_version;
	  int encrypt = handle.server_handle.encrypt;
	  boolean r_zts = handle.server_handle.zero_terminator;

	    r_offset = 0;
	    input_length += 4; // job_id
	    input_length += 4; // offset
	    input_length += 1; // p_attributes pointer
	    if (p_attributes != null) {
	      r_offset = 0;
	      r_offset = p_attributes.trpc_CLIENT_tally_struct_ScanAttributes_size (
		p_attributes, 
		version 
		);
	      input_length += r_offset;
	      r_offset = 0;
	    }
	    input_length += 4; // secure handle
	    input_length += 1; // data pointer
	    input_length += 1; // p_length pointer
	    if (p_length != null) {
	      input_length += 4;
	    }

	      // Each string costs one marker byte plus its length plus a terminator byte. For example,
	      // the mailbox "box1" adds 1+4+1 = 6 bytes.
	      input_length += 1;  // pointer 
	      if (mailbox != null) {
		r_offset = 0;
		r_offset += EFRPCUtility.bytestrlen (mailbox);
		r_offset++;  // terminator
		input_length += r_offset;
		r_offset = 0;
	      }
	      input_length += 1;  // pointer 
	      if (password != null) {
		r_offset = 0;
		r_offset += EFRPCUtility.bytestrlen (password);
		r_offset++;  // terminator
		input_length += r_offset;
		r_offset = 0;
	      }

	  r_offset = 0;

	  if (input_length > 0) input_buf = new byte[input_length];


	      if (p_length == null) {
		input_buf[r_offset++] = 0;
		p_length = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
		  EFRPCUtility.int32ToBuffer (
		  input_buf, 
		  r_offset, 
		  p_length[0], 
		  version, 
		  svrhandle,
		  encrypt 
		  );

		r_offset += 4;

	      }
	      if (data == null) {
		input_buf[r_offset++] = 0;
		data = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;  
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_attributes == null) {
		input_buf[r_offset++] = 0;
		p_attributes = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		r_offset = p_attributes.trpc_CLIENT_encode_struct_ScanAttributes_as_input (
		  p_attributes, 
		  version, 
		  input_buf, 
		  r_offset, 
		  svrhandle,
		  encrypt 
		  );
	      }
	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      job_id, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      // The string and its terminator are encrypted from version 12 on, or from version 10
	      // with encryption on. In the plain case only the terminator is appended. Both cases
	      // advance length+1 bytes, so they match the tally.
	      if (password == null) {
		input_buf[r_offset++] = 0;
		password = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		int length = EFRPCUtility.bytestrlen (password);
		System.arraycopy (password, 0, input_buf, r_offset, length);
		if ((version >= 10) && 
		    ((version < 12) ? (encrypt == 1) : (true)) ) { // version >= 10
		  input_buf[(r_offset + length)] = 0;
		  for (int i=r_offset; i< r_offset + length + 1; i++) {
		    input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], svrhandle);
		  } // end for
		  r_offset += (length + 1);
		} else { // not encrypted
		  r_offset += length;
		  input_buf[r_offset++] = 0;
		}
		length = 0;
	      } // end if password is not null
	      if (mailbox == null) {
		input_buf[r_offset++] = 0;
		mailbox = null;
	      } else {
		input_buf[r_offset++] = (byte)bit_marker;
		int length = EFRPCUtility.bytestrlen (mailbox);
		System.arraycopy (mailbox, 0, input_buf, r_offset, length);
		if ((version >= 10) && 
		    ((version < 12) ? (encrypt == 1) : (true)) ) { // version >= 10
		  input_buf[(r_offset + length)] = 0;
		  for (int i=r_offset; i< r_offset + length + 1; i++) {
		    input_buf[i] = EFRPCUtility.encryptByte (input_buf[i], svrhandle);
		  } // end for
		  r_offset += (length + 1);
		} else { // not encrypted
		  r_offset += length;
		  input_buf[r_offset++] = 0;
		}
		length = 0;
	      } // end if mailbox is not null

	      EFRPCUtility.int32ToBuffer (
	      input_buf, 
	      r_offset, 
	      handle.secure_handle, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	  if (r_offset != input_length) {
	    System.err.println ("SCAN_getDataInMailbox: ERROR: input_index "
	    + r_offset + " != input_length " + input_length);
	  }

	  reserved_fingerprint_RPC = "9629cf6c7abeff50eca5e63718265279";
	  int [] error = new int[1];
	  error[0] = 0;

	  if (trpc_retval != 0) {
          error[0] = -89;
          output_buf = null;
      }  // end if trpc_retval !0

      if (handle.server_handle.m_socket == null) {
          error[0] = -88;
          output_buf = null;
      }  // end if 

      if (error[0] == 0) {
          if (trpc_blocking_SCAN_getDataInMailbox_fingerprint == 1) {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataInMailbox" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            "match", 
                            nbticket 
                          ); 
          } else {
              output_buf = handle.server_handle.m_socket.trpc_call ( 
                  "SCAN_getDataInMailbox" , 
                            input_buf, 
                            error, 
                            version, 
                            1,
                            4001,
                            handle.server_handle.timeout,
                            0,
                            identity, 
                            reserved_fingerprint_RPC, 
                            nbticket 
                          ); 
          }  // end if
      }  // end if

	  trpc_retval = error[0];
	  error = null;

	  input_buf = null;

	    if (output_buf != null) {
	      output_length = output_buf.length;
	    } else if (trpc_retval >= 0) {
                trpc_retval = -1030; // treat unitialized output as error
	    }

	    if (trpc_retval < 0) {

	      int trpc_status = trpc_retval;
	      output_length = trpc_retval;

	      if (trpc_status == -2) {
		r_retval = -2;
	      } else if (trpc_status == -4) {
		r_retval = -99;
	      } else if (trpc_status == -90) {
		r_retval = -102;
	      } else if (trpc_status == -1027) {
		r_retval = -103;
	      } else if (trpc_status == -1030) {
		r_retval = -10;
	      } else if (trpc_status == -1035) {
		r_retval = -60;
	      } else if (trpc_status == -89) {
		r_retval = -41;
	      } else if (trpc_status == -88) {
		r_retval = -12;
	      } else if (trpc_status == -87) {
		r_retval = -24;
	      } else {
		r_retval = -100;
	      }

	    }

	    if (output_length >= 0) {

	      r_offset = 0;
	      r_retval = EFRPCUtility.bufferToint32 (
	      output_buf, 
	      r_offset, 
	      version, 
	      svrhandle,
	      encrypt 
	      );

	      r_offset += 4;

	      if (p_length != null) {
		if (output_buf[r_offset++] == 0) p_length = null;
		else {
		  p_length[0] = EFRPCUtility.bufferToint32 (
		    output_buf, 
		    r_offset, 
		    version, 
		    svrhandle,
		    encrypt 
		    );

		  r_offset += 4;

		}
	      } else {
		if (output_buf[r_offset++] != 0) r_offset += 4;
	      }
	      if (output_buf[r_offset++] == 0) {
		data = null;
	      } else if (!trpc_data_fits (data, p_length, output_length - r_offset)) {
		System.err.println ("SCAN_getDataInMailbox: ERROR: data length out of range");
		r_retval = -3;
		output_length = -1;
	      } else {
		for (int i=0; i<p_length[0]; i++) {
		  if ((version >= 10) && (encrypt == 1)) {
		    data[i] = EFRPCUtility.decryptByte (output_buf[(r_offset)], svrhandle);
		  } else {
		    data[i] = output_buf[(r_offset)];
		  }
		  r_offset++;
		}
		
	      }

	      if (output_length < 0) {
		p_attributes = null;
	      } else if (output_buf[r_offset++] == 0) {
		p_attributes = null;
	      } else {
      
	      r_offset = p_attributes.trpc_CLIENT_decode_struct_ScanAttributes_from_output (
		p_attributes, 
		r_zts, 
		version, 
		output_buf, 
		r_offset, 
		0,
		3,
		svrhandle,
		encrypt 
		); 

		}
      
      if (output_length >= 0 && r_offset != output_length) {
        System.err.println ("SCAN_getDataInMailbox: ERROR: output_index "
        + r_offset + " != output_length " + output_length); 
	r_retval = -3;
      }
      
      output_buf = null;

	    }  // end if output_length >= 0

	  }  // end sync




	  }  // end if handle.server_handle is not null
	  svrhandle = null;

	  return r_retval;

	}  // end SCAN_getDataInMailbox

    private int trpc_blocking_SCAN_getDataInMailbox_fingerprint = -1;


    /**
     * Worker for getDataInMailbox, with the same lifecycle as the getDataEx worker.
     */
    public static class trpc_nonblocking_SCAN_getDataInMailbox extends Thread {

	HarmonySessionHandle handle;
	byte [] mailbox;
	byte [] password;
	int job_id;
	ScanAttributes p_attributes;
	int offset;
	byte [] data;
	int [] p_length;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;

        private final HarmonySCAN scan;

	
      
      public trpc_nonblocking_SCAN_getDataInMailbox (HarmonySCAN scan,
	HarmonySessionHandle handle, 
	byte [] mailbox, 
	byte [] password, 
	int job_id, 
	ScanAttributes p_attributes, 
	int offset, 
	byte [] data,
	int [] p_length, 
	HarmonyNBTicket nbticket, 
	int trpc_use_backwards
	
	)
      {
        super ("trpc_nonblocking_SCAN_getDataInMailbox_thread");
        this.scan = scan;

	this.handle = handle; 
	this.mailbox = mailbox; 
	this.password = password; 
	this.job_id = job_id; 
	this.p_attributes = p_attributes; 
	this.offset = offset; 
	this.data = data; 
	this.p_length = p_length; 
	this.nbticket = nbticket; 
	this.trpc_use_backwards = trpc_use_backwards; 
      }

      public void free () {
	handle = null;
	mailbox = null;
	password = null;
	p_attributes = null;
	data = null;
	nbticket = null;
      }

      public void run()	{

	int r_retval = 0;

	if (trpc_use_backwards == 0) {

	  r_retval = scan.trpc_blocking_SCAN_getDataInMailbox (
		handle, 
		mailbox, 
		password, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 

	} else {
	  BridgeSCAN b = new  BridgeSCAN();
	  r_retval = b.getDataInMailbox (
		handle, 
		mailbox, 
		password, 
		job_id, 
		p_attributes, 
		offset, 
		data,
		p_length, 
		nbticket 
		); 
	}


	if (nbticket != null) 
	nbticket.finished (r_retval);

	free ();

      }


    }



  }
