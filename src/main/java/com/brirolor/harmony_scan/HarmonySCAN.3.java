package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Each public call here has three routes. The bridge route runs when the server handle is marked
 * backwards. A call with no ticket waits for its result. A call with a ticket is queued and its
 * result comes back through that ticket.
 */
public class HarmonySCAN
{
    public int setSavedAttributes(
        final HarmonySessionHandle sessionHandle,
        byte[] mailbox,
        byte[] password,
        byte[] aliasname,
        byte[] extra,
        final ScanAttributes data,
        final HarmonyNBTicket nbticket)
    {

        // rc stays 0 on the queued route, because the real result is delivered later through the
        // caller's ticket.
        int rc = 0;
        /*
         * ServerSpec:COMMON:If use_backwards=1, then code should jump to the bridge
         * version of the method
         */
        boolean use_backwards = ((sessionHandle.server_handle != null)
                                 && (sessionHandle.server_handle.backwards == true));

        /*
         * Without a ticket, run the call on a thread and wait for its result
         */
        if (nbticket == null)
        {
            // The backwards flag is false when the session has no server handle, so such a call
            // takes the threaded route instead of the bridge.
            if (use_backwards)
            {
                // With no ticket and a backwards server, the bridge is called directly on this
                // thread, passing the null ticket along.
                BridgeSCAN bridgeObject = new BridgeSCAN();
                rc = bridgeObject.setSavedAttributes(sessionHandle, mailbox, password,
                                                     aliasname, extra, data, nbticket);
            }
            else
            {
                // A private ticket lets the blocking caller reuse the worker thread and then wait
                // on it.
                HarmonyNBTicket tempNbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_setSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_setSavedAttributes(
                    this, sessionHandle, mailbox, password, aliasname, extra, data, tempNbticket,
                    ((use_backwards) ? 1 : 0));
                t_nbObj.start();
                // block() returns once the worker is done. The ticket is then cancelled and its
                // progress read to collect the result.
                tempNbticket.block();
                tempNbticket.cancel();
                // Get status Value
                int[] bytesRead = new int[1];
                int[] parsedBytes = new int[1];
                double[] percentComplete = new double[1];
                tempNbticket.check_progress(percentComplete,
                                            bytesRead, parsedBytes);

                // The call's return code is taken from the parsedBytes slot of the progress
                // report, not from any byte count.
                rc = parsedBytes[0];
            }
        }
        else
        {
            rc = 0;
            // The caller's ticket is tied to this server before the work is queued, so the ticket
            // knows which connection runs it.
            nbticket.server_handle = sessionHandle.server_handle;
            trpc_nonblocking_SCAN_setSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_setSavedAttributes(
                this, sessionHandle, mailbox, password, aliasname, extra, data, nbticket,
                ((use_backwards) ? 1 : 0));
            // The work is handed to the server handle instead of being started here, so the method
            // returns at once with 0.
            sessionHandle.server_handle.addFunction(t_nbObj);
        }

        return rc;
    }

