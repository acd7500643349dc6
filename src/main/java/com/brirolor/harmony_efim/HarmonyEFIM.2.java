package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

// Client stubs for the EFIM remote calls. Each call has a blocking form and a
// non-blocking (thread) form, selected via HarmonyNBTicket.
public class HarmonyEFIM
{
    /**
     * Cached result of the fingerprint lookup, shared by every call on this instance. -1 means not
     * yet looked up. 0 means incompatible. 1 means matched. -2 forces a fresh lookup on the next
     * call.
     */
    private int trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1; /* UNINITIALIZED */
    
    /**
     * Blocking form. It builds the request, sends DL_openSession and fills handle from the reply.
     * It returns the remote status, or a local negative code from the status mapping below.
     */
    public int trpc_blocking_EFIM_OLD_DL_openSession(final HarmonyServerHandle server_handle, final byte destination[], final byte jobname[], final byte username[], final byte password[], final HarmonySessionHandle handle, final HarmonyNBTicket ticket)
    {
        int trpc_version;
        int encrypt;
    
        int[] status;
        
        boolean error;
        int return_status;
        
        String fingerprint;
        String fingerprint_key;
        String fingerprint_salt; 
        
        int input_length;
        int input_index;
        byte input[];
        
        int output_length;
        int output_index;
        byte output[];
        
        int tmp;
        int block_size;
        long user_counter;
        
        
        error = false;
        return_status = 0;
        
        input_length = 0;
        input_index = 0;
        input = null;

        output_length = 0;
        output_index = 0;
        output = null;
    
        block_size = 16;
        user_counter = 0;

        fingerprint_key="dcabf8d8722e0edddcf6dc7b15fc3262";
        fingerprint_salt="a1be95b104ea2baba2cd0b37d74260b7";
        
        // The lookup runs once, and only with a real server handle. A null handle leaves the cache
        // at -1, so the next call with a handle still looks it up.
        if (server_handle != null && trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -1) /* UNINITIALIZED */
        {
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_salt);
        }
        
        // An incompatible fingerprint stays cached, so every later call on this instance fails
        // here without touching the network.
        if (trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 0)
        {
            return -99; // FINGERPRINT INCOMPATIBLE
        }
        // -2 is reset to -1 but the call still goes ahead. The next call repeats the lookup.
        if (trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == -2)
        {
            trpc_blocking_EFIM_OLD_DL_openSession_fingerprint = -1;
        }
                
        if (server_handle == null)
        {
            return -12; // NULL HANDLE
        }
        
