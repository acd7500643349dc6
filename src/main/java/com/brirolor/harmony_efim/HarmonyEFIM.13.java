package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_efi.EfimStruct;

public class HarmonyEFIM
{
        /**
         * Worker that performs one aps_io call off the caller's thread and reports the result
         * through its ticket.
         */
        public static class trpc_nonblocking_EFIM_aps_io extends Thread    
    {
                HarmonyServerHandle server_handle;
                EfimStruct foo[];                int sz[];                
        HarmonyNBTicket nbticket;
                int trpc_use_backwards;
                private final HarmonyEFIM outer;
        public trpc_nonblocking_EFIM_aps_io(HarmonyEFIM _outer, HarmonyServerHandle h, EfimStruct l[],                int s[],                HarmonyNBTicket t,  int trpc_use_b)
        {
            super("trpc_nonblocking_EFIM_aps_io_thread");outer = _outer;                server_handle = h;
                foo = l;
                sz = s;
                nbticket = t;
                                trpc_use_backwards = trpc_use_b;
        }
        public void free()
        {
            foo = null;
            server_handle = null;
                        nbticket = null;
        }
        /**
         * finished() is called before free(), so the ticket is notified while its reference is
         * still held. free() then drops the references so the finished thread keeps nothing alive.
         */
        public void run()
        {
            int ret = 0;
                        if(trpc_use_backwards == 0)
                                            ret = outer.trpc_blocking_EFIM_aps_io(server_handle,                                                 foo, sz,                                                 nbticket);
                                            else
                            ret = (new BridgeEFIM()).aps_io(server_handle,                                                 foo, sz,                                                 nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            free();
        }
    };
    
        /**
         * Entry point. With a null ticket it returns the call's result. With a ticket it queues
         * the work and returns 0 immediately, and the real result arrives through
         * ticket.finished().
         */
        public int aps_io(
                 HarmonyServerHandle server_handle,
                 EfimStruct foo[],
                                 int sz[],
                                 HarmonyNBTicket ticket)
    
