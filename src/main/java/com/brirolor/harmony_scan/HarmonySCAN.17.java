package com.brirolor.harmony_scan;

import com.brirolor.harmony_bridge.BridgeSCAN;
import com.brirolor.harmony_core.EFRPCUtility;
import com.brirolor.harmony_core.HarmonyNBTicket;
import com.brirolor.harmony_core.HarmonyServerHandle;
import com.brirolor.harmony_core.HarmonySessionHandle;

/**
 * Client-side calls for mailbox operations. Each operation has a public entry point, a blocking
 * wire call and a thread class for asynchronous or bridged calls.
 */
public class HarmonySCAN
{

    /**
     * Runs one createMailbox call on its own thread. It reports the result through the ticket,
     * then drops its references.
     */
    public static class trpc_nonblocking_SCAN_createMailbox extends Thread
    {

        HarmonySessionHandle handle;
        byte mailbox[];
        byte password[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;

        /**
         * Called at the end of run, after the ticket is told the result. Once the call is done,
         * the thread object no longer keeps the handle, mailbox or password arrays reachable.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }

        public trpc_nonblocking_SCAN_createMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_createMailbox_thread");
            owner = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void run()
        {
            int result = 0;
            // A value of 0 sends the call over this client's own protocol. Any other value hands
            // it to BridgeSCAN instead.
            if(trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_SCAN_createMailbox(handle, mailbox, password, nbticket);
            } else
            {
                BridgeSCAN bridge = new BridgeSCAN();
                result = bridge.createMailbox(handle, mailbox, password, nbticket);
            }
            // The wrappers in this class always pass a ticket, but a null ticket is tolerated and
            // the result is simply dropped.
            if(nbticket != null)
            {
                nbticket.finished(result);
            }
            free();
        }
    }

    /**
     * With a null ticket, this returns the call's own result. With a ticket, the call is queued on
     * the server handle, 0 is returned at once and the real result arrives through
     * ticket.finished. The handle must be non-null. On the ticket path, handle.server_handle must
     * also be non-null.
     */
    public int createMailbox(HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket ticket)
    {
        int result = 0;
        int useBackwards = 0;
        int skip = 0;
        // Backwards mode is read once per call from the server handle. A null server handle counts
        // as not backwards.
        if(handle.server_handle != null && handle.server_handle.backwards)
        {
            useBackwards = 1;
        }
        if(skip == 0)
        {
            if(ticket == null)
            {
                if(useBackwards != 0)
                {
                    BridgeSCAN bridge = new BridgeSCAN();
                    result = bridge.createMailbox(handle, mailbox, password, ticket);
                } else
                {
                    // run the call on its own thread and wait for it to finish
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    // The thread gets useBackwards here, which is always 0 on this branch, so it
                    // takes the blocking protocol call.
                    new trpc_nonblocking_SCAN_createMailbox(this, handle, mailbox, password, localTicket, useBackwards).start();
                    localTicket.block();
                    // The call has already finished once block returns, so the local ticket is
                    // cancelled before its stored status is read back as the result.
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    localTicket.check_progress(progress, state, status);
                    result = status[0];
                }
            } else
            {
                result = 0;
                // The ticket is bound to the server handle before the call is queued, so it is set
                // by the time the queued call reports back.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_createMailbox call = new trpc_nonblocking_SCAN_createMailbox(this, handle, mailbox, password, ticket, useBackwards);
                // The call runs later, when the server handle gets to it. It carries useBackwards,
                // so a backwards server still goes through BridgeSCAN on this path.
                handle.server_handle.addFunction(call);
            }
        }
        return result;
    }

    /**
     * Sends SCAN_changeMailboxPassword and waits for the reply. The reply must be exactly one
     * 32-bit result. A negative return is either a mapped transport error, -3 for a reply of the
     * wrong size, -12 for no server or socket, or -99 when the fingerprint lookup gave 0.
     */
    public int trpc_blocking_SCAN_changeMailboxPassword(HarmonySessionHandle handle, byte mailbox[], byte oldPassword[], byte newPassword[], HarmonyNBTicket ticket)
    {
        int inputIndex = 0;
        int outputLength = 0;
        int outputIndex = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        int stringTag = 16;
        int aborted = 0;
        // This is read before the null check below, but it is only dereferenced after that check
        // has passed.
        HarmonyServerHandle serverHandle = handle.server_handle;
        String fingerprintName = "8167a313d9c2f50e54bffc45c3317494";
        String fingerprintHash = "14508ee23db05426910c32a50b83e854";
        // The fingerprint is looked up once per HarmonySCAN instance and cached in the field. With
        // no server handle the lookup is skipped and the call returns -12 below.
        if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -1 && handle.server_handle != null)
        {
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprintName, fingerprintHash);
        }
        // A cached 0 fails every later call on this instance with -99, without contacting the
        // server.
        if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 0)
        {
            return -99;
        }
        // A result of -2 is not cached. This call goes on, and the next call repeats the lookup.
        if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == -2)
        {
            trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;
        }
        if(handle.server_handle == null)
        {
            return -12;
        }
        // The lock is held across the whole exchange, including the network round trip. The fish
        // counter read here therefore stays paired with this request and no other call interleaves
        // on this server handle.
        synchronized(serverHandle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
            int trpcVersion = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // secure handle, then one tag byte per string plus its bytes and terminator
            int inputLength = 0;
            // The sizes are summed in a different order from the one the bytes are written in,
            // which does not change the total. For example, mailbox "ab", old password "x" and a
            // null new password give 4 + (1+3) + (1+2) + 1 = 12 bytes.
            inputLength += 4;
            // Each string costs one tag byte, even when it is null. A non-null string adds its
            // bytes plus a zero terminator.
            inputLength++;
            if(mailbox != null)
            {
                inputLength += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            inputLength++;
            if(oldPassword != null)
            {
                inputLength += EFRPCUtility.bytestrlen(oldPassword) + 1;
            }
            inputLength++;
            if(newPassword != null)
            {
                inputLength += EFRPCUtility.bytestrlen(newPassword) + 1;
            }
            // inputLength is at least 7 here, so the buffer is always allocated.
            if(inputLength > 0)
            {
                input = new byte[inputLength];
            }
            // Parameters go on the wire in reverse order: new password, old password, mailbox, and
            // the secure handle last. The server reads them in this order.
            if(newPassword == null)
            {
                // A null string is sent as a single 0 tag with no payload, which the server can
                // tell apart from an empty string (tag 16 followed by one terminator byte).
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(newPassword);
                System.arraycopy(newPassword, 0, input, inputIndex, length);
                // From protocol version 12 on, strings are always encrypted. Versions 10 and 11
                // encrypt only when the server handle's encrypt flag is 1, and older versions
                // never do.
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    // The terminator is written before the loop so that it is encrypted along with
                    // the string bytes.
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    // In the unencrypted form the terminator is written as a plain zero after the
                    // copied bytes.
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            if(oldPassword == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(oldPassword);
                System.arraycopy(oldPassword, 0, input, inputIndex, length);
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            if(mailbox == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input, inputIndex, length);
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            // The secure handle goes last. It is encoded with the same version and encrypt
            // settings as the strings.
            EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpcVersion, serverHandle, encrypt);
            inputIndex += 4;
            // A size mismatch is only logged. The request is still sent.
            if(inputIndex != inputLength)
            {
                System.err.println("SCAN_changeMailboxPassword: ERROR: input_index " + inputIndex + " != input_length " + inputLength);
            }
            int status[] = new int[1];
            status[0] = 0;
            if(aborted != 0)
            {
                status[0] = -89;
                output = null;
            }
            // With no socket the status becomes -88, which the table below turns into -12, and no
            // call is made.
            if(handle.server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            if(status[0] == 0 && handle.server_handle.m_socket != null)
            {
                // A cached fingerprint of 1 passes "match" to trpc_call. Any other value passes
                // the hash string itself.
                if(trpc_blocking_SCAN_changeMailboxPassword_fingerprint == 1)
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
                } else
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_changeMailboxPassword", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "14508ee23db05426910c32a50b83e854", ticket);
                }
            }
            if(output != null)
            {
                outputLength = output.length;
            } else
            if(status[0] >= 0)
            {
                status[0] = -1030;
            }
            // map transport status codes to result codes
            if(status[0] < 0)
            {
                // Storing the negative status in outputLength also keeps the reply decoding below
                // from running.
                outputLength = status[0];
                if(outputLength == -2)
                {
                    result = -2;
                } else
                if(outputLength == -4)
                {
                    result = -99;
                } else
                if(outputLength == -90)
                {
                    result = -102;
                } else
                if(outputLength == -1027)
                {
                    result = -103;
                } else
                if(outputLength == -1030)
                {
                    result = -10;
                } else
                if(outputLength == -1035)
                {
                    result = -60;
                } else
                if(outputLength == -89)
                {
                    result = -41;
                } else
                if(outputLength == -88)
                {
                    result = -12;
                } else
                if(outputLength == -87)
                {
                    result = -24;
                } else
                {
                    // Any status not listed here becomes -100.
                    result = -100;
                }
            }
            // The reply must be exactly 4 bytes. A longer reply is decoded but then replaced with
            // -3.
            if(outputLength >= 0)
            {
                result = EFRPCUtility.bufferToint32(output, outputIndex, trpcVersion, serverHandle, encrypt);
                outputIndex += 4;
                if(outputIndex != outputLength)
                {
                    System.err.println("SCAN_changeMailboxPassword: ERROR: output_index " + outputIndex + " != output_length " + outputLength);
                    result = -3;
                }
            }
        }
        return result;
    }
    private int trpc_blocking_SCAN_changeMailboxPassword_fingerprint = -1;

    /**
     * Runs one changeMailboxPassword call on its own thread. It reports the result through the
     * ticket, then drops its references.
     */
    public static class trpc_nonblocking_SCAN_changeMailboxPassword extends Thread
    {

        HarmonySessionHandle handle;
        byte mailbox[];
        byte old_password[];
        byte new_password[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;

        /**
         * Clears every reference after the result has been reported, so the password arrays are
         * not kept reachable by the thread object.
         */
        public void free()
        {
            handle = null;
            mailbox = null;
            old_password = null;
            new_password = null;
            nbticket = null;
        }

        public trpc_nonblocking_SCAN_changeMailboxPassword(HarmonySCAN scan, HarmonySessionHandle handle, byte mailbox[], byte old_password[], byte new_password[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_changeMailboxPassword_thread");
            owner = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.old_password = old_password;
            this.new_password = new_password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_SCAN_changeMailboxPassword(handle, mailbox, old_password, new_password, nbticket);
            } else
            {
                BridgeSCAN bridge = new BridgeSCAN();
                result = bridge.changeMailboxPassword(handle, mailbox, old_password, new_password, nbticket);
            }
            if(nbticket != null)
            {
                nbticket.finished(result);
            }
            free();
        }
    }

    /**
     * Same dispatch rules as createMailbox. With a ticket it returns 0 at once, and the result
     * comes through the ticket.
     */
    public int changeMailboxPassword(HarmonySessionHandle handle, byte mailbox[], byte oldPassword[], byte newPassword[], HarmonyNBTicket ticket)
    {
        int result = 0;
        int useBackwards = 0;
        int skip = 0;
        if(handle.server_handle != null && handle.server_handle.backwards)
        {
            useBackwards = 1;
        }
        if(skip == 0)
        {
            if(ticket == null)
            {
                if(useBackwards != 0)
                {
                    BridgeSCAN bridge = new BridgeSCAN();
                    result = bridge.changeMailboxPassword(handle, mailbox, oldPassword, newPassword, ticket);
                } else
                {
                    // run the call on its own thread and wait for it to finish
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_changeMailboxPassword(this, handle, mailbox, oldPassword, newPassword, localTicket, useBackwards).start();
                    localTicket.block();
                    // The call has already finished once block returns. The result is taken from
                    // the status stored in the local ticket.
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    localTicket.check_progress(progress, state, status);
                    result = status[0];
                }
            } else
            {
                result = 0;
                // This needs handle.server_handle to be non-null. The call is queued on that
                // handle and runs later.
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_changeMailboxPassword call = new trpc_nonblocking_SCAN_changeMailboxPassword(this, handle, mailbox, oldPassword, newPassword, ticket, useBackwards);
                handle.server_handle.addFunction(call);
            }
        }
        return result;
    }

    /**
     * Sends SCAN_deleteMailbox and waits for the reply. The fingerprint caching, locking and error
     * mapping follow the same rules as changeMailboxPassword.
     */
    public int trpc_blocking_SCAN_deleteMailbox(HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket ticket)
    {
        int inputIndex = 0;
        int outputLength = 0;
        int outputIndex = 0;
        byte input[] = null;
        byte output[] = null;
        int result = 0;
        int stringTag = 16;
        int aborted = 0;
        HarmonyServerHandle serverHandle = handle.server_handle;
        String fingerprintName = "4f22dedfd89c1ca34aa1cdc998acc8d0";
        String fingerprintHash = "765808394f484083a6a9617c2090da8d";
        // The fingerprint is cached per instance, separately from the other operations. 0 fails
        // all later calls with -99, and -2 forces a fresh lookup on the next call.
        if(trpc_blocking_SCAN_deleteMailbox_fingerprint == -1 && handle.server_handle != null)
        {
            trpc_blocking_SCAN_deleteMailbox_fingerprint = handle.server_handle.trpc_client_fingerprint_lookup(fingerprintName, fingerprintHash);
        }
        if(trpc_blocking_SCAN_deleteMailbox_fingerprint == 0)
        {
            return -99;
        }
        if(trpc_blocking_SCAN_deleteMailbox_fingerprint == -2)
        {
            trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;
        }
        if(handle.server_handle == null)
        {
            return -12;
        }
        // The lock covers the fish counter read and the whole network exchange, so requests on one
        // server handle never interleave.
        synchronized(serverHandle.fish_state_mutex)
        {
            long fishCounter = EFRPCUtility.getFishCounter(serverHandle);
            int trpcVersion = handle.server_handle.trpc_version;
            int encrypt = handle.server_handle.encrypt;
            // secure handle, then one tag byte per string plus its bytes and terminator
            int inputLength = 0;
            // For example, mailbox "box" and password "pw" give 4 + (1+4) + (1+3) = 13 bytes.
            inputLength += 4;
            inputLength++;
            if(mailbox != null)
            {
                inputLength += EFRPCUtility.bytestrlen(mailbox) + 1;
            }
            inputLength++;
            if(password != null)
            {
                inputLength += EFRPCUtility.bytestrlen(password) + 1;
            }
            if(inputLength > 0)
            {
                input = new byte[inputLength];
            }
            // The password is written before the mailbox, which is the reverse of the parameter
            // order. The secure handle comes last.
            if(password == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(password);
                System.arraycopy(password, 0, input, inputIndex, length);
                // From version 12 on, strings are always encrypted. Versions 10 and 11 follow the
                // encrypt flag, and older versions never encrypt.
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            if(mailbox == null)
            {
                input[inputIndex++] = 0;
            } else
            {
                input[inputIndex++] = (byte)stringTag;
                int length = EFRPCUtility.bytestrlen(mailbox);
                System.arraycopy(mailbox, 0, input, inputIndex, length);
                if(trpcVersion >= 10 && (trpcVersion < 12 ? encrypt : 1) == 1)
                {
                    input[inputIndex + length] = 0;
                    for(int pos = inputIndex; pos < inputIndex + length + 1; pos++)
                    {
                        input[pos] = EFRPCUtility.encryptByte(input[pos], serverHandle);
                    }

                    inputIndex += length + 1;
                } else
                {
                    inputIndex += length;
                    input[inputIndex++] = 0;
                }
            }
            EFRPCUtility.int32ToBuffer(input, inputIndex, handle.secure_handle, trpcVersion, serverHandle, encrypt);
            inputIndex += 4;
            // A size mismatch is logged but does not stop the call.
            if(inputIndex != inputLength)
            {
                System.err.println("SCAN_deleteMailbox: ERROR: input_index " + inputIndex + " != input_length " + inputLength);
            }
            int status[] = new int[1];
            status[0] = 0;
            if(aborted != 0)
            {
                status[0] = -89;
                output = null;
            }
            // A missing socket gives -88, which maps to -12.
            if(handle.server_handle.m_socket == null)
            {
                status[0] = -88;
                output = null;
            }
            if(status[0] == 0 && handle.server_handle.m_socket != null)
            {
                if(trpc_blocking_SCAN_deleteMailbox_fingerprint == 1)
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "match", ticket);
                } else
                {
                    output = handle.server_handle.m_socket.trpc_call("SCAN_deleteMailbox", input, status, trpcVersion, 1, 4001, handle.server_handle.timeout, 0, fishCounter, "765808394f484083a6a9617c2090da8d", ticket);
                }
            }
            if(output != null)
            {
                outputLength = output.length;
            } else
            if(status[0] >= 0)
            {
                status[0] = -1030;
            }
            // map transport status codes to result codes
            if(status[0] < 0)
            {
                // A negative outputLength skips the reply decoding below.
                outputLength = status[0];
                if(outputLength == -2)
                {
                    result = -2;
                } else
                if(outputLength == -4)
                {
                    result = -99;
                } else
                if(outputLength == -90)
                {
                    result = -102;
                } else
                if(outputLength == -1027)
                {
                    result = -103;
                } else
                if(outputLength == -1030)
                {
                    result = -10;
                } else
                if(outputLength == -1035)
                {
                    result = -60;
                } else
                if(outputLength == -89)
                {
                    result = -41;
                } else
                if(outputLength == -88)
                {
                    result = -12;
                } else
                if(outputLength == -87)
                {
                    result = -24;
                } else
                {
                    result = -100;
                }
            }
            // Exactly 4 reply bytes are expected. Any other length gives -3.
            if(outputLength >= 0)
            {
                result = EFRPCUtility.bufferToint32(output, outputIndex, trpcVersion, serverHandle, encrypt);
                outputIndex += 4;
                if(outputIndex != outputLength)
                {
                    System.err.println("SCAN_deleteMailbox: ERROR: output_index " + outputIndex + " != output_length " + outputLength);
                    result = -3;
                }
            }
        }
        return result;
    }
    private int trpc_blocking_SCAN_deleteMailbox_fingerprint = -1;

    /**
     * Runs one deleteMailbox call on its own thread. It reports the result through the ticket,
     * then clears its fields.
     */
    public static class trpc_nonblocking_SCAN_deleteMailbox extends Thread
    {

        HarmonySessionHandle handle;
        byte mailbox[];
        byte password[];
        HarmonyNBTicket nbticket;
        int trpc_use_backwards;
        private final HarmonySCAN owner;

        public void free()
        {
            handle = null;
            mailbox = null;
            password = null;
            nbticket = null;
        }

        public trpc_nonblocking_SCAN_deleteMailbox(HarmonySCAN scan, HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket nbticket, int trpc_use_backwards)
        {
            super("trpc_nonblocking_SCAN_deleteMailbox_thread");
            owner = scan;
            this.handle = handle;
            this.mailbox = mailbox;
            this.password = password;
            this.nbticket = nbticket;
            this.trpc_use_backwards = trpc_use_backwards;
        }

        public void run()
        {
            int result = 0;
            if(trpc_use_backwards == 0)
            {
                result = owner.trpc_blocking_SCAN_deleteMailbox(handle, mailbox, password, nbticket);
            } else
            {
                BridgeSCAN bridge = new BridgeSCAN();
                result = bridge.deleteMailbox(handle, mailbox, password, nbticket);
            }
            if(nbticket != null)
            {
                nbticket.finished(result);
            }
            free();
        }
    }

    /**
     * Same dispatch rules as the other entry points. A null ticket blocks for the result, and a
     * non-null ticket returns 0 and reports the result later.
     */
    public int deleteMailbox(HarmonySessionHandle handle, byte mailbox[], byte password[], HarmonyNBTicket ticket)
    {
        int result = 0;
        int useBackwards = 0;
        int skip = 0;
        if(handle.server_handle != null && handle.server_handle.backwards)
        {
            useBackwards = 1;
        }
        if(skip == 0)
        {
            if(ticket == null)
            {
                if(useBackwards != 0)
                {
                    BridgeSCAN bridge = new BridgeSCAN();
                    result = bridge.deleteMailbox(handle, mailbox, password, ticket);
                } else
                {
                    // run the call on its own thread and wait for it to finish
                    HarmonyNBTicket localTicket = new HarmonyNBTicket();
                    new trpc_nonblocking_SCAN_deleteMailbox(this, handle, mailbox, password, localTicket, useBackwards).start();
                    localTicket.block();
                    // The call has already finished here. The result is read from the local
                    // ticket's stored status.
                    localTicket.cancel();
                    double progress[] = new double[1];
                    int state[] = new int[1];
                    int status[] = new int[1];
                    localTicket.check_progress(progress, state, status);
                    result = status[0];
                }
            } else
            {
                result = 0;
                ticket.server_handle = handle.server_handle;
                trpc_nonblocking_SCAN_deleteMailbox call = new trpc_nonblocking_SCAN_deleteMailbox(this, handle, mailbox, password, ticket, useBackwards);
                // The call is queued on the server handle, so handle.server_handle must be
                // non-null on this path.
                handle.server_handle.addFunction(call);
            }
        }
        return result;
    }
}
