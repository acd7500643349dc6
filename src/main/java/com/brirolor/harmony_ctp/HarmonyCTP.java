/*
 * Client code for a set of remote CTP calls: opening and closing a session, getting a viewer data
 * path, launching a viewer, getting and setting spot color info, listing options for a key, and
 * reading API versions. Each public method is a dispatcher. With no ticket it starts a worker
 * thread and waits on a fresh HarmonyNBTicket for the result code. With a caller's ticket it hands
 * the worker off and returns 0 at once. When the server handle's backwards flag is set, it uses
 * BridgeCTP instead. Each worker's run calls the matching trpc_blocking method, passes the code to
 * nbticket.finished and then clears its references. The wire methods look up a cached per-call
 * fingerprint, then, under the server handle's fish_state_mutex, size and fill a request buffer,
 * send it with m_socket.trpc_call and decode the reply in the exact order it was written.
 */
package com.brirolor.harmony_ctp;

import com.brirolor.harmony_bridge.BridgeCTP;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Instance state here is one cached fingerprint per remote call. Every worker built by a
 * dispatcher gets this instance as outer, so workers and dispatchers on one HarmonyCTP share those
 * caches across threads.
 */
public class HarmonyCTP
{
    /**
     * Entry point run by the openSession worker thread. It forwards to
     * trpc_physical_CTP_openSession with the username and password stored on the server handle and
     * a null ticket, so the nbticket argument received here is not passed on. The code returned is
     * whatever that second dispatcher reads back from its own worker.
     */
    int trpc_blocking_CTP_openSession(HarmonyServerHandle server_handle, HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        // catch a silly error
        if (!(server_handle != null))
        {
            // A null server handle returns -12 before any of its fields is read. The wire method's
            // error table also maps a lost socket (-88) to -12, so callers see one code for both
            // cases.
            return -12;
        }
        // Passing a null ticket makes trpc_physical_CTP_openSession take its waiting branch: it
        // queues a second worker, blocks on a ticket it creates itself and returns that worker's
        // code. This call therefore ends only after the wire exchange has ended.
        return trpc_physical_CTP_openSession(server_handle, server_handle.username, server_handle.password, session_handle, null);
    }

    /**
     * Performs the CTP_openSession exchange itself. The request is a presence byte for the session
     * handle, then the password, then the username, each string sent as a flag byte, its bytes and
     * a terminator. The reply is a 32-bit result, a presence byte and, when that byte is non-zero,
     * the secure handle that is stored into session_handle. A null session_handle is encoded but
     * never sent; while the socket exists this returns -41.
     */
    public int
        trpc_physical_trpc_blocking_CTP_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        // bytes_to_server is the request size worked out before encoding. input_index and
        // output_index are write and read cursors; they must end equal to the request size and to
        // the reply length, and both are checked after encoding and after decoding.
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server = server_handle;  // use the passed in server handle
        // Both checksum strings go to trpc_client_fingerprint_lookup. newChecksum is also the tag
        // sent with the call whenever the cached fingerprint is not 1.
        String checksum = "94e2c2c72ecc08895a0e144a90a71c85",
            newChecksum = "cc63979ff9fae01e5d09bd2edd06f501";

        // catch a silly error
        if (!(server_handle != null))
        {
            return -12;
        }

        // The lookup runs only while the cached value is -1, and any other value is reused on
        // later calls. A result of 0 is therefore cached, and every later open on this instance
        // returns -99 without contacting the server.
        trpc_blocking_CTP_openSession_fingerprint = (trpc_blocking_CTP_openSession_fingerprint == -1 ?
            server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_openSession_fingerprint);
        if (trpc_blocking_CTP_openSession_fingerprint == 0)
        {
            // A 0 fingerprint aborts before the lock is taken and before any buffer is built, so
            // nothing is sent.
            return -99;
        }
        if (trpc_blocking_CTP_openSession_fingerprint == -2)
        {
            // A -2 result resets the cache to -1 so the next call repeats the lookup. This call
            // still goes ahead with the value -1, which is not 1, so it is tagged with newChecksum
            // rather than "match".
            trpc_blocking_CTP_openSession_fingerprint = -1;
        }

        // Reading the fish counter, encrypting the arguments, the trpc_call round trip and the
        // decoding all run while holding the server handle's fish_state_mutex. Calls from this
        // class on one server handle are therefore serialized, and the counter value and the
        // encryptByte sequence belong to a single call. The lock is held for the whole wait for
        // the reply.
        synchronized (server.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server);

            // The version, encrypt setting and terminator setting are copied once, so the size
            // pass, the encoding and the decoding all work from the same values even if the
            // handle's fields change meanwhile.
            int
                actual_trpc_version = server_handle.trpc_version;

            int
                actual_encrypt = server_handle.encrypt;

            boolean
                local_zero_terminator = server_handle.zero_terminator;

            // presence flags for the session handle, the password and the username
            bytes_to_server += 1;
            // The size pass adds one flag byte each for the session handle, username and password,
            // plus length + 1 for each non-null string. For username "bob" (3) and password "pw"
            // (2) that is 1 + 4 + 1 + 3 + 1 = 10. The encoding below writes 1 for the session flag
            // + 4 for the password + 5 for the username, also 10.
            if (username != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(username) + 1;
            }
            bytes_to_server += 1;
            if (password != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(password) + 1;
            }
            bytes_to_server += 1;

