package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

	/*--------------------------------------------------------------------
	Name : trpc_blocking_SCAN_setServerAttribute
	
	Description : Encodes key and value, calls SCAN_setServerAttribute
	              on the server and returns its int result or an
	              error code.
	
	--------------------------------------------------------------------*/
	public int trpc_blocking_SCAN_setServerAttribute (HarmonySessionHandle handle, byte[] key, byte[] value, HarmonyNBTicket nbticket)
	{
		
int rpc_retval = 0;

	int input_index=0;
	byte[] r_input_buf=null;
	int output_index=0;
	byte[] r_output_buf=null;
    int trpc_l_input_length=0;
	int trpc_l_output_length=0;
	int l_input_index=0;
	final int tag_byte = 0x10;
	
	int i;
    int abort_rpc = 0;		

	String fingerprint_checksum="ed523c633d136118f705e04a1d7bfdff";
	String fingerprint_hash="5f84faece83b2412af606cbe250a6129";

	if(handle.server_handle == null) 
	{
		return -12;
	}
	
	//
	// The fingerprint is looked up once: 0 means no match (return -99),
	// -2 means look it up again on the next call, 1 means it matched.
	//
	if(trpc_blocking_SCAN_setServerAttribute_fingerprint == -1) {
		// The fingerprint result is cached per HarmonySCAN instance and read outside the mutex.
		// Concurrent first calls may each perform the lookup.
		trpc_blocking_SCAN_setServerAttribute_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup
			(fingerprint_checksum,fingerprint_hash);
	}
	
	if(trpc_blocking_SCAN_setServerAttribute_fingerprint == 0) {
		return -99;
	}
	
	// -2 is reset to -1 so the next call repeats the lookup. This call still goes ahead, and
	// because the value is not 1 it sends the hash string rather than "match".
	if(trpc_blocking_SCAN_setServerAttribute_fingerprint == -2) {
		trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
	}
	
	HarmonyServerHandle s_handle = handle.server_handle;
	
	// The lock is held from reading the counter through the socket call and decoding. This keeps
	// calls on one server handle serialized and keeps the counter consistent with the request it
	// is sent with.
	synchronized(handle.server_handle.fish_state_mutex) {
	int trpc_version;
	long fish_counter;
	trpc_version=handle.server_handle.trpc_version;
	int trpc_encrypted = handle.server_handle.encrypt;
	boolean rpc_array_nz_pad = handle.server_handle.zero_terminator;
	

	fish_counter=EFRPCUtility.getFishCounter(s_handle);
	


	/*-----------------------------------------

	compute input length
	
	-----------------------------------------*/
	
	trpc_l_input_length+=4;

	/* one tag byte per string */
	trpc_l_input_length++;
	if (key != null) {
		// bytestrlen decides how many bytes are copied, so anything past the first terminator in
		// key is never sent.
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(key)+1);
	}
	/* one tag byte per string */
	trpc_l_input_length++;
	if (value != null) {
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(value)+1);
	}
	
	trpc_l_input_length +=0;
	
	if (trpc_l_input_length > 0) r_input_buf = new byte[trpc_l_input_length];
	

	/*-----------------------------------------*

	encode input parameters

	*-----------------------------------------*/
	
	if (value == null) {
		// A null string is sent as a single 0 tag byte with no body, matching the lone tag byte
		// counted above.
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(value);
		System.arraycopy(
			value,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && trpc_encrypted == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	if (key == null) {
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(key);
		System.arraycopy(
			key,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && trpc_encrypted == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	// The session's secure handle is always the last 4 bytes, after both strings. It goes through
	// the same encrypt flag as the strings.
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,handle.secure_handle,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	
	// A length mismatch is only logged, and the call still proceeds.
	if (input_index != trpc_l_input_length)
	{
		// need better error; bubble back up?
		 System.err.println("SCAN_setServerAttribute: ERROR: input_index "+input_index+" != input_length "+trpc_l_input_length);
	}
	
	

	int status[] = new int[1];
	status[0] = 0;
	
    if (abort_rpc != 0) {
		status[0] = -89;
		r_output_buf = null;
	}
	
	// A missing socket gives -88, which maps to -12. That is the same code returned when
	// server_handle is null.
	if (handle.server_handle.m_socket == null) {
		status[0] = -88;
		r_output_buf = null;
	}
	
	if (status[0] == 0) {
	
		// 1 means the fingerprint matched, so only "match" is sent. Any other value sends the full
		// hash string instead.
		if (trpc_blocking_SCAN_setServerAttribute_fingerprint == 1) {
			
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"match",
			  nbticket);
			
		
		} else {
			 
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_setServerAttribute", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"5f84faece83b2412af606cbe250a6129",
			  nbticket);
		}
		
	}
		
	if (r_output_buf != null) {
		trpc_l_output_length = r_output_buf.length;
	}
	else {
		// A null reply with a non-negative status is still treated as a failure. It becomes -1030
		// and is reported as -10.
		if(status[0] >= 0) {
			status[0] = -1030;
		}
	}
	

	/*-----------------------------------------

	check error status or return value

	-----------------------------------------*/
	
	if(status[0] < 0) {
		
		// A negative status is copied into the output length. This stops the decode step below
		// from running, so rpc_retval keeps the mapped error code.
		trpc_l_output_length = status[0];
		
		if(trpc_l_output_length == -2) {
			rpc_retval = -2;
		}
		else if(trpc_l_output_length == -4) {
			rpc_retval = -99;
		}
		else if(trpc_l_output_length == -90) {
			rpc_retval = -102;
		}
		else if(trpc_l_output_length == -1027) {
			rpc_retval = -103;
		}
		else if(trpc_l_output_length == -1030) {
			rpc_retval = -10;
		}
		else if(trpc_l_output_length == -1035) {
			rpc_retval = -60;
		}
		else if(trpc_l_output_length == -89) {
			rpc_retval = -41;
		}
		else if(trpc_l_output_length == -88) {
			rpc_retval = -12;
		}
		else if(trpc_l_output_length == -87) {
			rpc_retval = -24;
		}
		
		else {
			// Any transport status not listed above is reported as -100.
			rpc_retval = -100;
		}
		
	}
	
	if (trpc_l_output_length >= 0) {
		rpc_retval=EFRPCUtility.bufferToint32(r_output_buf,output_index,trpc_version,s_handle,trpc_encrypted);
		output_index+=4;
		
		// The reply must be exactly one 4-byte int. A longer reply overrides the decoded value
		// with -3.
		if (output_index != trpc_l_output_length)
		{
			 System.err.println("SCAN_setServerAttribute: ERROR: output_index "+output_index+" != output_length "+trpc_l_output_length);
			rpc_retval = -3; /*  indicate a serialization error in the retval */  
		}
		
	}
	
	} // synch block
	

	return rpc_retval;
	
	
	}
	
	/* -1 means the fingerprint has not been looked up yet */
	private int trpc_blocking_SCAN_setServerAttribute_fingerprint = -1;
	
	/**
	 * Thread wrapper that runs one setServerAttribute call, either directly or through BridgeSCAN.
	 * It reports the result on the ticket and then drops its references.
	 */
	public static class trpc_nonblocking_SCAN_setServerAttribute extends Thread {
		HarmonySessionHandle handle;
		
		int trpc_use_backwards;
		byte[] key;
		byte[] value;
		HarmonyNBTicket nbticket;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_setServerAttribute(HarmonySCAN owner,  
							
						HarmonySessionHandle handle,
				
				byte[] key,
				byte[] value,
				HarmonyNBTicket nbticket,
				
				int us_backwards) {
			super("trpc_nonblocking_SCAN_setServerAttribute_thread");
			this.owner = owner;
			
			this.handle = handle;
			
			this.key = key;
			this.value = value;
			this.nbticket = nbticket;
			
			this.trpc_use_backwards = us_backwards;
		}
		public void free() {
			
			this.handle = null;
			
			this.key = null;
			this.value = null;
			this.nbticket = null;
			
		}
		public void run() {
			
			int trpc_nb_retval = 0;

			if (trpc_use_backwards == 0) {	
							trpc_nb_retval = owner.trpc_blocking_SCAN_setServerAttribute( 
				handle,key,value,nbticket
				);
							}
			else {
				BridgeSCAN bridge = new BridgeSCAN();
				
				trpc_nb_retval = bridge.setServerAttribute(
				handle,key,value,nbticket
				);
			}
			
			// finished must come before free, because free clears nbticket. With a null ticket the
			// result is discarded.
			if (nbticket != null) { nbticket.finished(trpc_nb_retval); }
			this.free();

		}
	}
	/*------------------------------------------------------------
	
	Name : SCAN_setServerAttribute
	
	Description : Set a server attribute's value
	
	Parameters : handle -- handle
	             key -- key
	             value -- value
	             nbticket -- NBTicket
	
	------------------------------------------------------------*/
	public int setServerAttribute(HarmonySessionHandle handle,
			byte[] key,
			byte[] value,
			HarmonyNBTicket nbticket) 
	{
    
    	int rpc_retval = 0;
		int trpc_use_backwards = 0;
		boolean simulatedDone = false;
		
		// With no server_handle the backwards path is never chosen. The direct path then returns
		// -12 from the blocking call.
		if ( handle.server_handle != null ) {
	    	if ( (handle.server_handle.backwards == true) ) {
	    		trpc_use_backwards = 1;
	    	}
    	}
	    	

		if (simulatedDone == false) {
			// Without a ticket the call is synchronous. The backwards path runs BridgeSCAN on the
			// caller's thread, while the normal path runs on a new thread and waits for it.
			if (nbticket == null) {
				
				if (trpc_use_backwards != 0) {
					BridgeSCAN bridge = new BridgeSCAN();
					rpc_retval = bridge.setServerAttribute(
					handle, key,value,
					nbticket);
				}
				else {
					HarmonyNBTicket blockticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_setServerAttribute trpc_nb_ref = 
						new trpc_nonblocking_SCAN_setServerAttribute
						(this,
						handle, key,value,
						blockticket,trpc_use_backwards);
					trpc_nb_ref.start();

	 				// block until thread completes.
					blockticket.block();

					// done w/ using trpc_nb_ref, so cancel the ticket
					blockticket.cancel();
					trpc_nb_ref=null;

					double progress[] = new double[1];
					int prog[] = new int[1];
					int status[] = new int[1];

					// The worker's result is read back from the ticket's status slot. The progress
					// outputs are ignored.
					blockticket.check_progress(progress,prog,status);
					
					blockticket =null;
					rpc_retval = status[0];
				}
			}
			else
			{
				// With a caller ticket the call is only queued on the server handle, and 0 means
				// queued, not done. The real result arrives through nbticket.finished. This path
				// requires handle.server_handle to be non-null.
				rpc_retval=0;
				nbticket.server_handle = handle.server_handle;
				
			trpc_nonblocking_SCAN_setServerAttribute trpc_nb_ref = 
				new trpc_nonblocking_SCAN_setServerAttribute
				(this,
				handle, key,value,
				nbticket,trpc_use_backwards);
	
				// addFunction takes over running the worker, so it is not started here.
				handle.server_handle.addFunction(trpc_nb_ref);
			
			
			trpc_nb_ref = null;

				nbticket = null;
				
			}
		}
		return rpc_retval;
	}
	
	/*--------------------------------------------------------------------
	Name : trpc_blocking_SCAN_cancelScan
	
	Description : Encodes the arguments, calls SCAN_cancelScan on the
	              server and returns its int result or an error code.
	
	--------------------------------------------------------------------*/
	public int trpc_blocking_SCAN_cancelScan (HarmonySessionHandle handle, int jobid, int keeppagesflag, HarmonyNBTicket nbticket)
	{
		
int rpc_retval = 0;

	int input_index=0;
	byte[] r_input_buf=null;
	int output_index=0;
	byte[] r_output_buf=null;
    int trpc_l_input_length=0;
	int trpc_l_output_length=0;
	final int tag_byte = 0x10;
	
    int abort_rpc = 0;		

	String fingerprint_checksum="07770ce422aaa0af7825b1186a65f691";
	String fingerprint_hash="f5df49d751713fc44dc4a45ae611bdd5";

	if(handle.server_handle == null) 
	{
		return -12;
	}
	
	//
	// The fingerprint is looked up once: 0 means no match (return -99),
	// -2 means look it up again on the next call, 1 means it matched.
	//
	if(trpc_blocking_SCAN_cancelScan_fingerprint == -1) {
		trpc_blocking_SCAN_cancelScan_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup
			(fingerprint_checksum,fingerprint_hash);
	}
	
	if(trpc_blocking_SCAN_cancelScan_fingerprint == 0) {
		return -99;
	}
	
	// -2 forces a fresh lookup on the next call. This call sends the full hash string.
	if(trpc_blocking_SCAN_cancelScan_fingerprint == -2) {
		trpc_blocking_SCAN_cancelScan_fingerprint = -1;
	}
	
	HarmonyServerHandle s_handle = handle.server_handle;
	
	synchronized(handle.server_handle.fish_state_mutex) {
	int trpc_version;
	long fish_counter;
	trpc_version=handle.server_handle.trpc_version;
	int trpc_encrypted = handle.server_handle.encrypt;
	boolean rpc_array_nz_pad = handle.server_handle.zero_terminator;
	

	fish_counter=EFRPCUtility.getFishCounter(s_handle);
	


	/*-----------------------------------------

	compute input length
	
	-----------------------------------------*/
	
	trpc_l_input_length+=4;
	
	trpc_l_input_length+=4;
	
	trpc_l_input_length+=4;
	
	trpc_l_input_length +=0;
	
	if (trpc_l_input_length > 0) r_input_buf = new byte[trpc_l_input_length];
	

	/*-----------------------------------------*

	encode input parameters

	*-----------------------------------------*/
	
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,keeppagesflag,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,jobid,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,handle.secure_handle,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	
	// A mismatch here is only logged.
	if (input_index != trpc_l_input_length)
	{
		// need better error; bubble back up?
		 System.err.println("SCAN_cancelScan: ERROR: input_index "+input_index+" != input_length "+trpc_l_input_length);
	}
	
	

	int status[] = new int[1];
	status[0] = 0;
	
    if (abort_rpc != 0) {
		status[0] = -89;
		r_output_buf = null;
	}
	
	if (handle.server_handle.m_socket == null) {
		status[0] = -88;
		r_output_buf = null;
	}
	
	if (status[0] == 0) {
	
		// Only a matched fingerprint sends "match".
		if (trpc_blocking_SCAN_cancelScan_fingerprint == 1) {
			
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"match",
			  nbticket);
			
		
		} else {
			 
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_cancelScan", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"f5df49d751713fc44dc4a45ae611bdd5",
			  nbticket);
		}
		
	}
		
	if (r_output_buf != null) {
		trpc_l_output_length = r_output_buf.length;
	}
	else {
		// A null reply is always an error. An otherwise non-negative status becomes -1030, which
		// is reported as -10.
		if(status[0] >= 0) {
			status[0] = -1030;
		}
	}
	

	/*-----------------------------------------

	check error status or return value

	-----------------------------------------*/
	
	if(status[0] < 0) {
		
		// A negative output length skips the decode below.
		trpc_l_output_length = status[0];
		
		if(trpc_l_output_length == -2) {
			rpc_retval = -2;
		}
		else if(trpc_l_output_length == -4) {
			rpc_retval = -99;
		}
		else if(trpc_l_output_length == -90) {
			rpc_retval = -102;
		}
		else if(trpc_l_output_length == -1027) {
			rpc_retval = -103;
		}
		else if(trpc_l_output_length == -1030) {
			rpc_retval = -10;
		}
		else if(trpc_l_output_length == -1035) {
			rpc_retval = -60;
		}
		else if(trpc_l_output_length == -89) {
			rpc_retval = -41;
		}
		else if(trpc_l_output_length == -88) {
			rpc_retval = -12;
		}
		else if(trpc_l_output_length == -87) {
			rpc_retval = -24;
		}
		
		else {
			rpc_retval = -100;
		}
		
	}
	
	if (trpc_l_output_length >= 0) {
		rpc_retval=EFRPCUtility.bufferToint32(r_output_buf,output_index,trpc_version,s_handle,trpc_encrypted);
		output_index+=4;
		
		// Exactly 4 reply bytes are expected, otherwise the result is -3.
		if (output_index != trpc_l_output_length)
		{
			 System.err.println("SCAN_cancelScan: ERROR: output_index "+output_index+" != output_length "+trpc_l_output_length);
			rpc_retval = -3; /*  indicate a serialization error in the retval */  
		}
		
	}
	
	} // synch block
	

	return rpc_retval;
	
	
	}
	
	/* -1 means the fingerprint has not been looked up yet */
	private int trpc_blocking_SCAN_cancelScan_fingerprint = -1;
	
	/**
	 * Thread wrapper for one cancelScan call. It has the same life cycle as the setServerAttribute
	 * wrapper.
	 */
	public static class trpc_nonblocking_SCAN_cancelScan extends Thread {
		HarmonySessionHandle handle;
		
		int trpc_use_backwards;
		int job_id;
		int keep_processed_pages;
		HarmonyNBTicket nbticket;
		private final HarmonySCAN owner;

		public trpc_nonblocking_SCAN_cancelScan(HarmonySCAN owner,  
							
						HarmonySessionHandle handle,
				
				int job_id,
				int keep_processed_pages,
				HarmonyNBTicket nbticket,
				
				int us_backwards) {
			super("trpc_nonblocking_SCAN_cancelScan_thread");
			this.owner = owner;
			
			this.handle = handle;
			
			this.job_id = job_id;
			this.keep_processed_pages = keep_processed_pages;
			this.nbticket = nbticket;
			
			this.trpc_use_backwards = us_backwards;
		}
		public void free() {
			
			this.handle = null;
			
			
			this.nbticket = null;
			
		}
		public void run() {
			
			int trpc_nb_retval = 0;

			if (trpc_use_backwards == 0) {	
							trpc_nb_retval = owner.trpc_blocking_SCAN_cancelScan( 
				handle,job_id,keep_processed_pages,nbticket
				);
							}
			else {
				BridgeSCAN bridge = new BridgeSCAN();
				
				trpc_nb_retval = bridge.cancelScan(
				handle,job_id,keep_processed_pages,nbticket
				);
			}
			
			// Report the result before free clears the ticket reference.
			if (nbticket != null) { nbticket.finished(trpc_nb_retval); }
			this.free();

		}
	}
	/** cancelScan
	 */
	public int cancelScan(HarmonySessionHandle handle,
			int jobid,
			int keeppagesflag,
			
			HarmonyNBTicket nbticket) 
	{
    
    	int rpc_retval = 0;
		int trpc_use_backwards = 0;
		boolean simulatedDone = false;
		
		if ( handle.server_handle != null ) {
	    	if ( (handle.server_handle.backwards == true) ) {
	    		trpc_use_backwards = 1;
	    	}
    	}
	    	

		if (simulatedDone == false) {
			// No ticket means the call is synchronous, either through the bridge directly or
			// through a worker thread that the caller waits on.
			if (nbticket == null) {
				
				if (trpc_use_backwards != 0) {
					BridgeSCAN bridge = new BridgeSCAN();
					rpc_retval = bridge.cancelScan(
					handle, jobid,keeppagesflag,
					nbticket);
				}
				else {
					HarmonyNBTicket blockticket = new HarmonyNBTicket();
					trpc_nonblocking_SCAN_cancelScan trpc_nb_ref = 
						new trpc_nonblocking_SCAN_cancelScan
						(this,
						handle, jobid,keeppagesflag,
						blockticket,trpc_use_backwards);
					trpc_nb_ref.start();

	 				// block until thread completes.
					blockticket.block();

					// done w/ using trpc_nb_ref, so cancel the ticket
					blockticket.cancel();
					trpc_nb_ref=null;

					double progress[] = new double[1];
					int prog[] = new int[1];
					int status[] = new int[1];

					// The status slot holds the worker's return value.
					blockticket.check_progress(progress,prog,status);
					
					blockticket =null;
					rpc_retval = status[0];
				}
			}
			else
			{
				// The call is queued and 0 is returned at once. The outcome is delivered on
				// nbticket, and this path requires handle.server_handle to be non-null.
				rpc_retval=0;
				nbticket.server_handle = handle.server_handle;
				
			trpc_nonblocking_SCAN_cancelScan trpc_nb_ref = 
				new trpc_nonblocking_SCAN_cancelScan
				(this,
				handle, jobid,keeppagesflag,
				nbticket,trpc_use_backwards);
	
				handle.server_handle.addFunction(trpc_nb_ref);
			
			
			trpc_nb_ref = null;

				nbticket = null;
				
			}
		}
		return rpc_retval;
	}
	
	/*--------------------------------------------------------------------
	Name : trpc_blocking_SCAN_createMailbox
	
	Description : Encodes mailbox and tunnelid, calls SCAN_createMailbox
	              on the server and returns its int result or an
	              error code.
	
	--------------------------------------------------------------------*/
	public int trpc_blocking_SCAN_createMailbox (HarmonySessionHandle handle, byte[] mailbox, byte[] tunnelid, HarmonyNBTicket nbticket)
	{
		
int rpc_retval = 0;

	int input_index=0;
	byte[] r_input_buf=null;
	int output_index=0;
	byte[] r_output_buf=null;
    int trpc_l_input_length=0;
	int trpc_l_output_length=0;
	int l_input_index=0;
	final int tag_byte = 0x10;
	
	int i;
    int abort_rpc = 0;		

	String fingerprint_checksum="e137fbf9dde97ab57d4ecbd57e3254bb";
	String fingerprint_hash="818c7360738c6bd1e78fcf099bfc9e26";

	if(handle.server_handle == null) 
	{
		return -12;
	}
	
	//
	// The fingerprint is looked up once: 0 means no match (return -99),
	// -2 means look it up again on the next call, 1 means it matched.
	//
	if(trpc_blocking_SCAN_createMailbox_fingerprint == -1) {
		trpc_blocking_SCAN_createMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup
			(fingerprint_checksum,fingerprint_hash);
	}
	
	if(trpc_blocking_SCAN_createMailbox_fingerprint == 0) {
		return -99;
	}
	
	// -2 forces the lookup to be repeated on the next call.
	if(trpc_blocking_SCAN_createMailbox_fingerprint == -2) {
		trpc_blocking_SCAN_createMailbox_fingerprint = -1;
	}
	
	HarmonyServerHandle s_handle = handle.server_handle;
	
	synchronized(handle.server_handle.fish_state_mutex) {
	int trpc_version;
	long fish_counter;
	trpc_version=handle.server_handle.trpc_version;
	int trpc_encrypted = handle.server_handle.encrypt;
	boolean rpc_array_nz_pad = handle.server_handle.zero_terminator;
	

	fish_counter=EFRPCUtility.getFishCounter(s_handle);
	


	/*-----------------------------------------

	compute input length
	
	-----------------------------------------*/
	
	trpc_l_input_length+=4;

	/* one tag byte per string */
	trpc_l_input_length++;
	// Length is 4 for the secure handle, plus a tag byte per string, plus len+1 for each non-null
	// string. For example, mailbox "box" and tunnelid null give 4 + (1+4) + 1 = 10 bytes.
	if (mailbox != null) {
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(mailbox)+1);
	}
	/* one tag byte per string */
	trpc_l_input_length++;
	if (tunnelid != null) {
		trpc_l_input_length+= (EFRPCUtility.bytestrlen(tunnelid)+1);
	}
	
	trpc_l_input_length +=0;
	
	if (trpc_l_input_length > 0) r_input_buf = new byte[trpc_l_input_length];
	

	/*-----------------------------------------*

	encode input parameters

	*-----------------------------------------*/
	
	if (tunnelid == null) {
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(tunnelid);
		System.arraycopy(
			tunnelid,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && (trpc_version < 12 ? trpc_encrypted : 1) == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	if (mailbox == null) {
		r_input_buf[input_index++]=0;
		
	}
	else {
		r_input_buf[input_index++]=tag_byte;
		
		l_input_index = EFRPCUtility.bytestrlen(mailbox);
		System.arraycopy(
			mailbox,0,
			r_input_buf,input_index,
			l_input_index);
		
		// encrypt the string together with its null terminator
		if (trpc_version >= 10 && (trpc_version < 12 ? trpc_encrypted : 1) == 1 ) {
			r_input_buf[(input_index+(l_input_index+1)-1)] = 0;
			for (i=input_index; i < input_index+l_input_index+1; i++)
			{
				r_input_buf[i] = EFRPCUtility.encryptByte(r_input_buf[i],s_handle);
			}
			input_index += (l_input_index+1);
		}
		else {
			// null terminator
			input_index += l_input_index;
			r_input_buf[input_index++]=0;
		}
	}
	
	// The secure handle uses the encrypt flag directly, unlike the strings on version 12 and
	// later.
	EFRPCUtility.int32ToBuffer(r_input_buf,input_index,handle.secure_handle,trpc_version,s_handle,trpc_encrypted);
	input_index+=4;
	
	
	if (input_index != trpc_l_input_length)
	{
		// need better error; bubble back up?
		 System.err.println("SCAN_createMailbox: ERROR: input_index "+input_index+" != input_length "+trpc_l_input_length);
	}
	
	

	int status[] = new int[1];
	status[0] = 0;
	
    if (abort_rpc != 0) {
		status[0] = -89;
		r_output_buf = null;
	}
	
	if (handle.server_handle.m_socket == null) {
		status[0] = -88;
		r_output_buf = null;
	}
	
	if (status[0] == 0) {
	
		// Only a matched fingerprint sends "match". Otherwise the hash string is sent.
		if (trpc_blocking_SCAN_createMailbox_fingerprint == 1) {
			
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_createMailbox", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"match",
			  nbticket);
			
		
		} else {
			 
			r_output_buf = handle.server_handle.m_socket.trpc_call("SCAN_createMailbox", 
			r_input_buf, 
			status,
			(int)trpc_version,(int)1,
			4001,
			handle.server_handle.timeout,
			0,
			fish_counter,
			"818c7360738c6bd1e78fcf099bfc9e26",
			  nbticket);
		}
		
	}
		
	if (r_output_buf != null) {
		trpc_l_output_length = r_output_buf.length;
	}
	else {
		// A null reply is reported as -10 through -1030 unless the status already holds an error.
		if(status[0] >= 0) {
			status[0] = -1030;
		}
	}
	

	/*-----------------------------------------

	check error status or return value

	-----------------------------------------*/
	
	if(status[0] < 0) {
		
		// A negative output length prevents the decode below, so the mapped error code stays in
		// rpc_retval.
		trpc_l_output_length = status[0];
		
		if(trpc_l_output_length == -2) {
			rpc_retval = -2;
		}
		else if(trpc_l_output_length == -4) {
			rpc_retval = -99;
		}
		else if(trpc_l_output_length == -90) {
			rpc_retval = -102;
		}
		else if(trpc_l_output_length == -1027) {
			rpc_retval = -103;
		}
		else if(trpc_l_output_length == -1030) {
			rpc_retval = -10;
		}
		else if(trpc_l_output_length == -1035) {
			rpc_retval = -60;
		}
		else if(trpc_l_output_length == -89) {
			rpc_retval = -41;
		}
		else if(trpc_l_output_length == -88) {
			rpc_retval = -12;
		}
		else if(trpc_l_output_length == -87) {
			rpc_retval = -24;
		}
		
		else {
			rpc_retval = -100;
		}
		
	}
	
	if (trpc_l_output_length >= 0) {
		rpc_retval=EFRPCUtility.bufferToint32(r_output_buf,output_index,trpc_version,s_handle,trpc_encrypted);
		output_index+=4;
		
		// The reply must be exactly one 4-byte int, otherwise the result is -3.
		if (output_index != trpc_l_output_length)
		{
			 System.err.println("SCAN_createMailbox: ERROR: output_index "+output_index+" != output_length "+trpc_l_output_length);
			rpc_retval = -3; /*  indicate a serialization error in the retval */  
		}
		
	}
	
	} // synch block
	

	return rpc_retval;
	
	
	}
	
	/* -1 means the fingerprint has not been looked up yet */
	private int trpc_blocking_SCAN_createMailbox_fingerprint = -1;
}
