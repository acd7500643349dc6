package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

/**
 * Client-side stubs for the EFIM procedures. Each procedure has a blocking marshaller
 * (trpc_blocking_*), a Thread wrapper that runs it and reports to a ticket, and a public entry
 * point that picks the route.
 */
public class HarmonyEFIM
{
    // -----------------------------------------
    // TRPC: blocking
    // procedure EFIM_getNumPasswordSecuredJobs
    // -----------------------------------------
    
    private int trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint = -1;
    /**
     * Sends jobm_session and returns the server's status, or a negative EFRPC code. On success
     * num_jobs[0] receives the count when the reply carries one. If num_jobs is null, the request
     * is still encoded but is refused with -41 before anything is sent.
     */
    public int trpc_blocking_EFIM_getNumPasswordSecuredJobs(HarmonyServerHandle server_handle_, 
             int jobm_session,
            int[] num_jobs,
             HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        // --------------------------------------------
        // declare all internal variables
        // --------------------------------------------
        
        int status_tmp;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        byte[] trpc_buffer = null;
        
        String fprint_blocking_v1 = "aac57d10905649c4659b888abeb1522b";
        String fprint_blocking_v2 = "5be0cd8257ba74f53267f66f4004e8bd";

        // --------------------------------------------
        // preamble -- prepare for blocking operation
        // --------------------------------------------
        
        int null_output_pointer = 0; // set when an output parameter has no storage; the call is then refused

        // lookup fingerprint (if necessary)
        if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == -1) && server_handle_ != null)
        {
            // The lookup is skipped when server_handle_ is null; in that case the -12 check below
            // returns.
            trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint = server_handle_.trpc_client_fingerprint_lookup(fprint_blocking_v1, fprint_blocking_v2);
        }

        // ensure that we can make this call
        if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == 0))
        {
            // The server does not support this procedure. The call returns here, before the handle
            // is checked or locked.
            return -99;
        }

        // reset cached fingerprint, if necessary
        if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == -2))
        {
            // The reset only takes effect on the next call. This call continues with the value
            // still not equal to 1, so it sends fprint_blocking_v2 instead of "match".
            trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint = -1;
        }

        // check preconditions
        if (server_handle_ == null)
        {
            return -12;
        }

        // lock the mutex
        synchronized(server_handle_.fish_state_mutex) {
        
        // Everything from the fish counter through the reply decoding runs under fish_state_mutex.
        // Encoding and decoding may depend on per-handle state (encrypt), so concurrent calls on
        // one handle are serialized.
        long fish_counter = EFRPCUtility.getFishCounter(server_handle_);
        
        int trpc_version = server_handle_.trpc_version;
        int encrypt = server_handle_.encrypt;
        // zero_terminator is only forwarded to bufferToString. This procedure decodes no strings,
        // so the value is unused here.
        boolean passwords_as_so = server_handle_.zero_terminator;

        // --------------------------------------------
        // calculate buffer size
        // --------------------------------------------

        input_length += 4; // jobm_session
        // The request is 4 bytes for jobm_session plus 1 marker byte, so input_length is 5.
        input_length++; // num_jobs pointer marker

        if (input_length > 0)
            input_buf = new byte[input_length];

        // --------------------------------------------
        // process sources
        // --------------------------------------------

        // num_jobs pointer marker
        if (num_jobs == null)
        {
            // pointer is NULL
            null_output_pointer = 1;
            // Marker 0 tells the server there is no output storage. Marker 16 means storage
            // exists.
            input_buf[input_index++] = 0;
        }
        else
        {
            // The marker comes before jobm_session even though the size was counted in the
            // opposite order. The bytes go out as [marker][session].
            input_buf[input_index++] = 16;
        }
        // marshal jobm_session
        EFRPCUtility.int32ToBuffer(input_buf, input_index, jobm_session, trpc_version, server_handle_, encrypt);
        input_index += 4;

        // A mismatch is only logged; the request is still sent.
        if (input_index != input_length)
        {
            System.err.println("EFIM_getNumPasswordSecuredJobs: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // --------------------------------------------
        // get a buffer
        // --------------------------------------------
        
        int status_array[] = new int[1];

        // These two checks run in order, so a missing socket (-88) overrides a null output pointer
        // (-89).
        if (null_output_pointer != 0)
        {
            status_array[0] = -89;
            trpc_buffer = null;
        }

        if (server_handle_.m_socket == null)
        {
            status_array[0] = -88;
            trpc_buffer = null;
        }

        if (status_array[0] == 0)
        {
            
            if ((trpc_blocking_EFIM_getNumPasswordSecuredJobs_fingerprint == 1))
            {
                // A fingerprint of 1 sends the literal "match" in place of the v2 fingerprint
                // string.
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getNumPasswordSecuredJobs", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, "match", nbticket_);
            }
            else {
        
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getNumPasswordSecuredJobs", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, fprint_blocking_v2, nbticket_);

            }
        }

        if (trpc_buffer != null) {
            output_buf = trpc_buffer;
            output_length = trpc_buffer.length;
        } else {
            // got no data -- if previous status was positive, pick an internal server error.
            if (status_array[0] >= 0) {
                // No reply with no error reported is treated as an internal server error, which
                // maps to -10 below.
                status_array[0] = -1030;
            }

        }

        // if we received an error code, map to EFRPC status code.
        if (status_array[0] < 0) {
            // A negative length makes the parse block below skip, so _retval keeps the mapped
            // code. For example, transport status -1027 gives _retval -103.
            output_length = status_array[0];
            if (status_array[0] == -2)
                _retval = -2;
            else if (status_array[0] == -4)
                _retval = -99;
            else if (status_array[0] == -90)
                _retval = -102;
            else if (status_array[0] == -1027)
                _retval = -103;
            else if (status_array[0] == -1030)
                _retval = -10;
            else if (status_array[0] == -1035)
                _retval = -60;
            else if (status_array[0] == -89)
                _retval = -41;
            else if (status_array[0] == -88)
                _retval = -12;
            else if (status_array[0] == -87)
                _retval = -24;
            else
                _retval = -100;
        }
        // parse return value - if no error code
        if (output_length >= 0)
        {
            // 0th parameter: status_tmp
            // 1st parameter: num_jobs
            
            // unmarshal status
            status_tmp = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
            // The reply layout is [status:4][marker:1][num_jobs:4 if marker != 0]. With a non-zero
            // marker that is 9 bytes.
            output_index += 4;
            
            // unmarshal data
            if (num_jobs != null)
            {
                // non-null case
                if (output_buf[output_index++] != 0)
                {
                    num_jobs[0] = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
                    // If the marker is 0, num_jobs[0] is left as the caller had it.
                    output_index += 4;
                }
            }
            else
            {
                // discard path
                if (output_buf[output_index++] != 0)
                {
                    // discard data
                    output_index += 4;
                }
            }

            // Any leftover or missing bytes turn the whole result into -3, even when the server
            // status was success.
            if (output_index != output_length)
            {
                System.err.println("EFIM_getNumPasswordSecuredJobs: ERROR: output_index " + output_index + " != output_length " + output_length);
                // Overrides status_tmp, so a malformed reply never reports the server's status.
                _retval = -3;
            }
            else
            {
                // no errors
                _retval = status_tmp;
            }
        }
        
        } // unlock mutex
    	return _retval;
    }
    
    /**
     * Runs one call on its own thread and reports the result through nbticket.finished. Routes
     * through the bridge when trpc_use_backwards is non-zero.
     */
    public static class trpc_nonblocking_EFIM_getNumPasswordSecuredJobs extends Thread
    {
        HarmonyServerHandle server_handle;
        int jobm_session;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getNumPasswordSecuredJobs(
            HarmonyEFIM owner,
            HarmonyServerHandle server_handle,
            int jobm_session,
            int[] num_jobs,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)        
        {
            super("trpc_nonblocking_EFIM_getNumPasswordSecuredJobs_thread");
            this.owner = owner;
            this.server_handle = server_handle;
            this.jobm_session = jobm_session;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * Drops references to the handle and ticket after run so the thread object does not keep
         * them alive. num_jobs is kept because the caller reads its result.
         */
        public void free()
        {
            this.server_handle = null;
            this.nbticket = null;
        }

        public void run()
        {
	    int err = 0;

            if (trpc_use_backwards == 0)
            {
                err = owner.trpc_blocking_EFIM_getNumPasswordSecuredJobs(server_handle,
                    jobm_session,
                    num_jobs,
                    nbticket);
            } // if no backwards
            else
            {
                err = new BridgeEFIM().getNumPasswordSecuredJobs(server_handle,
                    jobm_session,
                    num_jobs,
                    nbticket);
            } // else

            // A null ticket means nobody waits for the result, so err is discarded.
            if (nbticket != null)
            {
                nbticket.finished(err);
            }

            this.free();
        }
    };

    /**
     * Public entry. With no ticket, the call blocks and returns the status. With a ticket, it
     * queues the work on server_handle_ and returns 0 at once, and the real status arrives through
     * the ticket. use_nonblocking is always false here, so the outer branch is always taken.
     */
    public int getNumPasswordSecuredJobs(HarmonyServerHandle server_handle_, 
            int jobm_session,
            int[] num_jobs,
            HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        boolean use_backwards = false;
        boolean use_nonblocking = false;

        // Preconditions
        if ((server_handle_ != null) && server_handle_.backwards)
        {
            // The backwards flag on the handle routes the call through BridgeEFIM instead of the
            // TRPC marshaller.
            use_backwards = true;
        } // if backwards

        // launch blocking or nonblocking operation, depending on params
        if (use_nonblocking == false)
        {
            if (nbticket_ == null)
            {
                // BLOCKING
                if (use_backwards)
                {
                    // The blocking bridge call runs on the caller's thread and passes the null
                    // ticket through.
                    _retval = new BridgeEFIM().getNumPasswordSecuredJobs(server_handle_, 
                        jobm_session,
                        num_jobs,
                        nbticket_);
                } // if use_backwards

                else
                {
                    // run the nonblocking RPC on a local ticket and wait for it
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();

                    // package up LOCAL parameters
                    final HarmonyEFIM t_owner = this;
                    final HarmonyServerHandle t_server_handle = server_handle_;
                    final int t_jobm_session = jobm_session;
                    final int[] t_num_jobs = num_jobs;
                    final HarmonyNBTicket t_nbticket = nbticket_local;
                    final int t_use_backwards = (use_backwards ? 1 : 0);

                    // call the nonblocking RPC
                    new trpc_nonblocking_EFIM_getNumPasswordSecuredJobs(t_owner,
                        t_server_handle,
                        t_jobm_session,
                        t_num_jobs,
                        t_nbticket,
                        t_use_backwards).start();

                    // block on the SAME ticket
                    nbticket_local.block();

                    // cancel if not already completed
                    nbticket_local.cancel();

                    // check_progress fills three out-arrays. The call's result code is read from
                    // the third.
                    double dummy1[] = new double[1];
                    int dummy2[] = new int[1];
                    int dummy3[] = new int[1];

                    // get the return value
                    nbticket_local.check_progress(dummy1, dummy2, dummy3);

                    // This is the err value that the worker thread passed to finished.
                    _retval = dummy3[0];
                } // else
            } // if blocking
            else
            {
                // NON-BLOCKING
                _retval = 0;

                // record the server handle on the ticket
                nbticket_.server_handle = server_handle_;

                // package up LOCAL parameters
                final HarmonyEFIM t_owner = this;
                final HarmonyServerHandle t_server_handle = server_handle_;
                final int t_jobm_session = jobm_session;
                final int[] t_num_jobs = num_jobs;
                final HarmonyNBTicket t_nbticket = nbticket_;
                final int t_use_backwards = (use_backwards ? 1 : 0);

                // hand the nonblocking RPC to the server handle
                server_handle_.addFunction(new trpc_nonblocking_EFIM_getNumPasswordSecuredJobs(t_owner,
                    t_server_handle,
                    t_jobm_session,
                    t_num_jobs,
                    t_nbticket,
                    t_use_backwards));
            } // else
        } // if SYNCHRONOUS
    
        return _retval;
    }
    
    // -----------------------------------------
    // TRPC: blocking
    // procedure EFIM_getPasswordSecuredJobList
    // -----------------------------------------
    
    private int trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint = -1;
    /**
     * Requests up to max entries after skip. num_jobs is both sent to the server and overwritten
     * with its reply. job_list[i] is filled for i below the returned count. A null num_jobs leaves
     * the list count at 0.
     */
    public int trpc_blocking_EFIM_getPasswordSecuredJobList(HarmonyServerHandle server_handle_, 
             int jobm_session,
            int skip,
            int max,
            byte[][] job_list,
            int[] num_jobs,
             HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        // --------------------------------------------
        // declare all internal variables
        // --------------------------------------------
        
        int status_tmp;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        byte[] trpc_buffer = null;
        
        String fprint_blocking_v1 = "d3f68b290b353ac53f2e63303fac622d";
        String fprint_blocking_v2 = "59a270656351f9ddabc911ca88c34e72";

        // --------------------------------------------
        // preamble -- prepare for blocking operation
        // --------------------------------------------
        
        int null_output_pointer = 0; // set when an output parameter has no storage; the call is then refused

        // lookup fingerprint (if necessary)
        if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == -1) && server_handle_ != null)
        {
            // Cached per instance, separately from the other procedures' fingerprints.
            trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint = server_handle_.trpc_client_fingerprint_lookup(fprint_blocking_v1, fprint_blocking_v2);
        }

        // ensure that we can make this call
        if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == 0))
        {
            return -99;
        }

        // reset cached fingerprint, if necessary
        if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == -2))
        {
            // As above, the reset only affects the next call.
            trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint = -1;
        }

        // check preconditions
        if (server_handle_ == null)
        {
            return -12;
        }

        // lock the mutex
        synchronized(server_handle_.fish_state_mutex) {
        
        long fish_counter = EFRPCUtility.getFishCounter(server_handle_);
        
        int trpc_version = server_handle_.trpc_version;
        int encrypt = server_handle_.encrypt;
        boolean passwords_as_so = server_handle_.zero_terminator;

        // --------------------------------------------
        // calculate buffer size
        // --------------------------------------------

        input_length += 4; // jobm_session
 
        // Base size is 4+4+4 for the three ints plus 2 marker bytes, which is 14. A non-null
        // num_jobs adds 4, giving 18.
        input_length += 4; // skip
 
        input_length += 4; // max

        input_length++; // job_list pointer marker
        input_length++; // num_jobs pointer marker
 
        // The current num_jobs[0] is sent to the server, so the caller must initialize it.
        if (num_jobs != null)
            input_length += 4;

        if (input_length > 0)
            input_buf = new byte[input_length];

        // --------------------------------------------
        // process sources
        // --------------------------------------------

        // marshal num_jobs
        // preamble
            if (num_jobs == null)
            {
                // pointer is NULL
                input_buf[input_index++] = 0;
            }
            else
            {
                // pointer is NOT NULL
                input_buf[input_index++] = 16;
		// marshal data
		EFRPCUtility.int32ToBuffer(input_buf, input_index, num_jobs[0], trpc_version, server_handle_, encrypt);
		// With num_jobs non-null, the layout is
		// [16][num_jobs:4][marker][max:4][skip:4][session:4], 18 bytes.
		input_index += 4;
            }

        // marshal job_list (pointer marker only)
            if (job_list == null)
            {
                // pointer is NULL
                input_buf[input_index++] = 0;
            }
            else
            {
                // pointer is NOT NULL
                input_buf[input_index++] = 16;
            }

        // marshal max
        EFRPCUtility.int32ToBuffer(input_buf, input_index, max, trpc_version, server_handle_, encrypt);
        input_index += 4;

        // marshal skip
        EFRPCUtility.int32ToBuffer(input_buf, input_index, skip, trpc_version, server_handle_, encrypt);
        input_index += 4;

        // marshal jobm_session
        EFRPCUtility.int32ToBuffer(input_buf, input_index, jobm_session, trpc_version, server_handle_, encrypt);
        input_index += 4;

        if (input_index != input_length)
        {
            System.err.println("EFIM_getPasswordSecuredJobList: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // --------------------------------------------
        // get a buffer
        // --------------------------------------------
        
        int status_array[] = new int[1];

        if (null_output_pointer != 0)
        {
            status_array[0] = -89;
            trpc_buffer = null;
        }

        if (server_handle_.m_socket == null)
        {
            status_array[0] = -88;
            trpc_buffer = null;
        }

        if (status_array[0] == 0)
        {
            
            if ((trpc_blocking_EFIM_getPasswordSecuredJobList_fingerprint == 1))
            {
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getPasswordSecuredJobList", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, "match", nbticket_);
            }
            else {
        
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_getPasswordSecuredJobList", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, fprint_blocking_v2, nbticket_);

            }
        }

        if (trpc_buffer != null) {
            output_buf = trpc_buffer;
            output_length = trpc_buffer.length;
        } else {
            // got no data -- if previous status was positive, pick an internal server error.
            if (status_array[0] >= 0) {
                status_array[0] = -1030;
            }

        }

        // if we received an error code, map to EFRPC status code.
        if (status_array[0] < 0) {
            output_length = status_array[0];
            if (status_array[0] == -2)
                _retval = -2;
            else if (status_array[0] == -4)
                _retval = -99;
            else if (status_array[0] == -90)
                _retval = -102;
            else if (status_array[0] == -1027)
                _retval = -103;
            else if (status_array[0] == -1030)
                _retval = -10;
            else if (status_array[0] == -1035)
                _retval = -60;
            else if (status_array[0] == -89)
                _retval = -41;
            else if (status_array[0] == -88)
                _retval = -12;
            else if (status_array[0] == -87)
                _retval = -24;
            else
                _retval = -100;
        }
        // parse return value - if no error code
        if (output_length >= 0)
        {
            // 0th parameter: status_tmp
            // 1st parameter: num_jobs
            // 2nd parameter: job_list
            
            // unmarshal status
            status_tmp = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
            // The reply layout is [status:4][marker][num_jobs:4?][marker][per element: marker on
            // version 2 and later, then a string].
            output_index += 4;
            
            // unmarshal data
            if (num_jobs != null)
            {
                // non-null case
                if (output_buf[output_index++] == 0)
                {
                    // Only the local reference is cleared. The caller's array keeps its old value,
                    // and the list count below becomes 0.
                    num_jobs = null;
                } else {
                    num_jobs[0] = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
                    output_index += 4;
                } // else non-NULL pointer
            }
            else
            {
                // discard path
                if (output_buf[output_index++] != 0)
                {
                    // discard data
                    output_index += 4;
                }
            }

            // unmarshal job_list (ARRAY)
            boolean malformed_list = false;
            // A reply that ends before the list marker is malformed and gives -3.
            if (output_index >= output_length)
            {
                malformed_list = true;
            }
            else if (output_buf[output_index++] != 0)
            {
                // non-NULL case
                int i;
                byte element_marker = 16;
                // The list length is taken from the count the server just returned, not from max.
                int list_count = (num_jobs != null) ? num_jobs[0] : 0;

                // A negative count, or a count that job_list cannot hold, is rejected. The
                // elements are then not read, so the reply fails the length check and returns -3.
                if (list_count < 0 || (list_count > 0 && (job_list == null || list_count > job_list.length)))
                {
                    malformed_list = true;
                    list_count = 0;
                }

			for (i = 0; i < list_count; ++i)
			{
			if (output_index >= output_length)
			{
			    malformed_list = true;
			    break;
			}
			// Before version 2 there are no per-element markers, and every element is assumed
			// present because element_marker stays 16.
			if (trpc_version >= 2)
			{
			    element_marker = output_buf[output_index++];
			}
			if (element_marker == 0) {
			    // An explicit null entry consumes only its marker byte.
			    job_list[i] = null;
			}
			else{
                int[] charLen = new int[1];
			    // unmarshal data
			         job_list[i] = EFRPCUtility.bufferToString(  output_buf, output_index, passwords_as_so, trpc_version, server_handle_, charLen, encrypt );
			         // charLen is set by bufferToString to the bytes consumed, including any
			         // terminator, and it moves the cursor past the string.
			         output_index += charLen[0];
			}
			}
            }

            // Both a list flagged as malformed and a length mismatch yield -3. The log text shows
            // only the indices.
            if (malformed_list || output_index != output_length)
            {
                System.err.println("EFIM_getPasswordSecuredJobList: ERROR: output_index " + output_index + " != output_length " + output_length);
                _retval = -3;
            }
            else
            {
                // no errors
                _retval = status_tmp;
            }
        }
        
        } // unlock mutex
    	return _retval;
    }
    
    /**
     * Worker thread for getPasswordSecuredJobList. It keeps references to the caller's arrays, so
     * results appear in them when the ticket finishes.
     */
    public static class trpc_nonblocking_EFIM_getPasswordSecuredJobList extends Thread
    {
        HarmonyServerHandle server_handle;
        int jobm_session;
        int skip;
        int max;
        byte[][] job_list;
        int[] num_jobs;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getPasswordSecuredJobList(
            HarmonyEFIM owner,
            HarmonyServerHandle server_handle,
            int jobm_session,
            int skip,
            int max,
            byte[][] job_list,
            int[] num_jobs,
            HarmonyNBTicket nbticket,
            int trpc_use_backwards)        
        {
            super("trpc_nonblocking_EFIM_getPasswordSecuredJobList_thread");
            this.owner = owner;
            this.server_handle = server_handle;
            this.jobm_session = jobm_session;
            this.skip = skip;
            this.max = max;
            this.job_list = job_list;
            this.num_jobs = num_jobs;
            this.nbticket = nbticket;
	    this.trpc_use_backwards = trpc_use_backwards;
        }

        /**
         * job_list is released after run; the caller still holds its own reference to the filled
         * array.
         */
        public void free()
        {
            this.server_handle = null;
            this.job_list = null;
            this.nbticket = null;
        }

        public void run()
        {
	    int err = 0;

            if (trpc_use_backwards == 0)
            {
                err = owner.trpc_blocking_EFIM_getPasswordSecuredJobList(server_handle,
                    jobm_session,
                    skip,
                    max,
                    job_list,
                    num_jobs,
                    nbticket);
            } // if no backwards
            else
            {
                err = new BridgeEFIM().getPasswordSecuredJobList(server_handle,
                    jobm_session,
                    skip,
                    max,
                    job_list,
                    num_jobs,
                    nbticket);
            } // else

            if (nbticket != null)
            {
                nbticket.finished(err);
            }

            this.free();
        }
    };

    /**
     * Same routing as getNumPasswordSecuredJobs. Only the blocking path's return value reflects
     * the server status; the queued path returns 0.
     */
    public int getPasswordSecuredJobList(HarmonyServerHandle server_handle_, 
            int jobm_session,
            int skip,
            int max,
            byte[][] job_list,
            int[] num_jobs,
            HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        boolean use_backwards = false;
        boolean use_nonblocking = false;

        // Preconditions
        if ((server_handle_ != null) && server_handle_.backwards)
        {
            use_backwards = true;
        } // if backwards

        // launch blocking or nonblocking operation, depending on params
        if (use_nonblocking == false)
        {
            if (nbticket_ == null)
            {
                // BLOCKING
                if (use_backwards)
                {
                    _retval = new BridgeEFIM().getPasswordSecuredJobList(server_handle_, 
                        jobm_session,
                        skip,
                        max,
                        job_list,
                        num_jobs,
                        nbticket_);
                } // if use_backwards

                else
                {
                    // run the nonblocking RPC on a local ticket and wait for it
                    HarmonyNBTicket nbticket_local = new HarmonyNBTicket();

                    // package up LOCAL parameters
                    final HarmonyEFIM t_owner = this;
                    final HarmonyServerHandle t_server_handle = server_handle_;
                    final int t_jobm_session = jobm_session;
                    final int t_skip = skip;
                    final int t_max = max;
                    final byte[][] t_job_list = job_list;
                    final int[] t_num_jobs = num_jobs;
                    final HarmonyNBTicket t_nbticket = nbticket_local;
                    final int t_use_backwards = (use_backwards ? 1 : 0);

                    // call the nonblocking RPC
                    new trpc_nonblocking_EFIM_getPasswordSecuredJobList(t_owner,
                        t_server_handle,
                        t_jobm_session,
                        t_skip,
                        t_max,
                        t_job_list,
                        t_num_jobs,
                        t_nbticket,
                        t_use_backwards).start();

                    // block on the SAME ticket
                    nbticket_local.block();

                    // cancel if not already completed
                    nbticket_local.cancel();

                    double dummy1[] = new double[1];
                    int dummy2[] = new int[1];
                    int dummy3[] = new int[1];

                    // get the return value
                    nbticket_local.check_progress(dummy1, dummy2, dummy3);

                    _retval = dummy3[0];
                } // else
            } // if blocking
            else
            {
                // NON-BLOCKING
                _retval = 0;

                // record the server handle on the ticket
                nbticket_.server_handle = server_handle_;

                // package up LOCAL parameters
                final HarmonyEFIM t_owner = this;
                final HarmonyServerHandle t_server_handle = server_handle_;
                final int t_jobm_session = jobm_session;
                final int t_skip = skip;
                final int t_max = max;
                final byte[][] t_job_list = job_list;
                final int[] t_num_jobs = num_jobs;
                final HarmonyNBTicket t_nbticket = nbticket_;
                final int t_use_backwards = (use_backwards ? 1 : 0);

                // hand the nonblocking RPC to the server handle
                server_handle_.addFunction(new trpc_nonblocking_EFIM_getPasswordSecuredJobList(t_owner,
                    t_server_handle,
                    t_jobm_session,
                    t_skip,
                    t_max,
                    t_job_list,
                    t_num_jobs,
                    t_nbticket,
                    t_use_backwards));
            } // else
        } // if SYNCHRONOUS
    
        return _retval;
    }
    
    // --------------------------------
    // TRPC: blocking
    // procedure EFIM_createFileMapping
    // --------------------------------
    
    private int trpc_blocking_EFIM_createFileMapping_fingerprint = -1;
    /**
     * Sends a byte string name and receives a string in out_name[0]. A null out_name is refused
     * with -41 before sending. A null name is sent as a 0 marker with no data.
     */
    public int trpc_blocking_EFIM_createFileMapping(HarmonyServerHandle server_handle_, 
            byte[] name,
            byte[][] out_name,
             HarmonyNBTicket nbticket_)
    {
        int _retval = 0;
        // --------------------------------------------
        // declare all internal variables
        // --------------------------------------------
        
        int status_tmp;
        int input_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        byte[] input_buf = null;
        byte[] output_buf = null;
        byte[] trpc_buffer = null;
        
        String fprint_blocking_v1 = "b6adfb704043bd810c9aa4e0f04e907d";
        String fprint_blocking_v2 = "c0cd96cca2c35149996454a60abfc5e5";

        // --------------------------------------------
        // preamble -- prepare for blocking operation
        // --------------------------------------------
        
        int null_output_pointer = 0; // set when an output parameter has no storage; the call is then refused

        // lookup fingerprint (if necessary)
        if ((trpc_blocking_EFIM_createFileMapping_fingerprint == -1) && server_handle_ != null)
        {
            trpc_blocking_EFIM_createFileMapping_fingerprint = server_handle_.trpc_client_fingerprint_lookup(fprint_blocking_v1, fprint_blocking_v2);
        }

        // ensure that we can make this call
        if ((trpc_blocking_EFIM_createFileMapping_fingerprint == 0))
        {
            return -99;
        }

        // reset cached fingerprint, if necessary
        if ((trpc_blocking_EFIM_createFileMapping_fingerprint == -2))
        {
            trpc_blocking_EFIM_createFileMapping_fingerprint = -1;
        }

        // check preconditions
        if (server_handle_ == null)
        {
            return -12;
        }

        // lock the mutex
        synchronized(server_handle_.fish_state_mutex) {
        
        long fish_counter = EFRPCUtility.getFishCounter(server_handle_);
        
        int trpc_version = server_handle_.trpc_version;
        int encrypt = server_handle_.encrypt;
        boolean passwords_as_so = server_handle_.zero_terminator;

        // --------------------------------------------
        // calculate buffer size
        // --------------------------------------------

        input_length++; // out_name pointer marker
 
        if (name != null)
        {
		// bytestrlen counts bytes before the terminator, and one byte is added for the terminator.
		// For name "abc", the size is 1 + (3 + 1) + 1 = 6.
		input_length += EFRPCUtility.bytestrlen(name) + 1;
        }

        input_length++; // name pointer marker

        if (input_length > 0)
            input_buf = new byte[input_length];

        // --------------------------------------------
        // process sources
        // --------------------------------------------

        // out_name pointer marker
        if (out_name == null)
        {
            // pointer is NULL
            null_output_pointer = 1;
            // The out_name marker comes first, then the name marker and the name bytes.
            input_buf[input_index++] = 0;
        }
        else
        {
            input_buf[input_index++] = 16;
        }

        // marshal name
        if (name == null)
        {
            input_buf[input_index++] = 0;
        } else {
            input_buf[input_index++] = 16;
            int stringlen = EFRPCUtility.bytestrlen(name);
            System.arraycopy(name, 0, input_buf, input_index, stringlen);
            // From version 10 on with encryption, the terminator is written before the loop so
            // that it is encrypted along with the text: stringlen + 1 bytes are encrypted.
            if (trpc_version >= 10 && encrypt == 1)
            {   // still need to add \0
                input_buf[input_index+stringlen] = 0;
                // and encrypt
                for (int i = input_index; i < input_index + stringlen + 1; i++)
                {
                    // Encryption is applied in place, byte by byte, in buffer order. Each call may
                    // advance state held on server_handle_, which is one reason the mutex is held.
                    input_buf[i] = EFRPCUtility.encryptByte(input_buf[i], server_handle_);
                }
                input_index += stringlen + 1;
            }
            else
            {
                input_index += stringlen;
                // In the plain path the terminator is written as a literal 0.
                input_buf[input_index++] = 0; // NUL-terminate
            }
        }

        // A name without a terminator inside the array would have made bytestrlen and the copy
        // disagree with the counted size; only a log line is produced.
        if (input_index != input_length)
        {
            System.err.println("EFIM_createFileMapping: ERROR: input_index " + input_index + " != input_length " + input_length);
        }

        // --------------------------------------------
        // get a buffer
        // --------------------------------------------
        
        int status_array[] = new int[1];

        if (null_output_pointer != 0)
        {
            status_array[0] = -89;
            trpc_buffer = null;
        }

        if (server_handle_.m_socket == null)
        {
            status_array[0] = -88;
            trpc_buffer = null;
        }

        if (status_array[0] == 0)
        {
            
            if ((trpc_blocking_EFIM_createFileMapping_fingerprint == 1))
            {
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_createFileMapping", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, "match", nbticket_);
            }
            else {
        
                trpc_buffer = 
                    server_handle_.m_socket.trpc_call("EFIM_createFileMapping", 
                        input_buf, status_array, trpc_version, 1,
                        19, server_handle_.timeout, 0, fish_counter, fprint_blocking_v2, nbticket_);

            }
        }

        if (trpc_buffer != null) {
            output_buf = trpc_buffer;
            output_length = trpc_buffer.length;
        } else {
            // got no data -- if previous status was positive, pick an internal server error.
            if (status_array[0] >= 0) {
                status_array[0] = -1030;
            }

        }

        // if we received an error code, map to EFRPC status code.
        if (status_array[0] < 0) {
            output_length = status_array[0];
            if (status_array[0] == -2)
                _retval = -2;
            else if (status_array[0] == -4)
                _retval = -99;
            else if (status_array[0] == -90)
                _retval = -102;
            else if (status_array[0] == -1027)
                _retval = -103;
            else if (status_array[0] == -1030)
                _retval = -10;
            else if (status_array[0] == -1035)
                _retval = -60;
            else if (status_array[0] == -89)
                _retval = -41;
            else if (status_array[0] == -88)
                _retval = -12;
            else if (status_array[0] == -87)
                _retval = -24;
            else
                _retval = -100;
        }
        // parse return value - if no error code
        if (output_length >= 0)
        {
            // 0th parameter: status_tmp
            // 1st parameter: out_name
            
            // unmarshal status
            status_tmp = EFRPCUtility.bufferToint32(output_buf, output_index, trpc_version, server_handle_, encrypt);
            // The reply layout is [status:4][marker][string if marker != 0].
            output_index += 4;
            
            // unmarshal data
            if (out_name != null)
            {
                // non-null case
                if (output_buf[output_index++] == 0)
                {
                    // A 0 marker from the server sets out_name[0] to null rather than leaving it
                    // unchanged.
                    out_name[0] = null;
                } else {
                        int[] charLen = new int[1];
		
			    // unmarshal data
			         out_name[0] = EFRPCUtility.bufferToString(  output_buf, output_index, passwords_as_so, trpc_version, server_handle_, charLen, encrypt );
			         // The cursor moves by the decoded byte length, including whatever terminator
			         // bufferToString consumed.
			         output_index += charLen[0];
                } // else non-NULL pointer
            }
            else
            {
                // discard path
                if (output_buf[output_index++] != 0)
                {
                    // discard data (no length is read here)
                    int[] charLen = new int[1];
    	            // In this path charLen is freshly allocated and never filled, so the cursor
    	            // moves by 0.
    	            output_index += charLen[0]; 
                }
            }

            // A mismatch returns -3 in place of the server status.
            if (output_index != output_length)
            {
                System.err.println("EFIM_createFileMapping: ERROR: output_index " + output_index + " != output_length " + output_length);
                _retval = -3;
            }
            else
            {
                // no errors
                _retval = status_tmp;
            }
        }
        
        } // unlock mutex
    	return _retval;
    }
    
}