            // With three flag bytes the sum is at least 3 here, so the buffer is always allocated
            // and the writes below index it without a null check.
            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // session handle object
            if (session_handle == null)  // always server only
            {
                // A missing session handle is still encoded as a 0 byte so the size holds. The
                // flag set here later stops the call from being sent.
                b_session_not_found_or_null = true;
                input_buffer[input_index++] = 0;
            }
            else
            {
                // 16 is the presence marker written for every non-null pointer or string in this
                // class's requests. For openSession the session handle contributes only this byte,
                // not its secure handle, because the server issues that handle in the reply.
                input_buffer[input_index++] = (byte)16;
            }
            // parameter, element: password
            if (password == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                // The copy takes exactly the length bytestrlen reports, and the terminator is
                // written separately below, so the caller's array need not hold one at that
                // position.
                int
                    local_string_length = EFRPCUtility.bytestrlen(password);
                // copy it into data from parameter
                System.arraycopy(password, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_trpc_version < 12 ? actual_encrypt : 1) == 1)  // always server only
                {
                    // Encryption applies from protocol 12 up regardless of the encrypt setting, at
                    // 10 or 11 only when encrypt is 1, and never below 10. Version 11 with encrypt
                    // 0 takes the clear branch; version 12 with encrypt 0 makes the conditional
                    // yield 1, so the bytes are encrypted. The terminator is written before the
                    // loop so that it is encrypted along with the text.
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        // encryptByte gets the server handle and is called once per byte in buffer
                        // order, inside the lock, so the bytes are encrypted in the order they are
                        // laid out.
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    // Both branches move the cursor by length + 1, so the size pass holds whether
                    // or not the string is encrypted.
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // parameter, element: username
            if (username == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                // The username goes after the password, the reverse of the order the size pass
                // counted them in. Only the total must agree with the size pass, but this written
                // order is the order on the wire.
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(username);
                // copy it into data from parameter
                System.arraycopy(username, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_trpc_version < 12 ? actual_encrypt : 1) == 1)  // always server only
                {
                    // Same rule as for the password: protocol 12 or later always encrypts, and 10
                    // or 11 follows the encrypt setting. The version check and the encryption loop
                    // must stay the same for both strings.
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                // A size mismatch is only logged; the request is still sent with whatever the
                // buffer holds.
                System.err.println("CTP_openSession" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)  // always server only
            {
                // -89 marks the missing session. The socket check below can overwrite it with -88,
                // so a null session on a dead connection reports -12 rather than -41.
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(server_handle.m_socket != null))
            {
                // Either flag leaves output_buffer null and skips trpc_call, so no bytes reach the
                // server.
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                // With fingerprint 1 the call is tagged with the literal "match", otherwise with
                // newChecksum. output_error_code is a one-element array through which trpc_call
                // reports a status. The bytes 2 and 9 passed here equal the major and minor
                // version that client_api_version reports.
                output_buffer = trpc_blocking_CTP_openSession_fingerprint == 1 ? server_handle.m_socket.trpc_call("CTP_openSession", input_buffer, output_error_code, actual_trpc_version,(byte)2, (byte)9, server_handle.timeout, 0, fish_counter, "match", nbticket) : server_handle.m_socket.trpc_call("CTP_openSession", input_buffer, output_error_code, actual_trpc_version,(byte)2, (byte)9, server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                // The reply's length drives both the decode and the final cursor check.
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                // No reply combined with a non-negative status is treated as its own failure,
                // -1030, which the table below turns into -10.
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                // From here output_length holds the negative status. It selects the return value
                // and also makes the decode block below skip, because that block runs only for
                // non-negative lengths.
                output_length = output_error_code[ 0 ];
                // Nested lookup from transport status to API code, falling back to -100 for any
                // code not listed. For example, a null socket (-88) returns -12, a missing session
                // (-89) returns -41, and an empty reply (-1030) returns -10. Every other
                // int-returning wire method in this class uses the same table.
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            // the session handle belongs to the server it was opened on
            if (session_handle != null)
            {
                // The server handle is attached to any non-null session handle even when the call
                // failed. The other session calls read session_handle.server_handle before
                // anything else, so they find the server through this field.
                session_handle.server_handle = server_handle;
            }

            byte
                b_return_present = 0;
            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server, actual_encrypt);
                // The reply opens with the server's 32-bit result, decoded with the request's
                // version and encryption settings. It replaces return_value, so the server's code
                // is what the caller gets unless the cursor check below fails.
                output_index += 4;

                // A presence byte follows, and only a non-zero byte is followed by a 4-byte secure
                // handle. session_handle is non-null here, because a null one sets -89 and the
                // decode block is then skipped.
                b_return_present = output_buffer[output_index++];
                // object, element: secure_handle
                if (b_return_present != 0)
                {
                    // The secure handle stored here is the 4-byte session field that closeSession
                    // and the other session calls send.
                    session_handle.secure_handle = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server, actual_encrypt);
                    output_index += 4;
                }

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    // Leftover or missing reply bytes turn the server's result into -3, even
                    // though the secure handle may already have been stored in the session.
                    System.err.println("CTP_openSession" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    /**
     * Per-instance cache for the CTP_openSession fingerprint. It is -1 until looked up and again
     * after a -2 result, 0 makes every call return -99, and 1 selects the "match" tag. Any thread
     * using this HarmonyCTP instance reads and writes it.
     */
    private int trpc_blocking_CTP_openSession_fingerprint = -1;
    /**
     * Worker queued by trpc_physical_CTP_openSession. It carries the credentials explicitly and
     * runs the wire method directly; unlike the other workers it has no BridgeCTP branch.
     */
    public static class trpc_physical_trpc_nonblocking_CTP_openSession extends Thread
    {
        HarmonyServerHandle
            server_handle;
        byte username[];
        byte password[];
        HarmonySessionHandle
            session_handle;
        HarmonyNBTicket
            nbticket;
        /**
         * Holds the value given by trpc_physical_CTP_openSession, which is always 0 there, so run
         * always performs the call. Any other value leaves ret_code at 0.
         */
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_physical_trpc_nonblocking_CTP_openSession(HarmonyCTP outer, HarmonyServerHandle arg_server_handle, byte[] arg_username, byte[] arg_password, HarmonySessionHandle arg_session_handle, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_physical_trpc_nonblocking_CTP_openSession_thread");
            this.outer = outer;
            server_handle = arg_server_handle;
            username = arg_username;
            password = arg_password;
            session_handle = arg_session_handle;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        /**
         * Clears the object references once run has reported, so the finished thread object no
         * longer holds the credential arrays, the session or the ticket.
         */
        public void free()
        {
            server_handle = null;
            username = null;
            password = null;
            session_handle = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // run the blocking call on this thread; there is no backwards variant of the physical call
            if (trpc_use_backwards == 0)
            {
                ret_code = outer.trpc_physical_trpc_blocking_CTP_openSession(server_handle, username, password, session_handle, nbticket);
            }
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                // The code passed to finished is the one the waiting dispatcher reads back with
                // check_progress into rc[0]. With no ticket, the code is dropped.
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Second-level dispatcher for opening a session, called by trpc_blocking_CTP_openSession.
     * num_entities and trpc_use_backwards are both fixed at 0. Without a ticket it creates one,
     * queues the worker and waits for its code. With a ticket it queues the worker and returns 0.
     * Unlike openSession, it hands workers to server_handle.addFunction instead of starting them
     * itself.
     */
    public int trpc_physical_CTP_openSession(HarmonyServerHandle server_handle, byte[] username, byte[] password, HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        Thread
            w = null;

        int trpc_use_backwards = 0;

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (trpc_use_backwards == 0)
            {
                nbticket = new HarmonyNBTicket();
                // The worker goes to server_handle.addFunction rather than being started here. The
                // block below waits for that worker's finished call.
                server_handle.addFunction(w = new trpc_physical_trpc_nonblocking_CTP_openSession(this, server_handle, username, password, session_handle, nbticket, trpc_use_backwards));

                // After block returns, the ticket is cancelled and check_progress copies the
                // result code into rc[0]. The percent and op_id arrays are passed but not read
                // afterwards.
                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                // For a connected handle, this is the server's result or a mapped error such as
                // -41 or -12. It passes back up through trpc_blocking_CTP_openSession to the outer
                // worker.
                ret_code = rc[0];
            }
        }
        else
        {
            ret_code = 0;
            // With a caller's ticket, the ticket records the server handle and the worker is
            // queued. The result arrives only through the ticket; the method returns 0 at once.
            nbticket.server_handle = server_handle;
            server_handle.addFunction(w = new trpc_physical_trpc_nonblocking_CTP_openSession(this, server_handle, username, password, session_handle, nbticket, trpc_use_backwards));
            internal_return_object = null;
        }
        return ret_code;
    }
    /**
     * Worker started by openSession. It runs trpc_blocking_CTP_openSession, which takes the
     * credentials from the server handle, or BridgeCTP.openSession on this thread when the
     * backwards flag was set.
     */
    public static class trpc_nonblocking_CTP_openSession extends Thread
    {
        HarmonyServerHandle
            server_handle;
        HarmonySessionHandle
            session_handle;
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_openSession(HarmonyCTP outer, HarmonyServerHandle arg_server_handle, HarmonySessionHandle arg_session_handle, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_openSession_thread");
            this.outer = outer;
            server_handle = arg_server_handle;
            session_handle = arg_session_handle;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            server_handle = null;
            session_handle = null;
            nbticket = null;
        }
        /**
         * With a ticket and the backwards flag both set, this is the path on which
         * BridgeCTP.openSession receives the caller's ticket from a worker thread rather than from
         * the caller's thread.
         */
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_openSession(server_handle, session_handle, nbticket) :
                new BridgeCTP().openSession(server_handle, session_handle, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Public entry for opening a session. The backwards flag is read only from a non-null server
     * handle, so a null server_handle takes the trpc path. There the worker's call returns -12,
     * which comes back as this method's result when no ticket was given. The session handle
     * receives its secure handle and server handle as a side effect of the wire call.
     */
    public int openSession(HarmonyServerHandle server_handle, HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;
        Thread
            thrd;
        // perform tpc library type selection
        if (server_handle != null && server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                // The ticket created here exists only for this wait, and the caller never sees it.
                // The worker started with it runs the whole two-level chain to the wire.
                nbticket = new HarmonyNBTicket();

                thrd = new trpc_nonblocking_CTP_openSession(this, server_handle, session_handle, nbticket, trpc_use_backwards);
                thrd.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                // In backwards mode with no ticket, BridgeCTP runs on the caller's thread and
                // receives a null ticket.
                ret_code = new BridgeCTP().openSession(server_handle, session_handle, nbticket);
            }
        }
        else
        {
            ret_code = 0;
            // With a caller's ticket, the ticket records the server handle. Unlike the other
            // session dispatchers, this one starts the thread itself instead of passing it to
            // addFunction, and it returns 0 at once.
            nbticket.server_handle = server_handle;

            thrd = new trpc_nonblocking_CTP_openSession(this, server_handle, session_handle, nbticket, trpc_use_backwards);
            thrd.start();
            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Sends CTP_closeSession with the session's secure handle as its only argument and returns the
     * server's 32-bit result. session_handle must be non-null, because its server_handle is read
     * before any check.
     */
    public int trpc_blocking_CTP_closeSession(HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "ec73464918d0938972af2e43afa0a58a",
            newChecksum = "6eb8bcda840f03cd62778b728bd19565";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            // A session whose open never attached a server handle stops here with -12, the same
            // code a lost connection yields.
            return -12;
        }

        // Same caching rule as for openSession, on this call's own field. The lookup goes through
        // the session's server handle.
        trpc_blocking_CTP_closeSession_fingerprint = (trpc_blocking_CTP_closeSession_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_closeSession_fingerprint);
        if (trpc_blocking_CTP_closeSession_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_closeSession_fingerprint == -2)
        {
            trpc_blocking_CTP_closeSession_fingerprint = -1;
        }

        // The lock comes from the session's server handle, so closing one session waits behind any
        // other call from this class in progress on that server.
        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // session handle object
            bytes_to_server += 4;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            // The request is exactly the 4-byte secure handle. The cursor is moved by a literal 4,
            // so it must match the width int32ToBuffer writes for the check below to pass.
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_closeSession" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                // A server handle whose m_socket is null fails with -88, which the table below
                // returns as -12.
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                // Same call shape as CTP_openSession. Only the call name, the request bytes and
                // this call's fingerprint differ.
                output_buffer = trpc_blocking_CTP_closeSession_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_closeSession", input_buffer, output_error_code, actual_trpc_version,(byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_closeSession", input_buffer, output_error_code, actual_trpc_version,(byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                // Identical mapping to openSession's. For example, -87 from trpc_call returns -24,
                // and -1035 returns -60.
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                // A close reply carries only the 4-byte result, so a valid reply is exactly 4
                // bytes long. A 6-byte reply, for example, leaves the cursor at 4 and returns -3.
                output_index += 4;

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_closeSession" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    /**
     * Fingerprint cache for CTP_closeSession, with the same meanings for -1, 0, -2 and 1 as the
     * openSession cache.
     */
    private int trpc_blocking_CTP_closeSession_fingerprint = -1;
    /**
     * Worker for closeSession. It holds no server handle of its own and reaches the server through
     * session_handle when run executes.
     */
    public static class trpc_nonblocking_CTP_closeSession extends Thread
    {
        HarmonySessionHandle
            session_handle;
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_closeSession(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_closeSession_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_closeSession(session_handle, nbticket) :
                new BridgeCTP().closeSession(session_handle, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches closeSession. The backwards flag is read from session_handle.server_handle, so
     * session_handle itself must be non-null. With a caller's ticket, the worker is handed to that
     * server handle's addFunction, so the server handle must be set in that case.
     */
    public int closeSession(HarmonySessionHandle session_handle, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_closeSession(this, session_handle, nbticket, trpc_use_backwards);
                // Without a ticket and not in backwards mode, the caller blocks on a private
                // ticket. The code read from rc[0] includes the wire method's own early returns,
                // such as -12 for a session with no server or -99 for a 0 fingerprint.
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                // In backwards mode with no ticket, BridgeCTP.closeSession runs on the caller's
                // thread with a null ticket.
                ret_code = new BridgeCTP().closeSession(session_handle, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_closeSession(this, session_handle, nbticket, trpc_use_backwards);
            // The ticket records the server handle before the worker is queued on that same
            // handle, and the method returns 0 without waiting.
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Asks the server for a viewer data path for a job. The request is a presence byte saying
     * whether viewerDataPath was supplied, the local flag as a 4-byte boolean, the job ID string
     * and the secure handle. The reply is the 32-bit result, then a presence byte and, if
     * non-zero, a string. The string is stored in viewerDataPath[0] when the caller gave an array,
     * and is otherwise decoded and dropped.
     */
    public int trpc_blocking_CTP_getViewerDataPath(HarmonySessionHandle session_handle, byte[] jobID, boolean local, byte viewerDataPath[][], HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "7539360d140924fb5e0a85a9005dfb18",
            newChecksum = "e4ff1f5f480fb0f98db967894dcc42fe";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            return -12;
        }

        trpc_blocking_CTP_getViewerDataPath_fingerprint = (trpc_blocking_CTP_getViewerDataPath_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_getViewerDataPath_fingerprint);
        // A 0 fingerprint returns -99 before the lock, so viewerDataPath is left untouched.
        if (trpc_blocking_CTP_getViewerDataPath_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_getViewerDataPath_fingerprint == -2)
        {
            trpc_blocking_CTP_getViewerDataPath_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // boolean, element: local
            bytes_to_server += 4;
            // string, element: job_id
            bytes_to_server += 1;
            // The size pass counts 4 for local, 1 for a null job ID or length + 2 for a non-null
            // one, 4 for the secure handle and 1 for the pointer flag. A 7-byte job ID gives 4 + 9
            // + 4 + 1 = 18 bytes.
            if (jobID != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(jobID) + 1;
            }
            // session handle object
            bytes_to_server += 4;
            // pointer flag, element: viewer_data_path
            bytes_to_server += 1;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // pointer, element: viewer_data_path
            if (viewerDataPath == null)
            {
                // Only whether the out array exists is sent, not its contents. The written order
                // is pointer flag, local, job ID, handle, which differs from the order the size
                // pass counted them in.
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // local
            EFRPCUtility.booleanToBuffer(input_buffer, input_index, local, actual_trpc_version, server_handle, actual_encrypt);
            // The boolean takes four bytes on the wire, the same width as an int, and the cursor
            // moves by 4 to match the size pass.
            input_index += 4;
            // parameter, element: job_id
            if (jobID == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(jobID);
                // copy it into data from parameter
                System.arraycopy(jobID, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_encrypt == 1))
                {
                    // Unlike openSession, the job ID here is encrypted only when the version is at
                    // least 10 and encrypt is exactly 1. Version 12 with encrypt 0 sends the ID in
                    // clear.
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server_handle);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            // The secure handle goes last. For a null jobID the layout is flag, 4-byte local, one
            // 0 byte, then the handle: 1 + 4 + 1 + 4 = 10 bytes, matching the size pass.
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_getViewerDataPath" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                // The tag again depends on this call's own cached fingerprint, which may differ
                // from the values cached for the other calls on the same server.
                output_buffer = trpc_blocking_CTP_getViewerDataPath_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_getViewerDataPath", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_getViewerDataPath", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                // On any mapped error the decode below is skipped and viewerDataPath[0] keeps
                // whatever the caller put there.
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            byte
                b_return_present = 0;
            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                output_index += 4;
                // pointer, element: viewer_data_path
                if (viewerDataPath != null)
                {
                    // Each optional reply field is a presence byte followed by the value. A zero
                    // byte sets viewerDataPath[0] to null, replacing anything the caller left
                    // there.
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present == 0)
                    {
                        viewerDataPath[0] = null;
                    }
                    else
                    {
                        int[]
                            string_length = new int[1];
                        // bufferToString reports the bytes it consumed through string_length,
                        // which is how the cursor gets past a field of variable length. It is
                        // given the server handle's zero_terminator setting.
                        viewerDataPath[0] = EFRPCUtility.bufferToString(output_buffer, output_index, local_zero_terminator, actual_trpc_version, server_handle, string_length, actual_encrypt);
                        output_index += string_length[0];
                    }
                }
                else
                {
                    // With no out array the string is still decoded and its value dropped, because
                    // the cursor must move past it for the final length check to pass.
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        int[]
                            string_length = new int[1];
                        EFRPCUtility.bufferToString(output_buffer, output_index, local_zero_terminator, actual_trpc_version, server_handle, string_length, actual_encrypt);
                        output_index += string_length[0];
                    }
                }

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_getViewerDataPath" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    // For example, a reply of 20 bytes holding the 4-byte result, a flag and a
                    // string that consumed 12 bytes leaves the cursor at 17. That returns -3,
                    // while viewerDataPath[0] keeps the decoded string.
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    /**
     * Fingerprint cache for CTP_getViewerDataPath, on the same rules as the openSession cache.
     */
    private int trpc_blocking_CTP_getViewerDataPath_fingerprint = -1;
    /**
     * Worker for getViewerDataPath. viewerDataPath is the caller's own array, so the decoded path
     * lands where the caller can read it once the ticket reports completion.
     */
    public static class trpc_nonblocking_CTP_getViewerDataPath extends Thread
    {
        HarmonySessionHandle
            session_handle;
        byte jobID [ ];
        boolean
            local;
        byte viewerDataPath [ ] [ ];
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_getViewerDataPath(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, byte[] arg_jobID, boolean arg_local, byte[][] arg_viewerDataPath, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_getViewerDataPath_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            jobID = arg_jobID;
            local = arg_local;
            viewerDataPath = arg_viewerDataPath;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            jobID = null;
            viewerDataPath = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_getViewerDataPath(session_handle, jobID, local, viewerDataPath, nbticket) :
                new BridgeCTP().getViewerDataPath(session_handle, jobID, local, viewerDataPath, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Same dispatch as closeSession. When a ticket is given, the method returns 0 before the path
     * exists, so viewerDataPath[0] is meaningful only after the ticket has finished.
     */
    public int getViewerDataPath(HarmonySessionHandle session_handle, byte[] jobID, boolean local, byte[][] viewerDataPath, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_getViewerDataPath(this, session_handle, jobID, local, viewerDataPath, nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                // The backwards path hands the caller's out array straight to BridgeCTP, which
                // fills it on the caller's thread.
                ret_code = new BridgeCTP().getViewerDataPath(session_handle, jobID, local, viewerDataPath, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_getViewerDataPath(this, session_handle, jobID, local, viewerDataPath, nbticket, trpc_use_backwards);
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Requests a viewer launch for a job with an int style. The request is the 4-byte style, the
     * job ID as flag, bytes and terminator, and the secure handle. The reply is only the 32-bit
     * result.
     */
    public int trpc_blocking_CTP_launchViewer(HarmonySessionHandle session_handle, byte[] jobID, int style, HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "a1800272c8c0accd17e637973f8e496f",
            newChecksum = "df91a522f086b3ef147a5e243e614431";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            return -12;
        }

        trpc_blocking_CTP_launchViewer_fingerprint = (trpc_blocking_CTP_launchViewer_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_launchViewer_fingerprint);
        if (trpc_blocking_CTP_launchViewer_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_launchViewer_fingerprint == -2)
        {
            trpc_blocking_CTP_launchViewer_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // int, element: style
            bytes_to_server += 4;
            // string, element: job_id
            bytes_to_server += 1;
            // A null job ID makes the request 4 + 1 + 4 = 9 bytes; a 5-byte job ID makes it 4 + 7
            // + 4 = 15.
            if (jobID != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(jobID) + 1;
            }
            // session handle object
            bytes_to_server += 4;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // parameter, element: style
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, style, actual_trpc_version, server_handle, actual_encrypt);
            // style is written first through int32ToBuffer, so it is encoded with the same version
            // and encryption settings as the secure handle.
            input_index += 4;
            // parameter, element: job_id
            if (jobID == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(jobID);
                // copy it into data from parameter
                System.arraycopy(jobID, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_encrypt == 1))
                {
                    // The terminator is written before encrypting, so the encrypted ID still spans
                    // length + 1 bytes and the cursor rule matches the clear branch.
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server_handle);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_launchViewer" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                output_buffer = trpc_blocking_CTP_launchViewer_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_launchViewer", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_launchViewer", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                // A valid reply is exactly the 4-byte result, and the server's value, not 0, is
                // returned.
                output_index += 4;

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_launchViewer" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    /**
     * Fingerprint cache for CTP_launchViewer, on the same rules as the other caches.
     */
    private int trpc_blocking_CTP_launchViewer_fingerprint = -1;
    /**
     * Worker for launchViewer. style is copied as a value when the worker is built, so later
     * changes by the caller do not affect the request.
     */
    public static class trpc_nonblocking_CTP_launchViewer extends Thread
    {
        HarmonySessionHandle
            session_handle;
        byte jobID [ ];
        int style;
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_launchViewer(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, byte[] arg_jobID, int arg_style, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_launchViewer_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            jobID = arg_jobID;
            style = arg_style;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            jobID = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_launchViewer(session_handle, jobID, style, nbticket) :
                new BridgeCTP().launchViewer(session_handle, jobID, style, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches launchViewer. With no ticket, it returns the server's result or a mapped error.
     * With a ticket, it returns 0 and the code goes to the ticket.
     */
    public int launchViewer(HarmonySessionHandle session_handle, byte[] jobID, int style, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_launchViewer(this, session_handle, jobID, style, nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                ret_code = new BridgeCTP().launchViewer(session_handle, jobID, style, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_launchViewer(this, session_handle, jobID, style, nbticket, trpc_use_backwards);
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Fetches spot color information for a job together with two extra outputs, kDevSetting and
     * bIsJobOverridden. Each out array is announced to the server only by a presence byte. Each
     * reply field sits behind its own presence byte, in the order bIsJobOverridden, kDevSetting,
     * spot info struct.
     */
    public int trpc_blocking_CTP_getSpotColorInfoNew(HarmonySessionHandle session_handle, byte[] jobID, SpotColorInfoStruct spotInfoStruct[], int kDevSetting[], boolean bIsJobOverridden[], HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "7d0ceeaf1d8b273bd27b46fe4e4da65f",
            newChecksum = "aee275e03779d5da5a2d5d7b6d90b5a2";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            return -12;
        }

        trpc_blocking_CTP_getSpotColorInfoNew_fingerprint = (trpc_blocking_CTP_getSpotColorInfoNew_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_getSpotColorInfoNew_fingerprint);
        if (trpc_blocking_CTP_getSpotColorInfoNew_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_getSpotColorInfoNew_fingerprint == -2)
        {
            trpc_blocking_CTP_getSpotColorInfoNew_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // session handle object
            bytes_to_server += 4;
            // string, element: job_id
            bytes_to_server += 1;
            // The size is 4 for the secure handle, 1 or length + 2 for the job ID, and three
            // pointer flags. A 10-byte job ID gives 4 + 12 + 3 = 19 bytes.
            if (jobID != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(jobID) + 1;
            }
            // pointer flags, elements: spot_info_struct, kDevSetting, bIsJobOverridden
            bytes_to_server += 1;
            bytes_to_server += 1;
            bytes_to_server += 1;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // pointer, element: bIsJobOverridden
            if (bIsJobOverridden == null)
            {
                // Flags are written in the same order the reply fields come back
                // (bIsJobOverridden, kDevSetting, struct), followed by the job ID and the secure
                // handle.
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // pointer, element: kDevSetting
            if (kDevSetting == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // pointer, element: spot_info_struct
            if (spotInfoStruct == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // parameter, element: job_id
            if (jobID == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(jobID);
                // copy it into data from parameter
                System.arraycopy(jobID, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_encrypt == 1))
                {
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server_handle);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_getSpotColorInfoNew" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                output_buffer = trpc_blocking_CTP_getSpotColorInfoNew_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_getSpotColorInfoNew", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_getSpotColorInfoNew", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            byte
                b_return_present = 0;
            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                output_index += 4;
                // boolean, element: bIsJobOverridden
                if (bIsJobOverridden != null)
                {
                    // A zero flag leaves bIsJobOverridden[0] as the caller set it, unlike the
                    // struct below, which is set to null. A present boolean is four bytes wide.
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        bIsJobOverridden[0] = EFRPCUtility.bufferToboolean(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        // Without a caller array the fixed 4-byte value is skipped by moving the
                        // cursor alone, with no decode needed.
                        output_index += 4;
                    }
                }
                // int, element: kDevSetting
                if (kDevSetting != null)
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        kDevSetting[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    // kDevSetting follows the same rule: a zero flag leaves the caller's value,
                    // and a missing array still consumes the flag and, if set, four bytes.
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        output_index += 4;
                    }
                }
                // pointer, element: spot_info_struct
                if (spotInfoStruct != null)
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present == 0)
                    {
                        // A zero flag clears spotInfoStruct[0], so a struct left from an earlier
                        // call does not survive.
                        spotInfoStruct[0] = null;
                    }
                    else
                    {
                        spotInfoStruct[0] = new SpotColorInfoStruct();
                        // The struct decoder returns the cursor position after the struct, so its
                        // size never has to be known here. The 0 and 6 arguments are the same in
                        // every struct decode in this class.
                        output_index = spotInfoStruct[0].trpc_CLIENT_decode_struct_SpotColorInfoStruct_from_output(spotInfoStruct[0], local_zero_terminator, actual_trpc_version, output_buffer, output_index, 0, 6, server_handle, actual_encrypt);
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        output_index = new SpotColorInfoStruct().trpc_CLIENT_decode_struct_SpotColorInfoStruct_from_output(new SpotColorInfoStruct(), local_zero_terminator, actual_trpc_version, output_buffer, output_index, 0, 6, server_handle, actual_encrypt); // no array: read into a throwaway struct, as skipping needs the counts
                    }
                }

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_getSpotColorInfoNew" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    private int trpc_blocking_CTP_getSpotColorInfoNew_fingerprint = -1;
    /**
     * Worker for getSpotColorInfoNew. The three out arrays are the caller's own and are filled in
     * place by the wire method on this thread.
     */
    public static class trpc_nonblocking_CTP_getSpotColorInfoNew extends Thread
    {
        HarmonySessionHandle
            session_handle;
        byte jobID [ ];
        SpotColorInfoStruct spotInfoStruct [ ];
        int kDevSetting [ ];
        boolean bIsJobOverridden [ ];
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_getSpotColorInfoNew(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, byte[] arg_jobID, SpotColorInfoStruct[] arg_spotInfoStruct, int[] arg_kDevSetting, boolean[] arg_bIsJobOverridden, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_getSpotColorInfoNew_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            jobID = arg_jobID;
            spotInfoStruct = arg_spotInfoStruct;
            kDevSetting = arg_kDevSetting;
            bIsJobOverridden = arg_bIsJobOverridden;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            jobID = null;
            spotInfoStruct = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_getSpotColorInfoNew(session_handle, jobID, spotInfoStruct, kDevSetting, bIsJobOverridden, nbticket) :
                new BridgeCTP().getSpotColorInfoNew(session_handle, jobID, spotInfoStruct, kDevSetting, bIsJobOverridden, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches getSpotColorInfoNew. With a ticket, the out arrays are written by the worker
     * after this returns 0, so callers must wait for the ticket before reading them.
     */
    public int getSpotColorInfoNew(HarmonySessionHandle session_handle, byte[] jobID, SpotColorInfoStruct[] spotInfoStruct, int[] kDevSetting, boolean[] bIsJobOverridden, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_getSpotColorInfoNew(this, session_handle, jobID, spotInfoStruct, kDevSetting, bIsJobOverridden, nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                ret_code = new BridgeCTP().getSpotColorInfoNew(session_handle, jobID, spotInfoStruct, kDevSetting, bIsJobOverridden, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_getSpotColorInfoNew(this, session_handle, jobID, spotInfoStruct, kDevSetting, bIsJobOverridden, nbticket, trpc_use_backwards);
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Like getSpotColorInfoNew without kDevSetting and bIsJobOverridden. The request is the struct
     * pointer flag, the job ID and the secure handle; the reply is the result and an optional
     * struct.
     */
    public int trpc_blocking_CTP_getSpotColorInfo(HarmonySessionHandle session_handle, byte[] jobID, SpotColorInfoStruct spotInfoStruct[], HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "cf135f7062437c96eb292a22c2d20ec5",
            newChecksum = "d5ac46b96824804971d3e1b11e115ddf";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            return -12;
        }

        trpc_blocking_CTP_getSpotColorInfo_fingerprint = (trpc_blocking_CTP_getSpotColorInfo_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_getSpotColorInfo_fingerprint);
        if (trpc_blocking_CTP_getSpotColorInfo_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_getSpotColorInfo_fingerprint == -2)
        {
            trpc_blocking_CTP_getSpotColorInfo_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // session handle object
            bytes_to_server += 4;
            // string, element: job_id
            bytes_to_server += 1;
            // A 6-byte job ID gives 4 + 8 + 1 = 13 bytes; a null one gives 4 + 1 + 1 = 6.
            if (jobID != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(jobID) + 1;
            }
            // pointer flag, element: spot_info_struct
            bytes_to_server += 1;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // pointer, element: spot_info_struct
            if (spotInfoStruct == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // parameter, element: job_id
            if (jobID == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(jobID);
                // copy it into data from parameter
                System.arraycopy(jobID, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_encrypt == 1))
                {
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server_handle);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_getSpotColorInfo" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                output_buffer = trpc_blocking_CTP_getSpotColorInfo_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_getSpotColorInfo", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_getSpotColorInfo", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            byte
                b_return_present = 0;
            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                output_index += 4;
                // pointer, element: spot_info_struct
                if (spotInfoStruct != null)
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present == 0)
                    {
                        spotInfoStruct[0] = null;
                    }
                    else
                    {
                        spotInfoStruct[0] = new SpotColorInfoStruct();
                        // A new object is created and decoded into, replacing whatever
                        // spotInfoStruct[0] held rather than filling it.
                        output_index = spotInfoStruct[0].trpc_CLIENT_decode_struct_SpotColorInfoStruct_from_output(spotInfoStruct[0], local_zero_terminator, actual_trpc_version, output_buffer, output_index, 0, 6, server_handle, actual_encrypt);
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        output_index = new SpotColorInfoStruct().trpc_CLIENT_decode_struct_SpotColorInfoStruct_from_output(new SpotColorInfoStruct(), local_zero_terminator, actual_trpc_version, output_buffer, output_index, 0, 6, server_handle, actual_encrypt); // no array: read into a throwaway struct, as skipping needs the counts
                    }
                }

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_getSpotColorInfo" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    /**
     * Fingerprint cache for CTP_getSpotColorInfo, separate from the getSpotColorInfoNew cache.
     */
    private int trpc_blocking_CTP_getSpotColorInfo_fingerprint = -1;
    /**
     * Worker for getSpotColorInfo. spotInfoStruct is the caller's array, and element 0 is replaced
     * on this thread.
     */
    public static class trpc_nonblocking_CTP_getSpotColorInfo extends Thread
    {
        HarmonySessionHandle
            session_handle;
        byte jobID [ ];
        SpotColorInfoStruct spotInfoStruct [ ];
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_getSpotColorInfo(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, byte[] arg_jobID, SpotColorInfoStruct[] arg_spotInfoStruct, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_getSpotColorInfo_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            jobID = arg_jobID;
            spotInfoStruct = arg_spotInfoStruct;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            jobID = null;
            spotInfoStruct = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_getSpotColorInfo(session_handle, jobID, spotInfoStruct, nbticket) :
                new BridgeCTP().getSpotColorInfo(session_handle, jobID, spotInfoStruct, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches getSpotColorInfo. In backwards mode with no ticket, BridgeCTP fills the caller's
     * array on the caller's thread.
     */
    public int getSpotColorInfo(HarmonySessionHandle session_handle, byte[] jobID, SpotColorInfoStruct[] spotInfoStruct, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_getSpotColorInfo(this, session_handle, jobID, spotInfoStruct, nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                ret_code = new BridgeCTP().getSpotColorInfo(session_handle, jobID, spotInfoStruct, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_getSpotColorInfo(this, session_handle, jobID, spotInfoStruct, nbticket, trpc_use_backwards);
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Sends a spot color struct for a job. Unlike the getters, the struct's contents travel in the
     * request: the struct reports its own encoded size and is written right after its presence
     * flag. The reply holds only the 32-bit result.
     */
    public int trpc_blocking_CTP_setSpotColorInfo(HarmonySessionHandle session_handle, byte[] jobID, SpotColorInfoStruct spotInfoStruct, HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "590442ec22f36d38ee37b23bc464fccd",
            newChecksum = "79e68e5c29c1a7320149a9c5588af83f";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            return -12;
        }

        trpc_blocking_CTP_setSpotColorInfo_fingerprint = (trpc_blocking_CTP_setSpotColorInfo_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_setSpotColorInfo_fingerprint);
        if (trpc_blocking_CTP_setSpotColorInfo_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_setSpotColorInfo_fingerprint == -2)
        {
            trpc_blocking_CTP_setSpotColorInfo_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // session handle object
            bytes_to_server += 4;
            // string, element: job_id
            bytes_to_server += 1;
            if (jobID != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(jobID) + 1;
            }
            // pointer flag, element: spot_info_struct
            bytes_to_server += 1;
            if (spotInfoStruct != null)
            {
                // The tally must count exactly the bytes the encoder below writes at the same
                // protocol version, or the cursor check reports a mismatch. For example, a tally
                // of 20 with a 4-byte job ID gives 4 + 6 + 1 + 20 = 31 bytes.
                bytes_to_server += spotInfoStruct.trpc_CLIENT_tally_struct_SpotColorInfoStruct_size(spotInfoStruct, actual_trpc_version);
            }

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // pointer, element: spot_info_struct
            if (spotInfoStruct == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                // The encoder returns the new cursor position, so the job ID and handle that
                // follow land right after the struct.
                input_index = spotInfoStruct.trpc_CLIENT_encode_struct_SpotColorInfoStruct_as_input(spotInfoStruct, actual_trpc_version, input_buffer, input_index, server_handle,actual_encrypt);
            }
            // parameter, element: job_id
            if (jobID == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(jobID);
                // copy it into data from parameter
                System.arraycopy(jobID, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_encrypt == 1))
                {
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server_handle);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_setSpotColorInfo" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                output_buffer = trpc_blocking_CTP_setSpotColorInfo_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_setSpotColorInfo", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_setSpotColorInfo", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                output_index += 4;

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_setSpotColorInfo" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    // Even a setter returns -3 on a reply longer than its 4-byte result, although
                    // the server has already reported its own code.
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    private int trpc_blocking_CTP_setSpotColorInfo_fingerprint = -1;
    /**
     * Worker for setSpotColorInfo. spotInfoStruct is held by reference until run encodes it, so
     * changes the caller makes before then change what is sent.
     */
    public static class trpc_nonblocking_CTP_setSpotColorInfo extends Thread
    {
        HarmonySessionHandle
            session_handle;
        byte jobID [ ];
        SpotColorInfoStruct spotInfoStruct;
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_setSpotColorInfo(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, byte[] arg_jobID, SpotColorInfoStruct arg_spotInfoStruct, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_setSpotColorInfo_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            jobID = arg_jobID;
            spotInfoStruct = arg_spotInfoStruct;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            jobID = null;
            spotInfoStruct = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_setSpotColorInfo(session_handle, jobID, spotInfoStruct, nbticket) :
                new BridgeCTP().setSpotColorInfo(session_handle, jobID, spotInfoStruct, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches setSpotColorInfo. With a ticket, the struct must stay unchanged until the ticket
     * finishes, because encoding happens on the worker thread.
     */
    public int setSpotColorInfo(HarmonySessionHandle session_handle, byte[] jobID, SpotColorInfoStruct spotInfoStruct, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_setSpotColorInfo(this, session_handle, jobID, spotInfoStruct, nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                ret_code = new BridgeCTP().setSpotColorInfo(session_handle, jobID, spotInfoStruct, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_setSpotColorInfo(this, session_handle, jobID, spotInfoStruct, nbticket, trpc_use_backwards);
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Fetches the list of dynamic options for a key. The request is presence flags for numOptions
     * and options, the key name and the secure handle. The reply is the result, an optional count,
     * then an optional list of that many entries, each preceded by its own presence byte from
     * protocol 2 on. options[0] receives a new array sized to the count.
     */
    public int trpc_blocking_CTP_getOptionsForKey(HarmonySessionHandle session_handle, byte[] keyName, CtpDynamicOptionStruct options[][], int numOptions[], HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        // initialize the return value
        int
            return_value = 0;

        // per element presence flag, only sent by servers from protocol version 2 on
        byte
            b_element_present = 0x10;

        // missing session flag
        boolean
            b_session_not_found_or_null = false;

        HarmonyServerHandle
            server_handle = session_handle.server_handle;
        String checksum = "ec4dc4324d02446221dd414c3b13b1e0",
            newChecksum = "cf8de907ed4b7f4f7e0c144ae9d290a4";

        // catch a silly error
        if (session_handle.server_handle == null)
        {
            return -12;
        }

        trpc_blocking_CTP_getOptionsForKey_fingerprint = (trpc_blocking_CTP_getOptionsForKey_fingerprint == -1 ?
            session_handle.server_handle.trpc_client_fingerprint_lookup(checksum, newChecksum) : trpc_blocking_CTP_getOptionsForKey_fingerprint);
        if (trpc_blocking_CTP_getOptionsForKey_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_CTP_getOptionsForKey_fingerprint == -2)
        {
            trpc_blocking_CTP_getOptionsForKey_fingerprint = -1;
        }

        synchronized (server_handle.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server_handle);

            int
                actual_trpc_version = session_handle.server_handle.trpc_version;

            int
                actual_encrypt = session_handle.server_handle.encrypt;

            boolean
                local_zero_terminator = session_handle.server_handle.zero_terminator;

            // session handle object
            bytes_to_server += 4;
            // string, element: key_name
            bytes_to_server += 1;
            // For a key name of 5 bytes the request is 4 + 7 + 1 + 1 = 13 bytes.
            if (keyName != null)
            {
                bytes_to_server += EFRPCUtility.bytestrlen(keyName) + 1;
            }
            // pointer flags, elements: options, num_options
            bytes_to_server += 1;
            bytes_to_server += 1;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // pointer, element: num_options
            if (numOptions == null)
            {
                // The count flag is written before the list flag, matching the order in which the
                // reply carries count and list.
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // list, element: options
            if (options == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // parameter, element: key_name
            if (keyName == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
                int
                    local_string_length = EFRPCUtility.bytestrlen(keyName);
                // copy it into data from parameter
                System.arraycopy(keyName, 0, input_buffer, input_index, local_string_length);
                // bump up the data pointer
                if (actual_trpc_version >= 10 &&
                    (actual_encrypt == 1))
                {
                    input_buffer[input_index+local_string_length] = 0;
                    for (int loop_indexer = input_index; loop_indexer < input_index + local_string_length + 1; loop_indexer++)
                    {
                        input_buffer[loop_indexer] = EFRPCUtility.encryptByte(input_buffer[loop_indexer], server_handle);
                    }
                    input_index += local_string_length + 1;
                }
                else
                {
                    input_index += local_string_length;
                    // place 0 terminator at end of string
                    input_buffer[input_index++] = 0;
                }
            }
            // session handle object
            EFRPCUtility.int32ToBuffer(input_buffer, input_index, session_handle.secure_handle, actual_trpc_version, server_handle, actual_encrypt);
            input_index += 4;

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_getOptionsForKey" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the session is missing or null we want to return
            if (b_session_not_found_or_null)
            {
                output_error_code[ 0 ] = -89;
                output_buffer = null;
            }
            // if the connection has been lost, we want to return
            if (!(session_handle.server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                output_buffer = trpc_blocking_CTP_getOptionsForKey_fingerprint == 1 ? session_handle.server_handle.m_socket.trpc_call("CTP_getOptionsForKey", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, "match", nbticket) : session_handle.server_handle.m_socket.trpc_call("CTP_getOptionsForKey", input_buffer, output_error_code, actual_trpc_version, (byte)2, (byte)9, session_handle.server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                output_length = output_error_code[ 0 ];
                return_value = output_length == -2 ? -2 : (output_length == -4 ? -99 : (output_length == -90 ? -102 : (output_length == -1027 ? -103 : (output_length == -1030 ? -10 : (output_length == -1035 ? -60 : (output_length == -89 ? -41 : (output_length == -88 ? -12 : (output_length == -87 ? -24 : -100))))))));
            }

            byte
                b_return_present = 0;
            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // handle return value
                return_value = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                output_index += 4;
                // pointer, element: num_options
                if (numOptions != null)
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present == 0)
                    {
                        // Only the local reference is dropped here; the caller's array and its
                        // numOptions[0] keep their previous value.
                        numOptions = null;
                    }
                    else
                    {
                        // The count is decoded into the caller's array before the list, because
                        // the list loop below reads numOptions[0] for its bounds.
                        numOptions[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        numOptions = new int[] { EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server_handle, actual_encrypt) }; // the list below needs the count
                        output_index += 4;
                    }
                }
                // list, element: options
                if (options != null)
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        // Rejects a count larger than the bytes left after the list flag; from
                        // protocol 2 on each entry needs at least its presence byte. With 40 bytes
                        // received and the cursor at 10, a count of 31 is refused and options[0]
                        // becomes null, while 30 is accepted. Refusing stops reading, so the
                        // length check below also fails and the result is -3.
                        if (numOptions[0] > output_length - output_index)
                        {
                            // the announced count cannot fit in the remaining reply
                            options[0] = null;
                            return_value = -3;
                        }
                        else
                        {
                            // A count of 0 or less yields a null array rather than an empty one,
                            // and the loops below then run no times.
                            if (numOptions[0] <= 0)
                            {
                                options[0] = null;
                            }
                            else
                            {
                                options[0] = new CtpDynamicOptionStruct [ numOptions[0] ];
                            }

                            // Entries are first filled with empty structs, then each is replaced
                            // in the second loop by null or by a freshly decoded struct.
                            for (int loop_indexer = 0; loop_indexer < numOptions[0]; loop_indexer++)
                            {
                                options[0][loop_indexer] = new CtpDynamicOptionStruct();
                            }
                            for (int loop_indexer = 0; loop_indexer < numOptions[0]; loop_indexer++)
                            {
                                // Before protocol 2 no per-entry byte is read and
                                // b_element_present keeps its initial 0x10, so every entry is
                                // decoded. From protocol 2 on, each entry's own byte decides.
                                if (actual_trpc_version >= 2)
                                {
                                    b_element_present = output_buffer[output_index++];
                                }

                                if (b_element_present == 0)
                                {
                                    // An entry flagged absent is stored as null, so callers
                                    // walking options[0] must check each element.
                                    options[0][loop_indexer] = null;
                                }
                                else
                                {
                                    options[0][loop_indexer] = new CtpDynamicOptionStruct();
                                    output_index = options[0][loop_indexer].trpc_CLIENT_decode_struct_CtpDynamicOptionStruct_from_output(options[0][loop_indexer], local_zero_terminator, actual_trpc_version, output_buffer, output_index, 0, 6, server_handle, actual_encrypt);
                                }
                            }
                        }
                    }
                    else
                    {
                        // A zero list flag sets options[0] to null even when a count was received.
                        options[0] = null;
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        // With no caller array the entries are still decoded and dropped, using
                        // the count read above and the same per-entry flag rule, so the cursor
                        // reaches the end of the reply.
                        for (int loop_indexer = 0; loop_indexer < numOptions[0]; loop_indexer++)
                        {
                            if (actual_trpc_version >= 2)
                            {
                                b_element_present = output_buffer[output_index++];
                            }

                            if (b_element_present != 0)
                            {
                                output_index = new CtpDynamicOptionStruct().trpc_CLIENT_decode_struct_CtpDynamicOptionStruct_from_output(new CtpDynamicOptionStruct(), local_zero_terminator, actual_trpc_version, output_buffer, output_index, 0, 6, server_handle, actual_encrypt); // no array: read into a throwaway struct, as skipping leaves the strings
                            }
                        }
                    }
                }

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    System.err.println("CTP_getOptionsForKey" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                    return_value = -3;
                }
            }

            // no need to do anything else
        } // End synchronized block

        return return_value;
    }
    /**
     * Fingerprint cache for CTP_getOptionsForKey, on the same rules as the other caches.
     */
    private int trpc_blocking_CTP_getOptionsForKey_fingerprint = -1;
    /**
     * Worker for getOptionsForKey. options and numOptions are the caller's arrays, so a caller
     * that gave a ticket sees the list only after finished has been called.
     */
    public static class trpc_nonblocking_CTP_getOptionsForKey extends Thread
    {
        HarmonySessionHandle
            session_handle;
        byte keyName [ ];
        CtpDynamicOptionStruct options [ ] [ ];
        int numOptions [ ];
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_getOptionsForKey(HarmonyCTP outer, HarmonySessionHandle arg_session_handle, byte[] arg_keyName, CtpDynamicOptionStruct[][] arg_options, int[] arg_numOptions, HarmonyNBTicket arg_nbticket, int arg_trpc_use_backwards)
        {
            super("trpc_nonblocking_CTP_getOptionsForKey_thread");
            this.outer = outer;
            session_handle = arg_session_handle;
            keyName = arg_keyName;
            options = arg_options;
            numOptions = arg_numOptions;
            nbticket = arg_nbticket;
            trpc_use_backwards = arg_trpc_use_backwards;
        }
        public void free()
        {
            session_handle = null;
            keyName = null;
            options = null;
            nbticket = null;
        }
        public void run()
        {
            int ret_code = 0;

            // Do the non-blocking call here!
            ret_code = trpc_use_backwards == 0 ? outer.trpc_blocking_CTP_getOptionsForKey(session_handle, keyName, options, numOptions, nbticket) :
                new BridgeCTP().getOptionsForKey(session_handle, keyName, options, numOptions, nbticket);
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished(ret_code);
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches getOptionsForKey. The out arrays are filled on the worker thread in the trpc
     * path, and on the caller's thread in the backwards path with no ticket.
     */
    public int getOptionsForKey(HarmonySessionHandle session_handle, byte[] keyName, CtpDynamicOptionStruct[][] options, int[] numOptions, HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;

        Object
            internal_return_object = null;

        // return value
        int
            ret_code = 0;

        int
            trpc_use_backwards = 0;

        // perform tpc library type selection
        if (session_handle.server_handle != null && session_handle.server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_getOptionsForKey(this, session_handle, keyName, options, numOptions, nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
                internal_return_object = null;
                ret_code = rc[0];
            }
            else
            {

                ret_code = new BridgeCTP().getOptionsForKey(session_handle, keyName, options, numOptions, nbticket);
            }
        }
        else
        {
            Thread
                thrd;
            ret_code = 0;
            nbticket.server_handle = session_handle.server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_getOptionsForKey(this, session_handle, keyName, options, numOptions, nbticket, trpc_use_backwards);
            session_handle.server_handle.addFunction(thrd);

            internal_return_object = null;
        }
        return ret_code;
    }

    /**
     * Asks the server for its API version and writes it into the two caller arrays. It returns
     * nothing, so a failure shows only as entries left unchanged. It needs no session, does no
     * fingerprint lookup and maps no errors; a null server handle returns at once.
     */
    public void trpc_blocking_CTP_query_api_version(HarmonyServerHandle server_handle, int[] major_version, int[] minor_version, HarmonyNBTicket nbticket)
    {
        int
            bytes_to_server = 0,
            input_index = 0,
            output_length = 0,
            output_index = 0;

        byte
            input_buffer[] = null,
            output_buffer[] = null;

        HarmonyServerHandle
            server = server_handle;  // use the passed in server handle
        String checksum = "d1f2c92ef0cf750a827f8a2303bd5beb",
            newChecksum = "0a9800c5fc01e625c64f6555abe347e3";

        // catch a silly error
        if (!(server_handle != null))
        {
            return;
        }

        // Takes the same fish_state_mutex as the session calls, so this query is serialized with
        // them on one server handle.
        synchronized (server.fish_state_mutex)
        {
            // initialize the fish object for the encrypted call so as to be sequenced properly
            long fish_counter = EFRPCUtility.getFishCounter(server);

            int
                actual_trpc_version = server_handle.trpc_version;

            int
                actual_encrypt = server_handle.encrypt;

            boolean
                local_zero_terminator = server_handle.zero_terminator;

            // pointer flags, elements: major_version, minor_version
            bytes_to_server += 1;
            // The request is just two flag bytes, minor then major, so it is always 2 bytes long.
            bytes_to_server += 1;

            if (bytes_to_server > 0)
            {
                input_buffer = new byte[bytes_to_server];
            }

            // copy from object into buffer
            // pointer, element: minor_version
            if (minor_version == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }
            // pointer, element: major_version
            if (major_version == null)
            {
                input_buffer[input_index++] = 0;
            }
            else
            {
                input_buffer[input_index++] = (byte)16;
            }

            // do a quick check to be sure that the encoding matches the computed size
            if (input_index != bytes_to_server)
            {
                System.err.println("CTP_query_api_version" + ": " + "ERROR" + ": " + "input_index" + " " + input_index + " " + "!=" + " " + "input_length" + " " + bytes_to_server);
            }

            // make the call to the server
            int[]
                output_error_code = new int[1];
            // Assume good return code
            output_error_code[ 0 ] = 0;

            // if the connection has been lost, we want to return
            if (!(server_handle.m_socket != null))
            {
                output_error_code[ 0 ] = -88;
                output_buffer = null;
            }

            // Note2 that output_error_code[ 0 ] is used as a flag that something isn't right.
            if (!(output_error_code[ 0 ] != 0))
            {
                // This call's fingerprint field is never looked up, so the newChecksum branch is
                // the one taken.
                output_buffer = trpc_blocking_CTP_query_api_version_fingerprint == 1 ? server_handle.m_socket.trpc_call("CTP_query_api_version", input_buffer, output_error_code, actual_trpc_version,(byte)2, (byte)9, server_handle.timeout, 0, fish_counter, "match", nbticket) : server_handle.m_socket.trpc_call("CTP_query_api_version", input_buffer, output_error_code, actual_trpc_version,(byte)2, (byte)9, server_handle.timeout, 0, fish_counter, newChecksum, nbticket);
            }

            // make sure we actually have output data
            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else if (!(output_error_code[ 0 ] < 0))
            {
                output_error_code[ 0 ] = -1030;
            }

            // handle errors
            if (!(output_error_code[ 0 ] >= 0))
            {
                // Errors only make output_length negative, which skips decoding. No code can be
                // passed back because the method is void.
                output_length = output_error_code[ 0 ];
            }

            byte
                b_return_present = 0;
            // process the returned data if it exists and is ok to use
            if (!(output_length < 0))
            {
                // pointer, element: minor_version
                if (minor_version != null)
                {
                    // The reply carries minor first, then major, each as a presence byte and, if
                    // set, a 4-byte int. A zero byte leaves the caller's entry as it was.
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        minor_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server, actual_encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        // With no caller array for a field, its four bytes are skipped so the next
                        // field lines up.
                        output_index += 4;
                    }
                }
                // pointer, element: major_version
                if (major_version != null)
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        major_version[0] = EFRPCUtility.bufferToint32(output_buffer, output_index, actual_trpc_version, server, actual_encrypt);
                        output_index += 4;
                    }
                }
                else
                {
                    b_return_present = output_buffer[output_index++];
                    if (b_return_present != 0)
                    {
                        output_index += 4;
                    }
                }

                // Double check our output indexer here
                if (output_index != output_length)
                {
                    // A length mismatch is logged only; any versions already written stay in the
                    // arrays, and nothing signals the problem to the caller.
                    System.err.println("CTP_query_api_version" + ": " + "ERROR" + ": " + "output_index" + " " + output_index + " " + "!=" + " " + "output_length" + " " + output_length);
                }
            }

            // no need to do anything else
        } // End synchronized block
        return;
    }
    /**
     * Stays at its initial -1, since no method here calls the lookup for this call or assigns the
     * field.
     */
    private int trpc_blocking_CTP_query_api_version_fingerprint = -1;

    /**
     * Worker for query_api_version. Because the query yields no code, run calls the ticket's
     * no-argument finished().
     */
    public static class trpc_nonblocking_CTP_query_api_version extends Thread
    {
        HarmonyServerHandle
            server_handle;
        int major_version[];
        int minor_version[];
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_query_api_version(HarmonyCTP outer, HarmonyServerHandle server_handle, int[] major_version,int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_bw)
        {
            super("trpc_nonblocking_CTP_query_api_version_thread");
            this.outer = outer;
            this.server_handle = server_handle;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            trpc_use_backwards = trpc_use_bw;
        }

        public void free()
        {
            server_handle = null;
            nbticket = null;
        }

        public void run()
        {
            // Do the non-blocking call here!
            if (trpc_use_backwards == 0)
            {
                outer.trpc_blocking_CTP_query_api_version(server_handle,major_version, minor_version,
                    nbticket);
            } else
            {
                BridgeCTP b = new BridgeCTP();
                b.query_api_version(server_handle, major_version, minor_version, nbticket);
            }
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished();
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Dispatches the version query. Without a ticket it waits on a private ticket; the rc that
     * check_progress fills is not used, as there is no result to return. In backwards mode
     * BridgeCTP runs on the caller's thread. With a ticket the worker goes to
     * server_handle.addFunction, so server_handle must be non-null on that path.
     */
    public void query_api_version(HarmonyServerHandle server_handle, int major_version[],  int minor_version[], HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;
        int trpc_use_backwards = 0;

        // perform tpc library type selection
        if (server_handle != null && server_handle.backwards)
        {
            // set flag
            trpc_use_backwards = 1;
        }

        // begin by doing a true or false test.
        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_query_api_version(this, server_handle, major_version, minor_version,
                    nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                // The versions arrive only through the caller's arrays; rc is filled but not read.
                nbticket.check_progress(percent, op_id, rc);
            }
            else
            {

                BridgeCTP b = new BridgeCTP();
                b.query_api_version(server_handle, major_version, minor_version, nbticket);
            }
        }
        else
        {
            Thread thrd;
            nbticket.server_handle = server_handle;
            // the server handle runs the queued call
            thrd = new trpc_nonblocking_CTP_query_api_version(this, server_handle, major_version, minor_version,
                nbticket, trpc_use_backwards);
            server_handle.addFunction(thrd);
        }
    }
    /**
     * Worker for client_api_version; it needs no server handle. The dispatcher always passes
     * trpc_use_backwards 0, so the BridgeCTP branch in run is not reached from there.
     */
    public static class trpc_nonblocking_CTP_client_api_version extends Thread
    {
        int major_version[];
        int minor_version[];
        HarmonyNBTicket
            nbticket;
        int trpc_use_backwards;
        private final HarmonyCTP outer;
        public trpc_nonblocking_CTP_client_api_version(HarmonyCTP outer, int[] major_version,int[] minor_version, HarmonyNBTicket nbticket, int trpc_use_bw)
        {
            super("trpc_nonblocking_CTP_client_api_version_thread");
            this.outer = outer;
            this.major_version = major_version;
            this.minor_version = minor_version;
            this.nbticket = nbticket;
            trpc_use_backwards = trpc_use_bw;
        }

        public void free()
        {
            nbticket = null;
        }

        public void run()
        {
            // Do the non-blocking call here!
            if (trpc_use_backwards == 0)
            {
               outer.trpc_blocking_CTP_client_api_version(major_version, minor_version,
                    nbticket);
            } else
            {
                BridgeCTP b = new BridgeCTP();
                b.client_api_version(major_version, minor_version, nbticket);
            }
            // Notify entity that the call has completed
            if (nbticket != null)
            {
                nbticket.finished();
            }

            // i'm done, free memory - no longer needed.
            free();
        }
    }

    /**
     * Reports the client's own API version without contacting any server. Without a ticket it
     * still starts a worker and waits for it. With a ticket it clears nbticket.server_handle,
     * since no server is involved, starts the worker directly and returns.
     */
    public void client_api_version(int major_version[],  int minor_version[], HarmonyNBTicket nbticket)
    {
        int
            num_entities = 0;
        int trpc_use_backwards = 0;

        if (!(num_entities == 0))
        {
        }
        else if (nbticket == null)
        {
            if (!(trpc_use_backwards != 0))
            {
                Thread
                    w = null;

                nbticket = new HarmonyNBTicket();
                w = new trpc_nonblocking_CTP_client_api_version(this, major_version, minor_version,
                    nbticket, trpc_use_backwards);
                w.start();

                nbticket.block();
                nbticket.cancel();

                double [] percent = new double[1];
                int [] op_id = new int[1];
                int rc [ ] = new int[1];
                nbticket.check_progress(percent, op_id, rc);
            }
        }
        else
        {
            Thread thrd;
            // With no server handle to queue on, the worker is started here rather than through
            // addFunction.
            nbticket.server_handle = null;
            thrd = new trpc_nonblocking_CTP_client_api_version(this, major_version, minor_version,
                nbticket, trpc_use_backwards); thrd.start();
        }
    }
    /**
     * Returns the fixed version 2.9, the same 2 and 9 passed as bytes to every trpc_call in this
     * class. Both arrays must be non-null with at least one element, since they are written
     * without checks.
     */
    void trpc_blocking_CTP_client_api_version(int major_version[], int minor_version[],
        HarmonyNBTicket nbticket)
    {
           major_version[0] = 2;
           minor_version[0] = 9;
    }
}