    {
        
                int ret = 0;
                // A null handle counts as not backwards.
                boolean backwards_to_caller = false;
                if(server_handle != null && 
            server_handle.backwards == true)
            backwards_to_caller = true;

                boolean i_done = false;
                                  
                if(i_done == false)
            {
                if(ticket == null)
                {
                                        // In backwards mode a synchronous call goes straight to
                                        // the bridge on this thread, with no worker.
                                        if(backwards_to_caller)                                        ret = (new BridgeEFIM()).aps_io(server_handle,                                                 foo,                                                 sz,                                                 ticket);
                    else
                    {
                                            // Otherwise the work still runs on a worker thread
                                            // while this thread waits. The result is read back
                                            // from the private ticket's progress slots.
                                            HarmonyNBTicket n_ticket = new HarmonyNBTicket();
                        (new HarmonyEFIM.trpc_nonblocking_EFIM_aps_io(this,server_handle,foo,
                            sz,
                            n_ticket,
                            (backwards_to_caller) ? 1 : 0)).start();
                        n_ticket.block();
                        n_ticket.cancel();
                        int progress[] = {0};
                        int local_result[] = {0};
                        double report_period[] = {0};                        
                        // Only local_result is used. The progress and period values are ignored.
                        n_ticket.check_progress(report_period, progress, local_result);
                        ret = local_result[0];
                    }
                }
                else
                {
                                        ret = 0;
                    // The handle is stored on the caller's ticket before queueing, and this path
                    // requires a non-null server_handle.
                    ticket.server_handle = server_handle;
                    server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_aps_io(this,server_handle,
                            foo,
                            sz,
                            ticket,
                            (backwards_to_caller == true) ? 1 : 0));
                }
            }
        return ret;
    }


/**
 * Cached lookup result shared by all calls on this instance. -1 means not looked up yet, 0 makes
 * every call return -99 without contacting the server, 1 sends the "match" tag, and any other
 * value sends the local serial string instead.
 */
private int trpc_blocking_EFIM_aps_om_fingerprint = -1;
public int trpc_blocking_EFIM_aps_om(HarmonyServerHandle client,                EfimStruct foo[][],                int sz[],                HarmonyNBTicket ticket)    {
     
         
        byte input_buffer[] = null;
        int input_index=0;
        int i;
        int em_check_sock_in_use = 0;
        int[] use_buffer_size = {0};         
        byte output_buffer[] = null;
        int output_index = 0;
        int output_length = 0;
        int ret = 0;
                int end_with_zero;
        int retval;
        String serial_number="d023ec82a3d5377d3311cb867e60fb66";
        String here_serial="3bb7bdeadf15544bc240496b763221ca";
        // The lookup runs only while the cache holds -1. With a null client nothing is looked up
        // and the null check below returns -12.
        if(client != null && trpc_blocking_EFIM_aps_om_fingerprint == -1)
                trpc_blocking_EFIM_aps_om_fingerprint = client.trpc_client_fingerprint_lookup(serial_number,here_serial);
        if(trpc_blocking_EFIM_aps_om_fingerprint == 0)
        {
            return(-99);
        }
        // -2 is not kept. This call still goes ahead with the serial-string tag, and the reset to
        // -1 makes the next call repeat the lookup.
        if(trpc_blocking_EFIM_aps_om_fingerprint == (-2) )
            trpc_blocking_EFIM_aps_om_fingerprint = -1;
        if(client == null)
            return(-12);
             // The fish counter is read and the call is made under the same lock, so concurrent
             // calls on one client cannot interleave their counter use with another call's
             // request.
             synchronized(client.fish_state_mutex) {
        long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(client);
                int trpc_version = (int)client.trpc_version;
        int encrypt_method = client.encrypt;
                boolean enable_to_from_endian = client.zero_terminator;
                        
  
        // The request carries no argument data, only two presence bytes, so input_length is 2.
        int input_length = 0;        input_length+=0;
        input_length++;
        input_length++;        
        input_buffer = new byte[input_length+0];        
        // A presence byte of 16 tells the server the caller wants sz back, and 0 says it does not.
        // The byte for foo below works the same way.
        if(sz == null)
            input_buffer[input_index++] = 0;            
        else
            input_buffer[input_index++] = 16;            
        if(foo == null)
            input_buffer[input_index++] = 0;            
        else
            input_buffer[input_index++] = 16;            
        if(input_index != input_length)
            System.err.println("EFIM_aps_om: ERROR: input_index "+input_index+" != input_length "+input_length);
        use_buffer_size[0] = 0;        
        if(em_check_sock_in_use != 0)
        {            
            use_buffer_size[0] = -89;            
            output_buffer = null;        
        }        
        // Without a socket no call is made. -88 is mapped to -12 below.
        if(client.m_socket == null)
        {            
            use_buffer_size[0] = -88;            
            output_buffer = null;        
        }        
        if(use_buffer_size[0] == 0)
        {        
            if(trpc_blocking_EFIM_aps_om_fingerprint == 1)
                output_buffer = client.m_socket.trpc_call("EFIM_aps_om",input_buffer,use_buffer_size,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"match",ticket);
            else
                output_buffer = client.m_socket.trpc_call("EFIM_aps_om",input_buffer,use_buffer_size,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"3bb7bdeadf15544bc240496b763221ca",ticket);
        }
        // A null reply that carries no negative status is turned into -1030, which maps to -10, so
        // a missing buffer never reaches the decoder.
        if(output_buffer != null)
            output_length = output_buffer.length;
else if(use_buffer_size[0] >= 0)
            use_buffer_size[0] = -1030;
        // Transport codes are translated into this API's return codes, and anything unlisted
        // becomes -100. Copying the negative code into output_length is what skips the decode
        // block below.
        if(use_buffer_size[0] < 0)
        {
            retval = (int)use_buffer_size[0];            
            output_length = retval;
            if(retval == -2)
                ret = -2;            
            else if(retval == -4)
                ret = -99;            
            else if(retval == -90)
                ret = -102;            
            else if(retval == -1027)
                ret = -103;            
            else if(retval == -1030)
                ret = -10;            
            else if(retval == -1035)
                ret = -60;            
            else if(retval == -89)
                ret = -41;            
            else if(retval == -88)
                ret = -12;            
            else if(retval == -87)
                ret = -24;            
            else
                ret = -100;        
        }        
        // Reply layout: a 4-byte return value, then a presence byte for sz with 4 bytes if
        // present, then a presence byte for the array followed by its elements. For example, a
        // reply holding a count of 0 and a present but empty array is 4+1+4+1 = 10 bytes.
        if(output_length >= 0)
        {
            ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                    output_index,                                     trpc_version,client,encrypt_method);            
            output_index+=4;            
            if(sz != null)
            {
                // A zero presence byte nulls only the local sz reference. The caller's array keeps
                // whatever it held.
                if( output_buffer[output_index++] != 0)                
                {
                    sz[0] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                                                            output_index,trpc_version,client,
                        encrypt_method);                    
                    output_index+=4;
                }
                else
                    sz = null;
            }
            else
            {
                // The caller did not ask for sz, but its 4 bytes are still skipped when present so
                // the offsets stay aligned.
                if( output_buffer[output_index++] != 0)                
                {
                    output_index+=4;
                }
            }            
            if(foo != null)
            {
                if( output_buffer[output_index++] != 0)
                {
                                    // Every element takes at least one byte, so a count larger
                                    // than the bytes left cannot be valid. Returning -3 here
                                    // leaves foo untouched, and the lock is released on the way
                                    // out.
                                    if(sz[0] > output_length - output_index)
                    {
                        System.err.println("EFIM_aps_om: ERROR: sz "+sz[0]+" exceeds output_length "+output_length);
                        return(-3);
                    }
                                    // A count of 0 or below yields a null array rather than an
                                    // empty one.
                                    if(sz[0] <= 0)                    
                        foo[0] = null;
                    else
                        foo[0] = new EfimStruct[sz[0]];
                    for(i=0; i<sz[0]; i++)
                        foo[0][i] = new EfimStruct();
                    for(i=0; i<sz[0]; i++)                    
                    {
                        // Before protocol version 2 there is no per-element marker and every
                        // element is present. From version 2 on, a leading 0 byte means the
                        // element is null.
                        if( trpc_version < 2 )
                        {
                            end_with_zero = 1;
                        }
                        else
                        {
                            end_with_zero = output_buffer[output_index++];
                        }                        
                        if(end_with_zero == 0)
                            foo[0][i] = null;                        
                        else
                        {
                            foo[0][i] = new EfimStruct();
                            // The decoder returns the offset just past the struct it read, so
                            // output_index follows variable-length elements.
                            output_index = foo[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(foo[0][i],
                                    enable_to_from_endian,                                     trpc_version,                                    output_buffer,output_index,0,6,client,
                                encrypt_method);                        
                        }
                    }
                }
                else
                {
                    foo[0] = null;
                }
            }
            else
            {
                if( output_buffer[output_index++] != 0)
                {
                    for(i=0; i<sz[0]; i++)                    
                    {
                        if( trpc_version < 2 )
                        {                            end_with_zero = 1;
                        }
                        else
                        {
                            end_with_zero = output_buffer[output_index++];
                        }                        
                        if(end_with_zero != 0)
                        {
                            output_index = foo[0][i].trpc_CLIENT_decode_struct_EfimStruct_from_output(
                                foo[0][i],
                                enable_to_from_endian,
                                trpc_version,
                                output_buffer,output_index,1,6,client,
                                encrypt_method);
                        }
                    }
                }
            }            
             // Every reply byte must be consumed. Leftover or overrun bytes replace the server's
             // result with -3, though the out arguments may already be partly filled.
             if(output_index != output_length)
            {
                System.err.println("EFIM_aps_om: ERROR: output_index "+output_index+" != output_length "+output_length);                
                 ret = -3;            
            }        
        }    
        return(ret);
        }
        }        
    
    /**
     * Same as the aps_io worker, but for aps_om, whose array is handed back through foo[0].
     */
    public static class trpc_nonblocking_EFIM_aps_om extends Thread    
    {
                HarmonyServerHandle server_handle;
                EfimStruct foo[][];                int sz[];                
        HarmonyNBTicket nbticket;
                int trpc_use_backwards;
                private final HarmonyEFIM outer;
        public trpc_nonblocking_EFIM_aps_om(HarmonyEFIM _outer, HarmonyServerHandle h, EfimStruct l[][],                int s[],                HarmonyNBTicket t,  int trpc_use_b)
        {
            super("trpc_nonblocking_EFIM_aps_om_thread");outer = _outer;                server_handle = h;
                foo = l;
                sz = s;
                nbticket = t;
                                trpc_use_backwards = trpc_use_b;
        }
        public void free()
        {
            foo = null;
            server_handle = null;
                        nbticket = null;
        }
        /**
         * Notifies the ticket, then drops its references.
         */
        public void run()
        {
            int ret = 0;
                        if(trpc_use_backwards == 0)
                                            ret = outer.trpc_blocking_EFIM_aps_om(server_handle,                                                 foo, sz,                                                 nbticket);
                                            else
                            ret = (new BridgeEFIM()).aps_om(server_handle,                                                 foo, sz,                                                 nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            free();
        }
    };
    
        /**
         * Same dispatch rules as aps_io. The result array is returned in foo[0] and the count in
         * sz[0].
         */
        public int aps_om(
                 HarmonyServerHandle server_handle,
                 EfimStruct foo[][],
                                 int sz[],
                                 HarmonyNBTicket ticket)
    
    {
        
                int ret = 0;
                boolean backwards_to_caller = false;
                if(server_handle != null && 
            server_handle.backwards == true)
            backwards_to_caller = true;

                boolean i_done = false;
                                  
                if(i_done == false)
            {
                if(ticket == null)
                {
                                        // Backwards mode with no ticket calls the bridge directly.
                                        if(backwards_to_caller)                                        ret = (new BridgeEFIM()).aps_om(server_handle,                                                 foo,                                                 sz,                                                 ticket);
                    else
                    {
                                            // Runs the call on a worker thread and waits for its
                                            // result.
                                            HarmonyNBTicket n_ticket = new HarmonyNBTicket();
                        (new HarmonyEFIM.trpc_nonblocking_EFIM_aps_om(this,server_handle,foo,
                            sz,
                            n_ticket,
                            (backwards_to_caller) ? 1 : 0)).start();
                        n_ticket.block();
                        n_ticket.cancel();
                        int progress[] = {0};
                        int local_result[] = {0};
                        double report_period[] = {0};                        
                        n_ticket.check_progress(report_period, progress, local_result);
                        ret = local_result[0];
                    }
                }
                else
                {
                                        ret = 0;
                    // Queued asynchronously. The result arrives via ticket.finished(), and
                    // server_handle must be non-null.
                    ticket.server_handle = server_handle;
                    server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_aps_om(this,server_handle,
                            foo,
                            sz,
                            ticket,
                            (backwards_to_caller == true) ? 1 : 0));
                }
            }
        return ret;
    }