    /**
     * Packs the arguments, makes the remote call and decodes the reply under the server's
     * fish_state_mutex. Return values: 0 or the server's code on success, -99 when the fingerprint
     * lookup gave 0, -12 with no server handle or socket, -3 when the reply length does not match,
     * and other negatives from the error table below.
     */
    public int trpc_blocking_SCAN_deleteSavedAttributes(
        HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        byte[] aliasname, HarmonyNBTicket nbticket)
    {
        int rc = 0;

        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int i = 0;
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        int string_length = 0;
        long fish_counter = 0;

        boolean trpc_is_cancel = false;

        HarmonyServerHandle serverHandle = sessionHandle.server_handle;

        // These two strings identify this procedure to the server. proc_fingerprint is sent on
        // each call unless the lookup reported a match.
        String test_fingerprint = "f3e90dc741aa554c6bef35e5adc675f5";
        String proc_fingerprint = "b082a8379acde5bda97ca3e222d8eb9e";

        // The cached lookup result uses -1 for "not looked up yet". Only the first call, or a call
        // after a reset, asks the server.
        if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -1)
        {
            trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = sessionHandle.server_handle
                .trpc_client_fingerprint_lookup(test_fingerprint, proc_fingerprint);
        }
        // A lookup result of 0 refuses the call before anything is sent.
        if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 0)
        {
            return -99;
        }
        // A lookup result of -2 is not kept. Resetting to -1 makes the next call look it up again,
        // while this call goes on and sends the full fingerprint.
        if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == -2)
        {
            trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = -1;
        }

        /**
         * Validate the server handle.
         */
        if (sessionHandle.server_handle == null)
        {
            return -12;
        }

        /**
         * need the fish_state_mutex for this whole section
         */

        synchronized (serverHandle.fish_state_mutex)
        {
            /**
             * figure out length of incoming data/allocate the buffer
             */

            fish_counter = EFRPCUtility.getFishCounter(serverHandle);

            int trpc_version = sessionHandle.server_handle.trpc_version;

            int encrypt = sessionHandle.server_handle.encrypt;

            boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

            // The buffer size is computed first and the bytes are written afterwards, so every
            // byte counted here must also be written below. Example: secure_handle 4, mailbox "ab"
            // 2+1+1 flag, password null 1 flag, aliasname "x" 1+1+1 flag, total 12.
            for (i = 0; i < 1; i++)
            {
                input_length += 4; /* secure_handle */
            }

            if (mailbox != null)
            {
                input_length += 0;
                // Each string is sent up to its terminator plus one terminator byte, not as the
                // whole array.
                string_length = EFRPCUtility.bytestrlen(mailbox) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            if (password != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(password) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            if (aliasname != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(aliasname) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            input_length += 0;

            int[] errorCode = new int[1];
            errorCode[0] = 0;

            // +i. do input malloc
            if (input_length > 0)
            {
                // The buffer is never empty, because the handle and the flag bytes always add at
                // least 7.
                input_buffer = new byte[input_length];
            }

            /**
             * Encode input data and pack it into buffer
             */

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (aliasname == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                // A flag of 16 means a string follows and 0 means null with no bytes after it.
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_aliasname = EFRPCUtility.bytestrlen(aliasname);
                System.arraycopy(aliasname, 0, input_buffer, input_index,
                                 length_aliasname);
                // aliasname is encrypted only for protocol 10 and above, and only when encryption
                // is on. The terminator byte is encrypted along with the text.
                if ((trpc_version >= 10) && (encrypt == 1))
                {
                    input_buffer[input_index + length_aliasname] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_aliasname + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    // Both branches advance past length+1 bytes, so the following fields land at
                    // the same offset whether or not encryption is used.
                    input_index += length_aliasname + 1;
                }
                else
                {
                    input_index += length_aliasname;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (password == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_password = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, length_password);
                // From protocol 12 the password is always encrypted. For protocols 10 and 11 it is
                // encrypted only when encrypt is 1, and below 10 it is sent plain.
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_password] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_password + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_password + 1;
                }
                else
                {
                    input_index += length_password;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (mailbox == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_mailbox = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buffer, input_index, length_mailbox);
                // mailbox follows the same encryption rule as password, which differs from the one
                // aliasname uses.
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_mailbox] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_mailbox + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_mailbox + 1;
                }
                else
                {
                    input_index += length_mailbox;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // default: base type sending by value
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                                       sessionHandle.secure_handle, trpc_version,
                                       serverHandle, encrypt);
            input_index += 4;

            // A mismatch is only logged and the call still goes ahead.
            if (input_index != input_length)
            {
                System.err.println(new StringBuffer(
                    "SCAN_deleteSavedAttributes: ERROR: input_index ").append(
                    input_index).append(" != input_length ").append(input_length)
                    .toString());
            }

            /**
             * execute remote call and decode the output
             */

            if (trpc_is_cancel)
            {
                errorCode[0] = -89;
                output_buffer = null;
            }

            // With no socket the call is not attempted. Code -88 later maps to -12, the same
            // result as a missing server handle.
            if (sessionHandle.server_handle.m_socket == null)
            {
                errorCode[0] = -88;
                output_buffer = null;
            }

            if (errorCode[0] == 0)
            {
                // When the lookup returned 1 the server already knows this procedure, so the short
                // token "match" is sent in place of the fingerprint.
                if (trpc_blocking_SCAN_deleteSavedAttributes_fingerprint == 1)
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_deleteSavedAttributes", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        "match", nbticket);

                else
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_deleteSavedAttributes", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        proc_fingerprint, nbticket);
            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {
                // A null reply with no error recorded is treated as -1030, which maps to rc -10.
                if (errorCode[0] >= 0)
                    errorCode[0] = -1030;
            }

            if (errorCode[0] < 0)
            {
                // Setting output_length to the negative error code skips the decode step below, so
                // rc keeps the mapped value.
                output_length = errorCode[0];
                // This table turns transport codes into API return codes. Any code not listed
                // becomes -100.
                switch (errorCode[0])
                {
                    case -2:
                        rc = -2;
                        break;
                    case -4:
                        rc = -99;
                        break;
                    case -90:
                        rc = -102;
                        break;
                    case -1027:
                        rc = -103;
                        break;
                    case -1030:
                        rc = -10;
                        break;
                    case -1035:
                        rc = -60;
                        break;
                    case -89:
                        rc = -41;
                        break;
                    case -88:
                        rc = -12;
                        break;
                    case -87:
                        rc = -24;
                        break;
                    default:
                        rc = -100;
                }
            }

            if (output_length >= 0)
            {
                // The reply starts with the 4-byte return code from the server.
                rc = EFRPCUtility.bufferToint32(output_buffer, output_index,
                                                trpc_version, serverHandle, encrypt);
                output_index += 4;

                // Any extra or missing reply bytes replace the server's code with -3.
                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer(
                        "SCAN_deleteSavedAttributes: ERROR: output_index ").append(
                        output_index).append(" != output_length ").append(
                        output_length).toString());
                    rc = -3; /* this should be the general decode error */
                }
            }

        }

        return rc;
    }

    /**
     * Kept per instance, so each HarmonySCAN object does its own fingerprint lookup.
     */
    private int trpc_blocking_SCAN_deleteSavedAttributes_fingerprint = -1;

    /**
     * Worker that runs one delete call, either over the protocol or through the bridge, and then
     * reports rc to its ticket.
     */
    public static class trpc_nonblocking_SCAN_deleteSavedAttributes extends Thread
    {
        HarmonySessionHandle handle;

        byte[] mailbox;

        byte[] password;

        byte[] aliasname;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        private final HarmonySCAN outer;

        public trpc_nonblocking_SCAN_deleteSavedAttributes(
            final HarmonySCAN this_param, HarmonySessionHandle sessionHandle_param,
            byte[] mailbox_param, byte[] password_param, byte[] aliasname_param,
            HarmonyNBTicket nbticket_param, int trpc_use_backwards_param)
        {
            // The fixed thread name makes these workers easy to spot in thread dumps.
            super("trpc_nonblocking_SCAN_deleteSavedAttributes_thread");
            outer = this_param;
            handle = sessionHandle_param;
            mailbox = mailbox_param;
            password = password_param;
            aliasname = aliasname_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }

        /**
         * Drops the argument references once the call is done, so the thread object does not hold
         * on to caller data.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            aliasname = null;
            nbticket = null;
        }

        public void run()
        {

            int rc = 0;
            // trpc_use_backwards is fixed when the worker is built. 0 selects the protocol call
            // and anything else selects the bridge.
            if (trpc_use_backwards == 0)
                rc = outer.trpc_blocking_SCAN_deleteSavedAttributes(handle,
                                                                    mailbox, password,
                                                                    aliasname, nbticket);
            else
            {
                rc = new BridgeSCAN().deleteSavedAttributes(handle, mailbox,
                                                            password, aliasname, nbticket);
            }
            // The worker always has a ticket when it is built by deleteSavedAttributes. The check
            // only guards direct construction.
            if (nbticket != null)
                nbticket.finished(rc);
            free();
        }
    }

    public int deleteSavedAttributes(
        final HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        byte[] aliasname, final HarmonyNBTicket nbticket)
    {

        int rc = 0;
        /*
         * ServerSpec:COMMON:If use_backwards=1, then code should jump to the bridge
         * version of the method
         */
        boolean use_backwards = ((sessionHandle.server_handle != null)
                                 && (sessionHandle.server_handle.backwards == true));

        /*
         * Without a ticket, run the call on a thread and wait for its result
         */
        if (nbticket == null)
        {
            if (use_backwards)
            {
                BridgeSCAN bridgeObject = new BridgeSCAN();
                rc = bridgeObject.deleteSavedAttributes(sessionHandle, mailbox, password,
                                                        aliasname, nbticket);
            }
            else
            {
                HarmonyNBTicket tempNbticket = new HarmonyNBTicket();
                trpc_nonblocking_SCAN_deleteSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_deleteSavedAttributes(
                    this, sessionHandle, mailbox, password, aliasname, tempNbticket,
                    ((use_backwards) ? 1 : 0));
                t_nbObj.start();
                tempNbticket.block();
                tempNbticket.cancel();
                // Get status Value
                int[] bytesRead = new int[1];
                int[] parsedBytes = new int[1];
                double[] percentComplete = new double[1];
                tempNbticket.check_progress(percentComplete,
                                            bytesRead, parsedBytes);

                rc = parsedBytes[0];
            }
        }
        else
        {
            rc = 0;
            nbticket.server_handle = sessionHandle.server_handle;
            trpc_nonblocking_SCAN_deleteSavedAttributes t_nbObj = new trpc_nonblocking_SCAN_deleteSavedAttributes(
                this, sessionHandle, mailbox, password, aliasname, nbticket,
                ((use_backwards) ? 1 : 0));
            sessionHandle.server_handle.addFunction(t_nbObj);
        }

        return rc;
    }

    /**
     * Same exchange as the delete call, but the list pointer sends only a flag byte on input. The
     * list itself is filled from the reply.
     */
    public int trpc_blocking_SCAN_getSavedAttributesList(
        final HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        ScanSavedAttributesList[] attrlist, final HarmonyNBTicket nbticket)
    {
        int rc = 0;

        byte[] input_buffer = null;
        byte[] output_buffer = null;
        int i = 0;
        int input_index = 0;
        int output_index = 0;
        int input_length = 0;
        int output_length = 0;
        int string_length = 0;
        long fish_counter = 0;

        boolean trpc_is_cancel = false;

        HarmonyServerHandle serverHandle = sessionHandle.server_handle;

        String test_fingerprint = "ef8b8da4cae9361cb2c5c1fa01779615";
        String proc_fingerprint = "0eb674418dee34b2c46d2cb840f6e097";

        if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -1)
        {
            trpc_blocking_SCAN_getSavedAttributesList_fingerprint = sessionHandle.server_handle
                .trpc_client_fingerprint_lookup(test_fingerprint, proc_fingerprint);
        }
        if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 0)
        {
            return -99;
        }
        if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == -2)
        {
            trpc_blocking_SCAN_getSavedAttributesList_fingerprint = -1;
        }

        /**
         * Validate the server handle.
         */
        if (sessionHandle.server_handle == null)
        {
            return -12;
        }

        /**
         * need the fish_state_mutex for this whole section
         */

        synchronized (serverHandle.fish_state_mutex)
        {
            /**
             * figure out length of incoming data/allocate the buffer
             */

            fish_counter = EFRPCUtility.getFishCounter(serverHandle);

            int trpc_version = sessionHandle.server_handle.trpc_version;

            int encrypt = sessionHandle.server_handle.encrypt;

            boolean zero_terminator = sessionHandle.server_handle.zero_terminator;

            for (i = 0; i < 1; i++)
            {
                input_length += 4; /* secure_handle */
            }

            // attrlist adds only its flag byte. Example: mailbox "a" 3, password null 1, list flag
            // 1, handle 4, total 9.
            if (mailbox != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(mailbox) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            if (password != null)
            {
                input_length += 0;
                string_length = EFRPCUtility.bytestrlen(password) + 1;
                input_length += string_length;
            }
            input_length++; /* 1 byte for null/non-null flag */

            input_length++; /* 1 byte for null/non-null flag of attrlist */

            input_length += 0;

            int[] errorCode = new int[1];
            errorCode[0] = 0;

            // +i. do input malloc
            if (input_length > 0)
            {
                input_buffer = new byte[input_length];
            }

            /**
             * Encode input data and pack it into buffer
             */

            // m. handle pointer deref
            if (attrlist == null)
            {
                input_buffer[input_index++] = (byte) 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = (byte) 16; /* non-null flag */
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (password == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_password = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input_buffer, input_index, length_password);
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_password] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_password + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_password + 1;
                }
                else
                {
                    input_index += length_password;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // m. handle string deref
            // otherwise, send over 16 to indicate pointer follows
            if (mailbox == null)
            {
                input_buffer[input_index++] = 0; /* null flag */
            }
            else
            {
                input_buffer[input_index++] = 16; /* non-null flag */
                int length_mailbox = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input_buffer, input_index, length_mailbox);
                if ((trpc_version >= 10)
                    && ((trpc_version < 12) ? encrypt : 1) == 1)
                {
                    input_buffer[input_index + length_mailbox] = (byte) 0;

                    int encrypt_index;
                    for (encrypt_index = input_index;
                        encrypt_index < input_index + length_mailbox + 1;
                        encrypt_index++)
                    {
                        input_buffer[encrypt_index] = EFRPCUtility.encryptByte(
                            input_buffer[encrypt_index], serverHandle);
                    }
                    input_index += length_mailbox + 1;
                }
                else
                {
                    input_index += length_mailbox;
                    input_buffer[input_index++] = (byte) 0;
                }
            }

            // default: base type sending by value
            EFRPCUtility.int32ToBuffer(input_buffer, input_index,
                                       sessionHandle.secure_handle, trpc_version,
                                       serverHandle, encrypt);
            input_index += 4;

            if (input_index != input_length)
            {
                System.err.println(new StringBuffer(
                    "SCAN_getSavedAttributesList: ERROR: input_index ").append(
                    input_index).append(" != input_length ").append(input_length)
                    .toString());
            }

            /**
             * execute remote call and decode the output
             */

            if (trpc_is_cancel)
            {
                errorCode[0] = -89;
                output_buffer = null;
            }

            if (sessionHandle.server_handle.m_socket == null)
            {
                errorCode[0] = -88;
                output_buffer = null;
            }

            if (errorCode[0] == 0)
            {
                if (trpc_blocking_SCAN_getSavedAttributesList_fingerprint == 1)
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_getSavedAttributesList", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        "match", nbticket);
                else
                    output_buffer = sessionHandle.server_handle.m_socket.trpc_call(
                        "SCAN_getSavedAttributesList", input_buffer, errorCode,
                        trpc_version, 1, 4001,
                        sessionHandle.server_handle.timeout, 0, fish_counter,
                        proc_fingerprint, nbticket);
            }

            if (output_buffer != null)
            {
                output_length = output_buffer.length;
            }
            else
            {
                if (errorCode[0] >= 0)
                    errorCode[0] = -1030;
            }

            if (errorCode[0] < 0)
            {
                output_length = errorCode[0];
                switch (errorCode[0])
                {
                    case -2:
                        rc = -2;
                        break;
                    case -4:
                        rc = -99;
                        break;
                    case -90:
                        rc = -102;
                        break;
                    case -1027:
                        rc = -103;
                        break;
                    case -1030:
                        rc = -10;
                        break;
                    case -1035:
                        rc = -60;
                        break;
                    case -89:
                        rc = -41;
                        break;
                    case -88:
                        rc = -12;
                        break;
                    case -87:
                        rc = -24;
                        break;
                    default:
                        rc = -100;
                }
            }

            if (output_length >= 0)
            {
                // Reply layout: a 4-byte return code, a presence byte for the list, then the
                // encoded list when that byte is not zero.
                rc = EFRPCUtility.bufferToint32(output_buffer, output_index,
                                                trpc_version, serverHandle, encrypt);
                output_index += 4;

                if (attrlist != null)
                {
                    // A zero presence byte stores null in attrlist[0]. Otherwise a new list is
                    // created and decoded in place.
                    if (output_buffer[output_index++] == 0)
                    {
                        attrlist[0] = null; /* null flag */
                    }
                    else
                    {
                        attrlist[0] = new ScanSavedAttributesList();
                        // The decoder returns the index just past the list, so the length check
                        // below covers the whole reply.
                        output_index = attrlist[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(
                            attrlist[0], zero_terminator, trpc_version, output_buffer,
                            output_index, 0, 6, serverHandle, encrypt);
                    }
                }
                else
                {
                    if (output_buffer[output_index++] != 0)
                    {
                        output_index = attrlist[0].trpc_CLIENT_decode_struct_ScanSavedAttributesList_from_output(
                            attrlist[0], zero_terminator, trpc_version, output_buffer,
                            output_index, 1, 6, serverHandle, encrypt);
                    }
                }

                if (output_index != output_length)
                {
                    System.err.println(new StringBuffer(
                        "SCAN_getSavedAttributesList: ERROR: output_index ").append(
                        output_index).append(" != output_length ").append(
                        output_length).toString());
                    rc = -3; /* this should be the general decode error */
                }
            }

        }

        return rc;
    }

    /**
     * The getSavedAttributesList fingerprint is cached separately from the delete fingerprint,
     * using the same -1, 0, -2 and 1 meanings.
     */
    private int trpc_blocking_SCAN_getSavedAttributesList_fingerprint = -1;

    public static class trpc_nonblocking_SCAN_getSavedAttributesList extends Thread
    {
        HarmonySessionHandle handle;

        byte[] mailbox;

        byte[] password;

        /**
         * Holds the caller's one-element array so the decoded list is written where the caller can
         * see it.
         */
        ScanSavedAttributesList[] ppsa;

        HarmonyNBTicket nbticket;

        int trpc_use_backwards;

        private final HarmonySCAN outer;

        public trpc_nonblocking_SCAN_getSavedAttributesList(
            final HarmonySCAN this_param, HarmonySessionHandle sessionHandle_param,
            byte[] mailbox_param, byte[] password_param,
            ScanSavedAttributesList[] attrlist_param, HarmonyNBTicket nbticket_param,
            int trpc_use_backwards_param)
        {
            super("trpc_nonblocking_SCAN_getSavedAttributesList_thread");
            outer = this_param;
            handle = sessionHandle_param;
            mailbox = mailbox_param;
            password = password_param;
            ppsa = attrlist_param;
            nbticket = nbticket_param;
            trpc_use_backwards = trpc_use_backwards_param;
        }

        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            ppsa = null;
            nbticket = null;
        }

        public void run()
        {

            int rc = 0;
            if (trpc_use_backwards == 0)
                rc = outer.trpc_blocking_SCAN_getSavedAttributesList(handle,
                                                                     mailbox, password,
                                                                     ppsa, nbticket);
            else
            {
                rc = new BridgeSCAN().getSavedAttributesList(handle, mailbox,
                                                             password, ppsa, nbticket);
            }
            if (nbticket != null)
                nbticket.finished(rc);
            free();
        }
    }

    /**
     * The public entry point. With no ticket, attrlist[0] is filled before return. With a ticket,
     * it is filled when the queued work runs.
     */
    public int getSavedAttributesList(
        final HarmonySessionHandle sessionHandle, byte[] mailbox, byte[] password,
        ScanSavedAttributesList[] attrlist, final HarmonyNBTicket nbticket)
    {

        int rc = 0;
        /*
         * ServerSpec:COMMON:If use_backwards=1, then code should jump to the bridge
         * version of the method
         */
        boolean use_backwards = ((sessionHandle.server_handle != null)
                                 && (sessionHandle.server_handle.backwards == true));

        /*
         * Without a ticket, run the call on a thread and wait for its result
         */
        if (nbticket == null)
        {
            if (use_backwards)
            {
                BridgeSCAN bridgeObject = new BridgeSCAN();
                rc = bridgeObject.getSavedAttributesList(sessionHandle, mailbox,
                                                         password, attrlist, nbticket);
            }
            else
            {
                HarmonyNBTicket tempNbticket = new HarmonyNBTicket();
                // The caller's array is passed through unchanged, so the worker thread writes the
                // result straight into it.
                trpc_nonblocking_SCAN_getSavedAttributesList t_nbObj = new trpc_nonblocking_SCAN_getSavedAttributesList(
                    this, sessionHandle, mailbox, password, attrlist, tempNbticket,
                    ((use_backwards) ? 1 : 0));
                t_nbObj.start();
                tempNbticket.block();
                tempNbticket.cancel();
                // Get status Value
                int[] bytesRead = new int[1];
                int[] parsedBytes = new int[1];
                double[] percentComplete = new double[1];
                tempNbticket.check_progress(percentComplete,
                                            bytesRead, parsedBytes);

                rc = parsedBytes[0];
            }
        }
        else
        {
            rc = 0;
            nbticket.server_handle = sessionHandle.server_handle;
            trpc_nonblocking_SCAN_getSavedAttributesList t_nbObj = new trpc_nonblocking_SCAN_getSavedAttributesList(
                this, sessionHandle, mailbox, password, attrlist, nbticket,
                ((use_backwards) ? 1 : 0));
            // Returns 0 at once. The list and rc are ready only after the ticket reports that the
            // call has finished.
            sessionHandle.server_handle.addFunction(t_nbObj);
        }

        return rc;
    }
}
