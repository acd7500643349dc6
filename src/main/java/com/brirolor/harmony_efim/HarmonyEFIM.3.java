package com.brirolor.harmony_efim;
import com.brirolor.harmony_bridge.BridgeEFIM;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;

public class HarmonyEFIM {

/* ----------------------- EFIM_getJobId ---------------------- */
/* ----------------------- EFIM_getJobId ---------------------- */
/* ----------------------- EFIM_getJobId ---------------------- */
    private int trpc_blocking_EFIM_getJobId_fingerprint = -1;
    /* blocking RPC to get job Id */
    public int trpc_blocking_EFIM_getJobId(HarmonyServerHandle server_handle, int PQMID /* IN */,
                                    byte[][] JobID /* OUT */, HarmonyNBTicket nbticket /* IN */) {
        int total_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        int status = 0;
        byte [] new_buffer = null;
        byte [] buffer = null;
        int eflag = 0;
        int out_null = 0;

        int trpc_version = 16;
        HarmonyServerHandle trpc_tcp_handle;
        int encrypt = 0;
        boolean zero_terminator = true;

        int [] error = new int[1];

        long fish_counter_save = 0;

        String fnname = "EFIM_getJobId";
        String mysig;
        String mymatch = "3913a0351f6793ebff4c2517096dd522";
        String myprecom = "d1127f7756635eccda7fb0fe5394cc02";

        // A cached value of -1 means the fingerprint has not been looked up yet, so the lookup
        // runs once per instance and later calls reuse the result.
        if (trpc_blocking_EFIM_getJobId_fingerprint == -1)
            trpc_blocking_EFIM_getJobId_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(mymatch, myprecom);
        // A fingerprint of 0 refuses the call with -99 before anything is sent. A value of -2 is
        // reset to -1, so the next call repeats the lookup, while this call goes ahead with the
        // precomputed signature.
        if(trpc_blocking_EFIM_getJobId_fingerprint ==0)
            return(-99);
        else if(trpc_blocking_EFIM_getJobId_fingerprint == -2)
            trpc_blocking_EFIM_getJobId_fingerprint = -1;

        if (server_handle == null)
            return(-12);
        trpc_tcp_handle = server_handle;

        // The fish counter snapshot, protocol settings and request encoding are all taken under
        // the handle's fish_state_mutex. This keeps them consistent with each other while another
        // call on the same handle is in progress.
        synchronized(trpc_tcp_handle.fish_state_mutex)
        {
            fish_counter_save = EFRPCUtility.getFishCounter(trpc_tcp_handle);
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            zero_terminator = server_handle.zero_terminator;
            /* PQMID in */
            total_length += 4;
            /* JobID out */
            total_length += 1;

            if(total_length > 0)
                new_buffer = new byte[total_length];
            buffer  = new_buffer;
            /* JobID out: a missing holder is rejected below */
            if (JobID == null) {
                out_null = 1;
                buffer [ input_index++ ] = (byte)0;
            }
            else
                buffer [ input_index++ ] = (byte)16;
            /* PQMID in */
            EFRPCUtility.int32ToBuffer (buffer, input_index, PQMID, trpc_version, trpc_tcp_handle, encrypt);
            input_index += 4;
            if (input_index != total_length)
                System.err.println("EFIM_getJobId: ERROR: input_index "+input_index+" != input_length "+total_length);

            error[0] =0;
            // The socket check runs after the out_null check and overwrites its error. A missing
            // socket therefore reports -88 (returned as -12) even when JobID is also null.
            if(out_null != 0)
            {
                buffer = null;
                error[0] = -89;
            }
            if(trpc_tcp_handle.m_socket == null)
            {
                buffer = null;
                error[0] = -88;
            }

            if(error[0] == 0) {
                // Only a fingerprint of exactly 1 sends the literal signature "match". Any other
                // cached value, including -1 after a -2 reset, sends the precomputed string
                // instead.
                if (trpc_blocking_EFIM_getJobId_fingerprint == 1) {
                    mysig = "match";
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
                else {
                    mysig = myprecom;
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
            }
            // A null reply with no negative error is forced to -1030, which maps to -10. This
            // keeps the decoding block from dereferencing a null buffer.
            if (buffer != null) {
                output_length = buffer.length;
            }
            else if (error[0] >= 0)
                error[0] = -1030;
            status = error[0];
            // A negative status makes output_length negative, which skips reply decoding. The
            // status is then translated into the eflag code returned to the caller, and any
            // unlisted status becomes -100.
            if (status < 0)
            {
                output_length = status;
                if (status == -2)
                    eflag = -2;
                else if (status == -4)
                    eflag = -99;
                else if (status == -90)
                    eflag = -102;
                else if (status == -1027)
                    eflag = -103;
                else if (status == -1030)
                    eflag = -10;
                else if (status == -1035)
                    eflag = -60;
                else if (status == -89)
                    eflag = -41;
                else if (status == -88)
                    eflag = -12;
                else if (status == -87)
                    eflag = -24;
                else
                    eflag = -100;
            }
            // The reply starts with the 4-byte server eflag, followed by a 1-byte JobID presence
            // flag and, if that flag is nonzero, the string. For example, a 7-character string
            // with its terminator gives a reply of 4+1+8 = 13 bytes.
            if(output_length >= 0)
            {
                {
                    /* eflag out */
                    eflag = EFRPCUtility.bufferToint32(buffer, output_index, trpc_version, trpc_tcp_handle, encrypt);
                    output_index += 4;
                    if (JobID != null)
                    {
                        /* JobID out */
                        if (buffer[output_index++] == 0)
                            JobID[0] = null;
                        else {
                            // bufferToString reports how many raw bytes it consumed through
                            // raw_length, and output_index advances by that count to stay aligned
                            // with the reply.
                            int [] raw_length = new int[1];
                            JobID[0] = EFRPCUtility.bufferToString(buffer, output_index, zero_terminator, trpc_version, trpc_tcp_handle, raw_length, encrypt);
                            output_index += raw_length[0];
                        }
                    }
                    else
                        if (buffer[output_index++] != 0)
                        {
                            int [] raw_length = new int[1];
                            output_index +=raw_length[0];
                        }
                    // Any leftover or missing reply bytes replace the server's eflag with -3, even
                    // when the server reported success.
                    if (output_index != output_length)
                    {
                        System.err.println("EFIM_getJobId: ERROR: output_index "+output_index+" != output_length "+output_length);
                        eflag = -3;
                    }
                }
            }
        }
        return(eflag);
    }

    /**
     * Worker thread that runs one getJobId request off the caller's thread and reports the result
     * through its ticket. It calls the bridge instead when trpc_use_backwards is nonzero.
     */
    public static class trpc_nonblocking_EFIM_getJobId extends Thread {
        HarmonyServerHandle server_handle;
        int pqm_id;
        byte [][] JobID;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getJobId(HarmonyEFIM self, HarmonyServerHandle in_server_handle, int in_PQMID /* IN */, byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */, int in_use_backwards)
        {
            super("trpc_nonblocking_EFIM_getJobId_thread");
            owner = self;
            server_handle = in_server_handle;
            pqm_id = in_PQMID;
            JobID = in_JobID;
            nbticket = in_nbticket;
            trpc_use_backwards = in_use_backwards;
        }

        public void free() {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_EFIM_getJobId(server_handle
                        , pqm_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            else
                result = (new BridgeEFIM()).getJobId(server_handle
                        , pqm_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            // The result is delivered only through the ticket. Without a ticket, the return value
            // of the call is discarded.
            if (nbticket != null)
                nbticket.finished(result);

            // References are dropped after completion so a finished thread object does not keep
            // the handle, output holder or ticket alive.
            free();
        }
    }

    /**
     * Entry point for getJobId. With no ticket it blocks until done and returns the eflag. With a
     * ticket it queues the work on the handle, returns 0 at once, and the real result arrives
     * through the ticket.
     */
    public int getJobId(HarmonyServerHandle in_server_handle, int in_PQMID /* IN */,
                        byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean use_fxbridge = false;

        // Handles marked backwards are routed to BridgeEFIM in every mode.
        if (in_server_handle != null)
        if (in_server_handle.backwards)
            use_backwards = true;
        if (use_fxbridge == false)
        {
            int use_backwards_int = 0;
            if (use_backwards == true)
                use_backwards_int = 1;
            if (in_nbticket == null)
            {
                if (use_backwards)
                    result = (new BridgeEFIM()).getJobId(in_server_handle
                            , in_PQMID  /* IN */, in_JobID  /* OUT */, in_nbticket  /* IN */);
                else
                {
                    // Even a blocking call runs on a worker thread with a private ticket. The
                    // caller waits on block(), and the result is read back through check_progress.
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();

                    (new HarmonyEFIM.trpc_nonblocking_EFIM_getJobId(this, in_server_handle
                            , in_PQMID  /* IN */, in_JobID  /* OUT */, local_ticket, use_backwards_int)).start();

                    local_ticket.block();
                    // The local ticket is cancelled after block() returns, before its result is
                    // read. The ticket is never handed out, so nothing else waits on it.
                    local_ticket.cancel();

                    double [] progress = new double[1];
                    int [] message_id = new int[1];
                    int [] result_pointer = new int[1];
                    local_ticket.check_progress(progress, message_id, result_pointer);

                    result = result_pointer[0];
                }
            }
            else
            {
                result = 0;
                // The ticket is bound to the handle before the worker is queued, so it is already
                // linked when the worker finishes.
                in_nbticket.server_handle = in_server_handle;
                in_server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_getJobId(this, in_server_handle
                        , in_PQMID  /* IN */, in_JobID  /* OUT */, in_nbticket, use_backwards_int));
            }
        }
        return(result);
    }

/* ----------------------- EFIM_getJobIdByBrainId ---------------------- */
/* ----------------------- EFIM_getJobIdByBrainId ---------------------- */
/* ----------------------- EFIM_getJobIdByBrainId ---------------------- */
    private int trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;
    /* blocking RPC to get job Id by brain Id */
    public int trpc_blocking_EFIM_getJobIdByBrainId(HarmonyServerHandle server_handle, int BrainID /* IN */,
                                             byte[][] JobID /* OUT */, HarmonyNBTicket nbticket /* IN */) {
        int total_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        int status = 0;
        byte [] new_buffer = null;
        byte [] buffer = null;
        int eflag = 0;
        int out_null = 0;

        int trpc_version = 16;
        HarmonyServerHandle trpc_tcp_handle;
        int encrypt = 0;
        boolean zero_terminator = true;

        int [] error = new int[1];

        long fish_counter_save = 0;

        String fnname = "EFIM_getJobIdByBrainId";
        String mysig;
        String mymatch = "f82ddfc5a450b0f8ceae676b8b9236e0";
        String myprecom = "3c7e968a7ff6185298c4ffe1939f9d7c";

        // A cached value of -1 means the fingerprint has not been looked up yet. A value of 0
        // refuses the call with -99, and -2 forces a fresh lookup on the next call.
        if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -1)
            trpc_blocking_EFIM_getJobIdByBrainId_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(mymatch, myprecom);
        if(trpc_blocking_EFIM_getJobIdByBrainId_fingerprint ==0)
            return(-99);
        else if(trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == -2)
            trpc_blocking_EFIM_getJobIdByBrainId_fingerprint = -1;

        if (server_handle == null)
            return(-12);
        trpc_tcp_handle = server_handle;

        // Same layout as getJobId: a 1-byte JobID presence flag, then the 4-byte BrainID, 5 bytes
        // in total. All of it is built under fish_state_mutex with one counter snapshot.
        synchronized(trpc_tcp_handle.fish_state_mutex)
        {
            fish_counter_save = EFRPCUtility.getFishCounter(trpc_tcp_handle);
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            zero_terminator = server_handle.zero_terminator;
            /* BrainID in */
            total_length += 4;
            /* JobID out */
            total_length += 1;

            if(total_length > 0)
                new_buffer = new byte[total_length];
            buffer  = new_buffer;
            /* JobID out: a missing holder is rejected below */
            if (JobID == null) {
                out_null = 1;
                buffer [ input_index++ ] = (byte)0;
            }
            else
                buffer [ input_index++ ] = (byte)16;
            /* BrainID in */
            EFRPCUtility.int32ToBuffer (buffer, input_index, BrainID, trpc_version, trpc_tcp_handle, encrypt);
            input_index += 4;
            if (input_index != total_length)
                System.err.println("EFIM_getJobIdByBrainId: ERROR: input_index "+input_index+" != input_length "+total_length);

            error[0] =0;
            if(out_null != 0)
            {
                buffer = null;
                error[0] = -89;
            }
            if(trpc_tcp_handle.m_socket == null)
            {
                buffer = null;
                error[0] = -88;
            }

            if(error[0] == 0) {
                if (trpc_blocking_EFIM_getJobIdByBrainId_fingerprint == 1) {
                    mysig = "match";
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
                else {
                    mysig = myprecom;
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
            }
            if (buffer != null) {
                output_length = buffer.length;
            }
            else if (error[0] >= 0)
                error[0] = -1030;
            // The status mapping is identical to getJobId, so callers can treat the codes from
            // both functions the same way.
            status = error[0];
            if (status < 0)
            {
                output_length = status;
                if (status == -2)
                    eflag = -2;
                else if (status == -4)
                    eflag = -99;
                else if (status == -90)
                    eflag = -102;
                else if (status == -1027)
                    eflag = -103;
                else if (status == -1030)
                    eflag = -10;
                else if (status == -1035)
                    eflag = -60;
                else if (status == -89)
                    eflag = -41;
                else if (status == -88)
                    eflag = -12;
                else if (status == -87)
                    eflag = -24;
                else
                    eflag = -100;
            }
            // The reply is a 4-byte eflag, then a JobID flag byte and an optional string. Any
            // length mismatch turns the result into -3.
            if(output_length >= 0)
            {
                {
                    /* eflag out */
                    eflag = EFRPCUtility.bufferToint32(buffer, output_index, trpc_version, trpc_tcp_handle, encrypt);
                    output_index += 4;
                    if (JobID != null)
                    {
                        /* JobID out */
                        if (buffer[output_index++] == 0)
                            JobID[0] = null;
                        else {
                            int [] raw_length = new int[1];
                            JobID[0] = EFRPCUtility.bufferToString(buffer, output_index, zero_terminator, trpc_version, trpc_tcp_handle, raw_length, encrypt);
                            output_index += raw_length[0];
                        }
                    }
                    else
                        if (buffer[output_index++] != 0)
                        {
                            int [] raw_length = new int[1];
                            output_index +=raw_length[0];
                        }
                    if (output_index != output_length)
                    {
                        System.err.println("EFIM_getJobIdByBrainId: ERROR: output_index "+output_index+" != output_length "+output_length);
                        eflag = -3;
                    }
                }
            }
        }
        return(eflag);
    }

    /**
     * Worker thread for getJobIdByBrainId. It behaves like the getJobId worker, except that it
     * passes a BrainID.
     */
    public static class trpc_nonblocking_EFIM_getJobIdByBrainId extends Thread {
        HarmonyServerHandle server_handle;
        int brain_id;
        byte [][] JobID;
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_getJobIdByBrainId(HarmonyEFIM self, HarmonyServerHandle in_server_handle, int in_BrainID /* IN */, byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */, int in_use_backwards)
        {
            super("trpc_nonblocking_EFIM_getJobIdByBrainId_thread");
            owner = self;
            server_handle = in_server_handle;
            brain_id = in_BrainID;
            JobID = in_JobID;
            nbticket = in_nbticket;
            trpc_use_backwards = in_use_backwards;
        }

        public void free() {
            server_handle = null;
            JobID = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_EFIM_getJobIdByBrainId(server_handle
                        , brain_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            else
                result = (new BridgeEFIM()).getJobIdByBrainId(server_handle
                        , brain_id  /* IN */, JobID  /* OUT */, nbticket  /* IN */);
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }

    /**
     * Blocking when no ticket is given, and queued with an immediate 0 return otherwise. Backwards
     * handles always go to BridgeEFIM.
     */
    public int getJobIdByBrainId(HarmonyServerHandle in_server_handle, int in_BrainID /* IN */,
                                 byte [][] in_JobID /* OUT */, HarmonyNBTicket in_nbticket /* IN */)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean use_fxbridge = false;

        if (in_server_handle != null)
        if (in_server_handle.backwards)
            use_backwards = true;
        if (use_fxbridge == false)
        {
            int use_backwards_int = 0;
            if (use_backwards == true)
                use_backwards_int = 1;
            if (in_nbticket == null)
            {
                if (use_backwards)
                    result = (new BridgeEFIM()).getJobIdByBrainId(in_server_handle
                            , in_BrainID  /* IN */, in_JobID  /* OUT */, in_nbticket  /* IN */);
                else
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();

                    (new HarmonyEFIM.trpc_nonblocking_EFIM_getJobIdByBrainId(this, in_server_handle
                            , in_BrainID  /* IN */, in_JobID  /* OUT */, local_ticket, use_backwards_int)).start();

                    local_ticket.block();
                    local_ticket.cancel();

                    double [] progress = new double[1];
                    int [] message_id = new int[1];
                    int [] result_pointer = new int[1];
                    local_ticket.check_progress(progress, message_id, result_pointer);

                    result = result_pointer[0];
                }
            }
            else
            {
                result = 0;
                in_nbticket.server_handle = in_server_handle;
                in_server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_getJobIdByBrainId(this, in_server_handle
                        , in_BrainID  /* IN */, in_JobID  /* OUT */, in_nbticket, use_backwards_int));
            }
        }
        return(result);
    }

/*----------------------- EFIM_addSecurePrintPassword ---------------------- */
/*----------------------- EFIM_addSecurePrintPassword ---------------------- */
/*----------------------- EFIM_addSecurePrintPassword ---------------------- */
    private int trpc_blocking_EFIM_addSecurePrintPassword_fingerprint = -1;
    /* blocking RPC to add a secure print password */
    public int trpc_blocking_EFIM_addSecurePrintPassword(HarmonyServerHandle server_handle, int     JobM_Session, /* IN */
                                                  byte []   Password      /* IN */, HarmonyNBTicket nbticket       /* IN */) {

        int total_length = 0;
        int input_index = 0;
        int output_length = 0;
        int output_index = 0;
        int status = 0;
        byte [] new_buffer = null;
        byte [] buffer = null;

        int eflag = 0;
        int out_null = 0;

        int trpc_version = 16;
        HarmonyServerHandle trpc_tcp_handle;
        int encrypt = 0;

        String mysig;
        String myprecom = "26e35908d0986020ad1520ab3cf97847";
        String mymatch = "728efd79d1e0d34da8fc14db0054a593";
        int [] error = new int[1];
        long fish_counter_save = 0;

        String fnname = "EFIM_addSecurePrintPassword";

        // A cached value of -1 means the fingerprint has not been looked up yet. A value of 0
        // refuses the call with -99, and -2 forces a fresh lookup on the next call.
        if (trpc_blocking_EFIM_addSecurePrintPassword_fingerprint == -1)
            trpc_blocking_EFIM_addSecurePrintPassword_fingerprint =
                    server_handle.trpc_client_fingerprint_lookup(mymatch, myprecom);
        if(trpc_blocking_EFIM_addSecurePrintPassword_fingerprint ==0)
            return(-99);
        else if(trpc_blocking_EFIM_addSecurePrintPassword_fingerprint == -2)
            trpc_blocking_EFIM_addSecurePrintPassword_fingerprint = -1;

        if (server_handle == null)
            return(-12);
        trpc_tcp_handle = server_handle;

        // The request is the Password field followed by the 4-byte session. The password comes
        // first on the wire even though the lengths are summed in the other order.
        synchronized(trpc_tcp_handle.fish_state_mutex)
        {
            fish_counter_save = EFRPCUtility.getFishCounter(trpc_tcp_handle);
            trpc_version = server_handle.trpc_version;
            encrypt = server_handle.encrypt;
            /* JobM_Session in */
            total_length += 4;
            /* Password in */
            total_length+=1;
            // A present password takes a flag byte, its bytes up to bytestrlen, and a terminator.
            // For example, a 3-byte password gives 4+1+3+1 = 9 bytes in total, while a null
            // password gives 5.
            if (Password != null)
                total_length += EFRPCUtility.bytestrlen(Password) + 1;

            if(total_length > 0)
                new_buffer = new byte[total_length];
            buffer  = new_buffer;
            /* Password in */
            if (Password == null) {
                buffer[input_index] = (byte)0;
                input_index++;
            }
            else {
                buffer[input_index++] = (byte)16;

                int bln = EFRPCUtility.bytestrlen(Password);
                System.arraycopy(Password, 0, buffer, input_index, bln);
                // Protocol 12 and later always encrypts the password bytes. Versions 10 and 11
                // encrypt only when encrypt is 1, and older versions send them plain.
                if (trpc_version >= 10) {
                    boolean encryption_flag = false;
                    if (trpc_version < 12)
                        encryption_flag = encrypt == 1;
                    else
                        encryption_flag = true;
                    if (encryption_flag) {
                        // The terminator is written before the encryption loop so it is encrypted
                        // along with the password, which gives bln+1 encrypted bytes.
                        buffer[(input_index + bln)] = (byte)0;
                        for (int i = input_index; i < input_index + bln + 1; ++i)
                            buffer[i] = EFRPCUtility.encryptByte(buffer[i], server_handle);
                        input_index += (bln + 1);
                    } else {
                        input_index += bln;
                        buffer[input_index++] = (byte)0;
                    }
                } else {
                    input_index += bln;
                    buffer[input_index++] = (byte)0;
                }
            }
            /* JobM_Session in */
            EFRPCUtility.int32ToBuffer (buffer, input_index, JobM_Session, trpc_version, trpc_tcp_handle, encrypt);
            input_index += 4;
            if (input_index != total_length)
                System.err.println("EFIM_addSecurePrintPassword: ERROR: input_index "+input_index+" != input_length "+total_length);

            error[0] =0;
            // This function has no output holder, so out_null stays 0 and only a missing socket
            // can stop the call before it is sent.
            if(out_null != 0)
            {
                buffer = null;
                error[0] = -89;
            }
            if(trpc_tcp_handle.m_socket == null)
            {
                buffer = null;
                error[0] = -88;
            }

            if(error[0] == 0) {
                if (trpc_blocking_EFIM_addSecurePrintPassword_fingerprint == 1) {
                    mysig = "match";
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
                else {
                    mysig = myprecom;
                    buffer = trpc_tcp_handle.m_socket.trpc_call(fnname, new_buffer, error, trpc_version, 1, 19, trpc_tcp_handle.timeout, 0, fish_counter_save, mysig, nbticket);
                }
            }
            if (buffer != null) {
                output_length = buffer.length;
            }
            else if (error[0] >= 0)
                error[0] = -1030;
            status = error[0];
            if (status < 0)
            {
                output_length = status;
                if (status == -2)
                    eflag = -2;
                else if (status == -4)
                    eflag = -99;
                else if (status == -90)
                    eflag = -102;
                else if (status == -1027)
                    eflag = -103;
                else if (status == -1030)
                    eflag = -10;
                else if (status == -1035)
                    eflag = -60;
                else if (status == -89)
                    eflag = -41;
                else if (status == -88)
                    eflag = -12;
                else if (status == -87)
                    eflag = -24;
                else
                    eflag = -100;
            }
            // The reply contains only the 4-byte eflag. Any other reply length reports -3.
            if(output_length >= 0)
            {
                {
                    /* eflag out */
                    eflag = EFRPCUtility.bufferToint32(buffer, output_index, trpc_version, trpc_tcp_handle, encrypt);
                    output_index += 4;
                    if (output_index != output_length)
                    {
                        System.err.println("EFIM_addSecurePrintPassword: ERROR: output_index "+output_index+" != output_length "+output_length);
                        eflag = -3;
                    }
                }
            }
        }
        return(eflag);
    }

    /**
     * Worker thread for addSecurePrintPassword. It holds the caller's password array itself rather
     * than a copy, until free() clears the reference.
     */
    public static class trpc_nonblocking_EFIM_addSecurePrintPassword extends Thread {
        HarmonyServerHandle server_handle;
        int     jobm_session; /* IN */
        byte []   password    ; /* IN */
        HarmonyNBTicket nbticket     ; /* IN */
        int trpc_use_backwards;

        private final HarmonyEFIM owner;

        public trpc_nonblocking_EFIM_addSecurePrintPassword(HarmonyEFIM self, HarmonyServerHandle in_server_handle, int in_JobM_Session /* IN */, byte [] in_Password /* IN */, HarmonyNBTicket in_nbticket /* IN */, int in_use_backwards)
        {
            super("trpc_nonblocking_EFIM_addSecurePrintPassword_thread");
            owner = self;
            server_handle = in_server_handle;
            jobm_session = in_JobM_Session;
            password = in_Password;
            nbticket = in_nbticket;
            trpc_use_backwards = in_use_backwards;
        }

        public void free() {
            server_handle = null;
            password = null;
            nbticket = null;
        }

        public void run()
        {
            int result = 0;

            if (trpc_use_backwards == 0)
                result = owner.trpc_blocking_EFIM_addSecurePrintPassword(server_handle
                        , jobm_session  /* IN */, password  /* IN */, nbticket  /* IN */);
            else
                result = (new BridgeEFIM()).addSecurePrintPassword(server_handle
                        , jobm_session  /* IN */, password  /* IN */, nbticket  /* IN */);
            if (nbticket != null)
                nbticket.finished(result);

            free();
        }
    }

    /**
     * Blocking when no ticket is given, and queued with an immediate 0 return otherwise. Backwards
     * handles always go to BridgeEFIM.
     */
    public int addSecurePrintPassword(HarmonyServerHandle in_server_handle, int in_JobM_Session /* IN */,
                                      byte [] in_Password /* IN */, HarmonyNBTicket in_nbticket /* IN */)
    {
        int result = 0;
        boolean use_backwards = false;
        boolean use_fxbridge = false;

        if (in_server_handle != null)
        if (in_server_handle.backwards)
            use_backwards = true;
        if (use_fxbridge == false)
        {
            int use_backwards_int = 0;
            if (use_backwards == true)
                use_backwards_int = 1;
            if (in_nbticket == null)
            {
                if (use_backwards)
                    result = (new BridgeEFIM()).addSecurePrintPassword(in_server_handle
                            , in_JobM_Session  /* IN */, in_Password  /* IN */, in_nbticket  /* IN */);
                else
                {
                    HarmonyNBTicket local_ticket = new HarmonyNBTicket();

                    (new HarmonyEFIM.trpc_nonblocking_EFIM_addSecurePrintPassword(this, in_server_handle
                            , in_JobM_Session  /* IN */, in_Password  /* IN */, local_ticket, use_backwards_int)).start();

                    local_ticket.block();
                    local_ticket.cancel();

                    double [] progress = new double[1];
                    int [] message_id = new int[1];
                    int [] result_pointer = new int[1];
                    local_ticket.check_progress(progress, message_id, result_pointer);

                    result = result_pointer[0];
                }
            }
            else
            {
                result = 0;
                in_nbticket.server_handle = in_server_handle;
                in_server_handle.addFunction(new HarmonyEFIM.trpc_nonblocking_EFIM_addSecurePrintPassword(this, in_server_handle
                        , in_JobM_Session  /* IN */, in_Password  /* IN */, in_nbticket, use_backwards_int));
            }
        }
        return(result);
    }

}