/**
 * Cached lookup for aai_io, with the same meanings as the aps_om cache: -1 unknown, 0 refuse, 1
 * "match", -2 retry next time.
 */
private int trpc_blocking_EFIM_aai_io_fingerprint = -1;
public int trpc_blocking_EFIM_aai_io(HarmonyServerHandle client,                int lvls[][],                HarmonyNBTicket ticket)    {
     
         
        byte input_buffer[] = null;
        int input_index=0;
        int j,k;
        int em_check_sock_in_use = 0;
        int[] use_buffer_size = {0};         
        byte output_buffer[] = null;
        int output_index = 0;
        int output_length = 0;
        int ret = 0;
        int retval;
        String serial_number="f9c563cd2bc4e4f418995a0c805d831b";
        String here_serial="839e30f739a94b12f50757d450cc882d";
        if(client != null && trpc_blocking_EFIM_aai_io_fingerprint == -1)
                trpc_blocking_EFIM_aai_io_fingerprint = client.trpc_client_fingerprint_lookup(serial_number,here_serial);
        if(trpc_blocking_EFIM_aai_io_fingerprint == 0)
        {
            return(-99);
        }
        if(trpc_blocking_EFIM_aai_io_fingerprint == (-2) )
            trpc_blocking_EFIM_aai_io_fingerprint = -1;
        // The lookup is skipped for a null client, which returns -12 here.
        if(client == null)
            return(-12);
             // Counter read and call happen under one lock, as in aps_om.
             synchronized(client.fish_state_mutex) {
        long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(client);
                int trpc_version = (int)client.trpc_version;
        int encrypt_method = client.encrypt;
                        
  
        // A fixed 2 by 3 grid of 32-bit ints, so the request is always 24 bytes. lvls must be at
        // least 2 by 3.
        int lvls_length = 0;                for(k = 0; k < 2; k++)                    for(j = 0; j < 3; j++)
             {                    lvls_length+=4;                }
        input_buffer = new byte[lvls_length+0];                for(k = 0; k < 2; k++)        {                    for(j = 0; j < 3; j++)                     {                        com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer,input_index,lvls[k][j],                                                    trpc_version,client,
                                                encrypt_method);                        input_index+=4;                    }                }        
        if(input_index != lvls_length)
            System.err.println("EFIM_aai_io: ERROR: input_index "+input_index+" != input_length "+lvls_length);
        // Start from "no error". Only a missing socket sets a failure code before the call.
        use_buffer_size[0] = 0;        
        if(em_check_sock_in_use != 0)
        {            
            use_buffer_size[0] = -89;            
            output_buffer = null;        
        }        
        if(client.m_socket == null)
        {            
            use_buffer_size[0] = -88;            
            output_buffer = null;        
        }        
        if(use_buffer_size[0] == 0)
        {        
            if(trpc_blocking_EFIM_aai_io_fingerprint == 1)
                output_buffer = client.m_socket.trpc_call("EFIM_aai_io",input_buffer,use_buffer_size,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"match",ticket);
            else
                output_buffer = client.m_socket.trpc_call("EFIM_aai_io",input_buffer,use_buffer_size,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"839e30f739a94b12f50757d450cc882d",ticket);
        }
        // A null reply without a status becomes -1030, which maps to -10.
        if(output_buffer != null)
            output_length = output_buffer.length;
else if(use_buffer_size[0] >= 0)
            use_buffer_size[0] = -1030;
        // Same code translation as aps_om, and the negative output_length skips decoding.
        if(use_buffer_size[0] < 0)
        {
            retval = (int)use_buffer_size[0];            
            output_length = retval;
            if(retval == -2)
                ret = -2;            
            else if(retval == -4)
                ret = -99;            
            else if(retval == -90)
                ret = -102;            
            else if(retval == -1027)
                ret = -103;            
            else if(retval == -1030)
                ret = -10;            
            else if(retval == -1035)
                ret = -60;            
            else if(retval == -89)
                ret = -41;            
            else if(retval == -88)
                ret = -12;            
            else if(retval == -87)
                ret = -24;            
            else
                ret = -100;        
        }        
        // The reply is a 4-byte result followed by the 24-byte grid, 28 bytes in all. The grid
        // values overwrite lvls in place.
        if(output_length >= 0)
        {
            ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                    output_index,                                     trpc_version,client,encrypt_method);            
            output_index+=4;            
            for(k = 0; k < 2; k++)                {                for(j = 0; j < 3; j++)                 {                    lvls[k][j] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                                                output_index,trpc_version,client,
                            encrypt_method);                    output_index+=4;                }            }            
             // A reply of any length other than 28 bytes sets -3, even though lvls has already
             // been overwritten.
             if(output_index != output_length)
            {
                System.err.println("EFIM_aai_io: ERROR: output_index "+output_index+" != output_length "+output_length);                
                 ret = -3;            
            }        
        }    
        return(ret);
        }
        }        
    
    /**
     * Worker for aai_io. The grid is updated in place inside the caller's array.
     */
    public static class trpc_nonblocking_EFIM_aai_io extends Thread    
    {
                HarmonyServerHandle server_handle;
                int foo[][];                
        HarmonyNBTicket nbticket;
                int trpc_use_backwards;
                private final HarmonyEFIM outer;
        public trpc_nonblocking_EFIM_aai_io(HarmonyEFIM _outer, HarmonyServerHandle h, int l[][],                HarmonyNBTicket t,  int trpc_use_b)
        {
            super("trpc_nonblocking_EFIM_aai_io_thread");outer = _outer;                server_handle = h;
                foo = l;
                nbticket = t;
                                trpc_use_backwards = trpc_use_b;
        }
        public void free()
        {
            server_handle = null;
                        nbticket = null;
        }
        /**
         * Notifies the ticket before dropping the handle and ticket.
         */
        public void run()
        {
            int ret = 0;
                        if(trpc_use_backwards == 0)
                                            ret = outer.trpc_blocking_EFIM_aai_io(server_handle,                                                 foo,                                                 nbticket);
                                            else
                            ret = (new BridgeEFIM()).aai_io(server_handle,                                                 foo,                                                 nbticket);
            if(nbticket != null)
                nbticket.finished(ret);
            free();
        }
    };
    
        /**
         * Same dispatch rules as aps_io. The grid is both input and output.
         */
        public int aai_io(
                 HarmonyServerHandle server_handle,
                 int foo[][],
                                 HarmonyNBTicket ticket)
    
    {
        
                int ret = 0;
                boolean backwards_to_caller = false;
                if(server_handle != null && 
            server_handle.backwards == true)
            backwards_to_caller = true;

                boolean i_done = false;
                                  
                if(i_done == false)
            {
                if(ticket == null)
                {
                                        // Backwards mode with no ticket calls the bridge directly.
                                        if(backwards_to_caller)                                        ret = (new BridgeEFIM()).aai_io(server_handle,                                                 foo,                                                 ticket);
                    else
                    {
                                            // Runs the call on a worker thread and blocks on a
                                            // private ticket.
                                            HarmonyNBTicket n_ticket = new HarmonyNBTicket();
                        (new HarmonyEFIM.trpc_nonblocking_EFIM_aai_io(this,server_handle,foo,
                            n_ticket,
                            (backwards_to_caller) ? 1 : 0)).start();
                        n_ticket.block();
                        n_ticket.cancel();
                        int progress[] = {0};
                        int local_result[] = {0};
                        double report_period[] = {0};                        
                        n_ticket.check_progress(report_period, progress, local_result);
                        ret = local_result[0];
                    }
                }
                else
                {
                                        ret = 0;
                    // Queued. The result comes through the ticket, and server_handle must be
                    // non-null.
                    ticket.server_handle = server_handle;
                    server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_aai_io(this,server_handle,
                            foo,
                            ticket,
                            (backwards_to_caller == true) ? 1 : 0));
                }
            }
        return ret;
    }