        // The counter read, the byte encryption and the remote call all run under one lock. Other
        // calls on the same server handle cannot interleave with them.
        synchronized (server_handle.fish_state_mutex)
        {
            user_counter = EFRPCUtility.getFishCounter(server_handle);
            
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            
            //////////////////////////////////////////////////
            // PRE BUILD
            
            tmp = 0;
            
            // SESSION HANDLE FLAG
            ++tmp;
            
            // DESTINATION + NULL
            if (destination != null)
            {
                // Each present string costs its length plus a terminator. Each argument costs one
                // flag byte whether present or not. For example, destination "ab" with the other
                // strings null gives 1 + (2+1)+1 + 1 + 1 + 1 = 8 bytes.
                tmp += EFRPCUtility.bytestrlen(destination) + 1;
            }
            ++tmp;
            // JOBNAME + NULL
            if (jobname != null)
            {
                tmp += EFRPCUtility.bytestrlen(jobname) + 1;
            }
            ++tmp;
            // USER + NULL
            if (username != null)
            {
                tmp += EFRPCUtility.bytestrlen(username) + 1;
            }
            ++tmp;
            // PASSWORD + NULL
            if (password != null)
            {
                tmp += EFRPCUtility.bytestrlen(password) + 1;
            }
            ++tmp;
        
            // RPC DATA
            input_length = tmp;
            
            // input_length is at least 5 here, so the buffer always exists for the writes below.
            if (input_length > 0)
            {
                input = new byte[input_length];
            }
            
            //////////////////////////////////////////////////
            // ADD DATA (FLAG 16 = VALUE PRESENT, 0 = NULL)
            
            // SESSION HANDLE (OUTPUT), REQUIRED
            if (handle == null)
            {
                // A missing output handle still writes a flag so the layout stays intact. The
                // error turns into status -89 before any send.
                error = true;
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
            }
            
            // PASSWORD
            if (password == null)
            {
                // Wire order is handle flag, password, username, jobname, destination. Sizing
                // above used a different order, but only the total matters there.
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(password);
                // Only bytestrlen bytes are copied. The terminator is written separately, so the
                // source array needs no terminator of its own.
                System.arraycopy(password, 0, input, input_index, tmp);
                
                // FROM PROTOCOL VERSION 12 ON ALWAYS ENCRYPTED
                if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1))
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        // The terminator is encrypted with the string, and bytes go in buffer
                        // order. The whole field, terminator included, is therefore sent
                        // encrypted.
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    // Unencrypted path. The string goes out as plain bytes followed by a plain
                    // zero terminator.
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // USERNAME
            if (username == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(username);
                System.arraycopy(username, 0, input, input_index, tmp);
                
                // FROM PROTOCOL VERSION 12 ON ALWAYS ENCRYPTED
                if (trpc_version >= 10 && (trpc_version >= 12 || encrypt == 1))
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        // The username follows the same rule as the password: always encrypted
                        // from version 12, and on versions 10 and 11 only when encrypt is 1.
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // JOBNAME 
            if (jobname == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(jobname);
                System.arraycopy(jobname, 0, input, input_index, tmp);
                
                // Jobname and destination are encrypted only when encryption is switched on.
                // Unlike the credentials, version 12 or above alone does not trigger it.
                if (trpc_version >= 10 && encrypt == 1) /* ENCRYPT ON */
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // DESTINATION 
            if (destination == null) 
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(destination);
                System.arraycopy(destination, 0, input, input_index, tmp);
                
                if (trpc_version >= 10 && encrypt == 1) /* ENCRYPT ON */
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                    
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            // A size mismatch is only logged. The request is still sent.
            if (input_index != input_length)
            {
                System.err.println("EFIM_OLD_DL_openSession: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            
        
            //////////////////////////////////////////////////
            // RPC CALL
            
            status = new int[1];
            status[0] = 0;
                        
            if (error)
            {
                status[0] = -89;
                output = null;
            }
            
            // This check comes after the error check, so a missing socket overrides -89 with -88.
            if (server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            
            if (status[0] == 0)
            {
                // A matched fingerprint is sent as "match". Otherwise the salt string is sent in
                // its place.
                if (trpc_blocking_EFIM_OLD_DL_openSession_fingerprint == 1)
                {
                    fingerprint = "match";
                }
                else
                {
                    fingerprint = "a1be95b104ea2baba2cd0b37d74260b7";
                }
                
                // The ticket is passed through to the socket call along with the handle's timeout.
                output = server_handle.m_socket.trpc_call("DL_openSession", input, status, trpc_version, 1, 19, server_handle.timeout, 0, user_counter, fingerprint, ticket);
            }
            
            if (output != null)
            {
                output_length = output.length;
            }
            else if (status[0] >= 0)
            {
                // No reply with a non-negative status is treated as a failure. It maps to -10
                // below.
                status[0] = -1030;
            }
            
            // MAP RPC STATUS TO RETURN CODE
            if (status[0] < 0)
            {
                // On failure output_length takes the negative status. That keeps the unpack step
                // below from running.
                output_length = status[0];
                
                // Transport status is mapped to return code as follows. -2 stays -2, -4 becomes
                // -99, -90 becomes -102, -1027 becomes -103, -1030 becomes -10, -1035 becomes -60,
                // -89 becomes -41, -88 becomes -12, -87 becomes -24, and anything else becomes
                // -100.
                if (output_length == -2)
                {
                    return_status = -2;
                }
                else if (output_length == -4)
                {
                    return_status = -99;
                }
                else if (output_length == -90)
                {
                    return_status = -102;
                }
                else if (output_length == -1027)
                {
                    return_status = -103;
                }
                else if (output_length == -1030)
                {
                    return_status = -10;
                }
                else if (output_length == -1035)
                {
                    return_status = -60;
                }
                else if (output_length == -89)
                {
                    return_status = -41;
                }
                else if (output_length == -88)
                {
                    return_status = -12;
                }
                else if (output_length == -87)
                {
                    return_status = -24;
                }
                else
                {
                    return_status = -100;
                }
                
            }
            
            // The server handle is attached to the session handle even when the call failed.
            if (handle != null)
            {
                handle.server_handle = server_handle;
            }
            
            // Reply layout is a 4-byte remote status, then a presence byte, then a 4-byte secure
            // handle when that byte is non-zero.
            if (output_length >= 0)
            {
                //////////////////////////////////////////////////
                // UNPACK RPC
                
                // ERROR 
                return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                
                if (output[output_index++] != 0)
                {
                    // A null handle already turned into status -89, so reaching this point means
                    // handle is non-null.
                    handle.secure_handle = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                    output_index += 4;
                }
                
                // A reply of unexpected length replaces the remote status with -3.
                if (output_index != output_length)
                {
                    System.err.println("EFIM_OLD_DL_openSession: ERROR: output_index " + output_index + " != output_length " + output_length);
                    
                    return_status = -3;
                }
            }
            
            return return_status;
        }
    }
        
    /**
     * Worker thread for one openSession call. It runs either the blocking form or the bridge,
     * reports the result to the ticket, then drops its references.
     */
    public static class trpc_nonblocking_EFIM_OLD_DL_openSession extends Thread
    {
        HarmonyServerHandle server_handle;
        byte destination[];
        byte jobname[];
        byte username[];
        byte password[];
        HarmonySessionHandle handle;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        
        public trpc_nonblocking_EFIM_OLD_DL_openSession(final HarmonyEFIM in_efim, final HarmonyServerHandle in_server_handle, final byte[] in_destination, final byte[] in_jobname, final byte[] in_username, final byte[] in_password, final HarmonySessionHandle in_handle, final HarmonyNBTicket in_nbticket, final int in_trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_OLD_DL_openSession_thread");
            
            efim = in_efim;
            server_handle = in_server_handle;
            destination = in_destination;
            jobname = in_jobname;
            username = in_username;
            password = in_password;
            handle = in_handle;
            nbticket = in_nbticket;
            trpc_use_backwards = in_trpc_use_backwards;
        }
    
        public void free()
        {
            server_handle = null;
            destination = null;
            jobname = null;
            username = null;
            password = null;
            handle = null;
            nbticket = null;
        }
        
        @Override
        public void run()
        {
            int return_status = 0;
            
            // 0 selects the blocking form on this instance. Any other value goes through the
            // bridge.
            if (trpc_use_backwards == 0)
            {
                
                return_status = efim.trpc_blocking_EFIM_OLD_DL_openSession(server_handle, destination, jobname, username, password, handle, nbticket);
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                
                return_status = backwards_bridge.OLD_DL_openSession(server_handle, destination, jobname, username, password, handle, nbticket);
            }
            
            // The result reaches the caller only through the ticket. Without a ticket it is
            // discarded.
            if (nbticket != null)
            {
                nbticket.finished(return_status);
            }
            
            // References are cleared after the ticket is notified, so the caller already has the
            // status by then.
            free();
        }
    }
    
    /**
     * Entry point. Without a ticket the call blocks until it finishes and returns the status. With
     * a ticket it is queued on the server handle and returns 0 at once.
     */
    public int OLD_DL_openSession(final HarmonyServerHandle server_handle, final byte destination[], final byte jobname[], final byte username[], final byte password[], final HarmonySessionHandle handle, final HarmonyNBTicket ticket)
    
    {
        int return_status = 0;
        boolean trpc_use_backwards = false;
        
        // A null server handle never takes the bridge path. The blocking form then reports -12.
        if (server_handle == null || server_handle.backwards == false)
        {
            trpc_use_backwards = false;
        }
        else
        {
            trpc_use_backwards = true;
        }
        
        if (ticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket mticket;
                
                mticket = new HarmonyNBTicket();
                
                // In this branch trpc_use_backwards is false, so the worker always receives 0.
                new trpc_nonblocking_EFIM_OLD_DL_openSession(this, server_handle, destination, jobname, username, password, handle, mticket, (trpc_use_backwards==true) ? 1 : 0).start();
                
                // The caller waits on a private ticket while the worker thread does the call.
                mticket.block();
                
                mticket.cancel();
                
                double[] progress = new double[1];
                int[] milestone = new int[1];
                int[] trpc_status = new int[1];
                // The final status is read back from the ticket, not from the worker.
                mticket.check_progress(progress, milestone, trpc_status);
                mticket = null;
                return_status = trpc_status[0];
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                // With the bridge and no ticket, the call runs on the caller's thread and nothing
                // is started.
                return_status = backwards_bridge.OLD_DL_openSession(server_handle, destination, jobname, username, password, handle, ticket);
            }
        }
        else
        {
            return_status = 0;
            // server_handle is dereferenced here, so it must be non-null whenever a ticket is
            // given.
            ticket.server_handle = server_handle;
            // The queued worker notifies the ticket when it finishes. The 0 returned here only
            // means the call was queued.
            server_handle.addFunction(new trpc_nonblocking_EFIM_OLD_DL_openSession(this, server_handle, destination, jobname, username, password, handle, ticket, (trpc_use_backwards==true) ? 1 : 0));
        }
        
        return return_status;
    }
    
    
    /**
     * Fingerprint cache for getPQMId, with the same meanings as the openSession cache.
     */
    private int trpc_blocking_EFIM_getPQMId_fingerprint = -1; /* UNINITIALIZED */
    
    /**
     * Blocking form of getPQMId. pqm_id is optional, and its flag tells the server whether a value
     * is wanted.
     */
    public int trpc_blocking_EFIM_getPQMId(final HarmonyServerHandle server_handle, final byte JobID[], final int pqm_id[], final HarmonyNBTicket ticket)
    {
        int trpc_version;
        int encrypt;
    
        int[] status;
        
        boolean error;
        int return_status;
        
        String fingerprint;
        String fingerprint_key;
        String fingerprint_salt; 
        
        int input_length;
        int input_index;
        byte input[];
        
        int output_length;
        int output_index;
        byte output[];
        
        int tmp;
        int block_size;
        long user_counter;
        
        
        error = false;
        return_status = 0;
        
        input_length = 0;
        input_index = 0;
        input = null;

        output_length = 0;
        output_index = 0;
        output = null;
    
        block_size = 16;
        user_counter = 0;

        fingerprint_key="591883c823b4d83158e68b483681d285";
        fingerprint_salt="5962ae2465f65957f5bca54cfde427b6";
        
        if (server_handle != null && trpc_blocking_EFIM_getPQMId_fingerprint == -1) /* UNINITIALIZED */
        {
            trpc_blocking_EFIM_getPQMId_fingerprint = server_handle.trpc_client_fingerprint_lookup(fingerprint_key, fingerprint_salt);
        }
        
        if (trpc_blocking_EFIM_getPQMId_fingerprint == 0)
        {
            return -99; // FINGERPRINT INCOMPATIBLE
        }
        if (trpc_blocking_EFIM_getPQMId_fingerprint == -2)
        {
            trpc_blocking_EFIM_getPQMId_fingerprint = -1;
        }
                
        if (server_handle == null)
        {
            return -12; // NULL HANDLE
        }
        
        synchronized (server_handle.fish_state_mutex)
        {
            user_counter = EFRPCUtility.getFishCounter(server_handle);
            
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            
            //////////////////////////////////////////////////
            // PRE BUILD
            
            tmp = 0;
            
            // PQM_ID FLAG
            ++tmp;
            
            // JOBID + NULL
            if (JobID != null)
            {
                // For example, JobID "abc" gives a buffer of 1 + (3+1) + 1 = 6 bytes.
                tmp += EFRPCUtility.bytestrlen(JobID) + 1;
            }
            ++tmp;
        
            // RPC DATA
            input_length = tmp;
            
            if (input_length > 0)
            {
                input = new byte[input_length];
            }
            
            //////////////////////////////////////////////////
            // ADD DATA (FLAG 16 = VALUE PRESENT, 0 = NULL)
            
            // PQM_ID (OUTPUT)
            if (pqm_id == null)
            {
                // A null pqm_id is not an error here, unlike the openSession handle.
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
            }
            
            // JOBID 
            if (JobID == null)
            {
                input[input_index++] = 0;
            }
            else
            {
                input[input_index++] = 16;
                tmp = EFRPCUtility.bytestrlen(JobID);
                System.arraycopy(JobID, 0, input, input_index, tmp);
                
                // JobID is encrypted only when encryption is on. The protocol version alone never
                // triggers it.
                if (trpc_version >= 10 && encrypt == 1) /* ENCRYPT ON */
                {
                    // NULL TERMINATOR AFTER THE STRING
                    input[input_index + tmp] = 0;
                    
                    // ENCRYPT THE STRING
                    for (int index=input_index; index<(input_index+tmp+1); index++)
                    {   
                        input[index] = EFRPCUtility.encryptByte(input[index], server_handle);
                    }
                    
                    // UPDATE THE INDEX TO ACCOUNT FOR NULL TERMINATOR
                    input_index += tmp + 1;
                }
                else
                {
                    input_index += tmp;
                    // INSERT NULL AND INCREMENT INDEX
                    input[input_index++] = 0;
                }
            }
            
            if (input_index != input_length)
            {
                System.err.println("EFIM_getPQMId: ERROR: input_index " + input_index + " != input_length " + input_length);
            }
            
        
            //////////////////////////////////////////////////
            // RPC CALL
            
            status = new int[1];
            status[0] = 0;
                        
            if (error)
            {
                status[0] = -89;
                output = null;
            }
            
            if (server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            
            if (status[0] == 0)
            {
                if (trpc_blocking_EFIM_getPQMId_fingerprint == 1)
                {
                    fingerprint = "match";
                }
                else
                {
                    fingerprint = "5962ae2465f65957f5bca54cfde427b6";
                }
                
                output = server_handle.m_socket.trpc_call("EFIM_getPQMId", input, status, trpc_version, 1, 19, server_handle.timeout, 0, user_counter, fingerprint, ticket);
            }
            
            if (output != null)
            {
                output_length = output.length;
            }
            else if (status[0] >= 0)
            {
                status[0] = -1030;
            }
            
            // MAP RPC STATUS TO RETURN CODE
            if (status[0] < 0)
            {
                output_length = status[0];
                
                if (output_length == -2)
                {
                    return_status = -2;
                }
                else if (output_length == -4)
                {
                    return_status = -99;
                }
                else if (output_length == -90)
                {
                    return_status = -102;
                }
                else if (output_length == -1027)
                {
                    return_status = -103;
                }
                else if (output_length == -1030)
                {
                    return_status = -10;
                }
                else if (output_length == -1035)
                {
                    return_status = -60;
                }
                else if (output_length == -89)
                {
                    return_status = -41;
                }
                else if (output_length == -88)
                {
                    return_status = -12;
                }
                else if (output_length == -87)
                {
                    return_status = -24;
                }
                else
                {
                    return_status = -100;
                }
                
            }
            
            // Reply layout is a 4-byte remote status, then a presence byte, then a 4-byte id when
            // that byte is non-zero.
            if (output_length >= 0)
            {
                //////////////////////////////////////////////////
                // UNPACK RPC
                
                // ERROR 
                return_status = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                output_index += 4;
                
                // pqm_id IS NULLABLE
                if (pqm_id != null)
                {
                    if (output[output_index++] != 0)
                    {
                        pqm_id[0] = EFRPCUtility.bufferToint32(output, output_index, trpc_version, server_handle, encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    // With no output array, a returned id is still skipped so the length check
                    // below stays aligned.
                    if (output[output_index++] != 0)
                    {
                        output_index += 4;
                    }
                }
                
                if (output_index != output_length)
                {
                    System.err.println("EFIM_getPQMId: ERROR: output_index " + output_index + " != output_length " + output_length);
                    
                    // A length mismatch replaces the remote status with -3.
                    return_status = -3;
                }
            }
            
            return return_status;
        }
    }
        
    /**
     * Worker thread for one getPQMId call. It has the same life cycle as the openSession worker.
     */
    public static class trpc_nonblocking_EFIM_getPQMId extends Thread
    {
        HarmonyServerHandle server_handle;
        byte JobID[];
        int pqm_id[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonyEFIM efim;
        
        public trpc_nonblocking_EFIM_getPQMId(final HarmonyEFIM in_efim, final HarmonyServerHandle in_server_handle, final byte[] in_JobID, final int[] in_pqm_id, final HarmonyNBTicket in_nbticket, final int in_trpc_use_backwards)
        {
            super("trpc_nonblocking_EFIM_getPQMId_thread");
            
            efim = in_efim;
            server_handle = in_server_handle;
            JobID = in_JobID;
            pqm_id = in_pqm_id;
            nbticket = in_nbticket;
            trpc_use_backwards = in_trpc_use_backwards;
        }
    
        public void free()
        {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }
        
        @Override
        public void run()
        {
            int return_status = 0;
            
            if (trpc_use_backwards == 0)
            {
                
                return_status = efim.trpc_blocking_EFIM_getPQMId(server_handle, JobID, pqm_id, nbticket);
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                
                return_status = backwards_bridge.getPQMId(server_handle, JobID, pqm_id, nbticket);
            }
            
            if (nbticket != null)
            {
                nbticket.finished(return_status);
            }
            
            free();
        }
    }
    
    /**
     * Entry point with the same blocking, queued and bridge rules as OLD_DL_openSession.
     */
    public int getPQMId(final HarmonyServerHandle server_handle, final byte JobID[], final int pqm_id[], final HarmonyNBTicket ticket)
    
    {
        int return_status = 0;
        boolean trpc_use_backwards = false;
        
        if (server_handle == null || server_handle.backwards == false)
        {
            trpc_use_backwards = false;
        }
        else
        {
            trpc_use_backwards = true;
        }
        
        if (ticket == null)
        {
            if (trpc_use_backwards == false)
            {
                HarmonyNBTicket mticket;
                
                mticket = new HarmonyNBTicket();
                
                new trpc_nonblocking_EFIM_getPQMId(this, server_handle, JobID, pqm_id, mticket, (trpc_use_backwards==true) ? 1 : 0).start();
                
                mticket.block();
                
                mticket.cancel();
                
                double[] progress = new double[1];
                int[] milestone = new int[1];
                int[] trpc_status = new int[1];
                mticket.check_progress(progress, milestone, trpc_status);
                mticket = null;
                return_status = trpc_status[0];
            }
            else
            {
                BridgeEFIM backwards_bridge = new BridgeEFIM();
                return_status = backwards_bridge.getPQMId(server_handle, JobID, pqm_id, ticket);
            }
        }
        else
        {
            return_status = 0;
            ticket.server_handle = server_handle;
            // Returns 0 at once. The real status arrives later through the ticket.
            server_handle.addFunction(new trpc_nonblocking_EFIM_getPQMId(this, server_handle, JobID, pqm_id, ticket, (trpc_use_backwards==true) ? 1 : 0));
        }
        
        return return_status;
    }
    
    
}
