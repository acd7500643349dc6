package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

public class HarmonySCAN {

/**
    Runs SCAN_deleteAllJobs: without a ticket it waits for the result, with a ticket the call is queued on the server handle.
*/
public int deleteAllJobs(HarmonySessionHandle h, HarmonyNBTicket nbticket) {
    int result=0;
    int backwards_thunk;
    int do_remote_call;
    do_remote_call=1;
	backwards_thunk=0;
	// first check for backwards compatible mode
	if (h.server_handle!=null && h.server_handle.backwards == true) {
	    backwards_thunk=1;
	}
    if (do_remote_call == 1) {
	// Without a ticket the caller waits. In backwards mode the bridge runs on the caller's thread;
	// otherwise a private ticket and worker thread are used and the caller blocks until the worker
	// posts its result.
	if (nbticket == null) {
	    if (backwards_thunk != 0) {
		result = (new com.brirolor.harmony_bridge.BridgeSCAN()).deleteAllJobs(h,nbticket);
	    } else {
		HarmonyNBTicket tck = new HarmonyNBTicket();
		trpc_nonblocking_SCAN_deleteAllJobs thr=null;
		double [] percent = new double[1];
		int [] status =new int[1];
		int [] result_=new int[1];
		int tmp_result;
		thr = new trpc_nonblocking_SCAN_deleteAllJobs(this,h,tck, backwards_thunk);
		thr.start();
		tck.block();
		tck.cancel();
		thr=null;
		// The result is read back from the private ticket after block() returns. Percent and
		// status are fetched but not used.
		tck.check_progress(percent,status,result_);
		tck = null;
		tmp_result=result_[0];
		result=tmp_result;
	    }
	} else {
	    trpc_nonblocking_SCAN_deleteAllJobs thr=null;
	    result=0;
	    // With a caller ticket, h.server_handle must be non-null, since it is dereferenced here.
	    // The call is queued and 0 is returned at once; the real result arrives on the ticket.
	    nbticket.server_handle=h.server_handle;
	    thr = new trpc_nonblocking_SCAN_deleteAllJobs(this,h,nbticket, backwards_thunk);
	    h.server_handle.addFunction(thr);
	    thr = null;
	}
    }
    return result;
}

public int trpc_blocking_SCAN_deleteAllJobs(HarmonySessionHandle handle,HarmonyNBTicket nbticket) {
		int input_length=0;
		int input_length_1=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		int arrayalloc_delta=16;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
		int trpc_return_status=0;
		String fp=null;
		String rfp=null;

		rfp="11a38fbada8677b3094aa61457769e14";
        fp="82a38e4fbd1a7064e6367f3225105be8";

		/* fingerprint state: -1 not looked up yet, 0 function unknown to the server, 1 fingerprints match */
		if(this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == -1 && handle.server_handle != null) {
		  this.trpc_blocking_SCAN_deleteAllJobs_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(rfp,fp);
		}
		// A state of 0 is final for this instance: every later call returns -99 without touching
		// the connection.
		if(this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == 0) {
		  return -99;
		}
		// A state of -2 is turned back into -1, so the next call repeats the lookup. This call
		// still goes ahead and takes the branch that sends the full fingerprint.
		if(this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == -2) {
		  this.trpc_blocking_SCAN_deleteAllJobs_fingerprint = -1;
		}
		// This comes after the fingerprint checks, so a state of 0 gives -99 even when the handle
		// is missing.
		if (handle.server_handle == null) {
	    	return -12;
		}

		/* read connection options under the mutex */
		synchronized (server_handle.fish_state_mutex) {
	    	long fish_counter;
	    	int trpc_version;
	    	int trpc_version_number;
	    	int trpc_version_encrypt;
	    	boolean trpc_version_zero_terminator;
	    	fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    	trpc_version = handle.server_handle.trpc_version;
	    	trpc_version_number = trpc_version;
	    	trpc_version_encrypt = handle.server_handle.encrypt;
	    	trpc_version_zero_terminator = handle.server_handle.zero_terminator;
	    	/* calculate input length */
	    	input_length_1=0;
	    	// The only argument is the secure handle, so the request is always 4 bytes.
	    	input_length_1=input_length_1+4;
	    	input_length = input_length_1+input_length;
	    	/* allocate input */ 
	    	if (input_length > 0) {
            	input_buffer =  new byte [ input_length ];
	    	} 
	    	/* encode input */
	    	/* encode secure handle */ 
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,trpc_version_encrypt);
	    	input_index=input_index+4;
	    	if (input_index!=input_length) {
				System.err.println(new StringBuffer("SCAN_deleteAllJobs: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	    	}
	    	/* make API call */
	    	int[] trpc_return_status_ptr;
	    	// Once the fingerprints are known to match, the literal "match" is sent in place of
	    	// the full fingerprint.
	    	if (this.trpc_blocking_SCAN_deleteAllJobs_fingerprint == 1) { 
				trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				}
				// A reply with no buffer but a status of zero or more is forced to -1030, which
				// later maps to -10.
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					// Storing the negative status in output_length is what skips the decode step
					// below, so the mapped error code is returned.
					output_length=trpc_return_status_ptr[0];
					// Transport statuses are mapped to API results here; any status not listed
					// becomes -100.
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	} else {
	    		trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteAllJobs",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,fp,nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	}
	    	// The reply must be exactly one 4-byte int. A longer or shorter reply still gets its
	    	// first int decoded, but the result is then replaced with -3.
	    	if (output_length >= 0) {
				/* decode output */
				/* decode return value */
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_version_encrypt);
				output_index=output_index+4;
				if (output_index!=output_length) {
				    System.err.println(new StringBuffer("SCAN_deleteAllJobs: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
				    result = -3;
				}
	    	}
		}
		return(result); 
}

/**
 * Runs one SCAN_deleteAllJobs call on its own thread. It reports the result through the ticket and
 * then drops its references.
 */
public static class trpc_nonblocking_SCAN_deleteAllJobs extends Thread {
	HarmonySessionHandle handle;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteAllJobs(HarmonySCAN ths, HarmonySessionHandle h,HarmonyNBTicket nbtk,int b) {
		super("trpc_nonblocking_SCAN_deleteAllJobs_thread");
		scan=ths;
		handle=h;
		nbticket=nbtk;
		trpc_use_backwards=b;
	}
	public void free() {
		handle=null;
		nbticket=null;
	}
	public void run() {
		int result=0;
		// A flag of 0 uses the direct RPC on the owning HarmonySCAN, so that instance's cached
		// fingerprint state is shared by every thread started from it. Any other value goes
		// through BridgeSCAN.
		if (trpc_use_backwards == 0) {
		    result=scan.trpc_blocking_SCAN_deleteAllJobs(handle,nbticket);
		} else {
		    result=(new BridgeSCAN()).deleteAllJobs(handle,nbticket);
		}

		// Without a ticket the result is discarded.
		if (nbticket != null) {
		  nbticket.finished(result);
		}
		// References are cleared only after finished(), so the ticket is still held when the
		// result is posted.
		this.free();
	}
}


/**
 * Fingerprint state for SCAN_deleteAllJobs: -1 means not looked up yet. It is per instance, not
 * static.
 */
private int trpc_blocking_SCAN_deleteAllJobs_fingerprint=-1;


/**
    Runs SCAN_deleteJob: without a ticket it waits for the result, with a ticket the call is queued on the server handle.
*/
public int deleteJob(HarmonySessionHandle h,int job_id,HarmonyNBTicket nbticket) {
    int result=0;
    int backwards_thunk;
    int do_remote_call;
    do_remote_call=1;
	backwards_thunk=0;
	// first check for backwards compatible mode
	if (h.server_handle!=null && h.server_handle.backwards == true) {
	    backwards_thunk=1;
	}
    if (do_remote_call == 1) {
	if (nbticket == null) {
	    if (backwards_thunk != 0) {
		result = (new com.brirolor.harmony_bridge.BridgeSCAN()).deleteJob(h,job_id,nbticket);
	    } else {
		HarmonyNBTicket tck = new HarmonyNBTicket();
		trpc_nonblocking_SCAN_deleteJob thr=null;
		double [] percent = new double[1];
		int [] status =new int[1];
		int [] result_=new int[1];
		int tmp_result;
		// job_id is captured by value when the worker is created, so later changes by the caller
		// do not affect the request.
		thr = new trpc_nonblocking_SCAN_deleteJob(this,h,job_id,tck, backwards_thunk);
		thr.start();
		tck.block();
		tck.cancel();
		thr=null;
		tck.check_progress(percent,status,result_);
		tck = null;
		tmp_result=result_[0];
		result=tmp_result;
	    }
	} else {
	    trpc_nonblocking_SCAN_deleteJob thr=null;
	    result=0;
	    // Same rule as deleteAllJobs: the handle's server handle must exist, and 0 is returned
	    // right away while the result goes to the ticket.
	    nbticket.server_handle=h.server_handle;
	    thr = new trpc_nonblocking_SCAN_deleteJob(this,h,job_id,nbticket, backwards_thunk);
	    h.server_handle.addFunction(thr);
	    thr = null;
	}
    }
    return result;
}

public int trpc_blocking_SCAN_deleteJob(HarmonySessionHandle handle,int job_id,HarmonyNBTicket nbticket) {
		int input_length=0;
		int input_length_1=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		int arrayalloc_delta=16;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
		int trpc_return_status=0;
		String fp=null;
		String rfp=null;

		rfp="058885950ebdf3a08d3c266bf93718b6";
        fp="a28713f31d5cc75ef40014a464f93ac0";

		/* fingerprint state: -1 not looked up yet, 0 function unknown to the server, 1 fingerprints match */
		if(this.trpc_blocking_SCAN_deleteJob_fingerprint == -1 && handle.server_handle != null) {
		  this.trpc_blocking_SCAN_deleteJob_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(rfp,fp);
		}
		if(this.trpc_blocking_SCAN_deleteJob_fingerprint == 0) {
		  return -99;
		}
		if(this.trpc_blocking_SCAN_deleteJob_fingerprint == -2) {
		  this.trpc_blocking_SCAN_deleteJob_fingerprint = -1;
		}
		if (handle.server_handle == null) {
	    	return -12;
		}

		/* read connection options under the mutex */
		synchronized (server_handle.fish_state_mutex) {
	    	long fish_counter;
	    	int trpc_version;
	    	int trpc_version_number;
	    	int trpc_version_encrypt;
	    	boolean trpc_version_zero_terminator;
	    	fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    	trpc_version = handle.server_handle.trpc_version;
	    	trpc_version_number = trpc_version;
	    	trpc_version_encrypt = handle.server_handle.encrypt;
	    	trpc_version_zero_terminator = handle.server_handle.zero_terminator;
	    	/* calculate input length */
	    	input_length_1=0;
	    	/* job_id */
	    	input_length_1=input_length_1+4;
	    	/* secure handle */
	    	input_length_1=input_length_1+4;
	    	// The request is job_id plus secure handle, 8 bytes, and it is written in that order.
	    	input_length = input_length_1+input_length;
	    	/* allocate input */ 
	    	if (input_length > 0) {
            	input_buffer =  new byte [ input_length ];
	    	} 
	    	/* encode input */
	    	/* encode job_id */ 
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,job_id,trpc_version,server_handle,trpc_version_encrypt);
	    	input_index=input_index+4;
	    	/* encode secure handle */
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,trpc_version_encrypt);
	    	input_index=input_index+4;
	    	if (input_index!=input_length) {
				System.err.println(new StringBuffer("SCAN_deleteJob: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	    	}
	    	/* make API call */
	    	int[] trpc_return_status_ptr;
	    	// With a match, "match" is sent instead of the fingerprint.
	    	if (this.trpc_blocking_SCAN_deleteJob_fingerprint == 1) { 
				trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				// Errors use the same status-to-result mapping as deleteAllJobs, with unknown
				// statuses becoming -100.
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	} else {
	    		trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJob",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,fp,nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	}
	    	// Exactly 4 reply bytes are expected; any other length gives -3.
	    	if (output_length >= 0) {
				/* decode output */
				/* decode return value */
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_version_encrypt);
				output_index=output_index+4;
				if (output_index!=output_length) {
				    System.err.println(new StringBuffer("SCAN_deleteJob: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
				    result = -3;
				}
	    	}
		}
		return(result); 
}

/**
 * Worker for SCAN_deleteJob. It posts the result to its ticket, if there is one, and then clears
 * its references.
 */
public static class trpc_nonblocking_SCAN_deleteJob extends Thread {
	HarmonySessionHandle handle;
	int job_id;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteJob(HarmonySCAN ths, HarmonySessionHandle h,int job_id_,HarmonyNBTicket nbtk,int b) {
		super("trpc_nonblocking_SCAN_deleteJob_thread");
		scan=ths;
		handle=h;
		job_id=job_id_;
		nbticket=nbtk;
		trpc_use_backwards=b;
	}
	public void free() {
		handle=null;
		nbticket=null;
	}
	public void run() {
		int result=0;
		if (trpc_use_backwards == 0) {
		    result=scan.trpc_blocking_SCAN_deleteJob(handle,job_id,nbticket);
		} else {
		    result=(new BridgeSCAN()).deleteJob(handle,job_id,nbticket);
		}

		if (nbticket != null) {
		  nbticket.finished(result);
		}
		this.free();
	}
}


/**
 * Fingerprint state for SCAN_deleteJob, starting at -1, meaning not looked up yet.
 */
private int trpc_blocking_SCAN_deleteJob_fingerprint=-1;


/**
 * Strings are given as byte arrays and are read up to their first zero byte. A null string is sent
 * as a single type byte of 0 with no text.
 */
public int trpc_blocking_SCAN_deleteJobInMailbox(HarmonySessionHandle handle,byte[] mailbox,byte[] password,int job_id,HarmonyNBTicket nbticket) {
		int input_length=0;
		int input_length_1=0;
		int input_index=0;
		int output_length=0;
		int output_index=0;
		byte [] input_buffer=null;
		byte [] output_buffer=null;
		int result=0;
		int arrayalloc_delta=16;
		HarmonyServerHandle server_handle;
		server_handle = handle.server_handle;
		int trpc_return_status=0;
		String fp=null;
		String rfp=null;

		rfp="a813beebdb98000ff576a0f8241772c9";
        fp="f18956d13e2e4e14d38df3f685044706";

		/* fingerprint state: -1 not looked up yet, 0 function unknown to the server, 1 fingerprints match */
		if(this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -1 && handle.server_handle != null) {
		  this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(rfp,fp);
		}
		if(this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 0) {
		  return -99;
		}
		if(this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == -2) {
		  this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint = -1;
		}
		if (handle.server_handle == null) {
	    	return -12;
		}

		/* read connection options under the mutex */
		synchronized (server_handle.fish_state_mutex) {
	    	long fish_counter;
	    	int trpc_version;
	    	int trpc_version_number;
	    	int trpc_version_encrypt;
	    	boolean trpc_version_zero_terminator;
	    	fish_counter = EFRPCUtility.getFishCounter(server_handle);
	    	trpc_version = handle.server_handle.trpc_version;
	    	trpc_version_number = trpc_version;
	    	trpc_version_encrypt = handle.server_handle.encrypt;
	    	trpc_version_zero_terminator = handle.server_handle.zero_terminator;
	    	/* from version 12 on strings are always encrypted */
	    	boolean needs_encryption = (trpc_version < 12 ? trpc_version_encrypt : 1) == 1;
	    	/* calculate input length */
	    	input_length_1=0;
	    	/* job_id */
	    	input_length_1=input_length_1+4;
	    	/* secure handle */
	    	input_length_1=input_length_1+4;
	    	/* mailbox: type byte plus zero-terminated string */
	    	input_length_1=input_length_1+1;
	    	// The length counts the type byte plus the text plus a terminator. For example,
	    	// mailbox "ab" takes 1+2+1 = 4 bytes, and a null password takes 1, so with job_id and
	    	// handle the total is 4+4+4+1 = 13.
	    	if(mailbox!=null){
	    	    int mailbox_strlen = EFRPCUtility.bytestrlen(mailbox);
		    	input_length_1 += mailbox_strlen+1;
	    	}

	    	/* password: type byte plus zero-terminated string */
	    	input_length_1=input_length_1+1;
	    	if(password!=null){
	    	    int password_strlen = EFRPCUtility.bytestrlen(password);
		    	input_length_1 += password_strlen+1;
	    	}

	    	input_length = input_length_1+input_length;
	    	/* allocate input */ 
	    	if (input_length > 0) {
            	input_buffer =  new byte [ input_length ];
	    	} 
	    	/* encode input */
	    	/* encode job_id */ 
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,job_id,trpc_version,server_handle,trpc_version_encrypt);
            input_index = input_index + 4;
	    	/* encode password */
	   		if(password==null){
	       		// Type byte 0 marks a null string, and no text or terminator follows it.
	       		input_buffer[input_index]=(byte)0;
               	input_index=input_index+1;
	   		} else {
		    	// Type byte 16 marks a string that is present; the text and a zero terminator
		    	// follow.
		    	input_buffer[input_index]=(byte)16;
               	input_index=input_index+1;
		    	byte [] buf = password;
		    	int strlen = EFRPCUtility.bytestrlen(buf);
	            java.lang.System.arraycopy(buf,0,input_buffer,input_index,strlen);
               	// Strings are encrypted only from version 10 on and only when encryption is
               	// needed. The terminator is encrypted too, so the receiver must decrypt before it
               	// looks for the zero.
               	if(((int)trpc_version >= 10) && needs_encryption)
				{	
			    	input_buffer[input_index+strlen] = 0x00;
			    	for(int i=input_index;i<input_index+strlen+1;i++) {
				    	input_buffer[i]=EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                    }
               		input_index += strlen+1;
				}
				else
				{
			    	// In the plain path the terminator is written as a literal 0 after the text.
			    	input_index = input_index + strlen;
		            input_buffer[input_index] = 0x00;
		            input_index = input_index + 1;
				}
	   		}

	    	/* encode mailbox */
	   		if(mailbox==null){
	       		input_buffer[input_index]=(byte)0;
               	input_index=input_index+1;
	   		} else {
		    	input_buffer[input_index]=(byte)16;
               	input_index=input_index+1;
		    	byte [] buf = mailbox;
		    	int strlen = EFRPCUtility.bytestrlen(buf);
	            java.lang.System.arraycopy(buf,0,input_buffer,input_index,strlen);
               	if(((int)trpc_version >= 10) && needs_encryption)
				{	
			    	input_buffer[input_index+strlen] = 0x00;
			    	for(int i=input_index;i<input_index+strlen+1;i++) {
				    	input_buffer[i]=EFRPCUtility.encryptByte(input_buffer[i],server_handle);
                    }
               		input_index += strlen+1;
				}
				else
				{
			    	input_index = input_index + strlen;
		            input_buffer[input_index] = 0x00;
		            input_index = input_index + 1;
				}
	   		}

	    	/* encode secure handle */
	    	EFRPCUtility.int32ToBuffer(input_buffer,input_index,handle.secure_handle,trpc_version,server_handle,trpc_version_encrypt);
	    	input_index=input_index+4;
	    	// A mismatch here is only logged and the request is still sent.
	    	if (input_index!=input_length) {
				System.err.println(new StringBuffer("SCAN_deleteJobInMailbox: ERROR: input_index ").append(input_index).append(" != input_length ").append(input_length).toString());
	    	}
	    	/* make API call */
	    	int[] trpc_return_status_ptr;
	    	// With a match, "match" is sent instead of the fingerprint.
	    	if (this.trpc_blocking_SCAN_deleteJobInMailbox_fingerprint == 1) { 
				trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,"match",nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				// Same status-to-result mapping as the other calls.
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	} else {
	    		trpc_return_status_ptr = new int[1];
				trpc_return_status_ptr[0] = 0;
				if (trpc_return_status != 0) {
		    		trpc_return_status_ptr[0] = -89;
		    		output_buffer=null;
				}
				if (handle.server_handle.m_socket == null) {
		    		trpc_return_status_ptr[0] = -88;
		    		output_buffer=null;
				}
				if (trpc_return_status_ptr[0] == 0) { 
				    output_buffer = handle.server_handle.m_socket.trpc_call("SCAN_deleteJobInMailbox",input_buffer,trpc_return_status_ptr,trpc_version_number,1,4001,handle.server_handle.timeout,0,fish_counter,fp,nbticket);
				}
				if (output_buffer != null) {
					output_length = output_buffer.length;
				} else {
					// neither a reply nor an error code: treat as failure
					if (trpc_return_status_ptr[0] >= 0) {
					    trpc_return_status_ptr[0] = -1030;
					}
				}
				if (trpc_return_status_ptr[0] < 0) {
					output_length=trpc_return_status_ptr[0];
					if (trpc_return_status_ptr[0] == -2) {
						result = -2;
					} else if (trpc_return_status_ptr[0] == -4) {
						result = -99;
					} else if (trpc_return_status_ptr[0] == -90) {
						result = -102;
					} else if (trpc_return_status_ptr[0] == -1027) {
						result = -103;
					} else if (trpc_return_status_ptr[0] == -1030) {
						result = -10;
					} else if (trpc_return_status_ptr[0] == -1035) {
						result = -60;
					} else if (trpc_return_status_ptr[0] == -89) {
						result = -41;
					} else if (trpc_return_status_ptr[0] == -88) {
						result = -12;
					} else if (trpc_return_status_ptr[0] == -87) {
						result = -24;
					} else {
						result = -100;
					}
		    		} 
	    	}
	    	// Exactly 4 reply bytes are expected; any other length gives -3.
	    	if (output_length >= 0) {
				/* decode output */
				/* decode return value */
				result = EFRPCUtility.bufferToint32(output_buffer,output_index,trpc_version,server_handle,trpc_version_encrypt);
				output_index=output_index+4;
				if (output_index!=output_length) {
				    System.err.println(new StringBuffer("SCAN_deleteJobInMailbox: ERROR: output_index ").append(output_index).append(" != output_length ").append(output_length).toString());
				    result = -3;
				}
	    	}
		}
		return(result); 
}

/**
 * Worker for SCAN_deleteJobInMailbox. It keeps the caller's mailbox and password arrays by
 * reference until free() runs, so the caller should not change them while the call is pending.
 */
public static class trpc_nonblocking_SCAN_deleteJobInMailbox extends Thread {
	HarmonySessionHandle handle;
	byte[] mailbox;
	byte[] password;
	int job_id;
	HarmonyNBTicket nbticket;
	int trpc_use_backwards;
	private final HarmonySCAN scan;
	public trpc_nonblocking_SCAN_deleteJobInMailbox(HarmonySCAN ths, HarmonySessionHandle h,byte[] mailbox_,byte[] password_,int job_id_,HarmonyNBTicket nbtk,int b) {
		super("trpc_nonblocking_SCAN_deleteJobInMailbox_thread");
		scan=ths;
		handle=h;
		mailbox=mailbox_;
		password=password_;
		job_id=job_id_;
		nbticket=nbtk;
		trpc_use_backwards=b;
	}
	/**
	 * Clears the string arrays along with the handle and ticket once the call is done.
	 */
	public void free() {
		handle=null;
		mailbox=null;
		password=null;
		nbticket=null;
	}
	public void run() {
		int result=0;
		if (trpc_use_backwards == 0) {
		    result=scan.trpc_blocking_SCAN_deleteJobInMailbox(handle,mailbox,password,job_id,nbticket);
		} else {
		    result=(new BridgeSCAN()).deleteJobInMailbox(handle,mailbox,password,job_id,nbticket);
		}

		if (nbticket != null) {
		  nbticket.finished(result);
		}
		this.free();
	}
}


/**
 * Fingerprint state for SCAN_deleteJobInMailbox, starting at -1, meaning not looked up yet.
 */
private int trpc_blocking_SCAN_deleteJobInMailbox_fingerprint=-1;


}