/**
 * Cached lookup for ai_io, with the same meanings as the other fingerprint caches.
 */
private int trpc_blocking_EFIM_ai_io_fingerprint = -1;
public int trpc_blocking_EFIM_ai_io(HarmonyServerHandle client,                int lvls[],                HarmonyNBTicket ticket)    {
     
         
        byte input_buffer[] = null;
        int input_index=0;
        int j,k;
        int em_check_sock_in_use = 0;
        int[] use_buffer_size = {0};         
        byte output_buffer[] = null;
        int output_index = 0;
        int output_length = 0;
        int ret = 0;
        int retval;
        String serial_number="abc852aeba4be2063fd6a3ee54196297";
        String here_serial="3a8212cbfb304ee76f7210eb94421285";
        if(client != null && trpc_blocking_EFIM_ai_io_fingerprint == -1)
                trpc_blocking_EFIM_ai_io_fingerprint = client.trpc_client_fingerprint_lookup(serial_number,here_serial);
        if(trpc_blocking_EFIM_ai_io_fingerprint == 0)
        {
            return(-99);
        }
        if(trpc_blocking_EFIM_ai_io_fingerprint == (-2) )
            trpc_blocking_EFIM_ai_io_fingerprint = -1;
        // A null client returns -12 after the lookup is skipped.
        if(client == null)
            return(-12);
             synchronized(client.fish_state_mutex) {
        long fish_counter = com.brirolor.harmony_core.EFRPCUtility.getFishCounter(client);
                int trpc_version = (int)client.trpc_version;
        int encrypt_method = client.encrypt;
                        
  
        // Ten 32-bit ints make a 40-byte request. lvls must hold at least 10 entries.
        int lvls_length = 0;                for(k = 0; k < 1; k++)                    for(j = 0; j < 10; j++)
             {                    lvls_length+=4;                }
        input_buffer = new byte[lvls_length+0];                for(j = 0; j < 10; j++)        {                    com.brirolor.harmony_core.EFRPCUtility.int32ToBuffer(input_buffer,input_index,lvls[j],                                                    trpc_version,client,
                                                encrypt_method);                    input_index+=4;                }        
        if(input_index != lvls_length)
            System.err.println("EFIM_ai_io: ERROR: input_index "+input_index+" != input_length "+lvls_length);
        use_buffer_size[0] = 0;        
        if(em_check_sock_in_use != 0)
        {            
            use_buffer_size[0] = -89;            
            output_buffer = null;        
        }        
        if(client.m_socket == null)
        {            
            use_buffer_size[0] = -88;            
            output_buffer = null;        
        }        
        if(use_buffer_size[0] == 0)
        {        
            if(trpc_blocking_EFIM_ai_io_fingerprint == 1)
                output_buffer = client.m_socket.trpc_call("EFIM_ai_io",input_buffer,use_buffer_size,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"match",ticket);
            else
                output_buffer = client.m_socket.trpc_call("EFIM_ai_io",input_buffer,use_buffer_size,
                        trpc_version,1,19,                    client.timeout,
                    0,
                    fish_counter,"3a8212cbfb304ee76f7210eb94421285",ticket);
        }
        if(output_buffer != null)
            output_length = output_buffer.length;
else if(use_buffer_size[0] >= 0)
            use_buffer_size[0] = -1030;
        // Same translation of transport codes.
        if(use_buffer_size[0] < 0)
        {
            retval = (int)use_buffer_size[0];            
            output_length = retval;
            if(retval == -2)
                ret = -2;            
            else if(retval == -4)
                ret = -99;            
            else if(retval == -90)
                ret = -102;            
            else if(retval == -1027)
                ret = -103;            
            else if(retval == -1030)
                ret = -10;            
            else if(retval == -1035)
                ret = -60;            
            else if(retval == -89)
                ret = -41;            
            else if(retval == -88)
                ret = -12;            
            else if(retval == -87)
                ret = -24;            
            else
                ret = -100;        
        }        
        // The reply is a 4-byte result plus 10 ints, 44 bytes in all, written back into lvls.
        if(output_length >= 0)
        {
            ret = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                    output_index,                                     trpc_version,client,encrypt_method);            
            output_index+=4;            
            for(j = 0; j < 10; j++)                {                    lvls[j] = com.brirolor.harmony_core.EFRPCUtility.bufferToint32(output_buffer,                                                                output_index,trpc_version,client,
                            encrypt_method);                    output_index+=4;                }            
             // Any reply length other than 44 bytes yields -3 after lvls has been overwritten.
             if(output_index != output_length)
            {
                System.err.println("EFIM_ai_io: ERROR: output_index "+output_index+" != output_length "+output_length);                
                 ret = -3;            
            }        
        }    
        return(ret);
        }
        }        
    
    }
